/*
 * Each constructor turns on uniform text auto-sizing with the library's default minimum, maximum
 * and step. A button built in code or inflated from XML therefore scales its text to fit its
 * bounds.
 */
package com.telvaria.goldspot.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.TextViewCompat;

/**
 * Button whose text shrinks to fit its size.
 */
public class ResizableButton extends AppCompatButton {

    public ResizableButton(Context context) {
        super(context);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    public ResizableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    /**
     * The call runs after super has read the XML attributes, so any autoSize settings in the
     * layout are replaced by the defaults.
     */
    public ResizableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}

/*
 * Binds a product setting's name into a row's text view. Setting the variable raises bit 0x1 and
 * requests a rebind, and invalidateAll raises 0x2. executeBindings takes and clears the bits and,
 * when either is set, reads the name and writes it.
 */
package com.telvaria.goldspot.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.BR;
import com.telvaria.goldspot.android.R;

public class MatchingProductAdapterBindingImpl extends MatchingProductAdapterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The two icon views have ids but no expressions, so they take slots 2 and 3 of the
        // four-slot bindings array; slot 0 is the root layout.
        sViewsWithIds.put(R.id.cover_icon, 2);
        sViewsWithIds.put(R.id.product_icon, 3);
    }

    /**
     * The root layout has no id and so no superclass field; it is kept here to clear its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // long is 64 bits, so the absolute maximum number of properties is 64
    private long mDirtyFlags = -1L;

    public MatchingProductAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MatchingProductAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.productText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone falls inside the 0x3 mask, so a full refresh rewrites the text even
                // when no product has been set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id is reported as not set by returning false.
        if (BR.mobProductSetting == variableId) {
            setMobProductSetting((com.telvaria.goldspot.android.model.MobileProductSetting) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMobProductSetting(@Nullable com.telvaria.goldspot.android.model.MobileProductSetting MobProductSetting) {
        this.mMobProductSetting = MobProductSetting;
        synchronized(this) {
            // The bit is set under the lock shared with executeBindings, so a change made during a
            // pass is picked up by the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.mobProductSetting);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked step keeps bits raised by concurrent setters for
            // the next pass.
            mDirtyFlags = 0;
        }
        com.telvaria.goldspot.android.model.MobileProductSetting mobProductSetting = mMobProductSetting;
        java.lang.String mobProductSettingName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no product, the name stays null and a null value is written, which leaves
                // the text view empty.
                if (mobProductSetting != null) {
                    // read mobProductSetting.name
                    mobProductSettingName = mobProductSetting.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productText, mobProductSettingName);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): mobProductSetting
        flag 1 (0x2L): null
    flag mapping end*/
}

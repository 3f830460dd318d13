/*
 * Binds the matching_product_adapter layout: it keeps references to an icon container, an icon
 * text and a label text, and it exposes one bindable MobileProductSetting. An instance comes from
 * inflate or bind, and data goes in through setMobProductSetting, which a concrete subclass
 * implements. getMobProductSetting returns the protected field mMobProductSetting.
 */
package com.telvaria.goldspot.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.model.MobileProductSetting;

public abstract class MatchingProductAdapterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout coverIcon;

  @NonNull
  public final TextView productIcon;

  @NonNull
  public final TextView productText;

  /**
   * Marked Bindable so data binding can observe it; it reads as null until a value is assigned.
   */
  @Bindable
  protected MobileProductSetting mMobProductSetting;

  /**
   * Stores the three views resolved from _root in final fields, and forwards the component, root
   * and local field count to ViewDataBinding.
   */
  protected MatchingProductAdapterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout coverIcon, TextView productIcon, TextView productText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverIcon = coverIcon;
    this.productIcon = productIcon;
    this.productText = productText;
  }

  /**
   * Abstract, so applying the setting to the views is left to the subclass; a null argument is
   * allowed.
   */
  public abstract void setMobProductSetting(@Nullable MobileProductSetting MobProductSetting);

  @Nullable
  public MobileProductSetting getMobProductSetting() {
    return mMobProductSetting;
  }

  @NonNull
  public static MatchingProductAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MatchingProductAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates matching_product_adapter against root and adds it there only when attachToRoot is
    // true.
    return ViewDataBinding.<MatchingProductAdapterBinding>inflateInternal(inflater, R.layout.matching_product_adapter, root, attachToRoot, component);
  }

  @NonNull
  public static MatchingProductAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MatchingProductAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the returned root view
    // itself.
    return ViewDataBinding.<MatchingProductAdapterBinding>inflateInternal(inflater, R.layout.matching_product_adapter, null, false, component);
  }

  public static MatchingProductAdapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MatchingProductAdapterBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view, and the cast relies on the matching_product_adapter id resolving to
    // this type.
    return (MatchingProductAdapterBinding)bind(component, view, R.layout.matching_product_adapter);
  }
}

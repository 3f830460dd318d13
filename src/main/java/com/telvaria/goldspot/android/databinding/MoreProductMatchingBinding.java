/*
 * Gives typed access to the two views of the more_product_matching layout, a frame container and a
 * grid, and declares no bindable variables, so there is nothing to set after creation. Instances
 * come from inflate, which builds a new view tree, or from bind, which wraps an existing one.
 * Every overload ends in the base class call keyed by R.layout.more_product_matching.
 */
package com.telvaria.goldspot.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.R;

public abstract class MoreProductMatchingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final GridView matchingGridView;

  /**
   * Both views are stored once here and their fields are final, so they cannot be swapped after
   * binding.
   */
  protected MoreProductMatchingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mainLayout, GridView matchingGridView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainLayout = mainLayout;
    this.matchingGridView = matchingGridView;
  }

  @NonNull
  public static MoreProductMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload is deprecated because it takes an explicit component; the three-argument form
   * passes DataBindingUtil's default component instead.
   */
  @NonNull
  @Deprecated
  public static MoreProductMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MoreProductMatchingBinding>inflateInternal(inflater, R.layout.more_product_matching, root, attachToRoot, component);
  }

  @NonNull
  public static MoreProductMatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreProductMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MoreProductMatchingBinding>inflateInternal(inflater, R.layout.more_product_matching, null, false, component);
  }

  public static MoreProductMatchingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base class result, so the view must come from more_product_matching.
   */
  @Deprecated
  public static MoreProductMatchingBinding bind(@NonNull View view, @Nullable Object component) {
    return (MoreProductMatchingBinding)bind(component, view, R.layout.more_product_matching);
  }
}

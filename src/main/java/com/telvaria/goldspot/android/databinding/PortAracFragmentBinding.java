/*
 * Gives typed access to the port_arac_fragment layout and carries its one bindable value, a
 * PortfolioResponse. The subclass implements setPortResponse and turns the stored response into
 * the layout's texts. getPortResponse returns the last value set, or null before any is set. The
 * inflate overloads inflate the layout through data binding with the default binding component,
 * and bind wraps a view already inflated from that layout.
 */
package com.telvaria.goldspot.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.rest.response.PortfolioResponse;

public abstract class PortAracFragmentBinding extends ViewDataBinding {
  @Bindable
  protected PortfolioResponse mPortResponse;

  protected PortAracFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPortResponse(@Nullable PortfolioResponse portResponse);

  @Nullable
  public PortfolioResponse getPortResponse() {
    return mPortResponse;
  }

  @NonNull
  public static PortAracFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortAracFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PortAracFragmentBinding>inflateInternal(inflater, R.layout.port_arac_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PortAracFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortAracFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the caller must add the returned root view
    // to a container itself.
    return ViewDataBinding.<PortAracFragmentBinding>inflateInternal(inflater, R.layout.port_arac_fragment, null, false, component);
  }

  public static PortAracFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PortAracFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from port_arac_fragment for this cast to hold.
    return (PortAracFragmentBinding)bind(component, view, R.layout.port_arac_fragment);
  }
}

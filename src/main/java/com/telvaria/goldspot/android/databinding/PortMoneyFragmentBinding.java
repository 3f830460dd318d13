/*
 * Gives typed access to the port_money_fragment layout and carries one bindable PortfolioResponse.
 * setPortResponse is left to the subclass, which turns the response into the layout's texts.
 * getPortResponse returns the last value set, or null until one is set. The inflate overloads go
 * through data binding with the default component, and bind wraps a view already inflated from
 * this layout.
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

public abstract class PortMoneyFragmentBinding extends ViewDataBinding {
  @Bindable
  protected PortfolioResponse mPortResponse;

  protected PortMoneyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPortResponse(@Nullable PortfolioResponse portResponse);

  @Nullable
  public PortfolioResponse getPortResponse() {
    return mPortResponse;
  }

  @NonNull
  public static PortMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PortMoneyFragmentBinding>inflateInternal(inflater, R.layout.port_money_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PortMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortMoneyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the caller must add the returned root view
    // to a container itself.
    return ViewDataBinding.<PortMoneyFragmentBinding>inflateInternal(inflater, R.layout.port_money_fragment, null, false, component);
  }

  public static PortMoneyFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PortMoneyFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from port_money_fragment for this cast to hold.
    return (PortMoneyFragmentBinding)bind(component, view, R.layout.port_money_fragment);
  }
}

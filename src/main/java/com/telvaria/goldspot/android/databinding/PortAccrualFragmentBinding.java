/*
 * Gives typed access to the message text view and the product list of the port_accrual_fragment
 * layout, and declares no bindable variables. Each inflate overload builds a new view tree from
 * that layout, and each bind overload wraps a view tree that already exists. All of them reach the
 * base class with R.layout.port_accrual_fragment.
 */
package com.telvaria.goldspot.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaria.goldspot.android.R;

public abstract class PortAccrualFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView msgView;

  @NonNull
  public final RecyclerView productRecycler;

  /**
   * _localFieldCount goes to the base class unchanged; with no observable variables declared, the
   * two views are the only state this class adds.
   */
  protected PortAccrualFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView msgView, RecyclerView productRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msgView = msgView;
    this.productRecycler = productRecycler;
  }

  @NonNull
  public static PortAccrualFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortAccrualFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PortAccrualFragmentBinding>inflateInternal(inflater, R.layout.port_accrual_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PortAccrualFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must add the returned root
   * view to a container itself.
   */
  @NonNull
  @Deprecated
  public static PortAccrualFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PortAccrualFragmentBinding>inflateInternal(inflater, R.layout.port_accrual_fragment, null, false, component);
  }

  /**
   * Uses the default component, which is null unless one was set on DataBindingUtil; the view must
   * be the root of a view inflated from port_accrual_fragment.
   */
  public static PortAccrualFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PortAccrualFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PortAccrualFragmentBinding)bind(component, view, R.layout.port_accrual_fragment);
  }
}

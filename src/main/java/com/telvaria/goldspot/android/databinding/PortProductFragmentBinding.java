/*
 * Gives typed, non-null references to three views of port_product_fragment: the message text, the
 * header layout and the product recycler. They are set once in the constructor. The layout has no
 * bindable variable, so the class only exposes views. The inflate overloads inflate the layout
 * with the default binding component, and bind wraps a view already inflated from it.
 */
package com.telvaria.goldspot.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaria.goldspot.android.R;

public abstract class PortProductFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView msgView;

  @NonNull
  public final LinearLayout portProductHead;

  @NonNull
  public final RecyclerView productRecycler;

  /**
   * Each view is stored as passed and stays fixed for the life of the binding.
   */
  protected PortProductFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView msgView, LinearLayout portProductHead, RecyclerView productRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msgView = msgView;
    this.portProductHead = portProductHead;
    this.productRecycler = productRecycler;
  }

  @NonNull
  public static PortProductFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortProductFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PortProductFragmentBinding>inflateInternal(inflater, R.layout.port_product_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PortProductFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortProductFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the caller must add the returned root view
    // to a container itself.
    return ViewDataBinding.<PortProductFragmentBinding>inflateInternal(inflater, R.layout.port_product_fragment, null, false, component);
  }

  public static PortProductFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PortProductFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from port_product_fragment for this cast to hold.
    return (PortProductFragmentBinding)bind(component, view, R.layout.port_product_fragment);
  }
}

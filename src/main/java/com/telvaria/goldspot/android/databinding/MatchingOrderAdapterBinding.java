/*
 * Holds typed references to the views of the matching_order_adapter layout, plus two bindable
 * variables: an order selection and a handler from MatchingOrderAdapter. Callers get an instance
 * from a static inflate or bind method, then supply data through setOrderSelect and setHandle. A
 * concrete subclass implements those setters. The getters simply return the protected fields
 * mOrderSelect and mHandle.
 */
package com.telvaria.goldspot.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.adapter.MatchingOrderAdapter;
import com.telvaria.goldspot.android.rest.response.MobileMatchingSelect;

public abstract class MatchingOrderAdapterBinding extends ViewDataBinding {
  @NonNull
  public final TextView amount;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView dueDate;

  @NonNull
  public final FrameLayout layoutHeader;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView overDue;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView product;

  @NonNull
  public final TextView total;

  /**
   * The Bindable annotation marks this as an observable data binding property; it stays null until
   * something assigns it.
   */
  @Bindable
  protected MobileMatchingSelect mOrderSelect;

  @Bindable
  protected MatchingOrderAdapter.MatchingOrderAdapterHandle mHandle;

  /**
   * Receives every view already resolved from _root, so the final view fields never change for the
   * binding's lifetime; _localFieldCount goes straight to ViewDataBinding.
   */
  protected MatchingOrderAdapterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView amount, CardView cardView, LinearLayout detailLayout,
      TextView dueDate, FrameLayout layoutHeader, TextView orderNumber, TextView overDue,
      TextView price, TextView product, TextView total) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amount = amount;
    this.cardView = cardView;
    this.detailLayout = detailLayout;
    this.dueDate = dueDate;
    this.layoutHeader = layoutHeader;
    this.orderNumber = orderNumber;
    this.overDue = overDue;
    this.price = price;
    this.product = product;
    this.total = total;
  }

  /**
   * Abstract, so the subclass decides how a new selection reaches the views; null is permitted.
   */
  public abstract void setOrderSelect(@Nullable MobileMatchingSelect orderSelect);

  @Nullable
  public MobileMatchingSelect getOrderSelect() {
    return mOrderSelect;
  }

  public abstract void setHandle(@Nullable MatchingOrderAdapter.MatchingOrderAdapterHandle handle);

  @Nullable
  public MatchingOrderAdapter.MatchingOrderAdapterHandle getHandle() {
    return mHandle;
  }

  @NonNull
  public static MatchingOrderAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MatchingOrderAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates matching_order_adapter against root; passing false for attachToRoot creates the
    // view without adding it, which is the usual choice when a list adapter attaches rows itself.
    return ViewDataBinding.<MatchingOrderAdapterBinding>inflateInternal(inflater, R.layout.matching_order_adapter, root, attachToRoot, component);
  }

  @NonNull
  public static MatchingOrderAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MatchingOrderAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root is left detached with no parent to size
    // it.
    return ViewDataBinding.<MatchingOrderAdapterBinding>inflateInternal(inflater, R.layout.matching_order_adapter, null, false, component);
  }

  public static MatchingOrderAdapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MatchingOrderAdapterBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that was already inflated; the cast depends on the layout id
    // matching_order_adapter resolving to this binding type.
    return (MatchingOrderAdapterBinding)bind(component, view, R.layout.matching_order_adapter);
  }
}

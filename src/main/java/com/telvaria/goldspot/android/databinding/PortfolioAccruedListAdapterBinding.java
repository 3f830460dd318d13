/*
 * Holds typed references to the views of one portfolio_accrued_list_adapter row, plus the
 * MobileCustomerPortAccruedBacklog item shown in it, on top of the data binding base class
 * ViewDataBinding. The static inflate overloads build a new row through inflateInternal, and bind
 * wraps a view that was already inflated. Overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the overload that does. The view fields are fixed in
 * the constructor, while the bound item is written through the abstract setPortAccrued and read
 * back by getPortAccrued.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.model.MobileCustomerPortAccruedBacklog;

public abstract class PortfolioAccruedListAdapterBinding extends ViewDataBinding {
  @NonNull
  public final TextView buAmountAmount;

  @NonNull
  public final TextView buAverageAmount;

  @NonNull
  public final LinearLayout innerLayout;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final LinearLayout portList;

  @NonNull
  public final TextView productName;

  @Bindable
  protected MobileCustomerPortAccruedBacklog mPortAccrued;

  protected PortfolioAccruedListAdapterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buAmountAmount, TextView buAverageAmount,
      LinearLayout innerLayout, FrameLayout mainLayout, LinearLayout portList,
      TextView productName) {
    // The superclass must be built before the view fields; _localFieldCount is the number of
    // observable locals the base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.buAmountAmount = buAmountAmount;
    this.buAverageAmount = buAverageAmount;
    this.innerLayout = innerLayout;
    this.mainLayout = mainLayout;
    this.portList = portList;
    this.productName = productName;
  }

  /**
   * A concrete subclass implements this and refreshes the row's views; null is allowed.
   */
  public abstract void setPortAccrued(@Nullable MobileCustomerPortAccruedBacklog portAccrued);

  @Nullable
  public MobileCustomerPortAccruedBacklog getPortAccrued() {
    // Returns the last stored item, which may be null.
    return mPortAccrued;
  }

  @NonNull
  public static PortfolioAccruedListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortfolioAccruedListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the row layout by id and returns its binding, cast to this type.
    return ViewDataBinding.<PortfolioAccruedListAdapterBinding>inflateInternal(inflater, R.layout.portfolio_accrued_list_adapter, root, attachToRoot, component);
  }

  @NonNull
  public static PortfolioAccruedListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortfolioAccruedListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PortfolioAccruedListAdapterBinding>inflateInternal(inflater, R.layout.portfolio_accrued_list_adapter, null, false, component);
  }

  public static PortfolioAccruedListAdapterBinding bind(@NonNull View view) {
    // The view passed in must be the root of this row layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PortfolioAccruedListAdapterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view was inflated from portfolio_accrued_list_adapter, because
    // bind looks up the binding for that layout id.
    return (PortfolioAccruedListAdapterBinding)bind(component, view, R.layout.portfolio_accrued_list_adapter);
  }
}

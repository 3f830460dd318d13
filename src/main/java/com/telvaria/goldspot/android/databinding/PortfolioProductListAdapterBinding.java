/*
 * Holds typed references to the views of one portfolio_product_list_adapter row, plus the
 * MobileCustomerPortfolioStockDTO shown in it, on top of the data binding base class
 * ViewDataBinding. New rows come from the inflate overloads, which call inflateInternal with this
 * layout id, either under a parent or standalone. Existing views are wrapped by bind. Overloads
 * without a component argument fall back to DataBindingUtil.getDefaultComponent(). The row's view
 * fields never change after construction, while the stock item is written only through the
 * abstract setPortGoldStock and returned by getPortGoldStock.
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
import com.telvaria.goldspot.android.rest.response.MobileCustomerPortfolioStockDTO;

public abstract class PortfolioProductListAdapterBinding extends ViewDataBinding {
  @NonNull
  public final TextView buAmountAmount;

  @NonNull
  public final TextView buAverageAmount;

  @NonNull
  public final LinearLayout buPortList;

  @NonNull
  public final TextView buProductName;

  @NonNull
  public final LinearLayout innerLayout;

  @NonNull
  public final FrameLayout mainLayout;

  @Bindable
  protected MobileCustomerPortfolioStockDTO mPortGoldStock;

  protected PortfolioProductListAdapterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buAmountAmount, TextView buAverageAmount,
      LinearLayout buPortList, TextView buProductName, LinearLayout innerLayout,
      FrameLayout mainLayout) {
    // The base constructor registers the root view and the count of observable locals before the
    // view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.buAmountAmount = buAmountAmount;
    this.buAverageAmount = buAverageAmount;
    this.buPortList = buPortList;
    this.buProductName = buProductName;
    this.innerLayout = innerLayout;
    this.mainLayout = mainLayout;
  }

  /**
   * A concrete subclass implements this and updates the row's views; passing null is permitted.
   */
  public abstract void setPortGoldStock(@Nullable MobileCustomerPortfolioStockDTO portGoldStock);

  @Nullable
  public MobileCustomerPortfolioStockDTO getPortGoldStock() {
    // May return null if no stock item has been set.
    return mPortGoldStock;
  }

  @NonNull
  public static PortfolioProductListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot false with a non-null root keeps that root's layout parameters without
    // adding the row to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortfolioProductListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates portfolio_product_list_adapter and returns its binding.
    return ViewDataBinding.<PortfolioProductListAdapterBinding>inflateInternal(inflater, R.layout.portfolio_product_list_adapter, root, attachToRoot, component);
  }

  @NonNull
  public static PortfolioProductListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves it unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortfolioProductListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PortfolioProductListAdapterBinding>inflateInternal(inflater, R.layout.portfolio_product_list_adapter, null, false, component);
  }

  public static PortfolioProductListAdapterBinding bind(@NonNull View view) {
    // Works only on a view that is the root of this row layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PortfolioProductListAdapterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only for a view built from portfolio_product_list_adapter, since bind
    // resolves the binding by that layout id.
    return (PortfolioProductListAdapterBinding)bind(component, view, R.layout.portfolio_product_list_adapter);
  }
}

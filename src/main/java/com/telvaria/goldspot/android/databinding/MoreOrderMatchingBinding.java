/*
 * Wraps the more_order_matching layout so a fragment can reach its views as typed fields and pass
 * three values into the layout: a handler object, the selected order and the main activity.
 * Callers first get an instance from inflate or bind, which the data binding base class resolves
 * against R.layout.more_order_matching. They then call the setters so the layout's expressions can
 * use those values. The view fields are fixed when the object is built, while the three bindable
 * values can be replaced at any time through their setters.
 */
package com.telvaria.goldspot.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.fragments.MatchingOrderFragment;
import com.telvaria.goldspot.android.model.MatchingSelectedOrder;
import com.telvaria.goldspot.android.views.ResizableButton;

public abstract class MoreOrderMatchingBinding extends ViewDataBinding {
  @Bindable
  protected MatchingOrderFragment.MatchingOrderFragmentHandlers mHandle;

  @Bindable
  protected MatchingSelectedOrder mSelectedOrder;

  @Bindable
  protected GoldSpotMainActivity mGoldspotActivity;

  public final AppCompatImageView matchingOrderBack;

  public final TextView msgView;

  public final RecyclerView orderBuySelect;

  public final RecyclerView orderSellSelect;

  public final RadioGroup paOrderType;

  public final AppCompatRadioButton paOrderTypeBuy;

  public final AppCompatRadioButton paOrderTypeSell;

  public final RadioGroup paymentType;

  public final AppCompatRadioButton paymentTypeBank;

  public final AppCompatRadioButton paymentTypePort;

  public final ResizableButton submitMatching;

  public final TextView totalPrice;

  /**
   * The view arguments come already resolved from the inflated layout and are stored once in final
   * fields; _localFieldCount tells the base class how many observable local fields it must track.
   */
  protected MoreOrderMatchingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView matchingOrderBack, TextView msgView, RecyclerView orderBuySelect,
      RecyclerView orderSellSelect, RadioGroup paOrderType, AppCompatRadioButton paOrderTypeBuy,
      AppCompatRadioButton paOrderTypeSell, RadioGroup paymentType,
      AppCompatRadioButton paymentTypeBank, AppCompatRadioButton paymentTypePort,
      ResizableButton submitMatching, TextView totalPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.matchingOrderBack = matchingOrderBack;
    this.msgView = msgView;
    this.orderBuySelect = orderBuySelect;
    this.orderSellSelect = orderSellSelect;
    this.paOrderType = paOrderType;
    this.paOrderTypeBuy = paOrderTypeBuy;
    this.paOrderTypeSell = paOrderTypeSell;
    this.paymentType = paymentType;
    this.paymentTypeBank = paymentTypeBank;
    this.paymentTypePort = paymentTypePort;
    this.submitMatching = submitMatching;
    this.totalPrice = totalPrice;
  }

  /**
   * This setter is abstract and the getter just returns mHandle, so an implementation must assign
   * that field for getHandle to report the value it was given.
   */
  public abstract void setHandle(
      @Nullable MatchingOrderFragment.MatchingOrderFragmentHandlers handle);

  @Nullable
  public MatchingOrderFragment.MatchingOrderFragmentHandlers getHandle() {
    return mHandle;
  }

  /**
   * The same rule holds here: getSelectedOrder returns mSelectedOrder, so whatever implements this
   * must store the argument there.
   */
  public abstract void setSelectedOrder(@Nullable MatchingSelectedOrder selectedOrder);

  @Nullable
  public MatchingSelectedOrder getSelectedOrder() {
    return mSelectedOrder;
  }

  public abstract void setGoldspotActivity(@Nullable GoldSpotMainActivity goldspotActivity);

  @Nullable
  public GoldSpotMainActivity getGoldspotActivity() {
    return mGoldspotActivity;
  }

  /**
   * Inflates more_order_matching with the default component, which stays null unless one was set
   * on DataBindingUtil; when attachToRoot is false, root only supplies layout params.
   */
  @NonNull
  public static MoreOrderMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreOrderMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MoreOrderMatchingBinding>inflateInternal(inflater, R.layout.more_order_matching, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view gets no layout params from a container
   * until the caller adds it to one.
   */
  @NonNull
  public static MoreOrderMatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreOrderMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MoreOrderMatchingBinding>inflateInternal(inflater, R.layout.more_order_matching, null, false, component);
  }

  /**
   * The view must be the root of a view inflated from more_order_matching, because the lookup is
   * keyed by that layout id; the base result is then cast to this type.
   */
  public static MoreOrderMatchingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreOrderMatchingBinding bind(@NonNull View view, @Nullable Object component) {
    return (MoreOrderMatchingBinding)bind(component, view, R.layout.more_order_matching);
  }
}

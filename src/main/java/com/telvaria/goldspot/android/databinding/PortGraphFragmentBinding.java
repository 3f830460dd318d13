/*
 * Gives typed, non-null references to five views of port_graph_fragment: the main layout, the
 * message text, the pie chart, the chart's recycler and the summary text. They are assigned once
 * in the constructor and never change. The layout declares no bindable variable, so the class only
 * exposes views. The inflate overloads inflate the layout with the default binding component, and
 * bind wraps a view already inflated from it.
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

import com.github.mikephil.charting.charts.PieChart;
import com.telvaria.goldspot.android.R;

public abstract class PortGraphFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView msgView;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final RecyclerView pieChartRecycler;

  @NonNull
  public final TextView realizeSummary;

  /**
   * Each view argument is stored as given; the caller passes the views matched from the inflated
   * layout.
   */
  protected PortGraphFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mainLayout, TextView msgView, PieChart pieChart, RecyclerView pieChartRecycler,
      TextView realizeSummary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainLayout = mainLayout;
    this.msgView = msgView;
    this.pieChart = pieChart;
    this.pieChartRecycler = pieChartRecycler;
    this.realizeSummary = realizeSummary;
  }

  @NonNull
  public static PortGraphFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortGraphFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PortGraphFragmentBinding>inflateInternal(inflater, R.layout.port_graph_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PortGraphFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PortGraphFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<PortGraphFragmentBinding>inflateInternal(inflater, R.layout.port_graph_fragment, null, false, component);
  }

  public static PortGraphFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PortGraphFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from port_graph_fragment for this cast to hold.
    return (PortGraphFragmentBinding)bind(component, view, R.layout.port_graph_fragment);
  }
}

/*
 * Connects eleven layout resources to their binding classes, in both directions. getDataBinder
 * turns a layout resource id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * checks that the root view's tag is the expected "layout/<name>_0" string and builds the matching
 * binding class. getLayoutId goes the other way, from tag string to resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString turns BR ids into property names.
 * collectDependencies hands back one more mapper, from the androidx base-adapters package.
 */
package com.telvaria.goldspot.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.databinding.MatchingOrderAdapterBindingImpl;
import com.telvaria.goldspot.android.databinding.MatchingProductAdapterBindingImpl;
import com.telvaria.goldspot.android.databinding.MoreOrderMatchingBindingImpl;
import com.telvaria.goldspot.android.databinding.MoreProductMatchingBindingImpl;
import com.telvaria.goldspot.android.databinding.PortAccrualFragmentBindingImpl;
import com.telvaria.goldspot.android.databinding.PortAracFragmentBindingImpl;
import com.telvaria.goldspot.android.databinding.PortGraphFragmentBindingImpl;
import com.telvaria.goldspot.android.databinding.PortMoneyFragmentBindingImpl;
import com.telvaria.goldspot.android.databinding.PortProductFragmentBindingImpl;
import com.telvaria.goldspot.android.databinding.PortfolioAccruedListAdapterBindingImpl;
import com.telvaria.goldspot.android.databinding.PortfolioProductListAdapterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to mean
   * "layout not handled here".
   */
  private static final int LAYOUT_MATCHINGORDERADAPTER = 1;

  private static final int LAYOUT_MATCHINGPRODUCTADAPTER = 2;

  private static final int LAYOUT_MOREORDERMATCHING = 3;

  private static final int LAYOUT_MOREPRODUCTMATCHING = 4;

  private static final int LAYOUT_PORTACCRUALFRAGMENT = 5;

  private static final int LAYOUT_PORTARACFRAGMENT = 6;

  private static final int LAYOUT_PORTGRAPHFRAGMENT = 7;

  private static final int LAYOUT_PORTMONEYFRAGMENT = 8;

  private static final int LAYOUT_PORTPRODUCTFRAGMENT = 9;

  private static final int LAYOUT_PORTFOLIOACCRUEDLISTADAPTER = 10;

  private static final int LAYOUT_PORTFOLIOPRODUCTLISTADAPTER = 11;

  /**
   * Keyed by R.layout resource id, with values from the LAYOUT_ constants above; the capacity of
   * 11 matches the eleven puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.matching_order_adapter, LAYOUT_MATCHINGORDERADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.matching_product_adapter, LAYOUT_MATCHINGPRODUCTADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_order_matching, LAYOUT_MOREORDERMATCHING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_product_matching, LAYOUT_MOREPRODUCTMATCHING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.port_accrual_fragment, LAYOUT_PORTACCRUALFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.port_arac_fragment, LAYOUT_PORTARACFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.port_graph_fragment, LAYOUT_PORTGRAPHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.port_money_fragment, LAYOUT_PORTMONEYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.port_product_fragment, LAYOUT_PORTPRODUCTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.portfolio_accrued_list_adapter, LAYOUT_PORTFOLIOACCRUEDLISTADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.portfolio_product_list_adapter, LAYOUT_PORTFOLIOPRODUCTLISTADAPTER);
  }

  /**
   * Builds the binding for a single root view. Example: the resource id of port_graph_fragment
   * looks up to 7; a view tagged "layout/port_graph_fragment_0" then yields a
   * PortGraphFragmentBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view,
      int layoutId) {
    // A layout missing from the table gives 0, which skips the whole block and returns null
    // instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is only read for known layouts, so views from other layouts need no tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MATCHINGORDERADAPTER: {
          // equals is called on the literal, so a tag of any type, not just a String, can be
          // compared without a cast; any tag other than the expected string throws below instead
          // of returning null.
          if ("layout/matching_order_adapter_0".equals(tag)) {
            return new MatchingOrderAdapterBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for matching_order_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_MATCHINGPRODUCTADAPTER: {
          if ("layout/matching_product_adapter_0".equals(tag)) {
            return new MatchingProductAdapterBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for matching_product_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_MOREORDERMATCHING: {
          if ("layout/more_order_matching_0".equals(tag)) {
            return new MoreOrderMatchingBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_order_matching is invalid. Received: " + tag);
        }
        case  LAYOUT_MOREPRODUCTMATCHING: {
          if ("layout/more_product_matching_0".equals(tag)) {
            return new MoreProductMatchingBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for more_product_matching is invalid. Received: " + tag);
        }
        case  LAYOUT_PORTACCRUALFRAGMENT: {
          if ("layout/port_accrual_fragment_0".equals(tag)) {
            return new PortAccrualFragmentBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for port_accrual_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PORTARACFRAGMENT: {
          if ("layout/port_arac_fragment_0".equals(tag)) {
            return new PortAracFragmentBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for port_arac_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PORTGRAPHFRAGMENT: {
          if ("layout/port_graph_fragment_0".equals(tag)) {
            return new PortGraphFragmentBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for port_graph_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PORTMONEYFRAGMENT: {
          if ("layout/port_money_fragment_0".equals(tag)) {
            return new PortMoneyFragmentBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for port_money_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PORTPRODUCTFRAGMENT: {
          if ("layout/port_product_fragment_0".equals(tag)) {
            return new PortProductFragmentBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for port_product_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PORTFOLIOACCRUEDLISTADAPTER: {
          if ("layout/portfolio_accrued_list_adapter_0".equals(tag)) {
            return new PortfolioAccruedListAdapterBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for portfolio_accrued_list_adapter is invalid. Received: " + tag);
        }
        case  LAYOUT_PORTFOLIOPRODUCTLISTADAPTER: {
          if ("layout/portfolio_product_list_adapter_0".equals(tag)) {
            return new PortfolioProductListAdapterBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for portfolio_product_list_adapter is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every case
    // either returns or throws.
    return null;
  }

  /**
   * Array form, for layouts whose root is several views; only the first view's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so a known layout whose first view has a non-null tag still ends
      // at null; the null-tag check is the only way this method throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, since HashMap.get would otherwise just find nothing.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag maps to 0; the null check stops the unboxing of a missing value from throwing
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry. Example: 6 gives "portAccrued", and 11
    // gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the BR ids 0 to 10 and their names; each put must match the constant with the same name
   * in BR, or convertBrIdToString returns the wrong name.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "goldspotActivity");
      sKeys.put(2, "handle");
      sKeys.put(3, "matchingPayType");
      sKeys.put(4, "mobProductSetting");
      sKeys.put(5, "orderSelect");
      sKeys.put(6, "portAccrued");
      sKeys.put(7, "portGoldStock");
      sKeys.put(8, "portResponse");
      sKeys.put(9, "selectedOrder");
      sKeys.put(10, "sumPrice");
    }
  }

  /**
   * Maps each tag string that getDataBinder checks to its layout resource id; as a nested holder
   * class, it is only initialised on first use. A new layout needs an entry here, in
   * INTERNAL_LAYOUT_ID_LOOKUP and in the getDataBinder switch.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/matching_order_adapter_0", R.layout.matching_order_adapter);
      sKeys.put("layout/matching_product_adapter_0", R.layout.matching_product_adapter);
      sKeys.put("layout/more_order_matching_0", R.layout.more_order_matching);
      sKeys.put("layout/more_product_matching_0", R.layout.more_product_matching);
      sKeys.put("layout/port_accrual_fragment_0", R.layout.port_accrual_fragment);
      sKeys.put("layout/port_arac_fragment_0", R.layout.port_arac_fragment);
      sKeys.put("layout/port_graph_fragment_0", R.layout.port_graph_fragment);
      sKeys.put("layout/port_money_fragment_0", R.layout.port_money_fragment);
      sKeys.put("layout/port_product_fragment_0", R.layout.port_product_fragment);
      sKeys.put("layout/portfolio_accrued_list_adapter_0", R.layout.portfolio_accrued_list_adapter);
      sKeys.put("layout/portfolio_product_list_adapter_0", R.layout.portfolio_product_list_adapter);
    }
  }
}

/*
 * Runs the home tab as a container that shows one child screen at a time under a single tag: the
 * product list, the product-setting editor, an order form or a news detail. The state string holds
 * a GoldSpotFragment constant name for the current screen, and manageView, navigationEvent and
 * taskCompleted all branch on it. childFragment holds the screen instance, which onResume checks.
 * Child screens and the host activity call back through the implemented listener interfaces, and
 * every switch goes through displayChild, which also adjusts the activity toolbar. Back, the home
 * tab, an order result pointing HOME and taskCompleted in the setting screen all lead back to the
 * product list.
 */
package com.telvaria.goldspot.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.activities.IntentActivityUtils.GoldSpotFragment;
import com.telvaria.goldspot.android.activities.IntentActivityUtils.GoldSpotIntent;
import com.telvaria.goldspot.android.dialogs.StandardDialog;
import com.telvaria.goldspot.android.listener.OnNavigationIconListener;
import com.telvaria.goldspot.android.listener.OnNewsSelectedListener;
import com.telvaria.goldspot.android.listener.OnOrderStateChangeListener;
import com.telvaria.goldspot.android.listener.OnResultPermissionCallbackListener;
import com.telvaria.goldspot.android.listener.OnRightMenuListener;
import com.telvaria.goldspot.android.listener.OnStateChangeListener;
import com.telvaria.goldspot.android.listener.OnTaskCompleteListener;
import com.telvaria.goldspot.android.model.MobileProductSetting;
import com.telvaria.goldspot.android.model.OrderResult;
import com.telvaria.goldspot.android.model.RightMenu;
import com.telvaria.goldspot.android.model.TabMenu;
import com.telvaria.goldspot.android.model.TradeType;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.google.gson.Gson;

import java.util.Arrays;

public class HomeMainFragment extends AbstractMainFragment implements OnOrderStateChangeListener, OnStateChangeListener, OnTaskCompleteListener, OnNewsSelectedListener, OnNavigationIconListener, OnResultPermissionCallbackListener,OnRightMenuListener {
  private static final String TAG = "GOLDSPOT-HOME-MAIN";
  private static final String HOME_STATE = "home_state";
  private static final String TRADE_TYPE = "trade_type";
  private static final String PRODUCT_CODE = "product_code";
  private static final String ORDER_ACTION = "order_action";
  private static final String MOBILE_PRODUCT = "mobile_product";
  /**
   * Name of a GoldSpotFragment constant; it is compared with equals in several places, so it must
   * be non-null once onCreate has run.
   */
  private String state = null;
  private TradeType tradeType = null;
  private double buyPrice;
  private double sellPrice;
  private String productCode = null;
  private static final String HOME_FM_TAG = "home_view";
  private View thisView;
  private static final int MY_PERMISSION_REQUEST_CODE = 123;
  private Bundle thisSavedInstanceState;
  /**
   * Default screen, used when no state is supplied; manageView treats it as the product list.
   */
  private static final String initialState = GoldSpotFragment.HOME_PRODUCT_LIST_FRAGMENT.name();
  /**
   * Kept so a later CORRECT menu click can call startSaveProductTask on it, which only works after
   * an EDIT switch has shown and stored a setting screen.
   */
  private HomeProductSettingFragment homeProductSettingFragment;
  /**
   * Last child passed to displayChild; it stays null until the first switch.
   */
  private Fragment childFragment;

  /**
   * A bundle without HOME_STATE gives a null state argument, which onCreate replaces with
   * initialState because Bundle.getString with a default also returns the default for a null
   * value.
   */
  public static HomeMainFragment newInstance(Bundle bundle) {
    String state = bundle.getString(HOME_STATE);
    return newInstance(state);
  }

  public static HomeMainFragment newInstance() {
    return newInstance(initialState);
  }

  public static HomeMainFragment newInstance(final String state) {
    LogUtil.debug(TAG, "HomeMainFragment newInstance state: {} ", state);
    HomeMainFragment fragment = new HomeMainFragment();
    Bundle bundle = new Bundle();
    bundle.putString(HOME_STATE, state);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * With state ORDER_FRAGMENT and a product code, manageView opens the order screen for that
   * product directly instead of the list.
   */
  public static HomeMainFragment newInstance(final String state, final String productCode) {
    HomeMainFragment fragment = new HomeMainFragment();
    Bundle bundle = new Bundle();
    bundle.putString(HOME_STATE, state);
    bundle.putSerializable(PRODUCT_CODE, productCode);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // A host of another type only logs a warning and leaves goldSpotActivity unassigned,
      // although manageView, displayChild and stateChange all dereference it.
      goldSpotActivity = (GoldSpotMainActivity) context;
    } catch (ClassCastException e) {
      LogUtil.warn(TAG, "No GoldSpot Activity Attached");
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle arguments = getArguments();
    if (arguments != null) {
      state = arguments.getString(HOME_STATE, initialState);
      productCode = arguments.getString(PRODUCT_CODE);
      // TradeType.valueOf throws IllegalArgumentException for a stored name that is not a
      // constant; a missing key falls back to ONLINE.
      tradeType = TradeType.valueOf(arguments.getString(TRADE_TYPE, TradeType.ONLINE.name()));
    } else {
      state = initialState;
      tradeType = TradeType.ONLINE;
    }
    // The instance survives configuration changes, so state, productCode and childFragment keep
    // their values across them.
    setRetainInstance(true);

  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtil.debug(TAG, "onResume currentFragment : {} childFragment : {}",  currentFragment,childFragment);
    // Coming back to the fragment while an order, setting or news-detail screen is shown resets
    // the tab to the product list; before the first switch childFragment is null and nothing
    // happens.
    if (childFragment != null && childFragment.getClass() != HomeProductListFragment.class) {
        stateChange(R.id.backButton);
        LogUtil.debug(TAG, "remove detail fragment");
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LogUtil.debug(TAG, "onCreateView");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    LogUtil.debug(TAG, "onViewCreated : state: {}, tradeType: {}", state , tradeType);
    super.onViewCreated(view, savedInstanceState);
    // The child screen is built only when the fragment is flagged visible to the user.
    if (getUserVisibleHint()) {
      manageView();
      setUserVisibleHint(getUserVisibleHint());
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void manageView() {
    // Registering here lets permissionCallback retry the hotline call after the user answers the
    // permission prompt.
    goldSpotActivity.setPermissionCallbackListener(this);
    // States other than the list and order, such as the setting screen or news detail, show no
    // child here.
    if (state.equals(initialState)) {
      Fragment fragment = HomeProductListFragment.newInstance();
      displayChild(fragment, HOME_FM_TAG, false);
    } else if (state.equals(GoldSpotFragment.ORDER_FRAGMENT.name())) {
      if (productCode != null) {
        // Only the product code is known at this point, so the order screen opens with both prices
        // at 0.00.
        onOrderChangeStateListener(productCode, 0.00, 0.00);
      } else {
        Fragment fragment = HomeProductListFragment.newInstance();
        displayChild(fragment, HOME_FM_TAG, false);
      }
    }
  }

  @Override
  protected void displayChild(Fragment fragment, String tag, boolean enableMenuList) {
    // Every switch empties the activity's shared showMenu list before the branches below run.
    goldSpotActivity.showMenu.clear();
    if (fragment instanceof HomeProductListFragment) {
      // the product list sets up its own toolbar
    } else if (fragment instanceof HomeProductSettingFragment) {
      homeProductSettingFragment = (HomeProductSettingFragment) fragment;

    } else if (fragment instanceof OrderFragment) {
      // The toolbar title comes from the productCode field, so callers must set that field before
      // switching to an OrderFragment.
      MobileProductSetting product = AppUtil.getProduct(productCode);
      goldSpotActivity.displayToolBar(product.getName(), R.drawable.ic_v_previous,
          goldSpotActivity.allMenu, goldSpotActivity.showMenu);
    } else if (fragment instanceof NewsDetailFragment) {
      goldSpotActivity.displayToolBar(R.string.lbl_toolbar_news_detail, R.drawable.ic_v_previous,
          goldSpotActivity.allMenu, goldSpotActivity.showMenu);
    }
    super.displayChild(fragment, tag, enableMenuList);
    // Recorded after the switch so onResume can tell whether a non-list screen is showing.
    this.childFragment = fragment;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString(HOME_STATE, state);
    // tradeType is never null here, because onCreate always assigns it, either from the arguments
    // or as ONLINE.
    outState.putString(TRADE_TYPE, tradeType.name());
    LogUtil.debug(TAG, "onSaveInstanceState: homestate: {}, tradeType: {}", outState.getString(HOME_STATE), outState.getString(TRADE_TYPE));
    super.onSaveInstanceState(outState);
  }


  @Override
  public void onOrderChangeStateListener(String productCode, double buyPrice, double sellPrice) {
    // The fields are set before displayChild because displayChild reads productCode to title the
    // toolbar; state changes only after the switch.
    this.productCode = productCode;
    this.buyPrice = buyPrice;
    this.sellPrice = sellPrice;
    Fragment fragment = OrderFragment.newInstance(productCode, buyPrice, sellPrice);
    displayChild(fragment, HOME_FM_TAG, false);
    state = GoldSpotFragment.ORDER_FRAGMENT.name();
  }

  @Override
  public void onOrderCompleteListener(OrderResult orderResult) {
    // The two intent checks run before the message check, so a CONFIRM_ORDER or HOME result is
    // followed even when it also carries a message id.
    if (GoldSpotIntent.CONFIRM_ORDER.equals(orderResult.getNextIntent())) {
      Gson gson = new Gson();
      Bundle bundle = new Bundle();
      // The order detail is passed to the confirmation activity as a JSON string under the key
      // order_confirm.
      bundle.putString("order_confirm", gson.toJson(orderResult.getOrderDetail()));
      IntentActivityUtils.launchActivity(getActivity(), orderResult.getNextIntent(), bundle);
    } else if (GoldSpotIntent.HOME.equals(orderResult.getNextIntent())) {
        stateChange(R.id.backButton);
    } else if (orderResult.getMessageId() != -1) {
      StandardDialog.showMessageDialog(getActivity(), R.string.title_dialog_error, orderResult.getMessageId(), orderResult);
    } else {
      IntentActivityUtils.launchActivity(getActivity(), orderResult.getNextIntent());
    }
  }


  @Override
  public void stateChange(final int menuId) {
    LogUtil.debug(TAG, "state: {}", state);
    goldSpotActivity.showMenu.clear();
    if (menuId == R.id.backButton || menuId == TabMenu.TAB_HOME.getTabId()) {
      LogUtil.debug(TAG, "TAB_HOME state change");
      // The list screen gets the EDIT item and a call icon as its navigation button, which
      // navigationEvent turns into a hotline call.
      goldSpotActivity.showMenu.add(goldSpotActivity.allMenu.get(RightMenu.EDIT.getIconId()));
      goldSpotActivity.displayToolBar(TabMenu.TAB_HOME.getLabelId(), R.drawable.ic_v_call, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
      state = GoldSpotFragment.HOME_PRODUCT_LIST_FRAGMENT.name();
      Fragment fragment = HomeProductListFragment.newInstance();
      displayChild(fragment, HOME_FM_TAG, true);
    } else if (menuId == RightMenu.EDIT.getIconId()) {
      LogUtil.debug(TAG, "Edit Product Setting: ");
        state = GoldSpotFragment.HOME_PRODUCT_SETTING_FRAGMENT.name();
        goldSpotActivity.showMenu.add(goldSpotActivity.allMenu.get(RightMenu.CORRECT.getIconId()));
        goldSpotActivity.displayToolBar(R.string.title_product_setting_page, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        Fragment fragment = HomeProductSettingFragment.newInstance();
        displayChild(fragment, HOME_FM_TAG, false);
    }else if(menuId==RightMenu.CORRECT.getIconId()){
        // CORRECT does not change screens; it starts the save on the stored setting fragment, and
        // taskCompleted later returns to the list.
        homeProductSettingFragment.startSaveProductTask();
    }
  }

  @Override
  public void taskCompleted() {
    // Only a completed task in the setting screen moves back to the list; in any other state the
    // call does nothing.
    if (state.equals(GoldSpotFragment.HOME_PRODUCT_SETTING_FRAGMENT.name())) {
      state = GoldSpotFragment.HOME_PRODUCT_LIST_FRAGMENT.name();
      Fragment fragment = HomeProductListFragment.newInstance();
      displayChild(fragment, HOME_FM_TAG, true);
    }
  }

  @Override
  public void onSelectedNewsDetail(int newId) {
    state = GoldSpotFragment.NEWS_DETAIL.name();
    Fragment fragment = NewsDetailFragment.newInstance(newId);
    displayChild(fragment, HOME_FM_TAG, false);
  }

  @Override
  public void navigationEvent(View view) {
    LogUtil.debug(TAG, "navigationEvent with : {}", view);
    // In the list state the navigation icon is the call icon, so a real view click dials the
    // hotline; a null view skips this branch.
    if (state.equals(GoldSpotFragment.HOME_PRODUCT_LIST_FRAGMENT.name()) && view != null) {
      LogUtil.debug(TAG, "Call to sct");

      // Without call permission it returns early; permissionCallback retries once the permission
      // is granted.
      if (!goldSpotActivity.checkCallPermission()) {
        return;
      }
      Intent intent = new Intent(Intent.ACTION_CALL);
      intent.setData(Uri.parse(getString(R.string.lbl_contact_hotline)));
      startActivity(intent);
    } else if (state.equals(GoldSpotFragment.HOME_PRODUCT_SETTING_FRAGMENT.name()) ||
        state.equals(GoldSpotFragment.ORDER_FRAGMENT.name()) ||
        state.equals(GoldSpotFragment.NEWS_DETAIL.name()) || view == null) {
        stateChange(R.id.backButton);
    }
  }

  @Override
  public void permissionCallback(int requestCode, String type[], int[] grantResults) {
    // requestCode and the permission names are not checked; only the first result decides whether
    // the call is retried.
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      LogUtil.debug(TAG, "grantResults : {}", Arrays.toString(grantResults));
      // retry the hotline call now that the permission is granted
      TextView tv = new TextView(goldSpotActivity);
      // Any non-null view selects the call branch, but only if state is still the product list.
      navigationEvent(tv);
    }
  }

  @Override
  public boolean onRightMenuClick(MenuItem item) {
    int iconId = item.getItemId();
    // Only EDIT and CORRECT are consumed by returning true; other items return false and are left
    // for other handlers.
    if(iconId==RightMenu.EDIT.getIconId() ||iconId==RightMenu.CORRECT.getIconId()){
      stateChange(iconId);
      return true;
    }
    return false;
  }
}

/*
 * Hosts the screens of the "more" tab as one swapped child fragment and keeps a string `state`
 * naming the child now shown, plus `newsId` for the news detail screen. Clicks arrive through
 * `onClick` (from the menu grid and the shared `MatchingViewModel`), `onSelectedNewsDetail` and
 * `stateChange`; each shows a child through `displayChild` and records the new `state`.
 * `displayChild` rebuilds the activity toolbar and its right-menu icons for that child before
 * handing off to the base class, and `onRightMenuClick` handles those icons. `state` and `newsId`
 * are saved in `onSaveInstanceState` and read back by `manageView`, which picks the child again
 * when the view is rebuilt.
 */
package com.telvaria.goldspot.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.databinding.MatchingProductAdapterBindingImpl;
import com.telvaria.goldspot.android.listener.OnNewsSelectedListener;
import com.telvaria.goldspot.android.listener.OnResultPermissionCallbackListener;
import com.telvaria.goldspot.android.listener.OnRightMenuListener;
import com.telvaria.goldspot.android.listener.OnStateChangeListener;
import com.telvaria.goldspot.android.model.MoreMenu;
import com.telvaria.goldspot.android.model.RightMenu;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.telvaria.goldspot.android.viewmodel.MatchingViewModel;

public class MoreMainFragment extends AbstractMainFragment
    implements View.OnClickListener, OnStateChangeListener, OnNewsSelectedListener, OnRightMenuListener {
    public static final int REQUEST_TAKE_PHOTO = 1001;
    public static final int SELECT_IMAGE = 1002;
    private static final String TAG = "MORE-MAIN";
    private static final String MORE_STATE = "more_state";
    private static final String MORE_TAG = "more_view";
    private static final String NEWS_ID = "news_id";
    private static final String initialState = "menu";
    /**
     * Holds `initialState` ("menu") or the `name()` of a `MoreMenu` or `GoldSpotFragment`
     * constant; `stateChange` and `manageView` compare against exactly these strings.
     */
    private String state = null;
    /**
     * -1 means no article is selected; only the news detail screen uses a real id.
     */
    private int newsId = -1;

    private Bundle thisSavedInstanceState;
    private MatchingViewModel matchingViewModel;

    public static MoreMainFragment newInstance(Bundle savedInstanceState) {
        // Rebuilds from a bundle written by `onSaveInstanceState`; with no NEWS_ID key `getInt`
        // yields 0, not -1.
        return newInstance(savedInstanceState.getString(MORE_STATE), savedInstanceState.getInt(NEWS_ID));
    }

    public static MoreMainFragment newInstance() {
        // Starts on the menu grid with no article selected.
        return newInstance(initialState, -1);
    }

    public static MoreMainFragment newInstance(String state, int newsId) {
        MoreMainFragment fragment = new MoreMainFragment();

        Bundle args = new Bundle();
        args.putString(MORE_STATE, state);
        args.putInt(NEWS_ID, newsId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        LogUtil.debug(TAG, "onAttach");
        try {
            goldSpotActivity = (GoldSpotMainActivity) context;
        } catch (ClassCastException cce) {
            LogUtil.debug(TAG, "No GoldSpot Activity Attached.");
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments always exist when built through a `newInstance` factory; the defaults cover a
        // missing key.
        state = getArguments().getString(MORE_STATE, initialState);
        newsId = getArguments().getInt(NEWS_ID, -1);
        // A retained instance keeps `state` and `newsId` in its fields across a configuration
        // change, so they survive even without the saved bundle.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreateView");
        // Scoped to the activity, so the same view model instance is shared with other fragments
        // of that activity; registering `this` routes its clicks into `onClick`.
        matchingViewModel=ViewModelProviders.of(goldSpotActivity).get(MatchingViewModel.class);
        matchingViewModel.setOnclickListener(this);

        // Only `state` is restored here; `newsId` is restored later by `manageView`.
        if (savedInstanceState != null) {
            state = savedInstanceState.getString(MORE_STATE, initialState);
        } else {
            state = getArguments().getString(MORE_STATE, initialState);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps `state` to the child to show, for example "MENU_SETTING" shows `SettingFragment`.
     * States without a branch here, such as MENU_MANUAL, MENU_MATCHING or MATCHING_ORDER, fall
     * through to the menu grid. NEWS_DETAIL with `newsId` of -1 also shows the grid, since there
     * is no article to open.
     */
    public void manageView(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "manageView : {}", savedInstanceState);
        if (savedInstanceState != null) {
            // A bundle without MORE_STATE gives null, which the next check turns into the menu
            // state with `newsId` reset.
            state = savedInstanceState.getString(MORE_STATE, null);
            newsId = savedInstanceState.getInt(NEWS_ID, -1);
        }
        if (state == null) {
            state = initialState;
            newsId = -1;
        }
        if (state.equals(initialState)) {
            LogUtil.debug(TAG, "Create More Menu");
            displayChild(MoreMenuFragment.newInstance(), MORE_TAG, false);
        } else if (state.equals(MoreMenu.MENU_CONTACT.name())) {
            displayChild(new ContactFragment(), MORE_TAG, false);
        } else if (state.equals(MoreMenu.MENU_SETTING.name())) {
            displayChild(SettingFragment.newInstance(), MORE_TAG, false);
        } else if (state.equals(MoreMenu.MENU_PAYMENT.name())) {
            displayChild(PaymentFragment.newInstance(), MORE_TAG, false);
        } else if (state.equals(MoreMenu.MENU_PRICE_ALERT.name())) {
            displayChild(PriceAlertFragment.newInstance(), MORE_TAG, false);
        } else if (state.equals(IntentActivityUtils.GoldSpotFragment.CHANGE_PASSWORD.name())) {
            displayChild(new ChangePasswordFragment(), MORE_TAG, false);
        } else if (state.equals(IntentActivityUtils.GoldSpotFragment.CHANGE_PIN.name())) {
            displayChild(new ChangePinFragment(), MORE_TAG, false);
        } else if (state.equals(MoreMenu.MENU_NEWS.name())) {
            displayChild(NewsListFragment.newInstance(), MORE_TAG, false);
        } else if (state.equals(IntentActivityUtils.GoldSpotFragment.NEWS_DETAIL.name())) {
            if (newsId == -1) {
                displayChild(MoreMenuFragment.newInstance(), MORE_TAG, false);
            } else {
                displayChild(NewsDetailFragment.newInstance(newsId), MORE_TAG, false);
            }
        } else if (state.equals(MoreMenu.MENU_ANALYSIS.name())) {
            displayChild(DailyAnalysisFragment.newInstance(), MORE_TAG, false);
        } else if (state.equals(MoreMenu.MENU_NOTIFICATION.name())) {
            displayChild(NotificationListFragment.newInstance(), MORE_TAG, false);
        } else {
            displayChild(MoreMenuFragment.newInstance(), MORE_TAG, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onViewCreated state : {}", state);

        thisSavedInstanceState = savedInstanceState;

        LogUtil.debug(TAG, "fragment visible");
        // The child is chosen from the saved bundle before `super.onViewCreated` runs.
        manageView(savedInstanceState);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtil.debug(TAG, "onSaveInstanceState");
        // Both values are needed together: restoring NEWS_DETAIL without its id would drop back to
        // the menu.
        outState.putString(MORE_STATE, state);
        outState.putInt(NEWS_ID, newsId);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onClick(View view) {
        // View ids are checked first, then the tag type; the tag set by `MoreMenuAdapter.getView`
        // identifies a grid cell. Each branch sets `state` after the child is shown, so back
        // navigation and saving see the new screen.
        if (view.getId() == R.id.pref_changePwd) {
            displayChild(new ChangePasswordFragment(), MORE_TAG, false);
            state = IntentActivityUtils.GoldSpotFragment.CHANGE_PASSWORD.name();
        } else if (view.getId() == R.id.pref_changePin) {
            displayChild(new ChangePinFragment(), MORE_TAG, false);
            state = IntentActivityUtils.GoldSpotFragment.CHANGE_PIN.name();
        } else if( view.getId() == R.id.matching_order_back){
            // Only this branch passes `toPop` true, going back from the order screen to the
            // matching list.
            displayChild(new MatchingFragment(), MORE_TAG, true);
            state = MoreMenu.MENU_MATCHING.name();
        } else if (view.getTag() instanceof MoreMenuFragment.MoreMenuAdapter.MoreViewHolder) {
            MoreMenuFragment.MoreMenuAdapter.MoreViewHolder holder = (MoreMenuFragment.MoreMenuAdapter.MoreViewHolder) view.getTag();
            LogUtil.debug(TAG, "Onclick change child");

            // A `MoreMenu` value with no branch here leaves both the child and `state` unchanged.
            if (holder.moreMenu.equals(MoreMenu.MENU_SETTING)) {
                displayChild(SettingFragment.newInstance(), MORE_TAG, false);
                state = MoreMenu.MENU_SETTING.name();
            } else if (holder.moreMenu.equals(MoreMenu.MENU_CONTACT)) {
                displayChild(new ContactFragment(), MORE_TAG, false);
                state = MoreMenu.MENU_CONTACT.name();
            } else if (holder.moreMenu.equals(MoreMenu.MENU_PRICE_ALERT)) {
                displayChild(PriceAlertFragment.newInstance(), MORE_TAG, false);
                state = MoreMenu.MENU_PRICE_ALERT.name();
            } else if (holder.moreMenu.equals(MoreMenu.MENU_PAYMENT)) {
                displayChild(new PaymentFragment(), MORE_TAG, false);
                state = MoreMenu.MENU_PAYMENT.name();
            } else if (holder.moreMenu.equals(MoreMenu.MENU_NEWS)) {
                displayChild(new NewsListFragment(), MORE_TAG, false);
                state = MoreMenu.MENU_NEWS.name();
            } else if (holder.moreMenu.equals(MoreMenu.MENU_ANALYSIS)) {
                displayChild(new DailyAnalysisFragment(), MORE_TAG, false);
                state = MoreMenu.MENU_ANALYSIS.name();
            } else if (holder.moreMenu.equals(MoreMenu.MENU_NOTIFICATION)) {
                displayChild(new NotificationListFragment(), MORE_TAG, false);
                state = MoreMenu.MENU_NOTIFICATION.name();
            } else if (holder.moreMenu.equals(MoreMenu.MENU_MANUAL)) {
                displayChild(new GuidelineFragment(), MORE_TAG, false);
                state = MoreMenu.MENU_MANUAL.name();
            }else if(holder.moreMenu.equals(MoreMenu.MENU_MATCHING)){
                LogUtil.debug(TAG,"matching menu");
                displayChild(new MatchingFragment(), MORE_TAG, false);
                state = MoreMenu.MENU_MATCHING.name();
            }
        } else if(view.getTag() instanceof MatchingProductAdapterBindingImpl){
            LogUtil.debug(TAG,"product clicked : {}",matchingViewModel.getProductSelected());
            displayChild(new MatchingOrderFragment(), MORE_TAG, false);
            state = IntentActivityUtils.GoldSpotFragment.MATCHING_ORDER.name();
        }
    }

    @Override
    public void stateChange(int currentState) {
        if (currentState == R.id.backButton) {
            LogUtil.debug(TAG, "MoreFragment onBack() current state: {}", state);
            if (state.equals(initialState)) {
                displayChild(MoreMenuFragment.newInstance(), MORE_TAG, true);
                state = initialState;
                newsId = -1;
            } else if (state.equals(IntentActivityUtils.GoldSpotFragment.CHANGE_PASSWORD.name())) {
                displayChild(SettingFragment.newInstance(), MORE_TAG, true);
                state = MoreMenu.MENU_SETTING.name();
            } else if (state.equals(IntentActivityUtils.GoldSpotFragment.CHANGE_PIN.name())) {
                displayChild(SettingFragment.newInstance(), MORE_TAG, true);
                state = MoreMenu.MENU_SETTING.name();
            } else if (state.equals(IntentActivityUtils.GoldSpotFragment.NEWS_DETAIL.name())) {
                displayChild(NewsListFragment.newInstance(), MORE_TAG, true);
                newsId = -1;
                state = MoreMenu.MENU_NEWS.name();
            }else if(state.equals(IntentActivityUtils.GoldSpotFragment.MATCHING_ORDER.name())){
                displayChild(new MatchingFragment(), MORE_TAG, true);
                state = MoreMenu.MENU_MATCHING.name();
            }else {
                displayChild(MoreMenuFragment.newInstance(), MORE_TAG, true);
                state = initialState;
            }
        } else if (currentState == R.id.tab_more) {
            if (!state.equals(initialState)) {
                displayChild(MoreMenuFragment.newInstance(), MORE_TAG, true);
                state = initialState;
            }
        }
    }

    @Override
    public void onSelectedNewsDetail(int newsId) {
        this.newsId = newsId;
        state = IntentActivityUtils.GoldSpotFragment.NEWS_DETAIL.name();
        displayChild(NewsDetailFragment.newInstance(this.newsId), MORE_TAG, false);
    }

    @Override
    protected void displayChild(Fragment childFm, String tag, boolean toPop) {
        // Cleared first so right-menu icons from the previous child never carry over; only the
        // contact and analysis branches add icons back.
        goldSpotActivity.showMenu.clear();
        // A child that implements the callback interface becomes the activity's receiver for
        // permission results.
        if (childFm instanceof OnResultPermissionCallbackListener) {
            LogUtil.debug(TAG, "Set OnResultPermissionCallbackListener");
            LogUtil.debug(TAG, "goldSpotActivity : ", goldSpotActivity);
            goldSpotActivity.setPermissionCallbackListener(((OnResultPermissionCallbackListener) childFm));
        }

        if (childFm instanceof MoreMenuFragment) {
            LogUtil.debug(TAG, "instance of MoreMenuFragment");
            // No navigation icon on the menu page
            goldSpotActivity.displayToolBar(R.string.lbl_tab_more, 0,goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        } else if (childFm instanceof SettingFragment) {
            goldSpotActivity.displayToolBar(R.string.lbl_pref_setting, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        } else if (childFm instanceof ChangePasswordFragment) {
            // These two screens also centre this fragment's `parentLayout` vertically.
            goldSpotActivity.displayToolBar(R.string.title_chg_password_page, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
            ((LinearLayout) getView().findViewById(R.id.parentLayout)).setVerticalGravity(Gravity.CENTER_VERTICAL);
        } else if (childFm instanceof ChangePinFragment) {
            goldSpotActivity.displayToolBar(R.string.lbl_chg_pin_title, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
            ((LinearLayout) getView().findViewById(R.id.parentLayout)).setVerticalGravity(Gravity.CENTER_VERTICAL);
        } else if (childFm instanceof ContactFragment) {
            // Icons are looked up in `allMenu` by the `RightMenu` icon id; `onRightMenuClick`
            // handles the same ids.
            goldSpotActivity.showMenu.add(goldSpotActivity.allMenu.get(RightMenu.INTERNET.getIconId()));
            goldSpotActivity.showMenu.add(goldSpotActivity.allMenu.get(RightMenu.CALL.getIconId()));
            goldSpotActivity.displayToolBar(R.string.more_contact, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        } else if (childFm instanceof PriceAlertFragment) {
            goldSpotActivity.displayToolBar(R.string.more_price_alert, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        } else if (childFm instanceof PaymentFragment) {
            goldSpotActivity.displayToolBar(R.string.more_pay, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        } else if (childFm instanceof NewsListFragment) {
            goldSpotActivity.displayToolBar(R.string.more_news, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        } else if (childFm instanceof NewsDetailFragment) {
            goldSpotActivity.displayToolBar(R.string.lbl_toolbar_news_detail, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        } else if (childFm instanceof DailyAnalysisFragment) {
            goldSpotActivity.showMenu.add(goldSpotActivity.allMenu.get(RightMenu.FACEBOOK.getIconId()));
            goldSpotActivity.showMenu.add(goldSpotActivity.allMenu.get(RightMenu.INTERNET.getIconId()));
            goldSpotActivity.displayToolBar(R.string.more_analysis, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        } else if (childFm instanceof NotificationListFragment) {
            goldSpotActivity.displayToolBar(R.string.more_notification, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        } else if (childFm instanceof GuidelineFragment) {
            goldSpotActivity.displayToolBar(R.string.more_manual, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        } else if(childFm instanceof MatchingFragment){
            goldSpotActivity.displayToolBar(R.string.more_matching,R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        }
        LogUtil.debug(TAG, "before display child");
        super.displayChild(childFm, tag, toPop);
        LogUtil.debug(TAG, "after display child");
    }

    @Override
    public boolean onRightMenuClick(MenuItem item) {
        if (item.getItemId() == RightMenu.INTERNET.getIconId()) {
            AppUtil.openBrowser(getString(R.string.lbl_web_site), goldSpotActivity);
            return true;
        } else if (item.getItemId() == RightMenu.FACEBOOK.getIconId()) {
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            facebookIntent.setData(Uri.parse(AppUtil.getFacebookPageURL(goldSpotActivity)));
            startActivity(facebookIntent);
            return true;
        } else if (item.getItemId() == RightMenu.CALL.getIconId()) {
            LogUtil.debug(TAG, "Call to sct");
            onCall();
        }
        return false;
    }

    public void onCall() {
        // The call is started only when the activity reports the call permission as granted;
        // otherwise nothing happens here.
        if (goldSpotActivity.checkCallPermission()) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(getString(R.string.lbl_contact_hotline)));
            goldSpotActivity.startActivity(intent);
        }
    }
}

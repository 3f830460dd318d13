/*
 * Hosts the history screen and switches its single child slot between the trade list and the
 * detail of one trade. The current view is tracked as a state name, with the selected trade held
 * as Gson JSON. manageView reads these back from saved state or, failing that, from the creation
 * arguments, and onSaveInstanceState writes them out. Selecting a row calls onHistorySelected to
 * show the detail. The back button path through stateChange, and any resume while not on the
 * detail view, put a fresh list back. displayChild sets the activity toolbar for whichever child
 * it shows before delegating to the base class.
 */
package com.telvaria.goldspot.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.activities.IntentActivityUtils;
import com.telvaria.goldspot.android.listener.OnBackPressedListener;
import com.telvaria.goldspot.android.listener.OnHistoryChangeListener;
import com.telvaria.goldspot.android.listener.OnReloadDataFragment;
import com.telvaria.goldspot.android.listener.OnStateChangeListener;
import com.telvaria.goldspot.android.model.MobileTradeHistory;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.google.gson.Gson;

public class HistoryMainFragment extends AbstractMainFragment implements OnStateChangeListener, OnHistoryChangeListener, OnBackPressedListener, OnReloadDataFragment {

    private final static String TAG = "HISTORY-MAIN";
    /**
     * Bundle key for the state name, whose values are GoldSpotFragment enum names.
     */
    private final static String HISTORY_STATE = "history_state";
    /**
     * Used both as the bundle key for the trade JSON and as the currentState value that marks the
     * detail view.
     */
    private final static String HISTORY_DETAIL = "history_detail";
    /**
     * Every child uses this one tag, so each displayChild call replaces the single child slot.
     */
    private final static String HISTORY_TAG = "history_view";
    private static final String initialState = IntentActivityUtils.GoldSpotFragment.HISTORY_LIST_FRAGMENT.name();

    private final Gson gson = new Gson();

    /**
     * Enum name that is saved across recreation and decides which child manageView shows.
     */
    private String state;

    private HistoryListFragment historyListFragment;
    private MobileTradeHistory mobileTradeHistory;
    /**
     * Set only by displayChild, to HISTORY_TAG or HISTORY_DETAIL; onResume and onBackPressed
     * branch on it.
     */
    private String currentState;

    private Bundle thisSavedInstanceState;
    private View thisView;

    public static HistoryMainFragment newInstance(Bundle savedInstanceState) {
        // Expects a bundle holding the state key; the trade JSON may be absent.
        return newInstance(savedInstanceState.getString(HISTORY_STATE), savedInstanceState.getString(HISTORY_DETAIL, null));
    }

    public static HistoryMainFragment newInstance() {
        return newInstance(initialState, null);
    }

    public static HistoryMainFragment newInstance(String state, String tradeHistory) {
        LogUtil.debug(TAG, "HistoryMainFragment newInstance state: {} ", state);
        HistoryMainFragment historyMainFragment = new HistoryMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HISTORY_STATE, state);
        bundle.putString(HISTORY_DETAIL, tradeHistory);
        historyMainFragment.setArguments(bundle);
        return historyMainFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not match only logs a warning here.
            goldSpotActivity = (GoldSpotMainActivity) context;
        } catch (ClassCastException e) {
            LogUtil.warn(TAG, "No GoldSpot Activity Attached");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps these fields across configuration changes such as rotation.
        setRetainInstance(true);  //save state of fragment when rotate screen
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreateView");
        return super.onCreateView(layoutInflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        thisView = view;
        thisSavedInstanceState = savedInstanceState;
        manageView(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "onDestroy currentFragment", currentFragment);
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume currentFragment : {}", currentFragment);
        // Unless the detail view is showing, resuming swaps in a new list child just as the back
        // button does, so the list reloads from its first page.
        if (!HISTORY_DETAIL.equals(currentState)) {
            stateChange(R.id.backButton);
        }
    }

    public void manageView(View view, Bundle savedInstanceState) {

        LogUtil.debug(TAG, "assign state: {}", state);
        // Saved state takes priority; the arguments hold the values given to newInstance.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            LogUtil.debug(TAG, "onViewCreated, getValue from savedInstanceState or arguments");
            state = savedInstanceState.getString(HISTORY_STATE, null);
            String historyDetail = savedInstanceState.getString(HISTORY_DETAIL, null);
            if (historyDetail != null) {
                mobileTradeHistory = gson.fromJson(historyDetail, MobileTradeHistory.class);
            } else {
                mobileTradeHistory = null;
            }
        }

        if (state == null) {
            state = initialState;
        }

        // Any state other than the list name shows the detail view, using mobileTradeHistory,
        // which is null when no JSON was stored.
        if (state.equals(initialState)) {
            historyListFragment = HistoryListFragment.newInstance();
            displayChild(historyListFragment, HISTORY_TAG, false);
        } else {
            HistoryDetailFragment historyDetailFragment = HistoryDetailFragment.newInstance(mobileTradeHistory);
            displayChild(historyDetailFragment, HISTORY_TAG, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putString(HISTORY_STATE, state);
        if (mobileTradeHistory != null) {
            // The trade is stored as JSON so it can travel in the bundle as a plain string.
            outState.putString(HISTORY_DETAIL, gson.toJson(mobileTradeHistory));
        } else {
            outState.putString(HISTORY_DETAIL, null);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHistorySelected(MobileTradeHistory mobileTradeHistory) {
        LogUtil.debug(TAG, "onHistorySelected: {}", mobileTradeHistory);
        HistoryDetailFragment historyDetailFragment = HistoryDetailFragment.newInstance(mobileTradeHistory);
        displayChild(historyDetailFragment, HISTORY_TAG, false);
        // Recording the trade and the detail state means a later save restores this detail view.
        this.mobileTradeHistory = mobileTradeHistory;
        this.state = IntentActivityUtils.GoldSpotFragment.HISTORY_DETAIL_FRAGMENT.name();
    }

    @Override
    public void stateChange(int buttonId) {
        // Only the back button id is handled. It shows a new list child, adds the transaction to
        // the back stack and resets the state to the list.
        if (buttonId == R.id.backButton) {
            historyListFragment = HistoryListFragment.newInstance();
            displayChild(historyListFragment, HISTORY_TAG, true);
            this.state = IntentActivityUtils.GoldSpotFragment.HISTORY_LIST_FRAGMENT.name();
        }
    }

    @Override
    protected void displayChild(Fragment fragment, String tag, boolean addToBackStack) {
        // The menu list is cleared before each toolbar update. The list view gets its title with
        // icon 0, and the detail view gets the previous-arrow icon.
        goldSpotActivity.showMenu.clear();
        if (fragment instanceof HistoryListFragment) {
            currentState = HISTORY_TAG;
            goldSpotActivity.displayToolBar(R.string.lbl_history_title, 0, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        } else if (fragment instanceof HistoryDetailFragment) {
            currentState = HISTORY_DETAIL;
            goldSpotActivity.displayToolBar(R.string.title_history_detail_page, R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        }
        super.displayChild(fragment, tag, addToBackStack);
    }

    @Override
    public void onBackPressed() {
        // Back is handled only on the detail view, where it is passed to the activity's toolbar
        // navigation handler with a null argument.
        if (HISTORY_DETAIL.equals(currentState)) {
            goldSpotActivity.navigationToolbarListener(null);
        }
    }

    @Override
    public void onReloadData() {
        // Calls the list's onResume directly, which resets its offset and starts a reload; this
        // does nothing until a list has been shown.
        if (historyListFragment != null) {
            historyListFragment.onResume();
        }

    }
}

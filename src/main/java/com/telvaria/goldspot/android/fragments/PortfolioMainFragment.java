/*
 * Hosts one child screen for the portfolio area and switches it between the portfolio tab and a
 * single portfolio's detail. A state string picks the child. It is read from the saved state or
 * the creation arguments, defaults to the tab state, and is written back on save together with the
 * selected PortfolioDetail as Gson JSON. onPortfolioSelected moves to the detail child, and
 * stateChange for the back button moves back to the tab. Every switch goes through displayChild,
 * which sets the host activity's toolbar before the superclass shows the child.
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
import com.telvaria.goldspot.android.listener.OnPortfolioChangeListener;
import com.telvaria.goldspot.android.listener.OnStateChangeListener;
import com.telvaria.goldspot.android.model.MobilePortfolio;
import com.telvaria.goldspot.android.model.PortfolioDetail;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.google.gson.Gson;

import java.util.List;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PortfolioMainFragment extends AbstractMainFragment
        implements OnStateChangeListener, OnPortfolioChangeListener, OnBackPressedListener {
    private static final String TAG = "PORTFOLIO-MAIN";
    private final Gson gson = new Gson();
    private DefaultRenderer renderer;
    private MultipleCategorySeries dataset;
    /**
     * The enum name doubles as the state value that means "show the tab child". Any other state
     * value shows the detail child.
     */
    private static final String initialState = IntentActivityUtils.GoldSpotFragment.PORTFOLIO.name();
    private List<MobilePortfolio> mobilePortfolioList;
    private GoldSpotMainActivity goldSpotActivity;
    private View thisView;
    private Bundle thisSavedInstanceState;
    private String state;
    /**
     * Set only by displayChild, to PORTFOLIO_TAG or PORTFOLIO_DETAIL. onBackPressed compares it
     * against PORTFOLIO_DETAIL.
     */
    private String currentState;
    private static final String PORTFOLIO_STATE = "portfolio_state";
    private static final String PORTFOLIO_DETAIL = "portfolio_detail";
    private static final String PORTFOLIO_TAG = "portfolio_view";
    private PortfolioDetail portfolioDetail;

    /**
     * Reads the same two keys that the other factory writes. A bundle without the detail key
     * yields a null detail, and a missing state stays null until manageView replaces it with
     * initialState.
     */
    public static PortfolioMainFragment newInstance(Bundle arg) {
        String state = arg.getString(PORTFOLIO_STATE);
        String portfolioDetail = arg.getString(PORTFOLIO_DETAIL, null);
        return newInstance(state, portfolioDetail);
    }

    public static PortfolioMainFragment newInstance() {
        return newInstance(initialState, null);
    }

    public static PortfolioMainFragment newInstance(String state, String portfolioDetail) {
        LogUtil.debug(TAG, "PortfolioMainFragment newInstance state: {} ", state);

        PortfolioMainFragment fragment = new PortfolioMainFragment();

        Bundle bundle = new Bundle();
        bundle.putString(PORTFOLIO_STATE, state);
        bundle.putString(PORTFOLIO_DETAIL, portfolioDetail);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // displayChild dereferences goldSpotActivity, so this fragment can only show children
            // when the host is a GoldSpotMainActivity. If the cast fails, the field is left null.
            goldSpotActivity = (GoldSpotMainActivity) context;
        } catch (ClassCastException e) {
            LogUtil.warn(TAG, "No GoldSpot Activity Attached");
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, with its state and portfolioDetail fields, across activity
        // re-creation.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        thisView = view;
        thisSavedInstanceState = savedInstanceState;
        // Runs before super.onViewCreated, so the child is chosen as soon as the view exists.
        manageView(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public void manageView(View view, Bundle savedInstanceState) {

        LogUtil.debug(TAG, "assign state: {}", this.state);

        // Saved state wins over the creation arguments, so a restored screen keeps the state it
        // had when it was saved, not the state it was created with.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {


            LogUtil.debug(TAG, "onViewCreated, getValue from savedInstanceState or arguments");
            this.state = savedInstanceState.getString(PORTFOLIO_STATE, null);

            String detailJson = savedInstanceState.getString(PORTFOLIO_DETAIL, null);
            if (detailJson != null) {
                // The detail arrives as JSON because the bundle carries it as a plain string,
                // written by onSaveInstanceState or newInstance.
                portfolioDetail = gson.fromJson(detailJson, PortfolioDetail.class);
            } else {
                portfolioDetail = null;
            }

        }

        // Covers both a null bundle and a bundle without the state key.
        if (state == null) {
            this.state = initialState;
        }

        // Example: arguments holding state "PORTFOLIO_DETAIL" plus detail JSON take the else
        // branch and build the detail child from the parsed object. A bundle without a state shows
        // the tab.
        if (state.equals(initialState)) {
            Fragment portfolioTabFragment = new PortfolioTabFragment();
            displayChild(portfolioTabFragment, PORTFOLIO_TAG, false);
        } else {
            Fragment portfolioDetailFragment = PortfolioDetailFragment.newInstance(portfolioDetail);
            displayChild(portfolioDetailFragment, PORTFOLIO_TAG, false);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // Stores the same keys and encoding that manageView reads back. A null detail is stored as
        // null, so restoring does not keep an old detail.
        outState.putString(PORTFOLIO_STATE, state);

        if (portfolioDetail != null) {
            String detailJson = gson.toJson(portfolioDetail);
            outState.putString(PORTFOLIO_DETAIL, detailJson);
        } else {
            outState.putString(PORTFOLIO_DETAIL, null);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPortfolioSelected(PortfolioDetail portfolioDetail) {
        LogUtil.debug(TAG, "onPortfolioSelected: {}", portfolioDetail);
        state = IntentActivityUtils.GoldSpotFragment.PORTFOLIO_DETAIL.name();
        // Must be assigned before displayChild, because the detail branch there reads the product
        // name from this field for the toolbar title.
        this.portfolioDetail = portfolioDetail;

        Fragment portfolioDetailFragment = PortfolioDetailFragment.newInstance(portfolioDetail);
        displayChild(portfolioDetailFragment, PORTFOLIO_TAG, false);
    }

    @Override
    public void stateChange(int id) {
        LogUtil.debug(TAG, "state: {}", this.state);
        // Only the back button id reacts. Unlike the other calls, this switch passes true for the
        // back stack flag.
        if (id == R.id.backButton) {

            state = IntentActivityUtils.GoldSpotFragment.PORTFOLIO.name();
            Fragment portfolioTabFragment = new PortfolioTabFragment();
            displayChild(portfolioTabFragment, PORTFOLIO_TAG, true);

        }

    }


    @Override
    protected void displayChild(Fragment childFragment, String tag, boolean isBackstack) {
        // The menu list is emptied on every switch, so the toolbar of a new child never carries
        // items left over from the previous one.
        goldSpotActivity.showMenu.clear();
        if (childFragment instanceof PortfolioListFragment || childFragment instanceof PortfolioTabFragment) {
            LogUtil.debug(TAG, "change to portfolio main");

            currentState = PORTFOLIO_TAG;
            goldSpotActivity.displayToolBar(R.string.lbl_portfolio_title, 0, goldSpotActivity.allMenu, goldSpotActivity.showMenu);

        } else if (childFragment instanceof PortfolioDetailFragment) {
            LogUtil.debug(TAG, "change to portfolio detail");
            currentState = PORTFOLIO_DETAIL;
            // The detail toolbar takes the product name as its title and a previous-arrow icon, so
            // portfolioDetail must be non-null whenever a PortfolioDetailFragment is shown.
            goldSpotActivity.displayToolBar(portfolioDetail.getProductName(), R.drawable.ic_v_previous, goldSpotActivity.allMenu, goldSpotActivity.showMenu);
        }
        super.displayChild(childFragment, tag, isBackstack);
    }

    @Override
    public void onBackPressed() {
        // Only while the detail child is showing does back hand navigation to the activity. On the
        // tab, this method does nothing.
        if (PORTFOLIO_DETAIL.equals(this.currentState)) {
            goldSpotActivity.navigationToolbarListener(null);
        }
    }
}

/*
 * Defines the app's bottom tabs as enum constants, each tying a drawable, a label string resource,
 * a view id and the fragment shown for that tab. Callers can match a selected view id against
 * getTabId and then show getFragment. Enum constants are built once, when the class first
 * initializes, so each tab holds a single fragment instance for the whole process and every lookup
 * returns that same object.
 */
package com.telvaria.goldspot.android.model;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.fragments.AbstractMainFragment;
import com.telvaria.goldspot.android.fragments.HistoryMainFragment;
import com.telvaria.goldspot.android.fragments.HomeMainFragment;
import com.telvaria.goldspot.android.fragments.LogoutFragment;
import com.telvaria.goldspot.android.fragments.MoreMainFragment;
import com.telvaria.goldspot.android.fragments.PortfolioMainFragment;

public enum TabMenu {
    TAB_HOME(R.drawable.ic_v_home, R.string.lbl_tab_home,R.id.tab_home, HomeMainFragment.newInstance()),
    TAB_PORTFOLIO(R.drawable.ic_v_chart, R.string.lbl_tab_portfolio,R.id.tab_portfolio, PortfolioMainFragment.newInstance()),

    TAB_HISTORY(R.drawable.ic_v_time, R.string.lbl_tab_history,R.id.tab_history, HistoryMainFragment.newInstance()),
    TAB_LOGOUT(R.drawable.ic_v_sign_out, R.string.lbl_tab_logout,R.id.tab_logout, new LogoutFragment()),
    TAB_MOREMENU(R.drawable.ic_v_more, R.string.lbl_tab_more, R.id.tab_more, MoreMainFragment.newInstance());

    private int tabImgId;
    private int labelId;
    private int tabId;
    /**
     * Created in the constant's initializer, so showing a tab again reuses this object instead of
     * building a new fragment.
     */
    private AbstractMainFragment fragment;

    TabMenu(int tabImgId, int labelId,int tabId, AbstractMainFragment fragment) {
        this.tabImgId= tabImgId;
        this.labelId = labelId;
        this.tabId = tabId;
        this.fragment = fragment;
    }

    public AbstractMainFragment getFragment() {
        return fragment;
    }

    public int getTabImgId() {
        return tabImgId;
    }

    public int getTabId() {
        return tabId;
    }

    public int getLabelId() {
        return labelId;
    }
}

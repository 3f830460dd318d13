/*
 * Fixed list of menu entries, each pairing an Android drawable resource id, a string resource id
 * and an enabled flag, all set once in the constructor. lookup maps a constant's name back to its
 * entry.
 */
package com.telvaria.goldspot.android.model;

import com.telvaria.goldspot.android.R;

public enum MoreMenu {
    MENU_SETTING(R.drawable.ic_v_setting, R.string.more_setting, true),
    MENU_PRICE_ALERT(R.drawable.ic_v_alert, R.string.more_price_alert, true),
    MENU_NEWS(R.drawable.ic_v_news, R.string.more_news, true),
    MENU_ANALYSIS(R.drawable.ic_v_bar_graph, R.string.more_analysis, true),
    /**
     * MENU_GRAPH is the only entry built with enable false.
     */
    MENU_GRAPH(R.drawable.ic_v_line_graph, R.string.more_graph, false),
    MENU_CONTACT(R.drawable.ic_v_marker, R.string.more_contact, true),
    MENU_PAYMENT(R.drawable.ic_v_pay, R.string.more_pay, true),
    MENU_MANUAL(R.drawable.ic_v_book, R.string.more_manual, true),
    MENU_NOTIFICATION(R.drawable.ic_v_bell, R.string.more_notification, true),
    MENU_MATCHING(R.drawable.ic_v_match, R.string.more_matching, true);

    /**
     * These fields are assigned only in the constructor and never changed afterwards.
     */
    private int icon;
    private int text;
    private boolean enable;

    MoreMenu(int icon, int text, boolean enable) {
        this.icon = icon;
        this.text = text;
        this.enable = enable;
    }

    /**
     * Scans values() in declaration order with a case-sensitive exact match. An unknown or null
     * name returns null, so callers must check the result.
     */
    public static MoreMenu lookup(String name){
        for(MoreMenu type : values()){
            if(type.name().equals(name)){
                return type;
            }
        }
        return null;
    }

    public int getIcon() {
        return icon;
    }

    public int getText() {
        return text;
    }

    public boolean isEnable() { return enable; }
}

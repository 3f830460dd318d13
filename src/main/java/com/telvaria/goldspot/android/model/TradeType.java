/*
 * Maps each trade type to a numeric value and a one-letter category code; these numbers are
 * separate from TradeOrderType codes, so PLACE_ORDER is 3 here but 2 there.
 */
package com.telvaria.goldspot.android.model;

public enum TradeType {

    MARKETING(1, "M"),
    ONLINE(2, "N"),
    PLACE_ORDER(3, "P");

    private int value;
    private String category;

    TradeType(int value, String category) {
        this.value = value;
        this.category = category;
    }

    public int value() {
        return value;
    }

    public String category() {
        return category;
    }

}

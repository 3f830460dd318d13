/*
 * Maps the two trade directions to a lowercase value, a one-letter side code and a two-letter type
 * code, with linear lookups from either code back to its constant.
 */
package com.telvaria.goldspot.android.model;

public enum OrderAction {
    SELL("sell", "S", "SE"),
    BUY("buy", "B", "BU");

    private String value = null;
    private String side = null;
    private String type = null;

    OrderAction(String value, String side, String type) {
        this.value = value;
        this.side = side;
        this.type = type;
    }

    public String getValue(){
        return this.value;
    }

    public String getSide(){
        return this.side;
    }

    public String getType(){
        return this.type;
    }

    /**
     * Returns null when no side code matches, including for a null argument, because equals on a
     * constant's code returns false for it.
     */
    public static OrderAction lookup(String side) {
        for (OrderAction t : OrderAction.values()) {
            if (t.side.equals(side)) {
                return t;
            }
        }
        return null;
    }

    public static OrderAction lookupType(String type) {
        for (OrderAction t : OrderAction.values()) {
            if (t.type.equals(type)) {
                return t;
            }
        }
        return null;
    }

}

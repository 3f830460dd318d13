/*
 * Enumerates trade order kinds with a numeric code, a display text and a premium flag, and
 * resolves a constant from its name.
 */
package com.telvaria.goldspot.android.model;

public enum TradeOrderType {



    REALTIME(1,"Real Time"),
    PLACE_ORDER(2,"Place Order", true),
    STOP_ORDER(3,"Stop Order", true);


    private int code;
    private String msgKey;

    /**
     * Only PLACE_ORDER and STOP_ORDER start true; since enum constants are process-wide
     * singletons, setPremiumPO changes the flag for every caller.
     */
    private boolean premiumPO = false;

    TradeOrderType(int code,String msgKey){
        this.code = code;
        this.msgKey = msgKey;
    }
    TradeOrderType(int code,String msgKey, boolean premiumPO){
        this.code = code;
        this.msgKey = msgKey;
        this.premiumPO = premiumPO;
    }
    public int getCode(){
        return code;
    }


    public String getMsgKey(){return msgKey;}

    public boolean isPremiumPO() {
        return premiumPO;
    }

    public void setPremiumPO(boolean premiumPO) {
        this.premiumPO = premiumPO;
    }

    /**
     * Matches the enum name ignoring case, not msgKey: "stop_order" gives STOP_ORDER, while "Stop
     * Order" or null gives null.
     */
    public static  TradeOrderType lookupByName(String name){

        TradeOrderType[] types = TradeOrderType.values();

        for(TradeOrderType type : types) {

            if(type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }

        return null;

    }
}

/*
 * Serializable record of trading switches plus a timestamp. Normal trading and place-order trading
 * start enabled and freezing starts disabled, so a freshly built instance means trading is open
 * until a setter says otherwise.
 */
package com.telvaria.goldspot.android.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class SystemUpdate implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable across builds as long as this
     * value and the field layout stay compatible.
     */
    public static final long serialVersionUID = 100L;
    private boolean normalTradeEnable = true;
    private boolean placeOrderTradeEnable = true;
    private boolean tradeFreezing = false;

    /**
     * Stays 0 until setTimeStamp is called; nothing here fixes its unit.
     */
    private long timeStamp;

    public SystemUpdate(){
        super();
    }

    public boolean isNormalTradeEnable() {
        return normalTradeEnable;
    }

    public void setNormalTradeEnable(boolean normalTradeEnable) {
        this.normalTradeEnable = normalTradeEnable;
    }

    public boolean isPlaceOrderTradeEnable() {
        return placeOrderTradeEnable;
    }

    public void setPlaceOrderTradeEnable(boolean placeOrderTradeEnable) {
        this.placeOrderTradeEnable = placeOrderTradeEnable;
    }

    public boolean isTradeFreezing() {
        return tradeFreezing;
    }

    public void setTradeFreezing(boolean tradeFreezing) {
        this.tradeFreezing = tradeFreezing;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // Prints all four fields in short-prefix style, for example with the defaults:
        // normalTradeEnable=true, placeOrderTradeEnable=true, tradeFreezing=false, timeStamp=0.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("normalTradeEnable", normalTradeEnable)
                .append("placeOrderTradeEnable", placeOrderTradeEnable).append("tradeFreezing", tradeFreezing)
                .append("timeStamp", timeStamp).toString();
    }
}

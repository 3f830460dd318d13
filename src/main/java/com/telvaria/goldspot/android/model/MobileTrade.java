/*
 * Describes one trade order: ids and product, a side, an order type held as a TradeOrderType, a
 * trade type, the account, and price, quantity, unit, total, usSpot and confirmInterval. Every
 * field except tradeOrderType is a String. Nothing derives one value from another, so the caller
 * must supply each figure, including the total.
 */
package com.telvaria.goldspot.android.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class MobileTrade {
    private String orderId;
    private String productCode;
    /**
     * Plain text with no check, unlike tradeOrderType, which is a typed field.
     */
    private String side;
    private TradeOrderType tradeOrderType;
    /**
     * A separate field from tradeOrderType; setting either one leaves the other unchanged.
     */
    private String tradeType;
    private String account;
    private String price;
    /**
     * Quantity and qtyUnit are separate strings, and nothing converts the quantity between units.
     */
    private String quantity;
    private String qtyUnit;
    /**
     * Stored, not computed: with price "10" and quantity "3" set, total stays null until setTotal
     * is called.
     */
    private String total;
    /**
     * A string like the other figures, and not tied to price in this class.
     */
    private String usSpot;
    /**
     * Held as text; whoever uses it must parse it into a number and choose its unit.
     */
    private String confirmInterval;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public TradeOrderType getTradeOrderType() {
        return tradeOrderType;
    }

    public void setTradeOrderType(TradeOrderType tradeOrderType) {
        this.tradeOrderType = tradeOrderType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQtyUnit() {
        return qtyUnit;
    }

    public void setQtyUnit(String qtyUnit) {
        this.qtyUnit = qtyUnit;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUsSpot() {
        return usSpot;
    }

    public void setUsSpot(String usSpot) {
        this.usSpot = usSpot;
    }

    public String getConfirmInterval() {
        return confirmInterval;
    }

    public void setConfirmInterval(String confirmInterval) {
        this.confirmInterval = confirmInterval;
    }

    @Override
    public String toString() {
        // Reflection includes tradeOrderType, which prints through that type's own toString.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

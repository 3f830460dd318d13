/*
 * Describes one row of trade history. It holds three identifiers, side and type, product name and
 * unit, price, quantity and total, order and due dates, several status strings, a delete flag and
 * a FIFO status. Every field is text except deleteEnable, and none is computed from another.
 */
package com.telvaria.goldspot.android.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class MobileTradeHistory {
    /**
     * orderId, orderNumber and ivNumber are independent strings, and nothing here links them or
     * checks that they are present.
     */
    private String orderId;
    private String orderNumber;
    private String ivNumber;
    /**
     * Side and type are free text; no enum limits what can be stored.
     */
    private String tradeSide;
    private String tradeType;
    private String productName;
    private String productUnit;
    private String price;
    private String quantity;
    /**
     * Stored as given rather than computed from price and quantity, so it can disagree with them
     * if the caller sets it that way.
     */
    private String total;
    /**
     * Both dates are strings; ordering rows by date needs parsing unless their format happens to
     * sort correctly as text.
     */
    private String orderDate;
    private String dueDate;
    /**
     * The payment, match and approve statuses are separate free-text fields; a change to one does
     * not affect the others.
     */
    private String paymentStatus;
    private String matchStatus;
    private String approveStatus;
    /**
     * A primitive that defaults to false, so a row built without setDeleteEnable reads false.
     */
    private boolean deleteEnable;
    /**
     * Group order status and FIFO status are also plain strings, set and read independently.
     */
    private String groupOrderStatus;
    private String fifoStatus;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getIvNumber() {
        return ivNumber;
    }

    public void setIvNumber(String ivNumber) {
        this.ivNumber = ivNumber;
    }

    public String getTradeSide() {
        return tradeSide;
    }

    public void setTradeSide(String tradeSide) {
        this.tradeSide = tradeSide;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public boolean isDeleteEnable() {
        return deleteEnable;
    }

    public void setDeleteEnable(boolean deleteEnable) {
        this.deleteEnable = deleteEnable;
    }

    public String getGroupOrderStatus() {
        return groupOrderStatus;
    }

    public void setGroupOrderStatus(String groupOrderStatus) {
        this.groupOrderStatus = groupOrderStatus;
    }

    public String getFifoStatus() {
        return fifoStatus;
    }

    public void setFifoStatus(String fifoStatus) {
        this.fifoStatus = fifoStatus;
    }

    @Override
    public String toString() {
        // Reflection prints all 18 fields, with "<null>" for any string that was never set.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

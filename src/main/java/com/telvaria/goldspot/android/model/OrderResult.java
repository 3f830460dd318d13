/*
 * An ActionResult that also carries an OrderDetail, which stays null until setOrderDetail is
 * called.
 */
package com.telvaria.goldspot.android.model;

public class OrderResult extends ActionResult {
    private OrderDetail orderDetail;

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }
}

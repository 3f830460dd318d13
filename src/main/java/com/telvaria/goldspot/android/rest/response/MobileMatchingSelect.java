/*
 * Holds one row of display values: code, product name, due date, price, quantity, unit, total and
 * overdue, all as strings. The select, index and sortOrder fields are boxed, so each can be null,
 * and unboxing a null one, as in if (getSelect()), throws NullPointerException. sortOrder and
 * sellerKey have getters but no setters, so only code that writes fields directly, such as
 * reflection, can fill them.
 */
package com.telvaria.goldspot.android.rest.response;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class MobileMatchingSelect {
    private String code;
    private String productName;
    private String dueDate;
    /**
     * Price, qty and total are strings, so any arithmetic needs parsing first, and sorting them as
     * text puts "10" before "9".
     */
    private String price;
    private String qty;
    private String qtyUnit;
    private String total;
    private String overdue;
    private Boolean select;
    private Integer index;
    private Integer sortOrder;
    private String sellerKey;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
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

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public Boolean getSelect() {
        return select;
    }

    public void setSelect(Boolean select) {
        this.select = select;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getSellerKey() {
        return sellerKey;
    }

    @Override
    public String toString() {
        // Prints every field by reflection under the simple class name, nulls included.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

/*
 * Holds one product group's type, its group-level sell and buy prices, and a growable list of
 * per-product prices filled through addProductPrice. Both constructors start with an empty list,
 * so adding works right after construction. The list is shared by reference through its getter and
 * setter rather than copied.
 */
package com.telvaria.goldspot.android.model;

import java.util.ArrayList;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ProductGroupItems {
    private ProductType groupName;
    private double sellPrice;
    private double buyPrice;
    private ArrayList<ProductPrice> productPriceList;

    /**
     * Leaves groupName null and both prices at 0.0 until the setters are called.
     */
    public ProductGroupItems(){
        this.productPriceList = new ArrayList<ProductPrice>();
    }

    public ProductGroupItems(ProductType groupName, double sellPrice, double buyPrice) {
        this.groupName = groupName;
        this.sellPrice = sellPrice;
        this.buyPrice = buyPrice;
        this.productPriceList = new ArrayList<ProductPrice>();
    }


    public ProductType getGroupName() {
        return groupName;
    }

    public void setGroupName(ProductType groupName) {
        this.groupName = groupName;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    /**
     * Returns the held list itself, so changes the caller makes to it show up in this object.
     */
    public ArrayList<ProductPrice> getProductPriceList() {
        return productPriceList;
    }

    /**
     * Stores the given list as is; later addProductPrice calls append to the caller's list.
     */
    public void setProductPriceList(ArrayList<ProductPrice> productPriceList) {
        this.productPriceList = productPriceList;
    }

    public void addProductPrice(ProductPrice price){
        productPriceList.add(price);
    }

    @Override
	public String toString() {
		// Each list element is printed through its own toString inside the list's bracketed form.
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("groupName", groupName).append(
                "sellPrice", sellPrice).append("buyPrice", buyPrice).append("productPriceList",
                productPriceList).toString();
	}
}

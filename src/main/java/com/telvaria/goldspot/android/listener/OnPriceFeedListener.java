/*
 * Pushes a batch of ProductPrice updates to the listener as one list.
 */
package com.telvaria.goldspot.android.listener;

import com.telvaria.goldspot.android.model.ProductPrice;

import java.util.List;

public interface OnPriceFeedListener {
    void OnPricePush(List<ProductPrice> productPriceList);
}

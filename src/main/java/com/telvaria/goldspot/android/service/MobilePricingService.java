/*
 * Supplies AbstractSocketService with the price feed URL and the mapping from each frame to a
 * broadcast intent.
 */
package com.telvaria.goldspot.android.service;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.model.ProductPrice;

import java.util.ArrayList;

/** Live prices of the customer's grade: each frame is a JSON array of ProductPrice. */
public class MobilePricingService extends AbstractSocketService {

    @Override
    protected String getSocketURL(Intent intent) {
        GoldSpotCache cache = GoldSpotCache.getInstance();
        // The start extras are used when present; after a system restart the intent is null and
        // the cache supplies both parts, so a FeedURI of f with grade A gives f/A.
        return intent != null ? intent.getStringExtra("FeedURI") + "/" + intent.getStringExtra("Grade")
                : cache.getFeedURI() + "/" + cache.getGrade();
    }

    @Override
    protected Intent createBroadcast(String frame) {
        // The TypeToken keeps the element type, so Gson builds ProductPrice objects rather than
        // maps. ArrayList is Serializable, which putExtra needs here.
        ArrayList<ProductPrice> prices = gson.fromJson(frame, new TypeToken<ArrayList<ProductPrice>>() {}.getType());
        return new Intent("com.telvaria.goldspot.android.service.FEED_UPDATE").putExtra("feed_update", prices);
    }
}

/*
 * Callback that hands a tapped PortfolioDetail to the registered listener.
 */
package com.telvaria.goldspot.android.listener;

import com.telvaria.goldspot.android.model.PortfolioDetail;

public interface ItemClickListener {
    void onItemClickListener(PortfolioDetail portfolio);
}

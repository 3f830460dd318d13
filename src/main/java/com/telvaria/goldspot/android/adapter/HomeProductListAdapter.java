/*
 * Fills a reused row view for each HomeProduct in the product list. getView sets the colour bar,
 * the name and the formatted buy and sell prices, tints each price by the sign of its change
 * through priceMark, and shows at most one state label. The adapter needs a GoldSpotMainActivity
 * as its context and keeps it for colour lookups.
 */
package com.telvaria.goldspot.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity;
import com.telvaria.goldspot.android.model.HomeProduct;
import com.telvaria.goldspot.android.utils.AppUtil;

import java.util.List;

/**
 * Home product list: one row per product with its colour, live buy and sell prices, up/down marks and state.
 */
public class HomeProductListAdapter extends ArrayAdapter<HomeProduct> {

    private GoldSpotMainActivity activity;

    public HomeProductListAdapter(Context context, int resId, List<HomeProduct> list) {
        super(context, resId, list);
        // Any other kind of context throws ClassCastException here.
        activity = (GoldSpotMainActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_product_row, parent, false);
        }
        HomeProduct homeProduct = getItem(position);

        // Color.parseColor throws IllegalArgumentException unless the looked-up string is a colour
        // it accepts, such as #RRGGBB.
        convertView.findViewById(R.id.productColor).setBackgroundColor(
                Color.parseColor(AppUtil.getColorFromString(homeProduct.getProduct().getProductColor(), activity)));
        ((TextView) convertView.findViewById(R.id.productName)).setText(homeProduct.getProduct().getName());

        TextView buyView = convertView.findViewById(R.id.buyPrice);
        buyView.setText(AppUtil.doubleToStr(homeProduct.getBuyPrice()));
        AppUtil.changeTVBackground(buyView, priceMark(homeProduct.getBuyPriceDiff()));

        TextView sellView = convertView.findViewById(R.id.sellPrice);
        sellView.setText(AppUtil.doubleToStr(homeProduct.getSellPrice()));
        AppUtil.changeTVBackground(sellView, priceMark(homeProduct.getSellPriceDiff()));

        TextView stateView = convertView.findViewById(R.id.productState);
        // Rows are reused, so the label is made visible again before the state is checked. A
        // closed product takes priority over updating, and updating over view-only. With none of
        // these states set, the label is removed from the layout.
        stateView.setVisibility(View.VISIBLE);
        if (homeProduct.isSystemClose()) {
            stateView.setText(R.string.lbl_product_closed);
        } else if (homeProduct.isSystemUpdate()) {
            stateView.setText(R.string.lbl_product_updating);
        } else if (homeProduct.isView()) {
            stateView.setText(R.string.lbl_product_view_only);
        } else {
            stateView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Maps the sign of a price change to a background: 1.5 gives the up drawable, -0.2 the down
     * one, and 0 the unchanged one.
     */
    private int priceMark(double diff) {
        if (diff > 0) {
            return R.drawable.bg_price_up;
        } else if (diff < 0) {
            return R.drawable.bg_price_down;
        }
        return R.drawable.bg_price_same;
    }
}

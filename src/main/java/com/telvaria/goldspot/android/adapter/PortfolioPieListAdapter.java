/*
 * Fills a legend list for a portfolio pie chart, where each row pairs a colored swatch with a
 * product name drawn in that same color, reusing recycled rows through a tagged holder.
 */
package com.telvaria.goldspot.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.model.PortfolioPieColor;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.util.List;

public class PortfolioPieListAdapter extends ArrayAdapter<PortfolioPieColor> {

    private static String TAG = "GOLDSPOT-PIE-ADP";
    Resources res = null;

    /**
     * The layout id goes to the superclass, but getView always inflates portfolio_pie_text.
     */
    public PortfolioPieListAdapter(Context context, int resId, List<PortfolioPieColor> items) {
        super(context, resId, items);
        res = context.getResources();
        LogUtil.debug(TAG, "Constructor");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LogUtil.debug(TAG, "Get View: {}", position);

        PortfolioColorHolder portfolioHolder;
        if (convertView == null) {
            // Inflation happens only for a null convertView; recycled rows reuse the tagged
            // holder.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.portfolio_pie_text, parent, false);
            portfolioHolder = new PortfolioColorHolder();
            portfolioHolder.colorView = convertView.findViewById(R.id.port_product_color);
            portfolioHolder.productText = convertView.findViewById(R.id.port_product_name);
            convertView.setTag(portfolioHolder);
        } else {
            portfolioHolder = (PortfolioColorHolder) convertView.getTag();
        }

        PortfolioPieColor pieColor = getItem(position);
        // The one color code serves as both the swatch background and the name's text color, so
        // the two always match.
        portfolioHolder.colorView.setBackgroundColor(pieColor.getColorCode());
        portfolioHolder.productText.setText(pieColor.getName());
        portfolioHolder.productText.setTextColor(pieColor.getColorCode());

        return convertView;
    }

    /**
     * Cached swatch and label views for one legend row.
     */
    static class PortfolioColorHolder {
        View colorView;
        TextView productText;
    }

}

/*
 * Supplies one text row per product setting for an Android list or spinner; each row is a recycled
 * or newly inflated TextView showing the product's name.
 */
package com.telvaria.goldspot.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.model.MobileProductSetting;

import java.util.List;

public class PriceAlertProductAdapter extends ArrayAdapter<MobileProductSetting> {

    Resources resources;

    public PriceAlertProductAdapter(Context context, int resource, List<MobileProductSetting> items) {
        super(context, resource, items);
        resources = context.getResources();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
         if(convertView == null ){
             // Inflating only when no view is passed in reuses recycled rows; giving the parent
             // with attachToRoot false applies its layout params but leaves attaching the row to
             // the list.
             convertView = LayoutInflater.from(getContext()).inflate(R.layout.price_alert_product_item, parent, false);
         }
        MobileProductSetting product = getItem(position);
        // This cast requires the root of price_alert_product_item to be a TextView itself, not a
        // layout containing one.
        TextView productView = (TextView) convertView;
        productView.setText(product.getName());

        return convertView;
    }
}

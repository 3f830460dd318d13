/*
 * Lists price alerts with their currency symbol, formatted price, buy/sell side and product name,
 * plus a delete control on each row. The adapter and its ArrayAdapter superclass share the one
 * list passed in, so the removal in deletePriceAlert changes the rows shown once
 * notifyDataSetChanged runs. A delete tap removes nothing by itself; it hands the alert to the
 * listener given at construction.
 */
package com.telvaria.goldspot.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.listener.OnPADeleteListener;
import com.telvaria.goldspot.android.model.MobilePriceAlert;
import com.telvaria.goldspot.android.model.OrderAction;
import com.telvaria.goldspot.android.utils.AppUtil;

import java.math.BigDecimal;
import java.util.List;

public class PriceAlertListAdapter extends ArrayAdapter<MobilePriceAlert>  {

    private static String TAG = "PRICE_ALERT_ADT";
    private GoldSpotCache cache;
    private List<MobilePriceAlert> items;
    private OnPADeleteListener deleteListener;
    private Resources resources;
    private Context context;

    public PriceAlertListAdapter(Context context, int resId, List<MobilePriceAlert> list,
                                 OnPADeleteListener deleteListener) {
        super(context, resId, list);
        // The same list object is handed to the superclass, so getView reads from it and removals
        // here change getCount.
        items = list;
        cache = GoldSpotCache.getInstance();
        this.deleteListener = deleteListener;
        resources = context.getResources();
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceAlertItemHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.price_alert_item, parent, false);
            holder = new PriceAlertItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PriceAlertItemHolder) convertView.getTag();
        }

        final MobilePriceAlert mobilePriceAlert = items.get(position);
        holder.unitView.setText(mobilePriceAlert.getCurrencySymbol());
        // The price string is converted by AppUtil.strToBigDecimal and shown with grouping and two
        // decimals, e.g. 1234.5 as "1,234.50" in an English locale.
        BigDecimal price = AppUtil.strToBigDecimal(mobilePriceAlert.getPrice());
        holder.priceView.setText(String.format("%1$,.2f", price.doubleValue()));
        // Only the BUY type gets the B label and the buy color; any other type, including null,
        // shows S in the sell color.
        if(OrderAction.BUY.getType().equals(mobilePriceAlert.getType())) {
            holder.sideView.setText(R.string.lbl_B);
            holder.sideView.setTextColor(ContextCompat.getColor(context, R.color.text_buy));
        } else {
            holder.sideView.setText(R.string.lbl_S);
            holder.sideView.setTextColor(ContextCompat.getColor(context, R.color.text_sell));
        }
        holder.productView.setText(mobilePriceAlert.getProductName());

        // Reset on every bind, so a recycled row's delete button refers to its current alert.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onDelete(mobilePriceAlert);
            }
        });

        return convertView;
    }




    /**
     * Searches the list in order and removes the first alert whose id equals the given one; with
     * duplicate ids, only the first is removed.
     */
    public void deletePriceAlert(MobilePriceAlert mobilePriceAlert) {
        int index = 0;
        // If no id matches, the loop ends with index equal to the list size.
        for (; index < items.size(); index++) {
            if (items.get(index).getId().equals(mobilePriceAlert.getId()))
                break;
        }

        // nothing to remove when the alert is not in the list
        if (index < items.size()) {
            items.remove(index);
        }
        // Runs even when nothing was removed, in which case the same rows are simply redrawn.
        notifyDataSetChanged();
    }

    /**
     * Looks up every row view once at inflation; deleteLayout and deleteView are public, and the
     * other fields are package-private.
     */
    public class PriceAlertItemHolder {
        View rootView;
        TextView unitView;
        TextView priceView;
        TextView sideView;
        TextView productView;
        public RelativeLayout deleteLayout;
        public TextView deleteView;

        PriceAlertItemHolder(View view) {
            rootView 	= view;
            unitView 	= view.findViewById(R.id.priceListUnit);
            priceView 	= view.findViewById(R.id.priceListAlert);
            sideView	= view.findViewById(R.id.priceListSide);
            productView = view.findViewById(R.id.priceListProduct);
            deleteLayout = view.findViewById(R.id.pdDeleteLayout);
            deleteView	= view.findViewById(R.id.pdDeleteId);
        }
    }
}

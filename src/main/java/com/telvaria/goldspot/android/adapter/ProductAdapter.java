/*
 * Backs a drag-to-reorder list of product settings. The list passed in becomes the adapter's item
 * list. Each row shows a product name and a grab handle drawn in the cached icon font. Stable ids
 * taken from product codes let the list follow items while they move, and the row holder sizes its
 * text from a dimension resource.
 */
package com.telvaria.goldspot.android.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.model.MobileProductSetting;
import com.telvaria.goldspot.android.utils.LogUtil;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.List;

public class ProductAdapter extends DragItemAdapter<MobileProductSetting, ProductAdapter.ViewHolder> {
    private GoldSpotCache cache = null;
    private String TAG = "ProductAdapter";
    private Resources resources;

    public ProductAdapter(Resources resources, List<MobileProductSetting> productList, boolean dragOnLongPress) {
        super(dragOnLongPress);
        setItemList(productList);
        // Stable ids require getItemId to give an item the same value after it is reordered, and
        // the product code supplies that.
        setHasStableIds(true);
        cache = GoldSpotCache.getInstance();
        this.resources = resources;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_product_setting_item, parent, false);
        return new ViewHolder(v, R.id.grapId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MobileProductSetting productSetting = mItemList.get(position);
        holder.productView.setText(productSetting.getName());
        holder.grabView.setTypeface(cache.getAwesomeFont());
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public long getItemId(int position) {
        // Each code must be a decimal string within long range, so "12" gives id 12; a non-numeric
        // code makes Long.parseLong throw NumberFormatException, and items sharing a code would
        // share an id.
        return Long.parseLong(mItemList.get(position).getCode());
    }

    @Override
    public String getSortedValue(int position) {
        // Position -1 and any position past the end return null instead of raising
        // IndexOutOfBoundsException.
        if (position == -1) {
            LogUtil.debug(TAG, "pos = -1");
            return null;
        }

        if (position >= mItemList.size()) {
            LogUtil.debug(TAG, "size is over");
            return null;
        }

        return mItemList.get(position).getName();
    }

    /**
     * Non-static so its constructor can read the enclosing adapter's resources field.
     */
    public class ViewHolder extends DragItemAdapter.ViewHolder {
        TextView productView;
        TextView grabView;

        public ViewHolder(final View itemView, int handleResId) {
            super(itemView, handleResId);
            productView = itemView.findViewById(R.id.productText);
            float fontSize = resources.getDimension(R.dimen.H3_fontsize);
            // Text shrinks to fit, from the H3 size down to 3 px in 2 px steps; the float size is
            // truncated to int, so 20.6 px gives a maximum of 20.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(productView,3,(int)fontSize,2,TypedValue.COMPLEX_UNIT_PX);

            grabView = itemView.findViewById(R.id.grapId);
        }
    }
}

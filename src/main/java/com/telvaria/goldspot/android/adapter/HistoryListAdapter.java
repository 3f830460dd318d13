/*
 * Feeds a RecyclerView with trade history rows, where a null entry in the list stands for a
 * loading row with a progress bar. getItemViewType picks the layout for each position,
 * onCreateViewHolder inflates it and hooks item rows to this adapter's click handler, and
 * onBindViewHolder fills item rows from the matching MobileTradeHistory. A click on an item row
 * passes that row view to the owning fragment's onItemClick. The list is kept by reference in a
 * public field rather than copied.
 */
package com.telvaria.goldspot.android.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvaria.goldspot.android.GoldSpotCache;
import com.telvaria.goldspot.android.R;
import com.telvaria.goldspot.android.fragments.HistoryListFragment;
import com.telvaria.goldspot.android.model.MobileTradeHistory;
import com.telvaria.goldspot.android.model.OrderAction;
import com.telvaria.goldspot.android.utils.AppUtil;
import com.telvaria.goldspot.android.utils.LogUtil;

import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final String TAG = "HistoryListAdapter";
    /**
     * Null entries are loading placeholders rather than trades; a null list shows no rows.
     */
    public List<MobileTradeHistory> mItemList;
    private Context context;
    private GoldSpotCache cache;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private HistoryListFragment historyListFragment;

    public HistoryListAdapter(List<MobileTradeHistory> array, Context ctx, HistoryListFragment historyListFragment) {
        super();
        mItemList = array;
        context = ctx;
        cache = GoldSpotCache.getInstance();
        this.historyListFragment = historyListFragment;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View row = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.history_list_item, parent, false);
            // The listener is attached once per inflated view and survives recycling; the click
            // hands over only the view, not a position.
            row.setOnClickListener(this);
            return new HistoryListItem(row);
        } else {
            View row = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_loading, parent, false);
            return new LoadingViewHolder(row);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryListItem) {
            populateItemRows((HistoryListItem) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return null == mItemList ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A list of [trade, trade, null] shows two history rows followed by one loading row.
        return mItemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug(TAG, "click");
        historyListFragment.onItemClick(v);
    }

    private class HistoryListItem extends RecyclerView.ViewHolder {

        TextView product;
        TextView orderDate;
        TextView orderAction;
        TextView payStatus;
        TextView moreView;

        public HistoryListItem(View itemView) {
            super(itemView);
            product = itemView.findViewById(R.id.his_list_product);
            orderDate = itemView.findViewById(R.id.his_list_order_date);
            orderAction = itemView.findViewById(R.id.order_action);
            payStatus = itemView.findViewById(R.id.his_list_pay_status);
            moreView = itemView.findViewById(R.id.nextButton);
            // The arrow text is drawn with the cached icon font.
            moreView.setTypeface(cache.getAwesomeFont());
        }
    }

    private void populateItemRows(HistoryListItem itemRows, int position) {
        MobileTradeHistory order = mItemList.get(position);
        OrderAction orderAction = OrderAction.lookup(order.getTradeSide());
        // mutate() gives this row its own drawable instance, so changing its color does not
        // recolor other rows that share the same background resource.
        GradientDrawable bgShape = (GradientDrawable) itemRows.orderAction.getBackground().mutate();
        // Payment status Y (paid) or P (partial) sets color and label first; any other value falls
        // back to the match and approve status.
        if ("Y".equals(order.getPaymentStatus())) {
            bgShape.setColor(ContextCompat.getColor(context, R.color.history_status_paid));
            itemRows.payStatus.setText(R.string.lbl_payment_paid);
        } else if ("P".equals(order.getPaymentStatus())) {
            bgShape.setColor(ContextCompat.getColor(context, R.color.history_status_partial));
            itemRows.payStatus.setText(R.string.lbl_payment_partial);
        } else {
            // Matched and approved trades are colored by side, BUY or SELL; anything not both
            // matched and approved gets the unmatched color.
            if ("M".equals(order.getMatchStatus()) && "A".equals(order.getApproveStatus())) {
                if (OrderAction.BUY == orderAction) {
                    bgShape.setColor(ContextCompat.getColor(context, R.color.history_status_buy));
                } else if (OrderAction.SELL == orderAction) {
                    bgShape.setColor(ContextCompat.getColor(context, R.color.history_status_sell));
                }
            } else {
                bgShape.setColor(ContextCompat.getColor(context, R.color.history_status_unmatch));
            }

            // The label is cleared when empty so a recycled row does not keep an earlier order's
            // text.
            if (!AppUtil.isEmpty(order.getGroupOrderStatus())) {
                itemRows.payStatus.setText(order.getGroupOrderStatus());
            } else {
                itemRows.payStatus.setText("");
            }
        }
        // The action label is found by resource name, lbl_ plus the side value, and the row then
        // reads as "<action> <product> @<price>".
        int resId = AppUtil.getResId("lbl_".concat(orderAction.getSide()), R.string.class);
        String actionStr = context.getString(resId);
        String product = order.getProductName();
        String price = order.getPrice();
        itemRows.product.setText(actionStr.concat(" ").concat(product).concat(" @").concat(price));
        String date = order.getOrderDate();
        itemRows.orderDate.setText(date);
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        // Nothing to bind
    }

    /**
     * Holds the progress bar of the loading layout; nothing in it is bound per position.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}

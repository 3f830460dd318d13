// Stand-in for DragItemAdapter of the draglistview fork the app was built with (the served 1.7.3 lacks getSortedValue
// and TableView): a RecyclerView adapter over mItemList whose rows carry a handle; touching the handle (or long-pressing
// it, with dragOnLongPress) starts a platform drag that a TableView column takes on drop.
package com.woxthebox.draglistview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mItemList;
    private final boolean mDragOnLongPress;

    public DragItemAdapter(boolean dragOnLongPress) {
        mDragOnLongPress = dragOnLongPress;
    }

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return mItemList;
    }

    /** The value a sorted TableView column orders its rows by. */
    public abstract String getSortedValue(int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.mDragOnLongPress = mDragOnLongPress;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View mGrabView;
        boolean mDragOnLongPress;

        public ViewHolder(View itemView, int handleResId) {
            super(itemView);
            mGrabView = itemView.findViewById(handleResId);
            mGrabView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mDragOnLongPress && startDrag();
                }
            });
            mGrabView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !mDragOnLongPress && event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag();
                }
            });
        }

        private boolean startDrag() {
            return itemView.startDragAndDrop(null, new View.DragShadowBuilder(itemView), this, 0);
        }
    }
}

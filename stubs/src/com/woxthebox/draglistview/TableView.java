// Stand-in for TableView of the draglistview fork the app was built with (not in the served draglistview): a row of
// columns, each a RecyclerView over a DragItemAdapter. A row dragged by its handle and dropped on a column moves there
// (moveItem does the same from code); a column added as sorted keeps its rows ordered by the adapter's getSortedValue.
package com.woxthebox.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableView extends LinearLayout {

    private final List<RecyclerView> mColumns = new ArrayList<>();
    private final List<Boolean> mSorted = new ArrayList<>();

    public TableView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /** The columns share out the table's width evenly beyond (or below) the widths they are added with. */
    public void setNumsColumn(int numsColumn) {
        setWeightSum(numsColumn);
    }

    public void addColumn(final DragItemAdapter adapter, boolean hasFixedItemSize, boolean sorted, int width) {
        final RecyclerView column = new RecyclerView(getContext());
        column.setLayoutManager(new LinearLayoutManager(getContext()));
        column.setHasFixedSize(hasFixedItemSize);
        if (sorted) {
            sort(adapter);
        }
        column.setAdapter(adapter);
        column.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (!(event.getLocalState() instanceof DragItemAdapter.ViewHolder)) {
                    return false;
                }
                if (event.getAction() != DragEvent.ACTION_DROP) {
                    return true;
                }
                DragItemAdapter.ViewHolder holder = (DragItemAdapter.ViewHolder) event.getLocalState();
                View target = column.findChildViewUnder(event.getX(), event.getY());
                return moveItem(mColumns.indexOf(holder.itemView.getParent()), holder.getAdapterPosition(), mColumns.indexOf(column),
                        target == null ? adapter.getItemCount() : column.getChildAdapterPosition(target));
            }
        });
        mColumns.add(column);
        mSorted.add(sorted);
        addView(column, new LayoutParams(width, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Moves the row at fromRow of column fromColumn to row toRow of column toColumn (columns count from 0 in the order
     * they were added); a sorted column puts it where its sorted value belongs instead. Returns whether a row moved.
     */
    @SuppressWarnings("unchecked")
    public boolean moveItem(int fromColumn, int fromRow, int toColumn, int toRow) {
        DragItemAdapter from = (DragItemAdapter) mColumns.get(fromColumn).getAdapter();
        DragItemAdapter to = (DragItemAdapter) mColumns.get(toColumn).getAdapter();
        if (fromRow < 0 || fromRow >= from.getItemCount() || (from == to && mSorted.get(toColumn))) {
            return false;
        }
        Object item = from.mItemList.remove(fromRow);
        to.mItemList.add(Math.max(0, Math.min(toRow, to.mItemList.size())), item);
        if (mSorted.get(toColumn)) {
            sort(to);
        }
        from.notifyDataSetChanged();
        to.notifyDataSetChanged();
        return true;
    }

    private static void sort(DragItemAdapter adapter) {
        for (int i = 1; i < adapter.getItemCount(); i++) {
            for (int j = i; j > 0 && adapter.getSortedValue(j - 1).compareToIgnoreCase(adapter.getSortedValue(j)) > 0; j--) {
                Collections.swap(adapter.mItemList, j - 1, j);
            }
        }
    }
}

/*
 * Binds one matching-order card. The order-select object's code, product name, due date, overdue
 * text, price, total, and quantity with unit go into text views, and a handle object becomes the
 * card's click listener. Each setter records which input changed as a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits and updates only the views
 * that depend on the changed input. Bit 0x1 is the order select, 0x2 the handle, and 0x4 refreshes
 * everything.
 */
package com.telvaria.goldspot.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.BR;
import com.telvaria.goldspot.android.R;

public class MatchingOrderAdapterBindingImpl extends MatchingOrderAdapterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no binding expression sit at fixed slots 8 and 9 of the ten-slot
        // bindings array; slots 0 to 7 hold the bound views passed to the superclass constructor
        // below.
        sViewsWithIds.put(R.id.layout_header, 8);
        sViewsWithIds.put(R.id.detail_layout, 9);
    }

    /**
     * Created on the first bind that has a non-null handle and reused afterwards; later binds only
     * replace its target handle.
     */
    @Nullable
    private OnClickListenerImpl mHandleOnClickAndroidViewViewOnClickListener;

    // long is 64 bits, so the absolute maximum number of properties is 64
    private long mDirtyFlags = -1L;

    public MatchingOrderAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MatchingOrderAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches; there are none, which is
        // why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Clearing the tags removes the binding markers that mapBindings read, so the views keep
        // no leftover tag values.
        this.amount.setTag(null);
        this.cardView.setTag(null);
        this.dueDate.setTag(null);
        this.orderNumber.setTag(null);
        this.overDue.setTag(null);
        this.price.setTag(null);
        this.product.setTag(null);
        this.total.setTag(null);
        setRootTag(root);
        // Marks every binding dirty so the first frame shows the current variable values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: 0x4 alone passes both the 0x5 and 0x6 masks in
                // executeBindings, so every view is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for variable ids this layout does not declare, so the caller can tell the
        // value was ignored.
        boolean variableSet = true;
        if (BR.orderSelect == variableId) {
            setOrderSelect((com.telvaria.goldspot.android.rest.response.MobileMatchingSelect) variable);
        }
        else if (BR.handle == variableId) {
            setHandle((com.telvaria.goldspot.android.adapter.MatchingOrderAdapter.MatchingOrderAdapterHandle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrderSelect(@Nullable com.telvaria.goldspot.android.rest.response.MobileMatchingSelect OrderSelect) {
        this.mOrderSelect = OrderSelect;
        synchronized(this) {
            // The bit is set under the lock shared with executeBindings, so a bit raised during a
            // pass is not lost when that pass clears the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.orderSelect);
        super.requestRebind();
    }
    public void setHandle(@Nullable com.telvaria.goldspot.android.adapter.MatchingOrderAdapter.MatchingOrderAdapterHandle Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen together under the lock, so setters running after
            // this point raise bits for the next pass, not this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telvaria.goldspot.android.rest.response.MobileMatchingSelect orderSelect = mOrderSelect;
        java.lang.String orderSelectCode = null;
        java.lang.String orderSelectTotal = null;
        java.lang.String orderSelectProductName = null;
        java.lang.String orderSelectQtyUnit = null;
        com.telvaria.goldspot.android.adapter.MatchingOrderAdapter.MatchingOrderAdapterHandle handle = mHandle;
        java.lang.String amountQty = null;
        androidx.cardview.widget.CardView.OnClickListener handleOnClickAndroidViewViewOnClickListener = null;
        java.lang.String orderSelectDueDate = null;
        java.lang.String orderSelectOverdue = null;
        java.lang.String orderSelectPrice = null;

        // 0x5 matches a new order select (0x1) or a full refresh (0x4); for example, flags of 0x2
        // from a handle change alone skip all text work.
        if ((dirtyFlags & 0x5L) != 0) {

                java.lang.String orderSelectQty = null;

                if (orderSelect != null) {
                    // read orderSelect.code
                    orderSelectCode = orderSelect.getCode();
                    // read orderSelect.productName
                    orderSelectProductName = orderSelect.getProductName();
                    // read orderSelect.overdue
                    orderSelectOverdue = orderSelect.getOverdue();
                    // read orderSelect.total
                    orderSelectTotal = orderSelect.getTotal();
                    // read orderSelect.qty
                    orderSelectQty = orderSelect.getQty();
                    // read orderSelect.dueDate
                    orderSelectDueDate = orderSelect.getDueDate();
                    // read orderSelect.price
                    orderSelectPrice = orderSelect.getPrice();
                    // read orderSelect.qtyUnit
                    orderSelectQtyUnit = orderSelect.getQtyUnit();
                }

                // read (orderSelect.qty + " ") + (orderSelect.qtyUnit)
                amountQty = (orderSelectQty) + (" ");
                // Quantity and unit are joined by one space, so qty "2" and unit "kg" give "2 kg".
                amountQty = (amountQty) + (orderSelectQtyUnit);
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null handle leaves the listener variable null, so the card's click listener is
                // cleared.
                if (handle != null) {
                    // read handle::onClick
                    handleOnClickAndroidViewViewOnClickListener = (((mHandleOnClickAndroidViewViewOnClickListener == null) ? (mHandleOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleOnClickAndroidViewViewOnClickListener).setValue(handle));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amount, amountQty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dueDate, orderSelectDueDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNumber, orderSelectCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.overDue, orderSelectOverdue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, orderSelectPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.product, orderSelectProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.total, orderSelectTotal);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.cardView.setOnClickListener(handleOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.telvaria.goldspot.android.adapter.MatchingOrderAdapter.MatchingOrderAdapterHandle value;
        /**
         * Returns null for a null handle so the caller installs no listener; otherwise it returns
         * this same instance with the new target.
         */
        public OnClickListenerImpl setValue(com.telvaria.goldspot.android.adapter.MatchingOrderAdapter.MatchingOrderAdapterHandle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The handle here is non-null, because executeBindings calls setValue only with a
            // non-null handle.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): orderSelect
        flag 1 (0x2L): handle
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Binds a layout to a selected-order model and a handler object. The constructor maps the view
 * tree into an array, hands the typed views to the superclass, clears their tags and marks
 * everything dirty. Each setter stores its value, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the affected
 * parts: three text labels when the order changes, six click listeners when the handler changes.
 * Each listener wrapper is created once, reused, and forwards clicks to one handler method.
 */
package com.telvaria.goldspot.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.BR;
import com.telvaria.goldspot.android.R;

public class MoreOrderMatchingBindingImpl extends MoreOrderMatchingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have ids but no bound expression to slots 10–14 of the bindings array,
        // after the slots 0–9 used by bound views; mapBindings uses this table to place them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pa_order_type, 10);
        sViewsWithIds.put(R.id.msg_view, 11);
        sViewsWithIds.put(R.id.order_sell_select, 12);
        sViewsWithIds.put(R.id.order_buy_select, 13);
        sViewsWithIds.put(R.id.payment_type, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows the "SE: " sell-quantity text; executeBindings writes sumQtySellText here.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Shows the "BU: " buy-quantity text.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    // variables
    private OnClickListenerImpl1 mHandleOnBackAndroidViewViewOnClickListener;
    /**
     * Each listener field stays null until the first rebind with a non-null handler, then the same
     * instance is kept and re-pointed at whichever handler is current.
     */
    private OnClickListenerImpl5 mHandleOnClickBankTransferAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHandleOnClickBuyTabAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHandleOnClickMyPortfolioAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHandleOnClickSellTabAndroidViewViewOnClickListener;
    private OnClickListenerImpl mHandleOnSubmitFormAndroidViewViewOnClickListener;

    public MoreOrderMatchingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots cover the indices 0–14 used by the private constructor's casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private MoreOrderMatchingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields; slot 0 is the selected order, registered
        // in setSelectedOrder.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.RadioGroup) bindings[10]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[2]
            , (android.widget.RadioGroup) bindings[14]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[6]
            , (com.telvaria.goldspot.android.views.ResizableButton) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        // The tags were only needed by mapBindings to find each view's slot; clearing them leaves
        // the tag free for other uses.
        this.matchingOrderBack.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.paOrderTypeBuy.setTag(null);
        this.paOrderTypeSell.setTag(null);
        this.paymentTypeBank.setTag(null);
        this.paymentTypePort.setTag(null);
        this.submitMatching.setTag(null);
        this.totalPrice.setTag(null);
        setRootTag(root);
        // Sets flag 3, which both masks in executeBindings include, so the first pass writes texts
        // and listeners even if no variable was set; with a null order the labels read "SE: null",
        // "BU: null" and "Total: null".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough because flag 3 alone selects every part
                // of executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some part still has to be written to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare, so the caller can tell the variable
        // was not taken.
        boolean variableSet = true;
        if (BR.selectedOrder == variableId) {
            setSelectedOrder((com.telvaria.goldspot.android.model.MatchingSelectedOrder) variable);
        }
        else if (BR.goldspotActivity == variableId) {
            setGoldspotActivity((com.telvaria.goldspot.android.activities.GoldSpotMainActivity) variable);
        }
        else if (BR.handle == variableId) {
            setHandle((com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSelectedOrder(@Nullable com.telvaria.goldspot.android.model.MatchingSelectedOrder SelectedOrder) {
        // Moves the change observer in local slot 0 from the previous order to this one, so later
        // changes inside the order reach onFieldChange with localFieldId 0.
        updateRegistration(0, SelectedOrder);
        this.mSelectedOrder = SelectedOrder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.selectedOrder);
        super.requestRebind();
    }
    public void setGoldspotActivity(@Nullable com.telvaria.goldspot.android.activities.GoldSpotMainActivity GoldspotActivity) {
        // Only stores the activity: no dirty bit is set, no rebind is requested, and
        // executeBindings never reads it, so flag 1 is never raised.
        this.mGoldspotActivity = GoldspotActivity;
    }
    public void setHandle(@Nullable com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers Handle) {
        this.mHandle = Handle;
        synchronized(this) {
            // Flag 2 selects the listener part of executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, so any other id returns false and causes no
                // rebind.
                return onChangeSelectedOrder((com.telvaria.goldspot.android.model.MatchingSelectedOrder) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSelectedOrder(com.telvaria.goldspot.android.model.MatchingSelectedOrder SelectedOrder, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the whole-object change; a change reported for a single property
            // returns false here and does not mark the order dirty.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags inside one lock means a setter running during this pass
        // sets bits for the next pass instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sumQtySellText = null;
        com.telvaria.goldspot.android.model.MatchingSelectedOrder selectedOrder = mSelectedOrder;
        com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers handle = mHandle;
        java.lang.String sumQtyBuyText = null;
        OnClickListenerImpl1 handleOnBackListener = null;
        java.lang.String totalPriceText = null;
        OnClickListenerImpl4 handleOnClickSellTabListener = null;
        java.math.BigDecimal sumQtySell = null;
        OnClickListenerImpl5 handleOnClickBankTransferListener = null;
        java.math.BigDecimal sumQtyBuy = null;
        java.lang.String displayPrice = null;
        OnClickListenerImpl2 handleOnClickBuyTabListener = null;
        OnClickListenerImpl3 handleOnClickMyPortfolioListener = null;
        OnClickListenerImpl handleOnSubmitFormListener = null;

        // 0x9 is flag 0 (order replaced or changed) or flag 3 (invalidateAll).
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null order the three values stay null, and string concatenation turns
                // them into text such as "BU: null"; with a sumQtyBuy of 2.50 the label becomes
                // "BU: 2.50".
                if (selectedOrder != null) {
                    // read selectedOrder.displayPrice
                    displayPrice = selectedOrder.getDisplayPrice();
                    // read selectedOrder.sumQtyBuy
                    sumQtyBuy = selectedOrder.getSumQtyBuy();
                    // read selectedOrder.sumQtySell
                    sumQtySell = selectedOrder.getSumQtySell();
                }


                // read ("BU: " + selectedOrder.sumQtyBuy)
                sumQtyBuyText = ("BU: " + sumQtyBuy);
                // read ("SE: " + selectedOrder.sumQtySell)
                sumQtySellText = ("SE: " + sumQtySell);
                // read ("Total: " + selectedOrder.displayPrice)
                totalPriceText = ("Total: " + displayPrice);
        }
        // 0xc is flag 2 (handler replaced) or flag 3 (invalidateAll).
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null handler every listener local stays null, so the views below lose
                // their click listeners.
                if (handle != null) {
                    // read handle::onBack
                    handleOnBackListener = (((mHandleOnBackAndroidViewViewOnClickListener == null) ? (mHandleOnBackAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandleOnBackAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::onClickBankTransfer
                    handleOnClickBankTransferListener = (((mHandleOnClickBankTransferAndroidViewViewOnClickListener == null) ? (mHandleOnClickBankTransferAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mHandleOnClickBankTransferAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::onClickBuyTab
                    handleOnClickBuyTabListener = (((mHandleOnClickBuyTabAndroidViewViewOnClickListener == null) ? (mHandleOnClickBuyTabAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHandleOnClickBuyTabAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::onClickMyPortfolio
                    handleOnClickMyPortfolioListener = (((mHandleOnClickMyPortfolioAndroidViewViewOnClickListener == null) ? (mHandleOnClickMyPortfolioAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mHandleOnClickMyPortfolioAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::onClickSellTab
                    handleOnClickSellTabListener = (((mHandleOnClickSellTabAndroidViewViewOnClickListener == null) ? (mHandleOnClickSellTabAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mHandleOnClickSellTabAndroidViewViewOnClickListener).setValue(handle));
                    // read handle::onSubmitForm
                    handleOnSubmitFormListener = (((mHandleOnSubmitFormAndroidViewViewOnClickListener == null) ? (mHandleOnSubmitFormAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandleOnSubmitFormAndroidViewViewOnClickListener).setValue(handle));
                }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // Passing null here removes the back button's listener when no handler is set.
            this.matchingOrderBack.setOnClickListener(handleOnBackListener);
            this.paOrderTypeBuy.setOnClickListener(handleOnClickBuyTabListener);
            this.paOrderTypeSell.setOnClickListener(handleOnClickSellTabListener);
            this.paymentTypeBank.setOnClickListener(handleOnClickBankTransferListener);
            this.paymentTypePort.setOnClickListener(handleOnClickMyPortfolioListener);
            this.submitMatching.setOnClickListener(handleOnSubmitFormListener);
        }
        // Uses the same mask as the computation above, so the three labels change only on a pass
        // in which their text was rebuilt.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, sumQtySellText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, sumQtyBuyText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalPrice, totalPriceText);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler that receives the click; replaced on each rebind through setValue.
         */
        private com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value;
        public OnClickListenerImpl setValue(com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value) {
            this.value = value;
            // Returns null for a null handler, so the caller receives no listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler's submit method.
            this.value.onSubmitForm(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value;
        public OnClickListenerImpl1 setValue(com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the handler's back method.
            this.value.onBack(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value;
        public OnClickListenerImpl2 setValue(com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the buy-tab method; bound to paOrderTypeBuy.
            this.value.onClickBuyTab(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value;
        public OnClickListenerImpl3 setValue(com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the portfolio method; bound to paymentTypePort.
            this.value.onClickMyPortfolio(arg0);
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value;
        public OnClickListenerImpl4 setValue(com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the sell-tab method; bound to paOrderTypeSell.
            this.value.onClickSellTab(arg0);
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value;
        public OnClickListenerImpl5 setValue(com.telvaria.goldspot.android.fragments.MatchingOrderFragment.MatchingOrderFragmentHandlers value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to the bank-transfer method; bound to paymentTypeBank.
            this.value.onClickBankTransfer(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selectedOrder
        flag 1 (0x2L): goldspotActivity
        flag 2 (0x4L): handle
        flag 3 (0x8L): null
    flag mapping end*/
}

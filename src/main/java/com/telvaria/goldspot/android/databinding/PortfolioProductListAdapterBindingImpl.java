/*
 * Binds a single MobileCustomerPortfolioStockDTO to a row layout, writing five of its strings
 * (sell, margin, buy, gold saving and product name) into five TextViews. Three of those views are
 * fields of the superclass, and this class holds the other two as mboundView4 and mboundView5.
 * setPortGoldStock stores the model, sets dirty bit 0x1 and requests a rebind, while invalidateAll
 * sets bit 0x2. executeBindings takes and clears the bits under the instance lock, reads every
 * value from the model only when it is non-null, and then writes all five texts.
 */
package com.telvaria.goldspot.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.BR;
import com.telvaria.goldspot.android.R;

public class PortfolioProductListAdapterBindingImpl extends PortfolioProductListAdapterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The two views that have ids but no expressions take slots 6 and 7, after the six bound
        // views in slots 0 to 5.
        sViewsWithIds.put(R.id.inner_layout, 6);
        sViewsWithIds.put(R.id.bu_port_list, 7);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Slots 4 and 5 have no matching superclass field, so this class keeps them itself so that it
     * can set their text.
     */
    @NonNull
    private final android.widget.TextView mboundView5;

    public PortfolioProductListAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the array size, covering slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PortfolioProductListAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass parameter order; slot 1 becomes buProductName and
        // slot 0 becomes mainLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.buAmountAmount.setTag(null);
        this.buAverageAmount.setTag(null);
        this.buProductName.setTag(null);
        this.mainLayout.setTag(null);
        // Both extra views are taken from the same array before invalidateAll, so executeBindings
        // never sees them unset.
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Without this first invalidation the texts would stay unset until a model was set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone still matches the 0x3 mask in executeBindings, so all five texts
                // are rewritten even when the model is null.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only the portGoldStock id is accepted, and any other id returns false; a value of
        // another type fails the cast.
        if (BR.portGoldStock == variableId) {
            setPortGoldStock((com.telvaria.goldspot.android.rest.response.MobileCustomerPortfolioStockDTO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPortGoldStock(@Nullable com.telvaria.goldspot.android.rest.response.MobileCustomerPortfolioStockDTO PortGoldStock) {
        this.mPortGoldStock = PortGoldStock;
        synchronized(this) {
            // Bit 0x1 marks the model as changed; the field itself is written outside the lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.portGoldStock);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so edits inside the DTO never trigger a rebind;
        // only calling setPortGoldStock again does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together means a setter that runs during this pass sets
            // a new bit and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String portGoldStockDepositBuy = null;
        java.lang.String portGoldStockDepositMargin = null;
        com.telvaria.goldspot.android.rest.response.MobileCustomerPortfolioStockDTO portGoldStock = mPortGoldStock;
        java.lang.String portGoldStockDepositSell = null;
        java.lang.String portGoldStockProductName = null;
        java.lang.String portGoldStockGoldSaving = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null DTO all five strings stay null and every TextView is set to null
                // text.
                if (portGoldStock != null) {
                    // read portGoldStock.depositBuy
                    portGoldStockDepositBuy = portGoldStock.getDepositBuy();
                    // read portGoldStock.depositMargin
                    portGoldStockDepositMargin = portGoldStock.getDepositMargin();
                    // read portGoldStock.goldSaving
                    portGoldStockGoldSaving = portGoldStock.getGoldSaving();
                    // read portGoldStock.depositSell
                    portGoldStockDepositSell = portGoldStock.getDepositSell();
                    // read portGoldStock.productName
                    portGoldStockProductName = portGoldStock.getProductName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // buAmountAmount shows depositSell and buAverageAmount shows depositMargin, while the
            // unnamed views show depositBuy and goldSaving.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buAmountAmount, portGoldStockDepositSell);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buAverageAmount, portGoldStockDepositMargin);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buProductName, portGoldStockProductName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, portGoldStockDepositBuy);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, portGoldStockGoldSaving);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): portGoldStock
        flag 1 (0x2L): null
    flag mapping end*/
}

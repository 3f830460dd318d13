/*
 * Copies five cash and hold figures of a PortfolioResponse into five text views of
 * port_money_fragment. setPortResponse and invalidateAll mark bits in mDirtyFlags and ask for a
 * rebind. executeBindings takes and clears the bits under the lock. When either bit is set, it
 * reads cashDeposit, cashDepositMargin, cashDepositBuy, holdMoney and holdMoneyTmp into views 1 to
 * 5 in that order. A null response sets all five texts to null.
 */
package com.telvaria.goldspot.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.BR;

public class PortMoneyFragmentBindingImpl extends PortMoneyFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public PortMoneyFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views are collected: the root LinearLayout at index 0 and the five TextViews at 1 to
        // 5, in the order their texts are written.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PortMoneyFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that let mapBindings find these views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Sets the initial bit, so the first pass writes the texts even before any response
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 belongs to no variable; it only forces a full pass.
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
        // Returns false for any id other than portResponse, so a caller can tell that a variable
        // this layout does not declare was ignored.
        boolean variableSet = true;
        if (BR.portResponse == variableId) {
            setPortResponse((com.telvaria.goldspot.android.rest.response.PortfolioResponse) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPortResponse(@Nullable com.telvaria.goldspot.android.rest.response.PortfolioResponse PortResponse) {
        this.mPortResponse = PortResponse;
        synchronized(this) {
            // Example: flags at 0 become 0x1, and 0x1 & 0x3 is non-zero, so the next pass rewrites
            // all five views.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the portResponse property are told before the rebind is requested.
        notifyPropertyChanged(BR.portResponse);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field exists and no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset in one locked step, so a setter that runs during the
            // pass marks a bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telvaria.goldspot.android.rest.response.PortfolioResponse portResponse = mPortResponse;
        java.lang.String portResponseCashDeposit = null;
        java.lang.String portResponseCashDepositMargin = null;
        java.lang.String portResponseCashDepositBuy = null;
        java.lang.String portResponseHoldMoney = null;
        java.lang.String portResponseHoldMoneyTmp = null;

        // The mask 0x3 covers both bits, so a new response and a full invalidation lead to the
        // same reads.
        if ((dirtyFlags & 0x3L) != 0) {



                if (portResponse != null) {
                    // read portResponse.cashDeposit
                    portResponseCashDeposit = portResponse.getCashDeposit();
                    // read portResponse.cashDepositMargin
                    portResponseCashDepositMargin = portResponse.getCashDepositMargin();
                    // read portResponse.cashDepositBuy
                    portResponseCashDepositBuy = portResponse.getCashDepositBuy();
                    // read portResponse.holdMoney
                    portResponseHoldMoney = portResponse.getHoldMoney();
                    // read portResponse.holdMoneyTmp
                    portResponseHoldMoneyTmp = portResponse.getHoldMoneyTmp();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, portResponseCashDeposit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, portResponseCashDepositMargin);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, portResponseCashDepositBuy);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, portResponseHoldMoney);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, portResponseHoldMoneyTmp);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): portResponse
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds a single MobileCustomerPortAccruedBacklog to a row layout, writing its product name and
 * the weight strings of its backlog and accrued DTOs into three TextViews. setPortAccrued stores
 * the model, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the dirty bits under the instance lock, then reads the values
 * with null checks and writes them to the views. The same lock guards mDirtyFlags in every method,
 * and the constructor calls invalidateAll so the first pass runs even if no model is ever set.
 */
package com.telvaria.goldspot.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.BR;
import com.telvaria.goldspot.android.R;

public class PortfolioAccruedListAdapterBindingImpl extends PortfolioAccruedListAdapterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no bound expressions take slots 4 and 5, after the four bound
        // views in slots 0 to 3.
        sViewsWithIds.put(R.id.inner_layout, 4);
        sViewsWithIds.put(R.id.port_list, 5);
    }

    public PortfolioAccruedListAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the size of the bindings array, one slot for each index from 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PortfolioAccruedListAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields are tracked, and each array slot is cast to the
        // view type the superclass field expects, in its parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.buAmountAmount.setTag(null);
        this.buAverageAmount.setTag(null);
        this.mainLayout.setTag(null);
        this.productName.setTag(null);
        // The root is tagged with this binding so the binding can later be found from the view.
        setRootTag(root);
        // Without this first invalidation the views would stay empty until a model was set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops bit 0x1, but bit 0x2 alone still matches
                // executeBindings' 0x3 mask, so every text is rewritten.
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
        // Only the portAccrued id is accepted, and any other id returns false; a value of another
        // type fails the cast.
        if (BR.portAccrued == variableId) {
            setPortAccrued((com.telvaria.goldspot.android.model.MobileCustomerPortAccruedBacklog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPortAccrued(@Nullable com.telvaria.goldspot.android.model.MobileCustomerPortAccruedBacklog PortAccrued) {
        this.mPortAccrued = PortAccrued;
        synchronized(this) {
            // Bit 0x1 marks the model as changed; the field itself is written outside the lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.portAccrued);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the model never trigger a rebind;
        // only calling setPortAccrued again does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits in one locked step means a setter that runs during
            // this pass sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String customerPortAccruedDTOWeight = null;
        java.lang.String productNameMobileCustomerPortAccruedBacklog = null;
        java.lang.String customerPortfolioBacklogDTOWeight = null;
        com.telvaria.goldspot.android.model.MobileCustomerPortAccruedBacklog portAccrued = mPortAccrued;
        com.telvaria.goldspot.android.model.CustomerPortfolioBacklogDTO customerPortfolioBacklogDTO = null;
        com.telvaria.goldspot.android.model.CustomerPortfolioAccruedDTO customerPortAccruedDTO = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model every string stays null, so all three TextViews are set to
                // null text.
                if (portAccrued != null) {
                    // read portAccrued.customerPortfolioBacklogDTO
                    customerPortfolioBacklogDTO = portAccrued.getCustomerPortfolioBacklogDTO();
                    // read portAccrued.productName
                    productNameMobileCustomerPortAccruedBacklog = portAccrued.getProductName();
                    // read portAccrued.customerPortfolioAccruedDTO
                    customerPortAccruedDTO = portAccrued.getCustomerPortfolioAccruedDTO();
                }


                // Each weight is read only when its nested DTO is present, so one DTO can be
                // missing while the other still shows.
                if (customerPortfolioBacklogDTO != null) {
                    // read portAccrued.customerPortfolioBacklogDTO.weight
                    customerPortfolioBacklogDTOWeight = customerPortfolioBacklogDTO.getWeight();
                }
                if (customerPortAccruedDTO != null) {
                    // read portAccrued.customerPortfolioAccruedDTO.weight
                    customerPortAccruedDTOWeight = customerPortAccruedDTO.getWeight();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // buAmountAmount shows the backlog weight and buAverageAmount shows the accrued
            // weight.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buAmountAmount, customerPortfolioBacklogDTOWeight);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buAverageAmount, customerPortAccruedDTOWeight);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productName, productNameMobileCustomerPortAccruedBacklog);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): portAccrued
        flag 1 (0x2L): null
    flag mapping end*/
}

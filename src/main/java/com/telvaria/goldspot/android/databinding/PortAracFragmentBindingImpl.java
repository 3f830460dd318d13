/*
 * Writes the two amount strings of a PortfolioResponse into the two text views of
 * port_arac_fragment. Setting the response or invalidating raises a bit in mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears those bits under the lock and, when either
 * bit is set, copies arAmount and apAmount into the views. A null response sets both texts to
 * null.
 */
package com.telvaria.goldspot.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvaria.goldspot.android.BR;

public class PortAracFragmentBindingImpl extends PortAracFragmentBinding {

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

    public PortAracFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects three views: the root LinearLayout at index 0 and the two TextViews
        // at indices 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PortAracFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that let mapBindings find these views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the initial bit, so the first pass writes the views even if no response is ever
        // set.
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
            // With flags at 0 this gives 0x1, and 0x1 & 0x3 is non-zero, so the next pass rewrites
            // both views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.portResponse);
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
            // The flags are read and reset in one locked step, so a setter that runs during the
            // pass marks a bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telvaria.goldspot.android.rest.response.PortfolioResponse portResponse = mPortResponse;
        java.lang.String portResponseArAmount = null;
        java.lang.String portResponseApAmount = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (portResponse != null) {
                    // read portResponse.arAmount
                    portResponseArAmount = portResponse.getArAmount();
                    // read portResponse.apAmount
                    portResponseApAmount = portResponse.getApAmount();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, portResponseArAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, portResponseApAmount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): portResponse
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Displays a list of matching orders for one side in a RecyclerView, colouring each row by that
 * side code and by the item's nullable select flag. Clicks on a row go to the owning
 * MatchingOrderFragment together with the side, through a handle object bound into each row's
 * layout. The context used by binding is captured in onCreateViewHolder, so binding relies on
 * RecyclerView creating a holder before binding one. setMatchingOrder swaps in a new list and
 * redraws every row.
 */
package com.telvaria.goldspot.android.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.databinding.MatchingOrderAdapterBinding
import com.telvaria.goldspot.android.fragments.MatchingOrderFragment
import com.telvaria.goldspot.android.rest.response.MobileMatchingSelect

import java.util.ArrayList

/**
 * side is only ever compared with "B" and "S" in onBindViewHolder; any other value leaves the
 * colours and backgrounds as the layout inflated them.
 */
class MatchingOrderAdapter(private val side: String, private val matchingOrderFragment: MatchingOrderFragment): RecyclerView.Adapter<MatchingOrderAdapter.ViewHolder>() {
    private var items: List<MobileMatchingSelect> = ArrayList()

    /**
     * Set in onCreateViewHolder; reading it in onBindViewHolder before any holder exists would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var parent: ViewGroup

    /**
     * Each row gets its own handle holding the fragment and side, so onItemClick can tell which
     * list a click came from.
     */
    class MatchingOrderAdapterHandle(internal var matchingOrderFragment: MatchingOrderFragment, internal val side: String) {
        fun onClick(view: View?) {
            matchingOrderFragment.onItemClick(view,side)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val matchingOrderMatchingBinding: MatchingOrderAdapterBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.matching_order_adapter, parent, false)

        matchingOrderMatchingBinding.handle = MatchingOrderAdapterHandle(matchingOrderFragment,side)

        context = parent.context
        this.parent = parent
        return ViewHolder(matchingOrderMatchingBinding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // getDimension returns pixels, which is why the auto-size call uses COMPLEX_UNIT_PX; the
        // value is truncated, e.g. 24.6 becomes 24, and text sizes run from 3 px upward in 2 px
        // steps.
        val fontSize = context.resources.getDimension(R.dimen.H2_fontsize)

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                holder.matchingOrderMatchingBinding.orderNumber, 3, fontSize.toInt(),
                2, TypedValue.COMPLEX_UNIT_PX)


        val orderSelect = items[position]
        holder.matchingOrderMatchingBinding.orderSelect = orderSelect
        // select is a nullable Boolean, so null counts as not selected; header and detail share
        // the same state.
        holder.matchingOrderMatchingBinding.layoutHeader.isSelected = (orderSelect.select != null && orderSelect.select!!)
        holder.matchingOrderMatchingBinding.detailLayout.isSelected = (orderSelect.select != null && orderSelect.select!!)

        // The "B" branch resets both backgrounds on every bind, while the "S" branch sets only the
        // order number colour, so rows keep their inflated look for everything else.
        if (side == "B") {
            holder.matchingOrderMatchingBinding.layoutHeader.background = ContextCompat.getDrawable(context, R.drawable.matching_order_buy_header)
            holder.matchingOrderMatchingBinding.detailLayout.background = ContextCompat.getDrawable(context, R.drawable.matching_order_buy_detail)

            // A selected row shows the order number in white; otherwise it uses the side's own
            // colour, green here and light red below.
            if (holder.matchingOrderMatchingBinding.layoutHeader.isSelected) {
                holder.matchingOrderMatchingBinding.orderNumber.setTextColor(ContextCompat.getColor(context, R.color.wht))
            } else {
                holder.matchingOrderMatchingBinding.orderNumber.setTextColor(ContextCompat.getColor(context, R.color.d_green))
            }

            holder.matchingOrderMatchingBinding.dueDate.setTextColor(ContextCompat.getColor(context, R.color.d_green))
            holder.matchingOrderMatchingBinding.product.setTextColor(ContextCompat.getColor(context, R.color.d_green))
            holder.matchingOrderMatchingBinding.amount.setTextColor(ContextCompat.getColor(context, R.color.d_green))
            holder.matchingOrderMatchingBinding.price.setTextColor(ContextCompat.getColor(context, R.color.d_green))
            holder.matchingOrderMatchingBinding.total.setTextColor(ContextCompat.getColor(context, R.color.d_green))
            holder.matchingOrderMatchingBinding.overDue.setTextColor(ContextCompat.getColor(context, R.color.d_green))


        } else if (side == "S") {
            if (holder.matchingOrderMatchingBinding.layoutHeader.isSelected) {
                holder.matchingOrderMatchingBinding.orderNumber.setTextColor(ContextCompat.getColor(context, R.color.wht))

            } else {
                holder.matchingOrderMatchingBinding.orderNumber.setTextColor(ContextCompat.getColor(context, R.color.l_red))

            }
        }

    }

    /**
     * The list reference is stored without copying; notifyDataSetChanged rebinds every visible row
     * instead of animating individual changes.
     */
    fun setMatchingOrder(mobileMatchingSelects: List<MobileMatchingSelect>) {
        this.items = mobileMatchingSelects
        notifyDataSetChanged()
    }

    class ViewHolder(var matchingOrderMatchingBinding: MatchingOrderAdapterBinding):
        RecyclerView.ViewHolder(matchingOrderMatchingBinding.root)
}

/*
 * Displays accrued backlog entries in a RecyclerView, binding each entry into its row layout. It
 * tints the product name badge from the entry's colour string and shades alternate rows. context
 * is cast to GoldSpotMainActivity, so the adapter only works inside that activity.
 * setProductAccruedList swaps in a whole new list.
 */
package com.telvaria.goldspot.android.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity
import com.telvaria.goldspot.android.databinding.PortfolioAccruedListAdapterBinding
import com.telvaria.goldspot.android.model.MobileCustomerPortAccruedBacklog
import com.telvaria.goldspot.android.utils.AppUtil
import com.telvaria.goldspot.android.utils.LogUtil

import java.util.ArrayList

class PortAccruedAdapter: RecyclerView.Adapter<PortAccruedAdapter.ViewHolder>(){

    private var items: List<MobileCustomerPortAccruedBacklog> = ArrayList()

    private val TAG = "PORT-ACCUED-ADAPTER"

    /**
     * Captured in onCreateViewHolder and read during binding.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val portfolioAccruedListAdapterBinding: PortfolioAccruedListAdapterBinding =
                DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.portfolio_accrued_list_adapter, parent, false)

        context = parent.context
        return ViewHolder(portfolioAccruedListAdapterBinding)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder:ViewHolder, position:Int) {
        holder.portfolioAccruedListAdapterBinding.portAccrued = items[position]
        // The following line assumes the productName background is a GradientDrawable;
        // Color.parseColor throws IllegalArgumentException if the converted string is not a valid
        // colour.
        LogUtil.debug(TAG, "items[position].productColor : {}", items[position].productColor)
        (holder.portfolioAccruedListAdapterBinding.productName.background as GradientDrawable).setColor(Color.parseColor(AppUtil.getColorFromString(items[position].productColor, context as GoldSpotMainActivity)))

        // Odd positions get detail_buy_bg and even ones png, e.g. 0 gives png and 1 gives
        // detail_buy_bg; both branches set a colour so recycled rows never keep a stale shade.
        if (position%2 == 1){
            holder.portfolioAccruedListAdapterBinding.mainLayout.findViewById<LinearLayout>(R.id.port_list).setBackgroundColor(ContextCompat.getColor(context, R.color.detail_buy_bg))
        } else {
            holder.portfolioAccruedListAdapterBinding.mainLayout.findViewById<LinearLayout>(R.id.port_list).setBackgroundColor(ContextCompat.getColor(context, R.color.png))
        }

    }

    /**
     * Stores the given list as is and rebinds every row.
     */
    fun setProductAccruedList(accruedList: List<MobileCustomerPortAccruedBacklog>) {
        this.items = accruedList
        this.notifyDataSetChanged()
    }

    class ViewHolder(var portfolioAccruedListAdapterBinding: PortfolioAccruedListAdapterBinding):
        RecyclerView.ViewHolder(portfolioAccruedListAdapterBinding.root)

}

/*
 * Shows a customer's portfolio stocks as data-bound rows in a RecyclerView. setProductList swaps
 * in a new list and redraws every row. onCreateViewHolder inflates a row binding and records the
 * parent's context. onBindViewHolder then uses that context to tint each product-name badge and to
 * stripe rows by position parity. RecyclerView always creates a holder before binding one, so the
 * context is set by the time it is read.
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
import com.telvaria.goldspot.android.databinding.PortfolioProductListAdapterBinding
import com.telvaria.goldspot.android.rest.response.MobileCustomerPortfolioStockDTO
import com.telvaria.goldspot.android.utils.AppUtil

class PortProductAdapter : RecyclerView.Adapter<PortProductAdapter.ViewHolder>() {

    class ViewHolder( var productListAdapterBinding: PortfolioProductListAdapterBinding) :
        RecyclerView.ViewHolder(productListAdapterBinding.root)

    private var goldSpotMainActivity: GoldSpotMainActivity? = null
    private lateinit var context : Context
    private val TAG = "PORT-PROD-ADAPTER"
    private var items: List<MobileCustomerPortfolioStockDTO> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: PortfolioProductListAdapterBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.portfolio_product_list_adapter,
                parent,
                false
            )
        // Stored for onBindViewHolder, which casts it to GoldSpotMainActivity, so the list must be
        // hosted in that activity or binding throws.
        context = parent.context
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.productListAdapterBinding.portGoldStock = items[position]

        val buProductName = holder.productListAdapterBinding.buProductName
        // The badge background in the row layout must be a GradientDrawable or this cast throws.
        // Its fill comes from the item's productColor string, mapped by AppUtil and then read by
        // Color.parseColor, which throws on a string it cannot parse.
        val drawable = buProductName.background as GradientDrawable
        drawable.setColor(
            Color.parseColor(
                AppUtil.getColorFromString(
                    items[position].productColor,
                    context as GoldSpotMainActivity
                )
            )
        )

        // Rows alternate colors: position 0 gets png, 1 gets detail_buy_bg, 2 gets png again. Both
        // branches set a color because a recycled holder keeps whatever background its previous
        // row had.
        if( position % 2 == 1) {
            holder.productListAdapterBinding.mainLayout.findViewById<LinearLayout>(R.id.inner_layout).findViewById<LinearLayout>(R.id.bu_port_list).setBackgroundColor(ContextCompat.getColor(context, R.color.detail_buy_bg))
        }
        else{
            holder.productListAdapterBinding.mainLayout.findViewById<LinearLayout>(R.id.inner_layout).findViewById<LinearLayout>(R.id.bu_port_list).setBackgroundColor(ContextCompat.getColor(context, R.color.png))
        }
    }

    /**
     * Keeps the caller's list reference as is. All rows are redrawn, since no per-item change is
     * computed.
     */
    fun setProductList(portfolioStockDTO: List<MobileCustomerPortfolioStockDTO>) {
        this.items = portfolioStockDTO
        notifyDataSetChanged()
    }
}

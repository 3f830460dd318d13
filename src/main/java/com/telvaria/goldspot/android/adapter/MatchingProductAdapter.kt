/*
 * Builds list rows for MobileProductSetting entries. Each row is inflated from the
 * matching_product_adapter layout and bound through data binding. The binding is stored in the
 * row's tag, so a recycled row reuses it without inflating again. Counts and items come from the
 * list passed to the constructor.
 */
package com.telvaria.goldspot.android.adapter

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.databinding.DataBindingUtil

import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.databinding.MatchingProductAdapterBinding
import com.telvaria.goldspot.android.model.MobileProductSetting

class MatchingProductAdapter(context: Context, resource: Int, list: List<MobileProductSetting>):
    ArrayAdapter<MobileProductSetting>(context, resource, list) {

    private val TAG = "MATCHING-PRODUCT-ADP"

    private var resource = resource
    /**
     * getCount and getItem read this reference directly.
     */
    private var item: List<MobileProductSetting> = list

    override fun getCount(): Int = this.item.size

    /**
     * position must lie in 0 until getCount(), or the list lookup throws.
     */
    override fun getItem(position: Int): MobileProductSetting? = this.item[position]

    override fun getItemId(position: Int): Long = 0
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: MatchingProductAdapterBinding
        val view: View
        // A null convertView means there is no recycled row, so a row is inflated and its binding
        // is saved in the tag. Otherwise the binding saved earlier is cast back from the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.matching_product_adapter, null)
            holder = DataBindingUtil.bind<MatchingProductAdapterBinding>(view)!!
            view.tag = holder
        } else {
            holder = convertView.tag as MatchingProductAdapterBinding
        }

        // Setting this variable lets the layout's binding expressions fill the row.
        holder.mobProductSetting = item[position]

        val statusColor = holder.coverIcon.background
        val drawable = statusColor as StateListDrawable

        // root is either the newly inflated view or the recycled convertView.
        return holder.root
    }
}

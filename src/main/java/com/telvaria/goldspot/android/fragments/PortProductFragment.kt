/*
 * Shows the customer's stock holdings from the portfolio data as a vertical list, or a message
 * view when there are none. onAttach keeps the host activity, and onCreateView uses it as the
 * scope for PortfolioViewModel, so this fragment reads the same portfolioEvent as any other
 * fragment that gets the model from that activity. onViewCreated observes that event and, on each
 * new response, switches between the list with its header and the message view.
 */
package com.telvaria.goldspot.android.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity
import com.telvaria.goldspot.android.adapter.PortProductAdapter
import com.telvaria.goldspot.android.databinding.PortProductFragmentBinding
import com.telvaria.goldspot.android.rest.response.PortfolioResponse
import com.telvaria.goldspot.android.utils.LogUtil
import com.telvaria.goldspot.android.viewmodel.PortfolioViewModel

class PortProductFragment : Fragment() {

    private val TAG = "PORT-PRODUCT"

    private lateinit var binding: PortProductFragmentBinding
    private lateinit var portfolioViewModel: PortfolioViewModel
    private lateinit var portProductAdapter: PortProductAdapter
    private lateinit var goldSpotMainActivity: GoldSpotMainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        LogUtil.debug(TAG, "onCreateView")
        binding = DataBindingUtil.inflate(inflater, R.layout.port_product_fragment, container, false)
        // Relies on onAttach having set goldSpotMainActivity; the lifecycle runs onAttach before
        // onCreateView, and the lateinit field throws if it is read earlier.
        portfolioViewModel = ViewModelProviders.of(goldSpotMainActivity).get(PortfolioViewModel::class.java)
        binding.productRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        portProductAdapter = PortProductAdapter()
        binding.productRecycler.adapter = portProductAdapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.debug(TAG, "onViewCreated")
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and a
        // fresh one is added when the view is recreated, without touching a released binding.
        portfolioViewModel.portfolioEvent.observe(
            viewLifecycleOwner, Observer<PortfolioResponse?> { response ->
                if (response != null) {
                    LogUtil.debug(TAG, "Set data")

                    // A list with at least one item shows the recycler and header and hides
                    // msgView. A null or empty list does the reverse, and the adapter keeps
                    // whatever list it last received.
                    if (response.mobileCusStocks != null && response.mobileCusStocks.isNotEmpty()) {
                        binding.msgView.visibility = View.GONE
                        binding.productRecycler.visibility = View.VISIBLE
                        binding.portProductHead.visibility = View.VISIBLE
                        portProductAdapter.setProductList(response.mobileCusStocks)
                    } else {
                        binding.msgView.visibility = View.VISIBLE
                        binding.productRecycler.visibility = View.GONE
                        binding.portProductHead.visibility = View.GONE
                    }
                } else {
                    // A null event changes no views, so the screen keeps the state it had before.
                    LogUtil.debug(TAG, "Data null")
                }
            }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        goldSpotMainActivity = context as GoldSpotMainActivity
    }
}

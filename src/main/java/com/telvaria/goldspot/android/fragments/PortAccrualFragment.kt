/*
 * Lists the accrued backlog from the shared portfolio data in a vertical list, or shows a message
 * view when that list is null or empty. onAttach stores the host activity first, and onCreateView
 * then uses it to get the activity-scoped PortfolioViewModel and attach a PortAccruedAdapter to
 * the recycler. onViewCreated observes portfolioEvent for the view's lifetime and passes each
 * non-null response's list to that adapter.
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
import com.telvaria.goldspot.android.adapter.PortAccruedAdapter
import com.telvaria.goldspot.android.databinding.PortAccrualFragmentBinding
import com.telvaria.goldspot.android.utils.LogUtil
import com.telvaria.goldspot.android.viewmodel.PortfolioViewModel

class PortAccrualFragment : Fragment() {
    private val TAG = "PORT-ACCU"

    /**
     * Set in onAttach, which runs before onCreateView reads it to look up the view model.
     */
    private lateinit var goldSpotMainActivity: GoldSpotMainActivity
    private lateinit var binding: PortAccrualFragmentBinding
    private lateinit var portfolioViewModel: PortfolioViewModel
    private lateinit var portAccruedAdapter: PortAccruedAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.port_accrual_fragment, container, false)
        // Scoped to the host activity, so every fragment of that activity gets this same instance
        // and sees the same portfolioEvent values.
        portfolioViewModel = ViewModelProviders.of(goldSpotMainActivity).get(PortfolioViewModel::class.java)

        //Add PortAccruedAdapter
        binding.productRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        portAccruedAdapter = PortAccruedAdapter()
        binding.productRecycler.adapter = portAccruedAdapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.debug(TAG, "onViewCreated")
        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not stack duplicate observers.
        portfolioViewModel.portfolioEvent.observe(viewLifecycleOwner, Observer { response ->
            if (response != null) {
                LogUtil.debug(TAG, "Set data")

                val portfolio = response.mobileCustomerPortAccruedBacklog
                // A null list and a zero-size list both take the else branch; for example, a
                // three-item list shows the recycler and hands all three items to the adapter.
                if (portfolio != null && portfolio.size > 0) {
                    binding.productRecycler.visibility = View.VISIBLE
                    binding.msgView.visibility = View.GONE
                    portAccruedAdapter.setProductAccruedList(portfolio)
                } else {
                    binding.productRecycler.visibility = View.GONE
                    binding.msgView.visibility = View.VISIBLE
                }


            } else {
                // A null response leaves both views as the last non-null response set them.
                LogUtil.debug(TAG, "Data null")
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host activity makes this cast throw ClassCastException.
        goldSpotMainActivity = context as GoldSpotMainActivity
    }
}

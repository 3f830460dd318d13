/*
 * Shows the shared portfolio response on the money layout through data binding. onAttach stores
 * the host activity, and onCreateView inflates the binding and gets the activity-scoped
 * PortfolioViewModel. onViewCreated observes portfolioEvent and gives each non-null response to
 * the layout's binding variable.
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
import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity
import com.telvaria.goldspot.android.databinding.PortMoneyFragmentBinding
import com.telvaria.goldspot.android.utils.LogUtil
import com.telvaria.goldspot.android.viewmodel.PortfolioViewModel

class PortMoneyFragment : Fragment() {
    private val TAG = "PORT-MONEY"

    private lateinit var goldSpotMainActivity: GoldSpotMainActivity
    private lateinit var binding: PortMoneyFragmentBinding
    private lateinit var portfolioViewModel: PortfolioViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.port_money_fragment, container, false)
        // This is the same instance that other fragments of this activity get, so one response
        // reaches all of them.
        portfolioViewModel = ViewModelProviders.of(goldSpotMainActivity).get(PortfolioViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.debug(TAG, "onViewCreated")
        // Tied to the view's lifecycle, so a recreated view does not keep the old observer.
        portfolioViewModel.portfolioEvent.observe(viewLifecycleOwner, Observer { response ->
            if (response != null) {
                // The layout's binding expressions read from this response, and a later null keeps
                // the previous response shown.
                binding.setPortResponse(response)
            } else {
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

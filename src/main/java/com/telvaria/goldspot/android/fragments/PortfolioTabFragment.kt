/*
 * Hosts five portfolio pages in a ViewPager linked to a TabLayout, and loads the portfolio when
 * its view is created. onAttach stores the host activity and the parent fragment. onCreateView
 * builds the tabs, the pager adapter and PortfolioViewModel, and registers itself as that model's
 * serviceListener. onViewCreated then creates the progress dialog and starts the fetch.
 * onServiceSuccess and onServiceFail both close the dialog and pass the result to
 * AppUtil.validateResponse, while portfolio selections reaching onPortfolioSelected are forwarded
 * to the parent fragment.
 */
package com.telvaria.goldspot.android.fragments

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity
import com.telvaria.goldspot.android.adapter.PortfolioPagerAdapter
import com.telvaria.goldspot.android.dialogs.StandardDialog
import com.telvaria.goldspot.android.listener.OnPortfolioChangeListener
import com.telvaria.goldspot.android.listener.OnStateChangeListener
import com.telvaria.goldspot.android.listener.ServiceListener
import com.telvaria.goldspot.android.model.ActionResult
import com.telvaria.goldspot.android.model.PortfolioDetail
import com.telvaria.goldspot.android.utils.AppUtil
import com.telvaria.goldspot.android.utils.LogUtil
import com.telvaria.goldspot.android.viewmodel.PortfolioViewModel
import com.google.android.material.tabs.TabLayout

class PortfolioTabFragment : AbstractMainFragment(), OnStateChangeListener, ServiceListener,
    OnPortfolioChangeListener {

    private val TAG = "PORTFOLIO-TAB"

    private var progressBar: ProgressDialog? = null

    private lateinit var mainView: View
    private var goldSpotMainActivity: GoldSpotMainActivity? = null
    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null
    private lateinit var adapter: PortfolioPagerAdapter
    private lateinit var portfolioViewModel: PortfolioViewModel
    private var portfolioChangeListener: OnPortfolioChangeListener? = null
    private var currentPageFragment: Fragment? = null
    /**
     * Must match the number of addTab calls in onCreateView. It sets the offscreen page limit and
     * bounds the pre-instantiation loop, while the adapter takes its count from tabLayout.tabCount
     * instead.
     */
    private var tabCount: Int = 5
    private var currentTabPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.debug(TAG, "onCreateView")
        mainView = inflater.inflate(R.layout.portfolio, container, false)
        tabLayout = mainView.findViewById(R.id.tabLayout)
        viewPager = mainView.findViewById(R.id.viewPager)

        // Five tabs with empty labels, so tabLayout.tabCount becomes 5, and that is the page count
        // handed to PortfolioPagerAdapter.
        tabLayout!!.addTab(tabLayout!!.newTab().setText(""))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(""))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(""))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(""))
        tabLayout!!.addTab(tabLayout!!.newTab().setText(""))

        adapter = PortfolioPagerAdapter(
            goldSpotMainActivity!!.supportFragmentManager,
            tabLayout!!.tabCount, this
        )
        viewPager!!.adapter = adapter
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // A limit of 5 with five pages keeps every page alive while the user switches tabs,
        // instead of rebuilding pages.
        viewPager!!.offscreenPageLimit = tabCount
        currentPageFragment = adapter.instantiateItem(viewPager!!, 0) as Fragment

        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Keeps the pager in step with tab taps. The TabLayoutOnPageChangeListener added above
            // covers the other direction, moving the tab indicator when the user swipes.
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentTabPosition = tab.position
                viewPager!!.currentItem = tab.position
                currentPageFragment = adapter.instantiateItem(viewPager!!, tab.position) as Fragment
            }
        })

        // Instantiate each page once and release it again right away
        for (i in 0 until tabCount) {
            // After the loop, currentPageFragment refers to the page at index tabCount - 1, not
            // the page on screen.
            currentPageFragment = adapter.instantiateItem(viewPager!!, i) as Fragment
            LogUtil.debug(TAG, "onDestroy : {} , {}", i, currentPageFragment)
            adapter.destroyItem(viewPager!!, i, currentPageFragment as Fragment)
        }

        portfolioViewModel = ViewModelProviders
            .of(goldSpotActivity)
            .get(PortfolioViewModel::class.java)
        // Gives the model this fragment as its ServiceListener, whose onServiceSuccess and
        // onServiceFail below close the progress dialog.
        portfolioViewModel.serviceListener = this

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.debug(TAG, "onViewCreated")
        // The dialog must exist before onServiceStarted runs, because that call shows it just
        // before fetchPortfolio.
        progressBar = StandardDialog.createProgressDialog(goldSpotMainActivity)
        onServiceStarted()
    }

    override fun stateChange(viewId: Int) {
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // Both casts throw if the fragment is not a child of an OnPortfolioChangeListener or is
        // not hosted in GoldSpotMainActivity, so a misplaced fragment fails at attach time.
        portfolioChangeListener = parentFragment as OnPortfolioChangeListener
        goldSpotMainActivity = context as GoldSpotMainActivity
    }

    override fun onResume() {
        super.onResume()
        // Each resume returns the pager to the first tab, dropping whichever page the user had
        // selected.
        viewPager!!.currentItem = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog so it is not left open if the fragment is destroyed while a fetch is
        // still running.
        AppUtil.closeProgressBar(progressBar)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            LogUtil.debug(TAG, "User visible")
        }
    }

    override fun onServiceStarted() {
        LogUtil.debug(TAG, "onServiceStarted")
        AppUtil.displayProgressBar(progressBar)
        portfolioViewModel.fetchPortfolio()
    }

    override fun onServiceSuccess(actionResult: ActionResult) {
        LogUtil.debug(TAG, "onServiceSuccess")
        AppUtil.closeProgressBar(progressBar)
        AppUtil.validateResponse(actionResult, goldSpotMainActivity)
    }

    override fun onServiceFail(actionResult: ActionResult) {
        LogUtil.debug(TAG, "onServiceFail")
        AppUtil.closeProgressBar(progressBar)
        AppUtil.validateResponse(actionResult, goldSpotMainActivity)
    }

    override fun onPortfolioSelected(portfolioDetail: PortfolioDetail?) {
        // The !! relies on onAttach having stored the parent. Selections are not handled here but
        // passed straight up.
        portfolioChangeListener!!.onPortfolioSelected(portfolioDetail)
    }
}

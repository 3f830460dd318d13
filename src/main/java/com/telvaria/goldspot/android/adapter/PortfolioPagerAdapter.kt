/*
 * Supplies the portfolio tab pages to a ViewPager, mapping each tab position to a fragment. The
 * page count comes from totalTabs. Any position outside 0 to 4 falls back to the graph page, which
 * receives parentFragment.
 */
package com.telvaria.goldspot.android.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.telvaria.goldspot.android.fragments.PortARAPFragment
import com.telvaria.goldspot.android.fragments.PortAccrualFragment
import com.telvaria.goldspot.android.fragments.PortGraphFragment
import com.telvaria.goldspot.android.fragments.PortMoneyFragment
import com.telvaria.goldspot.android.fragments.PortProductFragment
import com.telvaria.goldspot.android.utils.LogUtil

class PortfolioPagerAdapter(fm: FragmentManager, internal var totalTabs: Int, internal var parentFragment: Fragment): FragmentPagerAdapter(fm){

    private val TAG = "PORTFOLIO-PAGER-ADAPTER"

    /**
     * FragmentPagerAdapter calls this only when no fragment already exists for that position, so
     * each page is normally built once.
     */
    override fun getItem(position: Int): Fragment {
        LogUtil.debug(TAG, "position : {}",position)
        return when (position) {
            0 -> PortGraphFragment.newInstance(parentFragment)
            1 -> PortProductFragment()
            2 -> PortMoneyFragment()
            3 -> PortARAPFragment()
            4 -> PortAccrualFragment()
            else -> PortGraphFragment.newInstance(parentFragment)
        }
    }

    /**
     * totalTabs is returned unchecked; with more than 5 tabs, every extra page is another graph
     * fragment.
     */
    override fun getCount(): Int { return totalTabs }

}

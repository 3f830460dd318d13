/*
 * Shows a portfolio summary: a pie chart of holdings with unrealized profit or loss in its centre,
 * the realized total, and a list of portfolio rows whose taps are passed on as a selection. Data
 * arrives through a view model scoped to the host activity. The observer set in onActivityCreated
 * hands each non-null response to setUpUI, which copies its fields and calls updateData. That
 * method either drives setUpPiechart and setRecyclerView or, with no portfolios, shows the message
 * view instead. onAttach must run first, since it supplies the activity used for colors, resources
 * and the view model, and also the selection listener.
 */
package com.telvaria.goldspot.android.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity
import com.telvaria.goldspot.android.adapter.PortfolioRecyclerAdapter
import com.telvaria.goldspot.android.databinding.PortGraphFragmentBinding
import com.telvaria.goldspot.android.listener.ItemClickListener
import com.telvaria.goldspot.android.listener.OnPortfolioChangeListener
import com.telvaria.goldspot.android.model.MobilePortfolio
import com.telvaria.goldspot.android.model.MobilePortfolioProduct
import com.telvaria.goldspot.android.model.PortfolioDetail
import com.telvaria.goldspot.android.model.PortfolioPieColor
import com.telvaria.goldspot.android.model.TabMenu
import com.telvaria.goldspot.android.rest.response.PortfolioResponse
import com.telvaria.goldspot.android.utils.AppUtil
import com.telvaria.goldspot.android.utils.LogUtil
import com.telvaria.goldspot.android.utils.PercentFormatter
import com.telvaria.goldspot.android.viewmodel.PortfolioViewModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

import java.text.DecimalFormat
import java.text.ParseException
import java.util.ArrayList

import kotlin.math.roundToInt

class PortGraphFragment : Fragment() {

    private val TAG: String = "PORT-GRAPH"

    /**
     * Assigned in onCreateView; updateData reads its mainLayout, so setUpUI can only run after the
     * view has been inflated.
     */
    private lateinit var binding: PortGraphFragmentBinding

    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreateView, so every later
     * use here finds it set.
     */
    private lateinit var goldSpotMainActivity: GoldSpotMainActivity

    private var portfolioViewModel: PortfolioViewModel? = null

    /**
     * Rebuilt as a fresh list on each updateData pass that finds portfolios, then handed to the
     * list adapter.
     */
    private lateinit var portfolioDetailList: List<PortfolioDetail>
    /**
     * Nullable, and checked for null and emptiness in updateData; a null or empty list selects the
     * no-portfolio message.
     */
    private var mobilePortfolioList: List<MobilePortfolio>? = null
    /**
     * These lateinit fields are filled only by setUpUI, immediately before updateData reads them.
     */
    private lateinit var mobilePortfolioProductList: List<MobilePortfolioProduct>
    private lateinit var totalProfitLoss: String
    private lateinit var lastUpdated: String
    private lateinit var realizeSummary: String

    /**
     * Keeps the most recent response given to setUpUI.
     */
    private var portfolioResponse: PortfolioResponse? = null

    /**
     * Set by newInstance to the parent; it is a plain field, not part of the arguments bundle.
     */
    var onPortfolioChangeListenerFragment: Fragment? = null

    private var portfolioChangeListener : OnPortfolioChangeListener? = null

    companion object {
        /**
         * Builds the page and records the parent, which onAttach later casts to
         * OnPortfolioChangeListener.
         */
        fun newInstance(parentFragment : Fragment) : Fragment {
            var portGraphFragment = PortGraphFragment()
            portGraphFragment.onPortfolioChangeListenerFragment = parentFragment
            return portGraphFragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        LogUtil.debug(TAG,"onCreateView")
        userVisibleHint = false
        binding = DataBindingUtil.inflate(inflater, R.layout.port_graph_fragment, container, false)
        // Scoped to the host activity, so this page gets the same PortfolioViewModel instance as
        // other fragments of that activity using the same scope.
        portfolioViewModel = ViewModelProviders.of(goldSpotMainActivity).get(PortfolioViewModel::class.java)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.debug(TAG,"onViewCreated")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.debug(TAG,"onActivityCreated")

        // Tied to the view's lifecycle, so the observer is dropped when the view is destroyed and
        // a new view registers its own. A null response only logs and leaves the current display
        // unchanged.
        portfolioViewModel?.portfolioEvent?.observe(viewLifecycleOwner, object: Observer<PortfolioResponse> {
                override fun onChanged(portfolioResponse: PortfolioResponse?) {
                    if (portfolioResponse==null) {
                        LogUtil.debug(TAG,"Data null")
                    }
                    else {
                        LogUtil.debug(TAG, "PortfolioResponse : {}", portfolioResponse.lastUpdated)
                        setUpUI(portfolioResponse)
                        LogUtil.debug(TAG, "Set data to binding complete")
                    }
                }
        })

    }

    /**
     * Only logs when the page becomes visible; the hint itself is still handled by the superclass.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            LogUtil.debug(TAG,"User visible")
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        LogUtil.debug(TAG,"setMenuVisibility : {}",menuVisible)
    }

    /**
     * Public entry point; it needs the binding from onCreateView, because updateData looks up
     * views through it.
     */
    fun setUpUI(portfolioResponse : PortfolioResponse) {
        LogUtil.debug(TAG,"setUpUI : {}",portfolioResponse.lastUpdated)
        this.portfolioResponse = portfolioResponse
        this.mobilePortfolioList = portfolioResponse.mobilePortfolioList
        this.mobilePortfolioProductList = portfolioResponse.mobilePortfolioProductList
        this.totalProfitLoss = portfolioResponse.totalProfitLoss
        this.lastUpdated = portfolioResponse.lastUpdated
        this.realizeSummary = portfolioResponse.realizeAmountSummary
        updateData()
        LogUtil.debug(TAG,"Set Up UI Complete")
    }


    /**
     * The zero case is tested first, so the second branch only matches positive values. For
     * example, 0.0 gets profit_loss_2, 12.5 gets profit_loss_1, and -3.0 gets text_sell.
     */
    private fun setFormatProfit(profitLoss: Double, textView: TextView) {
        when {
            profitLoss == 0.0 ->
                textView.setTextColor(ContextCompat.getColor(goldSpotMainActivity, R.color.profit_loss_2))
            profitLoss >= 0 ->
                textView.setTextColor(ContextCompat.getColor(goldSpotMainActivity, R.color.profit_loss_1))
            else ->
                textView.setTextColor(ContextCompat.getColor(goldSpotMainActivity, R.color.text_sell))
        }
    }

    /**
     * The pie chart is built from the product list, while the rows below come from the portfolio
     * list. Both take their data from the latest setUpUI call.
     */
    private fun updateData() {
        val linearLayout: LinearLayout = binding.mainLayout
        val messageView: TextView = linearLayout.findViewById(R.id.msgView)
        if (mobilePortfolioList != null && mobilePortfolioList!!.size > 0) {
            LogUtil.debug(TAG,"Port is exist")
            messageView.visibility = View.GONE
            // With data, the layout fills its parent and its content is pinned to the top; the
            // else branch instead centres it vertically around the message.
            val linearParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            linearParam.gravity = Gravity.TOP
            linearLayout.layoutParams = linearParam

            val summaryRealized = linearLayout.findViewById<TextView>(R.id.realizeSummary)
            summaryRealized.text = ": $realizeSummary"
            // Thousands separators are removed before parsing, so ": 1,250.50" is shown while
            // 1250.5 picks the colour.
            setFormatProfit(realizeSummary.replace(",","").toDouble(), summaryRealized)

            val pieChart: PieChart = linearLayout.findViewById(R.id.pieChart)
            val recyclerView = linearLayout.findViewById<RecyclerView>(R.id.pieChartRecycler)

            portfolioDetailList = ArrayList()
            val mobilePortfolioData = ArrayList<MobilePortfolio>()


            for (mobilePortfolioDetail in mobilePortfolioList!!) {
                mobilePortfolioData.add(mobilePortfolioDetail)
                var color: Int
                try {
                    // Any exception from reading or parsing the product colour falls back to the
                    // g8c resource colour, so one bad colour does not stop the loop.
                    color = Color.parseColor(AppUtil.getColorFromString(mobilePortfolioDetail.productColor, goldSpotMainActivity))
                } catch (e: Exception) {
                    color = ContextCompat.getColor(goldSpotMainActivity, R.color.g8c)
                }

                val port = PortfolioPieColor()
                port.colorCode = color
                port.name = mobilePortfolioDetail.productName

                // Each portfolio becomes one PortfolioDetail carrying the same colour as its pie
                // slice, plus the buy, sell and profit figures used by the list rows.
                val portfolioDetail = PortfolioDetail()
                portfolioDetail.colorCode = color
                portfolioDetail.productName =  mobilePortfolioDetail.productName
                portfolioDetail.productCode = mobilePortfolioDetail.productCode
                portfolioDetail.productUnit = mobilePortfolioDetail.productUnit
                portfolioDetail.productColor = mobilePortfolioDetail.productColor
                portfolioDetail.currencySymbol = mobilePortfolioDetail.currencySymbol
                portfolioDetail.pointBuy = mobilePortfolioDetail.pointBuy
                portfolioDetail.origPointBuy = mobilePortfolioDetail.origPointBuy
                portfolioDetail.pointSell = mobilePortfolioDetail.pointSell
                portfolioDetail.origPointSell = mobilePortfolioDetail.origPointSell
                portfolioDetail.seProductAmount = mobilePortfolioDetail.seProductAmount
                portfolioDetail.seAverageCost = mobilePortfolioDetail.seAverageCost
                portfolioDetail.seMarketPrice = mobilePortfolioDetail.seMarketPrice
                portfolioDetail.seProfitLoss = mobilePortfolioDetail.seProfitLoss
                portfolioDetail.percentBuy = mobilePortfolioDetail.percentBuy
                portfolioDetail.percentBuyRemain = mobilePortfolioDetail.percentBuyRemain
                portfolioDetail.percentSell = mobilePortfolioDetail.percentSell
                portfolioDetail.percentSellRemain = mobilePortfolioDetail.percentSellRemain
                portfolioDetail.buProductAmount =  mobilePortfolioDetail.buProductAmount
                portfolioDetail.buAverageCost = mobilePortfolioDetail.buAverageCost
                portfolioDetail.buMarketPrice = mobilePortfolioDetail.buMarketPrice
                portfolioDetail.buProfitLoss = mobilePortfolioDetail.buProfitLoss
                portfolioDetail.profitLoss = mobilePortfolioDetail.profitLoss

                // The source field realizePl is copied into realizedPl.
                portfolioDetail.realizedPl = mobilePortfolioDetail.realizePl

                (portfolioDetailList as ArrayList<PortfolioDetail>).add(portfolioDetail)

            }

            // This must run after the loop, because setRecyclerView needs the completed
            // portfolioDetailList.
            setUpPiechart(pieChart, mobilePortfolioProductList, totalProfitLoss)
            setRecyclerView(recyclerView, portfolioDetailList)

        } else {
            LogUtil.debug(TAG,"No port on server")
            val linearParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            linearParam.gravity = Gravity.CENTER_VERTICAL
            linearLayout.layoutParams = linearParam
            messageView.gravity = Gravity.CENTER_VERTICAL
            messageView.visibility = View.VISIBLE
            // Sets the gravity on the layout itself as well as its params, so the message sits in
            // the vertical centre.
            linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL)
        }
    }



    /**
     * With an empty product list no data is assigned here; the rest of the styling, including the
     * centre text and the no-data message, is still applied.
     */
    private fun setUpPiechart(
            pieChart: PieChart,
            portProduct: List<MobilePortfolioProduct>,
            totalProfitLoss: String) {
        LogUtil.debug(TAG,"setUpPiechart")
        val pieEntries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()

        if (portProduct.size > 0) {
            var sumPortfolioPercent = 0.0f
            for (i in portProduct.indices) {
                val portProductDetail = portProduct[i]
                LogUtil.debug(TAG,"portProduct.productCode : {}",portProductDetail.productCode)
                LogUtil.debug(TAG,"portProduct.productColor : {}",portProductDetail.productColor)
                LogUtil.debug(TAG,"portProduct.portProductPercent : {}",portProductDetail.portProductPercent)
                // Each percentage is rounded to one decimal place. For example, 33.333 × 10 =
                // 333.33, which rounds to 333 and gives 33.3. With three equal products the slices
                // come out as 33.3, 33.3 and then 100 − 66.6 = 33.4.
                var portfolioPercent =  ((portProductDetail.portProductPercent*10).roundToInt() / 10f)
                // the last slice takes the remainder so the slices add up to 100
                if (i==portProduct.size-1) {
                    portfolioPercent = 100-sumPortfolioPercent
                    LogUtil.debug(TAG,"portProductPercent : {}",portfolioPercent)
                }
                pieEntries.add(PieEntry(portfolioPercent, portProductDetail.productName.toString()))
                LogUtil.debug(TAG,"before parse color")
                try {
                    // Colours are added in the same order as the entries, so slice i gets
                    // colors[i], with the same g8c fallback used for the rows.
                    colors.add(Color.parseColor(AppUtil.getColorFromString(portProductDetail.productColor, goldSpotMainActivity)))
                } catch (e: Exception) {
                    colors.add(ContextCompat.getColor(goldSpotMainActivity, R.color.g8c))
                }
                LogUtil.debug(TAG,"after parse color")
                // The running sum uses the rounded value, so the last slice's remainder makes up
                // for earlier rounding.
                sumPortfolioPercent += portfolioPercent
            }
            val dataSet = PieDataSet(pieEntries, "")
            dataSet.setDrawIcons(false)
            dataSet.colors = colors

            val data = PieData(dataSet)
            data.setValueFormatter(PercentFormatter(pieChart))
            data.setValueTextSize(12f)
            data.setValueTextColor(Color.WHITE)
            pieChart.setDrawEntryLabels(true)
            pieChart.data = data
        }


        pieChart.setNoDataText(goldSpotMainActivity.resources.getString(R.string.msg_port_nodata_found))
        pieChart.setNoDataTextColor(Color.BLACK)
        pieChart.animateY(1000)
        pieChart.centerText = generateCenterSpannableText(totalProfitLoss)
        // Percent mode, together with PercentFormatter, controls how slice values are labelled.
        pieChart.setUsePercentValues(true)
        val pieChartDescription = pieChart.description
        pieChartDescription.isEnabled = false
        // The hole and the transparent circle have the same radius, leaving room for the centre
        // profit text.
        pieChart.holeRadius = 60f
        pieChart.transparentCircleRadius = 60f
        pieChart.setDrawEntryLabels(false)
        val pieChartLegend = pieChart.legend
        pieChartLegend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        pieChartLegend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        pieChartLegend.orientation = Legend.LegendOrientation.VERTICAL
        pieChartLegend.setDrawInside(false)
        val size = goldSpotMainActivity.resources.getDimension(R.dimen.port_main_graph_font_size)
        // Truncates the pixel dimension to a whole number before use; for example, 31.5 becomes
        // 31.0.
        pieChartLegend.textSize = size.toInt().toFloat()
        pieChartLegend.xOffset = 20f
        pieChartLegend.formSize = 20f
        pieChartLegend.textColor = ContextCompat.getColor(goldSpotMainActivity, R.color.content_font_color)


        LogUtil.debug(TAG,"setUpPiechart complete")
    }

    /**
     * The first 14 characters are the "Unrealized P/L" label. The value span runs from index 14
     * (the newline) to length + 15, which is the end of the string. For example, "-1,500" has
     * length 6, so the value span ends at 21.
     */
    private fun generateCenterSpannableText(totalProfitLoss: String): SpannableString {
        LogUtil.debug(TAG,"generateCenterSpannableText")
        val spanString: SpannableString
        spanString = SpannableString("Unrealized P/L\n$totalProfitLoss")
        try {
            var defaultSize = goldSpotMainActivity.resources.getDimension(R.dimen.portforio_in_curcle_font_size)
            val numberFormat = DecimalFormat("#,###")
            // DecimalFormat with a grouping pattern accepts commas, so "12,345,678" parses to
            // 12345678. Unparseable text throws ParseException, which is caught below, and the
            // text is then returned with no spans.
            val profitLossInt = numberFormat.parse(totalProfitLoss).toInt()
            // Values of more than eight digits in either sign switch to the smaller centre-text
            // dimension.
            if (profitLossInt > 99999999 || profitLossInt < -99999999) {
                defaultSize = goldSpotMainActivity.resources.getDimension(R.dimen.portforio_in_curcle_hund_thou_font_size)
            }
            // The dimension value is used directly as the RelativeSizeSpan multiplier for both
            // lines.
            spanString.setSpan(RelativeSizeSpan(defaultSize), 0, 14, 0)
            spanString.setSpan(StyleSpan(Typeface.NORMAL), 0, 14, 0)
            // Round-trips the primary colour through a hex string. For example, 0xFF3F51B5 becomes
            // "#ff3f51b5", which parses back to the same int.
            spanString.setSpan(ForegroundColorSpan(Color.parseColor("#"+ Integer.toHexString(ContextCompat.getColor(goldSpotMainActivity,R.color.colorPrimary)))), 0, 14, 0)
            spanString.setSpan(RelativeSizeSpan(defaultSize), 14, totalProfitLoss.length+15, 0)
            spanString.setSpan(StyleSpan(Typeface.BOLD), 14, totalProfitLoss.length+15, 0)
            // The value is parsed again to choose its colour: zero or above is green (#FF3EA404),
            // and below zero is red, so "-1,500" shows in red.
            if (numberFormat.parse(totalProfitLoss).toInt() >= 0) {
                spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FF3EA404")), 14, totalProfitLoss.length+15, 0)
            } else {
                spanString.setSpan(ForegroundColorSpan(Color.RED), 14, totalProfitLoss.length+15, 0)
            }
        } catch (e: ParseException) {

            LogUtil.debug(TAG,"generateCenterSpannableText Exception: ",e)
        }
        LogUtil.debug(TAG,"generateCenterSpannableText complete")
        return spanString
    }

    private fun setRecyclerView(recyclerView: RecyclerView, portfolioDetailList: List<PortfolioDetail>) {
        LogUtil.debug(TAG,"setRecyclerView")
        // A new adapter is created on every update, replacing any previous one together with its
        // click listener.
        val portfolioRecyclerAdapter = PortfolioRecyclerAdapter(portfolioDetailList)
        recyclerView.layoutManager = LinearLayoutManager(goldSpotMainActivity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = portfolioRecyclerAdapter

        portfolioRecyclerAdapter.setOnClickListener(object : ItemClickListener {
            override fun onItemClickListener(portfolioDetail: PortfolioDetail) {
                // A tapped row is forwarded as the selection; the safe call skips it when no
                // listener is set.
                portfolioChangeListener?.onPortfolioSelected(portfolioDetail)
            }
        })
        LogUtil.debug(TAG,"setRecyclerView complete")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LogUtil.debug(TAG,"onAttach")
        // This page must be attached to a GoldSpotMainActivity; any other host makes the cast
        // throw.
        goldSpotMainActivity = context as GoldSpotMainActivity

        // a page the system recreated has lost its parent: the portfolio tab takes the selection, as the parent passes it on
        portfolioChangeListener = (onPortfolioChangeListenerFragment ?: TabMenu.TAB_PORTFOLIO.fragment) as OnPortfolioChangeListener
        LogUtil.debug(TAG,"portfolioChangeListener : {}",portfolioChangeListener)
    }


}

/*
 * Shows a screen where the user picks buy and sell orders to match against each other, chooses how
 * to settle, and submits the matching. The fragment builds two lists, one for each side, from a
 * view model scoped to the host activity, and observes three of its events: the order lists, the
 * current selection, and the form-check result. Row taps change the shared selection object and
 * then ask the view model to re-check the form. The nested handler class is bound to the layout
 * and also serves as the view model's service listener, so tab switching, payment choice,
 * confirmation, the submit progress dialog and reloading all run through it.
 */
package com.telvaria.goldspot.android.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity
import com.telvaria.goldspot.android.adapter.MatchingOrderAdapter
import com.telvaria.goldspot.android.databinding.MoreOrderMatchingBinding
import com.telvaria.goldspot.android.dialogs.StandardDialog
import com.telvaria.goldspot.android.enumtype.MatchingPayType
import com.telvaria.goldspot.android.listener.MatchingProcessServiceListener
import com.telvaria.goldspot.android.listener.MatchingSelectServiceListener
import com.telvaria.goldspot.android.listener.OnClickDialogListener
import com.telvaria.goldspot.android.model.ActionResult
import com.telvaria.goldspot.android.model.MatchingSelectedOrder
import com.telvaria.goldspot.android.rest.response.MobileMatchingResponse
import com.telvaria.goldspot.android.rest.response.MobileMatchingSelect
import com.telvaria.goldspot.android.utils.AppUtil
import com.telvaria.goldspot.android.utils.LogUtil
import com.telvaria.goldspot.android.viewmodel.MatchingViewModel

import java.math.BigDecimal

/**
 * Needs onAttach to run before onCreateView, because onCreateView uses goldSpotMainActivity right
 * away.
 */
class MatchingOrderFragment : Fragment() {

    private val TAG = "MORE-MATCHING-ORDER"
    internal lateinit var binding: MoreOrderMatchingBinding
    internal lateinit var recyclerViewBuy: RecyclerView
    internal lateinit var recyclerViewSell: RecyclerView
    internal lateinit var matchingOrderAdapterBuy: MatchingOrderAdapter
    internal lateinit var matchingOrderAdapterSell: MatchingOrderAdapter
    internal lateinit var goldSpotMainActivity: GoldSpotMainActivity
    internal lateinit var matchingViewModel: MatchingViewModel

    private lateinit var matchingSelectedOrder: MatchingSelectedOrder

    private lateinit var mobileMatchingSelectBuy: MobileMatchingSelect
    /**
     * Set only when mobileMatchingEvent delivers a response. The tab handlers and onItemClick read
     * it, and reading it before the first response throws UninitializedPropertyAccessException.
     */
    lateinit var mobileMatchingSelectBuyList: MutableList<MobileMatchingSelect>
    private lateinit var mobileMatchingSelectSell: MobileMatchingSelect
    lateinit var mobileMatchingSelectSellList: MutableList<MobileMatchingSelect>

    private lateinit var parentListener: View.OnClickListener
    /**
     * Created in onViewCreated. The handler's onServiceStarted opens it there straight away, so it
     * must exist before that call.
     */
    var progressBar: ProgressDialog? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Hides the main menu and app bar while this screen is up. The handler's onBack shows them
        // again.
        this.goldSpotMainActivity.hideMenu()
        this.goldSpotMainActivity.hideAppBar()

        // Scoped to the activity, not the fragment, so its events keep their values across
        // fragment instances. This is why onViewCreated starts with an empty selection.
        matchingViewModel = ViewModelProviders.of(goldSpotMainActivity).get(MatchingViewModel::class.java)

        binding = DataBindingUtil.inflate(inflater, R.layout.more_order_matching, container, false)

        recyclerViewBuy = binding.orderBuySelect
        recyclerViewBuy.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The "B" and "S" strings passed here are the same side codes that onItemClick compares
        // against.
        matchingOrderAdapterBuy = MatchingOrderAdapter("B", this)

        recyclerViewBuy.adapter = matchingOrderAdapterBuy

        recyclerViewSell = binding.orderSellSelect
        recyclerViewSell.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        matchingOrderAdapterSell = MatchingOrderAdapter("S", this)

        recyclerViewSell.adapter = matchingOrderAdapterSell

        MobileMatchingSelect().qty = "0"
        matchingSelectedOrder = MatchingSelectedOrder()

        binding.selectedOrder = matchingSelectedOrder
        binding.goldspotActivity = goldSpotMainActivity

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the handler's onServiceStarted, which shows this dialog while the
        // orders load.
        progressBar = StandardDialog.createProgressDialog(goldSpotMainActivity)
        parentListener = matchingViewModel.onclickListener
        val handler =
            MatchingOrderFragmentHandlers(binding, goldSpotMainActivity, parentListener, matchingViewModel, this)
        handler.onServiceStarted()
        binding.handle = handler
        // Gives the selection event a new, empty object before its observer is attached, so a
        // selection left from an earlier visit is not shown.
        matchingViewModel.mobileMatchingSelectedOrderEvent.setValue(MatchingSelectedOrder())
        matchingViewModel.setMatchingSelectServiceListener(handler)
        matchingViewModel.setMatchingProcessServiceListener(handler)
        matchingViewModel.validateForm()

        matchingViewModel.mobileMatchingEvent.observe(viewLifecycleOwner ,
                Observer<MobileMatchingResponse?> { t ->
                    if (t != null) {
                        // Keeps the same list objects that go to the adapters. Sorting and the
                        // select flags later act on these lists.
                        mobileMatchingSelectBuyList = t.mobileMatchingSelectBuyList
                        mobileMatchingSelectSellList = t.mobileMatchingSelectSellList
                        matchingOrderAdapterBuy.setMatchingOrder(mobileMatchingSelectBuyList)
                        matchingOrderAdapterSell.setMatchingOrder(mobileMatchingSelectSellList)
                        // Simulates a tap on the sell tab after each load, so that tab's handler
                        // decides whether to show the sell list or the empty message.
                        binding.paOrderTypeSell.performClick()
                    }
                })

        matchingViewModel.mobileMatchingSelectedOrderEvent.observe(viewLifecycleOwner ,
                Observer<MatchingSelectedOrder?> { t ->
                    if (t != null) {
                        LogUtil.debug(TAG, "matching selected event")
                        binding.selectedOrder = t
                        // Only the PORT choice checks the portfolio button. Any other pay type,
                        // including a missing one, checks bank transfer.
                        if (t.matchingPayType == MatchingPayType.PORT) {
                            binding.paymentTypePort.isChecked = true
                            binding.paymentTypeBank.isChecked = false
                        } else {
                            binding.paymentTypePort.isChecked = false
                            binding.paymentTypeBank.isChecked = true
                        }
                    }
                })

        matchingViewModel.validateFormEvent.observe(viewLifecycleOwner ,
                Observer<Boolean?> { t ->
                    if (t!!) {
                        binding.submitMatching.isEnabled = true
                        binding.submitMatching.alpha = 1f
                    } else {
                        binding.submitMatching.isEnabled = false
                        binding.submitMatching.alpha = 0.5f
                    }
                    val selectedOrder =
                        matchingViewModel.mobileMatchingSelectedOrderEvent.value
                    // Uses compareTo rather than equals, so a total such as 0.00 counts as zero
                    // (equals would also compare scale). Positive totals get the buy color, zero
                    // gets the neutral matching color, and negative totals get the sell color.
                    if (selectedOrder!!.sumPrice!!.compareTo(BigDecimal.ZERO) > 0) {
                        binding.totalPrice.setTextColor(ContextCompat.getColor(goldSpotMainActivity, R.color.text_buy))
                    } else if (selectedOrder.sumPrice!!.compareTo(BigDecimal.ZERO) == 0) {
                        binding.totalPrice.setTextColor(ContextCompat.getColor(goldSpotMainActivity, R.color.total_matching))
                    } else {
                        binding.totalPrice.setTextColor(ContextCompat.getColor(goldSpotMainActivity, R.color.text_sell))
                    }
                })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is any activity other than GoldSpotMainActivity.
        this.goldSpotMainActivity = context as GoldSpotMainActivity
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Toggles one row. A null select flag counts as unselected, so the first tap selects the row
     * and adds the order to the view model's selection, and a second tap removes it. The layout
     * position is used as an index into the side's list, so that list's order must match the order
     * shown on screen.
     */
    fun onItemClick(view: View?, side: String) {
        if ("S" == side) {
            val itemPosition = binding.orderSellSelect.getChildLayoutPosition(view!!)
            mobileMatchingSelectSell = mobileMatchingSelectSellList[itemPosition]

            if (mobileMatchingSelectSell.select == null || mobileMatchingSelectSell.select == false) {
                mobileMatchingSelectSell.select = true
                matchingViewModel.mobileMatchingSelectedOrderEvent.value!!.addSellOrder(mobileMatchingSelectSell)
            } else {
                mobileMatchingSelectSell.select = false
                matchingViewModel.mobileMatchingSelectedOrderEvent.value!!.removeSellOrder(mobileMatchingSelectSell)
            }
            // Redraws only the tapped row, so its selected state shows.
            matchingOrderAdapterSell.notifyItemChanged(itemPosition)
        } else if ("B" == side) {
            val itemPosition = binding.orderBuySelect.getChildLayoutPosition(view!!)
            mobileMatchingSelectBuy = mobileMatchingSelectBuyList[itemPosition]

            if (mobileMatchingSelectBuy.select == null || mobileMatchingSelectBuy.select == false) {
                mobileMatchingSelectBuy.select = true
                matchingViewModel.mobileMatchingSelectedOrderEvent.value!!.addBuyOrder(mobileMatchingSelectBuy)
            } else {
                mobileMatchingSelectBuy.select = false
                matchingViewModel.mobileMatchingSelectedOrderEvent.value!!.removeBuyOrder(mobileMatchingSelectBuy)
            }
            matchingOrderAdapterBuy.notifyItemChanged(itemPosition)
        }

        // Runs after every toggle so the submit button and the total color follow the new
        // selection.
        matchingViewModel.validateForm()
    }


    /**
     * Bound to the layout as the click handler and also registered as the view model's select and
     * process listener. Only the five-argument constructor sets its fields. Any method called on
     * an instance made with the no-argument constructor throws
     * UninitializedPropertyAccessException.
     */
    class MatchingOrderFragmentHandlers : MatchingSelectServiceListener,
        MatchingProcessServiceListener, OnClickDialogListener {

        private val TAG = "MORE-MATCHING-ORDER-HALDLERS"

        private lateinit var binding: MoreOrderMatchingBinding
        private lateinit var goldSpotMainActivity: GoldSpotMainActivity
        private lateinit var parentListener: View.OnClickListener
        private lateinit var matchingViewModel: MatchingViewModel
        private lateinit var matchingOrderFragment: MatchingOrderFragment
        private lateinit var clickMessageDialogListener: ClickMessageDialogListener

        constructor()

        constructor(
            binding: MoreOrderMatchingBinding,
            goldSpotMainActivity: GoldSpotMainActivity,
            parentListener: View.OnClickListener,
            matchingViewModel: MatchingViewModel,
            matchingOrderFragment: MatchingOrderFragment
        ) : this() {
            this.binding = binding
            this.goldSpotMainActivity = goldSpotMainActivity
            this.parentListener = parentListener
            this.matchingViewModel = matchingViewModel
            this.matchingOrderFragment = matchingOrderFragment
            // The success dialog uses this listener, which sends the user back through onBack.
            this.clickMessageDialogListener = ClickMessageDialogListener(this, binding)
        }


        /**
         * Shows the sell list, or the message view when the list is empty, and always hides the
         * buy list. The sell tab text turns white and the buy tab text gets the red color.
         */
        fun onClickSellTab(view: View?) {
            LogUtil.debug(TAG, "onClickSellTab view : {}", view)

            if (matchingOrderFragment.mobileMatchingSelectSellList.size > 0) {

                binding.orderSellSelect.visibility = View.VISIBLE
                binding.msgView.visibility = View.GONE

                // Sorts the fragment's own list in place, then refreshes the whole adapter and
                // scrolls to the top, so on-screen positions keep matching the indexes onItemClick
                // uses.
                sortOrder(matchingOrderFragment.mobileMatchingSelectSellList)
                matchingOrderFragment.matchingOrderAdapterSell.notifyDataSetChanged()
                matchingOrderFragment.recyclerViewSell.scrollToPosition(0)

            } else {
                binding.orderSellSelect.visibility = View.GONE
                binding.msgView.visibility = View.VISIBLE
            }

            binding.orderBuySelect.visibility = View.GONE
            binding.paOrderTypeSell.setTextColor(
                ContextCompat.getColor(
                    goldSpotMainActivity,
                    R.color.wht
                )
            )
            binding.paOrderTypeBuy.setTextColor(
                ContextCompat.getColor(
                    goldSpotMainActivity,
                    R.color.l_red
                )
            )
        }

        fun onClickBuyTab(view: View?) {
            LogUtil.debug(TAG, "onClickBuyTab view : {}", view)
            binding.orderSellSelect.visibility = View.GONE
            // Mirrors onClickSellTab for the buy side. Here the buy tab text turns white and the
            // sell tab text gets the green color.
            if (matchingOrderFragment.mobileMatchingSelectBuyList.size > 0) {
                binding.orderBuySelect.visibility = View.VISIBLE
                binding.msgView.visibility = View.GONE

                sortOrder(matchingOrderFragment.mobileMatchingSelectBuyList)
                matchingOrderFragment.matchingOrderAdapterBuy.notifyDataSetChanged()
                matchingOrderFragment.recyclerViewBuy.scrollToPosition(0)

            } else {
                binding.orderBuySelect.visibility = View.GONE
                binding.msgView.visibility = View.VISIBLE
            }

            binding.paOrderTypeSell.setTextColor(
                ContextCompat.getColor(
                    goldSpotMainActivity,
                    R.color.d_green
                )
            )
            binding.paOrderTypeBuy.setTextColor(
                ContextCompat.getColor(
                    goldSpotMainActivity,
                    R.color.wht
                )
            )
        }

        /**
         * Sorts by sortOrder first, then by sellerKey. For example, two rows with sortOrder 1 and
         * keys "B" and "A" end up in the order A, B. With compareBy, a null value sorts before any
         * non-null value.
         */
        fun sortOrder(mobileMatchingSelectSellList: MutableList<MobileMatchingSelect>){
            mobileMatchingSelectSellList.sortWith(compareBy<MobileMatchingSelect>({ it.sortOrder }, { it.sellerKey }))
        }

        /**
         * Only changes the pay type on the selection object. The radio buttons are updated when
         * the selection event's observer runs, and the re-check that follows updates the submit
         * button.
         */
        fun onClickMyPortfolio(view: View?) {
            matchingViewModel.mobileMatchingSelectedOrderEvent.value!!.matchingPayType =
                MatchingPayType.PORT
            matchingViewModel.validateForm()
        }

        fun onClickBankTransfer(view: View?) {
            matchingViewModel.mobileMatchingSelectedOrderEvent.value!!.matchingPayType =
                MatchingPayType.TR
            matchingViewModel.validateForm()
        }


        /**
         * Puts back the menu and app bar hidden in onCreateView, then passes the click to the
         * listener supplied by the view model to leave the screen.
         */
        fun onBack(view: View?) {
            goldSpotMainActivity.showMenu()
            goldSpotMainActivity.showAppBar()
            parentListener.onClick(view)
        }

        fun onSubmitForm(view: View?) {
            LogUtil.debug(TAG, "onSubmitForm")
            // Uses this handler as the dialog listener, so confirming calls onClickPositiveButton,
            // which starts processing.
            StandardDialog.getConfirmDialog(goldSpotMainActivity, R.string.msg_matching_confirm, this).show()
        }

        /**
         * Resets the bound selection, shows the progress dialog and asks the view model to load
         * the orders. It runs on first display and again after each successful submit.
         */
        override fun onServiceStarted() {
            LogUtil.debug(TAG, "onServiceStarted")
            binding.selectedOrder = MatchingSelectedOrder()
            AppUtil.displayProgressBar(matchingOrderFragment.progressBar)

            matchingViewModel.getMobileMatchingOrder()
            matchingViewModel.validateForm()
        }

        override fun onServiceSuccess(actionResult: ActionResult) {
            LogUtil.debug(TAG, "onServiceSuccess")
            // Closes the progress dialog before checking the response, so a failed load does not
            // leave it open.
            AppUtil.closeProgressBar(matchingOrderFragment.progressBar)
            AppUtil.validateResponse(actionResult, goldSpotMainActivity)
        }

        override fun onServiceFail(actionResult: ActionResult) {
            LogUtil.debug(TAG, "onServiceFail")
            AppUtil.closeProgressBar(matchingOrderFragment.progressBar)
            AppUtil.validateResponse(actionResult, goldSpotMainActivity)
        }

        override fun onServiceProcessStarted() {
            LogUtil.debug(TAG, "onServiceProcessStarted")
            AppUtil.displayProgressBar(matchingOrderFragment.progressBar)
            // Shows progress and asks the view model to process the matching.
            matchingViewModel.processClearPort()
        }

        override fun onServiceProcessSuccess(actionResult: ActionResult) {
            LogUtil.debug(TAG, "onServiceProcessSuccess")
            // The boolean returned here decides the path. On failure, only the progress dialog is
            // closed.
            val pass = AppUtil.validateResponse(actionResult, goldSpotMainActivity)
            if (pass) {
                // Reloads the orders, which reopens the progress dialog, and replaces the
                // selection with an empty one so that rows matched in this submit are not still
                // counted.
                onServiceStarted()
                matchingViewModel.mobileMatchingSelectedOrderEvent.setValue(MatchingSelectedOrder())
                matchingViewModel.validateForm()
                // The same string resource is used for both title and message. The dialog's
                // positive button leads back through onBack.
                StandardDialog.showMessageDialog(
                    goldSpotMainActivity,
                    R.string.title_dialog_success,
                    R.string.title_dialog_success,
                    clickMessageDialogListener
                )
            } else {
                AppUtil.closeProgressBar(matchingOrderFragment.progressBar)
            }
        }

        override fun onServiceProcessFail(actionResult: ActionResult) {
            LogUtil.debug(TAG, "onServiceProcessFail")
            AppUtil.closeProgressBar(matchingOrderFragment.progressBar)
            AppUtil.validateResponse(actionResult, goldSpotMainActivity)
        }


        override fun onClickPositiveButton(dialog: DialogInterface?) {
            // Starts processing before closing the confirm dialog.
            onServiceProcessStarted()
            dialog!!.dismiss()
        }

        override fun onClickNegativeButton(dialog: DialogInterface?) {
            dialog!!.cancel()
        }

        /**
         * Holds the handler and binding so it can act as if the back button was tapped, passing
         * that button's view on to the parent listener.
         */
        class ClickMessageDialogListener(
            matchingOrderFragmentHandlers: MatchingOrderFragmentHandlers,
            binding: MoreOrderMatchingBinding
        ) : OnClickDialogListener {
            internal var matchingOrderFragmentHandlers: MatchingOrderFragmentHandlers = matchingOrderFragmentHandlers
            internal var binding: MoreOrderMatchingBinding = binding

            override fun onClickPositiveButton(dialog: DialogInterface?) {
                matchingOrderFragmentHandlers.onBack(binding.matchingOrderBack)
            }

            override fun onClickNegativeButton(dialog: DialogInterface?) {
                TODO("Not yet implemented")
            }

        }
    }
}

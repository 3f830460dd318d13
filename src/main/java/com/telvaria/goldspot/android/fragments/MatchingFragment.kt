/*
 * Shows a grid of products available for matching and, on opening, asks the view model whether
 * matching is allowed. The view model is scoped to the host activity and seeded from
 * GoldSpotCache's full and owned product lists. A nested handler shows a progress dialog during
 * the check and a message dialog when matching is refused or the check fails. Tapping a grid item
 * stores that product in the shared view model and forwards the click to the parent fragment.
 * Pause, resume and destroy hide, re-show and dismiss that message dialog.
 */
package com.telvaria.goldspot.android.fragments

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.telvaria.goldspot.android.GoldSpotCache
import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.activities.GoldSpotMainActivity
import com.telvaria.goldspot.android.adapter.MatchingProductAdapter
import com.telvaria.goldspot.android.databinding.MoreProductMatchingBinding
import com.telvaria.goldspot.android.dialogs.StandardDialog
import com.telvaria.goldspot.android.listener.OnClickDialogListener
import com.telvaria.goldspot.android.listener.SimpleServiceListener
import com.telvaria.goldspot.android.model.ActionResult
import com.telvaria.goldspot.android.model.MobileProductSetting
import com.telvaria.goldspot.android.utils.AppUtil
import com.telvaria.goldspot.android.utils.LogUtil
import com.telvaria.goldspot.android.viewmodel.MatchingViewModel

class MatchingFragment : Fragment(), AdapterView.OnItemClickListener {

    private lateinit var binding: MoreProductMatchingBinding
    private lateinit var goldSpotMainActivity: GoldSpotMainActivity
    private lateinit var matchingViewModel: MatchingViewModel
    private lateinit var parentListener: View.OnClickListener
    private lateinit var handlers: MatchingFragmentFragmentHandlers
    // the message dialog the handlers show
    private val dialog: Dialog? get() = if (::handlers.isInitialized) handlers.dialog else null
    private var productList: List<MobileProductSetting>? = null
    var progressBar : ProgressDialog? = null
    private lateinit var matchingProductAdapter: MatchingProductAdapter
    private val TAG = "MORE-MATCHING"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        val goldSpotCache : GoldSpotCache = GoldSpotCache.getInstance()
        LogUtil.debug(TAG,"MATCHING-FG")
        // goldSpotMainActivity is already set here because onAttach runs before onCreateView.
        matchingViewModel = ViewModelProviders.of(goldSpotMainActivity).get(MatchingViewModel::class.java)
        matchingViewModel.setMatchingProductList(goldSpotCache.fullProductList, goldSpotCache.myProductList)

        binding = DataBindingUtil.inflate(inflater,
            R.layout.more_product_matching,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = StandardDialog.createProgressDialog(goldSpotMainActivity)
        // The parent fragment must implement View.OnClickListener, and at the next line it must
        // also be a MoreMainFragment, or these casts throw.
        parentListener = parentFragment as View.OnClickListener
        // handlers is not yet initialized at this point, so the dialog getter passes null. Dialogs
        // the handlers create later are read back through that getter.
        handlers = MatchingFragmentFragmentHandlers(matchingViewModel, goldSpotMainActivity, parentFragment as MoreMainFragment, dialog, progressBar)
        matchingViewModel.setAllowMatchingListener(handlers)
        handlers.onServiceStarted()

        // Observe the matching product list and show it in the grid
        matchingViewModel.mobileMatchingProductEvent
            .observe(viewLifecycleOwner,
                Observer {
                    // Kept so that onItemClick can turn a grid index back into a product. This
                    // works because the adapter is built from this same list.
                    productList = it
                    if( productList != null ) {
                        // Every non-null emission builds a fresh adapter. A null emission leaves
                        // the previous grid and click listener in place.
                        this.matchingProductAdapter = MatchingProductAdapter(
                            goldSpotMainActivity,
                            R.layout.matching_product_adapter,
                            it)

                        binding.matchingGridView.adapter = matchingProductAdapter
                        binding.matchingGridView.onItemClickListener = this
                    }
                })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        goldSpotMainActivity = context as GoldSpotMainActivity
    }

    override fun onItemClick(parent: AdapterView<*>?, v: View?, itemIndex: Int, id: Long) {
        LogUtil.debug(TAG, "onItemClick : {} : {}", itemIndex, id)
        // If no list has arrived yet, productList is null and a null selection is stored.
        matchingViewModel.setProductSelected(productList?.get(itemIndex))
        parentListener.onClick(v)
    }

    /**
     * Handles the result of the allow-matching check. An empty messageString means matching is
     * allowed, and only a log line is written. A non-empty one means it is refused, and the text
     * is shown in a message dialog. A failure always shows its message. Either dialog's positive
     * button sends the parent fragment to the tab_more state.
     */
    class MatchingFragmentFragmentHandlers(private val matchingViewModel: MatchingViewModel,
                                           private val goldSpotMainActivity: GoldSpotMainActivity,
                                           private val parentFragment: MoreMainFragment,
                                           var dialog: Dialog?,
                                           private val progressBar: ProgressDialog?
                                           ) :
        SimpleServiceListener,
        OnClickDialogListener
    {
        private var TAG = "MatchingFragmentFragmentHandlers"

        override fun onServiceStarted() {
            AppUtil.displayProgressBar(progressBar)
            matchingViewModel.checkAllowMatching()
        }

        override fun onServiceSuccess(actionResult: ActionResult) {
            AppUtil.closeProgressBar(progressBar)
            if(!(AppUtil.isEmpty(actionResult.messageString)))
            {
                LogUtil.debug(TAG, "Not allow")
                dialog = StandardDialog.getMessageDialog(goldSpotMainActivity, actionResult.messageString, this)
                dialog?.show()
            }
            else
            {
                LogUtil.debug(TAG, "Allow")
            }
        }

        override fun onServiceFail(actionResult: ActionResult) {
            AppUtil.closeProgressBar(progressBar)
            LogUtil.debug(TAG, "Fail")
            // The new dialog replaces the field, so the fragment's pause, resume and destroy logic
            // acts on this latest one.
            dialog = StandardDialog.getMessageDialog(goldSpotMainActivity, actionResult.messageString, this)
            dialog?.show()
        }

        override fun onClickPositiveButton(dialog: DialogInterface?) {
            // Moves the parent away from the matching screen.
            parentFragment.stateChange(R.id.tab_more)
        }

        override fun onClickNegativeButton(dialog: DialogInterface?) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null) {
            // a dialog the pause hid no longer counts as showing, and is dismissed all the same
            dialog!!.dismiss()
        }
        // Also dismisses a progress dialog still showing from an unfinished check.
        AppUtil.closeProgressBar(progressBar)
    }

    override fun onResume() {
        super.onResume()
        // a message the pause hid shows again
        if (dialog != null && dialog!!.window?.decorView?.visibility == View.GONE) {
            dialog!!.show()
        }
    }

    /**
     * The dialog is hidden rather than dismissed so onResume can show it again. Dialog.hide sets
     * the decor view to GONE, which is the condition onResume checks for.
     */
    override fun onPause() {
        super.onPause()
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.hide()
            }
        }
        // The progress dialog is closed here, and onResume does not reopen it.
        AppUtil.closeProgressBar(progressBar)
    }
}

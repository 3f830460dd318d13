/*
 * Holds the matching screen's state and runs its three server calls on an IO thread, delivering
 * results on the main thread. checkAllowMatching, getMobileMatchingOrder and processClearPort each
 * go through MatchingRepository and report an ActionResult to their own optional listener. The
 * fetched orders are also published through mobileMatchingEvent. setMatchingProductList builds the
 * product choices. The user's selection arrives in mobileMatchingSelectedOrderEvent, which
 * validateForm checks and processClearPort turns into a request. A product must be set before
 * getMobileMatchingOrder, and a selected order must exist before processClearPort.
 */
package com.telvaria.goldspot.android.viewmodel

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.listener.MatchingProcessServiceListener
import com.telvaria.goldspot.android.listener.MatchingSelectServiceListener
import com.telvaria.goldspot.android.listener.SimpleServiceListener
import com.telvaria.goldspot.android.model.ActionResult
import com.telvaria.goldspot.android.model.MatchingSelectedOrder
import com.telvaria.goldspot.android.model.MobileProductSetting
import com.telvaria.goldspot.android.repositories.MatchingRepository
import com.telvaria.goldspot.android.rest.request.MobileClearPortRequest
import com.telvaria.goldspot.android.rest.response.MobileMatchingResponse
import com.telvaria.goldspot.android.rest.response.RestResponse
import com.telvaria.goldspot.android.utils.AppUtil
import com.telvaria.goldspot.android.utils.LogUtil

import java.util.concurrent.Callable

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MatchingViewModel : ViewModel() {
    private val TAG = "MatchingViewModel"

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var onclickListener: View.OnClickListener

    val mobileMatchingEvent = MutableLiveData<MobileMatchingResponse>()
    val mobileMatchingProductEvent = MutableLiveData<List<MobileProductSetting>>()
    val mobileMatchingSelectedOrderEvent = PropertyAwareMutableLiveData<MatchingSelectedOrder>()
    val validateFormEvent = MutableLiveData<Boolean>()
    val allowMatchingEvent = MutableLiveData<Boolean>()

    /**
     * Every listener is optional; results are called through safe calls, so they are silently
     * dropped when no listener is set.
     */
    private var matchingSelectServiceListener: MatchingSelectServiceListener? = null

    fun getMatchingSelectServiceListener(): MatchingSelectServiceListener? {
        return matchingSelectServiceListener
    }

    fun setMatchingSelectServiceListener(serviceListener: MatchingSelectServiceListener?) {
        this.matchingSelectServiceListener = serviceListener
    }

    private var matchingProcessServiceListener: MatchingProcessServiceListener? = null

    fun getMatchingProcessServiceListener(): MatchingProcessServiceListener? {
        return matchingProcessServiceListener
    }

    fun setMatchingProcessServiceListener(serviceListener: MatchingProcessServiceListener?) {
        this.matchingProcessServiceListener = serviceListener
    }

    private var allowMatchingListener: SimpleServiceListener? = null

    fun getAllowMatchingListener(): SimpleServiceListener? {
        return allowMatchingListener
    }

    fun setAllowMatchingListener(allowMatchingServiceListener: SimpleServiceListener?) {
        this.allowMatchingListener = allowMatchingServiceListener
    }

    /**
     * Must be non-null before getMobileMatchingOrder; a null here makes the callable throw, which
     * ends in onServiceFail.
     */
    private var productSelected: MobileProductSetting? = null

    fun getProductSelected(): MobileProductSetting? {
        return productSelected
    }

    fun setProductSelected(productSelected: MobileProductSetting?) {
        this.productSelected = productSelected
    }

    fun checkAllowMatching() {
        // The callable presets the unexpected-error message before calling the repository, so if
        // the call throws, the failure callback still receives that message. A non-null response
        // replaces it with the result of AppUtil.validateActionResult.
        var actionResult: ActionResult = ActionResult()
        Observable.fromCallable(Callable<RestResponse> {
                actionResult.newIntent = false
                actionResult.messageId = R.string.msg_unexpected_error
                return@Callable MatchingRepository.allowMatching()
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response != null) {
                    actionResult = AppUtil.validateActionResult(response)
                }
                // On a null response, onServiceSuccess is still called, with the preset
                // unexpected-error result.
                allowMatchingListener?.onServiceSuccess(actionResult)
            }, { e ->
                e.printStackTrace()
                LogUtil.debug(TAG, "Exception")
                allowMatchingListener?.onServiceFail(actionResult)
            }, {
                LogUtil.debug(TAG, "Complete")
            })
    }

    fun getMobileMatchingOrder() {
        var actionResult: ActionResult = ActionResult()
        Observable.fromCallable(Callable<MobileMatchingResponse> {
            actionResult.newIntent = false
            actionResult.messageId = R.string.msg_unexpected_error
            // If no product is selected, the !! throws inside the callable and the error handler
            // reports onServiceFail.
            return@Callable MatchingRepository.requestMatchingSelect(productSelected!!.code)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response != null) {
                    actionResult = AppUtil.validateActionResult(response)
                    // Compares string forms so that a refetch with identical content does not
                    // notify observers again. On the first fetch the current value is null, whose
                    // toString is "null", so the response is always posted.
                    if( response.toString() != mobileMatchingEvent.value.toString() ) {
                        mobileMatchingEvent.value = response
                    }
                    // Success is reported whether or not the value was re-posted.
                    matchingSelectServiceListener?.onServiceSuccess(actionResult)
                } else {
                    matchingSelectServiceListener?.onServiceFail(actionResult)
                }
            }, { e ->
                e.printStackTrace()
                LogUtil.debug(TAG, "Exception")
                matchingSelectServiceListener?.onServiceFail(actionResult)
            }, {
                LogUtil.debug(TAG, "Complete")
            })
    }

    /**
     * Keeps products whose isView is false from both lists, concatenated without removing
     * duplicates. For example, full [A(view), B] and mine [C] give [B, C] before sorting.
     */
    fun setMatchingProductList(fullProduct: List<MobileProductSetting>, myProduct: List<MobileProductSetting>) {
        val productList = ArrayList<MobileProductSetting>()
        for (product in fullProduct) {
            if (!product.isView) {
                productList.add(product)
            }
        }
        for (product in myProduct) {
            if (!product.isView) {
                productList.add(product)
            }
        }

        // Sorts by name, with nulls first under compareBy; the size check skips sorting empty or
        // single-item lists.
        if (productList.size > 1) productList.sortWith(compareBy{ it.name })

        mobileMatchingProductEvent.value = productList
    }

    /**
     * An order is valid when both sides are selected and their summed quantities compare equal, or
     * when exactly one side is selected. Buy 10 against sell 10 is valid, 10 against 5 is not, and
     * buy-only is valid. With nothing selected, or a null value, the result is false.
     */
    fun validateForm() {
        var isValid: Boolean = false
        if (mobileMatchingSelectedOrderEvent.value != null) {
            val mobileMatchingSelectedOrder: MatchingSelectedOrder = mobileMatchingSelectedOrderEvent.value as MatchingSelectedOrder
            if (mobileMatchingSelectedOrder.buySelect.size > 0 && mobileMatchingSelectedOrder.sellSelect.size > 0 && mobileMatchingSelectedOrder.sumQtyBuy.compareTo(mobileMatchingSelectedOrder.sumQtySell) == 0) {
                isValid = true
            }
            // && binds tighter than ||, so this reads (buy>0 && sell==0) || (buy==0 && sell>0).
            if (mobileMatchingSelectedOrder.buySelect.size > 0 && mobileMatchingSelectedOrder.sellSelect.size == 0 || mobileMatchingSelectedOrder.buySelect.size == 0 && mobileMatchingSelectedOrder.sellSelect.size > 0) {
                isValid = true
            }
        }
        // Published on every call, even when unchanged.
        validateFormEvent.value = isValid
    }

    fun processClearPort() {
        var actionResult: ActionResult = ActionResult()
        Observable.fromCallable(Callable<RestResponse> {
            actionResult.newIntent = false
            actionResult.messageId = R.string.msg_unexpected_error
            // The selection is read on the IO thread when the callable runs; if there is none, the
            // !! throws and onServiceProcessFail is called.
            val selectedOrder = mobileMatchingSelectedOrderEvent.value
            val clearPortRequest = MobileClearPortRequest()
            clearPortRequest.buySelect = selectedOrder!!.buySelect
            clearPortRequest.sellSelect = selectedOrder.sellSelect
            clearPortRequest.payType = selectedOrder.matchingPayType

            return@Callable MatchingRepository.processMatching(clearPortRequest)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                actionResult = AppUtil.validateActionResult(response)
                // Every delivered response goes to the success callback; the listener reads the
                // outcome from the validated ActionResult.
                matchingProcessServiceListener?.onServiceProcessSuccess(actionResult)
            }, { e ->
                e.printStackTrace()
                LogUtil.debug(TAG, "Exception")
                // The failure result carries the unexpected-error message preset in the callable.
                matchingProcessServiceListener?.onServiceProcessFail(actionResult)
            }, {
                LogUtil.debug(TAG, "Complete")
            })
    }
}

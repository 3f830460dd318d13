/*
 * Loads the portfolio away from the main thread and publishes it to observers on the main thread.
 * fetchPortfolio runs PortfolioRepository.requestPortfolio on the io scheduler. It maps the
 * response code into an ActionResult that says whether to move to the login screen and which
 * message to show. It then notifies serviceListener and finally hands the response to
 * setPortfolio, which updates portfolioEvent. serviceListener must be assigned before a fetch
 * finishes, or that result reaches no listener.
 */
package com.telvaria.goldspot.android.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telvaria.goldspot.android.R
import com.telvaria.goldspot.android.activities.IntentActivityUtils
import com.telvaria.goldspot.android.listener.ServiceListener
import com.telvaria.goldspot.android.model.ActionResult
import com.telvaria.goldspot.android.repositories.PortfolioRepository
import com.telvaria.goldspot.android.rest.response.PortfolioResponse
import com.telvaria.goldspot.android.rest.response.RestResponse
import com.telvaria.goldspot.android.utils.LogUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PortfolioViewModel : ViewModel() {
    private val TAG = "PortfolioViewModel"

    val portfolioEvent: MutableLiveData<PortfolioResponse> = MutableLiveData()

    var serviceListener: ServiceListener? = null

    fun setPortfolio(portfolioResponse: PortfolioResponse) {
        // Compares the toString forms so an equal response does not re-notify observers. Before
        // the first set, the value is null and renders as "null", so the first response is always
        // stored.
        if (portfolioEvent.value.toString() != portfolioResponse.toString()) {
            portfolioEvent.value = portfolioResponse
        }
    }

    fun fetchPortfolio() {
        val actionResult = ActionResult()
        Observable.fromCallable {
            LogUtil.debug(TAG, "Call service")
            return@fromCallable PortfolioRepository.requestPortfolio()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { portfolioResponse: PortfolioResponse? ->
                    LogUtil.debug(TAG, "portfolioResponse : {}", portfolioResponse!!.apAmount)
                    // Codes not listed here leave actionResult at its defaults, and it is still
                    // passed to onServiceSuccess.
                    when (portfolioResponse.response) {
                        RestResponse.Response.SUCCESS -> actionResult.isNewIntent = false
                        RestResponse.Response.INVALID_CREDENTIAL -> {
                            actionResult.isNewIntent = true
                            actionResult.messageId = R.string.msg_main_INVALID_CREDENTIAL
                            actionResult.nextIntent = IntentActivityUtils.GoldSpotIntent.LOGIN
                            actionResult.nextFragment = IntentActivityUtils.GoldSpotFragment.LOGIN_FRAGMENT
                        }
                        RestResponse.Response.MOBILE_RECORD_NOT_FOUND -> {
                            actionResult.isNewIntent = false
                            actionResult.messageId = R.string.msg_order_RECORD_NOT_FOUND
                        }
                        RestResponse.Response.FAILED -> {
                            actionResult.isNewIntent = false
                            actionResult.messageId = R.string.msg_unexpected_error
                        }
                        else -> {
                        }
                    }

                    LogUtil.debug(TAG, "Load Complete Set Data")
                    // Fires for error codes such as INVALID_CREDENTIAL too, so the listener must
                    // tell outcomes apart by isNewIntent and messageId.
                    serviceListener?.onServiceSuccess(actionResult)

                    // Runs after the listener and whatever the response code is, so observers see
                    // the data even on error codes.
                    this.setPortfolio(portfolioResponse)
                },
                { e: Throwable ->
                    e.printStackTrace()
                    LogUtil.debug(TAG, "Exception")
                    // Reached when the repository call throws. The listener gets the generic
                    // message and no screen change.
                    actionResult.isNewIntent = false
                    actionResult.messageId = R.string.msg_unexpected_error
                    serviceListener?.onServiceFail(actionResult)
                }
            ) {
                LogUtil.debug(TAG, "Complete")
            }
    }
}

/*
 * Makes the REST calls for order matching. It fetches the buy and sell orders that can be matched
 * for a product, submits a clear-port matching request, and asks whether the matching service may
 * be used. Each call first builds a default token from the branch code, Android id and token held
 * in the GoldSpotCache singleton, then encrypts it with the cached public key, so that cache must
 * be filled before any call. Each call returns the service's response object directly on the
 * caller's thread; the view model runs them on an IO scheduler.
 */
package com.telvaria.goldspot.android.repositories

import com.telvaria.goldspot.android.GoldSpotCache
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator
import com.telvaria.goldspot.android.rest.request.MobileClearPortRequest
import com.telvaria.goldspot.android.rest.response.MobileMatchingResponse
import com.telvaria.goldspot.android.rest.response.RestResponse
import com.telvaria.goldspot.android.utils.EncryptUtil
import com.telvaria.goldspot.android.utils.TokenUtil

object MatchingRepository {
    fun requestMatchingSelect(productCode: String): MobileMatchingResponse {
        val cache = GoldSpotCache.getInstance()
        val token = TokenUtil().getDefaultToken(cache.branchCode, cache.androidId, cache.token)
        val encryptedToken = EncryptUtil.encryptForRequest(token, cache.publicKey)

        val response = MobileRestServiceGenerator.createAPIService().getOrderForMatch(encryptedToken,productCode)
        // Each entry's index is its position in its own list, so buy and sell numbering both start
        // at 0: three buys get 0, 1, 2 and two sells get 0, 1.
        for ((index, select) in response.mobileMatchingSelectBuyList.withIndex()) {
            select.setIndex(index)
        }
        for ((index, select) in response.mobileMatchingSelectSellList.withIndex()) {
            select.setIndex(index)
        }
        return response
    }

    fun processMatching(mobileClearPortRequest: MobileClearPortRequest): RestResponse {
        val cache = GoldSpotCache.getInstance()
        val token = TokenUtil().getDefaultToken(cache.branchCode, cache.androidId, cache.token)
        val encryptedToken = EncryptUtil.encryptForRequest(token, cache.publicKey)
        return MobileRestServiceGenerator.createAPIService().processClearPort(encryptedToken, mobileClearPortRequest)
    }

    fun allowMatching(): RestResponse {
        val cache = GoldSpotCache.getInstance()
        val token = TokenUtil().getDefaultToken(cache.branchCode, cache.androidId, cache.token)
        val encryptedToken = EncryptUtil.encryptForRequest(token, cache.publicKey)

        // The service code string names which service's access is checked.
        return MobileRestServiceGenerator.createAPIService().canAccessService(encryptedToken, "MATCH_CLEAR_PORT_SERVICE")
    }
}

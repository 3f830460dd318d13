/*
 * Fetches the user's portfolio in one synchronous call. It builds a default token from the cached
 * branch code, device ID and session token, encrypts it with the cached public key, and sends it
 * as the portfolio request's credential.
 */
package com.telvaria.goldspot.android.repositories

import com.telvaria.goldspot.android.GoldSpotCache
import com.telvaria.goldspot.android.rest.MobileRestServiceGenerator
import com.telvaria.goldspot.android.rest.response.PortfolioResponse
import com.telvaria.goldspot.android.utils.EncryptUtil
import com.telvaria.goldspot.android.utils.TokenUtil

object PortfolioRepository {
    fun requestPortfolio(): PortfolioResponse {
        // Every request input is read from the shared cache singleton when the call is made.
        val cache = GoldSpotCache.getInstance()
        val token = TokenUtil().getDefaultToken(cache.branchCode, cache.androidId, cache.token)
        val encryptedToken = EncryptUtil.encryptForRequest(token, cache.publicKey)

        return MobileRestServiceGenerator.createAPIService().getPortfolioNew(encryptedToken)
    }
}

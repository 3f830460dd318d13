/*
 * Callback contract for a matching process to report that it started, succeeded or failed; both
 * outcomes carry an ActionResult.
 */
package com.telvaria.goldspot.android.listener

import com.telvaria.goldspot.android.model.ActionResult

interface MatchingProcessServiceListener {
    fun onServiceProcessStarted()
    fun onServiceProcessSuccess(actionResult: ActionResult)
    fun onServiceProcessFail(actionResult: ActionResult)
}

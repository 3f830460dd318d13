/*
 * Callback contract for a service call's start, success and failure; success and failure each hand
 * over an ActionResult.
 */
package com.telvaria.goldspot.android.listener

import com.telvaria.goldspot.android.model.ActionResult

interface SimpleServiceListener {
    fun onServiceStarted()
    fun onServiceSuccess(actionResult: ActionResult)
    fun onServiceFail(actionResult: ActionResult)
}

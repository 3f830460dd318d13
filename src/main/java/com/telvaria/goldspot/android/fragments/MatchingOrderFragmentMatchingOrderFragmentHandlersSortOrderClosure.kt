package com.telvaria.goldspot.android.fragments

import com.telvaria.goldspot.android.rest.response.MobileMatchingSelect

internal object MatchingOrderFragmentMatchingOrderFragmentHandlersSortOrderClosure : Function1<MobileMatchingSelect, Boolean> {
    override fun invoke(it: MobileMatchingSelect): Boolean {
        return !it.select
    }
}

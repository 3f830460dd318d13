package com.telvaria.goldspot.android.fragments

import com.telvaria.goldspot.android.rest.response.MobileMatchingSelect

internal object MatchingOrderFragmentMatchingOrderFragmentHandlersSortOrderClosure2 : Function1<MobileMatchingSelect, Int?> {
    override fun invoke(it: MobileMatchingSelect): Int? {
        return it.index
    }
}

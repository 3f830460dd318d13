package com.telvaria.goldspot.android.fragments

import com.telvaria.goldspot.android.rest.response.MobileMatchingSelect

/** Sort key for matching orders: the selected ones first. */
internal object MatchingOrderSelectedFirstKey : (MobileMatchingSelect) -> Boolean {
    override fun invoke(it: MobileMatchingSelect): Boolean {
        // Negated because false sorts before true, so selected orders come first.
        return !it.select
    }
}

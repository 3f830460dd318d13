package com.telvaria.goldspot.android.fragments

import com.telvaria.goldspot.android.rest.response.MobileMatchingSelect

/** Sort key for matching orders: the order's place in the list the server sent. */
internal object MatchingOrderIndexKey : (MobileMatchingSelect) -> Int? {
    /**
     * Returns null for an order with no index; the comparator that uses this key decides where
     * those orders go.
     */
    override fun invoke(it: MobileMatchingSelect): Int? {
        return it.index
    }
}

/*
 * Shared integer codes: page identifiers 1 to 8 counted up from a zero base, plus a separate
 * series of type codes.
 */
package com.solmetec.appclient.callback

object PageStats {
    val PAGE_BASE = 0
    val PAGE_HOME = PAGE_BASE + 1
    val PAGE_ADDRESS = PAGE_BASE + 2
    val PAGE_COUNPON = PAGE_BASE + 3
    val PAGE_REDPACKET = PAGE_BASE + 4
    val PAGE_EVA = PAGE_BASE + 5
    val PAGE_SEARCH = PAGE_BASE + 6
    val PAGE_TRADE = PAGE_BASE + 7
    val PAGE_FAMOUS_ACT = PAGE_BASE + 8

    /**
     * PAGE_EVA is 5, so these codes run from 100 to 104.
     */
    val TYPE_PAGE = PAGE_EVA + 95
    val TYPE_RETRY = PAGE_EVA + 96
    val TYPE_EMPTY = PAGE_EVA + 97
    val TYPE_LOCAL_ONE = PAGE_EVA + 98
    val TYPE_LOCAL_TWO = PAGE_EVA + 99
}

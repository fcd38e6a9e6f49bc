/*
 * A coupon-selection dialog that requests the card list once its activity is created and splits
 * the result across the base dialog's two tab pages. setCardList reads the "canUse" and
 * "canNotUse" lists, updates the tab counts and passes each list to the page at adapter position 0
 * or 1. setCardErr forwards an error to both pages.
 */
package com.solmetec.appclient.select_dialog

import android.os.Bundle

import com.solmetec.appclient.net.ResponseData

import java.util.ArrayList

class CardSelectDialog : BaseSelectDialog() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getCardList()
    }

    override fun setCardList(datas: Map<String, Any?>?) {
        var canUse: MutableList<MutableMap<String, Any>> = ArrayList<MutableMap<String, Any>>()
        var canNotUse: MutableList<MutableMap<String, Any>> = ArrayList<MutableMap<String, Any>>()
        // A null map, a missing key or a non-list value throws, and the exception is swallowed.
        // Any list not yet assigned stays empty, so a failure on "canNotUse" still keeps "canUse".
        // The generic casts are unchecked, so element types are not verified here.
        try {
            canUse =
                datas!!["canUse"] as MutableList<MutableMap<String, Any>>
            canNotUse =
                datas!!["canNotUse"] as MutableList<MutableMap<String, Any>>
        } catch (e: Exception) {
        }
        setTabText(canUse.size, canNotUse.size)
        // When getMAdapter returns null, neither page gets data.
        val fg1 = getMAdapter()?.getItemByPosition(0)
        fg1?.setData(canUse)
        val fg2 = getMAdapter()?.getItemByPosition(1)
        fg2?.setData(canNotUse)
    }

    override fun setCardErr(it: ResponseData) {
        val fg1 = getMAdapter()?.getItemByPosition(0)
        fg1?.onChanged(it)
        val fg2 = getMAdapter()?.getItemByPosition(1)
        fg2?.onChanged(it)
    }
}

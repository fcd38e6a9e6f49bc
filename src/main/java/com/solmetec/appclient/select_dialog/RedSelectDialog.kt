/*
 * A selection dialog that calls getRedList once its activity is created and splits the result
 * across the base dialog's two tab pages. setRedList reads the "validList" and "disValidList"
 * lists, updates the tab counts and passes each list to the page at adapter position 0 or 1.
 * setRedErr forwards an error to both pages.
 */
package com.solmetec.appclient.select_dialog

import android.os.Bundle

import com.solmetec.appclient.net.ResponseData

import java.util.ArrayList

class RedSelectDialog : BaseSelectDialog() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getRedList()
    }

    override fun setRedList(datas: Map<String, Any?>?) {
        var canUse: MutableList<MutableMap<String, Any?>> = ArrayList()
        var canNotUse: MutableList<MutableMap<String, Any?>> = ArrayList()
        // A null map, a missing key or a non-list value throws, and the exception is swallowed.
        // Any list not yet assigned stays empty. The casts are unchecked, so element types are not
        // verified.
        try {
            canUse =
                datas!!["validList"] as MutableList<MutableMap<String, Any?>>
            canNotUse =
                datas!!["disValidList"] as MutableList<MutableMap<String, Any?>>
        } catch (e: Exception) {
        }
        setTabText(canUse.size, canNotUse.size)
        // When getMAdapter returns null, no page receives data.
        val fg1 = getMAdapter()?.getItemByPosition(0)
        fg1?.setData(canUse)
        val fg2 = getMAdapter()?.getItemByPosition(1)
        fg2?.setData(canNotUse)
    }

    /**
     * Both pages get the same response so each can show its own error state.
     */
    override fun setRedErr(it: ResponseData) {
        val fg1 = getMAdapter()?.getItemByPosition(0)
        fg1?.onChanged(it)
        val fg2 = getMAdapter()?.getItemByPosition(1)
        fg2?.onChanged(it)
    }
}

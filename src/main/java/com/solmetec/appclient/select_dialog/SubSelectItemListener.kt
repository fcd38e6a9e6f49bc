package com.solmetec.appclient.select_dialog

/**
 * Callback that owns the dialog's current selection id and receives selection changes.
 */
interface SubSelectItemListener {

    fun onItemSelect(isSelect:Boolean,selectId: String,selectMony:String)

    fun getSelectId(): String
}

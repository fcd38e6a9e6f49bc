package com.solmetec.appclient.bargain.adapter

interface OnItemChangelistener {
    /**
     * Receives the changed position and its string value.
     */
    fun onChangedItem(position: Int, item: String)
}

/*
 * Argument-free callback to run when an item is clicked.
 */
package com.solmetec.appclient.newshop.adapter

public interface ItemClickListener {
    fun onItemClick()
}

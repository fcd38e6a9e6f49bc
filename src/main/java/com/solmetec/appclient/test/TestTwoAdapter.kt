/*
 * Feeds a list of strings to BaseRvAdapter, which inflates item_commodity_fragment for each row;
 * the convert override leaves every row as inflated.
 */
package com.solmetec.appclient.test

import android.content.Context

import com.solmetec.appclient.R
import com.solmetec.applib.adapter.BaseRvAdapter
import com.solmetec.applib.adapter.ItemView

class TestTwoAdapter(context: Context,datas : MutableList<String>) : BaseRvAdapter<String>(context,datas, R.layout.item_commodity_fragment) {
    override fun convert(holder: ItemView, item: String, position: Int, itemCount: Int) {
    }
}

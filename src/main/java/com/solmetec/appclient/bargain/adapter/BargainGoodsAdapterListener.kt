/*
 * Host callbacks for BargainGoodsAdapter: reporting taps and deciding whether the last row shows
 * the end-of-list footer.
 */
package com.solmetec.appclient.bargain.adapter

import com.solmetec.appclient.bargain.bean.BargainGoodsBean

interface BargainGoodsAdapterListener {

    fun setViewOnClick(po: Int, clickType: Int, info: BargainGoodsBean)
    fun isLastOne(): Boolean
}

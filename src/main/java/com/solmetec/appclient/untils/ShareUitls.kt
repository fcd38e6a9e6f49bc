/*
 * Builds in-app page paths carrying shop and goods parameters, and returns the app's package name.
 */
package com.solmetec.appclient.untils

import android.content.Context

class ShareUitls {
    companion object {
        fun getPath(shopId: String, sellerCode: String, goodsId: String, isDetail: Boolean): String {
            // isDetail picks the goods detail page; otherwise the shop index, without goodsId.
            // Values go into the query as given.
            return if (isDetail) "/pages/main/goodsDetail/goodsDetail?shopId=$shopId&sellerCode=$sellerCode&goodsId=$goodsId"
            else "/pages/main/shopInfo/shopIndex/shopIndex?shopId=$shopId&sellerCode=$sellerCode"
        }

        @JvmStatic
        fun getStr(context: Context): String {
            return context.packageName
        }
    }
}

/*
 * Carries the goods details shown in a chat: id, name, image, price and barcode. They are either
 * filled from a NewGoodsInfoBean or given directly. A price set through setPrice survives a later
 * setGoodsInfo call, and isCanUse checks that the id is usable.
 */
package com.solmetec.appclient.data

import android.text.TextUtils
import com.solmetec.appclient.newshop.bean.NewGoodsInBean
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import java.io.Serializable

class ChatGoodsInfo : Serializable {
    constructor() {
        priceStat = 0
    }
    constructor(goodsId: String, goodsName: String, goodsHead: String, goodsPrice: String, barCode: String){
        this.goodsId = goodsId
        this.goodsName = goodsName
        this.goodsHead = goodsHead
        this.goodsPrice = goodsPrice
        this.barCode = barCode
    }

    /**
     * 如果直接从商品列表中取的，也要调一下这个方法，获取一些商品信息
     * @param info
     */
    fun setGoodsInfo(info: NewGoodsInfoBean) {
        this.goodsId = info.goodsId
        this.goodsName = info.goodsName
        this.goodsHead = info.imgUrl

        if (priceStat == 0)//默认价格
        {
            this.goodsPrice = info.showGoodsPriceStr
        }
        var goodsInfo: NewGoodsInBean = info.goodsInfo ?: throw (NullPointerException())
        barCode = goodsInfo.barCode
    } // setGoodsInfo end


    var goodsId: String? = null//商品id
    var goodsName: String? = null//商品名字
    var goodsHead: String? = null//商品图片
    var goodsPrice: String? = null//价格
    var barCode: String? = null

    fun setPrice(pr: String) {
        this.priceStat = 1
        this.goodsPrice = pr
    } // setPrice end


    private var priceStat: Int = 0//价格状态,0表示默认,1表示设置过

    /**
     * Rejects an empty id and the literal text null, compared case-sensitively.
     */
    val isCanUse: Boolean //false 不能用
        get() = !(TextUtils.isEmpty(goodsId) || goodsId.equals("null", ignoreCase = false))

}

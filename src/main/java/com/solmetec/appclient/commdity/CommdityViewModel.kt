/*
 * Holds the state of a goods detail screen. It forwards requests for goods info, cart contents and
 * counts, activity details, coupons, comments and shop info to the repository, and turns each
 * reply into a value on a MutableLiveData field that the screen observes. Most requests pass the
 * view model itself as listener, so replies come back through onResponse and onErr, which choose
 * the target field by matching the request URL against endpoint paths under
 * ConstanceParent.BASE_URL. Coupon lists, bought counts and cart detail use listeners of their
 * own. Most LiveData getters create their backing field on first read, and every value is written
 * with postValue so callbacks off the main thread can publish it.
 */
package com.solmetec.appclient.commdity

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.solmetec.appclient.commdity.bean.GoodsDetailComment
import com.solmetec.appclient.commdity.bean.GoodsInfoActivityData
import com.solmetec.appclient.commdity.bean.SpOrDisDetailData
import com.solmetec.appclient.data.CommitGoodsData
import com.solmetec.appclient.data.price.PriceType
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.shopcarddialog.bean.OpenCardInfo
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.parse.CommonJSONParser

import org.json.JSONArray
import com.solmetec.appclient.constance.ConstanceParent

class CommdityViewModel(context: Application) : BaseViewModel(context) {
    /**
     * Backing field shared by reducestat and reduceStat: reducestat reads it as it is, possibly
     * null, and its setter can replace it, while reduceStat creates it when null.
     */
    private var _reducestat: MutableLiveData<Int>? = null
    var reducestat: MutableLiveData<Int>?
        get() {
            return _reducestat
        }
        set(value) {
            _reducestat = value
        }

    /**
     * Each request method throws at getRepository()!! if no repository is set; this one passes
     * itself as listener, so the reply is routed through onResponse and onErr by URL.
     */
    fun getGoodsinfo(
        sellerCode: String,
        shopId: String,
        goodsId: String?,
        thematicCode: String,
        actType: String
    ) {
       getRepository()!!
            .getGoodsinfo(sellerCode, shopId, goodsId, thematicCode, actType, this)
    }

    fun getCanuserList(sellerCode: String, shopId: String) {
       getRepository()!!
            .getCanuserList(sellerCode, shopId, this)
    }

    fun getShopCardNum() {
        getRepository()!!.getShopCardNum(this)
    }

    fun getStoreShopCardInfo(shopId: String) {
        getRepository()!!.getStoreShopCardInfo(shopId, this)
    }

    /**
     * The fixed "0" argument is passed through unchanged on every call; the reply reaches
     * onResponse, whose cart branches post to addStat, addShopCardStat or reduceStat.
     */
    fun addorReduceCount(
        type: Int,
        sellerCode: String,
        shopId: String,
        goodsId: String,
        count: String,
        addtype: String
    ) {
        getRepository()!!
            .addorReduceCount(
                type,
                sellerCode,
                shopId,
                goodsId,
                count,
                addtype,
                "0",
                this
            )
    }

    /**
     * The view model fills two listener parameters of this repository call.
     */
    fun getSpOrDisDetail(shopId: String, goodsId: String) {
        getRepository()!!.getSpOrDisDetail(shopId, goodsId, this, this)
    }

    fun getGoodsActivityList(shopId: String, goodsId: String) {
        getRepository()!!.getGoodsActivityList(shopId, goodsId, this)
    }

    /**
     * Uses its own listener rather than onResponse so the reply can be stored under its sortWay
     * key; observers must call getCouponList with the same sortWay to see it.
     */
    fun getGoodsCouponList(shopId: String, goodsId: String, brandId: String, sortWay: String) {
        getRepository()!!.getGoodsCouponList(
            shopId,
            goodsId,
            brandId,
            sortWay,
            this,
            object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    // Only the coupon list endpoint is handled; any other URL reaching this
                    // listener is ignored.
                    if (url == "${ConstanceParent.BASE_URL}/coupon/app/list4goods") {
                        // Prefixing an empty string turns data.data into its string form before
                        // JSONArray parses it.
                        val arry = JSONArray("" + data.data)
                        val datas = CommonJSONParser().parseJSONArray(arry)
                        getCouponList(sortWay).postValue(datas as MutableList<Map<String, Any>>)
                    }
                }

                override fun onErr(url: String, data: ResponseData) {
                    if (url == "${ConstanceParent.BASE_URL}/coupon/app/list4goods") {
                        // A failed request posts an empty list, so observers of this sortWay still
                        // get a value.
                        getCouponList(sortWay).postValue(ArrayList())
                    }
                }

                // Nothing to close here, since this request opens no dialog.
                override fun onFinish() {

                }
            })

    }

    /**
     * For the getOneCoupon path, onResponse posts 1 to couponStat, while onErr shows the reply
     * message and posts 0.
     */
    fun getGoodsCoupon(couponId: String) {
        getRepository()!!.getOneCoupon(couponId, this)
    }

    fun getShopInfo(shopId: String) {
        getRepository()!!
            .getShopInfoForOrder(shopId, this, this)
    }

    /**
     * The fixed 0 is passed through unchanged.
     */
    fun getGoodsComment(shopId: String, goodsId: String) {
        getRepository()!!
            .getGoodsComment(shopId, 0, goodsId, this)
    }

    /**
     * Public and settable; goodsCommentLiveData creates it only when nothing has set it yet.
     */
    var goodsDetailComment:MutableLiveData<GoodsDetailComment?>?=null

    val goodsCommentLiveData:MutableLiveData<GoodsDetailComment?>
        get() {
            if (goodsDetailComment==null){
                goodsDetailComment=MutableLiveData()
            }
            return goodsDetailComment!!
        }


    //当前商品购买个数
    fun getBuyGoodsNumInfo(
        shopId: String,
        commitOrderData: ArrayList<CommitGoodsData>,
        acinfo: SpOrDisDetailData
    ) {
        // The dialog opened here is closed by the listener's onFinish below.
        showDialog()
        // Only the first entry is used; an empty list throws IndexOutOfBoundsException here.
        val goodsId = commitOrderData[0].goodsId
        // Each bound keeps the first ten characters of the time's string form; a string shorter
        // than ten characters, including "null" from a missing time, makes substring throw.
        val subStart = ("" + acinfo.beginTime).substring(0, 10)
        val subEnd = ("" + acinfo.endTime).substring(0, 10)
        getRepository()!!
            .getBuyGoodsNum(
                shopId,
                goodsId,
                subStart,
                subEnd,
                this,
                object : NetCall.ResponseListener {
                    override fun onResponse(url: String, data: ResponseData) {
                        // The reply is parsed into a map keyed by goods id, which dealBuyNum
                        // searches for the item's count.
                        val datas = CommonJSONParser().parse("" + data.data)
                        dealBuyNum(datas, commitOrderData[0], acinfo)
                    }

                    override fun onErr(url: String, data: ResponseData) {
                        errEd(data)
                    }

                    override fun onFinish() {
                        dissDialog()
                    }


                })

    }

    /**
     * Adds the count recorded for this goods id to the quantity in the order and, when the total
     * exceeds receiveLimitNum, switches the item's real activity type to PriceType.GENERAL.
     * Example: goodsNum 2 plus recorded 3 gives 5; with a limit of 4, 5 > 4 so GENERAL is set,
     * while with a limit of 5 the type stays. A missing limit counts as 0, so any positive total
     * switches.
     */
    private fun dealBuyNum(
        datas: Map<String, Any>,
        codes: CommitGoodsData,
        spInfos: SpOrDisDetailData
    ) {
        val keys = datas.keys
        val googsCode = codes.goodsId
        val googsNum = codes.goodsNum
        val receiveLimitNum = spInfos.receiveLimitNum ?: 0
        var num = 0;
        // Linear scan for the matching key; a missing key leaves num at 0, and a value whose
        // string form is not an integer makes toInt throw NumberFormatException.
        for (key in keys) {
            if (key == googsCode) {
                num = datas[key].toString().toInt()
                break
            }
        }

        val allNum = googsNum + num

        if (allNum > receiveLimitNum) {
            codes.setRealAcType(PriceType.GENERAL)
        }
        // The caller's own CommitGoodsData object, changed in place above, is wrapped in a
        // one-element list and posted.
        val list = ArrayList<CommitGoodsData>()
        list.add(codes)
        buyGoodsNum.postValue(list)
    }

    private var _buyGoodsNum: MutableLiveData<ArrayList<CommitGoodsData>>? = null
    val buyGoodsNum: MutableLiveData<ArrayList<CommitGoodsData>>
        get() {
            if (_buyGoodsNum == null) {
                _buyGoodsNum = MutableLiveData()
            }
            return _buyGoodsNum!!
        }


    private var _addstat: MutableLiveData<Int>? = null
    /**
     * Returns the same LiveData that reducestat exposes, unless reducestat's setter replaces it
     * later.
     */
    val reduceStat: MutableLiveData<Int>
        get() {
            if (_reducestat == null) {
                _reducestat = MutableLiveData()
            }
            return _reducestat!!
        }
    val addStat: MutableLiveData<Int>
        get() {
            if (_addstat == null) {
                _addstat = MutableLiveData()
            }
            return _addstat!!
        }

    private var _addShopCardStat: MutableLiveData<Int>? = null
    val addShopCardStat: MutableLiveData<Int>
        get() {
            if (_addShopCardStat == null) {
                _addShopCardStat = MutableLiveData()
            }
            return _addShopCardStat!!
        }

    private var _shopCardinfo: MutableLiveData<Map<String, Any>>? = null

    val shopCardInfo: MutableLiveData<Map<String, Any>>
        get() {
            if (_shopCardinfo == null) {
                _shopCardinfo = MutableLiveData()
            }
            return _shopCardinfo!!
        }
    private var _shopCardNum: MutableLiveData<String>? = null

    /**
     * Receives the string form of the cart count reply from onResponse.
     */
    val sshopCardNum: MutableLiveData<String>
        get() {
            if (_shopCardNum == null) {
                _shopCardNum = MutableLiveData()
            }
            return _shopCardNum!!
        }

    private var _canuserList: MutableLiveData<List<NewGoodsInfoBean>>? = null

    val canuserList: MutableLiveData<List<NewGoodsInfoBean>>
        get() {
            if (_canuserList == null) {
                _canuserList = MutableLiveData()
            }
            return _canuserList!!
        }


    private var _goodsInfo: MutableLiveData<NewGoodsInfoBean>? = null

    val goodsInfos: MutableLiveData<NewGoodsInfoBean>
        get() {
            if (_goodsInfo == null) {
                _goodsInfo = MutableLiveData()
            }

            return _goodsInfo!!;
        }

    private var _goodsAcInfo: MutableLiveData<SpOrDisDetailData?>? = null
    val goodsAcInfo: MutableLiveData<SpOrDisDetailData?>
        get() {
            if (_goodsAcInfo == null) {
                _goodsAcInfo = MutableLiveData()
            }
            return _goodsAcInfo!!
        }

    private var _goodsActivity: MutableLiveData<GoodsInfoActivityData?>? = null
    val goodsActivity: MutableLiveData<GoodsInfoActivityData?>
        get() {
            if (_goodsActivity == null) {
                _goodsActivity = MutableLiveData()
            }
            return _goodsActivity!!
        }


    /**
     * One LiveData per sortWay string, created on demand by getCouponList; this class never
     * removes entries, so each distinct sortWay keeps its own LiveData for the life of the view
     * model.
     */
    private val couponList: MutableMap<String, MutableLiveData<List<Map<String, Any>>>> =
        HashMap()


    /**
     * Returns the same instance on every call with a given type, so an observer attached before
     * the request still receives the later postValue.
     */
    fun getCouponList(type: String): MutableLiveData<List<Map<String, Any>>> {
        if (couponList[type] == null) {
            couponList[type] = (MutableLiveData())
        }

        return couponList[type]!!
    }

    private var _couponStat: MutableLiveData<Int>? = null
    val couponStat: MutableLiveData<Int>
        get() {
            if (_couponStat == null) {
                _couponStat = MutableLiveData()
            }
            return _couponStat!!
        }


    /**
     * Dispatches successful replies by exact URL match; a URL not listed here is ignored.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when (url) {

            "${ConstanceParent.BASE_URL}/goods/sellerGoods/client/sellerGoodsInfo" -> {
                // The cast expects data.data to already be a NewGoodsInfoBean; any other type
                // throws ClassCastException.
                val data1 = data.data as NewGoodsInfoBean
                goodsInfos.postValue(data1)
            }
            "${ConstanceParent.BASE_URL}/goods/sellerGoods/client/shopSaleTopGoods" -> {
                val datas = data.data as List<NewGoodsInfoBean>
                canuserList.postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/addGoodsToShoppingCart" -> {
                // A successful add posts 1 to both addStat and addShopCardStat, then shows a
                // notice when AppUntil.isOutOrLessNum flags the reply code.
                addStat.postValue(1)
                addShopCardStat.postValue(1)
                if (AppUntil.isOutOrLessNum(data.code)) {
                    AppUntil.showOutOrLessNum(data.code, context!!)
                }
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/minusShoppingCartGoodsByGoodsList" -> {
                reduceStat.postValue(1)
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartGoods" -> {
                // Cart contents arrive as text and are parsed into a map before posting.
                val datas = CommonJSONParser().parse("" + data.data)
                shopCardInfo.postValue(datas)

                if (AppUntil.isOutOrLessNum(data.code)) {
                    AppUntil.showOutOrLessNum(data.code, context!!)
                }
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartNum" -> {
                sshopCardNum.postValue("" + data.data)
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/addGoodsToShoppingCart" -> {
                addShopCardStat.postValue(1)
            }
            "${ConstanceParent.BASE_URL}/activity/client/getSpOrDisDetail" -> {
                // A reply that AppUntil.isStrNull does not reject is parsed with fastjson into
                // SpOrDisDetailData; otherwise null is posted so observers learn there is no
                // activity.
                val datas = "" + data.data
                if (!AppUntil.isStrNull(datas)) {
                    val info = JSON.parseObject<SpOrDisDetailData>(
                        datas,
                        SpOrDisDetailData::class.java
                    )
                    goodsAcInfo.postValue(info)
                } else {
                    goodsAcInfo.postValue(null)
                }


            }
            "${ConstanceParent.BASE_URL}/userCoupon/app/getOneCoupon" -> {
                couponStat.postValue(1)
            }
            "${ConstanceParent.BASE_URL}/client/shop/getShopInfoForOrder" -> {

                // Shop info is parsed into a map and posted to shopData.
                val datas = CommonJSONParser().parse("" + data.data)
                shopData.postValue(datas)

            }
            "${ConstanceParent.BASE_URL}/activity/client/getGoodsActivityList" -> {
                val datas = data.data as GoodsInfoActivityData?
                goodsActivity.postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/client/evaluate/getGoodGoodsEvaluate" -> {
                goodsCommentLiveData.postValue(data.data as GoodsDetailComment?)
            }

        }
    }

    private var _shopData: MutableLiveData<Map<String, Any>>? = null

    val shopData: MutableLiveData<Map<String, Any>>
        get() {
            if (_shopData == null) {
                _shopData = MutableLiveData()
            }
            return _shopData!!
        }

    /**
     * Handles failures for five paths by posting to the matching LiveData; any other URL falls
     * back to BaseViewModel.onErr.
     */
    override fun onErr(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartGoods") {
            shppCardInfosErr.postValue(1)
        } else if ("${ConstanceParent.BASE_URL}/activity/client/getGoodsActivityList" == url) {
            goodsActivity.postValue(null)
        } else if (url == "${ConstanceParent.BASE_URL}/goods/sellerGoods/client/sellerGoodsInfo") {
            // Both branches set showStat to true and post the response to goodsInfoStat; only when
            // AppUntil.isGoodsCanShow rejects the code is goodsNotShow also set to 1.
            val isGoodsCanShow = AppUntil.isGoodsCanShow(data.code)
            if (isGoodsCanShow) {
                data.showStat = true
                goodsInfoStat.postValue(data)
            } else {
                data.showStat = true
                goodsInfoStat.postValue(data)
                goodsNotShow.postValue(1)
            }
        } else if ("${ConstanceParent.BASE_URL}/userCoupon/app/getOneCoupon" == url) {
            // The reply message is shown, then 0 tells observers the coupon request failed.
            toast(data.mess)

            couponStat.postValue(0)
        } else if ("${ConstanceParent.BASE_URL}/client/evaluate/getGoodGoodsEvaluate" == url) {
            // Posting null lets observers stop waiting for comments.
            goodsCommentLiveData.postValue(null)

        } else {
            super.onErr(url, data)
        }
    }

    private var _goodsInfoStat: MutableLiveData<ResponseData>? = null
    val goodsInfoStat: MutableLiveData<ResponseData>
        get() {
            if (_goodsInfoStat == null) {
                _goodsInfoStat = MutableLiveData()
            }
            return _goodsInfoStat!!
        }

    private var _goodsNotShow: MutableLiveData<Int>? = null
    private var _shppCardInfoErr: MutableLiveData<Int>? = null

    val shppCardInfosErr: MutableLiveData<Int>
        get() {
            if (_shppCardInfoErr == null) {
                _shppCardInfoErr = MutableLiveData()
            }
            return _shppCardInfoErr!!
        }

    val goodsNotShow: MutableLiveData<Int>
        get() {
            if (_goodsNotShow == null) {
                _goodsNotShow = MutableLiveData()
            }
            return _goodsNotShow!!
        }

    /*
    * 修改挂单
    * */
    private var _commListInfo: MutableLiveData<ArrayList<OpenCardItem>>? = null
    /**
     * Loads one cart by id and posts its valid goods marked as last to commListInfo; the dialog
     * opened here is closed in onFinish.
     */
    fun getShoppingCartDetail(shoppingCartId: String) {
        showDialog()
        getRepository()!!
            .getShoppingCartDetail(
                shoppingCartId, this,
                object : NetCall.ResponseListener {
                    override fun onResponse(url: String, data: ResponseData) {
                        // data.data must already be an OpenCardInfo; a null value throws at the !!
                        // on the next line.
                        val openCardInfo = data.data as OpenCardInfo?
                        val listdata = openCardInfo!!.validGoodsList
                        setList(listdata)

                    }

                    override fun onErr(url: String, data: ResponseData) {
                        errEd(data)
                    }

                    override fun onFinish() {
                        dissDialog()
                    }

                }
            )
    }

    /**
     * Keeps only items whose last value has the string form "true", so a Boolean true or the text
     * "true" passes while false, null or other text is dropped; the filtered copy is posted and
     * the input list is not changed.
     */
    private fun setList(listdata: List<OpenCardItem>) {
        val data = ArrayList<OpenCardItem>()
        for (item in listdata) {
            if ("" + item.last == "true") {
                data.add(item)
            }
        }

        commListInfo.postValue(data)
    }

    val commListInfo: MutableLiveData<ArrayList<OpenCardItem>>
        get() {
            if (_commListInfo == null) {
                _commListInfo = MutableLiveData()
            }
            return _commListInfo!!
        }

}

/*
 * Sends the platform-order requests through the repository and routes each result, matched by
 * request URL, into a LiveData holder the screen observes. Each request method passes this view
 * model as both callback arguments, so every reply comes back to onResponse or onErr. Success
 * payloads are cast or parsed into maps. Order-submission failures are sorted by code into
 * separate holders. Holders are created on first access and are filled with postValue.
 */
package com.solmetec.appclient.platcommit

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.comorder.bean.NewComOrderShowData
import com.solmetec.appclient.comorder.bean.NewOrderActivityData
import com.solmetec.appclient.comorder.bean.ShopAndAddressData
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

class PlatCommitViewModel(context: Application): BaseViewModel(context) {
    /**
     * The first repository argument is always an empty string; only shopType and activityCode
     * vary.
     */
    fun getPlatOrderTopInfo(activityCode:String, shopType:String) {
        getRepository()!!.getNewCommitOrderTopInfo("", shopType, activityCode
            , this@PlatCommitViewModel, this)
    }

    fun getPlatOrderSubmitInfo(activityCode:String, resourceCode:String, goodsId:String, goodsNum:String)
    {
        getRepository()!!.getPlatOrderSubmitInfo(activityCode, resourceCode, goodsId, goodsNum
            , this@PlatCommitViewModel, this)
    }

    fun getPlatActivityMerge(orderSharePrice:String, couponId:String)
    {
        getRepository()!!.getPlatActivityMerge(orderSharePrice, couponId
            , this@PlatCommitViewModel, this)
    }

    fun getBestRedPacket(shopId:String, orderPrice:String)
    {
        // The third argument is fixed to "2" for every lookup from this screen.
        getRepository()!!.getBestRedPacket(shopId, orderPrice, "2"
            , this@PlatCommitViewModel, this)
    }

    /**
     * Coupon, red packet and address ids may be null. The argument order here is goodsNum before
     * goodsId, which is the reverse of getPlatOrderSubmitInfo.
     */
    fun commitPlatOrderinfo(activityCode:String, resourceCode: String,  goodsNum: String, goodsId:String,
                            samapLocat: LocationData, userCouponId:String?, userRedPacketId:String?,
                            remark:String, receAddressId:String?, orderAmount:String)
    {
        getRepository()!!.commitPlatOrderinfo(activityCode, resourceCode, goodsNum, goodsId,
            samapLocat, userCouponId, userRedPacketId, remark, receAddressId, orderAmount,
            this@PlatCommitViewModel, this)
    }

    /**
     * A URL that matches none of these branches is ignored without posting anything.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when(url) {
            "${ConstanceParent.BASE_URL}/client/merge/getOrderSubmitInfoForSpe" -> {
                // These casts throw ClassCastException if the payload type does not match the
                // expected bean.
                var datas = data.data as NewComOrderShowData
                getNewOrderShowData().postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/client/merge/activityMergeForSpe" -> {
                var datas = data.data as NewOrderActivityData
                getNewOrderActivityData().postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/client/merge/orderSubmitMerge" -> {
                var datas = data.data as ShopAndAddressData
                getShopAndAddress().postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/client/redpacket/getBestUserRedPacket" -> {
                // The payload is stringified first, so a null payload reaches isStrNull as the
                // text "null".
                var dats = "" + data!!.data
                if (AppUntil.isStrNull(dats)) {
                    // An empty result posts null, while a failed request posts an empty map (see
                    // onErr), so observers can tell the two apart.
                    getBestPacket().postValue(null)
                } else {
                    var datas = CommonJSONParser().parse("" + dats!!)
                    getBestPacket().postValue(datas)
                }
            }
            "${ConstanceParent.BASE_URL}/order/client/submitMeetingOrder" -> {
                // The submission result is parsed into a map and delivered through commitOrderOk.
                var datas = CommonJSONParser().parse("" + data!!.data)
                commitOrderOk().postValue(datas)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        // Only order submission gets code-specific handling; every other URL goes to the branches
        // below.
        if ("${ConstanceParent.BASE_URL}/order/client/submitMeetingOrder" == url) {
            var code = data.code
            // For example, code 3001 sends the raw payload text to getCommitGoodsErr.
            if (code == 3000 || code == 3001 || code == 3002) {
                // 商品信息有问题
                getCommitGoodsErr().postValue("" + data!!.data)
            } else if (code == 2000 || code == 2001 || code == 2002 || code == 2003 || code == 2004) {
                // For codes 2000 to 2004, observers get a map with "code" and "data" keys, both as
                // strings, e.g. {"code":"2002","data":...}.
                var errMap:MutableMap<String,String> = HashMap()
                errMap.put("code", "" + data!!.code)
                errMap.put("data", "" + data!!.data)
                getCommitOrderPriceErr().postValue(errMap)
            } else {
                // Any other submission error code only shows the server message.
                toast(data!!.mess)
            }
        } else if ("${ConstanceParent.BASE_URL}/client/redpacket/getBestUserRedPacket".equals(url)) {
            // A failed red-packet lookup still posts a value, an empty map, so the screen is never
            // left waiting.
            getBestPacket().postValue(HashMap())
        } else {
            // All remaining failures fall back to the base view model's handling.
            super.onErr(url, data)
        }
    }

    /**
     * Each holder below is created on its first getter call, and later calls return the same
     * instance, so observers and posters share it.
     */
    private var bestRedPacket: MutableLiveData<Map<String, Any>>? = null
    fun getBestPacket(): MutableLiveData<Map<String, Any>> {
        if (bestRedPacket == null) {
            bestRedPacket = MutableLiveData()
        }
        return bestRedPacket!!
    }

    /**
     * Filled with NewOrderActivityData from the activityMergeForSpe reply.
     */
    private var _newOrderActivityData: MutableLiveData<NewOrderActivityData>? = null
    fun getNewOrderActivityData(): MutableLiveData<NewOrderActivityData>
    {
        if (_newOrderActivityData == null) {
            _newOrderActivityData = MutableLiveData()
        }
        return _newOrderActivityData!!
    }

    /**
     * Receives the code/data map for price-related submission errors.
     */
    private var _commitOrderPriceErr: MutableLiveData<Map<String,String>>? = null
    fun getCommitOrderPriceErr(): MutableLiveData<Map<String,String>> {
        if (_commitOrderPriceErr == null) {
            _commitOrderPriceErr = MutableLiveData()
        }
        return _commitOrderPriceErr!!
    }

    /**
     * Filled with NewComOrderShowData from the getOrderSubmitInfoForSpe reply.
     */
    private var _newOrderShowData: MutableLiveData<NewComOrderShowData>? = null
    fun getNewOrderShowData(): MutableLiveData<NewComOrderShowData> {
        if (_newOrderShowData == null) {
            _newOrderShowData = MutableLiveData()
        }
        return _newOrderShowData!!
    }

    /**
     * Filled with ShopAndAddressData from the orderSubmitMerge reply.
     */
    private var _shopAndAddress: MutableLiveData<ShopAndAddressData>? = null
    fun getShopAndAddress(): MutableLiveData<ShopAndAddressData> {
        if (_shopAndAddress == null) {
            _shopAndAddress = MutableLiveData()
        }
        return _shopAndAddress!!
    }

    /**
     * Receives the goods-problem payload text for submission codes 3000 to 3002.
     */
    private var _commitGoodsErr: MutableLiveData<String>? = null
    fun getCommitGoodsErr(): MutableLiveData<String> {
        if (_commitGoodsErr == null) {
            _commitGoodsErr = MutableLiveData()
        }
        return _commitGoodsErr!!
    }

    /**
     * Receives the parsed map after a successful order submission.
     */
    private var commitData: MutableLiveData<Map<String, Any>>? = null
    fun commitOrderOk():MutableLiveData<Map<String, Any>> {
        if (commitData == null) {
            commitData = MutableLiveData()
        }
        return commitData!!
    }

}

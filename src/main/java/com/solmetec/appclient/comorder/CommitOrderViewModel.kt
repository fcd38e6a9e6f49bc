/*
 * Drives the order submission screen: each request method calls the repository with this view
 * model as both callbacks, and the replies are routed by URL into separate LiveData holders that
 * the screen observes. A successful submitOrder posts the parsed result map. Errors on submitOrder
 * are split by code into goods errors, price errors or a toast. The best red packet reply posts a
 * parsed map, or null when its text is blank, and an empty map on error. Every holder is created
 * lazily on first access.
 */
package com.solmetec.appclient.comorder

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

class CommitOrderViewModel(context: Application) : BaseViewModel(context) {


    /**
     * Exposed through commitOrderOk() rather than a property, with the same lazy creation.
     */
    private var commitDataValue: MutableLiveData<Map<String,Any>>? = null
    private var commitOrderPriceErrValue: MutableLiveData<Map<String,String>>? = null
    private var commitGoodsErrValue: MutableLiveData<String>? = null
    private var shopAndAddressValue: MutableLiveData<ShopAndAddressData>? = null
    private var newOrderShowDataValue: MutableLiveData<NewComOrderShowData>? = null
    private var newOrderActivityDataValue: MutableLiveData<NewOrderActivityData>? = null
    /**
     * The value type is nullable so that null can be posted when no packet is returned.
     */
    private var bestRedPacketValue: MutableLiveData<Map<String,Any>?>? = null

    /**
     * The same lazy pattern is used by every holder: create once, then return that instance.
     */
    val bestPacket: MutableLiveData<Map<String,Any>?>
        get() {
            if (bestRedPacketValue == null) {
                bestRedPacketValue = MutableLiveData()
            }
            return bestRedPacketValue!!
        }

     val newOrderActivityData: MutableLiveData<NewOrderActivityData>
        get() {
            if (newOrderActivityDataValue == null) {
                newOrderActivityDataValue = MutableLiveData()
            }
            return newOrderActivityDataValue!!
        }

    val commitOrderPriceErr: MutableLiveData<Map<String,String>>
        get() {
            if (commitOrderPriceErrValue == null) {
                commitOrderPriceErrValue = MutableLiveData()
            }
            return commitOrderPriceErrValue!!
        }
    val newOrderShowData: MutableLiveData<NewComOrderShowData>
        get() {
            if (newOrderShowDataValue == null) {
                newOrderShowDataValue = MutableLiveData()
            }
            return newOrderShowDataValue!!
        }
    val shopAndAddress: MutableLiveData<ShopAndAddressData>
        get() {
            if (shopAndAddressValue == null) {
                shopAndAddressValue = MutableLiveData()
            }
            return shopAndAddressValue!!
        }

    val commitGoodsErr: MutableLiveData<String>
        get() {
            if (commitGoodsErrValue == null) {
                commitGoodsErrValue = MutableLiveData()
            }
            return commitGoodsErrValue!!
        }


    fun commitOrderOk(): MutableLiveData<Map<String,Any>> {
        if (commitDataValue == null) {
            commitDataValue = MutableLiveData()
        }
        return commitDataValue!!
    }





    fun getNewCommitOrderTopInfo(shopId: String,shopType: String){
        // Passes an empty string as the third argument; unlike the other requests, this one does
        // not forward a shopping cart id.
        repository!!.getNewCommitOrderTopInfo(shopId,shopType,"",this,this)
    }
    fun getNewCommitOrderSubmitInfo(shopId: String,shopType: String,shoppingCartId: String){
        repository!!.getNewCommitOrderSubmitInfo(shopId,shopType,shoppingCartId,this,this)
    }

    fun getActivityMerge(shopId: String,shopType: String,orderPrice: String,orderSharePrice: String,couponId: String){
        repository!!.getActivityMerge(shopId,shopType,orderPrice,orderSharePrice,couponId,this,this)
    }
    fun getBestRedPacket(shopId: String,orderPrice: String){
        repository!!.getBestRedPacket(shopId,orderPrice,"0",this,this)
    }


    /**
     * The deleteShoppingCartGoods reply has an empty branch in onResponse, so a successful delete
     * posts nothing.
     */
    fun deleteShopCard(shopId: String, goodsIds: String) {
        repository!!.deleteShopCard(shopId, goodsIds,this,this)

    }

    ///提交订单
    fun commitOrderinfo(fullAmount:Long,minusAmount:Long,sellerCode: String,shopId: String,shopName: String,samapLocat: LocationData,
                        jsonStr: String?, userCouponId: String?, userRedPacketId: String?,
                        dispatchType: String, takeGoodsTime1: String, takeGoodsTime2: String,
                        leaveWord: String, contactPhone: String, receAddressId: String?,orderAmount:String) {

        // A fixed "1" is sent first; the outcome arrives under the submitOrder URL in onResponse
        // or onErr.
        repository!!.commitOrderinfo("1",  fullAmount,minusAmount,sellerCode, shopId, shopName, samapLocat, jsonStr, userCouponId, userRedPacketId,
                dispatchType, takeGoodsTime1,takeGoodsTime2, leaveWord, contactPhone, receAddressId,orderAmount,this,this)

    }

    override fun onResponse(url: String, data: ResponseData) {
        when (url) {

            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/deleteShoppingCartGoods" -> {

            }
            ////提交订单
            "${ConstanceParent.BASE_URL}/order/client/submitOrder" -> {
                // The payload is parsed from its string form into a map and posted as is.
                var datas: Map<String,Any> = CommonJSONParser().parse("${data.data}")
                commitOrderOk().postValue(datas)
            }

            "${ConstanceParent.BASE_URL}/client/merge/getOrderSubmitInfo"->{
                // For this URL and the next two, data.data already holds a typed object, so it is
                // cast directly instead of being parsed as JSON.
                var datas= data.data as NewComOrderShowData
                newOrderShowData.postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/client/merge/orderSubmitMerge"->{
                var datas= data.data as ShopAndAddressData
                shopAndAddress.postValue(datas)
            }


            "${ConstanceParent.BASE_URL}/client/merge/activityMerge"->{
                var datas=data.data as NewOrderActivityData
                newOrderActivityData.postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/client/redpacket/getBestUserRedPacket"->{
                // The payload is reduced to a string first. When AppUntil.isStrNull reports it
                // empty, null is posted, which observers can tell apart from the empty map posted
                // on error.
                var datas= "${data.data}"
                if ( !AppUntil.isStrNull(datas)){
                    var data= CommonJSONParser().parse(datas)
                    bestPacket.postValue(data)


                }else{
                    bestPacket.postValue(null)
                }
            }


        }
    }

    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            ////提交订单
            "${ConstanceParent.BASE_URL}/order/client/submitOrder" -> {
                // Example: code 3001 posts the data text to commitGoodsErr; code 2002 posts
                // {"code":"2002","data":…} to commitOrderPriceErr; any other code shows data.mess
                // as a toast.
                when (data.code) {
                    3000, 3001, 3002 -> {
                        commitGoodsErr.postValue("${data.data}")
                    }
                    2000, 2001, 2002, 2003 -> {
                        var errMap = HashMap<String,String>()
                        errMap.put("code", "${data.code}")
                        errMap.put("data", "${data.data}")
                        commitOrderPriceErr.postValue(errMap)
                    }
                    else -> {
                        toast( data.mess)
                    }
                }
            }

            "${ConstanceParent.BASE_URL}/client/redpacket/getBestUserRedPacket"->{
                // An empty map rather than null marks a failed lookup.
                bestPacket.postValue(HashMap())
            }
            else -> {
                // Only URLs without their own branch reach super.onErr; submitOrder and
                // getBestUserRedPacket errors are handled here alone.
                super.onErr(url, data)
            }
        }
    }


}

/*
 * Holds the payment screen's state as lazily created LiveData and drives the order calls behind
 * it: submitting an order, loading pay types, paying, cancelling, checking order state, and
 * fetching group-buy members, discount activities and returned coupons. Most requests go through
 * the repository with this view model as the listener. Their results come back to onResponse and
 * onErr, which pick a branch by matching the request URL against BASE_URL-prefixed paths and post
 * into the matching LiveData. getPayWay uses OkGo directly and getReturnCoupon uses its own
 * listener, so neither passes through that dispatch. Observers should reach each LiveData through
 * its getter, since the fields stay null until first asked for.
 */
package com.solmetec.appclient.pay

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.solmetec.appclient.Apps
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.data.ManJianActData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.orderinfo.bean.OrderInfoDatas
import com.solmetec.appclient.orderinfo.bean.OrderMemberInfo
import com.solmetec.appclient.orderinfo.bean.PayTypeListBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.parse.CommonJSONParser
import com.luck.picture.lib.tools.ToastManage
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.solmetec.appclient.constance.ConstanceParent

class PayViewModel(context: Application) : BaseViewModel(context){
    /**
     * Backing fields for the getters below; each stays null until its getter first runs, and that
     * getter then reuses the same instance.
     */
    private var listData:MutableLiveData<List<Map<String,Any>>>?=null
    private var assablInfo:MutableLiveData<OrderMemberInfo>?=null
    private var payOkData:MutableLiveData<Map<String,Any>>?=null
    private var cancelOk:MutableLiveData<Int>?=null
    private var commitData:MutableLiveData<Map<String,Any>>?=null
    private var commitOrderPriceErr:MutableLiveData<Map<String,String>>?=null

    private var isPaySucess:MutableLiveData<Boolean>?=null

    private var manjianAc:MutableLiveData<ManJianActData>?=null
    private var reCouponCount:MutableLiveData<String>?=null

    /**
     * Turns a fetched order into a paid flag: a mainState of exactly 400 posts true, while null or
     * any other state posts false, e.g. 300 gives false.
     */
    private fun setInfo(datas: OrderInfoDatas) {
        var mainState = datas.order!!.stateInfo!!.mainState
        if (mainState == null || mainState != 400) {
            getPayOk().postValue(false)
        } else {
            getPayOk().postValue(true)
        }
    }
    fun getReturnCoupon(createOrderCode: String) {
        var repositorys = getRepository()
        // Uses its own listener rather than this view model, so the result is not routed through
        // onResponse or onErr below.
        repositorys!!.getReturnCoupon(createOrderCode, object : NetCall.ResponseListener {
            override fun onErr(url: String, data: ResponseData) {
                // A failed lookup is reported as a count of "0" rather than left unset.
                getReCouponCounts().postValue("0")
            }

            override fun onResponse(url: String, data: ResponseData) {
                // A null payload is posted as null, not as the text "null", for observers to
                // handle.
                var couponReturnCount = data.data?.toString()
                getReCouponCounts().postValue(couponReturnCount)

            }

            override fun onFinish() {

            }

        })
    }


    public fun commitOrderinfo(
            fullAmount: Long,
            minusAmount: Long,
            sellerCode: String,
            shopId: String,
            shopName: String,
            amapLocat: LocationData,
            jsonStr: String?,
            userCouponId: String?,
            userRedPacketId: String?,
            dispatchType: String,
            takeGoodsTime1: String?,
            takeGoodsTime2: String?,
            leaveWord: String?,
            contactPhone: String?,
            receAddressId: String?,
            orderAmount: String
    ) {
        var repository = getRepository()
        // Passes a fixed first argument "2", and this view model as both trailing listener
        // arguments; the reply arrives in the submitOrder branches of onResponse and onErr.
        repository!!.commitOrderinfo("2",
                fullAmount,
                minusAmount,
                sellerCode,
                shopId,
                shopName,
                amapLocat,
                jsonStr,
                userCouponId,
                userRedPacketId,
                dispatchType,
                takeGoodsTime1,
                takeGoodsTime2,
                leaveWord,
                contactPhone,
                receAddressId,
                orderAmount,
                this,
                this)
    }


    public fun getPaylist(orderCode: String) {

        // Builds the list locally from AppUntil, without a network request.
        var list = AppUntil.getPayList()
        getListData().postValue(list)
    }

    fun getPayWay() {
        // Fetches pay types straight through OkGo, sending the stored token as a header and using
        // no caching, so each call goes to the network.
        OkGo.post<String>("${ConstanceParent.BASE_URL}/order/client/payTypeList")
                .tag(this)
                .cacheKey("cachePostKey")
                .headers("token", AppAppliction.appliction.preShare.getString("token", ""))
                .cacheMode(CacheMode.NO_CACHE)
                .execute(object : StringCallback() {
                    override fun onSuccess(response:Response<String>) {
                        try {
                            // A parse exception is caught and shows a parse-error toast, while a
                            // null result shows the network-error toast. On success, the list is
                            // posted into the same listData that getPaylist fills.
                            var info = JSON.parseObject(response.body(), PayTypeListBean::class.java);
                            if (info != null) {
                                getListData().postValue(AppUntil.getPayList(info.data))
                            } else {
                                ToastManage.s(Apps.context, "网络错误，请稍候再试!")
                            }
                        } catch (e: Exception) {
                            ToastManage.s(Apps.context, "解析数据异常")
                        }
                    }

                    override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                        super.onError(response)
                        ToastManage.s(Apps.context, "网络错误，请稍候再试!")

                    }
                })
    }

    public fun payOrder(orderCode: String?, itemPosition: Int) {
        // Maps the chosen row to a pay scene code before the call, e.g. itemPosition 2 sends type
        // 201 along with the position itself.
        var type = getPayScene(itemPosition)
        var repositor = getRepository()
        repositor!!.payOrder(orderCode, type, itemPosition, this)

    }

    /**
     * Only positions 1 and 2 have scene codes; every other position, including 0 and negatives,
     * maps to 0.
     */
    private fun getPayScene(itemPosition: Int): Int {
        when (itemPosition) {
            1 -> return 101
            2 -> return 201
            else -> return 0
        }
    }

    public fun cancelOrder(orderCode: String) {
        var repositorys = getRepository()
        // On success, the cancelOrder branch of onResponse posts 1 to getCancelData().
        repositorys!!.cancelOrder(orderCode, this, this)

    }

    public fun getiOrderStat(orderCode: String) {
        var repositorys = getRepository()
        // A reply goes to setInfo, and an error posts false to getPayOk().
        repositorys!!.getOderinfo(orderCode, this)
    }

    public fun orderCancelPay(orderCode: String, payScene: Int) {
        var repositorys = getRepository()
        // The orderPayCancel branches in onResponse and onErr are empty, so nothing is posted; an
        // error still reaches the base handler.
        repositorys!!.orderCancelPay(orderCode, payScene, this)

    }


    public fun getOrderInfoAessableInfo(orderCode: String) {

        var repository = getRepository()!!
        repository.getOrderInfoAessableInfo(orderCode, this)
    }

    public fun getManJianActivity(shopId: String) {
        var repositorys = getRepository()
        repositorys!!.getManJianActivity(shopId, this, this)

    }

    /**
     * Lazy getter pattern used by every getter below: the LiveData is created on first call and
     * kept, so observers and posting code share one instance.
     */
    public fun getAssablInfoData(): MutableLiveData<OrderMemberInfo> {
        if (assablInfo == null) {
            assablInfo = MutableLiveData()
        }
        return assablInfo!!
    }
    public fun getListData(): MutableLiveData<List<Map<String, Any>>> {
        if (listData == null) {
            listData = MutableLiveData()
        }
        return listData!!
    }

    public fun commitOrderOk(): MutableLiveData<Map<String, Any>> {
        if (commitData == null) {
            commitData = MutableLiveData()
        }
        return commitData!!
    }
     public fun getpayOkData(): MutableLiveData<Map<String, Any>> {
        if (payOkData == null) {
            payOkData = MutableLiveData()
        }
        return payOkData!!
    }
    public fun getCancelData(): MutableLiveData<Int> {
        if (cancelOk == null) {
            cancelOk = MutableLiveData()
        }
        return cancelOk!!
    }

    public fun getPayOk(): MutableLiveData<Boolean> {
        if (isPaySucess == null) {
            isPaySucess = MutableLiveData()
        }
        return isPaySucess!!
    }

    public fun getManjianAc(): MutableLiveData<ManJianActData> {
        if (manjianAc == null) {
            manjianAc = MutableLiveData()
        }
        return manjianAc!!
    }

    public fun getReCouponCounts(): MutableLiveData<String> {
        if (reCouponCount == null) {
            reCouponCount = MutableLiveData()
        }
        return reCouponCount!!
    }

    /**
     * Dispatches on the full request URL and ignores URLs with no branch. Values are published
     * with postValue, so this may run off the main thread, and only the latest of several quick
     * posts may reach observers.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when (url){
            "${ConstanceParent.BASE_URL}/order/client/orderPayCancel"->{

            }
            "${ConstanceParent.BASE_URL}/activity/client/getManJianActivity"->{
                data.data
                    .let { getManjianAc().postValue(it as ManJianActData) }
            }
            "${ConstanceParent.BASE_URL}/order/client/getOrderInfo"->{
                data.data
                        .let { setInfo(it as OrderInfoDatas) }
            }
            "${ConstanceParent.BASE_URL}/order/client/cancelOrder"->{
                getCancelData().postValue(1)


            }
            "${ConstanceParent.BASE_URL}/order/client/orderPay"->{

                var info=data.data
                // Concatenating with an empty string turns the payload into text before parsing,
                // so the parser always receives a string.
                CommonJSONParser().parse("" + info)
                    .let { getpayOkData().postValue(it) }

            }
            "${ConstanceParent.BASE_URL}/order/client/submitOrder"->{
                val info = data.data
                CommonJSONParser().parse("" + info)
                        .let { commitOrderOk().postValue(it) }

            }
            "${ConstanceParent.BASE_URL}/client/groupBuy/getMemberByOrder"->{
                var info=data.data
                // The raw payload is cast to the bean rather than parsed, so a payload of any
                // other type makes the cast throw.
                info.let { getAssablInfoData().postValue(it  as OrderMemberInfo) }

            }
        }

    }

    /**
     * Only getOrderInfo and submitOrder get special handling; every other URL, including
     * orderPayCancel, falls through to the base handler once.
     */
    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/order/client/getOrderInfo" -> {
                getPayOk().postValue(false)
            }
            "${ConstanceParent.BASE_URL}/order/client/submitOrder" -> {
                // Codes 3000 to 3002 show a toast, and codes 2000 to 2003 post the code and
                // payload to getCommitOrderPriceErr(). Any other code calls the base handler
                // inside this branch, so the return below keeps that call from happening twice.
                when (data.code) {
                    3000, 3001, 3002 -> {
                        toast("订单中存在下架商品")
                    }
                    2000, 2001, 2002, 2003 -> {
                        // Both values are stored as text, e.g. code 2001 becomes "2001" and a null
                        // payload becomes "null".
                        var map = HashMap<String, String>()
                        map["code"] = "" + data.code
                        map["data"] = "" + data.data
                        getCommitOrderPriceErr().postValue(map)
                    }
                    else -> super.onErr(url, data)
                }
                // Submit errors are handled above and skip the default handler
                return
            }
            "${ConstanceParent.BASE_URL}/order/client/orderPayCancel"->{

            }
            else -> {
            }
        }
        super.onErr(url, data)
    }
    public fun getCommitOrderPriceErr(): MutableLiveData<Map<String, String>> {
        if (commitOrderPriceErr == null) {
            commitOrderPriceErr = MutableLiveData()
        }
        return commitOrderPriceErr!!
    }
}

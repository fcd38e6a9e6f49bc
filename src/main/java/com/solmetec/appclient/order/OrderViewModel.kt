/*
 * Runs the order screens' network requests and hands each result to views as LiveData. Actions on
 * a list entry (cancel, delete, confirm receipt, cancel a refund application) show a progress
 * dialog and call the repository with an inline listener. On success they post 1 to a LiveData
 * chosen by the entry's position, so each row or page observes only its own outcome. Detail
 * requests pass this view model as the listener, so their replies arrive in onResponse, which
 * routes by exact URL to single LiveData holders. Every holder is created lazily by its getter, so
 * a callback and an observer that use the same getter share one instance, whichever runs first.
 */
package com.solmetec.appclient.order

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.brandorderdetails.bean.BrandOrderLogisticsBean
import com.solmetec.appclient.data.PlatformSetData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.order.bean.MatchStatData
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.orderinfo.bean.OrderInfoDatas
import com.solmetec.appclient.orderinfo.bean.OrderMemberInfo
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

/**
 * Extends BaseViewModel, which supplies repository, showDialog, dissDialog, toast and errEd. Every
 * request dereferences repository with !!, so a null repository throws as soon as a request
 * starts.
 */
class OrderViewModel(context: Application): BaseViewModel(context) {
    private var orderData: MutableLiveData<OrderInfoDatas>?=null
    /**
     * Keyed by the list position as a string: position 2 is stored under "2". The map is public,
     * so callers can reach the holders directly, and getValues fills it lazily.
     */
    var values: MutableMap<String, MutableLiveData<ListBean<OrderItemBean>>> = HashMap()
    /**
     * Holds error replies for the list request, keyed the same way as values, so each page
     * observes only its own errors.
     */
    private var orderErrData: MutableMap<String, MutableLiveData<ResponseData>> = HashMap()
    /**
     * The four action maps key by "$po": an action on position 3 uses the holder under "3", and
     * later actions on that position reuse it.
     */
    private var deleteStat: MutableMap<String, MutableLiveData<Int>> = HashMap()
    private var cancelStat: MutableMap<String, MutableLiveData<Int>> = HashMap()
    private var cancelApplyStat: MutableMap<String, MutableLiveData<Int>> = HashMap()
    private var takeStat: MutableMap<String, MutableLiveData<Int>> = HashMap()
    private var platset:MutableLiveData<PlatformSetData>?=null
    private var platsetErr:MutableLiveData<Int>?=null
    private var shopData: MutableLiveData<Map<String,Any>> ?=  null
    private var lgisData: MutableLiveData<BrandOrderLogisticsBean> ?=  null
    private var assablInfo: MutableLiveData<OrderMemberInfo> ?=  null
    /**
     * 获取订单信息
     */
    fun getOrderChildListInfo(postion:Int,pageIndex: Int, pageSize: Int, state:Int){
        // The list request uses its own listener rather than this class's onResponse, so the
        // result reaches the holder for postion and not a shared one.
        repository!!.getOrderChildListInfo(pageIndex, pageSize, state, this, object : NetCall.ResponseListener{
            override fun onFinish() {
            }
            override fun onErr(url: String, data: ResponseData) {
                // showStat is set before posting so observers receive an error marked for display.
                // The error goes only to this position's holder and does not pass through errEd.
                data.showStat=true
                getErrData(""+postion).postValue(data)
            }
            override fun onResponse(url: String, data: ResponseData) {
                // Only a reply from the myOrderList URL is handled, and any other URL is ignored.
                when(url){
                    "${ConstanceParent.BASE_URL}/order/client/myOrderList"->{
                        // A null payload casts to null and is posted as null. postValue may run
                        // off the main thread, and if several posts land before the main thread
                        // dispatches, observers receive only the last one.
                        val list:ListBean<OrderItemBean>?=data.data as ListBean<OrderItemBean>?
                        getValues(""+postion).postValue(list)
                    }
                }
            }
        })
    }
    /**
     * 取消申请售后状态
     */
    fun cancelapplyRefundForOrderCode(orderCode: String,postion: Int) {
        // The dialog opened here is closed only in the listener's onFinish.
        showDialog()
        repository!!.cancelapplyRefundForOrderCode(orderCode,this,object : NetCall.ResponseListener{
            override fun onFinish() {
                dissDialog()
            }
            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }
            override fun onResponse(url: String, data: ResponseData) {
                when(url){
                    "${ConstanceParent.BASE_URL}/order/client/applyRefundCancel" ->{
                        toast(data.mess)
                        // Posting 1 marks success for this position. Failures go to errEd and
                        // never post to this holder.
                        getCancelApplyStat(postion).postValue(1)
                    }
                }
            }
        })
    }
    /**
     * 删除订单
     */
    fun deleteOrderinfo(orderCode: String,postion: Int) {
        showDialog()
        repository!!.deleteOrderinfo(orderCode,this,object : NetCall.ResponseListener{
            override fun onFinish() {
                dissDialog()
            }
            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }
            override fun onResponse(url: String, data: ResponseData) {
                when(url){
                    "${ConstanceParent.BASE_URL}/order/client/deleteOrder" ->{
                        toast(data.mess)
                        // Same flow as the refund cancel: show the server message, then post 1 to
                        // this position's delete holder.
                        getDeleteStat(postion).postValue(1)
                    }
                }
            }
        })
    }
    /**
     * 确认收货
     */
    fun toTakeGoods(orderCode: String,po:Int) {
        showDialog()
        // The listener methods are declared in a different order, but the flow matches the other
        // actions: success posts 1 to the take-goods holder for po.
        repository!!.toTakeGoods(orderCode,this,object : NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                when(url){
                    "${ConstanceParent.BASE_URL}/order/client/takeGoods" ->{
                        toast(data.mess)
                        getTakeGoodsStat(po).postValue(1)
                    }
                }
            }

            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onFinish() {
                dissDialog()
            }

        })
    }

    fun remindSendGoods(orderCode: String) {
        // Unlike the other actions, this shows no dialog and does not pass the view model to the
        // repository. Any successful reply shows the fixed reminder toast without checking the
        // URL.
        repository!!.remindSendGoods(orderCode,object :NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                toast("提醒发货成功")
            }

            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onFinish() {

            }

        })
    }

    private var matchStat : MutableLiveData<Int> ?= null
    private var matchStatErr : MutableLiveData<Int> ?= null
    /**
     * The holder is created on the first call, whether that comes from the observer or from the
     * callback, and both then see the same instance.
     */
    fun getMatchStatSuccess(): MutableLiveData<Int> {
        if (matchStat==null) matchStat= MutableLiveData()
        return matchStat!!
    }
    fun getMatchStatErr(): MutableLiveData<Int> {
        if (matchStatErr==null) matchStatErr= MutableLiveData()
        return matchStatErr!!
    }
    /**
     * 主动调用接口，从新比对订单的状态
     */
    fun matchOrderState(orderCode: String,mainState: String,type:Int) {
        // On success it posts the caller's type, so the observer can tell which follow-up to run.
        // On failure it shows the message and posts 1 to the separate error holder instead of
        // calling errEd.
        showDialog()
        repository!!.orderStateContrast(orderCode,mainState,object : NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                getMatchStatSuccess().postValue(type)
            }
            override fun onErr(url: String, data: ResponseData) {
                toast(data.mess)
                getMatchStatErr().postValue(1)
            }
            override fun onFinish() {
                dissDialog()
            }
        })
    }

    private var matchListStat :MutableLiveData<MatchStatData> ?= null
    private var matchListStatErr : MutableLiveData<Int> ?= null
    fun getMatchListStatSuccess(): MutableLiveData<MatchStatData> {
        if (matchListStat==null) matchListStat= MutableLiveData()
        return matchListStat!!
    }
    fun getMatchListStatErr(): MutableLiveData<Int> {
        if (matchListStatErr==null) matchListStatErr= MutableLiveData()
        return matchListStatErr!!
    }
    /**
     * Makes the same request as matchOrderState, but the success value pairs type with the list
     * item, so the observer knows which row was checked. For example, type 2 with item A posts
     * MatchStatData(2, A).
     */
    fun matchListOrderState(orderCode: String,mainState: String,type:Int,info: OrderItemBean) {
        showDialog()
        repository!!.orderStateContrast(orderCode,mainState,object : NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                val mathchData=MatchStatData(type,info)
                getMatchListStatSuccess().postValue(mathchData)
            }
            override fun onErr(url: String, data: ResponseData) {
                toast(data.mess)
                getMatchListStatErr().postValue(1)
            }
            override fun onFinish() {
                dissDialog()
            }
        })
    }
    /**
     * 取消订单
     */
    fun canOrder(orderCode: String,po:Int) {
        showDialog()
        // Same pattern as deleteOrderinfo, with success posting 1 to the cancel holder for po.
        repository!!.canOrder(orderCode,this,object : NetCall.ResponseListener{
            override fun onFinish() {
                dissDialog()
            }
            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }
            override fun onResponse(url: String, data: ResponseData) {
                when(url){
                    "${ConstanceParent.BASE_URL}/order/client/cancelOrder" ->{
                        toast(data.mess)
                        getCancelStat(po).postValue(1)
                    }
                }
            }
        })
    }
    /**
     * 获取平台设置
     */
    fun getPlatformSet() {
        // This request and the detail requests below take this view model as listener, so their
        // replies are handled by the matching URL branch in onResponse.
        repository!!.getPlatformSet(this)
    }
    /**
     * 获取订单详情
     */
    fun getOderinfo(orderCode:String){
        repository!!.getOderinfo(orderCode,this)
    }
    /**
     * 通过订单获取店铺信息
     */
    fun getShopInfoForOrder(shopId:String){
        repository!!.getShopInfoForOrder(shopId,this,this)
    }
    fun getOrderLogistics(orderCode: String,courierBillNos:String,courierCompany:String) {
        repository!!.getBrandOrderLoginstics(orderCode,courierBillNos,courierCompany,this)
    }
    fun getOrderInfoAessableInfo(orderCode:String){
        repository!!.getOrderInfoAessableInfo(orderCode,this)
    }
    /**
     * 拼团分享统计
     */
    fun addInviteShareCount(parentMemberId:String){
        // The addShare reply reaches an empty branch in onResponse, so nothing is posted for it.
        repository!!.addInviteShareCount(parentMemberId,this)
    }
    fun getOrderData(): MutableLiveData<OrderInfoDatas> {
        if (orderData==null) orderData= MutableLiveData()
        return orderData!!
    }
    /**
     * Keys here are strings, while the action getters below take an Int and convert it with "$po".
     * As a result, getValues("1") and getDeleteStat(1) use the same key in different maps.
     */
    fun getValues(stat: String): MutableLiveData<ListBean<OrderItemBean>> {
        if (values[stat]==null) values.put(stat, MutableLiveData())
        return values[stat]!!
    }
    fun getErrData(stat: String): MutableLiveData<ResponseData> {
        if (orderErrData[stat]==null) orderErrData.put(stat, MutableLiveData())
        return orderErrData[stat]!!
    }
    fun getDeleteStat(po: Int): MutableLiveData<Int> {
        if (deleteStat["$po"]==null) deleteStat.put("$po", MutableLiveData())
        return deleteStat["$po"]!!
    }
    fun getCancelStat(po: Int): MutableLiveData<Int> {
        if (cancelStat["$po"]==null) cancelStat.put("$po", MutableLiveData())
        return cancelStat["$po"]!!
    }
    fun getTakeGoodsStat(po: Int): MutableLiveData<Int> {
        if (takeStat["$po"]==null) takeStat.put("$po", MutableLiveData())
        return takeStat["$po"]!!
    }
    fun getCancelApplyStat(po: Int): MutableLiveData<Int> {
        if (cancelApplyStat["$po"]==null) cancelApplyStat.put("$po", MutableLiveData())
        return cancelApplyStat["$po"]!!
    }
    fun getPlatset(): MutableLiveData<PlatformSetData> {
        if (platset==null) platset= MutableLiveData()
        return  platset!!
    }
    fun getPlatsetErr(): MutableLiveData<Int> {
        if (platsetErr==null) platsetErr= MutableLiveData()
        return platsetErr!!
    }
    fun getShopData(): MutableLiveData<Map<String,Any>> {
        if (shopData==null) shopData= MutableLiveData()
        return shopData!!
    }
    fun getLgisData(): MutableLiveData<BrandOrderLogisticsBean> {
        if (lgisData==null) lgisData= MutableLiveData()
        return lgisData!!
    }
    fun getAssablInfoData(): MutableLiveData<OrderMemberInfo> {
        if (assablInfo==null) assablInfo= MutableLiveData()
        return assablInfo!!
    }
    /**
     * Receives replies only for requests that passed this view model as listener. Matching uses
     * the full URL built from BASE_URL, so a reply with any other URL is dropped.
     */
    override fun onResponse(url: String, data: ResponseData) {
        when(url){
            "${ConstanceParent.BASE_URL}/order/client/getOrderInfo"->{
                val ddata=data.data as OrderInfoDatas?
                getOrderData().postValue(ddata)
            }
            "${ConstanceParent.BASE_URL}/client/platformSet/get"->{
                val info=data.data as PlatformSetData?
                getPlatset().postValue(info)
            }
            "${ConstanceParent.BASE_URL}/client/shop/getShopInfoForOrder"->{
                // Unlike the other branches, which cast the payload, this one converts the payload
                // to its string form and parses it into a generic map.
                val datas: Map<String, Any> = CommonJSONParser().parse("${data.data}")
                getShopData().postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/client/express/getDetail"->{
                //物流信息
                val lgBean=data.data as BrandOrderLogisticsBean?
                getLgisData().postValue(lgBean)
            }

            "${ConstanceParent.BASE_URL}/client/groupBuy/getMemberByOrder"->{
                // The member payload is cast nullably, so a null payload posts null to
                // getAssablInfoData.
                val lgBean=data.data as OrderMemberInfo?
                getAssablInfoData().postValue(lgBean)
            }
            "${ConstanceParent.BASE_URL}/client/GroupBuy/addShare"->{
                //拼团分享统计
            }

        }
    }

    override fun onErr(url: String, data: ResponseData) {
        // Only errors from the order detail URL are marked with showStat. Every error, marked or
        // not, is then passed on to BaseViewModel's onErr.
        if ("${ConstanceParent.BASE_URL}/order/client/getOrderInfo"==url){
            data.showStat=true
        }
        super.onErr(url, data)
    }
}

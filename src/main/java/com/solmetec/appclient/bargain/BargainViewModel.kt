/*
 * Holds the bargain screens' request triggers and the LiveData holders their results land in. Each
 * request method hands the call to the repository with this view model as callback, and onResponse
 * matches the full URL of the reply and posts the cast payload into the holder for that endpoint.
 * Every holder is created lazily on first access, so an observer that attaches early and a
 * response that posts later reach the same instance. createTask and getBargainInfoChildInfo pass
 * their own inline listeners, so their results never pass through onResponse. Per-tab list pages
 * and their errors live in maps keyed by the tab position as text.
 */
package com.solmetec.appclient.bargain

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.bargain.bean.BargainGoodsBean
import com.solmetec.appclient.bargain.bean.BargainGoodsInfoBean
import com.solmetec.appclient.bargain.bean.BargainHelpBean
import com.solmetec.appclient.bargain.bean.BargainSetBean
import com.solmetec.appclient.bargain.bean.BargainSucessBean
import com.solmetec.appclient.bargain.bean.BargainTaskBean
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData

import org.json.JSONObject
import com.solmetec.appclient.constance.ConstanceParent

class BargainViewModel(context: Application) : BaseViewModel(context) {
    /**
     * Backing fields stay null until their getter first runs, so they should be reached only
     * through the getters below.
     */
    private var setDatasValue: MutableLiveData<BargainSetBean>? = null
    private var bargainGoodsDatasValue: MutableLiveData<ListBean<BargainGoodsBean>>? = null
    private var bargainTaskDatasValue: MutableLiveData<List<BargainTaskBean>>? = null
    private var bargainGoodsinfoDataValue: MutableLiveData<BargainGoodsInfoBean>? = null
    private var bargainTaskInfoDatasValue: MutableLiveData<BargainTaskBean>? = null
    private var bargainHelpInfoDatasValue: MutableLiveData<BargainHelpBean>? = null
    private var bargainSuccessDatasValue: MutableLiveData<List<BargainSucessBean>>? = null
    private var brandGoodsDatasValue: MutableLiveData<List<BrandShopGoodsBean>>? = null


    /**
     * One holder per tab, keyed by the tab position as text; for example tab 3 uses the key "3",
     * which is the key getBargainInfoChildInfo posts under.
     */
    private var childValue = HashMap<String, MutableLiveData<ListBean<Map<String,Any>>>>()
    /**
     * Get-or-create: the first call for a key stores an empty holder, so an observer can attach
     * before any page has arrived.
     */
    fun getChildDatas(key:String): MutableLiveData<ListBean<Map<String,Any>>> {
        if(childValue[key]==null){
            childValue[key] = MutableLiveData()
        }
        return childValue[key]!!
    }

    /**
     * Error holders keyed the same way as childValue, so each tab reacts only to its own failed
     * page loads.
     */
    private var errValue = HashMap<String, MutableLiveData<ResponseData>>()
    fun getErrDatas(key:String): MutableLiveData<ResponseData> {
        if(errValue[key]==null){
            errValue[key] = MutableLiveData()
        }
        return errValue[key]!!
    }

    /**
     * JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getSetDatas method of the same signature; the same pattern repeats for each property below.
     */
    val setDatas: MutableLiveData<BargainSetBean> @JvmName("setDatasGet") get() = getSetDatas()
    fun getSetDatas(): MutableLiveData<BargainSetBean> {
        if (setDatasValue == null) {
            setDatasValue = MutableLiveData()
        }
        return setDatasValue!!
    }
    /**
     * Carries only the taskCode string of a newly created task, which createTask posts.
     */
    private var createStatDataValue: MutableLiveData<String>? = null

    val createStatData: MutableLiveData<String> @JvmName("createStatDataGet") get() = getCreateStatData()
    fun getCreateStatData(): MutableLiveData<String> {
        if (createStatDataValue == null) {
            createStatDataValue = MutableLiveData()
        }
        return createStatDataValue!!
    }



    val bargainGoodsDatas: MutableLiveData<ListBean<BargainGoodsBean>> @JvmName("bargainGoodsDatasGet") get() = getBargainGoodsDatas()
    fun getBargainGoodsDatas(): MutableLiveData<ListBean<BargainGoodsBean>> {
        if (bargainGoodsDatasValue == null) {
            bargainGoodsDatasValue = MutableLiveData()
        }
        return bargainGoodsDatasValue!!
    }
    val bargainTaskDatas: MutableLiveData<List<BargainTaskBean>> @JvmName("bargainTaskDatasGet") get() = getBargainTaskDatas()
    fun getBargainTaskDatas(): MutableLiveData<List<BargainTaskBean>> {
        if (bargainTaskDatasValue == null) {
            bargainTaskDatasValue = MutableLiveData()
        }
        return bargainTaskDatasValue!!
    }
    val bargainGoodsinfoData: MutableLiveData<BargainGoodsInfoBean> @JvmName("bargainGoodsinfoDataGet") get() = getBargainGoodsinfoData()
    fun getBargainGoodsinfoData(): MutableLiveData<BargainGoodsInfoBean> {
        if (bargainGoodsinfoDataValue == null) {
            bargainGoodsinfoDataValue = MutableLiveData()
        }
        return bargainGoodsinfoDataValue!!
    }
    val bargainTaskInfoDatas: MutableLiveData<BargainTaskBean> @JvmName("bargainTaskInfoDatasGet") get() = getBargainTaskInfoDatas()
    fun getBargainTaskInfoDatas(): MutableLiveData<BargainTaskBean> {
        if (bargainTaskInfoDatasValue == null) {
            bargainTaskInfoDatasValue = MutableLiveData()
        }
        return bargainTaskInfoDatasValue!!
    }
    fun getBargainHelpInfoDatas(): MutableLiveData<BargainHelpBean> {
        if (bargainHelpInfoDatasValue == null) {
            bargainHelpInfoDatasValue = MutableLiveData()
        }
        return bargainHelpInfoDatasValue!!
    }
    val bargainSuccessDatas: MutableLiveData<List<BargainSucessBean>> @JvmName("bargainSuccessDatasGet") get() = getBargainSuccessDatas()
    fun getBargainSuccessDatas(): MutableLiveData<List<BargainSucessBean>> {
        if (bargainSuccessDatasValue == null) {
            bargainSuccessDatasValue = MutableLiveData()
        }
        return bargainSuccessDatasValue!!
    }
    val brandGoodsDatas: MutableLiveData<List<BrandShopGoodsBean>> @JvmName("brandGoodsDatasGet") get() = getBrandGoodsDatas()
    fun getBrandGoodsDatas(): MutableLiveData<List<BrandShopGoodsBean>> {
        if (brandGoodsDatasValue == null) {
            brandGoodsDatasValue = MutableLiveData()
        }
        return brandGoodsDatasValue!!
    }


    /**
     * Each request method only forwards to repository with this view model as callback; the result
     * arrives later in onResponse, not as a return value.
     */
    fun getBargainSet() {
        repository!!.getBargainSet(this)
    }
    fun getBargainGoodsList(pageIndex: Int, pageSize: Int) {
        repository!!.getBargainGoodsList(pageIndex,pageSize,this)
    }
    fun getBargainTask() {
        repository!!.getBargainTask(this)
    }
    fun getBargainGoodsInfo(bargainGoodsId:String){
        repository!!.getBargainGoodsInfo(bargainGoodsId,this)
    }
    fun getBargainTaskInfo(taskCode:String){
        repository!!.getBargainTaskInfo(taskCode,this)
    }
    fun getBargainHelpBargain(taskCode: String){
        repository!!.getBargainHelpBargain(taskCode,this)
    }
    fun getBargainSuccess(){
        repository!!.getBargainSuccess(this)
    }
    fun addShareNum(taskCode: String){
        repository!!.addShareNum(taskCode,this)
    }
    /**
     * Always asks for page 1 with 20 items of the recommended list.
     */
    fun getBrandGoodsList(){
        repository!!.getRecommendList(1,20,this)
    }
    /**
     * Shows the dialog before the call and leaves dismissing it to onFinish of the inline
     * listener.
     */
    fun createTask(adcode: String, bargainGoodsId: String, receAddressId: String){
        showDialog()
        repository!!.createTask(adcode,bargainGoodsId,receAddressId,this,
            object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    // Only a reply from the createTask endpoint is parsed; any other URL reaching
                    // this listener is ignored.
                    if(url.equals("${ConstanceParent.BASE_URL}/client/bargainTask/createTask")){
                        // The payload is turned into text and parsed as a JSON object; a payload
                        // that is not a JSON object makes the constructor throw, while a missing
                        // taskCode does not make optString throw.
                        val bargainStat = JSONObject("" + data.getData()).optString("taskCode")
                        // postValue lets the network side hand the value over; observers receive
                        // it on the main thread.
                        getCreateStatData().postValue(bargainStat)
                    }
                }

                override fun onErr(url: String, data: ResponseData) {
                    // The failure is passed to errEd, and the dialog is left to onFinish.
                    errEd(data)
                }

                override fun onFinish() {
                    dissDialog()
                }
            })


    }

    /**
     * Loads one page for the tab at itemtabPosition and sends the page or the error into that
     * tab's own holders, so tabs sharing this view model do not overwrite each other's lists.
     */
    fun getBargainInfoChildInfo(pageIndex:Int,pagerCount:Int,itemtabPosition:Int){
        repository!!.getBargainInfoChildInfo(pageIndex,pagerCount,itemtabPosition,this,object : NetCall.ResponseListener{
            override fun onResponse(url: String, data: ResponseData) {
                // getListbean works from the payload's text form, and the cast to a list of maps
                // is unchecked, so element types are not verified here.
                val listbean = getListbean("" + data.getData())
                getChildDatas("" + itemtabPosition).postValue(listbean as ListBean<Map<String, Any>>)

            }

            override fun onErr(url: String, data: ResponseData) {
                // Marks the error as one to show before handing it to the tab's observers.
                data.setShowStat(true)
                getErrDatas("" + itemtabPosition).postValue(data)
            }

            // Tab pages use no loading dialog, so there is nothing to close here.
            override fun onFinish() {

            }
        })
    }



    /**
     * Shared callback for every request that passes this view model as listener; the reply is
     * routed by comparing the full URL, BASE_URL plus the endpoint path, and a URL matching no
     * branch posts nothing.
     */
    override fun onResponse(url: String, data: ResponseData) {
        if (url.equals("${ConstanceParent.BASE_URL}/client/bargainSet/get")) {
            // Each branch casts getData to the bean for its endpoint; generic casts such as the
            // list ones check only the outer type at runtime.
            val setData: BargainSetBean = data.getData() as BargainSetBean
            getSetDatas().postValue(setData)
        }else if (url.equals("${ConstanceParent.BASE_URL}/client/bargainGoods/list")) {
            val data1: ListBean<BargainGoodsBean> =data.getData() as ListBean<BargainGoodsBean>
            // The whole ListBean is posted, not just its items.
            getBargainGoodsDatas().postValue(data1)
        }else if (url.equals("${ConstanceParent.BASE_URL}/client/bargainTask/myTask")) {
            val datas: List<BargainTaskBean> =data.getData() as List<BargainTaskBean>
            getBargainTaskDatas().postValue(datas)
        }else if (url.equals("${ConstanceParent.BASE_URL}/client/bargainGoods/get")) {
            val datas: BargainGoodsInfoBean =data.getData() as BargainGoodsInfoBean
            getBargainGoodsinfoData().postValue(datas)
        }else if (url.equals("${ConstanceParent.BASE_URL}/client/bargainTask/getBargainTaskDetail")) {
            val datas: BargainTaskBean =data.getData() as BargainTaskBean
            getBargainTaskInfoDatas().postValue(datas)
        }else if(url.equals("${ConstanceParent.BASE_URL}/client/bargainTask/helpBargain")){
            val datas: BargainHelpBean =data.getData() as BargainHelpBean
            getBargainHelpInfoDatas().postValue(datas)
        }else if(url.equals("${ConstanceParent.BASE_URL}/client/bargainTask/getSuccessData")){
            val datas: List<BargainSucessBean> =data.getData() as List<BargainSucessBean>
            getBargainSuccessDatas().postValue(datas)
        }else if(url.equals("${ConstanceParent.BASE_URL}/client/bargainTask/addShareNum")){
        }else if(url.equals("${ConstanceParent.BASE_URL}/client/brandShopGoods/recommendList")){
            // Unlike the bargain goods branch, only dataList is posted, so brandGoodsDatas
            // observers get a plain list.
            val datas: ListBean<BrandShopGoodsBean> =data.getData() as ListBean<BrandShopGoodsBean>
            getBrandGoodsDatas().postValue(datas.dataList)
        }
    }
}

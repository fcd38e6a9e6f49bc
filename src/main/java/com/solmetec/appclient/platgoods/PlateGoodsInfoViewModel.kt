/*
 * Fetches the comments for one shop's goods and hands them to observers through LiveData.
 * getGoodsComment passes this view model as the repository callback, so the result comes back
 * through onResponse or onErr. Both of those check the evaluate URL and post to the same lazily
 * created LiveData.
 */
package com.solmetec.appclient.platgoods

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.commdity.bean.GoodsDetailComment
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class PlateGoodsInfoViewModel(context: Application) : BaseViewModel(context) {
    var goodsDetailComment: MutableLiveData<GoodsDetailComment>? = null
    fun getGoodsComment(shopId:String,goodsId:String){
        getRepository()!!.getGoodsComment(shopId,5,
            goodsId,
            this)
    }

    fun getGoodsCommentLiveData(): MutableLiveData<GoodsDetailComment> {
        if (goodsDetailComment == null) {
            goodsDetailComment = MutableLiveData()
        }
        return goodsDetailComment!!
    }

    override fun onResponse(url: String, data: ResponseData) {
        super.onResponse(url, data)
        if (url == "${ConstanceParent.BASE_URL}/client/evaluate/getGoodGoodsEvaluate") {
            // postValue is used because LiveData allows it from any thread, so the repository may
            // call back off the main thread.
            getGoodsCommentLiveData().postValue(data.getData())
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        super.onErr(url, data)
        if ("${ConstanceParent.BASE_URL}/client/evaluate/getGoodGoodsEvaluate" == url) {
            // Observers get null on failure, so they must handle a null comment as well as real
            // data.
            getGoodsCommentLiveData().postValue(null)
        }
    }
}

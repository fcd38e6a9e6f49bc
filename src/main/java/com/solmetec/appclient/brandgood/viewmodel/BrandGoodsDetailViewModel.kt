/*
 * Loads the comments for one goods item and hands them to the UI through LiveData. getGoodsComment
 * asks the repository for the data and passes this view model as the callback. BaseViewModel then
 * calls onResponse or onErr with the request URL. The evaluate URL is matched here, and its result
 * (or null) is posted to the lazily created LiveData.
 */
package com.solmetec.appclient.brandgood.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.commdity.bean.GoodsDetailComment
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class BrandGoodsDetailViewModel(context: Application) : BaseViewModel(context) {

    var goodsDetailComment: MutableLiveData<GoodsDetailComment>? = null

    fun getGoodsComment(shopId: String, goodsId: String) {
        getRepository()!!.getGoodsComment(shopId, 1, goodsId, this)
    }


    /**
     * Creates the LiveData on first use and returns the same instance after that, so observers
     * added before the response arrives still receive it.
     */
    fun getGoodsCommentLiveData(): MutableLiveData<GoodsDetailComment> {
        if (goodsDetailComment == null) {
            goodsDetailComment = MutableLiveData()
        }
        return goodsDetailComment!!
    }

    override fun onResponse(url: String, data: ResponseData) {
        super.onResponse(url, data)
        when (url) {
            "${ConstanceParent.BASE_URL}/client/evaluate/getGoodGoodsEvaluate" -> {
                // postValue can be called from any thread. A response whose data is null also
                // reaches observers as null.
                getGoodsCommentLiveData().postValue(
                        data.data as GoodsDetailComment?)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        super.onErr(url, data)
        when(url){
            "${ConstanceParent.BASE_URL}/client/evaluate/getGoodGoodsEvaluate" -> {
                // On failure observers receive null, the same value an empty success produces, so
                // they cannot tell the two apart.
                getGoodsCommentLiveData().postValue(null)

            }
        }
    }
}

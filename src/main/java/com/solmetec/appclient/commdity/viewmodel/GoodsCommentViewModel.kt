/*
 * Loads a product's comment grade categories and pages of its comments through the repository,
 * with this view model as the callback, and exposes the results as LiveData. Screens observe
 * getGoodComments and getGoodCommentType. Results arrive in onResponse, which routes them by
 * request URL. Errors from the same two URLs go to the shared error LiveData. Values are posted,
 * so the callbacks may run off the main thread.
 */
package com.solmetec.appclient.commdity.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.commdity.bean.CommentType
import com.solmetec.appclient.commdity.bean.GoodsCommentsData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class GoodsCommentViewModel(context: Application) : BaseViewModel(context) {

    /**
     * If getRepository() returns null, the request is skipped and no LiveData ever fires.
     */
    fun getGoodsCommentTypes(shopId: String, shopType: Int, goodsId: String) {
        getRepository()?.getGoodCommentTypes(shopId, shopType, goodsId, this)
    }

    /**
     * Each page posted to getGoodComments replaces the previous value instead of appending to it,
     * so any accumulation across pages has to happen in the observer.
     */
    fun getGoodsCommentLs(
        shopId: String,
        shopType: Int,
        goodsId: String,
        gradeLevel: Int,
        type: Int,
        pageIndex: Int,
        pageSize: Int
    ) {
        getRepository()?.getGoodCommentLs(
            shopId,
            shopType,
            goodsId,
            gradeLevel,
            type,
            pageIndex,
            pageSize,
            this
        )
    }

    private var _goodsComments: MutableLiveData<GoodsCommentsData>? = null
    private var _goodCommentType: MutableLiveData<CommentType>? = null

    /**
     * The holder is created lazily on first use, so the observer and onResponse share the same
     * instance whichever of them calls first.
     */
    fun getGoodComments(): MutableLiveData<GoodsCommentsData> {
        if (_goodsComments == null) {
            _goodsComments = MutableLiveData()
        }
        return _goodsComments!!
    }

    fun getGoodCommentType(): MutableLiveData<CommentType> {
        if (_goodCommentType == null) {
            _goodCommentType = MutableLiveData()
        }
        return _goodCommentType!!
    }

    /**
     * A result is delivered only when the URL matches exactly, including BASE_URL. Any other URL
     * gets only the base class handling.
     */
    override fun onResponse(url: String, data: ResponseData) {
        super.onResponse(url, data)
        when (url) {
            "${ConstanceParent.BASE_URL}/client/evaluate/list4CustomAndGoods" -> {
                getGoodComments().postValue(data.getData())
            }
            "${ConstanceParent.BASE_URL}/client/evaluate/getGradeData" -> {
                getGoodCommentType().postValue(data.getData())
            }
        }
    }

    /**
     * Failures from other URLs are handled only by the base class.
     */
    override fun onErr(url: String, data: ResponseData) {
        super.onErr(url, data)
        when (url) {
            "${ConstanceParent.BASE_URL}/client/evaluate/list4CustomAndGoods" -> {
                getErrData().postValue(data)
            }
            "${ConstanceParent.BASE_URL}/client/evaluate/getGradeData" -> {
                getErrData().postValue(data)
                Log.e("orr", data.mess + "")

            }
        }
    }

}

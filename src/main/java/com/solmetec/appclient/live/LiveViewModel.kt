/*
 * View model for the life-circle article screens. Each request method forwards to the repository
 * and passes itself as the callback. onResponse then routes each result by request URL into a
 * LiveData: article pages to listData, banner lists to info (exposed as banner) and single
 * articles to detail. postValue is used, so results may arrive from a background thread. Failures
 * of the article-list request are flagged to show status before the base error handling runs.
 */
package com.solmetec.appclient.live

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.data.BannerBean
import com.solmetec.appclient.data.LiveInfo
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class LiveViewModel  constructor(context: Application) : BaseViewModel(context) {
    val listData = MutableLiveData<ListBean<LiveInfo>>()
    private val info = MutableLiveData<List<BannerBean>>()
    val detail = MutableLiveData<LiveInfo>()
    fun getLiveInfo(adcode: String, pageIndex: Int, pageCount: Int) {
        getRepository()!!.getLiveInfo(adcode, pageIndex, pageCount, this@LiveViewModel)
    }

    fun getLiveBanner(adcode: String) {
        getRepository()!!.getLiveBanner(adcode, this@LiveViewModel)
    }
    fun getLiveDetilInfo(idVal: String){
        getRepository()!!.getLiveDetilInfo(idVal,this@LiveViewModel)
    }
    /**
     * Returns the same object as info, so observers of banner receive the values posted to info.
     */
    val banner: MutableLiveData<List<BannerBean>>
        get() = info

    override fun onResponse(url: String, data: ResponseData) {
        when (url) {


            "${ConstanceParent.BASE_URL}/client/article/list" -> {
                val listBean = data.data as ListBean<LiveInfo>?
                listData.postValue(listBean)
            }
            "${ConstanceParent.BASE_URL}/client/ad/getLife" ->{
                val listBean = data.data as List<BannerBean>?
                info.postValue(listBean)
            }
            "${ConstanceParent.BASE_URL}/client/ad/addViewCount"->{

            }
            "${ConstanceParent.BASE_URL}/client/article/get"->{
                // This local info shadows the banner field, so this branch posts only to detail.
                val info = data.data as LiveInfo?
                detail.postValue(info)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/client/article/list") {
            // The flag is set before super.onErr, so the base handler sees it; no other URL gets
            // it.
            data.isShowStat = true
        }
        super.onErr(url, data)
    }
}

/*
 * Loads the home screen's tab list, page definitions and local shops through the repository from
 * BaseViewModel and exposes each result as LiveData. The tab and homepage requests pass this
 * ViewModel as their listener, so onResponse tells them apart by the exact request URL. The local
 * shop request uses its own anonymous listener. Holders are created on first access and updated
 * with postValue, so callbacks may post from any thread.
 */
package com.solmetec.appclient.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.commonview.bean.HomeListBean
import com.solmetec.appclient.home.bean.HomeTabData
import com.solmetec.appclient.home.bean.NewMainLocalShop
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class HomeParentViewModel(context: Application) : BaseViewModel(context) {

    var homeTabLiveDatat: MutableLiveData<List<HomeTabData>> = MutableLiveData<List<HomeTabData>>();
    private var localShop: MutableLiveData<NewMainLocalShop>?=null

    fun getHomeTab() {
        getRepository()!!.getHomeTabData(this)
    }

    /**
     * The holder is created on first use and the same instance is returned afterwards, so
     * observers added before the response still get the value.
     */
    fun getLocalShops(): MutableLiveData<NewMainLocalShop> {
        if (localShop == null) {
            localShop = MutableLiveData()
        }
        return localShop!!
    }

    fun getLocalShop(adcode: String,longitude:Double,latitude:Double, type: Int){
        getRepository()!!.getLocalShop(
            adcode,
            longitude,
            latitude,
            type,
            this,
            object : NetCall.ResponseListener {
                override fun onFinish() {}
                override fun onResponse(url: String, data: ResponseData) {
                    // data.data is cast unchecked; any other payload type throws
                    // ClassCastException.
                    getLocalShops().postValue((data.data as NewMainLocalShop))
                }

                override fun onErr(url: String, data: ResponseData) {}
            })
    }

    /**
     * super runs first so BaseViewModel's handling comes before routing. A URL must equal BASE_URL
     * plus the path exactly to be delivered.
     */
    override fun onResponse(url: String, data: ResponseData) {
        super.onResponse(url, data)
        if (url == "${ConstanceParent.BASE_URL}/client/speperform/list") {
            getHomeTabLiveData().postValue(data.data as List<HomeTabData>)
        } else if (url == "${ConstanceParent.BASE_URL}/pageunit/client/homepages"){
            getHomepages().postValue(data.data as List<HomeListBean>)
        }
    }


    private var homePageInfo: MutableLiveData<List<HomeListBean>>? = null
    fun getHomepages(): MutableLiveData<List<HomeListBean>> {
        if (homePageInfo == null) {
            homePageInfo = MutableLiveData()
        }
        return homePageInfo!!
    }

    /**
     * This overload with an adcode starts the request; the one without arguments returns the
     * holder that onResponse fills.
     */
    fun getHomepages(adcode: String){
        getRepository()!!.homepages(adcode,this)
    }

    override fun onErr(url: String, data: ResponseData) {
        super.onErr(url, data)
        if (url == "${ConstanceParent.BASE_URL}/client/speperform/list") {

        }
    }


    /**
     * homeTabLiveDatat is given a non-null value at declaration, so this returns that same
     * instance.
     */
    fun getHomeTabLiveData(): MutableLiveData<List<HomeTabData>> {
        if (homeTabLiveDatat == null) {
            homeTabLiveDatat = MutableLiveData()
        };
        return homeTabLiveDatat;
    }



    var errValues: MutableMap<String, MutableLiveData<ResponseData?>>? =  java.util.HashMap()

}

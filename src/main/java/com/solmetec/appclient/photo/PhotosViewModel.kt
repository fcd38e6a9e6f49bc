/*
 * Loads a shop's photos through the repository and takes the response through the onResponse and
 * onErr callbacks. A getShopImgs result is parsed from a JSON array into a list of maps and posted
 * to a lazily created LiveData that the fragment observes.
 */
package com.solmetec.appclient.photo

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.parse.CommonJSONParser
import org.json.JSONArray
import com.solmetec.appclient.constance.ConstanceParent

class PhotosViewModel(context: Application) : BaseViewModel(context) {

    private var listData: MutableLiveData<List<Map<String, Any>>>? = null

    fun getPhotosList(shopId: String) {
        repository!!.getPhotosList(shopId, this)
    }


    /**
     * Created on first use and reused afterwards, so the fragment's observer and the posts from
     * onResponse share one instance.
     */
    fun getPhotoData(): MutableLiveData<List<Map<String, Any>>> {
        if (listData == null) {
            listData = MutableLiveData()
        }
        return listData!!
    }


    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/shop/getShopImgs" -> {
                var photoList: List<Map<String, Any>> = ArrayList()

                // A null payload becomes the text "null" through the template, hence that check.
                // An empty or null payload posts an empty list, which clears the grid.
                var str="${data.data}"
                if (!TextUtils.isEmpty(str) && str != "null") {
                    var json = JSONArray(str)
                    photoList = CommonJSONParser().parseJSONArray(json) as MutableList<MutableMap<String, Any>>
                }

                // postValue allows the call off the main thread, and observers get the value on
                // the main thread.
                getPhotoData().postValue(photoList)
            }
        }
    }

    override fun onErr(url: String, data: ResponseData) {
        // showStat is set only for the photo URL, before the base error handling runs.
        if ("${ConstanceParent.BASE_URL}/client/shop/getShopImgs" == url) {
            data.showStat = true
        }

        super.onErr(url, data)
    }


}

/*
 * View model that fetches an active page by page code and area code through the repository and
 * sends the outcome to an AllView. Successful responses go to callBack with the response's data
 * and the caller's mark, and failures go to errorBack with the whole response.
 */
package com.solmetec.appclient.activepage

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.commonview.AllView
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import java.util.HashMap

class ActivePageModel(context: Application):BaseViewModel(context)  {
    private var childValue                               = HashMap<String, MutableLiveData<ListBean<Map<String, Any?>>>>()
    private var errValue                                 = HashMap<String, MutableLiveData<ResponseData>>()
    fun getActivePageInfo(pageCode:String,areaCode:String,allView: AllView,mark:String){
        // repository comes from BaseViewModel, and the !! throws NullPointerException if it is
        // null when this is called.
        repository!!.getActivePageInfo(pageCode,areaCode,object : NetCall.ResponseListener{
            override fun onFinish() {

            }
            override fun onResponse(url: String, data: ResponseData) {
                // Only the data field is handed on, tagged with the mark the caller supplied, so
                // one AllView can receive several requests.
                allView.callBack(data.data,mark)
            }
            override fun onErr(url: String, data: ResponseData) {
                allView.errorBack(data)
            }
        })
    }
}

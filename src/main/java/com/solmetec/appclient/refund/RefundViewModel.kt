/*
 * Links the refund screens to the repository: request methods pass this model as the callback, and
 * onResponse and onErr route each reply by its full endpoint URL into one of three lazily created
 * LiveData holders. A successful refund application posts 1 to the status holder, a brand-shop
 * reply posts its bean, and a report-by-order reply posts a parsed map. That report holder gets
 * null on error, so observers can tell a failed lookup apart.
 */
package com.solmetec.appclient.refund

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.solmetec.appclient.brand.basebean.BrandShopDetailsBean
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

class RefundViewModel(context: Application) : BaseViewModel(context) {
    private var dataValue: MutableLiveData<Map<String, Any>?>? = null
    private var Branddata: MutableLiveData<BrandShopDetailsBean>? = null
    private var Stat: MutableLiveData<Int>? = null

    fun addRefundInfoToWeb(orderCode: String, refundLiyou: String, refundReason: String) {
        getRepository()!!.addRefundInfoToWeb(orderCode, refundLiyou, refundReason, this)
    }


    fun getReportinfo(orderCode: String) {
        getRepository()!!.getReportinfo(orderCode, this)
    }

    /**
     * Created on first access, so observers and the response callback share one instance; getData
     * and getBrandData follow the same pattern.
     */
    fun getStat(): MutableLiveData<Int> {
        if (Stat == null) {
            Stat = MutableLiveData<Int>()
        }
        return Stat!!
    }

    override fun onResponse(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/order/client/applyRefund" -> {
                getStat().postValue(1)
            }
            "${ConstanceParent.BASE_URL}/client/brandShop/get" -> {
                val datas = data.data as BrandShopDetailsBean

                getBrandData().postValue(datas)
            }
            "${ConstanceParent.BASE_URL}/client/report/getByOrder" -> {
                // The payload is turned into a string by concatenation before parsing, so a null
                // payload becomes the text "null".
                val datas: Map<String, Any>? = CommonJSONParser().parse("" + data.data)
                getData().postValue(datas)
            }
        }
    }

    fun getData(): MutableLiveData<Map<String, Any>?> {
        if (dataValue == null) {
            dataValue = MutableLiveData<Map<String, Any>?>()
        }
        return dataValue!!
    }

    fun getBrandData(): MutableLiveData<BrandShopDetailsBean> {
        if (Branddata == null) {
            Branddata = MutableLiveData<BrandShopDetailsBean>()
        }

        return Branddata!!
    }

    override fun onErr(url: String, data: ResponseData) {
        when (url) {
            "${ConstanceParent.BASE_URL}/client/report/getByOrder" -> {
                getData().postValue(null)
            }
            else -> super.onErr(url, data)
        }
    }


}

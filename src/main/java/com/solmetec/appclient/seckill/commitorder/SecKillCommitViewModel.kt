/*
 * Backs the seckill order confirmation screen with LiveData: it loads seckill settings, the goods
 * and shop, and the address list, then checks a purchase quantity and submits the order. The three
 * loaders pass the view model itself as the listener, and onResponse routes each reply by URL to
 * its own LiveData. The check and submit calls use their own listeners instead: each shows a
 * dialog first and dismisses it in onFinish, on success or error. Results and errors go out
 * through postValue, so they may be sent from any thread.
 */
package com.solmetec.appclient.seckill.commitorder

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.seckill.bean.SecKillCheckData
import com.solmetec.appclient.seckill.bean.SecKillHomeGoodsBean
import com.solmetec.appclient.seckill.bean.SeckillSherBean
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.appclient.constance.ConstanceParent

class SecKillCommitViewModel(context: Application) : BaseViewModel(context) {
    /**
     * Each LiveData below is created on first read and then reused, so observers and the callbacks
     * that post to it share one instance.
     */
    private var _secSherBean: MutableLiveData<SeckillSherBean>? = null
    val secSherBean: MutableLiveData<SeckillSherBean>
        get() {
            if (null == _secSherBean) {
                _secSherBean = MutableLiveData()
            }
            return _secSherBean!!
        }
    private var _secGoodsBean: MutableLiveData<SecKillHomeGoodsBean>? = null
    val secGoodsBean: MutableLiveData<SecKillHomeGoodsBean>
        get() {
            if (null == _secGoodsBean) {
                _secGoodsBean = MutableLiveData()
            }
            return _secGoodsBean!!
        }
    private var _secDefalut: MutableLiveData<AddressInfo>? = null
    val secDefalutBean: MutableLiveData<AddressInfo>
        get() {
            if (null == _secDefalut) {
                _secDefalut = MutableLiveData()
            }
            return _secDefalut!!
        }
    /**
     * Carries only the actionType of a check that passed.
     */
    private var _secCheckData: MutableLiveData<Int>? = null
    val checkDataBean: MutableLiveData<Int>
        get() {
            if (null == _secCheckData) {
                _secCheckData = MutableLiveData()
            }
            return _secCheckData!!
        }
    /**
     * Carries the failed check's body with the caller's request context added to it.
     */
    private var _secCheckDataErr: MutableLiveData<SecKillCheckData>? = null
    val checkDataErr: MutableLiveData<SecKillCheckData>
        get() {
            if (null == _secCheckDataErr) {
                _secCheckDataErr = MutableLiveData()
            }
            return _secCheckDataErr!!
        }
    private var _secCommitData: MutableLiveData<Map<String, Any>>? = null
    val secCommitData: MutableLiveData<Map<String, Any>>
        get() {
            if (null == _secCommitData) {
                _secCommitData = MutableLiveData()
            }
            return _secCommitData!!
        }
    private var _secCommitDataErr: MutableLiveData<ResponseData>? = null
    val secCommitDataErr: MutableLiveData<ResponseData>
        get() {
            if (null == _secCommitDataErr) {
                _secCommitDataErr = MutableLiveData()
            }
            return _secCommitDataErr!!
        }

    fun getDispatchArea() {
        repository!!.secKillSetGet(this)
    }

    fun getOrderGoods(idVal: String) {
        repository!!.getGoodsAndShop(idVal, this)
    }

    fun getDefaultAddress() {
        repository!!.getAddressList(this)
    }

    fun checkSecKill(
        idVal: String,
        count: String,
        actionType: Int,
        isCommit: Boolean
    ) {
        showDialog()
        repository!!.checkSecKill(
            idVal,
            count,
            object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    // Posts the caller's actionType so the observer can tell which action the
                    // passed check belongs to.
                    checkDataBean.postValue(actionType)
                }

                override fun onErr(url: String, data: ResponseData) {
                    // The error body is cast to SecKillCheckData and then given the actionType,
                    // the full response and the isCommit flag, so the observer receives the
                    // request's context together with the error.
                    val datas = data.data as SecKillCheckData
                    datas.actionType = actionType
                    datas.data = data
                    datas.isCommit = isCommit
                    checkDataErr.postValue(datas)
                }

                override fun onFinish() {
                    dissDialog()
                }
            })
    }

    fun submitOrder(
        idVal: String,
        receAddressId: String,
        num: String,
        remark: String,
        amount: String,
        addrInfo: AddressInfo
    ) {
        showDialog()
        // The city, countyCode and cityCode of addrInfo must be non-null, or the !! throws at this
        // call after the dialog is already shown.
        repository!!.submitOrder(
            idVal,
            receAddressId,
            num,
            remark,
            amount,
            addrInfo.city!!,
            addrInfo.countyCode!!,
            addrInfo.cityCode!!,
            object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    // Parses the string form of the payload into a map that is posted to
                    // observers.
                    val datas: Map<String, Any> = CommonJSONParser().parse(data.data.toString() + "")
                    secCommitData.postValue(datas)
                }

                override fun onErr(url: String, data: ResponseData) {
                    secCommitDataErr.postValue(data)
                }

                override fun onFinish() {
                    dissDialog()
                }
            })
    }

    /**
     * Matches the full URL, BASE_URL plus a path; a reply for any other URL is dropped without
     * posting anything.
     */
    override fun onResponse(url: String, data: ResponseData) {
        if (url == "${ConstanceParent.BASE_URL}/client/secKillSet/get") {
            val seckSherBean = data.data as SeckillSherBean
            secSherBean.postValue(seckSherBean)
        } else if (url == "${ConstanceParent.BASE_URL}/client/secKillGoods/getGoodsAndShop") {
            val showBean = data.data as SecKillHomeGoodsBean
            secGoodsBean.postValue(showBean)
        } else if (url == "${ConstanceParent.BASE_URL}/client/receAddress/list") {
            // Address list replies are not posted as they are; one address is chosen first.
            val datas = data.data as List<AddressInfo>
            setDefalutAddress(datas)
        }
    }

    // Picks the address marked as default, falling back to the first one
    private fun setDefalutAddress(datas: List<AddressInfo>) {
        // Example: [A(isDefault=0), B(isDefault=1)] posts B; a list with no default posts its
        // first entry; an empty list posts null.
        var addressInfo: AddressInfo? = null
        if (datas.size > 0) {
            addressInfo = datas[0]
        }
        for (da in datas) {
            if (da.isDefault == 1) {
                addressInfo = da
                break
            }
        }
        secDefalutBean.postValue(addressInfo)
    }
}

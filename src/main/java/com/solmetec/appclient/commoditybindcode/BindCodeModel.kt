/*
 * Drives the security-code binding flow. Each request first shows a progress dialog, then calls
 * the repository with this view model as the callback. onResponse closes the dialog and routes the
 * result by URL into one of four lazily created LiveData holders. onErr closes it and posts every
 * failure, whatever its URL, to the shared error LiveData. The dialog therefore stays open until
 * one of those two callbacks runs for the request.
 */
package com.solmetec.appclient.commoditybindcode

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.commoditybindcode.bean.GetManagerBean
import com.solmetec.appclient.commoditybindcode.bean.QueryCodeBean
import com.solmetec.appclient.commoditybindcode.bean.SearchBarcodeBean
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.constance.ConstanceParent

class BindCodeModel(context: Application) : BaseViewModel(context) {
    fun getManager() {
        showDialog()
        // getRepository() is asserted non-null here and in the other request methods, so a null
        // repository throws a NullPointerException.
        getRepository()!!.getManager(this)
    }

    fun bindingCode(
        securityCode: String,
        shopId: String,
        shopName: String,
        goodsId: String,
        barCode: String,
        goodsName: String,
        shopAddress: String
    ) {
        showDialog()
        Log.i(
            "TAGBIND",
            "securityCode=" + securityCode + " goodsId=" + goodsId + " shopid=" + shopId + "  barCode=" + barCode + " goodsName=" + goodsName + " shopName=" + shopName + " shopAddress=" + shopAddress
        )
        getRepository()!!.bindingCode(
            securityCode,
            shopId,
            shopName,
            goodsId,
            barCode,
            goodsName,
            shopAddress,
            this
        )
    }

    fun queryCode(securityCode: String) {
        showDialog()
        getRepository()!!.queryCode(securityCode, this)
    }

    fun searchBarCode(shopId: String, barcode: String) {
        showDialog()
        getRepository()!!.searchBarCode(shopId, barcode, this)
    }

    private var _managerInfo: MutableLiveData<GetManagerBean>? = null
    private var _queryCodeBack: MutableLiveData<QueryCodeBean>? = null
    private var _searchBarCodeCodeBack: MutableLiveData<SearchBarcodeBean>? = null
    /**
     * Holds only a success flag. A successful binding posts the constant 1, not any response data.
     */
    private var _bindResult: MutableLiveData<Int>? = null

    /**
     * Same lazy pattern as the other getters: the first call creates the holder, so an observer
     * that registers early and a later onResponse post both use the same instance.
     */
    fun getManagerBack(): MutableLiveData<GetManagerBean> {
        if (_managerInfo == null) {
            _managerInfo = MutableLiveData()
        }
        return _managerInfo!!
    }

    fun bindingCodeBack(): MutableLiveData<Int> {
        if (_bindResult == null) {
            _bindResult = MutableLiveData()
        }
        return _bindResult!!
    }

    fun queryCodeBack(): MutableLiveData<QueryCodeBean> {
        if (_queryCodeBack == null) {
            _queryCodeBack = MutableLiveData()
        }
        return _queryCodeBack!!
    }

    fun searchBarCodeCodeBack(): MutableLiveData<SearchBarcodeBean> {
        if (_searchBarCodeCodeBack == null) {
            _searchBarCodeCodeBack = MutableLiveData()
        }
        return _searchBarCodeCodeBack!!
    }

    /**
     * The dialog is closed before routing, so it also closes for URLs that no branch matches. Each
     * URL string must match the request's URL exactly. For example, a query response posts its
     * parsed QueryCodeBean to queryCodeBack, while a binding response posts 1 to bindingCodeBack.
     */
    override fun onResponse(url: String, data: ResponseData) {
        super.onResponse(url, data)
        dissDialog()
        when (url) {

            "${ConstanceParent.BASE_URL}//seller/securityCode/getManager" -> {
                getManagerBack().postValue(data.getData())

            }
            "${ConstanceParent.BASE_URL}//seller/securityCode/binding" -> {
                // The response body is not read here; observers learn only that binding succeeded.
                bindingCodeBack().postValue(1)
            }
            "${ConstanceParent.BASE_URL}/goods/sellerGoods/client/serachByShopIdAndBarcode" -> {
                searchBarCodeCodeBack().postValue(data.getData())
            }

            "${ConstanceParent.BASE_URL}//seller/securityCode/query" -> {
                queryCodeBack().postValue(data.getData())
            }
        }
    }

    /**
     * The error is posted without checking url, so one error observer covers all four requests.
     */
    override fun onErr(url: String, data: ResponseData) {
        super.onErr(url, data)
        getErrData().postValue(data)

        dissDialog()
    }

}

/*
 * Forwards shopping-cart actions to the repository, passing itself as the callback, and turns the
 * replies into LiveData updates. onResponse picks a branch by the full request URL. Cart detail
 * goes to newData, while add, minus and clear successes post the constant 1 to their status
 * LiveData. Each LiveData is created lazily by its getX function. The property aliases expose the
 * same objects under JVM getter names that do not clash with those functions.
 */
package com.solmetec.appclient.newshop

import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.shopcarddialog.bean.OpenCardInfo
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.constance.ConstanceParent

class NewShopCardViewModel(context: Application) : BaseViewModel(context) {

    /**
     * Each LiveData is created on first use by its matching getter; _unCount has no property
     * alias, and nothing in this class posts to it.
     */
    private var _newData: MutableLiveData<OpenCardInfo>? = null;
    private var _unCount: MutableLiveData<Int>? = null
    private var _addStat: MutableLiveData<Int>? = null

    private var _reduceStat: MutableLiveData<Int>? = null

    private var _clearStat: MutableLiveData<Int>? = null
    /**
     * JvmName renames the property getter so it does not clash with the explicit getNewData
     * function on the JVM; the same applies to the next three lines.
     */
    @get:JvmName("newDataGet") val newData get() = getNewData()
    @get:JvmName("addStatGet") val addStat get() = getAddStat()
    @get:JvmName("reduceStatGet") val reduceStat get() = getReduceStat()
    @get:JvmName("clearStatGet") val clearStat get() = getClearStat()

    /**
     * 修改选中的状态
     * @param type 2 传选中的 1传的ids
     */
    fun upCheckSelectStat(type: Int, selectType: Int, ids: String?, data: List<OpenCardItem>?) {
        // When type is 2, the ids are rebuilt from data by AppUntil.getNewOpenCardSelectId and the
        // ids argument is ignored; for any other type, ids is used as given.
        var upDataIds = ids
        if (type == 2) {
            upDataIds = AppUntil.getNewOpenCardSelectId(data)
        }

        // No request is sent when AppUntil.isStrNull reports the ids as empty.
        if (AppUntil.isStrNull(upDataIds).not()) {
            getRepository()!!.upCheckSelectStat(selectType, upDataIds!!, this)
        }
    }

    /**
     * 获取购物车数据
     */
    fun getShoppingCartDetail(shoppingCartId: String) {
        // The reply comes back through onResponse under the getShoppingCartDetail URL and updates
        // newData.
        getRepository()!!.getShoppingCartDetail(shoppingCartId, this, this)
    }

    /**
     * 添加减少购物车的数量
     */
    fun addorReduceCount(shoppingCartGoodsId: String, type: Int) {
        // Successful replies arrive under the add or minus URL and post to addStat or reduceStat.
        getRepository()!!.addorReduceCount(shoppingCartGoodsId, type, this)
    }

    /** 清空购物车
     */
    fun clearCardForCardId(shoppingCartId: String, type: Int) {
        getRepository()!!.clearCardForCardId(shoppingCartId, type, this)
    }


    /**
     * 失效的商品清空
     */
    fun deleteDisableGoods(shoppingCartGoodsId: String) {
        getRepository()!!.deleteDisableGoods(shoppingCartGoodsId, this)
    }


    /**
     * Returns the same instance after the first call, so observers and onResponse share one
     * LiveData.
     */
    fun getNewData(): MutableLiveData<OpenCardInfo> {
        if (_newData == null)
            _newData = MutableLiveData()
        return _newData!!;
    }

    fun getUnCount(): MutableLiveData<Int> {
        if (_unCount == null)
            _unCount = MutableLiveData()
        return _unCount!!;
    }

    fun getAddStat(): MutableLiveData<Int> {
        if (_addStat == null)
            _addStat = MutableLiveData()
        return _addStat!!;
    }

    fun getReduceStat(): MutableLiveData<Int> {
        if (_reduceStat == null)
            _reduceStat = MutableLiveData()
        return _reduceStat!!;
    }

    fun getClearStat(): MutableLiveData<Int> {
        if (_clearStat == null)
            _clearStat = MutableLiveData()
        return _clearStat!!;
    }


    /**
     * Only codes 4001 and 4002 set a message; any other code leaves mess null, and no toast is
     * shown.
     */
    fun showOutOrLessNum(code: Int, context: Context) {
        var mess: String? = null
        if (code == 4001) {
            mess = "超过活动限购，超过以原价计算哦";
        } else if (code == 4002) {
            mess = "活动库存不足，超过以原价计算哦";
        }
        if (TextUtils.isEmpty(mess).not()) {
            AppUntil.toast(context, mess!!)
        }

    }

    override fun onResponse(url: String, data: ResponseData) {
        // URLs not listed are ignored, and the checkbox-update reply is matched but takes no
        // action.
        when (url) {
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/updateShoppingCartGoodsCheck" -> {

            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartDetail" -> {
                // A null payload is posted as null; postValue allows posting off the main thread,
                // and observers may see only the latest of rapid posts.
                val openCardInfo = data.data as OpenCardInfo?
                getNewData().postValue(openCardInfo)
                //是否超过数量
                if (AppUntil.isOutOrLessNum(data.code)) {
                    // This runs after the post, so the cart view still updates when the code
                    // signals a purchase-limit or stock case.
                    showOutOrLessNum(data.code, getContext()!!)
                }
            }

            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/minusShoppingCartGoodsNum" -> {
                // Posts the constant 1 on every success, so observers learn only that a change
                // finished.
                getReduceStat().postValue(1)
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/addShoppingCartGoodsNum" -> {
                getAddStat().postValue(1)
            }
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/clearValidGoods",
            "${ConstanceParent.BASE_URL}/order/client/shoppingcart/clearDisableGoods" -> {
                // Both clear endpoints feed one LiveData, so observers cannot tell which one
                // finished.
                getClearStat().postValue(1)
            }
        }
    }

}

/*
 * Starts each request of a shop page through the repository and posts the parsed answer to its own
 * LiveData, which the page observes. Most requests use a listener made by listener(), so their
 * failures go to errEd. The shop details and cart summary post failures to their own LiveData
 * instead, the cart detail shows and hides the dialog, and the goods-type list sends failures with
 * their tab. The other shops' goods reach onResponse by URL. Payloads become text through text()
 * and are parsed by CommonJSONParser or fastjson, and the stat holders use 1 as the signal.
 */
package com.solmetec.appclient.newshop

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.solmetec.appclient.data.SellerGoodsListData
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ListBean
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.newshop.bean.NewShopBtGoodsBean
import com.solmetec.appclient.shopcarddialog.bean.OpenCardInfo
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.parse.CommonJSONParser
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.solmetec.appclient.constance.ConstanceParent

/**
 * A shop's page: its details, goods, activities, coupons and red packets, the user's cart in it
 * and the unread messages.
 */
class NewShopViewModel(context: Application) : BaseViewModel(context) {
    /**
     * Shop details; values may be null, unlike the other maps here.
     */
    val goodsInfos = MutableLiveData<MutableMap<String, Any?>>()
    /** the failed shop-details request */
    val shopInfoStat = MutableLiveData<ResponseData>()
    val typeInfo = MutableLiveData<List<MutableMap<String, Any>>>()
    val eventList = MutableLiveData<List<MutableMap<String, Any>>>()
    val shopRecommendDatas = MutableLiveData<List<NewGoodsInfoBean>>()
    val infoValueS = MutableLiveData<MutableMap<String, Any>>()
    val shppCardInfos = MutableLiveData<MutableMap<String, Any>>()
    val shppCardInfosErr = MutableLiveData<ResponseData>()
    val commListInfo = MutableLiveData<ArrayList<OpenCardItem>>()
    val couponListInfo = MutableLiveData<List<Map<String, Any>>>()
    val shopRedPacketList = MutableLiveData<List<Map<String, Any>>>()
    val shopRedPacketCouponList = MutableLiveData<List<MutableMap<String, Any>>>()
    /** 1: a coupon was claimed */
    val couponStat = MutableLiveData<Int>()
    /** 1: a red packet was claimed */
    val getRed = MutableLiveData<Int>()
    /** 1: the cart's count went up or down; pages reset it to 0 */
    val addStat = MutableLiveData<Int>()
    val reduceStat = MutableLiveData<Int>()
    val sellerGoodsList = MutableLiveData<SellerGoodsListData>()
    val sellerGoodsErr = MutableLiveData<SellerGoodsListData>()
    val oSellerGoodsList = MutableLiveData<ListBean<Map<String, Any>>>()
    val messCounts = MutableLiveData<Long>()
    val chatMessCounts = MutableLiveData<Long>()

    /**
     * A listener whose failures take the base error path.
     */
    private fun listener(onOk: (ResponseData) -> Unit) = object : NetCall.ResponseListener {
        override fun onResponse(url: String, data: ResponseData) {
            onOk(data)
        }

        override fun onErr(url: String, data: ResponseData) {
            errEd(data)
        }

        override fun onFinish() {
        }
    }

    /**
     * Concatenation with "" yields the payload's string form; a null payload gives the text
     * "null".
     */
    private fun text(data: ResponseData): String = "" + data.getData<Any?>()

    /**
     * fastjson's JSONArray is a List and its JSONObject elements are Maps, which makes this
     * unchecked cast hold for an array of objects.
     */
    @Suppress("UNCHECKED_CAST")
    private fun mapList(data: ResponseData): List<MutableMap<String, Any>> =
        JSON.parseArray(text(data)) as List<MutableMap<String, Any>>

    fun getStoreInfo(shopId: String) {
        getRepository()!!.getStoreInfo(shopId, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                goodsInfos.postValue(CommonJSONParser().parse(text(data)) as MutableMap<String, Any?>)
            }

            // Failures go only to shopInfoStat; errEd is not called.
            override fun onErr(url: String, data: ResponseData) {
                shopInfoStat.postValue(data)
            }

            override fun onFinish() {
            }
        })
    }

    fun getShopActivity(shopId: String) {
        getRepository()!!.getShopActivity(shopId, listener { eventList.postValue(mapList(it)) })
    }

    fun getStoreAllType(sellerCode: String, shopId: String) {
        getRepository()!!.getStoreAllType(sellerCode, shopId, listener { typeInfo.postValue(mapList(it)) })
    }

    fun getShopRecommendGoods(sellerCode: String, shopId: String) {
        getRepository()!!.getShopRecommendGoods(sellerCode, shopId, listener {
            // getData converts the payload to beans directly, without text().
            shopRecommendDatas.postValue(it.getData<List<NewGoodsInfoBean>?>())
        })
    }

    fun getEventInfo(activityCode: String) {
        getRepository()!!.getEventInfo(activityCode, listener {
            infoValueS.postValue(CommonJSONParser().parse(text(it)) as MutableMap<String, Any>)
        })
    }

    fun getStoreShopCardInfo(shopId: String) {
        getRepository()!!.getStoreShopCardInfo(shopId, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                shppCardInfos.postValue(CommonJSONParser().parse(text(data)) as MutableMap<String, Any>)
            }

            override fun onErr(url: String, data: ResponseData) {
                // Failures go only to shppCardInfosErr, bypassing errEd.
                shppCardInfosErr.postValue(data)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * The cart's goods that can still be bought, for the order.
     */
    fun getShoppingCartDetail(shoppingCartId: String) {
        // The dialog shown here is hidden in onFinish, after success or failure.
        showDialog()
        getRepository()!!.getShoppingCartDetail(shoppingCartId, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                val info = data.getData<OpenCardInfo?>()
                // A null payload or validGoods posts an empty list; copying gives observers an
                // ArrayList whatever list type validGoods has.
                commListInfo.postValue(ArrayList(info?.validGoods ?: ArrayList()))
            }

            override fun onErr(url: String, data: ResponseData) {
                errEd(data)
            }

            override fun onFinish() {
                dissDialog()
            }
        })
    }

    /**
     * One more of the goods into the cart (type 0), or one less (type 1).
     */
    fun addorReduceCount(type: Int, sellerCode: String, shopId: String, goodsId: String) {
        getRepository()!!.addorReduceCount(type, sellerCode, shopId, goodsId, "1", "1", "0", listener {
            // Any type other than 1 counts as an add, so type 0 or 2 both post addStat 1.
            if (type == 1) reduceStat.postValue(1) else addStat.postValue(1)
            // A successful reply can still carry a code AppUntil treats as out of or below the
            // allowed number; AppUntil then handles that code with this context.
            if (AppUntil.isOutOrLessNum(it.code)) AppUntil.showOutOrLessNum(it.code, context!!)
        })
    }

    /**
     * This and the two red-packet lists below post only on success, each as a list of mutable
     * maps.
     */
    fun getCouponList(shopId: String, areaCode: String) {
        getRepository()!!.getCouponList(shopId, areaCode, listener { couponListInfo.postValue(mapList(it)) })
    }

    fun getRedCouponList(shopId: String, areaCode: String) {
        getRepository()!!.getRedCouponList(shopId, areaCode, listener { shopRedPacketCouponList.postValue(mapList(it)) })
    }

    fun getRedPacketList(shopId: String, areaCode: String) {
        getRepository()!!.getRedPacketList(shopId, areaCode, listener { shopRedPacketList.postValue(mapList(it)) })
    }

    fun getOneCoupon(couponId: String) {
        getRepository()!!.getOneCoupon(couponId, listener {
            toast(it.mess)
            couponStat.postValue(1)
        })
    }

    /**
     * Same as getOneCoupon, but the signal goes to getRed.
     */
    fun getRedPacket(redpacketId: String) {
        getRepository()!!.getRedPacket(redpacketId, listener {
            toast(it.mess)
            getRed.postValue(1)
        })
    }

    /**
     * One goods type's list; its tab position goes with the answer, and with a failure.
     */
    fun getSellerGoodsList(sellerCode: String, shopId: String, goodsTypeId: String, mainBrandId: String,
                           itemtabPosition: Int, pageIndex: Int) {
        getRepository()!!.getSellerGoodsList(sellerCode, shopId, goodsTypeId, mainBrandId, pageIndex, this,
            object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    val list = data.getData<ListBean<NewShopBtGoodsBean>?>()
                    // itemtabPosition travels with the answer so each tab takes only its own list;
                    // a null ListBean posts null goods.
                    sellerGoodsList.postValue(SellerGoodsListData(itemtabPosition, list?.dataList, null))
                }

                override fun onErr(url: String, data: ResponseData) {
                    // Failures keep the tab and the reply, with null goods.
                    sellerGoodsErr.postValue(SellerGoodsListData(itemtabPosition, null, data))
                }

                override fun onFinish() {
                }
            })
    }

    fun getOtherStoreGoodsList(sellerCode: String, shopId: String, pageIndex: Int) {
        // No listener of its own: the page arrives in onResponse below.
        getRepository()!!.getOtherStoreGoodsList(sellerCode, shopId, pageIndex, this)
    }

    fun getGeneralGoodsDetail(sellerCode: String, shopId: String, goodsId: String) {
        getRepository()!!.getGeneralGoodsDetail(sellerCode, shopId, goodsId, this)
    }

    /**
     * The unread system messages, and the unread chat messages from this seller.
     */
    fun getMessCount(sellerCode: String) {
        getRepository()!!.getMessageInfo(this, listener {
            val datas = CommonJSONParser().parse(text(it))
            // Same summing as the main screen: kinds with counts 2 and 3 give 5, and non-map
            // values are skipped.
            var count = 0L
            for (value in datas.values) {
                if (value is Map<*, *>) {
                    // A kind map without a numeric count makes this cast throw.
                    count += (value["count"] as Number).toLong()
                }
            }
            messCounts.postValue(count)
        })
        // The seller's chat is the C2C conversation whose peer is "seller_" plus the code; code 88
        // gives peer seller_88.
        val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "seller_$sellerCode")
        // Read straight from the IM SDK, so this count is posted during the call, apart from the
        // request above.
        chatMessCounts.postValue(TIMConversationExt(conversation).unreadMessageNum)
    }

    /**
     * The other shops' goods pages arrive here (their request takes this view model as listener).
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResponse(url: String, data: ResponseData) {
        // Replies from other URLs are ignored here.
        if (url == "${ConstanceParent.BASE_URL}/goods/general/client/list") {
            val datas = CommonJSONParser().parse(text(data))
            // Each paging field goes through toString().toInt(): a missing field reads "null" and
            // a value like 1.0 reads "1.0", and both throw NumberFormatException.
            val bean = ListBean(
                datas["pageIndex"].toString().toInt(), datas["pageSize"].toString().toInt(),
                datas["dataCount"].toString().toInt(), datas["dataList"] as MutableList<Map<String, Any>>
            )
            oSellerGoodsList.postValue(bean)
        }
    }
}

/*
 * Builds an order from selected items in one shop's cart, shows its price breakdown, and submits
 * it. On start it reads the cart, goods, shop and seller values from the intent. It then requests
 * the cart detail, shop details and the user's address list. The cart detail is narrowed to the
 * chosen goods, and that list drives dealPrice plus requests for the full-reduction offer, the
 * best coupon and then the best red packet. Each reply writes shared fields (discount ids and
 * amounts, manjianInfo) and calls dealPrice again, so the totals on screen follow the latest field
 * values. Submission success clears the cart and opens payment; error codes lead to dialogs that
 * reset a discount, reload goods or drop invalid goods.
 */
package com.solmetec.appclient.brandcommorder

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alibaba.fastjson.JSON
import com.solmetec.appclient.R
import com.solmetec.appclient.address.SeleteAddressListActivity
import com.solmetec.appclient.brand.baseac.BaseActivity
import com.solmetec.appclient.brand.basebean.BrandShopDetailsBean
import com.solmetec.appclient.brand.event.UpdateCartDataEvent
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.data.ManJianActData
import com.solmetec.appclient.dialog.BackDialog
import com.solmetec.appclient.login.LoginActivity
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.pay.PayorderActivity
import com.solmetec.appclient.remark.AddRemarkActivity
import com.solmetec.appclient.remark.CouponNoteActivity
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.select_dialog.BaseSelectDialog
import com.solmetec.appclient.select_dialog.CardSelectDialog
import com.solmetec.appclient.select_dialog.RedSelectDialog
import com.solmetec.appclient.select_dialog.SelectData
import com.solmetec.appclient.shopcarddialog.bean.OpenCardInfo
import com.solmetec.appclient.shopcarddialog.bean.OpenCardItem
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.untils.PriceUntil
import com.solmetec.appclient.untils.location.LocationManager
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.AppAppliction
import com.solmetec.applib.dialog.ActionSheetDialog
import com.solmetec.applib.parse.CommonJSONParser
import com.solmetec.applib.until.ToolUntil
import com.lzy.okgo.OkGo

import kotlinx.android.synthetic.main.activity_brand_commit_order.*

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.HashMap

class BrandCommitOrderActivity : BaseActivity(), BaseSelectDialog.SubSelectDialogListener, DialogInterface.OnDismissListener {
    /**
     * The coupon or red packet dialog currently shown; set just before show and cleared again in
     * onDismiss.
     */
    private var selectDialog: BaseSelectDialog? = null
    private var shoppingCartId: String? = null
    private var goodsIds: String? = null
    private var shopId: String? = null
    private var shopName: String? = ""
    private var shopPhone: String? = ""
    private var selleCode: String? = null
    private var shopInfo: BrandShopDetailsBean? = null
    private var repository: ApiRepository? = null
    private var userCouponId: String? = null
    private var userRedPacketId: String? = null
    private var userCouponprice: String? = "0.00"
    private var userRedPacketprice: String? = "0.00"
    /**
     * Sent unchanged as the dispatch type argument of commitOrderinfo; nothing in this class
     * changes it.
     */
    private var dispatchType: String? = "2"
    /**
     * Goods total minus the full-reduction and coupon amounts, truncated to a whole number in
     * dealPrice. It is the amount passed to the best red packet query and to the red packet
     * dialog, so the red packet never counts toward itself.
     */
    private var prcie: String? = "0"
    /**
     * Whether the goods list currently shows every item rather than only the first three; toggled
     * by the commorder_allCounts row.
     */
    private var isAll: Boolean = false
    /**
     * Id of the chosen delivery address; null means none is chosen, which blocks submission and
     * switches the address area to its empty state.
     */
    private var receAddressId: String? = null
    private var addrInfo: AddressInfo? = null
    private var mAdapter: BrandCommitOrderAdapter? = null
    /**
     * Goods that will be ordered, replaced wholesale by dealShowGoods and dealGoodslist. Most
     * price, coupon and submission code dereferences it with !!, so it is set to an empty list in
     * initViews before any reply arrives.
     */
    private var dataList: MutableList<OpenCardItem>? = null
    private var manjianInfo: ManJianActData? = null
    /**
     * Threshold and reduction of the full-reduction tier matched by the last dealPrice run; both
     * return to 0 when no tier matches or the offer is reset.
     */
    private var minusAmount: Int = 0;
    private var fullAmount: Int = 0
    /**
     * allPrice truncated toward zero, e.g. 149.9 becomes 149; this whole-number total goes into
     * the goods JSON used by the coupon query and the coupon dialog.
     */
    private var allGoodsLong: Long = 0
    private var allPrice: Double = 0.toDouble()


    override fun getLayoutId(): Int {
        return R.layout.activity_brand_commit_order
    }

    override fun initPust() {
        // The intent extras and the repository must be read before initView, because the requests
        // started there use shopId, shoppingCartId and repository.
        getIntentExtra()
        initView()
    }

    /**
     * Listeners and the adapter are set up before the three requests start, so any reply finds
     * dataList and mAdapter ready.
     */
    private fun initView() {
        onClicks()
        initViews()
        getGoodsInfo()
        getShopInfo()
        getDefaultAdd()

    }

    fun getIntentExtra() {
        shoppingCartId = intent.getStringExtra("shoppingCartId")
        goodsIds = intent.getStringExtra("goodsIds")
        shopId = intent.getStringExtra("shopId")
        selleCode = intent.getStringExtra("selleCode")
        repository = ApiRepository.getInstance()
    }

    /**
     * Receives the address chosen by getDefaultAdd. Null, meaning the user has no saved address,
     * clears receAddressId and shows the "no address" view.
     */
    fun setDefalutAdd(datas: AddressInfo?) {
        this.addrInfo = datas
        if (datas != null) {
            setAddressifno(datas!!)
        } else {
            receAddressId = null
            setAddressVisiable()
        }
    }

    /**
     * Runs when the order is created. The submit button is made neither clickable nor focusable so
     * it cannot send the same order twice. The cart entries are then deleted and payment starts
     * with the order code and amount from the reply. A reply map without "orderAmount" gives the
     * text "null", because the value is concatenated to a string.
     */
    fun commitOrderOk(data: Map<String, Any>) {
        var v = commorder_bnt
        v!!.isClickable=false
        v = commorder_bnt
        v!!.isFocusable=false
        deleteShopCard()
        toWingsPay(data["orderCode"].toString(),"" + data["orderAmount"])
    }

    /**
     * Opens the payment screen with a countdown, the order code, the amount, the shop name and
     * order type "10", the same value passed as the first argument of commitOrderinfo. The order
     * screen then finishes, so back from payment does not return here.
     */
    fun toWingsPay(orderCode: String, orderAmount: String) {
        val payIntent = Intent(this@BrandCommitOrderActivity, PayorderActivity::class.java)
        // 15 分钟
        val downTime = 900000L
        payIntent.putExtra("downTime", downTime)
        payIntent.putExtra("orderCode", orderCode)
        payIntent.putExtra("orderAmount", "" + orderAmount)
        payIntent.putExtra("shopName", shopName)
        payIntent.putExtra("orderType", "10")
        startActivity(payIntent)
        finish()
    }

    /**
     * Joins the goods ids of the items with commas and drops the trailing comma; items [3, 7] give
     * "3,7,", which is cut to "3,7". An empty list gives "".
     */
    fun getGoodsIds(data: MutableList<OpenCardItem>): String {
        var goodsIds = ""
        data.forEach {
            if (it != null) {
                goodsIds = goodsIds + it.sellerGood!!.goodsId + ","
            }
        }
        if (goodsIds.isNotEmpty()) {
            val i = goodsIds.length - 1
            goodsIds = goodsIds.substring(0, i)
        }
        return goodsIds
    }

    private fun deleteShopCard() {
        val goodsIds = getGoodsIds(dataList!!)
        // Deletes the submitted goods from the shop's cart. On success the cart screens are told
        // to refresh through an UpdateCartDataEvent of type 1. A failure is ignored and payment
        // goes ahead anyway. It is tagged with the application, as this screen finishes and cancels
        // its own requests before the reply.
        repository!!.deleteShopCard(shopId!!, goodsIds, application, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                //删除成功
                val event = UpdateCartDataEvent()
                event.setType(1)
                EventBus.getDefault().post(event)
            }

            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }

        })
    }


    /**
     * Recomputes every figure in the price area from the goods list and the current discount
     * fields, and is called again after every change to those fields. For each item, goodsPrice
     * adds to the total. When useRule is 0 the whole goodsPrice counts as discountable. Otherwise
     * orPrice counts as discountable and acPrice as not. The full-reduction tier is then matched
     * on the discountable amount left after the coupon, and the coupon, reduction and red packet
     * are all subtracted from the total.
     */
    private fun dealPrice() { //商品总价
        // Works on a copy so the loop is not affected if dataList is replaced while it runs.
        val goodsList=ArrayList(dataList!!)
        var allGoodsPrice = 0.00 //商品总价
        var useGoodsPrice = 0.00 //可用于优惠的商品总价
        var unUseGoodsPrice = 0.00//不可用于优惠的商品总价
        goodsList.forEach { goodItem ->
            val goodsAllPrice = goodItem.goodsPrice!!
            allGoodsPrice = allGoodsPrice + goodsAllPrice
            val useRule = goodItem.useRule
            // A missing useRule falls into the split branch, the same as any value other than 0.
            if (useRule == null || useRule.toInt() != 0) {
                useGoodsPrice += goodItem.orPrice
                unUseGoodsPrice += goodItem.acPrice
            } else {
                useGoodsPrice += goodsAllPrice
                unUseGoodsPrice += 0.00.toDouble()
            }
        }
        // The coupon query and coupon dialog read the untruncated total and its whole-number form
        // from these fields, not from this method's result.
        allPrice=allGoodsPrice
        allGoodsLong=allGoodsPrice.toLong()


        var couponPrice: Long = 0//优惠卷的
        if (!AppUntil.isStrNull(userCouponId)) {
            couponPrice = userCouponprice!!.toLong()
        }

        var manJianPrice = 0.00//满减减价格
        val manjianInfo = this.manjianInfo
        // Example: item A has goodsPrice 100 and useRule 0; item B has goodsPrice 80, useRule 1,
        // orPrice 50 and acPrice 30. The discountable amount is 150, and a coupon of 10 leaves 140
        // to match against the tiers. A tier with couponAmount 20 sets manJianPrice to 20.
        manjianInfo?.let {
            val no_couponprice = useGoodsPrice - couponPrice.toDouble()
            // getPrice gives the tier for this amount, or null when none applies; null clears the
            // reduction and the tier fields.
            val manjianItem = it.getPrice(no_couponprice)
            if (manjianItem != null) {
                manJianPrice = manjianItem.couponAmount!!.toDouble()
                fullAmount = manjianItem.limitAmount!!
                minusAmount = manjianItem.couponAmount!!
            } else {
                manJianPrice = 0.00
                fullAmount = 0
                minusAmount = 0
            }
        }

        var redpackPrice: Long = 0//红包的
        if (!AppUntil.isStrNull(userRedPacketId)) {
            redpackPrice = userRedPacketprice!!.toLong()
        }


        val allGoodsPriceStr = PriceUntil.douToStr("" + allGoodsPrice)
        commorder_goodsprice.text = "￥" + allGoodsPriceStr
        var goodsUsePriceStr = PriceUntil.douToStr("" + useGoodsPrice)
        goodsUsePriceStr = ToolUntil.ToDBC("￥" + goodsUsePriceStr)
        commorder_goodusesprice.text = "" + goodsUsePriceStr
        var goodsUnUsePriceStr = PriceUntil.douToStr("" + unUseGoodsPrice)
        goodsUnUsePriceStr = ToolUntil.ToDBC("￥" + goodsUnUsePriceStr)
        commorder_goodunusesprice.text = "" + goodsUnUsePriceStr

        var manJianPriceStr = PriceUntil.douToStr("" + manJianPrice)
        manJianPriceStr = ToolUntil.ToDBC("-￥" + manJianPriceStr)
        commorder_manjian.text = "" + manJianPriceStr

        var couponpriceStr = PriceUntil.douToStr("" + couponPrice)
        // The coupon row tests the id for null, while the amount above uses AppUntil.isStrNull on
        // the same id.
        if (userCouponId != null) {
            commorder_card_tv.text = "-￥" + couponpriceStr
            commorder_card_tv.setTextColor(Color.parseColor("#1351BD"))
        } else {
            commorder_card_tv.text = "无可用券"
            commorder_card_tv.setTextColor(Color.parseColor("#B2B2B2"))
        }


        var redpackpriceStr = PriceUntil.douToStr("" + redpackPrice)
        if (userRedPacketId != null) {
            commorder_packet_tv.text = "-￥" + redpackpriceStr
            commorder_packet_tv.setTextColor(Color.parseColor("#1351BD"))
        } else {
            commorder_packet_tv.text = "无可用红包"
            commorder_packet_tv.setTextColor(Color.parseColor("#B2B2B2"))
        }


        // Continuing the example with a red packet of 5: 180 − 20 − 10 − 5 = 145. Any negative
        // result is shown as 0.00.
        var orderPrice: Double = allGoodsPrice - manJianPrice - couponPrice - redpackPrice
        if (orderPrice < 0) {
            orderPrice = 0.00
        }
        var orderPriceStr = PriceUntil.douToStr("" + orderPrice)
        commorder_order_price_tv.text = "￥" + orderPriceStr


        // With the same numbers prcie becomes "150": the red packet is left out, and the value is
        // truncated to a whole number.
        prcie = "" + (allGoodsPrice - manJianPrice - couponPrice).toLong()
        // Total of all discounts shown to the user, 35 in the example. It is not clamped, so it
        // can be larger than the goods total.
        var allcupon = couponPrice + manJianPrice + redpackPrice
        var allcuponStr = PriceUntil.douToStr("" + allcupon)
        commorder_order_allcupon.text = "￥" + allcuponStr

        commorder_bnt.text = "（合计" + orderPriceStr + "元）提交订单"

    }

    /**
     * Stores the shop for the call button and the address picker, and keeps its name and hotline
     * as strings. The name is later sent with the order and to the payment screen.
     */
    fun setShopInfo(shopInfo: BrandShopDetailsBean) {
        this.shopInfo = shopInfo
        this.shopName = shopInfo.allName.toString()
        this.shopPhone = shopInfo.hotline.toString()
        commorder_shop_name.text = shopInfo.allName.toString()
    }

    private fun getBestRedPacket() {
        // Asks for the best red packet for amount prcie in this shop, so it must run after
        // dealPrice has set prcie. An empty reply passes null and an error passes an empty map.
        // getBestPacketOk treats both as "no red packet".
        repository!!.getBestRedPacket(shopId!!, prcie!!, "1", this@BrandCommitOrderActivity, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                val dats = "" + data.data
                if (AppUntil.isStrNull(dats)) {
                    getBestPacketOk(null)
                } else {
                    val parse = CommonJSONParser().parse("" + dats) as Map<String, Any>
                    getBestPacketOk(parse)
                }

            }

            override fun onErr(url: String, data: ResponseData) {
                getBestPacketOk(HashMap())

            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Needs the user's selected location, because its adCode goes into the goods JSON. With no
     * location, a toast is shown and no request is sent, so the coupon stays as it was.
     */
    private fun getBestCoupon() {
        val selectLocation = LocationManager.getInstance().selectLocation
        if (selectLocation != null) {
            val jsonGodos = AppUntil.getCardjsonGoods(shopId!!, selectLocation.adCode, dataList, allGoodsLong)
            repository!!.getBestCoupon(jsonGodos, this@BrandCommitOrderActivity, object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    val dats = "" + data.data
                    if (AppUntil.isStrNull(dats)) {
                        getBestCouponOk(HashMap())
                    } else {
                        val parse = CommonJSONParser().parse("" + dats) as Map<String, Any>
                        getBestCouponOk(parse)
                    }
                }

                override fun onErr(url: String, data: ResponseData) {
                    getBestCouponOk(HashMap())
                }

                override fun onFinish() {
                }

            })
        } else {
            AppUntil.toast(this@BrandCommitOrderActivity, "定位失败")
        }

    }

    /**
     * Stores the red packet id and amount when the reply has "idVal"; otherwise it clears the red
     * packet. The prices are recomputed either way.
     */
    fun getBestPacketOk(it: Map<String, Any>?) {
        if (it != null && it["idVal"] != null) {
            userRedPacketId = "" + it["idVal"]
            userRedPacketprice = "" + it["money"]
        } else {
            reSetRedPacket()
        }
        dealPrice()

    }

    /**
     * Applies the best coupon, or clears it when the reply has no "idVal". The red packet is then
     * cleared and fetched again, because its best choice depends on prcie, and prcie changes with
     * the coupon. dealPrice must run before getBestRedPacket so the request uses the new prcie.
     */
    fun getBestCouponOk(it: Map<String, Any>?) {
        if (it != null && it["idVal"] != null) {
            userCouponId = it["idVal"].toString()
            userCouponprice = it["couponMoney"].toString()
        } else {
            reSetCoupon()
        }
        reSetRedPacket()
        dealPrice()
        getBestRedPacket()


    }

    /**
     *  2000 商品检测失败 2001 优惠券不可用 2002 满减优惠不可用
    2003 红包不可用 2004 库存不足的商品
     */
    private fun dealPriceErrCodeDialog(code: String, data: String) {
        // Code 2002 and 2000 keep the generic message; only 2001, 2003 and 2004 get their own
        // text.
        var toastStr = "订单存在需要重新计算价格的商品，是否继续？"
        if (code == "2003") {
            toastStr = "需要重新选择红包，是否继续"
        } else if (code == "2001") {
            toastStr = "需要重新选择优惠券，是否继续"
        } else if (code == "2004") {
            toastStr = "订单存在库存不足的商品，请从新选择商品"
        }
        BackDialog(this@BrandCommitOrderActivity, object : BackDialog.BackListener {
            override fun back(type: Int) {
                // Only the "继续" button, reported as type 2, acts on the error; cancel leaves the
                // order screen as it is.
                if (type == 2) {
                    dealPriceErrCode(code, data)
                }
            }
        }, toastStr, "取消", "继续").show()


    }

    /**
     * Each code undoes only its part. 2003 and 2001 clear the red packet or coupon, recompute, and
     * fetch a new best one. 2002 reloads the full-reduction offer. 2000 reloads the cart goods,
     * which resets every discount through initListData. 2004 closes the screen. Any other code
     * does nothing.
     */
    private fun dealPriceErrCode(code: String, data: String) {
        if (code == "2003") { //红包
            reSetRedPacket()
            dealPrice()
            getBestRedPacket()
        } else if (code == "2001") {
            reSetCoupon()
            dealPrice()
            getBestCoupon()
        } else if (code == "2002") {
            getManJian()
        } else if (code == "2000") {
            getGoodsInfo()
        }else if (code=="2004"){
            finish()
        }

    }


    /**
     * Null id means no red packet. dealPrice then treats the amount as 0, and submission sends a
     * null red packet id.
     */
    private fun reSetRedPacket() {
        userRedPacketId = null
        userRedPacketprice = "0.00"

    }

    private fun reSetCoupon() {
        userCouponId = null
        userCouponprice = "0.00"

    }

    /**
     * Unlike the red packet and coupon resets, this also drops manjianInfo itself. No reduction
     * applies until getManJian returns again.
     */
    private fun reSetManJian() {
        manjianInfo = null
        fullAmount =0
        minusAmount =0
    }

    /**
     * Shows at most three goods at first, e.g. 5 goods show 3 plus a "共5件，查看更多" row. All discounts
     * are then cleared so none chosen for an older goods list remains. Both the coupon and the
     * full-reduction offer are requested again. getBestCoupon is started both here and inside
     * getWebinfo, so two coupon requests go out.
     */
    private fun initListData() {

        var list: MutableList<OpenCardItem>? = dataList
        if (dataList != null) {
            if (dataList!!.size > 3) {
                // Copied with toMutableList so the adapter does not hold a view backed by
                // dataList.
                list = dataList!!.subList(0, 3).toMutableList()
                commorder_allCounts.visibility = View.VISIBLE
                commorder_count.text = "共" + dataList!!.size + "件，查看更多"
            } else {
                commorder_allCounts.visibility = View.GONE
            }
        } else {
            commorder_allCounts.visibility = View.GONE
        }
        mAdapter?.setList(list)
        mAdapter?.notifyDataSetChanged()
        reSetRedPacket()
        reSetCoupon()
        dealPrice()
        getBestCoupon()
        getWebinfo()

    }


    private fun initViews() {
        mAdapter = BrandCommitOrderAdapter(this@BrandCommitOrderActivity)
        commorder_goods_rv.setAdapter(mAdapter)
        // The empty list lets price and click code run before the cart reply arrives.
        dataList = ArrayList<OpenCardItem>()
        // Fills the pickup phone field from the phone stored in shared preferences, or leaves it
        // empty if none is stored.
        var phone = AppAppliction.appliction.preShare.getString("phone", "")
        commorder_zt_tel.setText(phone)
        commorder_bnt!!.isSelected = true
        commorder_bnt!!.isClickable = true
        brand_base_title_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                finish()
            }
        })
    }

    private fun getWebinfo() {
        getManJian()
        getBestCoupon()
    }

    private fun getGoodsInfo() {

        // The cart id is concatenated to a string, so a missing intent extra is sent as "null". A
        // failed request leaves the list empty and the prices at zero.
        repository!!.getShoppingCartDetail("" + shoppingCartId, this@BrandCommitOrderActivity, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                val data = data.data as OpenCardInfo
                dealShowGoods(data.validGoodsList!!)
            }

            override fun onErr(url: String, data: ResponseData) {

            }

            override fun onFinish() {
            }

        })


    }

    /**
     * Keeps only cart items whose last flag is true. When goodsIds was given, the result follows
     * its order. Example: goodsIds "7,3" with items 3, 5 and 7 gives [7, 3]. An id that appears
     * twice adds its item twice, and an id with no match is skipped.
     */
    private fun dealShowGoods(valid: List<OpenCardItem>) {
        val goodsId = "" + goodsIds
        val startList = ArrayList<OpenCardItem>()
        valid.forEach {
            if (it.last == true) {
                startList.add(it)
            }
        }
        // "null" is checked because a missing extra becomes "null" after the string concatenation
        // above.
        if (TextUtils.isEmpty(goodsId) || goodsId == "null") {
            dataList = startList
            initListData()
            return
        }
        try {
            val strs = goodsId.split(",")
            val list = ArrayList<OpenCardItem>()
            for (gid in strs) {
                for (item in startList) {
                    if (item.sellerGood!!.goodsId!!.toString() == gid) {
                        list.add(item)
                    }
                }
            }
            dataList = list
            initListData()
        } catch (e: Exception) {
            dataList = startList
            initListData()
        }
    }

    private fun getManJian() {
        // On success the offer is stored and the prices are recomputed. The matching tier itself
        // is chosen inside dealPrice, so later coupon changes pick a tier again without a new
        // request.
        repository!!.getManJianActivity(shopId!!, this@BrandCommitOrderActivity, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                val datas = data.data as ManJianActData
                manjianInfo = datas
                dealPrice()

            }

            override fun onErr(url: String, data: ResponseData) {
                AppUntil.toast(this@BrandCommitOrderActivity, data.mess)
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * 获取默认地址
     */
    private fun getDefaultAdd() {
        // Chooses the first address whose isDefault is 1. If none is marked, the first address in
        // the list is used; an empty list gives null.
        repository!!.getAddressList(object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                val datas = data.data as MutableList<AddressInfo>
                var addressInfo: AddressInfo? = null
                if (datas.size > 0) {
                    addressInfo = datas.get(0)
                }
                for (item in datas) {
                    if (item.isDefault == 1) {
                        addressInfo = item
                        break
                    }
                }
                setDefalutAdd(addressInfo)
            }

            override fun onErr(url: String, data: ResponseData) {
            }

            override fun onFinish() {
            }

        })
    }

    private fun getShopInfo() {
        repository!!.getBrandShop("" + shopId, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                val data = data.data as BrandShopDetailsBean
                setShopInfo(data)
            }

            override fun onErr(url: String, data: ResponseData) {
                AppUntil.toast(this@BrandCommitOrderActivity, data.mess)
            }

            override fun onFinish() {
            }

        })
    }

    /**
     * Called by the select dialogs. Type 2 is a red packet and only needs a recompute. Type 1 is a
     * coupon. It changes prcie, so the red packet is cleared and requested again after dealPrice,
     * as in getBestCouponOk.
     */
    override fun onItemSelect(selectType: Int, selectId: String, selectMony: String) {
        Log.i("json", "selectType>>" + selectType + "selectId" + selectId + "selectMony" + selectMony)
        if (selectType == 2) {
            userRedPacketId = selectId
            userRedPacketprice = selectMony
            dealPrice()
        } else if (selectType == 1) {
            this.userCouponId = selectId
            this.userCouponprice = selectMony
            reSetRedPacket()
            dealPrice()
            getBestRedPacket()
        }

    }

    /**
     * Drops the reference so a closed dialog is not kept; the next selection always builds a new
     * one.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        if (selectDialog != null) {
            selectDialog = null
        }
    }

    /**
     * Shows the coupon dialog for logged-in users with a location. The dialog gets the current
     * coupon id and amount, with "" and "0" when none is chosen, and the same goods JSON that
     * getBestCoupon sends. Users who are not logged in go to login instead.
     */
    private fun selectCoupon() {
        if (AppUntil.isLogin()) {

            val selectLocation = LocationManager.getInstance().selectLocation
            if (selectLocation != null) {
                var couId = userCouponId
                if (couId == null) {
                    couId = ""
                }
                var couMoney = userCouponprice
                if (couMoney == null) {
                    couMoney = "0"
                }
                val jsonStr = AppUntil.getCardjsonGoods(shopId!!, selectLocation.adCode, dataList, allGoodsLong)
                val selectData = SelectData(shopId, 3, jsonStr, selectLocation!!.adCode)
                selectDialog = null
                selectDialog = CardSelectDialog()
                val bundle = selectDialog!!.buildBunld(couId!!, "" + couMoney, 1, selectData)
                selectDialog!!.setArguments(bundle)
                selectDialog!!.setOnDismissListener(this)
                selectDialog!!.show(supportFragmentManager, "card_dialog_fragment")
            } else {
                toast("定位失败")
            }

        } else {
            LoginActivity.toLogin(this@BrandCommitOrderActivity, 1)
        }
    }

    private fun selectPacket() {
        if (AppUntil.isLogin()) {
            // Nothing happens when shopId is null. The dialog gets prcie, the amount before the
            // red packet, so it can offer red packets for that amount.
            shopId?.let {
                var redid = userRedPacketId
                if (redid == null) {
                    redid = ""
                }
                var redMoney = userRedPacketprice
                if (redMoney == null) {
                    redMoney = "0"
                }
                var noCintainRedPrice = prcie
                if (noCintainRedPrice == null) {
                    noCintainRedPrice = "0"
                }
                val selectData = SelectData(3, shopId!!, noCintainRedPrice!!)
                selectDialog = null
                selectDialog = RedSelectDialog()
                val bundle = selectDialog!!.buildBunld(redid!!, "" + redMoney, 2, selectData)
                selectDialog!!.setArguments(bundle)
                selectDialog!!.setOnDismissListener(this)
                selectDialog!!.show(supportFragmentManager, "red_dialog_fragment")
            }

        } else {
            LoginActivity.toLogin(this@BrandCommitOrderActivity, 1)
        }
    }


    /**
     * Wires every tap target. The address rows, the coupon and red packet rows, and the submit
     * button check login first and send users who are not logged in to LoginActivity. Taps go
     * through onNoDoubleClick.
     */
    fun onClicks() {
        commorder_address_has.onNoDoubleClick {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(this@BrandCommitOrderActivity, 1)
            }
        }


        commorder_card_linear.onNoDoubleClick {
            selectCoupon()
        }
        commorder_packet_linear.onNoDoubleClick {
            selectPacket()
        }
        commorder_bnt.onNoDoubleClick {
            if (AppUntil.isLogin()) {
                commitOrderinfo()
            } else {
                LoginActivity.toLogin(this@BrandCommitOrderActivity, 1)
            }

        }
        commorder_liuyan.onNoDoubleClick {
            val mIntent = Intent(this@BrandCommitOrderActivity, AddRemarkActivity::class.java)
            var liuyan = commorder_liuyan.text.toString()
            if (AppUntil.isStrNull(liuyan)) {
                liuyan = ""
            }
            mIntent.putExtra("liuyan", liuyan)
            mIntent.putExtra("twings_type", 3)
            // Request code 1000 is answered in onActivityResult, which puts the returned "mark"
            // text into the remark field.
            startActivityForResult(mIntent, 1000)
        }
        commorder_address_select_add.onNoDoubleClick {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(this@BrandCommitOrderActivity, 1)
            }


        }

        commorder_address_has_right.onNoDoubleClick {
            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(this@BrandCommitOrderActivity, 1)
            }

        }

        commorder_address_no.onNoDoubleClick {


            if (AppUntil.isLogin()) {
                selectAddress()
            } else {
                LoginActivity.toLogin(this@BrandCommitOrderActivity, 1)
            }

        }

        commorder_shop_call.onNoDoubleClick {
            if (shopInfo != null) {
                showCallDialog(shopInfo!!.hotline)
            }


        }

        // Toggles between the first three goods and the full list; with three goods or fewer the
        // tap does nothing.
        commorder_allCounts.onNoDoubleClick {
            if (dataList!!.size > 3) {
                if (isAll == true) {
                    mAdapter!!.setList(dataList!!.subList(0, 3).toMutableList())
                    mAdapter!!.notifyDataSetChanged()
                    isAll = false
                    commorder_count.text = "共" + dataList!!.size + "件，查看更多"
                    commorder_isup.setImageResource(R.mipmap.gray_downs)
                } else {
                    isAll = true
                    mAdapter!!.setList(dataList!!.toMutableList())
                    mAdapter!!.notifyDataSetChanged()
                    commorder_isup.setImageResource(R.mipmap.gray_up)
                    commorder_count.text = "收起"
                }
            }
        }


        commorder_shop_name.onNoDoubleClick {

        }
        commorder_price_down.onNoDoubleClick {
            isCanUsePriceIsShow()
        }

        commorder_coupon_note.onNoDoubleClick {
            val ins = Intent(this@BrandCommitOrderActivity, CouponNoteActivity::class.java)
            startActivity(ins)
        }
    }

    /**
     * Shows or hides the row with the discountable and non-discountable subtotals and flips the
     * arrow icon to match.
     */
    private fun isCanUsePriceIsShow() {
        if (commorder_gooduse.visibility == View.VISIBLE) {
            commorder_gooduse.visibility = View.GONE
            commorder_price_down.setImageResource(R.mipmap.gray_fill_down)

        } else {
            commorder_price_down.setImageResource(R.mipmap.gray_fill_up)
            commorder_gooduse.visibility = View.VISIBLE
        }


    }


    /**
     * A single-item sheet whose only entry is the hotline number; tapping it passes the number to
     * AppUntil.getPersionCall.
     */
    private fun showCallDialog(pho: String) {
        val bulid = ActionSheetDialog(this@BrandCommitOrderActivity).builder()
        bulid!!.addSheetItem(pho, ActionSheetDialog.SheetItemColor.BLACK, ActionSheetDialog.OnSheetItemClickListener {
            AppUntil.getPersionCall(this@BrandCommitOrderActivity, pho)
        })
        bulid!!.show()


    }

    /**
     * Works only after the shop details have loaded; before that it shows an error toast. The
     * address list gets the current address id, or "" when none is chosen, along with fixed
     * coordinates and a distance value. Its reply arrives under request code 1001.
     */
    private fun selectAddress() {
        if (shopInfo != null) {
            val latitude = "0.0"
            val longitude = "0.0"
            val maxDistanceToSend = -1
            val intentUtil = Intent(this@BrandCommitOrderActivity, SeleteAddressListActivity::class.java)
            intentUtil.putExtra("address_list_type", 1)
            intentUtil.putExtra("twings_type", 2)
            if (TextUtils.isEmpty(receAddressId))
                intentUtil.putExtra("address_ids", "")
            else
                intentUtil.putExtra("address_ids", receAddressId)
            intentUtil.putExtra("address_list_latitude", latitude)
            intentUtil.putExtra("address_list_longitude", longitude)
            intentUtil.putExtra("address_list_max", maxDistanceToSend)
            startActivityForResult(intentUtil, 1001)
        } else {
            AppUntil.toast(this@BrandCommitOrderActivity, "出错了")
        }
    }

    /**
     * Checks that an address is chosen and that a location is known before sending. The remark is
     * trimmed, and the contact phone is always sent empty.
     */
    private fun commitOrderinfo() {
        val selectLocation = LocationManager.getInstance().selectLocation
        val liuyan = commorder_liuyan.text.toString()
        val leaveWord = liuyan.trim()
        val contactPhone = ""
        if (TextUtils.isEmpty(receAddressId)) {
            AppUntil.toast(this@BrandCommitOrderActivity, "请选择收货地址")
            return
        }
        if (selectLocation != null) {
            commitOrder(contactPhone, leaveWord, selectLocation)
        } else {
            AppUntil.toast(this@BrandCommitOrderActivity, "获取地址信息失败")
        }
    }

    /**
     * Sends the goods JSON and the current coupon, red packet and address ids, in the positional
     * order commitOrderinfo expects. A null coupon or red packet id means none was applied. The
     * request is tagged with this activity, so onDestroy cancels it if the screen closes first.
     */
    fun commitOrder(contactPhone: String, leaveWord: String, localInfo: LocationData) {

        if (dataList != null && dataList!!.size > 0) {
            val goodsIds = getBrandGoodsIdsList(dataList!!)
            repository!!.commitOrderinfo(
                    "10",
                    0,
                    0,
                    selleCode!!,
                    shopId!!,
                    shopName!!,
                    localInfo,
                    goodsIds,
                    userCouponId,
                    userRedPacketId,
                    dispatchType!!,
                    "",
                    "",
                    leaveWord,
                    contactPhone,
                    receAddressId,
                    "0",
                    this, object : NetCall.ResponseListener {
                override fun onResponse(url: String, data: ResponseData) {
                    val data = CommonJSONParser().parse("" + data.data) as Map<String, Any>
                    commitOrderOk(data)
                }

                override fun onErr(url: String, data: ResponseData) {

                    // Codes 3000 to 3002 carry ids of invalid goods in data and lead to the
                    // "continue with valid goods" dialog. Codes 2000 to 2004 lead to the price
                    // dialog. Every other code only shows the server message.
                    if (data.code != 3000 && data.code != 3001 && data.code != 3002) {
                        if (data.code != 2000 && data.code != 2001 && data.code != 2002 && data.code != 2003 && data.code != 2004) {
                            AppUntil.toast(this@BrandCommitOrderActivity, data.mess)
                        } else {
                            dealPriceErrCodeDialog("" + data.code, "" + data.data)
                        }
                    } else {
                        var it = "" + data.data
                        if (!TextUtils.isEmpty(it) && it != "null") {
                            showNotAllFailGoods(it)
                        }

                    }
                }

                override fun onFinish() {
                }

            })
        } else {
            toast("没有可提交的商品")
        }
    }

    /**
     * Builds a JSON array with one object per item, holding its goods id and its activityNum and
     * activityPrice as strings. Example:
     * [{"goodsId":"7","goodsOriginalNum":"2","goodsOriginalPrice":"9.9"}]. A null field becomes
     * the text "null".
     */
    fun getBrandGoodsIdsList(data: MutableList<OpenCardItem>): String {
        var goodsList = ArrayList<HashMap<String, String>>()
        data.forEach {
            var map = HashMap<String, String>()
            map.put("goodsId", "" + it!!.sellerGood!!.goodsId)
            map.put("goodsOriginalNum", "" + it!!.activityNum)
            map.put("goodsOriginalPrice", "" + it!!.activityPrice)
            goodsList.add(map)
        }
        val js = JSON.toJSONString(goodsList)
        return js
    }


    /**
     * Only results with RESULT_OK are used. Any exception while reading the extras, such as
     * missing data, is caught, and the screen is left unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1000) {
                    commorder_liuyan.text = data!!.getStringExtra("mark")
                } else if (1001 == requestCode) {

                    // "reset" true means the returned address no longer exists, so the current one
                    // is cleared. Otherwise the address is applied only when "hasAddress" is true.
                    val reset = data!!.getBooleanExtra("reset", false)
                    if (!reset) {
                        var hasAddress = data.getBooleanExtra("hasAddress", false)
                        if (hasAddress) {
                            val address = data.getSerializableExtra("address_list_address") as AddressInfo
                            setAddressifno(address)
                        }

                    } else {
                        receAddressId = null
                        this.addrInfo = null
                        commorder_address_select_add_name.text = ""
                        commorder_address_user_name.text = ""
                        commorder_address_user_tel.text = ""

                        setAddressVisiable()

                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Skips all changes when the address view cannot be found. The shop address row is always
     * hidden, and receAddressId alone decides which of the two address layouts is shown.
     */
    private fun setAddressVisiable() {
        if (commorder_address_has != null) {
            commorder_address_shop_add.visibility = View.GONE
            if (receAddressId == null) {
                commorder_address_has.visibility = View.GONE
                commorder_address_no.visibility = View.VISIBLE
            } else {
                commorder_address_select_add.visibility = View.VISIBLE
                commorder_address_has_right.visibility = View.VISIBLE
                commorder_address_has.visibility = View.VISIBLE
                commorder_address_no.visibility = View.GONE
            }
        }
    }

    /**
     * Address and room number are shown joined with no separator. The id becomes the address sent
     * with the order.
     */
    private fun setAddressifno(address: AddressInfo) {
        receAddressId = address.idVal
        var addressInfo = address.address + address.roomNum
        commorder_address_select_add_name.text = addressInfo
        commorder_address_user_name.text = address.fullName
        commorder_address_user_tel.text = address.phone
        setAddressVisiable()
    }


    /**
     * Codes 3000 to 3002 show an "invalid goods" toast before the dialog; code 1 opens the dialog
     * only, and any other code does nothing.
     */
    fun onGoodsFaiToExp(code: Int, ids: String) {
        if (code == 3000 || code == 3001 || code == 3002) {
            AppUntil.toast(this@BrandCommitOrderActivity, "商品已失效，请重新选择")
            showNotAllFailGoods(ids)

        } else if (code == 1) {
            showNotAllFailGoods(ids)
        }

    }

    /**
     * Lets the user choose to remove the listed goods and continue; cancel keeps the list
     * unchanged.
     */
    private fun showNotAllFailGoods(ids: String) {
        val toastStr = "部分商品失效，是否继续购买有效商品？"
        BackDialog(this@BrandCommitOrderActivity, object : BackDialog.BackListener {
            override fun back(type: Int) {
                if (type == 2) {
                    dealGoodslist(ids)
                }
            }
        }, toastStr, "取消", "继续").show()
    }

    /**
     * Splits ids on every run of characters that are not ASCII letters or digits, so "[12, 34]"
     * gives "", "12", "34", "". Items whose goods id is in that list are removed. Empty pieces
     * match no item unless an item's goods id itself renders as "".
     */
    private fun dealGoodslist(ids: String) {
        // 去掉失效的商品
        var list = ArrayList<OpenCardItem>()
        val failedIds = ids.split(Regex("[^A-Za-z0-9]+"))
        dataList!!.forEach { goodItem ->
            val itemGoodsId = "" + goodItem!!.sellerGood!!.goodsId
            if (!failedIds.contains(itemGoodsId)) {
                list.add(goodItem)
            }
        }
        dataList = list
        // The list is trimmed to three the same way as in initListData. All discounts, including
        // the full-reduction offer, are then reset, because they were chosen for the old goods.
        // They are fetched again through getWebinfo.
        if (dataList != null) {
            if (dataList!!.size > 3) {
                list = ArrayList(dataList!!.subList(0, 3))
                commorder_allCounts.visibility = View.VISIBLE
                commorder_count.text = "共" + dataList!!.size + "件，查看更多"
            } else {
                commorder_allCounts.visibility = View.GONE
            }
        } else {
            commorder_allCounts.visibility = View.GONE
        }
        mAdapter!!.setList(list)
        mAdapter!!.notifyDataSetChanged()
        reSetRedPacket()
        reSetCoupon()
        reSetManJian()
        dealPrice()
        getWebinfo()
    }


    override fun onDestroy() {
        // Cancels every request tagged with this activity, so no reply reaches views after they
        // are destroyed. The cart deletion is tagged with the application and still completes.
        OkGo.getInstance().cancelTag(this)
        super.onDestroy()
    }
}

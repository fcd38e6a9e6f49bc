/*
 * Builds and sends the client's backend requests. Nearly every method starts a BasePost on a path
 * under ConstanceParent.BASE_URL; a few use other ConstanceParent URL constants instead. Each then
 * adds form parameters from its arguments, may pass a class through bean, list or beanList, sets a
 * tag, and sends the request with post or, for some endpoints, get. Methods return nothing, so
 * replies reach callers only through the listener they pass in. Several methods choose an endpoint
 * or a parameter set from a type argument, and commitOrderinfo passes one request through facePay,
 * customPay or brandPay before posting it. The only shared state is the single instance that
 * getInstance creates lazily and keeps in the companion object.
 */
package com.solmetec.appclient.remote

import android.text.TextUtils

import com.solmetec.appclient.activepage.bean.ActivePageInfoBean
import com.solmetec.appclient.assemble.bean.GroupDetaislBean
import com.solmetec.appclient.bargain.bean.BargainGoodsBean
import com.solmetec.appclient.bargain.bean.BargainGoodsInfoBean
import com.solmetec.appclient.bargain.bean.BargainHelpBean
import com.solmetec.appclient.bargain.bean.BargainSetBean
import com.solmetec.appclient.bargain.bean.BargainSucessBean
import com.solmetec.appclient.bargain.bean.BargainTaskBean
import com.solmetec.appclient.brand.basebean.BeandShopNameBean
import com.solmetec.appclient.brand.basebean.BrandGoodsDetailsBean
import com.solmetec.appclient.brand.basebean.BrandRecommendBean
import com.solmetec.appclient.brand.basebean.BrandShopBean
import com.solmetec.appclient.brand.basebean.BrandShopDetailsBean
import com.solmetec.appclient.brand.basebean.BrandShopDetailsGoodsBean
import com.solmetec.appclient.brand.basebean.BrandShopGoodsBean
import com.solmetec.appclient.brandorderdetails.bean.BrandOrderLogisticsBean
import com.solmetec.appclient.brandwall.BrandWallBean
import com.solmetec.appclient.commdity.bean.CommentType
import com.solmetec.appclient.commdity.bean.GoodsComment
import com.solmetec.appclient.commdity.bean.GoodsCommentsData
import com.solmetec.appclient.commdity.bean.GoodsDetailComment
import com.solmetec.appclient.commdity.bean.GoodsInfoActivityData
import com.solmetec.appclient.commoditybindcode.bean.GetManagerBean
import com.solmetec.appclient.commoditybindcode.bean.QueryCodeBean
import com.solmetec.appclient.commoditybindcode.bean.SearchBarcodeBean
import com.solmetec.appclient.commonview.bean.GoodsGetListBean
import com.solmetec.appclient.commonview.bean.HomeGetListBean
import com.solmetec.appclient.commonview.bean.HomeListBean
import com.solmetec.appclient.commonview.bean.ShopListBean
import com.solmetec.appclient.comorder.bean.NewComOrderShowData
import com.solmetec.appclient.comorder.bean.NewOrderActivityData
import com.solmetec.appclient.comorder.bean.ShopAndAddressData
import com.solmetec.appclient.comorder.bean.StockLimitNumBean
import com.solmetec.appclient.constance.ConstanceParent
import com.solmetec.appclient.coupon.bean.CouponListBean
import com.solmetec.appclient.data.AddressInfo
import com.solmetec.appclient.data.BannerBean
import com.solmetec.appclient.data.BaseManualPosi
import com.solmetec.appclient.data.CityCountyData
import com.solmetec.appclient.data.DiviceInfo
import com.solmetec.appclient.data.ImgVCodeData
import com.solmetec.appclient.data.IntegralData
import com.solmetec.appclient.data.IntegralHisData
import com.solmetec.appclient.data.LiveInfo
import com.solmetec.appclient.data.LocationData
import com.solmetec.appclient.data.ManJianActData
import com.solmetec.appclient.data.PlatformSetData
import com.solmetec.appclient.data.ProtocolData
import com.solmetec.appclient.data.ReceivePacket
import com.solmetec.appclient.data.SelfInfo
import com.solmetec.appclient.data.ShopEvaData
import com.solmetec.appclient.evaluate.EvaluateDetailBean
import com.solmetec.appclient.event.bean.TypeListItemData
import com.solmetec.appclient.famacti.bean.FamousActBrandData
import com.solmetec.appclient.famacti.bean.FamousActListData
import com.solmetec.appclient.home.bean.HomeAllInfoBean
import com.solmetec.appclient.home.bean.HomeBottomItemData
import com.solmetec.appclient.home.bean.HomeRecomGoods
import com.solmetec.appclient.home.bean.HomeTabData
import com.solmetec.appclient.home.bean.NewMainLocalShop
import com.solmetec.appclient.main.bean.SplashVo
import com.solmetec.appclient.net.BasePost
import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.newshop.bean.NewGoodsInfoBean
import com.solmetec.appclient.newshop.bean.NewShopBtGoodsBean
import com.solmetec.appclient.order.bean.OrderItemBean
import com.solmetec.appclient.orderinfo.bean.OrderInfoDatas
import com.solmetec.appclient.orderinfo.bean.OrderMemberInfo
import com.solmetec.appclient.platgoods.bean.PlatGoodsInfoData
import com.solmetec.appclient.seckill.bean.SecKillActivityAdBean
import com.solmetec.appclient.seckill.bean.SecKillCheckData
import com.solmetec.appclient.seckill.bean.SecKillHomeGoodsBean
import com.solmetec.appclient.seckill.bean.SecKillRecentStartTimeBean
import com.solmetec.appclient.seckill.bean.SeckillSherBean
import com.solmetec.appclient.shopcarddialog.bean.OpenCardInfo
import com.solmetec.appclient.sorts.bean.SortsChildLeftBean
import com.solmetec.appclient.sorts.bean.SortsChildRightBean
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.winetaster.bean.WineTasterActivityBean

/**
 * Holds no fields of its own. Every method builds a new BasePost for each call, so requests do not
 * share state and the methods can be called in any order.
 */
class ApiRepository {


    /**
     * Requests the brand wall list for one page unit. pageCode and unitCode go out as Int
     * parameters, and BrandWallBean is passed to bean.
     */
    public fun getBrandWallList(pageCode: Int, unitCode: Int, listener: NetCall.ResponseListener) {
        val requet = BasePost("${ConstanceParent.BASE_URL}/pageunit/brandList/client/lists")
            .param("pageCode", pageCode).param("unitCode", unitCode)
            .bean(BrandWallBean::class.java)
            .tag(listener)
        // The same listener is used both as the tag and as the receiver of the reply.
        requet.post(listener)
    }

    /**
     * 收货地址接口
     */
    public fun getAddressList(listener: NetCall.ResponseListener) {
        // Sends no parameters from here, and AddressInfo is passed to list. The listener doubles
        // as the tag, so a caller cannot tag this request separately.
        BasePost("${ConstanceParent.BASE_URL}/client/receAddress/list")
            .list(AddressInfo::class.java)
            .tag(listener)
            .post(listener)
    }

    /**
     * 删除收货地址
     */

    fun delteAddress(addresId: String, tag: Any, listener: NetCall.ResponseListener) {
        // The id goes out under the key addresId, spelled exactly as written. The tag is a
        // separate argument, so the caller chooses what the request is tagged with, independent of
        // the listener.
        BasePost("${ConstanceParent.BASE_URL}/client/receAddress/delete")
            .param("addresId", addresId)
            .tag(tag).post(listener)
    }

    /**
     * 增加地址  更新地址
     */

    public fun newOrEditAddress(
        addressId: String,
        info: AddressInfo,
        listener: NetCall.ResponseListener
    ) {
        // An empty or null addressId keeps the add path, and any non-empty id switches to the edit
        // path. For example, addressId "" posts to /add without idVal, while addressId "17" posts
        // to /edit and, further down, sends idVal=17.
        var url = "${ConstanceParent.BASE_URL}/client/receAddress/add";
        if (!TextUtils.isEmpty(addressId)) {
            url = "${ConstanceParent.BASE_URL}/client/receAddress/edit"
        }
        // The region fields and isDefault are prefixed with an empty string to turn them into
        // text. In Kotlin that concatenation turns a null field into the four letters null, so it
        // is sent rather than left out.
        var post = BasePost(url).tag(listener).param("fullName", info.fullName)
            .param("phone", info.phone)
            .param("address", info.address)
            .param("roomNum", info.roomNum)
            .param("longitude", info.longitude)
            .param("latitude", info.latitude)
            .param("province", "" + info.province)
            .param("provinceCode", "" + info.provinceCode)
            .param("city", "" + info.city)
            .param("cityCode", "" + info.cityCode)
            .param("county", "" + info.county)
            .param("countyCode", "" + info.countyCode)
            .param("isDefault", "" + info.isDefault)

        // This check must stay in step with the URL choice above, so that edit requests carry
        // idVal and add requests do not.
        if (!TextUtils.isEmpty(addressId)) {
            post.param("idVal", addressId)
        }
        post.post(listener)
    }

    /**
     * 获取购物车信息
     */
    fun getStoreShopCardInfo(shopId: String, listener: NetCall.ResponseListener) {
        // Asks for the cart goods of a single shop, identified only by shopId. No class is passed
        // to bean or list here, unlike getShoppingCartDetail.
        BasePost("${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartGoods")
            .param("shopId", shopId).tag(listener).post(listener)
    }

    /**
     *增加或者减少商品
     */
    public fun addorReduceCount(
        type: Int,
        sellerCode: String,
        shopId: String,
        goodsId: String,
        count: String,
        addtype: String,
        shopType: String, listener: NetCall.ResponseListener
    ) {
        // type 1 switches to the minus endpoint, and any other value, including 0, keeps the add
        // endpoint. The separate addtype argument is what goes out as the type parameter, so the
        // two arguments are not interchangeable. For example, type=1 with addtype "2" posts to
        // minusShoppingCartGoodsByGoodsList with type=2.
        var url = "${ConstanceParent.BASE_URL}/order/client/shoppingcart/addGoodsToShoppingCart";
        if (type == 1) {
            url =
                "${ConstanceParent.BASE_URL}/order/client/shoppingcart/minusShoppingCartGoodsByGoodsList"
        }
        // count goes out under the key num, and all identifiers are sent as the caller's strings
        // without any checks.
        BasePost(url).param("sellerCode", sellerCode).param("shopId", shopId)
            .param("goodsId", goodsId).param("shopType", shopType).param("num", count)
            .param("type", addtype).tag(listener).post(listener)
    }

    /**
     * 获取购物车数量
     */
    fun getShopCardNum(listener: NetCall.ResponseListener) {
        // Takes no arguments other than the listener, which also tags the request.
        BasePost("${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartNum")
            .tag(listener).post(listener)
    }

    /**
     * 获取常用商品列表
     */
    public fun getCanuserList(sellerCode: String, shopId: String, listener: NetCall.ResponseListener) {
        // Asks for a shop's top-selling goods, identified by seller code plus shop id, with
        // NewGoodsInfoBean passed to list.
        BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/shopSaleTopGoods")
            .param("sellerCode", sellerCode)
            .param("shopId", shopId)
            .list(NewGoodsInfoBean::class.java)
            .tag(listener)
            .post(listener)
    }

    /**
     * 商品评论类型
     */
    public fun getGoodCommentTypes(
        shopId: String, shopType: Int, goodsId: String,
        listener: NetCall.ResponseListener
    ) {
        // shopType goes out here as an Int. getGoodCommentLs and getGoodsComment convert the same
        // kind of value with toString before sending it.
        BasePost("${ConstanceParent.BASE_URL}/client/evaluate/getGradeData").param(
            "shopId",
            shopId
        )
            .param("goodsId", goodsId)
            .param("shopType", shopType)
            .bean(CommentType::class.java)
            .tag(listener)
            .post(listener)
    }

    /**
     * 好中差评论获取
     */
    public fun getGoodCommentLs(
        shopId: String,
        shopType: Int,
        goodsId: String,
        gradeLevel: Int,
        type: Int,
        pageIndex: Int,
        pageSize: Int,
        listener: NetCall.ResponseListener
    ) {
        // gradeLevel and type select which comments come back, and pageIndex and pageSize page
        // through them. All four are converted to text before they are added.
        BasePost("${ConstanceParent.BASE_URL}/client/evaluate/list4CustomAndGoods")
            .param("shopId", shopId)
            .param("shopType", shopType.toString())
            .param("goodsId", goodsId)
            .param("gradeLevel", gradeLevel.toString())
            .param("type", type.toString())
            .param("pageIndex", pageIndex.toString())
            .param("pageSize", pageSize.toString())
            .bean(GoodsCommentsData::class.java)
            .tag(listener)
            .post(listener)
    }

    /**
     * 获取用户商品详情
     */
    fun getGoodsinfo(
        sellerCode: String,
        shopId: String,
        goodsId: String?,
        thematicCode: String?,
        actType: String?,
        listener: NetCall.ResponseListener
    ) {
        // sellerCode and shopId are always sent. goodsId is nullable in the signature but forced
        // with !!, so a null goodsId throws NullPointerException before any request goes out.
        var post = BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/sellerGoodsInfo")
            .param("sellerCode", sellerCode).param("shopId", shopId);
        var post1 = post.param("goodsId", goodsId!!);
        // post, post1 and post2 all hold results of the builder chain, and the optional keys below
        // are added through post2.
        var post2 = post1
        // Only null is tested, so an empty thematicCode or actType is still sent. actType goes out
        // under the key activityType.
        if (thematicCode != null) {
            post2.param("thematicCode", thematicCode)
        }
        if (actType != null) {
            post2.param("activityType", actType)
        }
        post2.bean(NewGoodsInfoBean::class.java).tag(listener)
            .post(listener)
    }


    /**
     * type chooses both the endpoint and how json is sent. Types 1 and 3 share payCanUseList. Type
     * 2 uses facePayCanUseList. Type 4 uses payCanUseListForSpe.
     */
    fun getValidUserCard(type: Int, shopId: String, json: String, areaCode: String, listener: BaseViewModel) {
        var url: String = ""
        when (type) {
            1, 3 -> {
                url = "${ConstanceParent.BASE_URL}/userCoupon/app/payCanUseList"
            }
            2 -> {
                url = "${ConstanceParent.BASE_URL}/userCoupon/app/facePayCanUseList"
            }
            4 -> {
                url = "${ConstanceParent.BASE_URL}/userCoupon/app/payCanUseListForSpe"
            }
        }

        // The tag is set before the type-dependent parameters. The type values handled in the when
        // block and in the if chain below must match, so that each URL gets the parameters it
        // expects.
        var post = BasePost(url).tag(listener)

        // For types 1 and 3, json goes out as content. Type 2 sends json as payPrice together with
        // shopId and areaCode, which other types do not send. Type 4 sends json as payAllPrice.
        // For example, type 2 with json "58.00" sends payPrice=58.00.
        if (type == 1 || type == 3) {
            post.param("content", json)
        } else if (type == 2) {
            post.param("shopId", shopId).param("areaCode", areaCode)
                .param("payPrice", json)
        } else if (type == 4) {
            post.param("payAllPrice", json)
        }

        post.post(listener)
    }

    /**
     * 获取当前订单可用的代金券
     */
    public fun getValidUserRedPacket(
        shopId: String,
        orderPrice: String,
        shopType: String,
        pageIndex: Int,
        pageSize: Int,
        listener: BaseViewModel
    ) {
        // Sends shopId, shopType and the order price text to the red packet lookup for an order.
        // The listener is a BaseViewModel and doubles as the tag.
        BasePost("${ConstanceParent.BASE_URL}/client/redpacket/getUserRedPacketForOrder")
            .param("shopId", shopId)
            .param("shopType", shopType)
            .param("orderPrice", orderPrice)
            .tag(listener).post(listener)
    }

    /**
     * goodsIds is sent as one string, so when several goods are removed at once the caller must
     * join their ids beforehand. The caller supplies the tag separately.
     */
    fun deleteShopCard(shopId: String, goodsIds: String, tag: Any, listener: NetCall.ResponseListener) {
        BasePost("${ConstanceParent.BASE_URL}/order/client/shoppingcart/deleteShoppingCartGoods")
            .param("shopId", shopId)
            .param("goodsIds", goodsIds)
            .tag(tag)
            .post(listener)
    }

    /**
     * Submits an order. It builds one request holding the fields every order type shares, adds
     * discount fields only when present, and then hands the request to facePay for orderType "2",
     * to customPay for "1" and to brandPay for any other value. The !! assertions in each branch
     * require the caller to supply that branch's fields, otherwise NullPointerException is thrown
     * and nothing is sent.
     */
    fun commitOrderinfo(
        orderType: String,
        fullAmount: Long,
        minusAmount: Long,
        sellerCode: String,
        shopId: String,
        shopName: String,
        amapLocat: LocationData,
        jsonLists: String?,
        userCouponId: String?,
        userRedPacketId: String?,
        dispatchType: String,
        takeGoodsTime1: String?,
        takeGoodsTime2: String?,
        leaveWord: String?,
        contactPhone: String?,
        receAddressId: String?,
        orderAmount: String,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // Typed as BasePost so the same object can be handed to facePay, customPay and
        // brandPay, which accept and return that type.
        var request = BasePost("${ConstanceParent.BASE_URL}/order/client/submitOrder").tag(tag);

        // The location fields all come from amapLocat: its city as orderArea, its adCode as
        // orderAreaCode and its cityCode as cityCode.
        request.param("orderArea", amapLocat.city)

        // orderSource is always 1 for orders sent from this method, and sellerCode, shopId,
        // shopName and dispatchType go out for every order type.
        request.param("orderType", orderType).param("orderSource", 1).param(
            "orderAreaCode",
            amapLocat.adCode
        ).param("cityCode", amapLocat.cityCode).param("sellerCode", sellerCode)
            .param("shopId", shopId).param("shopName", shopName).param(
                "dispatchType",
                dispatchType
            )
        // The full-reduction pair is sent only when both amounts are positive. For example,
        // fullAmount 100 with minusAmount 10 sends both values, while fullAmount 100 with
        // minusAmount 0 sends neither.
        if (fullAmount > 0 && minusAmount > 0) {
            request.param("fullAmount", "" + fullAmount)
            request.param("minusAmount", "" + minusAmount)
        }
        // The coupon id and the red packet id are independent and optional. Each is added only
        // when AppUntil.isStrNull reports false for it, so either, both or neither may go out.
        if (!AppUntil.isStrNull(userCouponId)) {
            request.param("userCouponId", userCouponId!!)
        }

        if (!AppUntil.isStrNull(userRedPacketId)) {
            request.param("userRedPacketId", userRedPacketId!!)
        }

        var request1: BasePost;
        // orderType is compared as text, so only the exact strings "2" and "1" reach facePay and
        // customPay. For example, "3", "02" or " 1" all fall through to brandPay.
        if (orderType.equals("2")) {
            request1 = facePay(request, orderAmount);
        } else if (orderType.equals("1")) {
            // This branch needs both pickup times and jsonLists. A null in any of the three throws
            // before the request is posted.
            request1 = customPay(
                request,
                dispatchType,
                takeGoodsTime1!!,
                takeGoodsTime2!!,
                leaveWord,
                jsonLists!!,
                contactPhone,
                receAddressId
            )
        } else {
            request1 = brandPay(request, jsonLists!!, receAddressId, leaveWord);
        }
        // Only the request returned by the chosen helper is posted. Each helper therefore has to
        // return the request it was handed, with its own fields added.
        request1.post(listener);
    }

    /**
     * Adds the fields for the brand-order path: the leave word only when it is non-empty, then the
     * required receiving address id and the goods list JSON. A null receAddressId throws
     * NullPointerException. Returns the same request it received so that commitOrderinfo can post
     * it.
     */
    fun brandPay(
        request: BasePost, jsonLists: String,
        receAddressId: String?, leaveWord: String?
    ): BasePost {
        if (!TextUtils.isEmpty(leaveWord)) {
            request.param("leaveWord", leaveWord!!)
        }
        request.param("receAddressId", receAddressId!!).param(
            "goodsListJson",
            jsonLists
        )
        return request
    }

    /**
     * Adds both pickup times and the goods JSON, the leave word when it is non-empty, and then
     * either the contact phone or the address id. Returns the request it received.
     */
    fun customPay(
        request: BasePost, dispatchType: String, takeGoodsTime1: String,
        takeGoodsTime2: String, leaveWord: String?, jsonLists: String, contactPhone: String?,
        receAddressId: String?
    ): BasePost {
        request.param("takeGoodsTime1", takeGoodsTime1).param(
            "takeGoodsTime2",
            takeGoodsTime2
        ).param("goodsListJson", jsonLists)

        if (!TextUtils.isEmpty(leaveWord)) {
            request.param("leaveWord", leaveWord!!)
        }

        // dispatchType "1" sends contactPhone and no address id. Any other value sends
        // receAddressId and no phone. Whichever of the two is chosen must be non-null, or !!
        // throws.
        if (dispatchType == "1") {
            request.param("contactPhone", contactPhone!!)
        } else {
            request.param("receAddressId", receAddressId!!)
        }
        return request
    }

    /**
     * Used for orderType "2". Adds only dispatchType 0 and the orderAmount text, so no goods list,
     * pickup time or address goes out for this order type.
     */
    private fun facePay(
        request: BasePost, orderAmount: String
    ): BasePost {
        request.param("dispatchType", 0).param("orderAmount", orderAmount)
        return request
    }

    /**
     * Fetches shop data by shopId, using a caller-chosen tag that is separate from the listener.
     */
    fun getShopInfoForOrder(shopId: String, tag: Any, listener: NetCall.ResponseListener) {
        BasePost("${ConstanceParent.BASE_URL}/client/shop/getShopInfoForOrder")
            .param("shopId", shopId)
            .tag(tag)
            .post(listener)
    }

    /**
     * Loads a page of shops around a point. Numbers are turned into text with an empty-string
     * prefix, so a longitude of 120.5 goes out as 120.5, in Kotlin's default Double format.
     */
    fun getTradeList(
        longitude: Double,
        latitude: Double,
        adcode: String,
        type: Int,
        searchType: Int,
        keyWord: String,
        pageIndex: Int,
        pageSize: Int,
        listener: BaseViewModel
    ) {
        BasePost("${ConstanceParent.BASE_URL}/client/shop/getShopList")
            .param("longitude", "" + longitude)
            .param("latitude", "" + latitude)
            .param("adcode", adcode)
            .param("type", "" + type)
            .param("searchType", "" + searchType)
            .param("keyWord", keyWord)
            .param("pageIndex", "" + pageIndex)
            .param("pageSize", "" + pageSize)
            .beanList(HomeBottomItemData::class.java)
            .tag(listener)
            .post(listener);
    }

    /**
     * Same endpoint and class as the nine-parameter overload, with pageCode and unitCode added.
     * Kotlin picks this version because it takes eleven arguments.
     */
    fun getTradeList(
        longitude: Double,
        latitude: Double,
        adcode: String,
        type: Int,
        searchType: Int,
        pageCode: Int,
        unitCode: Int,
        keyWord: String,
        pageIndex: Int,
        pageSize: Int,
        listener: BaseViewModel
    ) {
        BasePost("${ConstanceParent.BASE_URL}/client/shop/getShopList")
            .param("longitude", "" + longitude)
            .param("latitude", "" + latitude)
            .param("adcode", adcode)
            .param("type", "" + type)
            .param("searchType", "" + searchType)
            .param("pageCode", "" + pageCode)
            .param("unitCode", "" + unitCode)
            .param("keyWord", keyWord)
            .param("pageIndex", "" + pageIndex)
            .param("pageSize", "" + pageSize)
            .beanList(HomeBottomItemData::class.java)
            .tag(listener)
            .post(listener);
    }

    /**
     * 获取购物车信息
     */
    fun getShoppingCartDetail(shoppingCartId: String, tag: Any, listener: NetCall.ResponseListener) {
        // Reads one cart by its id, with OpenCardInfo passed to bean. The tag is given separately
        // from the listener.
        BasePost("${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartDetail")
            .param("shoppingCartId", shoppingCartId)
            .bean(OpenCardInfo::class.java).tag(tag)
            .post(listener)
    }

    /**
     * 增加或减少购物车中商品
     */
    fun addorReduceCount(shoppingCartGoodsId: String, type: Int, listener: BaseViewModel) {

        // This overload works on a single cart line. type 1 uses the minus endpoint, and any other
        // value uses the add endpoint. Unlike the seven-argument overload, only
        // shoppingCartGoodsId is sent, with no count.
        var url: String = "${ConstanceParent.BASE_URL}/order/client/shoppingcart/addShoppingCartGoodsNum"
        if (type == 1) {
            url = "${ConstanceParent.BASE_URL}/order/client/shoppingcart/minusShoppingCartGoodsNum"
        }
        BasePost(url).param("shoppingCartGoodsId", shoppingCartGoodsId)
            .tag(listener)
            .post(listener);
    }

    /**
     * 清空购物车
     */
    fun clearCardForCardId(shoppingCartId: String, type: Int, listener: BaseViewModel) {
        // type 1 clears the disabled goods of the cart, and any other value clears the valid
        // goods. Both endpoints take only the cart id.
        var url: String = "${ConstanceParent.BASE_URL}/order/client/shoppingcart/clearValidGoods"
        if (type == 1) {
            url = "${ConstanceParent.BASE_URL}/order/client/shoppingcart/clearDisableGoods"
        }
        BasePost(url).param("shoppingCartId", shoppingCartId)
            .tag(listener)
            .post(listener);
    }

    fun deleteDisableGoods(shoppingCartGoodsId: String, listener: BaseViewModel) {
        // Removes a single disabled line by its cart-goods id, whereas clearCardForCardId clears a
        // whole group within a cart.
        var url: String = "${ConstanceParent.BASE_URL}/order/client/shoppingcart/deleteDisableGoods";
        BasePost(url).param("shoppingCartGoodsId", shoppingCartGoodsId)
            .tag(listener)
            .post(listener);
    }

    /**
     * 删除购物车
     */
    fun deleteCardForCardId(shoppingCartId: String, listener: BaseViewModel) {

        // Deletes the whole cart named by shoppingCartId, not just some of its lines.
        BasePost("${ConstanceParent.BASE_URL}/order/client/shoppingcart/deleteShoppingCart")
            .param("shoppingCartId", shoppingCartId)
            .tag(listener)
            .post(listener);
    }


    /**
     * 获取商家购物车信息
     */
    fun getShopCardInfo(adcode: String, listener: BaseViewModel) {
        // Lists carts for the given area code, with the BaseViewModel acting as both tag and
        // listener.
        BasePost("${ConstanceParent.BASE_URL}/order/client/shoppingcart/getShoppingCartList")
            .param("adcode", adcode)
            .tag(listener)
            .post(listener);
    }

    /**
     * 清空所有消息
     */
    fun clearWebMess(listener: BaseViewModel) {
        // Sends no parameters at all. getDeleteMess, by contrast, can name a single message or a
        // menu type.
        BasePost("${ConstanceParent.BASE_URL}/app/client/massage/deleteMyAllMsg")
            .tag(listener)
            .post(listener);
    }

    fun loginOut(tag: Any, listener: NetCall.ResponseListener) {
        // The logout request carries no parameters, and the tag is supplied separately from the
        // listener.
        BasePost("${ConstanceParent.BASE_URL}/client/login/logout").tag(tag).post(listener)
    }


    fun getFilterAddress(str: String, vcode: String, listener: BaseViewModel) {
        // version is always sent, taken from vcode. keyword is added only when str is non-empty,
        // so an empty search sends just version.
        var post = BasePost("${ConstanceParent.BASE_URL}/client/district/getCity")
            .param("version", vcode).bean(BaseManualPosi::class.java)
            .tag(listener)
        if (!TextUtils.isEmpty(str)) {
            post.param("keyword", str);
        }
        post.post(listener)
    }

    fun getCityAndCounty(cityAdcode: String, tag: Any, listener: NetCall.ResponseListener) {
        // Fetches the city and its counties for a single city area code, with CityCountyData
        // passed to bean.
        var post = BasePost("${ConstanceParent.BASE_URL}/client/district/getCityAndCounty")
            .param("cityAdcode", cityAdcode)
            .bean(CityCountyData::class.java)
            .tag(tag)
        post.post(listener);
    }


    public fun searcheGlobal(
        mainBrandID: Int,
        keyword: String,
        adCode: String,
        longitude: Double,
        latitude: Double,
        address: String,
        sort: Int,
        pindex: Int,
        psize: Int,
        listener: BaseViewModel
    ) {

        // Location, address, sort and paging values always go out. mainBrandID 0 is left out, and
        // so is an empty keyword. For example, mainBrandID 0 with keyword "tea" sends keyword but
        // no mainBrandID.
        var post = BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/globalSearch")
            .param("longitude", longitude)
            .param("latitude", latitude)
            .param("address", address)
            .param("adCode", adCode)
            .param("sort", sort)
            .param("pindex", pindex)
            .param("psize", psize)
            .tag(listener)

        if (mainBrandID != 0) {
            post.param("mainBrandID", mainBrandID)
        }

        if (!TextUtils.isEmpty(keyword)) {
            post.param("keyword", keyword)
        }
        post.post(listener)
    }

    fun searcheStore(
        sellerCode: String,
        shopId: String,
        keyword: String,
        longitude: Double,
        latitude: Double,
        address: String,
        pindex: Int,
        psize: Int,
        listener: BaseViewModel
    ) {
        // Searches within one shop. Only keyword is optional and is dropped when empty, while
        // every other argument is always sent. NewGoodsInfoBean is passed to beanList.
        var post = BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/shopinSearch")
            .param("longitude", longitude)
            .param("latitude", latitude)
            .param("address", address)
            .param("sellerCode", sellerCode)
            .param("pindex", pindex)
            .param("psize", psize)
            .param("shopId", shopId)
            .beanList(NewGoodsInfoBean::class.java)
            .tag(listener);

        if (!TextUtils.isEmpty(keyword)) {
            post.param("keyword", keyword)
        }
        post.post(listener);
    }

    fun upReportInfoToWeb(
        content: String,
        imgUrls: List<String>?,
        orderCode: String,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // imgUrls is optional. A null list sends no imgUrls key, while any list, even an empty
        // one, goes through AppUntil.getStrs and its result is sent as a single value.
        var post = BasePost("${ConstanceParent.BASE_URL}/client/report/add")
            .param("content", content)
            .param("orderCode", orderCode)
            .tag(tag)

        if (imgUrls != null) {
            var urls = AppUntil.getStrs(imgUrls)
            post.param("imgUrls", urls)
        }
        post.post(listener)
    }

    fun getReportinfo(orderCode: String, listener: NetCall.ResponseListener) {
        BasePost("${ConstanceParent.BASE_URL}/client/report/getByOrder")
            .param("orderCode", orderCode).tag(listener)
            .post(listener)
    }

    fun addRefundInfoToWeb(
        orderCode: String,
        refundLiyou: String,
        refundReason: String,
        listener: NetCall.ResponseListener
    ) {
        // An empty or null reason is replaced with a single space so that refundReason never goes
        // out empty. For example, "" is sent as " ".
        var refr = refundReason
        if (TextUtils.isEmpty(refr)) {
            refr = " "
        }
        BasePost("${ConstanceParent.BASE_URL}/order/client/applyRefund")
            .param("orderCode", orderCode)
            .param("refundLiyou", refundLiyou)
            .param("refundReason", refr)
            .tag(listener)
            .post(listener)
    }

    fun getRegisterImgVcode(listener: BaseViewModel) {
        // Image-code request for the registration path, with ImgVCodeData passed to bean. Login
        // and password recovery each call their own imgVcode path.
        BasePost("${ConstanceParent.BASE_URL}/client/register/imgVcode")
            .bean(ImgVCodeData::class.java).tag(listener)
            .post(listener)
    }

    fun getPhoneCode(
        phone: String, sid: String,
        imageCode: String, tag: Any, listener: NetCall.ResponseListener
    ) {
        // phone and sid are always sent. The image code is added as imgcode only when it is
        // non-empty, so a call may leave it out.
        var post = BasePost("${ConstanceParent.BASE_URL}/client/register/phoneVcode")
            .param("phone", phone)
            .param("sid", sid)
            .tag(tag)

        if (!TextUtils.isEmpty(imageCode)) {
            post.param("imgcode", imageCode)
        }
        post.post(listener);
    }


    fun checkPhoneVcode(
        phone: String, sid: String,
        phonevcode: String, tag: Any, listener: NetCall.ResponseListener
    ) {
        // Sends the phone, sid and entered code together under the keys phone, sid and phonevcode.
        BasePost("${ConstanceParent.BASE_URL}/client/register/checkPhoneVcode")
            .param("phone", phone)
            .param("sid", sid)
            .param("phonevcode", phonevcode)
            .tag(tag)
            .post(listener)
    }

    fun senUmDiviceToken(umdeviceToken: String, listener: BaseViewModel) {
        // The token passed in goes out under the key deviceToken.
        BasePost("${ConstanceParent.BASE_URL}/push/save")
            .param("deviceToken", umdeviceToken)
            .tag(listener)
            .post(listener);
    }

    fun settingPwd(phone: String, sid: String, pwd: String, tag: Any, listener: NetCall.ResponseListener) {
        // terminalType is read from DiviceInfo.get() when the method runs, not taken from an
        // argument. It is sent along with phone, sid and pwd.
        var divivceInfo = DiviceInfo.get()
        BasePost("${ConstanceParent.BASE_URL}/client/modify/initPwd")
            .tag(tag)
            .param("phone", phone)
            .param("sid", sid)
            .param("pwd", pwd)
            .param("terminalType", divivceInfo.terminalType)
            .post(listener)
    }

    fun reisterRedPacket(listener: BaseViewModel) {
        // Sends no parameters, and the BaseViewModel serves as both tag and listener.
        BasePost("${ConstanceParent.BASE_URL}/client/redpacket/inviteValid")
            .tag(listener)
            .post(listener);
    }

    fun getProContent(vcode: String, listener: BaseViewModel) {
        // Selects the agreement by vcode, with ProtocolData passed to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/agreement/getAgreement")
            .param("vcode", vcode)
            .bean(ProtocolData::class.java)
            .tag(listener).post(listener)
    }

    fun getPhotosList(shopId: String, listener: BaseViewModel) {
        // Lists the images of one shop by shopId.
        BasePost("${ConstanceParent.BASE_URL}/client/shop/getShopImgs")
            .param("shopId", shopId)
            .tag(listener).post(listener);
    }

    /**
     * tag is typed BaseViewModel here, while the reply goes to a separate listener. State and
     * paging values are sent as given.
     */
    fun geRedPacketForStat(state: String, pageIndex: Int, pageSize: Int, tag: BaseViewModel, listener: NetCall.ResponseListener) {
        BasePost("${ConstanceParent.BASE_URL}/client/redpacket/getUserRedPacket")
            .param("state", state)
            .param("pageIndex", pageIndex)
            .param("pageSize", pageSize)
            .tag(tag)
            .post(listener)
    }


    fun payOrder(orderCode: String?, payScene: Int, itemPosition: Int, listener: BaseViewModel) {
        // orderCode is forced with !!, so a null value throws before anything is sent.
        // itemPosition goes out under the key payType, and payScene under its own name.
        var post = BasePost("${ConstanceParent.BASE_URL}/order/client/orderPay");
        post.param("orderCode", orderCode!!).param("payScene", payScene).param("payType", itemPosition).tag(listener).post(listener);
    }

    fun cancelOrder(orderCode: String, tag: BaseViewModel, listener: NetCall.ResponseListener) {
        // Cancels an order by its code. The tag is a BaseViewModel and the reply goes to the
        // listener.
        BasePost("${ConstanceParent.BASE_URL}/order/client/cancelOrder")
            .param("orderCode", orderCode).tag(tag).post(listener);
    }

    fun deleteOrderinfo(orderCode: String, tag: Any, listener: NetCall.ResponseListener) {
        // Deletes an order by its code, with a caller-chosen tag.
        BasePost("${ConstanceParent.BASE_URL}/order/client/deleteOrder")
            .param("orderCode", orderCode).tag(tag).post(listener);
    }

    fun canOrder(orderCode: String, tag: BaseViewModel, listener: NetCall.ResponseListener) {
        // Posts to the same cancelOrder endpoint, with the same single parameter, as cancelOrder
        // does.
        BasePost("${ConstanceParent.BASE_URL}/order/client/cancelOrder")
            .param("orderCode", orderCode).tag(tag).post(listener);
    }

    fun cancelapplyRefundForOrderCode(orderCode: String, tag: Any, listener: NetCall.ResponseListener) {
        // Withdraws a refund request for the order code given.
        BasePost("${ConstanceParent.BASE_URL}/order/client/applyRefundCancel")
            .param("orderCode", orderCode).tag(tag).post(listener);
    }

    fun toTakeGoods(orderCode: String, tag: Any, listener: NetCall.ResponseListener) {
        // Confirms that the goods of the order code given have been taken.
        BasePost("${ConstanceParent.BASE_URL}/order/client/takeGoods")
            .param("orderCode", orderCode).tag(tag).post(listener);
    }

    fun applyRefundForOrderCode(orderCode: String) {


    }

    fun getPlatformSet(listener: BaseViewModel) {
        // Takes no parameters and passes PlatformSetData to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/platformSet/get")
            .bean(PlatformSetData::class.java).tag(listener).post(listener);
    }

    fun getMessageInfo(tag: Any, listener: NetCall.ResponseListener) {
        // Reads unread message counts without sending any parameters.
        BasePost("${ConstanceParent.BASE_URL}/app/client/massage/notReadcounts").tag(tag).post(listener);
    }

    fun getOderinfo(orderCode: String, listener: NetCall.ResponseListener) {
        // Reads one order by its code, with OrderInfoDatas passed to bean.
        BasePost("${ConstanceParent.BASE_URL}/order/client/getOrderInfo")
            .param("orderCode", orderCode)
            .bean(OrderInfoDatas::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getOrderChildListInfo(pageIndex: Int, pageSize: Int, state: Int, tag: Any, listener: NetCall.ResponseListener) {
        // state selects which orders are listed, and pageIndex and pageSize page through them as
        // Int values. OrderItemBean is passed to beanList.
        BasePost("${ConstanceParent.BASE_URL}/order/client/myOrderList")
            .param("pageIndex", pageIndex)
            .param("pageSize", pageSize)
            .param("state", state)
            .beanList(OrderItemBean::class.java)
            .tag(tag).post(listener);
    }

    fun setIsRead(idMes: String, listener: BaseViewModel) {
        // The message id goes out under the key msgId, not idMes.
        BasePost("${ConstanceParent.BASE_URL}/app/client/massage/setIsRead")
            .param("msgId", idMes)
            .tag(listener)
            .post(listener)
    }

    fun getMessageChildInfo(pageIndex: Int, pageSize: Int, menuType: String, listener: BaseViewModel) {
        // Pages through the messages of one menuType.
        BasePost("${ConstanceParent.BASE_URL}/app/client/massage/pageList")
            .param("pageIndex", pageIndex)
            .param("pageSize", pageSize)
            .param("menuType", menuType)
            .tag(listener).post(listener);
    }

    fun upEvaluateInfo(commitEvaType: Int, map: Map<String, String>, tag: Any, listener: NetCall.ResponseListener) {
        // Every entry of map is sent as a parameter through params, so the caller builds the whole
        // body of the evaluation.
        var url: String = "${ConstanceParent.BASE_URL}/client/evaluate/addEvaluate";

        BasePost(url).params(map).tag(tag).post(listener)
    }

    /**
     * type 1 reads an evaluation by order: getByOrder, with orderCode set to id. Any other type
     * reads a single evaluation through get, with id set to id. Both the URL and the key are
     * chosen from type, so they always agree.
     */
    fun getEvaluateInfo(id: String, type: Int, listener: NetCall.ResponseListener) {
        var url: String = "${ConstanceParent.BASE_URL}/client/evaluate/getByOrder";
        if (type != 1) {
            url = "${ConstanceParent.BASE_URL}/client/evaluate/get"
        }
        var request = BasePost(url).tag(listener)
        if (type == 1) {
            request.param("orderCode", id)
        } else {
            request.param("id", id)
        }
        request.post(listener);
    }

    /**
     * Same endpoint and key choice as getEvaluateInfo, with EvaluateDetailBean also passed to
     * bean.
     */
    fun getNewEvaluateInfo(id: String, type: Int, listener: NetCall.ResponseListener) {
        var url: String = "${ConstanceParent.BASE_URL}/client/evaluate/getByOrder";
        if (type != 1) {
            url = "${ConstanceParent.BASE_URL}/client/evaluate/get"
        }
        var request = BasePost(url).bean(EvaluateDetailBean::class.java).tag(listener)
        if (type == 1) {
            request.param("orderCode", id)
        } else {
            request.param("id", id)
        }
        request.post(listener);
    }

    fun deleteEvaluate(id: String, orderCode: String, listener: BaseViewModel) {
        // Both the evaluation id and its order code are sent.
        BasePost("${ConstanceParent.BASE_URL}/client/evaluate/deleteByCustom")
            .param("id", id)
            .param("orderCode", orderCode)
            .tag(listener).post(listener)
    }

    fun getHomeTabData(listener: BaseViewModel) {
        // Sends no parameters and passes HomeTabData to list.
        BasePost("${ConstanceParent.BASE_URL}/client/speperform/list").tag(listener).list(HomeTabData::class.java).post(listener)
    }

    fun getEventList(
        type: Int,
        goodsTypeId: String,
        activityName: String,
        longitude: Double,
        latitude: Double,
        cityCode: String,
        pageIndex: Int,
        listener: NetCall.ResponseListener
    ) {
        // type 1 uses the thematic endpoint and sends goodsTypeId under the key thematicType. Any
        // other type uses the type endpoint and sends goodsTypeId and activityName under their own
        // names. activityName is never sent for type 1.
        var url: String = "${ConstanceParent.BASE_URL}/goods/platformActivity/client/thematic";
        if (type != 1) {
            url = "${ConstanceParent.BASE_URL}/goods/platformActivity/client/type"
        }

        // Coordinates, cityCode and pageIndex go out for both types.
        var request = BasePost(url)
            .param("longitude", longitude).param("latitude", latitude)
            .param("cityCode", cityCode).param("pageIndex", pageIndex).tag(listener)

        if (type == 1) {
            request.param("thematicType", goodsTypeId)
        } else {
            request.param("goodsTypeId", goodsTypeId)
                .param("activityName", activityName)
        }
        request.post(listener)
    }


    fun upFeedBackInfoToWeb(
        content: String,
        imgUrls: List<String>?,
        listener: NetCall.ResponseListener
    ) {
        // Handles images the same way as upReportInfoToWeb: null leaves imgUrls out, and otherwise
        // AppUntil.getStrs turns the list into the single value that is sent.
        var re = BasePost("${ConstanceParent.BASE_URL}/client/feedback/addByCustom")
            .param("content", content).tag(listener)
        if (imgUrls != null) {
            var urls = AppUntil.getStrs(imgUrls)
            re.param("imgUrls", urls)
        }
        re.post(listener)
    }

    fun editSelfInfo(userName: String, tag: Any, listener: NetCall.ResponseListener) {
        // Sends only the new user name.
        BasePost("${ConstanceParent.BASE_URL}/client/modify/info")
            .param("userName", userName).tag(tag).post(listener)
    }

    fun initPwd(pwd: String, listener: BaseViewModel) {
        // Uses the same initPwd path as settingPwd but sends only pwd, without phone, sid or
        // terminalType.
        BasePost("${ConstanceParent.BASE_URL}/client/modify/initPwd").param("pwd", pwd).tag(listener).post(listener)
    }

    fun editPwd(oldPwd: String, newPwd: String, listener: BaseViewModel) {
        // Sends the old and the new password together.
        BasePost("${ConstanceParent.BASE_URL}/client/modify/pwd")
            .param("oldPwd", oldPwd)
            .param("newPwd", newPwd)
            .tag(listener).post(listener)
    }

    fun getSelefInfo(listener: BaseViewModel) {
        // Takes no parameters and passes SelfInfo to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/modify/getinfo").bean(SelfInfo::class.java).tag(listener).post(listener)
    }

    fun editSelfHeadToWeb(headPath: String, tag: Any, listener: NetCall.ResponseListener) {
        // Backslash-slash pairs are replaced with plain slashes before sending. For example, a
        // path containing img\/a.png goes out as img/a.png.
        var newpath = headPath.replace("\\/", "/")
        BasePost("${ConstanceParent.BASE_URL}/client/modify/head")
            .param("headImg", newpath)
            .tag(tag)
            .post(listener)
    }

    fun isInitPwd(listener: BaseViewModel) {
        // Sends no parameters.
        BasePost("${ConstanceParent.BASE_URL}/client/modify/isInitPwd").tag(listener).post(listener)
    }

    fun getGlobalHotList(listener: BaseViewModel) {
        // Passes String to list, where other methods pass bean classes.
        BasePost("${ConstanceParent.BASE_URL}/client/searchDetail/globalHost").list(String::class.java).tag(listener).post(listener)
    }

    fun getStoreHotList(shopId: String, listener: BaseViewModel) {
        // Shop-scoped counterpart of getGlobalHotList, using the shopId given.
        BasePost("${ConstanceParent.BASE_URL}/client/searchDetail/shopinHost")
            .param("shopId", shopId)
            .list(String::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getLiveInfo(adcode: String, pageIndex: Int, pageCount: Int, listener: BaseViewModel) {
        // The page size goes out under the key pageCount here, not pageSize, and LiveInfo is
        // passed to beanList.
        BasePost("${ConstanceParent.BASE_URL}/client/article/list").param("adcode", adcode).param("pageIndex", pageIndex)
            .param("pageCount", pageCount)
            .beanList(LiveInfo::class.java)
            .tag(listener).post(listener)
    }

    fun getLiveBanner(adcode: String, listener: BaseViewModel) {
        // Asks for banners for an area code, with BannerBean passed to list.
        BasePost("${ConstanceParent.BASE_URL}/client/ad/getLife")
            .param("adcode", adcode)
            .list(BannerBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun addViewCount(id: String, listener: BaseViewModel) {
        // Sends only the ad id.
        BasePost("${ConstanceParent.BASE_URL}/client/ad/addViewCount").param("id", id).tag(listener).post(listener)
    }

    fun getLiveDetilInfo(idVal: String, listener: BaseViewModel) {
        // idVal goes out under the key id, with LiveInfo passed to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/article/get")
            .param("id", idVal)
            .bean(LiveInfo::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getLoginImgVcode(tag: Any, listener: NetCall.ResponseListener) {
        // Image-code request for the login path, with a caller-chosen tag.
        BasePost("${ConstanceParent.BASE_URL}/client/login/imgVcode")
            .bean(ImgVCodeData::class.java).tag(tag)
            .post(listener)
    }

    fun getLoginPhoneCode(
        phone: String,
        sid: String,
        imageCode: String,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // Login-path counterpart of getPhoneCode. It follows the same rule: imgcode is sent only
        // when it is non-empty.
        var r = BasePost("${ConstanceParent.BASE_URL}/client/login/sendloginVcode")
            .param("phone", phone)
            .param("sid", sid)
            .tag(tag)

        if (!TextUtils.isEmpty(imageCode)) {
            r.param("imgcode", imageCode)
        }
        r.post(listener)

    }

    fun loginForSms(phone: String, vcode: String, tag: Any, listener: NetCall.ResponseListener) {
        // Device name, id and terminal type are read from DiviceInfo.get() when the method runs,
        // and are sent together with the phone and SMS code.
        var divivceInfo = DiviceInfo.get()
        BasePost("${ConstanceParent.BASE_URL}/client/login/smslogin").tag(tag)
            .param("phone", phone).param("vcode", vcode)
            .param("devName", divivceInfo.devName)
            .param("devId", divivceInfo.devId)
            .param("terminalType", divivceInfo.terminalType)
            .post(listener)
    }

    fun loginForPwd(phone: String, pwd: String, tag: Any, listener: NetCall.ResponseListener) {
        // Sends only phone and pwd. Unlike loginForSms, it adds no DiviceInfo fields.
        BasePost("${ConstanceParent.BASE_URL}/client/login/pwdlogin").tag(tag)
            .param("phone", phone)
            .param("pwd", pwd).post(listener)
    }

    fun getExHistoryList(
        pageIndex: Int,
        pageSize: Int,
        score: Int,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {

        // score is sent alongside paging, and IntegralHisData is passed to beanList.
        BasePost("${ConstanceParent.BASE_URL}/integral/changeRecord/client/getPageList")
            .param("pageIndex", pageIndex).param("pageSize", pageSize).param("score", score)
            .beanList(IntegralHisData::class.java)
            .tag(tag).post(listener)
    }

    fun getExList(pageIndex: Int, pageSize: Int, tag: Any, listener: NetCall.ResponseListener) {

        // Pages through the items, with IntegralData passed to beanList.
        BasePost("${ConstanceParent.BASE_URL}/integral/commodity/client/getCommodityList")
            .param("pageIndex", pageIndex).param("pageSize", pageSize)
            .beanList(IntegralData::class.java)
            .tag(tag).post(listener)
    }

    fun exchGoodsForWeb(
        commodityId: String,
        receiverName: String,
        receiverPhone: String,
        address: String,
        listener: NetCall.ResponseListener
    ) {
        // Sends the item id together with the receiver's name, phone and address.
        BasePost("${ConstanceParent.BASE_URL}/integral/conversionRecord/client/conversion")
            .param("commodityId", commodityId)
            .param("receiverPhone", receiverPhone)
            .param("receiverName", receiverName)
            .param("address", address)
            .tag(listener).post(listener)
    }

    fun getTypeActivity(tag: Any, listener: NetCall.ResponseListener) {
        // Sent with get rather than post, with TypeListItemData passed to list.
        BasePost("${ConstanceParent.BASE_URL}/client/categoryActivity/getList")
            .list(TypeListItemData::class.java)
            .tag(listener).get(listener)
    }

    fun getThematicActivity(tag: Any, listener: NetCall.ResponseListener) {
        // Also sent with get, and uses the same class as getTypeActivity.
        BasePost("${ConstanceParent.BASE_URL}/client/categoryActivity/getThematicList")
            .list(TypeListItemData::class.java)
            .tag(listener).get(listener)

    }

    fun getRecommendArticle(adcode: String, tag: Any, listener: NetCall.ResponseListener) {
        // Sends only the area code.
        BasePost("${ConstanceParent.BASE_URL}/client/article/getRecommendArticle")
            .param("adcode", adcode)

            .tag(tag).post(listener)
    }

    fun getLocalShopCount(
        adcode: String,
        longitude: Double,
        latitude: Double,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // Sends the area code and the coordinates.
        BasePost("${ConstanceParent.BASE_URL}/client/shop/getLocalShopCount")
            .param("adcode", adcode)
            .param("longitude", longitude)
            .param("latitude", latitude)
            .tag(tag)
            .post(listener)

    }

    fun getHomeAllInfo(
        adcode: String,
        longitude: Double,
        latitude: Double,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // Sends the area code and coordinates, with HomeAllInfoBean passed to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/merge/homepageMerge")
            .param("adcode", adcode)
            .param("longitude", longitude)
            .param("latitude", latitude)
            .bean(HomeAllInfoBean::class.java)
            .tag(tag)
            .post(listener)
    }

    fun getBannerInfo(adcode: String, tag: Any, listener: NetCall.ResponseListener) {
        // Passes BannerBean to list.
        BasePost("${ConstanceParent.BASE_URL}/client/ad/getTopBanner").param("adcode", adcode).list(BannerBean::class.java).tag(tag).post(listener)
    }

    fun getMiddleInfo(adcode: String, tag: Any, listener: NetCall.ResponseListener) {
        // Passes BannerBean to bean, where getBannerInfo passes it to list.
        BasePost("${ConstanceParent.BASE_URL}/client/ad/getMiddle")
            .param("adcode", adcode)
            .bean(BannerBean::class.java)
            .tag(tag)
            .post(listener)
    }

    fun getLocalShop(
        adcode: String,
        longitude: Double,
        latitude: Double,
        type: Int,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // type is sent as an Int together with location and area code, and NewMainLocalShop is
        // passed to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/shop/getHomeShop")
            .param("longitude", longitude)
            .param("latitude", latitude)
            .param("adcode", adcode)
            .param("type", type)
            .bean(NewMainLocalShop::class.java)
            .tag(tag)
            .post(listener)
    }

    fun getShopRecommend(
        adcode: String,
        longitude: Double,
        latitude: Double,
        type: Int,
        pageIndex: Int,
        pageSize: Int,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // The paged counterpart of getLocalShop, with HomeBottomItemData passed to beanList.
        BasePost("${ConstanceParent.BASE_URL}/client/shop/getShopRecommendList")
            .param("longitude", longitude)
            .param("latitude", latitude)
            .param("adcode", adcode)
            .param("type", type)
            .param("pageIndex", pageIndex)
            .param("pageSize", pageSize)
            .beanList(HomeBottomItemData::class.java)
            .tag(tag)
            .post(listener)

    }

    fun userCoupon(couponId: String, listener: BaseViewModel) {
        // Uses the same endpoint and parameter as getOneCoupon. Only the listener type differs.
        BasePost("${ConstanceParent.BASE_URL}/userCoupon/app/getOneCoupon").param("couponId", couponId).tag(listener).post(listener)
    }

    fun getCouponList(
        useStateType: String,
        pageIndex: Int,
        pageSize: Int,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // Lists coupons by useStateType with paging. Kotlin tells this overload apart from the
        // three-argument one by the types of its parameters.
        BasePost("${ConstanceParent.BASE_URL}/userCoupon/app/useStateTypeList")
            .param("useStateType", useStateType)
            .param("pageIndex", pageIndex)
            .param("pageSize", pageSize)
            .tag(tag).post(listener)
    }

    fun getShopEvaList(shopId: String, shopType: String, pageIndex: Int, pageSize: Int, listener: BaseViewModel) {
        // pageIndex and pageSize are turned into text, shopType is sent as given, and ShopEvaData
        // is passed to beanList.
        BasePost("${ConstanceParent.BASE_URL}/client/evaluate/list4CustomAndShop")
            .param("pageIndex", "" + pageIndex)
            .param("shopId", shopId)
            .param("shopType", shopType)
            .param("pageSize", "" + pageSize)
            .beanList(ShopEvaData::class.java)
            .tag(listener)
            .post(listener)
    }


    fun getStoreAllBrand(
        sellerCode: String,
        shopId: String,
        goodsTypeId: String,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // Sends the shop, seller and goods type, with a caller-chosen tag.
        BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/sellerSubBrand")
            .param("shopId", shopId)
            .param("sellerCode", sellerCode)
            .param("goodsTypeId", goodsTypeId)
            .tag(tag)
            .post(listener)
    }

    fun getSellerGoodsList(
        sellerCode: String,
        shopId: String,
        goodsTypeId: String,
        mainBrandId: String,
        pageIndex: Int,
        tag: BaseViewModel,
        listener: NetCall.ResponseListener
    ) {
        // pageSize is fixed at 1000. Only pageIndex among the paging values comes from the caller.
        BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/sellerGoodsList")
            .param("shopId", shopId)
            .param("sellerCode", sellerCode)
            .param("goodsTypeId", goodsTypeId)
            .param("pageIndex", "" + pageIndex)
            .param("pageSize", "1000")
            .beanList(NewShopBtGoodsBean::class.java)
            .tag(tag)
            .post(listener)
    }

    /**
     * 获取商品打折信息
     */

    fun getDiscountGoods(shopId: String, listener: BaseViewModel) {
        // Sends only shopId.
        BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/getDiscountGoods")
            .param("shopId", shopId).tag(listener).post(listener)
    }

    /**
     * 获取特价商品信息
     */

    fun getSpecialGoods(shopId: String, listener: NetCall.ResponseListener) {
        // Sends only shopId.
        BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/getSpecialGoods")
            .param("shopId", shopId)
            .tag(listener).post(listener)

    }

    /**
     * Requests a single coupon by couponId.
     */
    fun getOneCoupon(couponId: String, listener: NetCall.ResponseListener) {
        BasePost("${ConstanceParent.BASE_URL}/userCoupon/app/getOneCoupon").param("couponId", couponId).tag(listener).post(listener)
    }

    fun getCouponList(shopId: String, areaCode: String, listener: NetCall.ResponseListener) {
        // This overload posts to coupon/app/list, a different path from the five-argument
        // useStateTypeList overload.
        BasePost("${ConstanceParent.BASE_URL}/coupon/app/list")
            .param("shopId", shopId)
            .param("areaCode", areaCode)
            .tag(listener).post(listener)
    }

    /**
     * 获取商家所有类目
     */

    public fun getStoreAllType(
        sellerCode: String,
        shopId: String,
        listener: NetCall.ResponseListener
    ) {
        // Lists every category of a shop, identified by shop id plus seller code.
        BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/sellerAllType")
            .param("shopId", shopId)
            .param("sellerCode", sellerCode)
            .tag(listener)
            .post(listener)
    }

    fun getStoreInfo(shopId: String, tag: Any, listener: NetCall.ResponseListener) {
        // shopId goes out under the key id.
        BasePost("${ConstanceParent.BASE_URL}/client/shop/getShopDetail")
            .param("id", shopId)
            .tag(tag)
            .post(listener)
    }

    public fun getOtherStoreGoodsList(
        sellerCode: String,
        shopId: String,
        pageIndex: Int, listener: BaseViewModel
    ) {
        // The page index is turned into text, and no page size is sent.
        BasePost("${ConstanceParent.BASE_URL}/goods/general/client/list")
            .param("sellerCode", sellerCode)
            .param("shopId", shopId)
            .param("pageIndex", "" + pageIndex)
            .tag(listener).post(listener)
    }

    fun getForgetImgVcode(listener: NetCall.ResponseListener) {
        // Image-code request for the password recovery path.
        BasePost("${ConstanceParent.BASE_URL}/client/findpwd/imgVcode")
            .bean(ImgVCodeData::class.java).tag(listener)
            .post(listener);
    }

    fun getForgetPhoneCode(
        phone: String, sid: String, imageCode: String, tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // Password recovery counterpart of getPhoneCode, with the same rule for an optional
        // imgcode.
        var req = BasePost("${ConstanceParent.BASE_URL}/client/findpwd/sendVcode")
            .param("phone", phone)
            .param("sid", sid)
            .tag(tag)

        if (!TextUtils.isEmpty(imageCode)) {
            req.param("imgcode", imageCode)
        }
        req.post(listener)
    }


    fun setNewPwd(phone: String, vcode: String, newpwd: String, tag: Any, listener: NetCall.ResponseListener) {
        // Sends the phone, the received code and the new password together.
        BasePost("${ConstanceParent.BASE_URL}/client/findpwd/setNewPwd").param("phone", phone).param("vcode", vcode)
            .param("newpwd", newpwd).tag(tag)
            .post(listener)
    }


    /**
     * 获取商家动态活动
     */
    fun getShopActivity(
        shopId: String, listener: NetCall.ResponseListener
    ) {
        // Sends only shopId.
        BasePost("${ConstanceParent.BASE_URL}/activity/client/getShopActivity").param("shopId", shopId).tag(listener).post(listener)
    }

    fun getSpOrDisDetail(shopId: String, goodsId: String, tag: Any, listener: NetCall.ResponseListener) {
        // Sends shopId and goodsId with a caller-chosen tag.
        BasePost("${ConstanceParent.BASE_URL}/activity/client/getSpOrDisDetail").param("shopId", shopId).param("goodsId", goodsId)
            .tag(tag)
            .post(listener)
    }

    /**
     * 获取满减活动
     */

    fun getManJianActivity(
        shopId: String,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // Passes ManJianActData to bean.
        BasePost("${ConstanceParent.BASE_URL}/activity/client/getManJianActivity")
            .param("shopId", shopId).bean(ManJianActData::class.java).tag(tag).post(listener)
    }

    fun addShopConsultRecode(shopId: String, tag: Any, listener: NetCall.ResponseListener) {
        // Records a consultation for the shopId given.
        BasePost("${ConstanceParent.BASE_URL}/client/shopview/addShopConsultingRecord")
            .param("shopId", shopId)
            .tag(tag)
            .post(listener)
    }

    fun getImLoginInfo(tag: Any, listener: NetCall.ResponseListener) {
        // Sends no parameters.
        BasePost("${ConstanceParent.BASE_URL}/getImInfo")
            .tag(tag)
            .post(listener)
    }


    fun getValidRedPacket(adcode: String, listener: NetCall.ResponseListener) {
        // Passes ReceivePacket to list.
        BasePost("${ConstanceParent.BASE_URL}/client/redpacket/getValidRedPacket")
            .param("adcode", adcode)
            .list(ReceivePacket::class.java)
            .tag(listener)
            .post(listener)

    }

    fun getSplashAds(width: Int, height: Int, listener: NetCall.ResponseListener) {
        // width and height go out as the ints given, with SplashVo passed to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/ad/getBestTopAd").param("width", width).param("height", height)
            .bean(SplashVo::class.java).tag(listener)
            .post(listener)
    }


    fun getRedPacket(redpacketId: String, listener: NetCall.ResponseListener) {
        // Sends only the red packet id.
        BasePost("${ConstanceParent.BASE_URL}/client/redpacket/getRedPacket").param("redpacketId", redpacketId)
            .tag(listener)
            .post(listener)
    }


    fun getBarCodeSear(
        barcode: String,
        longitude: String,
        latitude: String,
        address: String,
        adCode: String,
        listener: NetCall.ResponseListener
    ) {
        // Coordinates arrive here as strings and are sent unchanged, unlike the Double values in
        // searcheGlobal.
        BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/barcodeSearch")
            .param("barcode", barcode)
            .param("longitude", longitude)
            .param("latitude", latitude)
            .param("address", address)
            .param("adCode", adCode)
            .tag(listener)
            .post(listener);
    }

    /**
     * 获取用户商品详情页
     */
    fun getGoodsActivityList(shopId: String, goodsId: String, listener: NetCall.ResponseListener) {
        // Sent with get, with GoodsInfoActivityData passed to bean.
        BasePost("${ConstanceParent.BASE_URL}/activity/client/getGoodsActivityList")
            .param("shopId", shopId)
            .param("goodsId", goodsId)
            .tag(listener)
            .bean(GoodsInfoActivityData::class.java)
            .get(listener)
    }

    fun getEventInfo(activityCode: String, listener: NetCall.ResponseListener) {
        // The activity code goes out under the key code, using get.
        BasePost("${ConstanceParent.BASE_URL}/activity/client/getActivityDetail")
            .param("code", activityCode)
            .tag(listener)
            .get(listener)
    }

    fun bmEvent(
        activityCode: String,
        applyUserName: String,
        applyUserPhone: String,
        listener: NetCall.ResponseListener
    ) {
        // Sends the applicant's name and phone with get.
        BasePost("${ConstanceParent.BASE_URL}/activity/client/apply")
            .param("activityCode", activityCode)
            .param("applyUserName", applyUserName)
            .param("applyUserPhone", applyUserPhone)
            .tag(listener)
            .get(listener)
    }

    fun getBuyGoodsNum(
        shopId: String, goodsId: String, startTime: String, endTime: String,
        tag: Any, listener: NetCall.ResponseListener
    ) {
        // goodsId goes out under the key goodsList, and the time bounds are sent as given text.
        BasePost("${ConstanceParent.BASE_URL}/order/client/getBuyGoodsNum")
            .param("shopId", shopId)
            .param("goodsList", goodsId)
            .param("startTime", startTime)
            .param("endTime", endTime)
            .tag(tag)
            .post(listener)
    }

    fun otherSearcheStore(
        sellerCode: String, shopId: String, keyword: String,
        pindex: Int, listener: NetCall.ResponseListener
    ) {
        // keyword goes out as goodsName. The path is the same as getOtherStoreGoodsList.
        BasePost("${ConstanceParent.BASE_URL}/goods/general/client/list")
            .param("shopId", shopId)
            .param("sellerCode", sellerCode)
            .param("goodsName", keyword)
            .param("pageIndex", pindex)
            .tag(listener)
            .post(listener);
    }

    fun getSelfEventList(
        type: Int,
        pageIndex: Int,
        pagerCount: Int,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // pagerCount goes out as pageSize, using get.
        BasePost("${ConstanceParent.BASE_URL}/activity/client/getUserActivity")
            .param("type", type)
            .param("pageIndex", pageIndex)
            .param("pageSize", pagerCount)
            .tag(listener)
            .get(listener);
    }

    fun getVsersionInfo(localVersion: String, listener: NetCall.ResponseListener) {
        // Sends the local version string under the key version.
        BasePost("${ConstanceParent.BASE_URL}/client/version/getUpdateMsg")
            .param("version", localVersion)
            .tag(listener)
            .post(listener);
    }

    fun getShopRecommendGoods(sellerCode: String, shopId: String, listener: NetCall.ResponseListener) {
        // Passes NewGoodsInfoBean to list.
        BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/shopRecommendGoods")
            .param("sellerCode", sellerCode).param("shopId", shopId)
            .list(NewGoodsInfoBean::class.java)
            .tag(listener).post(listener)
    }

    fun orderCancelPay(orderCode: String, payScene: Int, listener: NetCall.ResponseListener) {
        // Sends orderCode and payScene. The payment counterpart, payOrder, also sends payType.
        BasePost("${ConstanceParent.BASE_URL}/order/client/orderPayCancel")
            .param("orderCode", orderCode)
            .param("payScene", payScene)
            .tag(listener)
            .post(listener);
    }

    fun getMemberId(orderCode: String, listener: NetCall.ResponseListener) {
        // orderCode goes out under the key order, using get. The path, key and bean are the same
        // as in getOrderInfoAessableInfo.
        BasePost("${ConstanceParent.BASE_URL}/client/groupBuy/getMemberByOrder")
            .param("order", orderCode)
            .bean(OrderMemberInfo::class.java)
            .tag(listener)
            .get(listener);
    }

    fun sendNewVserInfoToWeb(newVersionName: String, listener: NetCall.ResponseListener) {
        // The version name goes out under the key version.
        BasePost("${ConstanceParent.BASE_URL}/client/version/updateDownloadNum")
            .param("version", newVersionName)
            .tag(listener)
            .post(listener);
    }

    fun getActivityIsApply(activityCode: String, listener: NetCall.ResponseListener) {
        // Sends only activityCode.
        BasePost("${ConstanceParent.BASE_URL}/activity/client/isApply")
            .param("activityCode", activityCode)
            .tag(listener)
            .post(listener);
    }

    /**
     *获取店铺商品优惠券
     */

    fun getGoodsCouponList(
        shopId: String,
        goodsId: String,
        brandId: String,
        sortWay: String,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // Three getGoodsCouponList overloads share coupon/app/list4goods. This one takes an
        // explicit tag, and goodsId goes out under the key goodId.
        BasePost("${ConstanceParent.BASE_URL}/coupon/app/list4goods")
            .param("shopId", shopId)
            .param("goodId", goodsId)
            .param("brandId", brandId)
            .param("sortWay", sortWay)
            .tag(tag)
            .post(listener);
    }

    fun getGoodsCouponList(
        shopId: String,
        goodsId: String,
        brandId: String,
        sortWay: String,
        listener: NetCall.ResponseListener
    ) {
        // Tags the request with the listener. When the fifth argument is a String, Kotlin picks
        // the areaCode overload instead, because String is more specific than Any.
        BasePost("${ConstanceParent.BASE_URL}/coupon/app/list4goods")
            .param("shopId", shopId)
            .param("goodId", goodsId)
            .param("brandId", brandId)
            .param("sortWay", sortWay)
            .tag(listener)
            .post(listener);

    }

    /**
     *获取商品当前优惠券
     */
    fun getGoodsCouponList(
        shopId: String,
        goodsId: String,
        brandId: String,
        sortWay: String,
        areaCode: String,
        listener: NetCall.ResponseListener
    ) {
        // Adds areaCode to the four keys that the other two overloads send.
        BasePost("${ConstanceParent.BASE_URL}/coupon/app/list4goods")
            .param("shopId", shopId)
            .param("goodId", goodsId)
            .param("brandId", brandId)
            .param("sortWay", sortWay)
            .param("areaCode", areaCode)
            .tag(listener)
            .post(listener);
    }

    /**
     *添加发送信息按钮记录
     */

    fun postSendMesg(activityCode: String, listener: NetCall.ResponseListener) {
        // Sends only activityCode.
        BasePost("${ConstanceParent.BASE_URL}/client/poster/sendMsg")
            .param("activityCode", activityCode)
            .tag(listener)
            .post(listener)
    }

    fun getBestRedPacket(
        shopId: String,
        orderPrice: String,
        shopType: String,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        // Sends the shop, shop type and order price, with a caller-chosen tag.
        BasePost("${ConstanceParent.BASE_URL}/client/redpacket/getBestUserRedPacket")
            .param("shopId", shopId)
            .param("shopType", shopType)
            .param("orderPrice", orderPrice)
            .tag(tag)
            .post(listener)
    }


    fun getBestCoupon(json: String, tag: Any, listener: NetCall.ResponseListener) {
        // json goes out as content, the same key that getValidUserCard uses for types 1 and 3.
        BasePost("${ConstanceParent.BASE_URL}/userCoupon/app/payCanUseBast")
            .param("content", json)
            .tag(tag)
            .post(listener)
    }

    /**
     *更新选中购物车转态
     */
    fun upCheckSelectStat(
        selectType: Int,
        upDataIds: String,
        listener: NetCall.ResponseListener
    ) {
        // upDataIds is sent as one ids string, and selectType goes out under the key type.
        BasePost("${ConstanceParent.BASE_URL}/order/client/shoppingcart/updateShoppingCartGoodsCheck")
            .param("ids", upDataIds)
            .param("type", selectType)
            .tag(listener).post(listener)
    }

    /**
     * 商家品牌商品详情
     */
    public fun getGeneralGoodsDetail(
        sellerCode: String, shopId: String, goodsId: String,
        listener: NetCall.ResponseListener
    ) {
        // Sends the seller, shop and goods ids.
        BasePost("${ConstanceParent.BASE_URL}/goods/general/client/detail")
            .param("sellerCode", sellerCode).param("shopId", shopId)
            .param("goodsId", goodsId).tag(listener)
            .post(listener)
    }


    fun getCheerTradeList(
        longitude: Double, latitude: Double, adcode: String,
        types: String, businessStates: String, searchType: Int, keyWord: String,
        pageIndex: Int, pageSize: Int, listener: NetCall.ResponseListener
    ) {
        // types and businessStates are text that the caller has already joined. The numbers are
        // turned into text, and HomeBottomItemData is passed to beanList.
        BasePost("${ConstanceParent.BASE_URL}/client/shop/getShopListForOthers")
            .param("longitude", "" + longitude)
            .param("latitude", "" + latitude)
            .param("adcode", adcode)
            .param("types", "" + types)
            .param("businessStates", "" + businessStates)
            .param("searchType", "" + searchType)
            .param("keyWord", keyWord)
            .param("pageIndex", "" + pageIndex)
            .param("pageSize", "" + pageSize)
            .beanList(HomeBottomItemData::class.java)
            .tag(listener)
            .post(listener);
    }

    fun getParadeShareData(listener: NetCall.ResponseListener) {
        // Sends no parameters.
        BasePost("${ConstanceParent.BASE_URL}/goods/ranking/client/setting")
            .
        tag(listener).post(listener)
    }

    fun getRedPacketList(shopId: String, areaCode: String, listener: NetCall.ResponseListener) {
        // areaCode goes out under the key adcode.
        BasePost("${ConstanceParent.BASE_URL}/client/redpacket/getShopRedpacket")
            .param("shopId", shopId)
            .param("adcode", areaCode)
            .tag(listener)
            .post(listener)
    }

    fun getRedCouponList(
        shopId: String,
        areaCode: String,
        listener: NetCall.ResponseListener
    ) {
        // The URL comes from ConstanceParent.STORE_REDPACKET_COUNPON_INFO_URL instead of a path
        // built here. areaCode goes out as adcode.
        BasePost(ConstanceParent.STORE_REDPACKET_COUNPON_INFO_URL)
            .param("shopId", shopId)
            .param("adcode", areaCode)
            .tag(listener)
            .post(listener)
    }
    fun getAllSortsType(adCode:String, listener: NetCall.ResponseListener) {
        // The URL comes from ConstanceParent.SORTS_TYPE_LIST_URL.
        BasePost(ConstanceParent.SORTS_TYPE_LIST_URL)
            .param("adcode",adCode)
            .tag(listener)
            .post(listener)
    }

    fun getSortsBrandInfo(adCode:String,goodsTypeId:String,tag:Any, listener: NetCall.ResponseListener) {
        // goodsTypeId goes out as typeId and adCode as adCode. SortsChildLeftBean is passed to
        // list.
        BasePost(ConstanceParent.SORTS_BRAND_LIST_URL)
            .param("typeId",goodsTypeId)
            .param("adCode",adCode)
            .list(SortsChildLeftBean::class.java)
            .tag(tag)
            .post(listener)
    }

    fun getSortsGoodsList(
        adCode:String, sortType:String,longitude: String,latitude: String,goodsTypeId:String,
        mainBrandId:String,pageIndex:Int, pagerCount:Int,tag: Any, listener: NetCall.ResponseListener) {
        // pageIndex is turned into text while pageSize stays an Int, and SortsChildRightBean is
        // passed to beanList.
        BasePost(ConstanceParent.SORTS_GOODS_LIST_URL)
            .param("goodsTypeId",goodsTypeId)
            .param("mainBrandId",mainBrandId)
            .param("sortType",sortType)
            .param("longitude",longitude)
            .param("latitude",latitude)
            .param("adCode",adCode)
            .param("pageIndex","" + pageIndex)
            .param("pageSize", pagerCount)
            .beanList(SortsChildRightBean::class.java)
            .tag(tag)
            .post(listener)
    }


    fun checkCanExchGoocs(commodityId:String,tag: Any,listener: NetCall.ResponseListener) {
        // Sent with get, with a caller-chosen tag.
        BasePost("${ConstanceParent.BASE_URL}/integral/conversionRecord/client/getStock")
            .param("commodityId",commodityId)
            .tag(tag)
            .get(listener)
    }


    fun getDeleteMess(deleteType: String?, messId: String?, listener: NetCall.ResponseListener) {
        // The request is created first, and the optional keys are added only if they pass the
        // checks below.
        var post = BasePost("${ConstanceParent.BASE_URL}/app/client/massage/delMsg")
        // The id is sent only when it is non-empty and not the literal text null, and menuType
        // follows the same rule. For example, messId "null" with deleteType "2" sends only
        // menuType=2, and both null sends neither key.
        if (!TextUtils.isEmpty(messId) && !messId.equals("null")) {
            post.param("id", "" + messId);
        }

        if (!TextUtils.isEmpty(deleteType) && !deleteType.equals("null")) {
            post.param("menuType", "" + deleteType);
        }
        post.tag(listener).post(listener)
    }

    fun getFamousBrandList(listener: NetCall.ResponseListener){
        // Passes FamousActBrandData to list.
        BasePost("${ConstanceParent.BASE_URL}/client/famousWine/getBrandIds")
            .list(FamousActBrandData::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getFamouList(brandId: String,occasion: String,seleStat: String,pIndex:Int,pSize:Int,listener: NetCall.ResponseListener){
        // brandId, occasion and seleStat are filters that the value "0" switches off.
        var post = BasePost("${ConstanceParent.BASE_URL}/client/famousWine/getActivityList")
        // Each filter is sent only when it is not "0" and AppUntil.isStrNull reports false.
        // occasion goes out as scene and seleStat as status. For example, brandId "0", occasion
        // "5" and seleStat "0" send only scene=5 plus paging.
        if (!AppUntil.isStrNull(brandId)&& !brandId.equals("0")){
            post.param("brandId",brandId)
        }
        if (!AppUntil.isStrNull(occasion)&& !occasion.equals("0")){
            post.param("scene",occasion)
        }
        if (!AppUntil.isStrNull(seleStat)&& !seleStat.equals("0")){
            post.param("status",seleStat)
        }

        post.param("pageIndex",pIndex)
            .param("pageSize",pSize)
            .beanList(FamousActListData::class.java)
            .tag(listener)
            .post(listener)
    }


    fun getFamousActShareInfo(listener: NetCall.ResponseListener){
        // Sent with get, without parameters.
        BasePost("${ConstanceParent.BASE_URL}/client/famousWine/getSetInfo")
            .tag(listener).get(listener)
    }

    fun getDetilActinfo(code:String,listener: NetCall.ResponseListener){
        // Passes FamousActListData to bean, the same class getFamouList passes to beanList.
        BasePost("${ConstanceParent.BASE_URL}/client/famousWine/getActivityDetail")
            .param("code",code)
            .bean(FamousActListData::class.java)
            .tag(listener)
            .get(listener)
    }

    fun getFamousShareImage(code:String,tag: Any, listener: NetCall.ResponseListener){
        // Sends the code with get and a caller-chosen tag.
        BasePost("${ConstanceParent.BASE_URL}/client/famousWine/getShareImage")
            .param("code",code)
            .tag(tag)
            .get(listener)
    }

    fun getBrandListByNum(numStr:Int, listener: NetCall.ResponseListener){
    // Same path and num parameter as getBrandListByNumOne. Only the class passed to list differs:
    // BrandShopBean here, BeandShopNameBean there.
    BasePost("${ConstanceParent.BASE_URL}/client/brandShop/list")
        .param("num",numStr)
        .list(BrandShopBean::class.java)
        .tag(listener).post(listener)
    }

    fun getBrandListByNumOne(numStr:Int, listener: NetCall.ResponseListener){
        // Passes BeandShopNameBean to list.
        BasePost("${ConstanceParent.BASE_URL}/client/brandShop/list")
            .param("num",numStr)
            .list(BeandShopNameBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getBrandRecommendGoods(longitude: String, latitude: String, listener: NetCall.ResponseListener){
        // Coordinates go out as the strings given.
        BasePost("${ConstanceParent.BASE_URL}/client/brandRecommendGoods/goodsList")
            .param("longitude",longitude)
            .param("latitude",latitude)
            .bean(BrandRecommendBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getRecommendList(pIndex:Int,pageSize:Int, listener: NetCall.ResponseListener){
        // Pages through the list and passes BrandShopGoodsBean to beanList.
        BasePost("${ConstanceParent.BASE_URL}/client/brandShopGoods/recommendList")
            .param("pageIndex",pIndex)
            .param("pageSize",pageSize)
            .beanList(BrandShopGoodsBean::class.java)
            .tag(listener).post(listener)
    }

    fun getBrandShop(id:String,listener: NetCall.ResponseListener){
        // Sends the id and passes BrandShopDetailsBean to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/brandShop/get")
            .param("id",id)
            .bean(BrandShopDetailsBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getBrandShopGoodsList(brandShopId:String,tagType:Int,sort:Int,asc:Boolean, pIndex:Int,listener: NetCall.ResponseListener){
        // tagType, sort and the Boolean asc go out as given. pageSize is fixed at 20.
        BasePost("${ConstanceParent.BASE_URL}/client/brandShopGoods/brandShopGoodsList")
            .param("brandShopId",brandShopId)
            .param("tagType",tagType)
            .param("sort",sort)
            .param("asc",asc)
            .param("pageIndex",pIndex)
            .param("pageSize",20)
            .beanList(BrandShopDetailsGoodsBean::class.java)
            .tag(listener).post(listener)
    }

    fun getbrandShopGoodsDetail(brandShopId: String,goodsId:String,listener: NetCall.ResponseListener){
        // Sends the brand shop id and goods id, and passes BrandGoodsDetailsBean to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/brandShopGoods/getDetail")
            .param("brandShopId",brandShopId)
            .param("goodsId",goodsId)
            .bean(BrandGoodsDetailsBean::class.java)
            .tag(listener).post(listener)
    }

    fun shopRecommendList(brandShopId: String,listener: NetCall.ResponseListener){
        // Passes BrandShopDetailsGoodsBean to list.
        BasePost("${ConstanceParent.BASE_URL}/client/brandShopGoods/shopRecommendList")
            .param("brandShopId",brandShopId)
            .list(BrandShopDetailsGoodsBean::class.java)
            .tag(listener).post(listener)
    }

    fun getBrandOrderLoginstics(orderCode:String,courierBillNos: String,courierCompany: String,listener: NetCall.ResponseListener){
        // Sends the order code together with the courier bill numbers and company text.
        BasePost("${ConstanceParent.BASE_URL}/client/express/getDetail")
            .param("courierBillNos",courierBillNos)
            .param("courierCompany",courierCompany)
            .param("orderCode",orderCode)
            .bean(BrandOrderLogisticsBean::class.java)
            .tag(listener).post(listener)
    }

    fun brandShopGoodsSearch(brandShopId: String,keyWord: String,pageIndex: Int,listener: NetCall.ResponseListener){
        // pageSize is fixed at the text "20", while pageIndex comes from the caller.
        BasePost("${ConstanceParent.BASE_URL}/client/brandShopGoods/shopSearch")
            .param("brandShopId",brandShopId)
            .param("keyWord",keyWord)
            .param("pageIndex",pageIndex)
            .param("pageSize","20")
            .beanList(BrandShopDetailsGoodsBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun brandRecommendGoods(goodsId:String,listener: NetCall.ResponseListener){
        // goodsId goes out under the key id.
        BasePost("${ConstanceParent.BASE_URL}/client/brandRecommendGoods/view")
            .param("id",goodsId)
            .tag(listener)
            .post(listener)
    }

    fun remindSendGoods(orderCode: String,listener: NetCall.ResponseListener){
        // Sends only orderCode.
        BasePost("${ConstanceParent.BASE_URL}/order/client/remindSendGoods")
            .param("orderCode",orderCode)
            .tag(listener)
            .post(listener)
    }

    fun orderStateContrast(orderCode:String,orderState:String,listener: NetCall.ResponseListener){
        // Sends the order code with the order state the caller holds.
        BasePost("${ConstanceParent.BASE_URL}/order/client/orderStateContrast")
            .param("orderCode",orderCode)
            .param("orderState",orderState)
            .tag(listener)
            .post(listener)
    }

    /**
     * 获取砍价设置
     */

    fun getBargainSet(listener: NetCall.ResponseListener){
        // Sends no parameters.
        BasePost("${ConstanceParent.BASE_URL}/client/bargainSet/get")
            .bean(BargainSetBean::class.java)
            .tag(listener)
            .post(listener)
    }


    /**
     * 获取砍价商品列表
     */
    fun getBargainGoodsList(pageIndex: Int,pageSize: Int,listener: NetCall.ResponseListener){
        // Same path as tab 0 of getBargainInfoChildInfo, with BargainGoodsBean passed to beanList.
        BasePost("${ConstanceParent.BASE_URL}/client/bargainGoods/list")
            .param("pageIndex",pageIndex)
            .param("pageSize",pageSize)
            .beanList(BargainGoodsBean::class.java)
            .tag(listener)
            .post(listener)
    }


    /**
     * 获取砍价我的参与任务
     */

    fun getBargainTask(listener: NetCall.ResponseListener){
        // Sends no parameters and passes BargainTaskBean to list.
        BasePost("${ConstanceParent.BASE_URL}/client/bargainTask/myTask")
            .list(BargainTaskBean::class.java)
            .tag(listener)
            .post(listener)
    }


    /**
     * 获取砍价商品信息
     */
    fun getBargainGoodsInfo(bargainGoodsId:String,listener: NetCall.ResponseListener){
        // Sends only bargainGoodsId.
        BasePost("${ConstanceParent.BASE_URL}/client/bargainGoods/get")
            .param("bargainGoodsId",bargainGoodsId)
            .bean(BargainGoodsInfoBean::class.java)
            .tag(listener)
            .post(listener)
    }

    /**
     * 获取砍价任务详情
     */
    fun getBargainTaskInfo(taskCode:String,listener: NetCall.ResponseListener){
        // Passes BargainTaskBean to bean, while getBargainTask passes it to list.
        BasePost("${ConstanceParent.BASE_URL}/client/bargainTask/getBargainTaskDetail")
            .param("taskCode",taskCode)
            .bean(BargainTaskBean::class.java)
            .tag(listener)
            .post(listener)
    }

    /**
     * 获取砍价帮砍
     */

    fun getBargainHelpBargain(taskCode:String,listener: NetCall.ResponseListener){
        // Sends only taskCode.
        BasePost("${ConstanceParent.BASE_URL}/client/bargainTask/helpBargain")
            .param("taskCode",taskCode)
            .bean(BargainHelpBean::class.java)
            .tag(listener)
            .post(listener)
    }

    /**
     * 获取首页砍成功列表
     */
    fun getBargainSuccess(listener: NetCall.ResponseListener){
        // Sends no parameters.
        BasePost("${ConstanceParent.BASE_URL}/client/bargainTask/getSuccessData")
            .list(BargainSucessBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun addShareNum(taskCode:String,listener: NetCall.ResponseListener){
        // Sends only taskCode.
        BasePost("${ConstanceParent.BASE_URL}/client/bargainTask/addShareNum")
            .param("taskCode",taskCode)
            .tag(listener)
            .post(listener)
    }

    fun createTask(adcode:String,bargainGoodsId:String,receAddressId:String,tag:Any, listener: NetCall.ResponseListener){
        // orderSource is fixed at the text "1", alongside the area, goods and address ids.
        BasePost("${ConstanceParent.BASE_URL}/client/bargainTask/createTask")
            .param("adcode",adcode)
            .param("bargainGoodsId",bargainGoodsId)
            .param("receAddressId",receAddressId)
            .param("orderSource","1")
            .tag(tag)
            .post(listener)
    }

    fun getBargainInfoChildInfo(pageIndex:Int,pagerCount:Int,itemtabPosition:Int,tag:Any, listener: NetCall.ResponseListener){
        // itemtabPosition picks the list: 0 uses the bargain goods path, 1 uses the seckill goods
        // that have not ended, and 2 uses the group-buy page list.
        var url = "";
        if (itemtabPosition == 0){
            url = "${ConstanceParent.BASE_URL}/client/bargainGoods/list"

        }else if(itemtabPosition == 1){
            url = "${ConstanceParent.BASE_URL}/client/secKillGoods/getSecKillNotEnd"

        }else if(itemtabPosition == 2){
            url = "${ConstanceParent.BASE_URL}/client/groupBuy/getPageList2"

        }
        // The same two paging parameters and tag go out whichever tab was chosen.
        BasePost(url)
            .param("pageIndex",pageIndex)
            .param("pageSize",pagerCount)
            .tag(tag)
            .post(listener)
    }

    fun getRecentStartTime(listener: NetCall.ResponseListener){
        // Sends no parameters.
        BasePost("${ConstanceParent.BASE_URL}/client/secKillGoods/getRecentStartTime")
            .list(SecKillRecentStartTimeBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getListByStartTime(tradeDate:String,startMin:String,pageIndex:Int, listener: NetCall.ResponseListener){
        // Sends the trade date and start minute as given text. pageSize is fixed at "20".
        BasePost("${ConstanceParent.BASE_URL}/client/secKillGoods/getListByStartTime")
            .param("tradeDate",tradeDate)
            .param("startMin",startMin)
            .param("pageIndex",pageIndex)
            .param("pageSize","20")
            .beanList(SecKillHomeGoodsBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getActivityAd(activityType:String,adcode:String,listener: NetCall.ResponseListener){
        // Sends the activity type and area code, and passes SecKillActivityAdBean to list.
        BasePost("${ConstanceParent.BASE_URL}/client/ad/getActivityAd")
            .param("activityType",activityType)
            .param("adcode",adcode)
            .list(SecKillActivityAdBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun seckillAddSub(idVal:String,tradeDate:String, listener: NetCall.ResponseListener){
        // Sends the id and trade date.
        BasePost("${ConstanceParent.BASE_URL}/client/secKillSub/sub")
            .param("idVal",idVal)
            .param("tradeDate",tradeDate)
            .tag(listener)
            .post(listener)
    }

    fun seckillCancelSub(idVal:String,tradeDate:String, listener: NetCall.ResponseListener){
        // Mirror of seckillAddSub, sending the same two keys to the unSub path.
        BasePost("${ConstanceParent.BASE_URL}/client/secKillSub/unSub")
            .param("idVal",idVal)
            .param("tradeDate",tradeDate)
            .tag(listener)
            .post(listener)
    }

    fun getSeckillGoodsDetails(idVal:String, listener: NetCall.ResponseListener){
        // Passes SecKillHomeGoodsBean to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/secKillGoods/get")
            .param("idVal",idVal)
            .bean(SecKillHomeGoodsBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getMyRemind(pageIndex:Int, listener: NetCall.ResponseListener){
        // pageSize is fixed at "20".
        BasePost("${ConstanceParent.BASE_URL}/client/secKillSub/mySub")
            .param("pageIndex",pageIndex)
            .param("pageSize","20")
            .beanList(SecKillHomeGoodsBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getRecentSecKill(pageIndex:Int, listener: NetCall.ResponseListener){
        // pageSize is fixed at "20".
        BasePost("${ConstanceParent.BASE_URL}/client/secKillGoods/getRecentSecKill")
            .param("pageIndex",pageIndex)
            .param("pageSize","20")
            .beanList(SecKillHomeGoodsBean::class.java)
            .tag(listener)
            .post(listener)
    }


    fun getBargainSuccessTaskList(pageIndex:Int,pageSize:Int, listener: NetCall.ResponseListener){
        // Passes BargainTaskBean to beanList.
        BasePost("${ConstanceParent.BASE_URL}/client/bargainTask/successList")
            .param("pageIndex",pageIndex)
            .param("pageSize",pageSize)
            .beanList(BargainTaskBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun addReadCount(idVal:String, listener: NetCall.ResponseListener){
        // Sends only idVal.
        BasePost("${ConstanceParent.BASE_URL}/client/secKillGoods/addReadCount")
            .param("idVal",idVal)
            .tag(listener)
            .post(listener)
    }


    fun getGoodsAndShop(idVal:String, listener: NetCall.ResponseListener){
        // Uses the same class as getSeckillGoodsDetails.
        BasePost("${ConstanceParent.BASE_URL}/client/secKillGoods/getGoodsAndShop")
            .param("idVal",idVal)
            .bean(SecKillHomeGoodsBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun checkSecKill(idVal:String,count:String,listener: NetCall.ResponseListener){
        // count is sent as text, and SecKillCheckData is passed to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/secKillGoods/checkSecKill")
            .param("idVal",idVal)
            .param("count",count)
            .bean(SecKillCheckData::class.java)
            .tag(listener)
            .post(listener)
    }

    fun submitOrder(secKillId:String,addressId:String,num:String,remark:String,amount:String,
                    orderArea:String
    ,orderAreaCode:String,cityCode:String,listener: NetCall.ResponseListener){
        // Every value is sent as given text, and orderSource is fixed at "1".
        BasePost("${ConstanceParent.BASE_URL}/client/seckill/submitOrder")
            .param("secKillId",secKillId)
            .param("addressId",addressId)
            .param("num",num)
            .param("remark",remark)
            .param("amount",amount)
            .param("orderArea",orderArea)
            .param("orderAreaCode",orderAreaCode)
            .param("cityCode",cityCode)
            .param("orderSource","1")
            .tag(listener)
            .post(listener)
    }

    fun getGroupBuyDetail(code:String, listener: NetCall.ResponseListener){
        // Sends the code and passes GroupDetaislBean to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/groupBuy/getDetail")
            .param("code",code)
            .bean(GroupDetaislBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun GroupBuysubmitOrder(addressId: String,code:String,num:String,amount:String,remark:String,
                            orderArea:String,orderAreaCode:String,cityCode:String,memberId:String,
                            listener: NetCall.ResponseListener){
        // Sends the same location and amount keys as the seckill submitOrder, plus code and
        // memberId.
        BasePost("${ConstanceParent.BASE_URL}/client/GroupBuy/submitOrder")
            .param("code",code)
            .param("addressId",addressId)
            .param("num",num)
            .param("remark",remark)
            .param("amount",amount)
            .param("orderArea",orderArea)
            .param("orderAreaCode",orderAreaCode)
            .param("cityCode",cityCode)
            .param("orderSource","1")
            .param("memberId",memberId)
            .tag(listener)
            .post(listener)
    }

    fun getOrderInfoAessableInfo(orderCode:String, listener: NetCall.ResponseListener){
        // Same path, key, bean and get call as getMemberId.
        BasePost("${ConstanceParent.BASE_URL}/client/groupBuy/getMemberByOrder")
            .param("order",orderCode)
            .bean(OrderMemberInfo::class.java)
            .tag(listener)
            .get(listener)
    }

    fun secKillSetGet(listener: NetCall.ResponseListener){
        // Sends no parameters.
        BasePost("${ConstanceParent.BASE_URL}/client/secKillSet/get")
            .bean(SeckillSherBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getNewAeembleKuCunInfo(code:String, listener: NetCall.ResponseListener){
        // Sent with get, with StockLimitNumBean passed to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/groupBuy/getStockAndLimit")
            .param("code",code)
            .bean(StockLimitNumBean::class.java)
            .tag(listener)
            .get(listener)
    }

    fun addInviteShareCount(parentMemberId:String, listener: NetCall.ResponseListener){
        // Sent with get, sending only parentMemberId.
        BasePost("${ConstanceParent.BASE_URL}/client/GroupBuy/addShare")
            .param("parentMemberId",parentMemberId)
            .tag(listener)
            .get(listener)
    }

    fun getReturnCoupon(createOrderCode:String, listener: NetCall.ResponseListener){
        // Sent with get, sending only createOrderCode.
        BasePost("${ConstanceParent.BASE_URL}/userCoupon/app/countByUidAndCid")
            .param("createOrderCode",createOrderCode)
            .tag(listener)
            .get(listener)
    }

    fun getNewCommitOrderTopInfo(shopId: String, shopType: String, activityCode: String,tag: Any, listener: NetCall.ResponseListener){
        // shopType always goes out, under the key type.
        val post = BasePost("${ConstanceParent.BASE_URL}/client/merge/orderSubmitMerge")
            .param("type", shopType)
        // shopType "3" adds activityCode and "0" adds shopId, while any other value adds neither.
        // For example, "3" sends type=3 and activityCode but no shopId.
        if (shopType == "3"){
            post.param("activityCode",activityCode)
        }else if (shopType == "0"){
            post.param("shopId",shopId)
        }

        post.bean(ShopAndAddressData::class.java)
            .tag(tag)
            .post(listener)
    }


    fun getNewCommitOrderSubmitInfo(shopId: String,shopType:String,shoppingCartId:String,tag: Any, listener: NetCall.ResponseListener){
        // Sends the shop, shop type and cart id, and passes NewComOrderShowData to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/merge/getOrderSubmitInfo")
            .param("shopId",shopId)
            .param("shopType",shopType)
            .param("shoppingCartId",shoppingCartId)
            .bean(NewComOrderShowData::class.java)
            .tag(tag)
            .post(listener)
    }

    fun getActivityMerge(shopId: String,shopType: String,orderPrice:String,orderSharePrice:String,couponId:String,tag: Any, listener: NetCall.ResponseListener){
        // The prices and couponId go out as given text.
        BasePost("${ConstanceParent.BASE_URL}/client/merge/activityMerge")
            .param("shopId",shopId)
            .param("shopType",shopType)
            .param("orderPrice",orderPrice)
            .param("couponId",couponId)
            .param("orderSharePrice",orderSharePrice)
            .bean(NewOrderActivityData::class.java)
            .tag(tag)
            .post(listener)
    }

    fun getPlatGoodsInfo(goodsId: String,activityCode:String,resourceCode:String, listener: NetCall.ResponseListener){
        // Passes PlatGoodsInfoData to bean.
        BasePost("${ConstanceParent.BASE_URL}/client/speperform/getGoodsDetail")
            .param("goodsId",goodsId)
            .param("activityCode",activityCode)
            .param("resourceCode",resourceCode)
            .bean(PlatGoodsInfoData::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getHomeRecommendGoods(adCode: String,pageIndex:Int,tag: Any, listener: NetCall.ResponseListener){
        // Passes HomeRecomGoods to beanList.
        BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/cityRecommendGoods")
            .param("adCode",adCode)
            .param("pageIndex",pageIndex)
            .beanList(HomeRecomGoods::class.java)
            .tag(tag)
            .post(listener)
    }

    fun getPlatOrderSubmitInfo(activityCode:String,
                               resourceCode:String,
                               goodsId:String,
                               goodsNum:String,tag: Any, listener: NetCall.ResponseListener){
        // goodsNum goes out under the key num.
        BasePost("${ConstanceParent.BASE_URL}/client/merge/getOrderSubmitInfoForSpe")
            .param("goodsId",goodsId)
            .param("activityCode",activityCode)
            .param("resourceCode",resourceCode)
            .param("num",goodsNum)
            .bean(NewComOrderShowData::class.java)
            .tag(tag)
            .post(listener)
    }

    fun getPlatActivityMerge(orderSharePrice:String,couponId:String,tag: Any,listener: NetCall.ResponseListener){
        // Sends only couponId and orderSharePrice.
        BasePost("${ConstanceParent.BASE_URL}/client/merge/activityMergeForSpe")
            .param("couponId",couponId)
            .param("orderSharePrice",orderSharePrice)
            .bean(NewOrderActivityData::class.java)
            .tag(tag)
            .post(listener)
    }

    /**
     * Submits an activity order in a single pass, without the helper methods that commitOrderinfo
     * uses. receAddressId is required despite its nullable type, because !! throws on null before
     * anything is sent. The coupon and red packet ids are optional, as in commitOrderinfo, and
     * remark is added only when it is non-empty.
     */
    fun commitPlatOrderinfo(
        activityCode: String,
        resourceCode: String,
        goodsNum: String,
        goodsId: String,
        amapLocat: LocationData,
        userCouponId: String?,
        userRedPacketId: String?,
        remark: String,
        receAddressId:String?,
        orderAmount:String,
        tag: Any,
        listener: NetCall.ResponseListener
    ) {
        var request = BasePost("${ConstanceParent.BASE_URL}/order/client/submitMeetingOrder").tag(tag);

        // orderArea is taken from amapLocat.city, as in commitOrderinfo.
        request.param("orderArea", amapLocat.city)

        request.param("orderSource", 1)
            .param("orderAreaCode", amapLocat.adCode)
            .param("cityCode", amapLocat.cityCode)
            .param("activityCode", activityCode)
            .param("resourceCode", resourceCode)
            .param("goodsId", goodsId)
            .param("goodsNum", goodsNum)
           .param("receAddressId",receAddressId!!)
           .param("amount",orderAmount)

        if (!AppUntil.isStrNull(userCouponId)) {
            request.param("userCouponId", userCouponId!!);
        }

        if (!AppUntil.isStrNull(userRedPacketId)) {
            request.param("userRedPacketId", userRedPacketId!!)
        }
        if (!TextUtils.isEmpty(remark)){
            request.param("remark",remark)
        }
        request.post(listener)
    }

    /**
     * shopType is turned into text before sending.
     */
    fun getGoodsComment(shopId: String,shopType: Int,goodsId: String,listener: NetCall.ResponseListener){
        BasePost("${ConstanceParent.BASE_URL}/client/evaluate/getGoodGoodsEvaluate")
            .param("shopId",shopId)
            .param("shopType", shopType.toString())
            .param("goodsId",goodsId)
            .bean(GoodsDetailComment::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getMeEvaluateLs(pageIndex:Int,pageSize:Int,listener: NetCall.ResponseListener){
        // Passes GoodsComment to beanList.
        BasePost("${ConstanceParent.BASE_URL}/client/evaluate/myEvaluate")
            .param("pageIndex",pageIndex)
            .param("pageSize",pageSize)
            .beanList(GoodsComment::class.java)
            .tag(listener).post(listener)
    }

    fun getWineTasterInfo(idVal:String, listener: NetCall.ResponseListener){
        // idVal goes out under the key id.
        BasePost("${ConstanceParent.BASE_URL}/client/winetaster/get")
            .param("id",idVal)
            .bean(WineTasterActivityBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun bmWineTasterForWeb(activityCode:String,userName:String,phone:String, listener: NetCall.ResponseListener){
        // Sends the activity code, name and phone.
        BasePost("${ConstanceParent.BASE_URL}/client/winetaster/apply")
            .param("activityCode",activityCode)
            .param("userName",userName)
            .param("phone",phone)
            .tag(listener)
            .post(listener)
    }

    fun getWineTasterRecommdActivity( listener: NetCall.ResponseListener){
        // Sends no parameters and passes WineTasterActivityBean to list.
        BasePost("${ConstanceParent.BASE_URL}/client/winetaster/recommendList")
            .list(WineTasterActivityBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getWineTasterActivities( pageIndex: Int,pageSize:Int, listener: NetCall.ResponseListener){
        // Here beanList comes before the paging parameters in the chain.
        BasePost("${ConstanceParent.BASE_URL}/client/winetaster/list")
            .beanList(WineTasterActivityBean::class.java)
            .param("pageIndex",pageIndex)
            .param("pageSize",pageSize)
            .tag(listener)
            .post(listener)
    }

    fun homeShoplist(pageCode: Int,unitCode:Int,longitude:Double,latitude:Double, listener: NetCall.ResponseListener){
        // Passes ShopListBean to list.
        BasePost("${ConstanceParent.BASE_URL}/pageunit/client/shopList")
            .param("pageCode",pageCode)
            .param("unitCode",unitCode)
            .param("longitude",longitude)
            .param("latitude",latitude)
            .list(ShopListBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getGoodsPageList(pageCode: Int,pageIndex:Int, pageSize: Int, listener: NetCall.ResponseListener){
        // Sends no menuCode. Kotlin tells this overload apart from the next one by its parameter
        // count.
        BasePost("${ConstanceParent.BASE_URL}/pageunit/pageGoods/client/getList")
            .param("pageCode",pageCode)
            .param("pageIndex",pageIndex)
            .param("pageSize",pageSize)
            .bean(GoodsGetListBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getGoodsPageList(pageCode: Int,pageIndex:Int, pageSize: Int,menuCode:Int, listener: NetCall.ResponseListener){
        // Adds menuCode to the keys the shorter overload sends.
        BasePost("${ConstanceParent.BASE_URL}/pageunit/pageGoods/client/getList")
            .param("menuCode",menuCode)
            .param("pageCode",pageCode)
            .param("pageIndex",pageIndex)
            .param("pageSize",pageSize)
            .bean(GoodsGetListBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun homeGetList(areaCode:String,groupCode:Int, listener: NetCall.ResponseListener){
        // Passes HomeGetListBean to list.
        BasePost("${ConstanceParent.BASE_URL}/pageunit/adinfo/client/getList")
            .param("areaCode",areaCode)
            .param("groupCode",groupCode)
            .list(HomeGetListBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun homepages(areaCode: String, listener: NetCall.ResponseListener){
        // Passes HomeListBean to list.
        BasePost("${ConstanceParent.BASE_URL}/pageunit/client/homepages")
            .param("areaCode",areaCode)
            .list(HomeListBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getActivePageInfo(pageCode: String, areaCode: String, listener: NetCall.ResponseListener){
        // Passes ActivePageInfoBean to bean.
        BasePost("${ConstanceParent.BASE_URL}/pageunit/client/pageinfo")
            .param("pageCode",pageCode)
            .param("areaCode",areaCode)
            .bean(ActivePageInfoBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getCouponListNew(shopId: String,areaCode: String,listener: NetCall.ResponseListener){
        // Same path and parameters as the three-argument getCouponList, with CouponListBean also
        // passed to list.
        BasePost("${ConstanceParent.BASE_URL}/coupon/app/list")
            .param("shopId",shopId)
            .param("areaCode",areaCode)
            .list(CouponListBean::class.java)
            .tag(listener)
            .post(listener)
    }

    fun getManager(listener: NetCall.ResponseListener){
        // projectCode is fixed at 2, and the request is sent with get.
        BasePost("${ConstanceParent.BASE_URL}//seller/securityCode/getManager")
            .param("projectCode",2)
            .bean(GetManagerBean::class.java)
            .tag(listener)
            .get(listener)
    }

    fun bindingCode(securityCode: String,shopId: String, shopName: String, goodsId: String,barCode:String,goodsName:String,shopAddress:String,
                    listener: NetCall.ResponseListener){
        // Sends projectCode 2 along with the shop and goods fields.
        BasePost("${ConstanceParent.BASE_URL}//seller/securityCode/binding")
            .param("projectCode",2)
            .param("securityCode",securityCode)
            .param("shopId",shopId)
            .param("shopName",shopName)
            .param("goodsId",goodsId)
            .param("barCode",barCode)
            .param("goodsName",goodsName)
            .param("shopAddress",shopAddress)
            .tag(listener)
            .post(listener)
    }

    fun queryCode(securityCode: String,listener: NetCall.ResponseListener){
        // Sends only securityCode with get, and no projectCode.
        BasePost("${ConstanceParent.BASE_URL}//seller/securityCode/query")
            .param("securityCode",securityCode)
            .bean(QueryCodeBean::class.java)
            .tag(listener)
            .get(listener)
    }

    fun searchBarCode(shopId: String,barcode: String,listener: NetCall.ResponseListener){
        // Sends the shop id and barcode.
        BasePost("${ConstanceParent.BASE_URL}/goods/sellerGoods/client/serachByShopIdAndBarcode")
            .param("shopId",shopId)
            .param("barcode",barcode)
            .bean(SearchBarcodeBean::class.java)
            .tag(listener)
            .post(listener)

    }
    /**
     * Holds the single shared instance, and nothing else is stored.
     */
    companion object {
        private var instance: ApiRepository? = null

        @Synchronized
        public fun getInstance(): ApiRepository {
            if (instance == null) {
                synchronized(ApiRepository::class.java) {
                    if (instance == null) {
                        instance = ApiRepository()
                    }
                }
            }
            // instance is non-null here, because it was either already set or set just above, so
            // the !! does not throw.
            return instance!!;
        }

    }


}

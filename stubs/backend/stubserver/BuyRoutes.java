// Stand-in for the app backend: the handlers for cart, checkout, payment, orders, refunds, reports and reviews.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Backend.Fail;
import stubserver.Backend.Reply;
import stubserver.Backend.Req;

/** The cart, checkout, payment, orders, refunds, reports and reviews paths, on the backend's state. */
final class BuyRoutes {
    private BuyRoutes() {
    }

    static void add(Backend b) {
        seedCarts(b);
        JSONArray orders = b.seed.getJSONArray("orders");
        for (Object o : orders == null ? new JSONArray() : orders) {
            JSONObject order = Backend.copy((JSONObject) o);
            // Every time the order carries is now: a new order waiting to be paid, a fresh report window.
            order.put("createTime", Backend.now());
            JSONObject st = order.getJSONObject("stateInfo");
            st.put("createTime", Backend.now());
            for (String k : new java.util.ArrayList<>(st.keySet())) {
                if (k.endsWith("Time")) {
                    st.put(k, Backend.now());
                }
            }
            b.orders.put(order.getString("orderCode"), order);
        }
        JSONArray reports = b.seed.getJSONArray("reports");
        for (Object o : reports == null ? new JSONArray() : reports) {
            b.reports.put(((JSONObject) o).getString("orderCode"), Backend.copy((JSONObject) o));
        }
        JSONArray evaluations = b.seed.getJSONArray("evaluations");
        for (Object o : evaluations == null ? new JSONArray() : evaluations) {
            JSONObject e = Backend.copy((JSONObject) o);
            JSONObject u = b.users.get((String) e.remove("phone"));
            if (u.getJSONArray("evaluations") == null) {
                u.put("evaluations", new JSONArray());
            }
            u.getJSONArray("evaluations").add(e);
        }
        if (b.seed.getJSONArray("reviews") == null) {
            b.seed.put("reviews", new JSONArray());
        }
        cartRoutes(b);
        checkoutRoutes(b);
        payRoutes(b);
        orderRoutes(b);
        evaluateRoutes(b);
    }

    // ---- reviews: the shopper's review of an order (user.evaluations, as EvaluateDetailBean reads
    // it, its goods' reviews in evaluateGoodsList) and each goods' review among the "reviews" that
    // the shop and goods pages list ----

    static void evaluateRoutes(Backend b) {
        // A done order's review: the shop's stars, text and pictures, and each goods' (evaluateGoodsJson).
        b.routes.put("/client/evaluate/addEvaluate", r -> {
            JSONObject u = r.user();
            JSONObject order = myOrder(b, r);
            if (state(order) != 600 || order.getIntValue("isComment") == 1) {
                throw new Fail(-1, "该订单不能评价", null);
            }
            if (r.d("grade") < 1) {
                throw new Fail(-1, "请为店铺打分", null);
            }
            JSONObject e = new JSONObject(true);
            e.put("idVal", b.newId());
            e.put("orderCode", order.getString("orderCode"));
            e.put("userCode", u.getLongValue("clientCode"));
            e.put("sellerCode", order.getLongValue("sellerCode"));
            e.put("shopId", order.getString("shopId"));
            e.put("shopName", order.getString("shopName"));
            e.put("shopType", order.getIntValue("shopType"));
            e.put("grade", r.d("grade"));
            e.put("content", r.p("content"));
            e.put("imgUrls", urls(r.p("imgUrls")));
            e.put("createDate", Backend.now());
            e.put("state", 0);
            JSONArray goods = new JSONArray();
            String json = r.p("evaluateGoodsJson");
            for (Object o : json.isEmpty() ? new JSONArray() : com.alibaba.fastjson.JSON.parseArray(json)) {
                JSONObject g = (JSONObject) o;
                JSONObject c = new JSONObject(true);
                c.put("idVal", b.newId());
                c.put("goodsId", g.getLongValue("goodsId"));
                c.put("goodsName", g.getString("goodsName"));
                c.put("goodsDefImg", g.getString("goodsDefImg"));
                c.put("grade", g.getDoubleValue("grade"));
                c.put("content", g.getString("content"));
                c.put("imgUrls", g.getJSONArray("imgUrls") == null ? new JSONArray() : g.getJSONArray("imgUrls"));
                for (String k : new String[]{"orderCode", "userCode", "sellerCode", "shopName", "shopType", "createDate"}) {
                    c.put(k, e.get(k));
                }
                c.put("userName", u.getString("userName"));
                c.put("userHead", u.getString("head"));
                goods.add(c);
                JSONObject review = Backend.copy(c);
                review.put("goodsId", g.getString("goodsId"));
                review.put("shopId", order.getString("shopId"));
                review.put("userPhone", u.getString("phone"));
                b.list("reviews").add(review);
            }
            e.put("evaluateGoodsList", goods);
            if (u.getJSONArray("evaluations") == null) {
                u.put("evaluations", new JSONArray());
            }
            u.getJSONArray("evaluations").add(e);
            order.put("isComment", 1);
            return new Reply(Backend.OK, "评价成功", null);
        });
        b.routes.put("/client/evaluate/getByOrder", r -> evaluation(r, "orderCode", r.p("orderCode")));
        b.routes.put("/client/evaluate/get", r -> evaluation(r, "idVal", r.p("id")));
        // My reviews, newest first, one row per order.
        b.routes.put("/client/evaluate/myEvaluate", r -> {
            java.util.List<JSONObject> mine = new java.util.ArrayList<>();
            JSONArray all = r.user().getJSONArray("evaluations");
            for (Object o : all == null ? new JSONArray() : all) {
                JSONObject view = Backend.copy((JSONObject) o);
                view.remove("evaluateGoodsList");
                mine.add(0, view);
            }
            return Backend.page(mine, r.i("pageIndex", 1), r.i("pageSize", 10));
        });
        // The review goes, with its goods' reviews; the order may be reviewed again (isComment 2).
        b.routes.put("/client/evaluate/deleteByCustom", r -> {
            JSONObject e = evaluation(r, "idVal", r.p("id"));
            r.user().getJSONArray("evaluations").remove(e);
            b.list("reviews").removeIf(v -> e.getString("orderCode").equals(v.getString("orderCode")));
            JSONObject order = b.orders.get(e.getString("orderCode"));
            if (order != null) {
                order.put("isComment", 2);
            }
            return new Reply(Backend.OK, "删除成功", null);
        });
    }

    static JSONObject evaluation(Req r, String key, String value) {
        JSONArray all = r.user().getJSONArray("evaluations");
        JSONObject e = all == null ? null : Backend.find(all, key, value);
        if (e == null) {
            throw new Fail(-1, "评价不存在", null);
        }
        return e;
    }

    /** A comma-separated list of picture URLs. */
    static JSONArray urls(String list) {
        JSONArray out = new JSONArray();
        for (String url : list.split(",")) {
            if (!url.trim().isEmpty()) {
                out.add(url.trim());
            }
        }
        return out;
    }

    // ---- cart: the user's carts, one per shop; a line is {idVal, goodsId, num, check} (check missing = ticked) ----

    /** seed-buy.json's "carts" ({phone, shopId, goods: [{goodsId, num}]}) join the users' carts. */
    static void seedCarts(Backend b) {
        JSONArray carts = b.seed.getJSONArray("carts");
        for (Object o : carts == null ? new JSONArray() : carts) {
            JSONObject cart = Backend.copy((JSONObject) o);
            JSONObject user = b.users.get((String) cart.remove("phone"));
            cart.put("idVal", b.newId());
            for (Object g : cart.getJSONArray("goods")) {
                ((JSONObject) g).put("idVal", b.newId());
            }
            user.getJSONArray("cart").add(cart);
        }
    }

    static void cartRoutes(Backend b) {
        // The cart dialog: goods that can be bought (validGoods) and sold-out ones (disableGoods), as OpenCardInfo.
        // A cart emptied of its last goods is gone: its detail is empty.
        b.routes.put("/order/client/shoppingcart/getShoppingCartDetail", r -> {
            JSONObject cart = Backend.find(r.user().getJSONArray("cart"), "idVal", r.p("shoppingCartId"));
            JSONObject out = new JSONObject(true);
            JSONArray valid = new JSONArray(), disabled = new JSONArray();
            for (Object o : cart == null ? new JSONArray() : cart.getJSONArray("goods")) {
                JSONObject line = (JSONObject) o;
                JSONObject item = lineView(b, cart, line);
                (item.getIntValue("goodState") == 1 ? valid : disabled).add(item);
            }
            out.put("shoppingCartId", r.p("shoppingCartId"));
            out.put("validGoods", valid);
            out.put("disableGoods", disabled);
            return out;
        });
        // The shop page's settle bar: goodsIds {goodsId: num}, totalNum of all goods, realNum/sumNum/sumPrice of the ticked ones.
        b.routes.put("/order/client/shoppingcart/getShoppingCartGoods", r -> {
            JSONObject cart = Backend.find(r.user().getJSONArray("cart"), "shopId", r.p("shopId"));
            if (cart == null) {
                throw new Fail(-1, "购物车是空的", null);
            }
            JSONObject ids = new JSONObject(true);
            int total = 0, ticked = 0;
            long price = 0;
            for (Object o : cart.getJSONArray("goods")) {
                JSONObject line = (JSONObject) o;
                JSONObject item = lineView(b, cart, line);
                ids.put(line.getString("goodsId"), line.getIntValue("num"));
                total += line.getIntValue("num");
                if (item.getBooleanValue("last") && item.getIntValue("goodState") == 1) {
                    ticked += line.getIntValue("num");
                    price += linePrice(item);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("shoppingCartId", cart.getString("idVal"));
            out.put("goodsIds", ids);
            out.put("totalNum", total);
            out.put("realNum", ticked);
            out.put("sumNum", ticked);
            out.put("sumPrice", price);
            return out;
        });
        // One more of a cart line, at most its stock (4006 tells it was not raised).
        b.routes.put("/order/client/shoppingcart/addShoppingCartGoodsNum", r -> {
            JSONObject[] found = line(r, r.p("shoppingCartGoodsId"));
            JSONObject line = found[1];
            if (line.getIntValue("num") >= b.goods(line.getString("goodsId")).getIntValue("stock")) {
                return new Reply(4006, "商品库存不足", b.cartCount(found[0]));
            }
            line.put("num", line.getIntValue("num") + 1);
            return b.cartCount(found[0]);
        });
        // One less; the line goes at 0, the cart with its last line.
        b.routes.put("/order/client/shoppingcart/minusShoppingCartGoodsNum", r -> {
            JSONObject[] found = line(r, r.p("shoppingCartGoodsId"));
            found[1].put("num", found[1].getIntValue("num") - 1);
            if (found[1].getIntValue("num") <= 0) {
                found[0].getJSONArray("goods").remove(found[1]);
            }
            dropIfEmpty(r, found[0]);
            return b.cartCount(found[0]);
        });
        // Ticks (type 1) or unticks (type 2) the lines whose ids are given, comma-separated.
        b.routes.put("/order/client/shoppingcart/updateShoppingCartGoodsCheck", r -> {
            for (String id : r.p("ids").split(",")) {
                if (!id.isEmpty()) {
                    line(r, id)[1].put("check", r.i("type", 1) == 1);
                }
            }
            return null;
        });
        b.routes.put("/order/client/shoppingcart/clearValidGoods", r -> clear(b, r, cart(r, r.p("shoppingCartId")), true));
        b.routes.put("/order/client/shoppingcart/clearDisableGoods", r -> clear(b, r, cart(r, r.p("shoppingCartId")), false));
        // The brand cart dialog hands its cart's id under this name: its sold-out goods go.
        b.routes.put("/order/client/shoppingcart/deleteDisableGoods", r -> clear(b, r, cart(r, r.p("shoppingCartGoodsId")), false));
        // After an order is submitted: the shop's lines of those goods leave the cart.
        b.routes.put("/order/client/shoppingcart/deleteShoppingCartGoods", r -> {
            JSONObject cart = Backend.find(r.user().getJSONArray("cart"), "shopId", r.p("shopId"));
            if (cart != null) {
                for (String id : r.p("goodsIds").split(",")) {
                    cart.getJSONArray("goods").remove(Backend.find(cart.getJSONArray("goods"), "goodsId", id));
                }
                dropIfEmpty(r, cart);
            }
            return null;
        });
    }

    // ---- checkout: the ticked goods of a shop's cart, its full reduction, the best coupon and red packet ----
    //
    // A user's coupons are coupon idVals in user.coupons (as /coupon/app/list reads them); one used on
    // an order has its use time in user.couponUsed until the order is cancelled (seed-*.json's
    // "userCoupons" and "userRedPackets" are the seed user's, added by MineRoutes). A red packet in
    // user.redPackets is used once it has a useTime, expired after its validDate (or receiveTime plus
    // normal.validDays). seed-buy.json's "buyShops" gives each shop's delivery settings and
    // "fullReductions" its 满减 activity.

    static void checkoutRoutes(Backend b) {
        // The shop block and the default address (stateCode 1: no address on file).
        b.routes.put("/client/merge/orderSubmitMerge", r -> {
            JSONObject u = r.user();
            JSONObject shop = BrowseRoutes.shop(b, r.p("shopId"));
            JSONObject send = send(b, shop.getString("shopId"));
            JSONObject info = new JSONObject(true);
            for (String k : new String[]{"shopName", "address", "longitude", "latitude"}) {
                info.put(k, shop.get(k));
            }
            info.put("minMoneytoSend", send.getIntValue("minMoneytoSend"));
            info.put("maxDistanceToSend", send.getIntValue("maxDistanceToSend"));
            JSONArray phones = new JSONArray();
            phones.add(shop.getString("phone"));
            info.put("phones", phones);
            info.put("useCoupon", true);
            JSONArray days = new JSONArray();
            long today = System.currentTimeMillis();
            for (int d = 0; d < 2; d++) {
                java.util.Date day = new java.util.Date(today + d * 86_400_000L);
                JSONObject item = new JSONObject(true);
                item.put("leftTime", d == 0 ? "今天" : "明天");
                item.put("weekDay", new java.text.SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(day));
                item.put("businessDay", new java.text.SimpleDateFormat("yyyy-MM-dd").format(day));
                JSONArray slots = com.alibaba.fastjson.JSON.parseArray(send.getString("hours"));
                // Today offers only the slots that have not ended; a day with none is left out.
                if (d == 0) {
                    String now = new java.text.SimpleDateFormat("HH:mm").format(day);
                    slots.removeIf(slot -> ((JSONArray) slot).getString(1).compareTo(now) <= 0);
                }
                item.put("businessTime", slots);
                if (!slots.isEmpty()) {
                    days.add(item);
                }
            }
            info.put("businessLists", days);
            JSONObject out = new JSONObject(true);
            out.put("shopInfo", info);
            JSONObject address = null;
            JSONArray addresses = u.getJSONArray("addresses");
            for (Object o : addresses == null ? new JSONArray() : addresses) {
                if (address == null || ((JSONObject) o).getIntValue("isDefault") == 1) {
                    address = (JSONObject) o;
                }
            }
            out.put("address", address);
            out.put("stateCode", address == null ? 1 : 2);
            return out;
        });
        // The cart's ticked goods to buy, priced, with the best coupon and red packet already chosen.
        b.routes.put("/client/merge/getOrderSubmitInfo", r -> {
            JSONObject u = r.user();
            JSONObject cart = cart(r, r.p("shoppingCartId"));
            JSONArray goods = new JSONArray();
            for (Object o : cart.getJSONArray("goods")) {
                JSONObject item = lineView(b, cart, (JSONObject) o);
                if (item.getBooleanValue("last") && item.getIntValue("goodState") == 1) {
                    goods.add(orderGoods(item));
                }
            }
            JSONObject out = prices(b, u, cart.getString("shopId"), goods, null);
            out.put("goodsVoList", goods);
            return out;
        });
        // The discounts again, with the coupon the shopper picked ("" for none) and the best red packet.
        b.routes.put("/client/merge/activityMerge", r -> {
            JSONObject u = r.user();
            JSONObject out = discounts(b, u, r.p("shopId"), (long) r.d("orderPrice"), (long) r.d("orderSharePrice"), r.p("couponId"));
            out.remove("sharePrice");
            return out;
        });
        // The best usable red packet for this price (null when none).
        b.routes.put("/client/redpacket/getBestUserRedPacket", r -> {
            JSONObject p = bestPacket(r.user(), (long) r.d("orderPrice"));
            if (p == null) {
                return null;
            }
            JSONObject out = new JSONObject(true);
            out.put("idVal", p.getString("idVal"));
            out.put("money", p.getJSONObject("normal").getLongValue("money"));
            return out;
        });
        // The red packets the shopper could use on this order (validList) and those they can't (disValidList).
        b.routes.put("/client/redpacket/getUserRedPacketForOrder", r -> {
            JSONArray valid = new JSONArray(), other = new JSONArray();
            for (Object o : r.user().getJSONArray("redPackets")) {
                JSONObject p = (JSONObject) o;
                if (p.getString("useTime") != null || validDate(p).compareTo(Backend.now()) < 0) {
                    continue;
                }
                (p.getJSONObject("normal").getLongValue("limit") <= (long) r.d("orderPrice") ? valid : other).add(packetView(p));
            }
            JSONObject out = new JSONObject(true);
            out.put("validList", valid);
            out.put("disValidList", other);
            return out;
        });
        // The shopper's coupons for an order (content: shopId, areaCode, payAllPrice), usable or not.
        b.routes.put("/userCoupon/app/payCanUseList", r -> {
            JSONObject content = com.alibaba.fastjson.JSON.parseObject(r.p("content"));
            return couponLists(b, r.user(), usableCoupons(b, r.user(), content.getString("shopId"), content.getLongValue("payAllPrice")));
        });
        b.routes.put("/userCoupon/app/facePayCanUseList", r -> couponLists(b, r.user(), usableCoupons(b, r.user(), r.p("shopId"), (long) r.d("payPrice"))));
        b.routes.put("/order/client/submitOrder", r -> submit(b, r));
        // The shop's full reductions as the counter-pay screen reads them (ManJianActData); none: an empty list.
        b.routes.put("/activity/client/getManJianActivity", r -> {
            JSONObject out = new JSONObject(true);
            JSONArray list = new JSONArray();
            for (JSONObject f : b.list("fullReductions")) {
                if (f.getString("shopId").equals(r.p("shopId"))) {
                    out.put("idVal", f.getString("activityCode"));
                    out.put("manJianId", f.getString("activityCode"));
                    out.put("activityName", f.getString("activityName"));
                    JSONObject item = new JSONObject(true);
                    item.put("limitAmount", f.getLongValue("full"));
                    item.put("couponAmount", f.getLongValue("minus"));
                    list.add(item);
                }
            }
            out.put("list", list);
            return out;
        });
    }

    /**
     * An O2O order (orderType 1 with goods, 2 without): the goods from goodsListJson at today's
     * prices (2000 when the app's prices are stale, 3001 with the ids when goods are gone), the
     * coupon and red packet (2001 / 2003 when they can't be used here) taken, delivery to an
     * address or pickup by phone. The order is unpaid (100).
     */
    static Object submit(Backend b, Req r) {
        JSONObject u = r.user();
        JSONObject shop = BrowseRoutes.shop(b, r.p("shopId"));
        int type = r.i("orderType", 1);
        JSONArray lines = new JSONArray();
        long sum = 0, share = 0;
        if (type == 1) {
            JSONArray gone = new JSONArray();
            boolean stale = false;
            for (Object o : com.alibaba.fastjson.JSON.parseArray(r.p("goodsListJson"))) {
                JSONObject w = (JSONObject) o;
                JSONObject g = Backend.find(b.list("goods"), "goodsId", w.getString("goodsId"));
                int orNum = w.getIntValue("goodsOriginalNum"), acNum = w.getIntValue("goodsActivityNum");
                if (g == null || !g.getString("shopId").equals(shop.getString("shopId")) || g.getIntValue("stock") < orNum + acNum) {
                    gone.add(w.getString("goodsId"));
                    continue;
                }
                JSONObject special = g.getJSONObject("specialInfo");
                stale |= orNum > 0 && w.getLongValue("goodsOriginalPrice") != g.getLongValue("sellerPrice");
                stale |= acNum > 0 && (special == null || w.getLongValue("goodsActivityPrice") != special.getLongValue("specialPrice"));
                JSONObject line = new JSONObject(true);
                line.put("goodsId", g.getString("goodsId"));
                line.put("goodsName", g.getString("goodsName"));
                line.put("goodsImg", g.getString("goodsDefImg"));
                line.put("originalPrice", g.getLongValue("sellerPrice"));
                line.put("activityType", acNum > 0 ? g.getIntValue("activityType") : 0);
                line.put("activityCode", acNum > 0 ? special.getString("activityCode") : "0");
                line.put("activityPrice", acNum > 0 ? special.getLongValue("specialPrice") : 0);
                line.put("activityNums", acNum);
                line.put("originalNums", orNum);
                line.put("goodsNums", orNum + acNum);
                line.put("goodsTotalNums", orNum + acNum);
                line.put("modifyPrice", 0);
                line.put("discountAmount", 0);
                line.put("smallSumAmount", orNum * g.getLongValue("sellerPrice") + acNum * line.getLongValue("activityPrice"));
                sum += line.getLongValue("smallSumAmount");
                share += orNum * g.getLongValue("sellerPrice");
                lines.add(line);
            }
            if (!gone.isEmpty()) {
                throw new Fail(3001, "商品已失效", String.join(",", gone.toJavaList(String.class)));
            }
            if (stale || lines.isEmpty()) {
                throw new Fail(2000, "商品价格已变动", null);
            }
        } else {
            sum = (long) r.d("orderAmount");
            share = sum;
            if (sum <= 0) {
                throw new Fail(-1, "请输入金额", null);
            }
        }
        JSONObject d = type == 2 ? faceDiscounts(b, u, shop.getString("shopId"), sum, r.p("userCouponId"))
                : discounts(b, u, shop.getString("shopId"), sum, share, r.p("userCouponId"));
        if (type == 2 && d.getLongValue("minusAmount") != (long) r.d("minusAmount")) {
            throw new Fail(2002, "满减优惠已变动", null);
        }
        if (!r.p("userCouponId").isEmpty() && !r.p("userCouponId").equals(d.getString("couponId"))) {
            throw new Fail(2001, "优惠券不可用", null);
        }
        JSONObject packet = r.p("userRedPacketId").isEmpty() ? null : Backend.find(u.getJSONArray("redPackets"), "idVal", r.p("userRedPacketId"));
        long left = sum - d.getLongValue("minusAmount") - d.getLongValue("couponMoney");
        if (packet != null && (packet.getString("useTime") != null || packet.getJSONObject("normal").getLongValue("limit") > left)) {
            throw new Fail(2003, "红包不可用", null);
        } else if (!r.p("userRedPacketId").isEmpty() && packet == null) {
            throw new Fail(2003, "红包不可用", null);
        }
        long packetMoney = packet == null ? 0 : money(packet);
        JSONObject order = order(b, u, shop, type, lines, sum, Math.max(0, left - packetMoney));
        if (d.getLongValue("minusAmount") > 0) {
            JSONObject f = Backend.find(b.list("fullReductions"), "shopId", shop.getString("shopId"));
            JSONObject fee = new JSONObject(true);
            fee.put("activityCode", f.getString("activityCode"));
            fee.put("activityName", f.getString("activityName"));
            fee.put("activityFullAmount", d.getLongValue("fullAmount"));
            fee.put("activityMinusAmount", d.getLongValue("minusAmount"));
            order.put("feeActivity", fee);
        }
        if (!d.getString("couponId").isEmpty() && !r.p("userCouponId").isEmpty()) {
            spendCoupon(u, order, Backend.find(b.list("coupons"), "idVal", d.getString("couponId")));
        }
        if (packet != null) {
            spendPacket(order, packet);
        }
        order.put("dispatchType", r.i("dispatchType", 0));
        order.put("leaveWord", r.p("leaveWord"));
        order.put("clientTakeGoodsTime1", r.params.get("takeGoodsTime1"));
        order.put("clientTakeGoodsTime2", r.params.get("takeGoodsTime2"));
        order.put("orderArea", r.p("orderArea"));
        order.put("orderAreaCode", r.p("orderAreaCode"));
        if (r.i("dispatchType", 0) == 1) {
            order.put("contactPhone", r.p("contactPhone"));
            order.put("selfTakeCode", String.format("%06d", b.random.nextInt(1000000)));
        } else if (r.i("dispatchType", 0) == 2) {
            JSONArray addresses = u.getJSONArray("addresses");
            JSONObject a = addresses == null ? null : Backend.find(addresses, "idVal", r.p("receAddressId"));
            if (a == null) {
                throw new Fail(-1, "收货地址不存在", null);
            }
            order.put("contactMain", a.getString("fullName"));
            order.put("contactPhone", a.getString("phone"));
            order.put("contactAddress", a.getString("address") + a.getString("roomNum"));
            order.put("dispatchAddress", a.getString("address") + a.getString("roomNum"));
            order.put("dispatchCoordinates", new double[]{a.getDoubleValue("latitude"), a.getDoubleValue("longitude")});
        }
        JSONObject out = new JSONObject(true);
        out.put("orderCode", order.getString("orderCode"));
        out.put("orderAmount", order.getLongValue("realPayAmount"));
        return out;
    }

    /**
     * A new unpaid order of the user at the shop, put in b.orders. See orderRoutes for the shape;
     * other areas' checkouts may build theirs here and add their own fields.
     */
    static JSONObject order(Backend b, JSONObject u, JSONObject shop, int orderType, JSONArray goods, long total, long realPay) {
        String code = "D" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + b.newId();
        JSONObject order = new JSONObject(true);
        order.put("orderCode", code);
        order.put("clientCode", u.getString("clientCode"));
        order.put("orderType", orderType);
        order.put("orderSource", 1);
        JSONObject state = new JSONObject(true);
        state.put("orderCode", code);
        state.put("mainState", 100);
        state.put("createTime", Backend.now());
        order.put("stateInfo", state);
        order.put("createTime", Backend.now());
        order.put("shopId", shop.getString("shopId"));
        order.put("shopName", shop.getString("shopName"));
        order.put("shopHeadImg", shop.getString("head"));
        order.put("shopType", shop.getIntValue("shopType"));
        order.put("sellerCode", shop.getIntValue("sellerCode"));
        order.put("sellerPhone", shop.getString("phone"));
        JSONArray phones = new JSONArray();
        phones.add(shop.getString("phone"));
        order.put("sellerServerPhone", phones);
        order.put("clientName", u.getString("userName"));
        order.put("clientPhone", u.getString("phone"));
        order.put("goodsList", goods);
        order.put("totalAmount", total);
        order.put("noExcludeGoodsAmount", total);
        order.put("excludeGoodsAmount", realPay);
        order.put("freightAmount", 0);
        order.put("realPayAmount", realPay);
        order.put("discountAmount", 0);
        order.put("payType", 0);
        order.put("isComment", 0);
        order.put("isReport", 0);
        JSONObject send = Backend.find(b.list("buyShops"), "shopId", shop.getString("shopId"));
        order.put("giveCoupons", send == null ? 0 : send.getIntValue("returnCoupons"));
        b.orders.put(code, order);
        return order;
    }

    // ---- paying: the billing stand-in answers unpaid; only a test's StubServer.markPaid pays an order ----

    static void payRoutes(Backend b) {
        // Read as {data: [...]} by PayorderFragment's own request.
        b.routes.put("/order/client/payTypeList", r -> {
            JSONArray types = new JSONArray();
            types.add("wechatpay_v2");
            types.add("alipay");
            return types;
        });
        // A prepay for WeChat (payScene 101: the fields PayUnitl.startWXPay reads) or Alipay (201:
        // payString); the order stays unpaid until the billing side says otherwise.
        b.routes.put("/order/client/orderPay", r -> {
            JSONObject order = myOrder(b, r);
            if (state(order) != 100) {
                throw new Fail(-1, "订单状态已变更，无需支付", null);
            }
            String prepay = "wx" + b.newId() + Long.toHexString(System.nanoTime());
            order.put("prepayId", prepay);
            order.put("payScene", r.i("payScene", 0));
            JSONObject out = new JSONObject(true);
            if (r.i("payScene", 0) == 201) {
                out.put("payString", "app_id=stub&biz_content=" + order.getString("orderCode") + "&total_amount=" + order.getLongValue("realPayAmount"));
                return out;
            }
            out.put("appid", "wxstubappid");
            out.put("partnerid", "1900000001");
            out.put("prepayid", prepay);
            out.put("package", "Sign=WXPay");
            out.put("noncestr", Long.toHexString(b.random.nextLong()));
            out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.put("sign", Integer.toHexString((prepay + order.getString("orderCode")).hashCode()).toUpperCase());
            return out;
        });
        // The shopper left the payment: the pending prepay is dropped, the order stays as it is.
        b.routes.put("/order/client/orderPayCancel", r -> {
            myOrder(b, r).remove("prepayId");
            return null;
        });
        // The coupons a paid order gives back (buyShops' returnCoupons); none until it is paid.
        b.routes.put("/userCoupon/app/countByUidAndCid", r -> {
            JSONObject order = b.orders.get(r.p("createOrderCode"));
            if (order == null || !order.getString("clientCode").equals(r.user().getString("clientCode"))) {
                throw new Fail(-1, "订单不存在", null);
            }
            return state(order) == 100 || state(order) == 200 ? 0 : order.getIntValue("giveCoupons");
        });
    }

    // ---- orders ----
    //
    // b.orders holds every order by orderCode, whichever checkout made it (this file's, or a
    // campaign's). Each is an OrderItemBean as the order list, detail and pay screens read it:
    //   orderCode, clientCode (the owner; the stand-in's own field), orderType (1 O2O goods, 2 O2O
    //   no goods, 10 brand, 11 bargain, 12 seckill, 13 group, 14 venue), orderSource,
    //   stateInfo {orderCode, mainState, createTime, payTime, ...}, createTime "yyyy-MM-dd HH:mm:ss",
    //   shopId, shopName, shopHeadImg, shopType (0..4 = O2O shop), sellerCode (a number),
    //   sellerPhone, sellerServerPhone [..], goodsList [{goodsId, goodsName, goodsImg,
    //   originalPrice, activityType, activityCode, activityPrice, activityNums, originalNums,
    //   goodsNums, goodsTotalNums, modifyPrice, discountAmount, smallSumAmount}], totalAmount,
    //   realPayAmount (fen; what the pay screen charges), isComment (0 not reviewed, 1 reviewed),
    //   isReport, giveCoupons, dispatchType (1 pickup, 2 delivery), clientTakeGoodsTime1/2,
    //   contactMain, contactPhone, contactAddress, dispatchAddress, selfTakeCode, feeActivity,
    //   feeCoupon, feeRedpacket, courierCompany, courierBillNos, refundReason, refundLiyou.
    // mainState: 100 unpaid, 200 closed, 300 payment confirming, 400 paid (waiting for the shop),
    // 480 group waiting for members, 499 waiting to ship, 500 shipped / to collect, 600 done,
    // 699/700 refund asked, 410-440 and 720-750 refund handling (440/750 refunded, 430/740 refused).
    // Orders a test needs in other states come from seed-buy.json's "orders".

    static void orderRoutes(Backend b) {
        // The shopper's orders, newest first; state picks a tab (0 all, 100 to pay, 400500 to
        // finish, 600 done, 700750 refunds).
        b.routes.put("/order/client/myOrderList", r -> {
            String code = r.user().getString("clientCode");
            java.util.List<JSONObject> mine = new java.util.ArrayList<>();
            for (JSONObject o : b.orders.values()) {
                if (code.equals(o.getString("clientCode")) && inTab(state(o), r.i("state", 0))) {
                    mine.add(0, o);
                }
            }
            return Backend.page(mine, r.i("pageIndex", 1), r.i("pageSize", 10));
        });
        // The order with the lines the detail lists under its number (OrderInfoDatas.additionInfo).
        b.routes.put("/order/client/getOrderInfo", r -> {
            JSONObject order = myOrder(b, r);
            JSONObject st = order.getJSONObject("stateInfo");
            JSONArray more = new JSONArray();
            more.add("下单时间:   " + order.getString("createTime"));
            if (st.getString("payTime") != null) {
                more.add("支付时间:   " + st.getString("payTime"));
                more.add("支付方式:   " + (order.getIntValue("payType") == 2 ? "支付宝支付" : "微信支付"));
            }
            if (st.getString("cancelCloseTime") != null) {
                more.add("取消时间:   " + st.getString("cancelCloseTime"));
            }
            if (st.getString("applyRefundTime") != null) {
                more.add("申请退款时间:   " + st.getString("applyRefundTime"));
            }
            JSONObject out = new JSONObject(true);
            out.put("order", order);
            out.put("additionInfo", more);
            return out;
        });
        // The list and detail act only on the state they show: a changed order is refused.
        b.routes.put("/order/client/orderStateContrast", r -> {
            if (state(myOrder(b, r)) != r.i("orderState", -1)) {
                throw new Fail(-1, "订单状态已变更，请刷新后重试", null);
            }
            return null;
        });
        // An unpaid order is closed; its coupon and red packet are the shopper's again.
        b.routes.put("/order/client/cancelOrder", r -> {
            JSONObject order = myOrder(b, r);
            if (state(order) != 100) {
                throw new Fail(-1, "该订单不能取消", null);
            }
            setState(order, 200);
            order.getJSONObject("stateInfo").put("cancelCloseTime", Backend.now());
            JSONObject u = r.user();
            JSONObject coupon = order.getJSONObject("feeCoupon");
            if (coupon != null && u.getJSONObject("couponUsed") != null) {
                u.getJSONObject("couponUsed").remove(coupon.getString("couponCode"));
            }
            JSONObject fee = order.getJSONObject("feeRedpacket");
            JSONObject packet = fee == null ? null : Backend.find(u.getJSONArray("redPackets"), "idVal", fee.getString("redPacketCode"));
            if (packet != null) {
                packet.remove("useTime");
            }
            return new Reply(Backend.OK, "订单已取消", null);
        });
        // Closed, done and refunded orders can go.
        b.routes.put("/order/client/deleteOrder", r -> {
            JSONObject order = myOrder(b, r);
            if (!java.util.Arrays.asList(200, 440, 600, 750).contains(state(order))) {
                throw new Fail(-1, "该订单不能删除", null);
            }
            b.orders.remove(order.getString("orderCode"));
            return new Reply(Backend.OK, "删除成功", null);
        });
        b.routes.put("/order/client/takeGoods", r -> {
            JSONObject order = myOrder(b, r);
            if (state(order) != 500) {
                throw new Fail(-1, "该订单不能确认收货", null);
            }
            setState(order, 600);
            order.getJSONObject("stateInfo").put("clientTakeGoodsTime", Backend.now());
            return new Reply(Backend.OK, "确认收货成功", null);
        });
        // The courier's trace of a shipped order, newest first.
        b.routes.put("/client/express/getDetail", r -> {
            JSONObject order = myOrder(b, r);
            if (!r.p("courierBillNos").equals(order.getString("courierBillNos"))) {
                throw new Fail(-1, "没有该运单的物流信息", null);
            }
            JSONObject out = new JSONObject(true);
            out.put("expName", order.getString("courierCompany"));
            out.put("number", order.getString("courierBillNos"));
            out.put("list", order.getJSONArray("expressTrace") == null ? new JSONArray() : order.getJSONArray("expressTrace"));
            return out;
        });
        b.routes.put("/order/client/remindSendGoods", r -> {
            JSONObject order = myOrder(b, r);
            if (state(order) != 499) {
                throw new Fail(-1, "该订单无需提醒发货", null);
            }
            order.put("remindCount", order.getIntValue("remindCount") + 1);
            return null;
        });
        // A paid order asks for its money back (brand orders: 699); the shop has not answered yet.
        b.routes.put("/order/client/applyRefund", r -> {
            JSONObject order = myOrder(b, r);
            if (!java.util.Arrays.asList(400, 499, 500).contains(state(order))) {
                throw new Fail(-1, "该订单不能申请退款", null);
            }
            if (r.p("refundReason").isEmpty()) {
                throw new Fail(-1, "请选择退款理由", null);
            }
            order.put("refundFrom", state(order));
            order.put("refundReason", r.p("refundReason"));
            order.put("refundLiyou", r.p("refundLiyou"));
            setState(order, order.getIntValue("orderType") == 10 ? 699 : 700);
            order.getJSONObject("stateInfo").put("applyRefundTime", Backend.now());
            return new Reply(Backend.OK, "申请成功", null);
        });
        // Withdrawing the refund puts the order back where it was.
        b.routes.put("/order/client/applyRefundCancel", r -> {
            JSONObject order = myOrder(b, r);
            if (state(order) != 700 && state(order) != 699) {
                throw new Fail(-1, "该订单没有退款申请", null);
            }
            setState(order, order.getIntValue("refundFrom"));
            order.getJSONObject("stateInfo").put("applyRefundCancelTime", Backend.now());
            return new Reply(Backend.OK, "已撤销退款申请", null);
        });
    }

    static boolean inTab(int state, int tab) {
        switch (tab) {
            case 0:
                return true;
            case 400500:
                return state == 300 || state == 400 || state == 480 || state == 499 || state == 500;
            case 700750:
                return state >= 410 && state <= 440 || state >= 699 && state <= 750;
            default:
                return state == tab;
        }
    }

    static int state(JSONObject order) {
        return order.getJSONObject("stateInfo").getIntValue("mainState");
    }

    static void setState(JSONObject order, int state) {
        order.getJSONObject("stateInfo").put("mainState", state);
    }

    /** The signed-in shopper's order named by orderCode. */
    static JSONObject myOrder(Backend b, Req r) {
        JSONObject order = b.orders.get(r.p("orderCode"));
        if (order == null || !r.user().getString("clientCode").equals(order.getString("clientCode"))) {
            throw new Fail(-1, "订单不存在", null);
        }
        return order;
    }

    /** A cart line as the order screen's goods (NewComOrderGoodsData). */
    static JSONObject orderGoods(JSONObject item) {
        JSONObject sellerGood = item.getJSONObject("sellerGood");
        JSONObject g = new JSONObject(true);
        g.put("goodsId", sellerGood.getLongValue("goodsId"));
        g.put("goodsName", sellerGood.getString("goodsName"));
        g.put("goodsDefImg", sellerGood.getString("goodsDefImg"));
        g.put("sellerPrice", sellerGood.getLongValue("sellerPrice"));
        for (String k : new String[]{"num", "activityType", "activityCode", "activityPrice", "activityNum", "originalNum", "useRule"}) {
            g.put(k, item.get(k));
        }
        g.put("totalPrice", linePrice(item));
        g.put("payPrice", linePrice(item));
        return g;
    }

    /** Sum, the part that shares the full reduction (goods at no activity price) and the discounts. */
    static JSONObject prices(Backend b, JSONObject u, String shopId, JSONArray goods, String couponId) {
        long sum = 0, share = 0;
        for (Object o : goods) {
            JSONObject g = (JSONObject) o;
            sum += g.getLongValue("totalPrice");
            share += g.getLongValue("sellerPrice") * g.getIntValue("originalNum");
        }
        JSONObject out = discounts(b, u, shopId, sum, share, couponId);
        out.put("sumPrice", sum);
        out.put("noSharePrice", sum - share);
        return out;
    }

    /**
     * The shop's full reduction on the sharing part, the coupon (the given one if usable, else the
     * best when couponId is null) on what is left, then the best red packet on what is left after that.
     */
    static JSONObject discounts(Backend b, JSONObject u, String shopId, long sum, long share, String couponId) {
        JSONObject out = new JSONObject(true);
        long full = 0, minus = 0;
        for (JSONObject f : b.list("fullReductions")) {
            if (f.getString("shopId").equals(shopId) && share >= f.getLongValue("full") && f.getLongValue("minus") > minus) {
                full = f.getLongValue("full");
                minus = f.getLongValue("minus");
            }
        }
        JSONObject coupon = pickCoupon(usableCoupons(b, u, shopId, sum - minus), couponId);
        long couponMoney = coupon == null ? 0 : coupon.getLongValue("couponMoney");
        JSONObject packet = bestPacket(u, sum - minus - couponMoney);
        long packetMoney = packet == null ? 0 : money(packet);
        out.put("sharePrice", share);
        out.put("fullAmount", full);
        out.put("minusAmount", minus);
        out.put("couponId", coupon == null ? "" : coupon.getString("idVal"));
        out.put("couponMoney", couponMoney);
        out.put("redpacketId", packet == null ? null : packet.getString("idVal"));
        out.put("redpacketMoney", packetMoney);
        out.put("sumDiscount", minus + couponMoney + packetMoney);
        out.put("realPayPrice", Math.max(0, sum - minus - couponMoney - packetMoney));
        return out;
    }

    /**
     * Paying at the counter: the coupon comes off the amount first, the shop's full reduction
     * applies to what is left (as the counter-pay screen works it out), the red packet after both.
     */
    static JSONObject faceDiscounts(Backend b, JSONObject u, String shopId, long sum, String couponId) {
        JSONObject coupon = null;
        for (JSONObject c : usableCoupons(b, u, shopId, sum)) {
            if (c.getString("idVal").equals(couponId)) {
                coupon = c;
            }
        }
        long couponMoney = coupon == null ? 0 : coupon.getLongValue("couponMoney");
        long full = 0, minus = 0;
        for (JSONObject f : b.list("fullReductions")) {
            if (f.getString("shopId").equals(shopId) && sum - couponMoney >= f.getLongValue("full") && f.getLongValue("minus") > minus) {
                full = f.getLongValue("full");
                minus = f.getLongValue("minus");
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("fullAmount", full);
        out.put("minusAmount", minus);
        out.put("couponId", coupon == null ? "" : coupon.getString("idVal"));
        out.put("couponMoney", couponMoney);
        return out;
    }

    /**
     * The shopper's unused, unexpired coupons of the platform or this shop whose threshold the price
     * reaches; a "wine" coupon is for wine shops (shopType 0), one of another kind for the other shops.
     */
    static java.util.List<JSONObject> usableCoupons(Backend b, JSONObject u, String shopId, long price) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        boolean wineShop = BrowseRoutes.shop(b, shopId).getIntValue("shopType") == 0;
        for (JSONObject c : shopCoupons(b, u, shopId, price)) {
            String kind = c.getString("shopType");
            if (!java.util.Arrays.asList("wine", "delicious_food", "ktv", "hotel", "foot_massage", "wedding_photography").contains(kind)
                    || "wine".equals(kind) == wineShop) {
                out.add(c);
            }
        }
        return out;
    }

    /** The shopper's unused, unexpired coupons of the platform ("") or this shop whose threshold the price reaches. */
    static java.util.List<JSONObject> shopCoupons(Backend b, JSONObject u, String shopId, long price) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject c : myCoupons(b, u)) {
            if ((c.getString("shopId").isEmpty() || c.getString("shopId").equals(shopId)) && c.getLongValue("discountMinMoney") <= price) {
                out.add(c);
            }
        }
        return out;
    }

    static java.util.List<JSONObject> myCoupons(Backend b, JSONObject u) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONObject used = u.getJSONObject("couponUsed");
        for (JSONObject c : b.list("coupons")) {
            if (u.getJSONArray("coupons").contains(c.getString("idVal")) && (used == null || !used.containsKey(c.getString("idVal")))
                    && c.getString("endDate").compareTo(Backend.now()) >= 0) {
                out.add(c);
            }
        }
        return out;
    }

    /** The shopper's coupons as the coupon dialogs read them: those in usable, and the rest. */
    static JSONObject couponLists(Backend b, JSONObject u, java.util.List<JSONObject> usable) {
        JSONArray can = new JSONArray(), cannot = new JSONArray();
        for (JSONObject c : myCoupons(b, u)) {
            JSONObject view = Backend.copy(c);
            view.put("platfromType", c.getString("shopId").isEmpty() ? "sys_coupon" : "shop_coupon");
            (usable.contains(c) ? can : cannot).add(view);
        }
        JSONObject out = new JSONObject(true);
        out.put("canUse", can);
        out.put("canNotUse", cannot);
        return out;
    }

    static String validDate(JSONObject p) {
        return p.containsKey("validDate") ? p.getString("validDate") : plusDays(p.getString("receiveTime"), p.getJSONObject("normal").getIntValue("validDays"));
    }

    /** A received red packet as the app's red-packet lists read it. */
    static JSONObject packetView(JSONObject p) {
        JSONObject normal = p.getJSONObject("normal");
        JSONObject view = new JSONObject(true);
        view.put("idVal", p.getString("idVal"));
        view.put("name", p.getString("name"));
        view.put("money", normal.getLongValue("money"));
        view.put("limit", normal.getLongValue("limit"));
        view.put("validDate", validDate(p));
        view.put("validArea", normal.getString("city"));
        view.put("in24Hour", validDate(p).compareTo(plusDays(Backend.now(), 1)) < 0);
        return view;
    }

    /** The coupon with this id among the usable ones, or with couponId null the one of the most money. */
    static JSONObject pickCoupon(java.util.List<JSONObject> usable, String couponId) {
        JSONObject coupon = null;
        for (JSONObject c : usable) {
            if (couponId == null ? coupon == null || c.getLongValue("couponMoney") > coupon.getLongValue("couponMoney") : c.getString("idVal").equals(couponId)) {
                coupon = c;
            }
        }
        return coupon;
    }

    /** A received red packet not used, not past its date and whose threshold the price reaches. */
    static boolean packetUsable(JSONObject p, long price) {
        return p.getString("useTime") == null && validDate(p).compareTo(Backend.now()) >= 0 && p.getJSONObject("normal").getLongValue("limit") <= price;
    }

    static long money(JSONObject packet) {
        return packet.getJSONObject("normal").getLongValue("money");
    }

    /** The unused, unexpired red packet of the most money whose threshold the price reaches. */
    static JSONObject bestPacket(JSONObject u, long price) {
        JSONObject best = null;
        for (Object o : u.getJSONArray("redPackets")) {
            JSONObject p = (JSONObject) o;
            if (packetUsable(p, price) && (best == null || money(p) > money(best))) {
                best = p;
            }
        }
        return best;
    }

    /** Spends the coupon on the order: its fee on the order, its use time in the user's "couponUsed". */
    static void spendCoupon(JSONObject u, JSONObject order, JSONObject c) {
        JSONObject fee = new JSONObject(true);
        fee.put("couponCode", c.getString("idVal"));
        fee.put("couponName", c.getString("name"));
        fee.put("couponFullAmount", c.getLongValue("discountMinMoney"));
        fee.put("couponMinusAmount", c.getLongValue("couponMoney"));
        order.put("feeCoupon", fee);
        markUsed(u, c.getString("idVal"));
    }

    static void markUsed(JSONObject u, String couponId) {
        if (u.getJSONObject("couponUsed") == null) {
            u.put("couponUsed", new JSONObject(true));
        }
        u.getJSONObject("couponUsed").put(couponId, Backend.now());
    }

    /** Spends the red packet on the order: its fee on the order, its use time on the packet. */
    static void spendPacket(JSONObject order, JSONObject packet) {
        JSONObject fee = new JSONObject(true);
        fee.put("redPacketCode", packet.getString("idVal"));
        fee.put("redPacketName", packet.getString("name"));
        fee.put("redPacketAmount", money(packet));
        fee.put("redPacketLimit", packet.getJSONObject("normal").getLongValue("limit"));
        order.put("feeRedpacket", fee);
        packet.put("useTime", Backend.now());
    }

    /**
     * The shop's order settings from seed-buy.json's "buyShops" (hours, returnCoupons), with the
     * minimum and the delivery distance of the shop page's shopSend where the browsing seed has one.
     */
    static JSONObject send(Backend b, String shopId) {
        JSONObject send = Backend.find(b.list("buyShops"), "shopId", shopId);
        if (send == null) {
            throw new Fail(-1, "店铺暂不接单", null);
        }
        send = Backend.copy(send);
        JSONObject details = b.seed.getJSONArray("shopDetails") == null ? null : Backend.find(b.list("shopDetails"), "shopId", shopId);
        if (details != null && details.getJSONObject("shopSend") != null) {
            send.putAll(details.getJSONObject("shopSend"));
        }
        return send;
    }

    /** "yyyy-MM-dd HH:mm:ss" plus whole days. */
    static String plusDays(String time, int days) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return f.format(new java.util.Date(f.parse(time).getTime() + days * 86_400_000L));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject cart(Req r, String id) {
        JSONObject cart = Backend.find(r.user().getJSONArray("cart"), "idVal", id);
        if (cart == null) {
            throw new Fail(-1, "购物车不存在", null);
        }
        return cart;
    }

    /** The cart and the line with this idVal, among the user's carts. */
    static JSONObject[] line(Req r, String id) {
        for (Object c : r.user().getJSONArray("cart")) {
            JSONObject line = Backend.find(((JSONObject) c).getJSONArray("goods"), "idVal", id);
            if (line != null) {
                return new JSONObject[]{(JSONObject) c, line};
            }
        }
        throw new Fail(-1, "购物车中没有该商品", null);
    }

    static void dropIfEmpty(Req r, JSONObject cart) {
        if (cart.getJSONArray("goods").isEmpty()) {
            r.user().getJSONArray("cart").remove(cart);
        }
    }

    /** Removes the cart's goods that can (valid) or can't be bought. */
    static Object clear(Backend b, Req r, JSONObject cart, boolean valid) {
        cart.getJSONArray("goods").removeIf(o -> (b.goods(((JSONObject) o).getString("goodsId")).getIntValue("stock") > 0) == valid);
        dropIfEmpty(r, cart);
        return null;
    }

    /**
     * A cart line as OpenCardItem reads it: a special-price good sells up to its activity stock at
     * specialPrice (activityNum) and the rest at sellerPrice (originalNum).
     */
    static JSONObject lineView(Backend b, JSONObject cart, JSONObject line) {
        JSONObject g = b.goods(line.getString("goodsId"));
        JSONObject shop = Backend.find(b.list("shops"), "shopId", g.getString("shopId"));
        int num = line.getIntValue("num");
        JSONObject item = new JSONObject(true);
        item.put("shoppingCartId", cart.getString("idVal"));
        item.put("idVal", line.getString("idVal"));
        item.put("num", num);
        item.put("goodState", g.getIntValue("stock") > 0 ? 1 : 3);
        item.put("last", !Boolean.FALSE.equals(line.getBoolean("check")));
        JSONObject special = g.getJSONObject("specialInfo");
        int acNum = special == null ? 0 : Math.min(num, special.getIntValue("nowStock"));
        item.put("activityType", special == null ? 0 : g.getIntValue("activityType"));
        item.put("activityCode", special == null ? "" : special.getString("activityCode"));
        item.put("specialPrice", special == null ? 0 : special.getLongValue("specialPrice"));
        item.put("activityPrice", special == null ? 0 : special.getLongValue("specialPrice"));
        item.put("activityNum", acNum);
        item.put("originalNum", num - acNum);
        item.put("useRule", 0);
        JSONObject sellerGood = new JSONObject(true);
        sellerGood.put("goodsId", g.getLongValue("goodsId"));
        sellerGood.put("goodsName", g.getString("goodsName"));
        sellerGood.put("goodsDefImg", g.getString("goodsDefImg"));
        sellerGood.put("sellerPrice", g.getLongValue("sellerPrice"));
        sellerGood.put("shopId", g.getString("shopId"));
        sellerGood.put("sellerCode", shop.getString("sellerCode"));
        item.put("sellerGood", sellerGood);
        return item;
    }

    /** What a line costs: its activity part at the activity price, the rest at the seller's price. */
    static long linePrice(JSONObject item) {
        return item.getLongValue("activityPrice") * item.getIntValue("activityNum")
                + item.getJSONObject("sellerGood").getLongValue("sellerPrice") * item.getIntValue("originalNum");
    }
}

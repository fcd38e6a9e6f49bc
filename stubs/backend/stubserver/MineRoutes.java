// Stand-in for the app backend: the handlers for coupons, red packets, points, messages, addresses, feedback, help and events.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The coupons, red packets, points, messages, addresses, feedback, help and events paths, on the backend's state. */
final class MineRoutes {
    private MineRoutes() {
    }

    static void add(Backend b) {
        JSONObject user = b.seed.getJSONObject("user");
        user.getJSONArray("redPackets").addAll(b.seed.getJSONArray("userRedPackets"));
        user.put("pointRecords", b.seed.getJSONArray("pointRecords"));
        user.put("conversions", new JSONArray());
        user.getJSONArray("coupons").addAll(b.seed.getJSONArray("userCoupons"));
        user.put("couponUsed", b.seed.getJSONObject("couponUsed"));
        coupons(b);
        redPackets(b);
        points(b);
        messages(b);
        addresses(b);
        feedback(b);
        consulting(b);
        user.put("eventApplies", b.seed.getJSONArray("eventApplies"));
        events(b);
    }

    // ---- shop events: their detail, signing up (user "eventApplies"), and the shopper's sign-ups by state ----
    static void events(Backend b) {
        // type 0: not started, 1: going on, 2: over.
        b.routes.put("/activity/client/getUserActivity", r -> {
            List<JSONObject> found = new ArrayList<>();
            String now = Backend.now();
            for (Object o : r.user().getJSONArray("eventApplies")) {
                JSONObject e = event(b, ((JSONObject) o).getString("activityCode"));
                int state = now.compareTo(e.getString("beginTime")) < 0 ? 0 : now.compareTo(e.getString("endTime")) <= 0 ? 1 : 2;
                if (state == r.i("type", 0)) {
                    found.add(0, e);
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        // the shop page's activities (BrowseRoutes) come through the same path
        Backend.Route shopActivity = b.routes.get("/activity/client/getActivityDetail");
        b.routes.put("/activity/client/getActivityDetail", r -> Backend.find(b.list("events"), "activityCode", r.p("code")) != null
                ? event(b, r.p("code")) : shopActivity.handle(r));
        b.routes.put("/activity/client/isApply", r -> Backend.find(r.user().getJSONArray("eventApplies"), "activityCode", r.p("activityCode")) != null);
        b.routes.put("/activity/client/apply", r -> {
            JSONObject u = r.user();
            JSONObject e = event(b, r.p("activityCode"));
            if (r.p("applyUserName").trim().isEmpty()) {
                throw new Backend.Fail(-1, "用户姓名不能为空", null);
            }
            if (r.p("applyUserPhone").trim().isEmpty()) {
                throw new Backend.Fail(-1, "手机号不能为空", null);
            }
            if (Backend.now().compareTo(e.getString("endTime")) > 0) {
                throw new Backend.Fail(-1, "活动已结束", null);
            }
            if (Backend.find(u.getJSONArray("eventApplies"), "activityCode", e.getString("activityCode")) != null) {
                throw new Backend.Fail(-1, "您已报名该活动", null);
            }
            JSONObject apply = new JSONObject(true);
            apply.put("activityCode", e.getString("activityCode"));
            apply.put("applyUserName", r.p("applyUserName"));
            apply.put("applyUserPhone", r.p("applyUserPhone"));
            apply.put("applyTime", Backend.now());
            u.getJSONArray("eventApplies").add(apply);
            return new Backend.Reply(Backend.OK, "报名成功", null);
        });
        // A poster's tap: the shopper gets the event's notice in the message centre.
        b.routes.put("/client/poster/sendMsg", r -> {
            JSONObject e = event(b, r.p("activityCode"));
            JSONObject m = new JSONObject(true);
            m.put("idVal", b.newId());
            m.put("type", "customer_activity");
            m.put("read", false);
            m.put("createTime", Backend.now());
            JSONObject msg = new JSONObject(true);
            msg.put("msgTitle", e.getString("activityName"));
            msg.put("msgContent", e.getString("activityName") + "正在进行中");
            JSONObject extra = new JSONObject(true);
            extra.put("msgBizType", "activity");
            extra.put("activityCode", e.getString("activityCode"));
            extra.put("activityImg", e.getString("picture"));
            msg.put("extra", extra);
            m.put("msg", msg);
            r.user().getJSONArray("messages").add(m);
            return null;
        });
    }

    static JSONObject event(Backend b, String code) {
        JSONObject e = Backend.find(b.list("events"), "activityCode", code);
        if (e == null) {
            throw new Backend.Fail(-1, "活动不存在", null);
        }
        return e;
    }

    // ---- feedback: the shopper's text and the uploaded pictures' URLs, kept for the platform ----
    static void feedback(Backend b) {
        b.seed.put("feedback", new JSONArray());
        b.routes.put("/client/feedback/addByCustom", r -> {
            JSONObject u = r.user();
            if (r.p("content").trim().isEmpty()) {
                throw new Backend.Fail(-1, "请填写意见描述", null);
            }
            JSONObject f = new JSONObject(true);
            f.put("idVal", b.newId());
            f.put("userCode", u.getString("clientCode"));
            f.put("content", r.p("content"));
            JSONArray imgs = new JSONArray();
            for (String url : r.p("imgUrls").split(",")) {
                if (!url.isEmpty()) {
                    imgs.add(url);
                }
            }
            f.put("imgUrls", imgs);
            f.put("createTime", Backend.now());
            b.seed.getJSONArray("feedback").add(f);
            return new Backend.Reply(Backend.OK, "感谢您的反馈", null);
        });
    }

    // ---- a chat with a shop opened: the shopper's consultation, kept for the shop ----
    static void consulting(Backend b) {
        b.seed.put("consultingRecords", new JSONArray());
        b.routes.put("/client/shopview/addShopConsultingRecord", r -> {
            JSONObject u = r.user();
            if (Backend.find(b.list("shops"), "shopId", r.p("shopId")) == null) {
                throw new Backend.Fail(-1, "店铺不存在", null);
            }
            JSONObject c = new JSONObject(true);
            c.put("shopId", r.p("shopId"));
            c.put("userCode", u.getString("clientCode"));
            c.put("createTime", Backend.now());
            b.seed.getJSONArray("consultingRecords").add(c);
            return null;
        });
    }

    // ---- the shopper's addresses (user "addresses"): the one list the address book, checkouts and the location picker read ----
    static final String[] ADDRESS_FIELDS = {"fullName", "phone", "address", "roomNum", "province", "provinceCode", "city", "cityCode", "county", "countyCode"};

    static void addresses(Backend b) {
        // The default address first, then the others as they were added.
        b.routes.put("/client/receAddress/list", r -> {
            JSONObject u = r.user();
            List<JSONObject> out = new ArrayList<>();
            for (Object o : u.getJSONArray("addresses")) {
                JSONObject a = (JSONObject) o;
                if (a.getIntValue("isDefault") == 1) {
                    out.add(0, a);
                } else {
                    out.add(a);
                }
            }
            return out;
        });
        b.routes.put("/client/receAddress/add", r -> {
            JSONObject u = r.user();
            JSONObject a = new JSONObject(true);
            a.put("idVal", b.newId());
            a.put("userCode", u.getString("clientCode"));
            a.put("userPhone", u.getString("phone"));
            fillAddress(u, a, r);
            u.getJSONArray("addresses").add(a);
            return new Backend.Reply(Backend.OK, "添加成功", a.getString("idVal"));
        });
        b.routes.put("/client/receAddress/edit", r -> {
            JSONObject u = r.user();
            JSONObject a = Backend.find(u.getJSONArray("addresses"), "idVal", r.p("idVal"));
            if (a == null) {
                throw new Backend.Fail(-1, "地址不存在", null);
            }
            fillAddress(u, a, r);
            return new Backend.Reply(Backend.OK, "修改成功", null);
        });
        b.routes.put("/client/receAddress/delete", r -> {
            JSONObject u = r.user();
            if (!u.getJSONArray("addresses").removeIf(o -> ((JSONObject) o).getString("idVal").equals(r.p("addresId")))) {
                throw new Backend.Fail(-1, "地址不存在", null);
            }
            return new Backend.Reply(Backend.OK, "删除成功", null);
        });
    }

    /** The address's fields from the request, refused when one the app requires is empty; a new default unmarks the old one. */
    static void fillAddress(JSONObject u, JSONObject a, Backend.Req r) {
        String[][] required = {{"fullName", "请输入收件人姓名"}, {"phone", "请输入收件人手机"}, {"address", "请选择所在地区"}, {"roomNum", "请输入门牌号"}};
        for (String[] f : required) {
            if (r.p(f[0]).trim().isEmpty()) {
                throw new Backend.Fail(-1, f[1], null);
            }
        }
        for (String k : ADDRESS_FIELDS) {
            a.put(k, r.p(k));
        }
        a.put("longitude", r.d("longitude"));
        a.put("latitude", r.d("latitude"));
        a.put("isDefault", r.i("isDefault", 0) == 1 ? 1 : 0);
        if (a.getIntValue("isDefault") == 1) {
            for (Object o : u.getJSONArray("addresses")) {
                if (o != a) {
                    ((JSONObject) o).put("isDefault", 0);
                }
            }
        }
    }

    // ---- message centre: the user's notices by type (customer_system, _order, _coupon, _activity), read and deleted ----
    static void messages(Backend b) {
        b.routes.put("/app/client/massage/pageList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object o : r.user().getJSONArray("messages")) {
                JSONObject m = (JSONObject) o;
                if (m.getString("type").equals(r.p("menuType"))) {
                    found.add(0, m);
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        b.routes.put("/app/client/massage/setIsRead", r -> {
            JSONObject m = Backend.find(r.user().getJSONArray("messages"), "idVal", r.p("msgId"));
            if (m == null) {
                throw new Backend.Fail(-1, "消息不存在", null);
            }
            m.put("read", true);
            return null;
        });
        // One message by id, or every message of a menuType.
        b.routes.put("/app/client/massage/delMsg", r -> {
            JSONArray mine = r.user().getJSONArray("messages");
            if (r.p("id").isEmpty() && r.p("menuType").isEmpty()) {
                throw new Backend.Fail(-1, "请选择要删除的消息", null);
            }
            mine.removeIf(o -> ((JSONObject) o).getString("idVal").equals(r.p("id")) || ((JSONObject) o).getString("type").equals(r.p("menuType")));
            return new Backend.Reply(Backend.OK, "删除成功", null);
        });
        b.routes.put("/app/client/massage/deleteMyAllMsg", r -> {
            r.user().getJSONArray("messages").clear();
            return new Backend.Reply(Backend.OK, "消息已清空", null);
        });
    }

    // ---- coupons: user "coupons" holds the ids taken (as /coupon/app/list reads them), "couponUsed" the use time of each one spent ----
    static void coupons(Backend b) {
        b.routes.put("/userCoupon/app/getOneCoupon", r -> {
            JSONObject u = r.user();
            JSONObject c = Backend.find(b.list("coupons"), "idVal", r.p("couponId"));
            if (c == null || !"1".equals(c.getString("stateType"))) {
                throw new Backend.Fail(-1, "优惠券不存在或已结束", null);
            }
            if (u.getJSONArray("coupons").contains(c.getString("idVal"))) {
                throw new Backend.Fail(-1, "您已领取过该优惠券", null);
            }
            if (c.getIntValue("reciveCount") >= c.getIntValue("allCount")) {
                throw new Backend.Fail(-1, "优惠券已领完", null);
            }
            c.put("reciveCount", c.getIntValue("reciveCount") + 1);
            u.getJSONArray("coupons").add(c.getString("idVal"));
            return new Backend.Reply(Backend.OK, "领取成功", null);
        });
        // useStateType: noused_canuse, used or noused_overtime (not used and past its endDate).
        b.routes.put("/userCoupon/app/useStateTypeList", r -> {
            JSONObject u = r.user();
            List<JSONObject> found = new ArrayList<>();
            for (Object id : u.getJSONArray("coupons")) {
                JSONObject c = Backend.find(b.list("coupons"), "idVal", (String) id);
                String useTime = u.getJSONObject("couponUsed").getString((String) id);
                String state = useTime != null ? "used" : c.getString("endDate").compareTo(Backend.now()) < 0 ? "noused_overtime" : "noused_canuse";
                if (state.equals(r.p("useStateType"))) {
                    JSONObject view = Backend.copy(c);
                    JSONObject shop = Backend.find(b.list("shops"), "shopId", c.getString("shopId"));
                    view.put("shopName", shop == null ? null : shop.getString("shopName"));
                    view.put("sellerCode", shop == null ? null : shop.getString("sellerCode"));
                    view.put("useTime", useTime);
                    found.add(0, view);
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
    }

    // ---- red packets: a received packet is usable (0) until its validDate, then expired (1); used (2) once it has a useTime ----
    static void redPackets(Backend b) {
        b.routes.put("/client/redpacket/getUserRedPacket", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object o : r.user().getJSONArray("redPackets")) {
                JSONObject p = (JSONObject) o;
                int state = p.getString("useTime") != null ? 2 : BuyRoutes.validDate(p).compareTo(Backend.now()) < 0 ? 1 : 0;
                if (state == r.i("state", 0)) {
                    JSONObject view = BuyRoutes.packetView(p);
                    view.put("in24Hour", state == 0 && view.getBooleanValue("in24Hour"));
                    view.put("useTime", p.getString("useTime"));
                    found.add(view);
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
    }

    // ---- points mall: goods on the shelf, the balance's history, exchanging a good for points ----
    static void points(Backend b) {
        b.routes.put("/integral/commodity/client/getCommodityList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : b.list("integralGoods")) {
                if (g.getIntValue("shelfStatus") == 1) {
                    found.add(g);
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        // Newest first; score > 0 keeps only what was earned, score < 0 only what was spent.
        b.routes.put("/integral/changeRecord/client/getPageList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object o : r.user().getJSONArray("pointRecords")) {
                JSONObject rec = (JSONObject) o;
                int score = r.i("score", 0);
                if (score == 0 || Integer.signum(score) == Integer.signum(rec.getIntValue("score"))) {
                    found.add(0, rec);
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        // IntegralViewModel reads the count left as a string.
        b.routes.put("/integral/conversionRecord/client/getStock", r -> String.valueOf(pointsGood(b, r).getIntValue("count")));
        b.routes.put("/integral/conversionRecord/client/conversion", r -> {
            JSONObject u = r.user();
            JSONObject g = pointsGood(b, r);
            if (r.p("receiverName").trim().isEmpty() || r.p("receiverPhone").trim().isEmpty() || r.p("address").trim().isEmpty()) {
                throw new Backend.Fail(-2, "请填写收货人、电话和地址", null);
            }
            if (g.getIntValue("count") <= 0) {
                throw new Backend.Fail(-1, "商品已兑完", null);
            }
            if (u.getIntValue("integral") < g.getIntValue("score")) {
                throw new Backend.Fail(-1, "积分不足，消费可获积分哦～", null);
            }
            u.put("integral", u.getIntValue("integral") - g.getIntValue("score"));
            g.put("count", g.getIntValue("count") - 1);
            g.put("usedCount", g.getIntValue("usedCount") + 1);
            JSONObject conversion = new JSONObject(true);
            conversion.put("idVal", b.newId());
            conversion.put("commodityId", g.getIntValue("commodityId"));
            for (String k : new String[]{"receiverName", "receiverPhone", "address"}) {
                conversion.put(k, r.p(k));
            }
            conversion.put("createdTime", Backend.now());
            u.getJSONArray("conversions").add(conversion);
            JSONObject rec = new JSONObject(true);
            rec.put("idVal", conversion.getString("idVal"));
            rec.put("recordType", 1);
            rec.put("score", -g.getIntValue("score"));
            rec.put("showName", "兑换" + g.getString("commodityName"));
            rec.put("commodityImage", g.getString("commodityImage"));
            rec.put("relationId", conversion.getString("idVal"));
            rec.put("recordTime", Backend.now());
            u.getJSONArray("pointRecords").add(rec);
            return new Backend.Reply(Backend.OK, "兑换成功", null);
        });
    }

    static JSONObject pointsGood(Backend b, Backend.Req r) {
        JSONObject g = Backend.find(b.list("integralGoods"), "commodityId", r.p("commodityId"));
        if (g == null) {
            throw new Backend.Fail(-1, "商品不存在", null);
        }
        return g;
    }
}

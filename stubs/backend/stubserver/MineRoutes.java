// Stand-in for the app backend: the handlers for coupons, red packets, points, messages, addresses, feedback, help and events.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
                String validDate = p.containsKey("validDate") ? p.getString("validDate") : plusDays(p.getString("receiveTime"), p.getJSONObject("normal").getIntValue("validDays"));
                int state = p.getString("useTime") != null ? 2 : validDate.compareTo(Backend.now()) < 0 ? 1 : 0;
                if (state == r.i("state", 0)) {
                    JSONObject normal = p.getJSONObject("normal");
                    JSONObject view = new JSONObject(true);
                    view.put("idVal", p.getString("idVal"));
                    view.put("name", p.getString("name"));
                    view.put("money", normal.getLongValue("money"));
                    view.put("limit", normal.getLongValue("limit"));
                    view.put("validDate", validDate);
                    view.put("validArea", normal.getString("city"));
                    view.put("in24Hour", state == 0 && validDate.compareTo(plusDays(Backend.now(), 1)) < 0);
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

    /** "yyyy-MM-dd HH:mm:ss" plus whole days. */
    static String plusDays(String time, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return f.format(new java.util.Date(f.parse(time).getTime() + days * 86_400_000L));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}

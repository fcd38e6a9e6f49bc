// Stand-in for the app backend: the handlers for theme pages, flash sale, group buy, bargain, brand pavilion, venue goods, famous events, ranking, wine taster and life circle.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The theme pages, flash sale, group buy, bargain, brand pavilion, venue goods, famous events, ranking, wine taster and life circle paths, on the backend's state. */
final class CampaignRoutes {
    private CampaignRoutes() {
    }

    /** Flash-sale sessions start this many minutes after the minute the backend started (seed "startOffsetMin"). */
    static final long ANCHOR = System.currentTimeMillis() / 60_000L * 60_000L;

    static void add(Backend b) {
        secKill(b);
        groupBuy(b);
        bargain(b);
        brandGoods(b);
        famous(b);
        wineTaster(b);
        lifeCircle(b);
        venue(b);
        // The ranking page's share settings.
        b.routes.put("/goods/ranking/client/setting", r -> b.seed.getJSONObject("rankingSet"));
    }

    // ---- flash sale: sessions by time, their goods, reminders, the buy check and the order ----
    static void secKill(Backend b) {
        JSONObject sk = b.seed.getJSONObject("secKill");
        b.routes.put("/client/secKillSet/get", r -> sk.getJSONObject("set"));
        b.routes.put("/client/ad/getActivityAd", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject ad : b.list("activityAds")) {
                if (ad.getString("activityType").equals(r.p("activityType")) && r.p("adcode").startsWith(ad.getString("adcode"))) {
                    out.add(ad);
                }
            }
            return out;
        });
        b.routes.put("/client/secKillGoods/getRecentStartTime", r -> {
            JSONArray out = new JSONArray();
            for (int i = 0; i < sk.getJSONArray("sessions").size(); i++) {
                JSONObject s = session(sk, i);
                s.remove("start");
                s.remove("end");
                out.add(s);
            }
            return out;
        });
        b.routes.put("/client/secKillGoods/getListByStartTime", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < sk.getJSONArray("sessions").size(); i++) {
                JSONObject s = session(sk, i);
                if (s.getString("tradeDate").equals(r.p("tradeDate")) && s.getString("startMin").equals(r.p("startMin"))) {
                    for (Object g : sk.getJSONArray("goods")) {
                        if (((JSONObject) g).getIntValue("session") == i) {
                            found.add(secKillView(b, sk, (JSONObject) g, r));
                        }
                    }
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        b.routes.put("/client/secKillGoods/get", r -> secKillView(b, sk, secKillGoods(sk, r.p("idVal")), r));
        b.routes.put("/client/secKillGoods/getGoodsAndShop", r -> secKillView(b, sk, secKillGoods(sk, r.p("idVal")), r));
        b.routes.put("/client/secKillGoods/addReadCount", r -> {
            JSONObject g = secKillGoods(sk, r.p("idVal"));
            g.put("readCount", g.getIntValue("readCount") + 1);
            return null;
        });
        // Reminders: one per goods and trade date for each shopper.
        b.routes.put("/client/secKillSub/sub", r -> {
            JSONArray subs = subs(r.user());
            JSONObject g = secKillGoods(sk, r.p("idVal"));
            if (sub(subs, g.getString("idVal")) != null) {
                throw new Backend.Fail(-1, "您已设置过提醒", null);
            }
            JSONObject s = new JSONObject(true);
            s.put("idVal", g.getString("idVal"));
            s.put("tradeDate", r.p("tradeDate"));
            subs.add(s);
            g.put("subCount", g.getIntValue("subCount") + 1);
            return null;
        });
        b.routes.put("/client/secKillSub/unSub", r -> {
            JSONArray subs = subs(r.user());
            JSONObject g = secKillGoods(sk, r.p("idVal"));
            JSONObject s = sub(subs, g.getString("idVal"));
            if (s == null) {
                throw new Backend.Fail(-1, "您还未设置提醒", null);
            }
            subs.remove(s);
            g.put("subCount", Math.max(0, g.getIntValue("subCount") - 1));
            return null;
        });
        // The shopper's reminders for sessions not over yet, soonest first.
        b.routes.put("/client/secKillSub/mySub", r -> {
            JSONArray subs = subs(r.user());
            List<JSONObject> found = new ArrayList<>();
            for (Object o : sk.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if (sub(subs, g.getString("idVal")) != null && !"2".equals(secKillView(b, sk, g, r).getString("state"))) {
                    found.add(secKillView(b, sk, g, r));
                }
            }
            found.sort((x, y) -> Long.compare(x.getLongValue("nextDateTime"), y.getLongValue("nextDateTime")));
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        // Goods of the sessions still to come, soonest first.
        b.routes.put("/client/secKillGoods/getRecentSecKill", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (Object o : sk.getJSONArray("goods")) {
                JSONObject view = secKillView(b, sk, (JSONObject) o, r);
                if ("0".equals(view.getString("state"))) {
                    found.add(view);
                }
            }
            found.sort((x, y) -> Long.compare(x.getLongValue("nextDateTime"), y.getLongValue("nextDateTime")));
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        b.routes.put("/client/secKillGoods/checkSecKill", r -> {
            checkSecKill(b, sk, secKillGoods(sk, r.p("idVal")), r.user(), r.i("count", 1), r);
            return null;
        });
        b.routes.put("/client/seckill/submitOrder", r -> {
            JSONObject u = r.user();
            JSONObject g = secKillGoods(sk, r.p("secKillId"));
            JSONObject address = address(u, r.p("addressId"));
            if (!sk.getJSONObject("set").getJSONArray("dispatchArea").contains(address.getString("provinceCode"))) {
                throw new Backend.Fail(6001, "收货地址不在活动地区", null);
            }
            int num = r.i("num", 0);
            checkSecKill(b, sk, g, u, num, r);
            long amount = g.getLongValue("killPrice") * num;
            if (r.i("amount", -1) != amount) {
                throw new Backend.Fail(-1, "订单金额有误，请刷新后重试", null);
            }
            g.put("stock", g.getIntValue("stock") - num);
            JSONObject bought = bought(u, "secKillBought");
            bought.put(g.getString("idVal"), bought.getIntValue(g.getString("idVal")) + num);
            JSONObject view = secKillView(b, sk, g, r);
            JSONObject info = view.getJSONObject("goodsInfo");
            JSONObject order = order(b, u, 12, view.getString("shopName"), info.getString("logoImg"), address, r.p("remark"),
                    orderGoods(info, g.getLongValue("killPrice"), num), amount);
            return payInfo(order);
        });
    }

    /** Session i as the app reads it (tradeDate, tradeTime, startMin, state) with its start and end in ms. */
    static JSONObject session(JSONObject sk, int i) {
        JSONObject seed = sk.getJSONArray("sessions").getJSONObject(i);
        long start = ANCHOR + seed.getLongValue("startOffsetMin") * 60_000L;
        long end = start + seed.getLongValue("lengthMin") * 60_000L;
        long now = System.currentTimeMillis();
        Date d = new Date(start);
        JSONObject s = new JSONObject(true);
        s.put("tradeDate", new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(d));
        s.put("tradeTime", new SimpleDateFormat("HH:mm:ss").format(d));
        s.put("startMin", String.valueOf(Integer.parseInt(new SimpleDateFormat("H").format(d)) * 60 + Integer.parseInt(new SimpleDateFormat("m").format(d))));
        s.put("state", now < start ? 0 : now < end ? 1 : 2);
        s.put("start", start);
        s.put("end", end);
        return s;
    }

    static JSONObject secKillGoods(JSONObject sk, String idVal) {
        JSONObject g = Backend.find(sk.getJSONArray("goods"), "idVal", idVal);
        if (g == null) {
            throw new Backend.Fail(3000, "秒杀商品不存在", null);
        }
        return g;
    }

    /** A flash-sale goods as SecKillHomeGoodsBean reads it, for the asking shopper. */
    static JSONObject secKillView(Backend b, JSONObject sk, JSONObject g, Backend.Req r) {
        JSONObject s = session(sk, g.getIntValue("session"));
        JSONObject view = new JSONObject(true);
        view.put("idVal", g.getString("idVal"));
        view.put("state", s.getString("state"));
        JSONObject u = r.optUser();
        view.put("subStatus", u != null && sub(subs(u), g.getString("idVal")) != null ? "1" : "0");
        view.put("subCount", g.getString("subCount"));
        view.put("killPrice", g.getString("killPrice"));
        view.put("tradeTime", s.getString("tradeTime"));
        view.put("tradeDate", s.getString("tradeDate"));
        view.put("nextDateTime", s.getLongValue("start"));
        long now = System.currentTimeMillis();
        view.put("difTime", s.getIntValue("state") == 0 ? s.getLongValue("start") - now : Math.max(0, s.getLongValue("end") - now));
        view.put("globalNumLimit", g.getIntValue("globalNumLimit"));
        view.put("stock", g.getIntValue("stock"));
        view.put("usrNumLimit", g.getString("usrNumLimit"));
        JSONObject info = goodsInfo(b, g.getString("brandGoodsId"));
        view.put("shopName", info.getString("brandShopAllName"));
        view.put("shopPhone", info.getString("hotline"));
        view.put("goodsInfo", info);
        return view;
    }

    /** Refuses a count the sale can't sell this shopper: 6004 over, 6002 sold out, 6006 over the stock, 6007 over the shopper's limit. */
    static void checkSecKill(Backend b, JSONObject sk, JSONObject g, JSONObject u, int count, Backend.Req r) {
        int state = session(sk, g.getIntValue("session")).getIntValue("state");
        int stock = g.getIntValue("stock");
        int limit = g.getIntValue("usrNumLimit");
        int left = limit - bought(u, "secKillBought").getIntValue(g.getString("idVal"));
        JSONObject data = new JSONObject(true);
        data.put("stock", stock);
        data.put("buyNum", Math.max(0, left));
        if (state == 2) {
            throw new Backend.Fail(6004, "秒杀已结束", data);
        }
        if (state == 0) {
            throw new Backend.Fail(6005, "秒杀还未开始", data);
        }
        if (stock == 0) {
            throw new Backend.Fail(6002, "商品已抢光", data);
        }
        if (count < 1) {
            throw new Backend.Fail(-1, "购买数量有误", data);
        }
        if (count > stock) {
            throw new Backend.Fail(6006, "超过库存数量", data);
        }
        if (limit > 0 && count > left) {
            throw new Backend.Fail(6007, "超过限购数量", data);
        }
    }

    static JSONArray subs(JSONObject u) {
        if (u.getJSONArray("secKillSubs") == null) {
            u.put("secKillSubs", new JSONArray());
        }
        return u.getJSONArray("secKillSubs");
    }

    static JSONObject sub(JSONArray subs, String idVal) {
        return Backend.find(subs, "idVal", idVal);
    }

    /** What the shopper has bought so far, by campaign goods, under this key of the user. */
    static JSONObject bought(JSONObject u, String key) {
        if (u.getJSONObject(key) == null) {
            u.put(key, new JSONObject());
        }
        return u.getJSONObject(key);
    }

    // ---- group buy: a group's goods, stock and limit, and the order that starts or joins a team ----
    static void groupBuy(Backend b) {
        // Each order's place in a team: memberId, the team's first member (parentCode), the group (infoCode).
        b.seed.put("groupMembers", new JSONArray());
        b.routes.put("/client/groupBuy/getDetail", r -> {
            JSONObject g = group(b, r.p("code"));
            JSONObject info = goodsInfo(b, g.getString("brandGoodsId"));
            JSONObject out = new JSONObject(true);
            out.put("code", g.getString("code"));
            out.put("groupPrice", g.getString("groupPrice"));
            out.put("usableStock", g.getString("stock"));
            out.put("limitStock", "1");
            out.put("limitNum", g.getString("limitNum"));
            JSONObject goods = new JSONObject(true);
            goods.put("goodsName", info.getString("goodsName"));
            goods.put("goodsDefImg", info.getString("goodsDefImg"));
            out.put("goodsInfo", goods);
            out.put("groupBuySet", b.seed.getJSONObject("groupBuySet"));
            return out;
        });
        // What the shopper may still buy: the stock, and the limit less what they bought (the stock if no limit).
        b.routes.put("/client/groupBuy/getStockAndLimit", r -> {
            JSONObject g = group(b, r.p("code"));
            JSONObject out = new JSONObject(true);
            out.put("stock", g.getIntValue("stock"));
            int limit = g.getIntValue("limitNum");
            out.put("buyNum", limit > 0 ? Math.max(0, limit - bought(r.user(), "groupBought").getIntValue(g.getString("code"))) : g.getIntValue("stock"));
            return out;
        });
        b.routes.put("/client/GroupBuy/submitOrder", r -> {
            JSONObject u = r.user();
            JSONObject g = group(b, r.p("code"));
            JSONObject address = address(u, r.p("addressId"));
            JSONObject set = b.seed.getJSONObject("groupBuySet");
            if (!set.getJSONArray("dispatchArea").contains(address.getString("provinceCode"))) {
                throw new Backend.Fail(6001, "收货地址不在活动地区", null);
            }
            if (ANCHOR + g.getLongValue("endOffsetMin") * 60_000L < System.currentTimeMillis()) {
                throw new Backend.Fail(6004, "拼团已结束", null);
            }
            JSONObject parent = null;
            if (!r.p("memberId").isEmpty()) {
                parent = Backend.find(b.list("groupMembers"), "memberId", r.p("memberId"));
                if (parent == null || !parent.getString("infoCode").equals(g.getString("code")) || team(b, parent).size() >= g.getIntValue("groupNum")) {
                    throw new Backend.Fail(6008, "拼团已关闭", null);
                }
            }
            int num = r.i("num", 0);
            int stock = g.getIntValue("stock");
            int limit = g.getIntValue("limitNum");
            JSONObject bought = bought(u, "groupBought");
            if (stock == 0) {
                throw new Backend.Fail(6002, "库存不足", null);
            }
            if (num < 1 || num > stock) {
                throw new Backend.Fail(6006, "超过库存数量", null);
            }
            if (limit > 0 && bought.getIntValue(g.getString("code")) + num > limit) {
                throw new Backend.Fail(6007, "超过限购数量", null);
            }
            long amount = g.getLongValue("groupPrice") * num;
            if (r.i("amount", -1) != amount) {
                throw new Backend.Fail(-1, "订单金额有误，请刷新后重试", null);
            }
            g.put("stock", stock - num);
            bought.put(g.getString("code"), bought.getIntValue(g.getString("code")) + num);
            JSONObject info = goodsInfo(b, g.getString("brandGoodsId"));
            JSONObject order = order(b, u, 13, set.getString("shopName"), info.getString("logoImg"), address, r.p("remark"),
                    orderGoods(info, g.getLongValue("groupPrice"), num), amount);
            JSONObject member = new JSONObject(true);
            // A member goes by its order's code; joiners name the team by one of its members.
            member.put("memberId", order.getString("orderCode"));
            member.put("parentCode", parent == null ? member.getString("memberId") : parent.getString("parentCode"));
            member.put("infoCode", g.getString("code"));
            member.put("orderId", order.getString("orderCode"));
            member.put("userCode", u.getIntValue("clientCode"));
            member.put("userName", u.getString("userName"));
            member.put("userHead", u.getString("head"));
            member.put("organizer", parent == null ? 1 : 0);
            member.put("buyNum", num);
            member.put("shareCount", 0);
            member.put("createTime", order.getString("createTime"));
            b.list("groupMembers").add(member);
            order.put("groupMember", member);
            return payInfo(order);
        });
        // The team of a group order (the pay screen and the order's page read it): its member,
        // the team's first member (parentCode), the group (infoCode, info) and the members.
        b.routes.put("/client/groupBuy/getMemberByOrder", r -> {
            r.user();
            JSONObject m = Backend.find(b.list("groupMembers"), "orderId", r.p("order"));
            if (m == null) {
                throw new Backend.Fail(-1, "拼团订单不存在", null);
            }
            JSONObject g = group(b, m.getString("infoCode"));
            JSONObject info = goodsInfo(b, g.getString("brandGoodsId"));
            JSONObject out = Backend.copy(m);
            out.put("status", memberStatus(b, m));
            JSONArray members = new JSONArray();
            for (JSONObject t : team(b, m)) {
                JSONObject item = new JSONObject(true);
                item.put("userHead", t.getString("userHead"));
                item.put("status", memberStatus(b, t));
                item.put("joinTime", t.getString("createTime"));
                members.add(item);
            }
            out.put("members", members);
            out.put("joinMember", members.size());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            out.put("endTime", f.format(new Date(ANCHOR + g.getLongValue("endOffsetMin") * 60_000L)));
            JSONObject group = new JSONObject(true);
            group.put("code", g.getString("code"));
            group.put("groupMember", g.getIntValue("groupNum"));
            group.put("groupPrice", g.getLongValue("groupPrice"));
            group.put("limitNum", g.getIntValue("limitNum"));
            group.put("usableStock", g.getIntValue("stock"));
            group.put("stock", g.getIntValue("stock"));
            group.put("endDate", out.getString("endTime"));
            JSONObject goods = new JSONObject(true);
            goods.put("goodsName", info.getString("goodsName"));
            goods.put("goodsDefImg", info.getString("goodsDefImg"));
            group.put("goodsInfo", goods);
            group.put("groupBuySet", b.seed.getJSONObject("groupBuySet"));
            out.put("info", group);
            return out;
        });
        // An invitation shared from the team of this member.
        b.routes.put("/client/GroupBuy/addShare", r -> {
            JSONObject m = Backend.find(b.list("groupMembers"), "memberId", r.p("parentMemberId"));
            if (m == null) {
                throw new Backend.Fail(-1, "拼团不存在", null);
            }
            m.put("shareCount", m.getIntValue("shareCount") + 1);
            return null;
        });
    }

    static JSONObject group(Backend b, String code) {
        JSONObject g = Backend.find(b.list("groupBuys"), "code", code);
        if (g == null) {
            throw new Backend.Fail(3000, "商品已下架", null);
        }
        return g;
    }

    /** 0 while the member's order waits to be paid, 1 once paid. */
    static int memberStatus(Backend b, JSONObject m) {
        JSONObject order = b.orders.get(m.getString("orderId"));
        return order != null && order.getJSONObject("stateInfo").getIntValue("mainState") == 100 ? 0 : 1;
    }

    /** The members of this member's team. */
    static List<JSONObject> team(Backend b, JSONObject member) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : b.list("groupMembers")) {
            if (m.getString("parentCode").equals(member.getString("parentCode"))) {
                out.add(m);
            }
        }
        return out;
    }

    // ---- bargain: goods cut down to 0 by the shopper and the friends they share with, then sent free ----
    static void bargain(Backend b) {
        b.seed.put("bargainTasks", new JSONArray());
        // The friends who cut prices on the shared H5 page: shoppers of their own.
        for (JSONObject f : b.list("friends")) {
            JSONObject u = Backend.copy(f);
            for (String k : new String[]{"cart", "addresses", "messages", "redPackets", "coupons"}) {
                u.put(k, new JSONArray());
            }
            b.users.put(u.getString("phone"), u);
        }
        b.routes.put("/client/bargainSet/get", r -> b.seed.getJSONObject("bargainSet"));
        b.routes.put("/client/bargainGoods/list", r -> {
            JSONObject u = r.optUser();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : b.list("bargainGoods")) {
                JSONObject view = bargainGoodsView(b, g);
                JSONObject task = u == null ? null : runningTask(b, u, g.getString("idVal"));
                view.put("type", task == null ? 0 : 1);
                view.put("taskCode", task == null ? "" : task.getString("taskCode"));
                found.add(view);
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        b.routes.put("/client/bargainGoods/get", r -> {
            JSONObject g = bargainGoods(b, r.p("bargainGoodsId"));
            JSONObject info = goodsInfo(b, g.getString("brandGoodsId"));
            JSONObject out = Backend.copy(g);
            out.remove("brandGoodsId");
            out.put("goodsId", info.getLongValue("goodsId"));
            JSONObject goods = new JSONObject(true);
            for (String k : new String[]{"goodsId", "goodsName", "goodsDesc", "goodsDefImg", "mainBrandId", "mainBrandName", "attrs", "photos", "suggestPrice"}) {
                goods.put(k, info.get(k));
            }
            out.put("goodsInfo", goods);
            out.put("useStock", g.getIntValue("orginalStock") - g.getIntValue("nowStock"));
            out.put("state", g.getIntValue("nowStock") > 0 ? 1 : 2);
            out.put("lineState", 0);
            JSONObject u = r.optUser();
            JSONObject task = u == null ? null : runningTask(b, u, g.getString("idVal"));
            out.put("taskCode", task == null ? "" : task.getString("taskCode"));
            out.put("taskTime", task == null ? 0 : task.getLongValue("end") - System.currentTimeMillis());
            return out;
        });
        b.routes.put("/client/bargainTask/myTask", r -> {
            JSONObject u = r.user();
            JSONArray out = new JSONArray();
            for (JSONObject t : b.list("bargainTasks")) {
                if (t.getString("clientCode").equals(u.getString("clientCode")) && taskState(t) == 0) {
                    out.add(taskView(b, t));
                }
            }
            return out;
        });
        // Who got what free lately: the seeded past ones, then the tasks that succeeded here.
        b.routes.put("/client/bargainTask/getSuccessData", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : b.list("bargainTasks")) {
                if (taskState(t) == 1) {
                    JSONObject owner = owner(b, t);
                    out.add(success(owner.getString("userName"), owner.getString("head"), goodsInfo(b, t.getString("brandGoodsId")),
                            (System.currentTimeMillis() - t.getLongValue("doneTime")) / 60_000L));
                }
            }
            for (JSONObject d : b.list("bargainDone")) {
                out.add(success(d.getString("userName"), d.getString("head"), goodsInfo(b, d.getString("brandGoodsId")), d.getLongValue("minutesAgo")));
            }
            return out;
        });
        // A task starts with the shopper's own cut; one running task per goods and shopper.
        b.routes.put("/client/bargainTask/createTask", r -> {
            JSONObject u = r.user();
            JSONObject g = bargainGoods(b, r.p("bargainGoodsId"));
            address(u, r.p("receAddressId"));
            if (g.getIntValue("nowStock") <= 0) {
                throw new Backend.Fail(-1, "砍价活动已结束", null);
            }
            if (runningTask(b, u, g.getString("idVal")) != null) {
                throw new Backend.Fail(-1, "您已发起过该商品的砍价", null);
            }
            long min = g.getLongValue("selfBargainMin"), max = g.getLongValue("selfBargainMax");
            JSONObject t = new JSONObject(true);
            t.put("taskCode", "K" + b.newId());
            t.put("clientCode", u.getString("clientCode"));
            t.put("bargainGoodsId", g.getString("idVal"));
            t.put("brandGoodsId", g.getString("brandGoodsId"));
            t.put("addressId", r.p("receAddressId"));
            t.put("adcode", r.p("adcode"));
            t.put("totalAmount", g.getLongValue("bargainPrice"));
            t.put("bargainAmount", Math.min(g.getLongValue("bargainPrice") - 1, min + (long) (b.random.nextDouble() * (max - min))));
            t.put("start", System.currentTimeMillis());
            t.put("end", System.currentTimeMillis() + g.getLongValue("bargainHour") * 3_600_000L);
            t.put("helps", new JSONArray());
            t.put("shareNum", 0);
            b.list("bargainTasks").add(t);
            g.put("taskOriginateNum", g.getIntValue("taskOriginateNum") + 1);
            JSONObject out = new JSONObject();
            out.put("taskCode", t.getString("taskCode"));
            return out;
        });
        b.routes.put("/client/bargainTask/getBargainTaskDetail", r -> taskView(b, task(b, r.p("taskCode"))));
        // A friend's cut, once per friend; the last one brings the price to 0 and the goods go out free (a bargain order).
        b.routes.put("/client/bargainTask/helpBargain", r -> {
            JSONObject u = r.user();
            JSONObject t = task(b, r.p("taskCode"));
            if (taskState(t) != 0) {
                throw new Backend.Fail(-1, taskState(t) == 1 ? "已经砍到0元啦" : "砍价已过期", null);
            }
            if (t.getString("clientCode").equals(u.getString("clientCode"))) {
                throw new Backend.Fail(-1, "不能帮自己砍价哦", null);
            }
            if (Backend.find(t.getJSONArray("helps"), "clientCode", u.getString("clientCode")) != null) {
                throw new Backend.Fail(-1, "您已经帮TA砍过了", null);
            }
            JSONObject g = bargainGoods(b, t.getString("bargainGoodsId"));
            long left = t.getLongValue("totalAmount") - t.getLongValue("bargainAmount");
            long cut = Math.min(left, g.getLongValue("avgHelpPrice"));
            JSONObject help = new JSONObject(true);
            help.put("idVal", b.newId());
            help.put("taskCode", t.getString("taskCode"));
            help.put("clientCode", u.getIntValue("clientCode"));
            help.put("userName", u.getString("userName"));
            help.put("head", u.getString("head"));
            help.put("phone", u.getString("phone"));
            help.put("bargainAmount", cut);
            help.put("bargainTime", Backend.now());
            t.getJSONArray("helps").add(help);
            t.put("bargainAmount", t.getLongValue("bargainAmount") + cut);
            boolean last = cut == left;
            if (last) {
                JSONObject owner = owner(b, t);
                JSONObject info = goodsInfo(b, t.getString("brandGoodsId"));
                JSONObject order = order(b, owner, 11, info.getString("brandShopAllName"), info.getString("logoImg"),
                        address(owner, t.getString("addressId")), "", orderGoods(info, 0, 1), 0);
                // Nothing to pay: the order waits for the shop to send it.
                order.getJSONObject("stateInfo").put("mainState", 499);
                t.put("orderCode", order.getString("orderCode"));
                t.put("doneTime", System.currentTimeMillis());
                g.put("nowStock", g.getIntValue("nowStock") - 1);
                g.put("taskSuccessNum", g.getIntValue("taskSuccessNum") + 1);
            }
            JSONObject out = new JSONObject(true);
            out.put("bargainAmount", cut);
            out.put("lastHelp", last);
            return out;
        });
        b.routes.put("/client/bargainTask/addShareNum", r -> {
            JSONObject t = task(b, r.p("taskCode"));
            t.put("shareNum", t.getIntValue("shareNum") + 1);
            return null;
        });
        // The shopper's tasks that got their goods free, newest first.
        b.routes.put("/client/bargainTask/successList", r -> {
            JSONObject u = r.user();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject t : b.list("bargainTasks")) {
                if (t.getString("clientCode").equals(u.getString("clientCode")) && taskState(t) == 1) {
                    found.add(0, taskView(b, t));
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        // The bargain goods page's other tabs: flash sales not over, and group buys.
        b.routes.put("/client/secKillGoods/getSecKillNotEnd", r -> {
            JSONObject sk = b.seed.getJSONObject("secKill");
            List<JSONObject> found = new ArrayList<>();
            for (Object o : sk.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                JSONObject view = secKillView(b, sk, g, r);
                if (!"2".equals(view.getString("state"))) {
                    view.put("scill_ends", session(sk, g.getIntValue("session")).getLongValue("end"));
                    found.add(view);
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        b.routes.put("/client/groupBuy/getPageList2", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : b.list("groupBuys")) {
                JSONObject info = goodsInfo(b, g.getString("brandGoodsId"));
                JSONObject view = new JSONObject(true);
                view.put("idVal", g.getString("code"));
                view.put("code", g.getString("code"));
                view.put("groupPrice", g.getString("groupPrice"));
                view.put("groupMember", g.getIntValue("groupNum"));
                int joined = 0;
                for (JSONObject m : b.list("groupMembers")) {
                    joined += m.getString("infoCode").equals(g.getString("code")) ? 1 : 0;
                }
                view.put("joinMember", joined);
                JSONObject goods = new JSONObject(true);
                goods.put("goodsName", info.getString("goodsName"));
                goods.put("goodsDefImg", info.getString("goodsDefImg"));
                goods.put("suggestPrice", info.getString("suggestPrice"));
                view.put("goodsInfo", goods);
                found.add(view);
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
    }

    static JSONObject bargainGoods(Backend b, String idVal) {
        JSONObject g = Backend.find(b.list("bargainGoods"), "idVal", idVal);
        if (g == null) {
            throw new Backend.Fail(3000, "砍价商品不存在", null);
        }
        return g;
    }

    /** A bargain goods as BargainGoodsBean reads it. */
    static JSONObject bargainGoodsView(Backend b, JSONObject g) {
        JSONObject info = goodsInfo(b, g.getString("brandGoodsId"));
        JSONObject view = new JSONObject(true);
        view.put("idVal", g.getString("idVal"));
        view.put("goodsId", info.getString("goodsId"));
        view.put("bargainPrice", g.getLongValue("bargainPrice"));
        view.put("taskOriginateNum", g.getIntValue("taskOriginateNum"));
        JSONObject goods = new JSONObject(true);
        goods.put("goodsId", info.getString("goodsId"));
        goods.put("goodsName", info.getString("goodsName"));
        goods.put("goodsDefImg", info.getString("goodsDefImg"));
        view.put("goodsInfo", goods);
        return view;
    }

    static JSONObject task(Backend b, String taskCode) {
        JSONObject t = Backend.find(b.list("bargainTasks"), "taskCode", taskCode);
        if (t == null) {
            throw new Backend.Fail(-1, "砍价任务不存在", null);
        }
        return t;
    }

    /** 0 running, 1 cut to 0 (done), 2 expired. */
    static int taskState(JSONObject t) {
        if (t.getLongValue("bargainAmount") >= t.getLongValue("totalAmount")) {
            return 1;
        }
        return System.currentTimeMillis() < t.getLongValue("end") ? 0 : 2;
    }

    static JSONObject runningTask(Backend b, JSONObject u, String bargainGoodsId) {
        for (JSONObject t : b.list("bargainTasks")) {
            if (t.getString("clientCode").equals(u.getString("clientCode")) && t.getString("bargainGoodsId").equals(bargainGoodsId) && taskState(t) == 0) {
                return t;
            }
        }
        return null;
    }

    static JSONObject owner(Backend b, JSONObject t) {
        for (JSONObject u : b.users.values()) {
            if (u.getString("clientCode").equals(t.getString("clientCode"))) {
                return u;
            }
        }
        throw new Backend.Fail(-1, "用户不存在", null);
    }

    /** A task as BargainTaskBean reads it. */
    static JSONObject taskView(Backend b, JSONObject t) {
        JSONObject owner = owner(b, t);
        JSONObject g = bargainGoods(b, t.getString("bargainGoodsId"));
        JSONObject info = goodsInfo(b, t.getString("brandGoodsId"));
        JSONObject view = new JSONObject(true);
        view.put("taskCode", t.getString("taskCode"));
        view.put("userName", owner.getString("userName"));
        view.put("head", owner.getString("head"));
        view.put("phone", owner.getString("phone"));
        view.put("clientCode", owner.getIntValue("clientCode"));
        view.put("bargainGoodsId", t.getString("bargainGoodsId"));
        view.put("goodsName", info.getString("goodsName"));
        view.put("goodsDefImg", info.getString("goodsDefImg"));
        JSONArray helps = t.getJSONArray("helps");
        view.put("totalHelpNum", helps.size());
        view.put("helpUserNum", helps.size());
        view.put("totalAmount", t.getLongValue("totalAmount"));
        view.put("bargainAmount", t.getLongValue("bargainAmount"));
        view.put("remaindAmount", t.getLongValue("totalAmount") - t.getLongValue("bargainAmount"));
        view.put("state", taskState(t));
        view.put("taskTime", Math.max(0, t.getLongValue("end") - System.currentTimeMillis()));
        view.put("taskNum", g.getIntValue("taskSuccessNum"));
        view.put("bargainHour", g.getIntValue("bargainHour"));
        view.put("orderCode", t.getString("orderCode") == null ? "" : t.getString("orderCode"));
        view.put("orderType", 11);
        JSONArray newestFirst = new JSONArray();
        for (Object h : helps) {
            newestFirst.add(0, h);
        }
        view.put("helps", newestFirst);
        return view;
    }

    static JSONObject success(String userName, String head, JSONObject info, long minutesAgo) {
        JSONObject out = new JSONObject(true);
        out.put("userName", userName);
        out.put("head", head);
        out.put("goodsName", info.getString("goodsName"));
        out.put("goodsDefImg", info.getString("goodsDefImg"));
        out.put("beforeTime", minutesAgo < 60 ? Math.max(1, minutesAgo) + "分钟前" : minutesAgo / 60 + "小时前");
        return out;
    }

    // ---- brand goods: the pavilion's goods, also behind the campaigns ----
    static void brandGoods(Backend b) {
        // Brand shops, in their order; num -1 for all.
        b.routes.put("/client/brandShop/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject s : b.list("shops")) {
                if (s.getIntValue("shopType") == 1 && (r.i("num", -1) < 0 || out.size() < r.i("num", -1))) {
                    out.add(brandShopView(s));
                }
            }
            return out;
        });
        b.routes.put("/client/brandShop/get", r -> brandShopView(brandShop(b, r.p("id"))));
        // The pavilion's picks among the shops' goods near the shopper, by place on the page.
        b.routes.put("/client/brandRecommendGoods/goodsList", r -> {
            JSONObject out = new JSONObject(true);
            for (String place : new String[]{"bannerList", "recommendList", "choiceList"}) {
                out.put(place, new JSONArray());
            }
            for (JSONObject rec : b.list("brandRecommends")) {
                JSONObject g = b.goods(rec.getString("goodsId"));
                JSONObject shop = Backend.find(b.list("shops"), "shopId", g.getString("shopId"));
                if (Backend.distance(shop, r.d("longitude"), r.d("latitude")) < 50_000) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", rec.getString("id"));
                    item.put("publicityImg", rec.getString("publicityImg"));
                    item.put("goodsId", g.getString("goodsId"));
                    item.put("shopId", shop.getString("shopId"));
                    item.put("sellerCode", shop.getString("sellerCode"));
                    out.getJSONArray(rec.getString("place")).add(item);
                }
            }
            return out;
        });
        b.routes.put("/client/brandRecommendGoods/view", r -> {
            JSONObject rec = Backend.find(b.list("brandRecommends"), "id", r.p("id"));
            if (rec == null) {
                throw new Backend.Fail(-1, "推荐不存在", null);
            }
            rec.put("viewNum", rec.getIntValue("viewNum") + 1);
            return null;
        });
        // A brand shop's goods: tagType -1 all, 0 picked, 1 new; sort -1 shop order, 0 sales, 1 price (asc or not).
        b.routes.put("/client/brandShopGoods/brandShopGoodsList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : b.list("brandGoods")) {
                int tag = r.i("tagType", -1);
                if (g.getString("brandShopId").equals(r.p("brandShopId"))
                        && (tag == -1 || tag == 0 && g.getBooleanValue("recommend") || tag == 1 && g.getBooleanValue("isNew"))) {
                    found.add(shopGoodsView(b, g, r));
                }
            }
            int sort = r.i("sort", -1);
            java.util.Comparator<JSONObject> order = sort == 0 ? java.util.Comparator.comparingInt(x -> b.goods(x.getString("goodsId")).getIntValue("sales"))
                    : sort == 1 ? java.util.Comparator.comparingLong(x -> x.getLongValue("sellPrice")) : java.util.Comparator.comparingInt(x -> x.getIntValue("sort"));
            found.sort(sort == -1 || "true".equals(r.p("asc")) ? order : order.reversed());
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        b.routes.put("/client/brandShopGoods/getDetail", r -> {
            for (JSONObject g : b.list("brandGoods")) {
                if (g.getString("brandShopId").equals(r.p("brandShopId")) && g.getString("goodsId").equals(r.p("goodsId"))) {
                    return goodsInfo(b, g.getString("idVal"));
                }
            }
            throw new Backend.Fail(3000, "商品已下架", null);
        });
        b.routes.put("/client/brandShopGoods/shopRecommendList", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : b.list("brandGoods")) {
                if (g.getString("brandShopId").equals(r.p("brandShopId")) && g.getBooleanValue("recommend")) {
                    out.add(shopGoodsView(b, g, r));
                }
            }
            return out;
        });
        b.routes.put("/client/brandShopGoods/shopSearch", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : b.list("brandGoods")) {
                if (g.getString("brandShopId").equals(r.p("brandShopId")) && b.goods(g.getString("goodsId")).getString("goodsName").contains(r.p("keyWord"))) {
                    found.add(shopGoodsView(b, g, r));
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        // The checkout's best coupon: the shopper's unused, unexpired one of the platform or the shop
        // with the largest discount whose threshold the price reaches (none: no data).
        b.routes.put("/userCoupon/app/payCanUseBast", r -> {
            JSONObject content = com.alibaba.fastjson.JSON.parseObject(r.p("content"));
            return BuyRoutes.pickCoupon(BuyRoutes.shopCoupons(b, r.user(), content.getString("shopId"), content.getLongValue("payAllPrice")), null);
        });
        // A brand shop's order (orderType 10) is taken here; the other kinds go on to the handler before this one.
        Backend.Route others = b.routes.get("/order/client/submitOrder");
        b.routes.put("/order/client/submitOrder", r -> {
            if (!"10".equals(r.p("orderType"))) {
                if (others == null) {
                    throw new Backend.Fail(404, "接口不存在: /order/client/submitOrder", null);
                }
                return others.handle(r);
            }
            return brandOrder(b, r);
        });
        // The recommended brand goods, best first.
        b.routes.put("/client/brandShopGoods/recommendList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : b.list("brandGoods")) {
                if (g.getBooleanValue("recommend")) {
                    found.add(brandGoodsView(b, g));
                }
            }
            found.sort((x, y) -> y.getIntValue("recommendScore") - x.getIntValue("recommendScore"));
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
    }

    static JSONObject brandGoods(Backend b, String idVal) {
        JSONObject g = Backend.find(b.list("brandGoods"), "idVal", idVal);
        if (g == null) {
            throw new Backend.Fail(3000, "商品不存在", null);
        }
        return g;
    }

    /** A brand shop: a shop of shopType 1, selling its brand's goods countrywide. */
    static JSONObject brandShop(Backend b, String id) {
        JSONObject s = Backend.find(b.list("shops"), "shopId", id);
        if (s == null || s.getIntValue("shopType") != 1) {
            throw new Backend.Fail(-1, "品牌馆不存在", null);
        }
        return s;
    }

    /**
     * A brand order: goodsListJson's goods of the brand shop at their brand price (3001 with the ids
     * of goods gone or short, 2000 when the app's prices are stale), the coupon (2001) and red
     * packet (2003) checked and spent, sent to the shopper's address; unpaid (100).
     */
    static Object brandOrder(Backend b, Backend.Req r) {
        JSONObject u = r.user();
        JSONObject shop = brandShop(b, r.p("shopId"));
        JSONObject address = address(u, r.p("receAddressId"));
        JSONArray lines = new JSONArray(), gone = new JSONArray();
        long sum = 0;
        boolean stale = false;
        for (Object o : com.alibaba.fastjson.JSON.parseArray(r.p("goodsListJson"))) {
            JSONObject w = (JSONObject) o;
            JSONObject g = Backend.find(b.list("goods"), "goodsId", w.getString("goodsId"));
            int num = w.getIntValue("goodsOriginalNum");
            if (g == null || !g.getString("shopId").equals(shop.getString("shopId")) || num < 1 || g.getIntValue("stock") < num) {
                gone.add(w.getString("goodsId"));
                continue;
            }
            long price = g.getJSONObject("specialInfo").getLongValue("specialPrice");
            stale |= w.getLongValue("goodsOriginalPrice") != price;
            JSONObject line = orderGoods(goodsInfo(b, brandGoodsOf(b, g).getString("idVal")), price, num).getJSONObject(0);
            lines.add(line);
            sum += price * num;
        }
        if (!gone.isEmpty()) {
            throw new Backend.Fail(3001, "商品已失效", String.join(",", gone.toJavaList(String.class)));
        }
        if (stale || lines.isEmpty()) {
            throw new Backend.Fail(2000, "商品价格已变动", null);
        }
        JSONObject coupon = null;
        if (!r.p("userCouponId").isEmpty()) {
            coupon = Backend.find(BuyRoutes.shopCoupons(b, u, shop.getString("shopId"), sum), "idVal", r.p("userCouponId"));
            if (coupon == null) {
                throw new Backend.Fail(2001, "优惠券不可用", null);
            }
        }
        long left = sum - (coupon == null ? 0 : coupon.getLongValue("couponMoney"));
        JSONObject packet = null;
        if (!r.p("userRedPacketId").isEmpty()) {
            packet = Backend.find(u.getJSONArray("redPackets"), "idVal", r.p("userRedPacketId"));
            if (packet == null || !BuyRoutes.packetUsable(packet, left)) {
                throw new Backend.Fail(2003, "红包不可用", null);
            }
            left -= BuyRoutes.money(packet);
        }
        for (Object o : lines) {
            JSONObject line = (JSONObject) o, g = b.goods(line.getString("goodsId"));
            g.put("stock", g.getIntValue("stock") - line.getIntValue("goodsNums"));
            g.getJSONObject("specialInfo").put("nowStock", g.getIntValue("stock"));
        }
        JSONObject order = order(b, u, 10, shop.getString("shopName"), shop.getString("head"), address, r.p("leaveWord"), lines, Math.max(0, left));
        order.put("shopId", shop.getString("shopId"));
        order.put("shopType", 1);
        order.put("totalAmount", sum);
        if (coupon != null) {
            BuyRoutes.spendCoupon(u, order, coupon);
        }
        if (packet != null) {
            BuyRoutes.spendPacket(order, packet);
        }
        return payInfo(order);
    }

    /** The brand shop's listing of a goods. */
    static JSONObject brandGoodsOf(Backend b, JSONObject g) {
        for (JSONObject bg : b.list("brandGoods")) {
            if (bg.getString("goodsId").equals(g.getString("goodsId"))) {
                return bg;
            }
        }
        throw new Backend.Fail(3000, "商品已下架", null);
    }

    /** A brand shop as BrandShopDetailsBean reads it. */
    static JSONObject brandShopView(JSONObject s) {
        JSONObject view = new JSONObject(true);
        view.put("id", s.getString("shopId"));
        view.put("shortName", s.getString("shortName"));
        view.put("allName", s.getString("shopName"));
        for (String k : new String[]{"logoImg", "backgroundImg", "tagline", "h5URL"}) {
            view.put(k, s.getString(k));
        }
        view.put("hotline", s.getString("phone"));
        return view;
    }

    /** A shop's goods with how many the asking shopper has in the shop's cart (BrandShopDetailsGoodsBean). */
    static JSONObject shopGoodsView(Backend b, JSONObject g, Backend.Req r) {
        JSONObject view = brandGoodsView(b, g);
        JSONObject u = r.optUser();
        JSONObject cart = u == null ? null : Backend.find(u.getJSONArray("cart"), "shopId", g.getString("brandShopId"));
        JSONObject line = cart == null ? null : Backend.find(cart.getJSONArray("goods"), "goodsId", g.getString("goodsId"));
        view.put("shoppingCartGoodsNum", line == null ? 0 : line.getIntValue("num"));
        return view;
    }

    /** A brand shop's goods as the list beans read it (BrandShopGoodsBean, BrandShopDetailsGoodsBean). */
    static JSONObject brandGoodsView(Backend b, JSONObject g) {
        JSONObject base = b.goods(g.getString("goodsId"));
        JSONObject view = new JSONObject(true);
        for (String k : new String[]{"idVal", "brandShopId", "goodsId", "suggestPrice", "stockRule", "sort", "recommendScore"}) {
            view.put(k, g.get(k));
        }
        view.put("sellPrice", base.getLongValue("sellerPrice"));
        view.put("stock", base.getIntValue("stock"));
        view.put("goodsName", base.getString("goodsName"));
        view.put("goodsDefImg", base.getString("goodsDefImg"));
        view.put("mainBrandId", base.getString("mainBrandId"));
        JSONObject brand = Backend.find(b.list("brands"), "mainBrandId", base.getString("mainBrandId"));
        view.put("mainBrandName", brand == null ? "" : brand.getString("mainBrandName"));
        return view;
    }

    /** A brand goods in full, as BrandGoodsDetailsBean reads it. */
    static JSONObject goodsInfo(Backend b, String brandGoodsId) {
        JSONObject g = brandGoods(b, brandGoodsId);
        JSONObject shop = brandShop(b, g.getString("brandShopId"));
        JSONObject view = brandGoodsView(b, g);
        view.put("logoImg", shop.getString("logoImg"));
        view.put("brandShopAllName", shop.getString("shopName"));
        view.put("hotline", shop.getString("phone"));
        view.put("goodsDesc", g.getString("goodsDesc"));
        view.put("completeNum", b.goods(g.getString("goodsId")).getString("sales"));
        // "1" would tell the shop is closed (BrandGoodsFragment shows its closed dialog)
        view.put("state", "0");
        view.put("attrs", g.getJSONArray("attrs"));
        JSONArray photos = new JSONArray();
        JSONObject photo = new JSONObject();
        photo.put("goodsPhoto", view.getString("goodsDefImg"));
        photos.add(photo);
        view.put("photos", photos);
        return view;
    }

    // ---- famous-wine events: by brand, occasion and state, with their share poster ----
    static void famous(Backend b) {
        // The brands that hold events.
        b.routes.put("/client/famousWine/getBrandIds", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject brand : b.list("brands")) {
                for (JSONObject e : b.list("famousEvents")) {
                    if (e.getString("brandId").equals(brand.getString("mainBrandId"))) {
                        JSONObject item = new JSONObject(true);
                        item.put("brandId", brand.getString("mainBrandId"));
                        item.put("brandIdName", brand.getString("mainBrandName"));
                        out.add(item);
                        break;
                    }
                }
            }
            return out;
        });
        // status: 1 not begun, 2 running, 3 over (the app's filter list); scene: the occasion's number.
        b.routes.put("/client/famousWine/getActivityList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject e : b.list("famousEvents")) {
                JSONObject view = famousView(b, e);
                long now = System.currentTimeMillis();
                int status = now < e.getLongValue("begin") ? 1 : now < e.getLongValue("end") ? 2 : 3;
                if ((r.p("brandId").isEmpty() || r.p("brandId").equals(e.getString("brandId")))
                        && (r.p("scene").isEmpty() || e.getJSONArray("scene").contains(r.i("scene", 0)))
                        && (r.p("status").isEmpty() || r.i("status", 0) == status)) {
                    found.add(view);
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        b.routes.put("/client/famousWine/getSetInfo", r -> b.seed.getJSONObject("famousSet"));
        b.routes.put("/client/famousWine/getActivityDetail", r -> famousView(b, famousEvent(b, r.p("code"))));
        // The event's poster: a picture of its own, drawn by the image service.
        b.routes.put("/client/famousWine/getShareImage", r -> {
            JSONObject e = famousEvent(b, r.p("code"));
            return e.getString("listImage").replace(".png", "-poster.png");
        });
    }

    static JSONObject famousEvent(Backend b, String code) {
        JSONObject e = Backend.find(b.list("famousEvents"), "code", code);
        if (e == null) {
            throw new Backend.Fail(-1, "活动不存在", null);
        }
        if (!e.containsKey("begin")) {
            e.put("begin", ANCHOR + e.getLongValue("beginOffsetDays") * 86_400_000L);
            e.put("end", ANCHOR + e.getLongValue("endOffsetDays") * 86_400_000L);
        }
        return e;
    }

    /** An event as FamousActListData reads it. */
    static JSONObject famousView(Backend b, JSONObject e) {
        famousEvent(b, e.getString("code"));
        JSONObject view = Backend.copy(e);
        for (String k : new String[]{"begin", "end", "beginOffsetDays", "endOffsetDays"}) {
            view.remove(k);
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        view.put("beginDate", f.format(new Date(e.getLongValue("begin"))));
        view.put("endDate", f.format(new Date(e.getLongValue("end"))));
        JSONObject brand = Backend.find(b.list("brands"), "mainBrandId", e.getString("brandId"));
        view.put("brandName", brand == null ? "" : brand.getString("mainBrandName"));
        return view;
    }

    // ---- wine taster: events and sign-ups ----
    static void wineTaster(Backend b) {
        b.seed.put("wineTasterApplies", new JSONArray());
        b.routes.put("/client/winetaster/list", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject t : b.list("wineTasters")) {
                found.add(tasterView(t));
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        b.routes.put("/client/winetaster/recommendList", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : b.list("wineTasters")) {
                if (t.getBooleanValue("recommend") && tasterView(t).getIntValue("state") != 2) {
                    out.add(tasterView(t));
                }
            }
            return out;
        });
        b.routes.put("/client/winetaster/get", r -> {
            JSONObject t = Backend.find(b.list("wineTasters"), "idVal", r.p("id"));
            if (t == null) {
                throw new Backend.Fail(-1, "活动不存在", null);
            }
            return tasterView(t);
        });
        // A sign-up of the signed-in shopper: a contact and an 11-digit phone, once per phone, while the event is not over.
        b.routes.put("/client/winetaster/apply", r -> {
            JSONObject u = r.user();
            JSONObject t = Backend.find(b.list("wineTasters"), "activityCode", r.p("activityCode"));
            if (t == null) {
                throw new Backend.Fail(-1, "活动不存在", null);
            }
            if (r.p("userName").trim().isEmpty()) {
                throw new Backend.Fail(-1, "联系人不能为空", null);
            }
            if (!r.p("phone").matches("1\\d{10}")) {
                throw new Backend.Fail(-1, "请输入11位有效手机号码", null);
            }
            if (tasterView(t).getIntValue("state") == 2) {
                throw new Backend.Fail(-1, "活动已结束", null);
            }
            for (JSONObject a : b.list("wineTasterApplies")) {
                if (a.getString("activityCode").equals(t.getString("activityCode")) && a.getString("phone").equals(r.p("phone"))) {
                    throw new Backend.Fail(-1, "该手机号已报名", null);
                }
            }
            JSONObject a = new JSONObject(true);
            a.put("activityCode", t.getString("activityCode"));
            a.put("clientCode", u.getString("clientCode"));
            a.put("userName", r.p("userName"));
            a.put("phone", r.p("phone"));
            a.put("applyTime", Backend.now());
            b.list("wineTasterApplies").add(a);
            return null;
        });
    }

    /** An event as WineTasterActivityBean reads it: its times from the seed's day offsets, state 0 to come, 1 on, 2 over. */
    static JSONObject tasterView(JSONObject t) {
        long begin = ANCHOR + t.getLongValue("beginOffsetDays") * 86_400_000L, end = ANCHOR + t.getLongValue("endOffsetDays") * 86_400_000L;
        long now = System.currentTimeMillis();
        JSONObject view = Backend.copy(t);
        view.remove("beginOffsetDays");
        view.remove("endOffsetDays");
        view.remove("recommend");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        view.put("beginTime", f.format(new Date(begin)));
        view.put("endTime", f.format(new Date(end)));
        view.put("state", now < begin ? 0 : now < end ? 1 : 2);
        return view;
    }

    // ---- life circle: the area's articles and banner ----
    static void lifeCircle(Backend b) {
        // Articles for everyone (adcode "") and for the asked city, newest first.
        b.routes.put("/client/article/list", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : b.list("articles")) {
                if (r.p("adcode").startsWith(a.getString("adcode"))) {
                    found.add(articleView(a));
                }
            }
            found.sort((x, y) -> y.getString("createDate").compareTo(x.getString("createDate")));
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageCount", 20));
        });
        b.routes.put("/client/ad/getLife", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject ad : b.list("lifeAds")) {
                if (r.p("adcode").startsWith(ad.getString("adcode"))) {
                    out.add(ad);
                }
            }
            return out;
        });
        // An article read: its count goes up.
        b.routes.put("/client/article/get", r -> {
            JSONObject a = Backend.find(b.list("articles"), "idVal", r.p("id"));
            if (a == null) {
                throw new Backend.Fail(-1, "文章不存在", null);
            }
            a.put("viewCount", a.getIntValue("viewCount") + 1);
            return articleView(a);
        });
    }

    /** An article as LiveInfo reads it. */
    static JSONObject articleView(JSONObject a) {
        JSONObject view = Backend.copy(a);
        view.put("id", a.getString("idVal"));
        view.put("dateString", a.getString("createDate").substring(0, 10));
        return view;
    }

    // ---- venue goods: a venue's goods at the venue's price, its checkout and its order ----
    static void venue(Backend b) {
        b.routes.put("/client/speperform/getGoodsDetail", r -> {
            JSONObject v = venueGoods(b, r.p("activityCode"), r.p("resourceCode"), r.p("goodsId"));
            JSONObject info = goodsInfo(b, v.getString("brandGoodsId"));
            JSONObject out = Backend.copy(v);
            out.remove("brandGoodsId");
            out.put("goodsId", info.getLongValue("goodsId"));
            out.put("orderAmount", v.getLongValue("orderNum") * v.getLongValue("activityPrice"));
            JSONObject goods = new JSONObject(true);
            for (String k : new String[]{"goodsId", "mainBrandId", "mainBrandName", "goodsName", "goodsDefImg", "goodsDesc", "suggestPrice", "photos", "attrs"}) {
                goods.put(k, info.get(k));
            }
            out.put("goodsInfo", goods);
            return out;
        });
        // The venue checkout's head: the venue as the shop (type 3) and the shopper's default address; other types go on.
        Backend.Route shopHeads = b.routes.get("/client/merge/orderSubmitMerge");
        b.routes.put("/client/merge/orderSubmitMerge", r -> {
            if (!"3".equals(r.p("type"))) {
                if (shopHeads == null) {
                    throw new Backend.Fail(404, "接口不存在: /client/merge/orderSubmitMerge", null);
                }
                return shopHeads.handle(r);
            }
            JSONObject u = r.user();
            JSONObject venue = venue(b, r.p("activityCode"));
            JSONObject shop = new JSONObject(true);
            shop.put("shopName", venue.getString("shopName"));
            shop.put("address", venue.getString("address"));
            JSONArray phones = new JSONArray();
            phones.add(venue.getString("phone"));
            shop.put("phones", phones);
            shop.put("useCoupon", true);
            JSONObject out = new JSONObject(true);
            out.put("shopInfo", shop);
            JSONObject address = null;
            for (Object o : u.getJSONArray("addresses") == null ? new JSONArray() : u.getJSONArray("addresses")) {
                if (address == null || ((JSONObject) o).getIntValue("isDefault") == 1) {
                    address = (JSONObject) o;
                }
            }
            out.put("address", address);
            out.put("stateCode", 0);
            return out;
        });
        // What num of a venue goods cost, with the shopper's best platform coupon.
        b.routes.put("/client/merge/getOrderSubmitInfoForSpe", r -> {
            JSONObject v = venueGoods(b, r.p("activityCode"), r.p("resourceCode"), r.p("goodsId"));
            JSONObject info = goodsInfo(b, v.getString("brandGoodsId"));
            int num = Math.max(1, r.i("num", 1));
            long sum = v.getLongValue("activityPrice") * num;
            JSONObject line = new JSONObject(true);
            line.put("goodsId", info.getLongValue("goodsId"));
            line.put("goodsName", info.getString("goodsName"));
            line.put("goodsDefImg", info.getString("goodsDefImg"));
            line.put("sellerPrice", info.getLongValue("suggestPrice"));
            line.put("activityPrice", v.getLongValue("activityPrice"));
            line.put("activityCode", v.getString("activityCode"));
            line.put("activityType", 1);
            line.put("activityNum", num);
            line.put("originalNum", 0);
            line.put("num", num);
            line.put("useRule", 0);
            line.put("totalPrice", sum);
            line.put("payPrice", sum);
            JSONArray lines = new JSONArray();
            lines.add(line);
            JSONObject out = venuePrices(b, r.user(), sum, null);
            out.put("goodsVoList", lines);
            out.put("sumPrice", sum);
            out.put("sharePrice", sum);
            out.put("noSharePrice", 0);
            return out;
        });
        // The prices again with the coupon the shopper picked ("" for none).
        b.routes.put("/client/merge/activityMergeForSpe", r -> venuePrices(b, r.user(), (long) r.d("orderSharePrice"), r.p("couponId")));
        // The shopper's coupons for a venue order: the platform's, usable or not at this price.
        b.routes.put("/userCoupon/app/payCanUseListForSpe",
                r -> BuyRoutes.couponLists(b, r.user(), BuyRoutes.shopCoupons(b, r.user(), "", (long) r.d("payAllPrice"))));
        // A venue order: num of the goods at the venue price (3001 gone, 2004 over the venue's stock,
        // 2000 the app's amount stale), the coupon (2001) and red packet (2003) spent; unpaid (100).
        b.routes.put("/order/client/submitMeetingOrder", r -> {
            JSONObject u = r.user();
            JSONObject address = address(u, r.p("receAddressId"));
            JSONObject v;
            try {
                v = venueGoods(b, r.p("activityCode"), r.p("resourceCode"), r.p("goodsId"));
            } catch (Backend.Fail gone) {
                throw new Backend.Fail(3001, "商品已失效", r.p("goodsId"));
            }
            int num = r.i("goodsNum", 0);
            if (num < 1 || num > v.getIntValue("nowStock")) {
                throw new Backend.Fail(2004, "库存不足", null);
            }
            long sum = v.getLongValue("activityPrice") * num;
            JSONObject prices = venuePrices(b, u, sum, r.p("userCouponId"));
            if (!r.p("userCouponId").isEmpty() && !r.p("userCouponId").equals(prices.getString("couponId"))) {
                throw new Backend.Fail(2001, "优惠券不可用", null);
            }
            long left = sum - prices.getLongValue("couponMoney");
            JSONObject packet = null;
            if (!r.p("userRedPacketId").isEmpty()) {
                packet = Backend.find(u.getJSONArray("redPackets"), "idVal", r.p("userRedPacketId"));
                if (packet == null || !BuyRoutes.packetUsable(packet, left)) {
                    throw new Backend.Fail(2003, "红包不可用", null);
                }
                left = Math.max(0, left - BuyRoutes.money(packet));
            }
            if (r.i("amount", -1) != left) {
                throw new Backend.Fail(2000, "商品价格已变动", null);
            }
            if (packet != null) {
                packet.put("useTime", Backend.now());
            }
            if (!prices.getString("couponId").isEmpty() && !r.p("userCouponId").isEmpty()) {
                BuyRoutes.markUsed(u, prices.getString("couponId"));
            }
            v.put("nowStock", v.getIntValue("nowStock") - num);
            v.put("orderNum", v.getIntValue("orderNum") + num);
            JSONObject venue = venue(b, v.getString("activityCode"));
            JSONObject info = goodsInfo(b, v.getString("brandGoodsId"));
            JSONObject order = order(b, u, 14, venue.getString("shopName"), info.getString("logoImg"), address, r.p("remark"),
                    orderGoods(info, v.getLongValue("activityPrice"), num), left);
            order.put("totalAmount", sum);
            order.put("activityCode", v.getString("activityCode"));
            return payInfo(order);
        });
    }

    static JSONObject venue(Backend b, String activityCode) {
        JSONObject v = Backend.find(b.list("venues"), "activityCode", activityCode);
        if (v == null) {
            throw new Backend.Fail(-1, "会场不存在", null);
        }
        return v;
    }

    /** A venue's goods by its base goods id. */
    static JSONObject venueGoods(Backend b, String activityCode, String resourceCode, String goodsId) {
        for (JSONObject v : b.list("venueGoods")) {
            if (v.getString("activityCode").equals(activityCode) && v.getString("resourceCode").equals(resourceCode)
                    && brandGoods(b, v.getString("brandGoodsId")).getString("goodsId").equals(goodsId)) {
                return v;
            }
        }
        throw new Backend.Fail(3000, "商品已下架", null);
    }

    /**
     * A venue order's discounts (NewOrderActivityData): the picked platform coupon (the best one
     * when couponId is null), then the red packet of the most money the rest reaches.
     */
    static JSONObject venuePrices(Backend b, JSONObject u, long price, String couponId) {
        JSONObject coupon = BuyRoutes.pickCoupon(BuyRoutes.shopCoupons(b, u, "", price), couponId);
        long couponMoney = coupon == null ? 0 : coupon.getLongValue("couponMoney");
        JSONObject packet = BuyRoutes.bestPacket(u, price - couponMoney);
        JSONObject out = new JSONObject(true);
        out.put("couponId", coupon == null ? "" : coupon.getString("idVal"));
        out.put("couponMoney", couponMoney);
        out.put("fullAmount", 0);
        out.put("minusAmount", 0);
        out.put("redpacketId", packet == null ? "" : packet.getString("idVal"));
        out.put("redpacketMoney", packet == null ? 0 : BuyRoutes.money(packet));
        out.put("sumDiscount", couponMoney + (packet == null ? 0 : BuyRoutes.money(packet)));
        out.put("realPayPrice", Math.max(0, price - couponMoney - (packet == null ? 0 : BuyRoutes.money(packet))));
        return out;
    }

    // ---- orders ----
    /** The shopper's address with this id. */
    static JSONObject address(JSONObject u, String idVal) {
        JSONArray all = u.getJSONArray("addresses");
        JSONObject a = all == null ? null : Backend.find(all, "idVal", idVal);
        if (a == null) {
            throw new Backend.Fail(-1, "请选择收货地址", null);
        }
        return a;
    }

    /** One line of an order as OrderGoodsBean reads it. */
    static JSONArray orderGoods(JSONObject info, long price, int num) {
        JSONObject line = new JSONObject(true);
        line.put("goodsId", info.getString("goodsId"));
        line.put("goodsName", info.getString("goodsName"));
        line.put("goodsImg", info.getString("goodsDefImg"));
        line.put("attrs", info.getJSONArray("attrs"));
        line.put("originalPrice", info.getLongValue("suggestPrice"));
        line.put("activityPrice", price);
        line.put("goodsNums", num);
        line.put("originalNums", num);
        line.put("goodsTotalNums", num);
        line.put("smallSumAmount", price * num);
        JSONArray lines = new JSONArray();
        lines.add(line);
        return lines;
    }

    /** An unpaid order (stateInfo.mainState 100) of the shopper, as OrderItemBean reads it, kept in the backend's orders. */
    static JSONObject order(Backend b, JSONObject u, int orderType, String shopName, String shopHead, JSONObject address, String remark,
            JSONArray goods, long amount) {
        String code = "8" + System.currentTimeMillis() % 1_000_000_000L + b.newId();
        JSONObject order = new JSONObject(true);
        order.put("orderCode", code);
        order.put("orderType", orderType);
        order.put("orderSource", 1);
        order.put("clientCode", u.getString("clientCode"));
        JSONObject state = new JSONObject(true);
        state.put("orderCode", code);
        state.put("mainState", 100);
        order.put("stateInfo", state);
        order.put("shopName", shopName);
        order.put("shopHeadImg", shopHead);
        order.put("createTime", Backend.now());
        order.put("leaveWord", remark);
        order.put("dispatchType", 1);
        order.put("totalAmount", amount);
        order.put("realPayAmount", amount);
        order.put("freightAmount", 0);
        order.put("goodsList", goods);
        order.put("clientName", address.getString("fullName"));
        order.put("clientPhone", address.getString("phone"));
        order.put("contactMain", address.getString("fullName"));
        order.put("contactPhone", address.getString("phone"));
        order.put("contactAddress", address.getString("address") + address.getString("roomNum"));
        b.orders.put(code, order);
        return order;
    }

    /** What a submit answers: the order to pay and its amount. */
    static JSONObject payInfo(JSONObject order) {
        JSONObject out = new JSONObject(true);
        out.put("orderCode", order.getString("orderCode"));
        out.put("orderAmount", order.getLongValue("realPayAmount"));
        return out;
    }
}

// Stand-in for the app backend's business logic: state in memory, seeded from seed.json, one handler per API path.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.tencent.imsdk.ImService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The routes table maps each path to a handler; a handler returns the reply's data (or a Reply
 * for another code or message) and throws Fail for a refused request. All state is guarded by
 * this object's lock.
 */
final class Backend {
    interface Route {
        Object handle(Req r);
    }

    /** One request: its form (or query) params and the token header. */
    final class Req {
        final Map<String, String> params;
        final String token;

        Req(Map<String, String> params, String token) {
            this.params = params;
            this.token = token;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(p(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The signed-in user; codes 1000/1001 (NetCall hands them to TokenDeal) otherwise. */
        JSONObject user() {
            if (token.isEmpty()) {
                throw new Fail(1000, "请先登录", null);
            }
            JSONObject u = optUser();
            if (u == null) {
                throw new Fail(1001, "登录已失效，请重新登录", null);
            }
            return u;
        }

        JSONObject optUser() {
            String phone = sessions.get(token);
            return phone == null ? null : users.get(phone);
        }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object data;

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A successful reply with its own code or message. */
    static final class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static final int OK = 200;
    static final int MAX_LOGIN_ERRORS = 10;
    final Map<String, Route> routes = new HashMap<>();
    final Random random = new Random();
    final JSONObject seed;
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> imgCodes = new HashMap<>();
    final Map<String, int[]> loginErrors = new HashMap<>();
    final Map<String, Long> lockedUntil = new HashMap<>();
    final Map<String, Integer> downloads = new HashMap<>();
    /** Orders by orderCode; each has stateInfo.mainState (100 unpaid, 400 paid and waiting for the shop). */
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** The shopper's reports on orders, by orderCode. */
    final Map<String, JSONObject> reports = new HashMap<>();
    String lastImgCode;
    int nextId = 9000;

    /** The seed, then each area's seed (arrays appended, other keys added), as StubServer reads them. */
    Backend(List<String> seedJsons) {
        seed = JSON.parseObject(seedJsons.get(0), Feature.OrderedField);
        for (String more : seedJsons.subList(1, seedJsons.size())) {
            JSONObject area = JSON.parseObject(more, Feature.OrderedField);
            for (String key : area.keySet()) {
                if (seed.get(key) instanceof JSONArray) {
                    seed.getJSONArray(key).addAll(area.getJSONArray(key));
                } else {
                    seed.put(key, area.get(key));
                }
            }
        }
        JSONObject user = seed.getJSONObject("user");
        for (Object c : user.getJSONArray("cart")) {
            JSONObject cart = (JSONObject) c;
            cart.put("idVal", newId());
            for (Object g : cart.getJSONArray("goods")) {
                ((JSONObject) g).put("idVal", newId());
            }
        }
        user.put("messages", seed.getJSONArray("messages"));
        user.put("redPackets", new JSONArray());
        user.put("coupons", new JSONArray());
        users.put(user.getString("phone"), user);
        // each shop's IM account (seller_ and its seller code), named as the shop
        for (JSONObject shop : list("shops")) {
            ImService.importAccount("seller_" + shop.getString("sellerCode"), shop.getString("shopName"));
        }
        startRoutes();
        homeRoutes();
        sortsRoutes();
        cartRoutes();
        meRoutes();
        reportRoutes();
        loginRoutes();
        // each area's own handlers
        AccountRoutes.add(this);
        BrowseRoutes.add(this);
        BuyRoutes.add(this);
        MineRoutes.add(this);
        CampaignRoutes.add(this);
        OutsideRoutes.add(this);
    }

    synchronized JSONObject call(String path, Map<String, String> params, String token) {
        JSONObject out = new JSONObject(true);
        Route route = routes.get(path);
        if (route == null) {
            out.put("success", false);
            out.put("msg", "接口不存在: " + path);
            out.put("code", 404);
            return out;
        }
        try {
            Object data = route.handle(new Req(params, token));
            Reply reply = data instanceof Reply ? (Reply) data : new Reply(OK, "操作成功", data);
            out.put("success", true);
            out.put("msg", reply.msg);
            out.put("code", reply.code);
            out.put("data", reply.data);
        } catch (Fail f) {
            out.put("success", false);
            out.put("msg", f.getMessage());
            out.put("code", f.code);
            out.put("data", f.data);
        }
        return out;
    }

    synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized String lastImgCode() {
        return lastImgCode;
    }

    synchronized boolean markPaid(String orderCode) {
        JSONObject order = orders.get(orderCode);
        if (order == null || order.getJSONObject("stateInfo").getIntValue("mainState") != 100) {
            return false;
        }
        // paid: a shop order waits for the shop (400), a group order for its team (480), the platform's for shipping (499)
        int type = order.getIntValue("orderType");
        order.getJSONObject("stateInfo").put("mainState", type == 1 || type == 2 ? 400 : type == 13 ? 480 : 499);
        order.getJSONObject("stateInfo").put("payTime", now());
        order.getJSONObject("stateInfo").put("paySuccessTime", now());
        return true;
    }

    // ---- start path: version, splash ad, platform settings, pop-ups, unread count ----
    void startRoutes() {
        routes.put("/client/version/getUpdateMsg", r -> {
            JSONObject v = copy(seed.getJSONObject("version"));
            v.put("update", compareVersions(v.getString("version"), r.p("version")) > 0);
            return v;
        });
        routes.put("/client/version/updateDownloadNum", r -> {
            Integer n = downloads.get(r.p("version"));
            downloads.put(r.p("version"), n == null ? 1 : n + 1);
            return null;
        });
        routes.put("/client/ad/getBestTopAd", r -> seed.getJSONObject("splashAd"));
        routes.put("/client/platformSet/get", r -> seed.getJSONObject("platform"));
        // The packets a signed-in user has not received yet.
        routes.put("/client/redpacket/getValidRedPacket", r -> {
            JSONArray out = new JSONArray();
            JSONObject u = r.optUser();
            if (u == null) {
                return out;
            }
            for (JSONObject p : list("redPackets")) {
                if (p.getIntValue("state") == 1 && find(u.getJSONArray("redPackets"), "idVal", p.getString("idVal")) == null) {
                    out.add(p);
                }
            }
            return out;
        });
        // Receiving one packet: it is the user's from now on.
        routes.put("/client/redpacket/getRedPacket", r -> {
            JSONArray mine = r.user().getJSONArray("redPackets");
            JSONObject p = find(list("redPackets"), "idVal", r.p("redpacketId"));
            if (p == null || p.getIntValue("state") != 1) {
                throw new Fail(-1, "红包不存在或已失效", null);
            }
            if (find(mine, "idVal", p.getString("idVal")) != null) {
                throw new Fail(-1, "您已领取过该红包", null);
            }
            JSONObject got = copy(p);
            got.put("receiveTime", now());
            mine.add(got);
            return new Reply(OK, "领取成功", null);
        });
        // Coupons of the shop (shopId "" = the platform's), each telling whether this user may still take it.
        routes.put("/coupon/app/list", r -> {
            JSONObject u = r.optUser();
            JSONArray out = new JSONArray();
            for (JSONObject c : list("coupons")) {
                if (c.getString("shopId").equals(r.p("shopId")) && "1".equals(c.getString("stateType"))) {
                    JSONObject view = copy(c);
                    view.put("notRecived", u == null || !u.getJSONArray("coupons").contains(c.getString("idVal")));
                    // valid for overTimeDay days once taken, or (0) until its end date
                    view.putIfAbsent("overTimeDay", 0);
                    view.put("useEndDate", c.getString("endDate"));
                    out.add(view);
                }
            }
            return out;
        });
        routes.put("/app/client/massage/notReadcounts", r -> {
            JSONObject out = new JSONObject(true);
            for (String kind : new String[]{"customer_system", "customer_order", "customer_coupon", "customer_activity"}) {
                int count = 0;
                for (Object m : r.user().getJSONArray("messages")) {
                    JSONObject msg = (JSONObject) m;
                    if (kind.equals(msg.getString("type")) && !msg.getBooleanValue("read")) {
                        count++;
                    }
                }
                JSONObject entry = new JSONObject();
                entry.put("count", count);
                out.put(kind, entry);
            }
            return out;
        });
        // The OSS STS token that OssHelper asks for (it reads data.accessKeyId ... expiration).
        routes.put("/sts/getKey", r -> {
            // The key id, secret and token are fixed or random placeholder strings, not
            // credentials issued by Alibaba Cloud STS, so the real OSS service would refuse a
            // request signed with them; only the expiration, one hour ahead in UTC, is computed.
            JSONObject key = new JSONObject(true);
            key.put("accessKeyId", "stub-ak");
            key.put("accessKeySecret", "stub-sk");
            key.put("securityToken", "stub-st-" + UUID.randomUUID());
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            key.put("expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)));
            return key;
        });
    }

    // ---- home tab: page units and their lists ----
    void homeRoutes() {
        routes.put("/pageunit/client/homepages", r -> seed.getJSONArray("pages"));
        routes.put("/pageunit/adinfo/client/getList", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject ad : list("ads")) {
                if (ad.getIntValue("groupCode") == r.i("groupCode", 0)) {
                    out.add(ad);
                }
            }
            return out;
        });
        routes.put("/pageunit/pageGoods/client/getList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : list("goods")) {
                // a landing page's goods are linked in "pageGoods", each under a menu tab (menuCode 0: all tabs)
                boolean linked = false;
                for (JSONObject link : list("pageGoods")) {
                    linked |= link.getIntValue("pageCode") == r.i("pageCode", 0) && link.getString("goodsId").equals(g.getString("goodsId"))
                            && (r.i("menuCode", 0) == 0 || link.getIntValue("menuCode") == r.i("menuCode", 0));
                }
                if (g.getIntValue("pageCode") == r.i("pageCode", 0) || linked) {
                    JSONObject view = goodsView(g, r, 0, 0);
                    view.put("sort", found.size());
                    found.add(view);
                }
            }
            return page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        routes.put("/pageunit/client/shopList", r -> {
            JSONObject unit = unit(r.i("pageCode", 0), r.i("unitCode", 0));
            List<JSONObject> shops = new ArrayList<>();
            for (Object id : unit == null ? new JSONArray() : unit.getJSONArray("shopIds")) {
                JSONObject s = find(list("shops"), "shopId", (String) id);
                JSONObject view = new JSONObject(true);
                view.put("shopId", s.getString("shopId"));
                view.put("sellerCode", s.getString("sellerCode"));
                view.put("shopName", s.getString("shopName"));
                view.put("shopHeadImg", s.getString("head"));
                view.put("distance", distance(s, r.d("longitude"), r.d("latitude")));
                shops.add(view);
            }
            shops.sort(Comparator.comparingInt(s -> s.getIntValue("distance")));
            return shops;
        });
        routes.put("/pageunit/brandList/client/lists", r -> {
            JSONObject unit = unit(r.i("pageCode", 0), r.i("unitCode", 0));
            JSONObject out = new JSONObject();
            out.put("details", unit == null || unit.getJSONArray("details") == null ? new JSONArray() : unit.getJSONArray("details"));
            return out;
        });
        // The nearest shop, with its goods, for the main screen's centre button.
        routes.put("/client/shop/getHomeShop", r -> {
            double lon = r.d("longitude"), lat = r.d("latitude");
            JSONObject near = null;
            for (JSONObject s : list("shops")) {
                if (s.getIntValue("shopType") == 0 && (near == null || distance(s, lon, lat) < distance(near, lon, lat))) {
                    near = s;
                }
            }
            if (near == null) {
                return null;
            }
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"shopId", "shopName", "sellerCode", "head", "grade", "activityList"}) {
                out.put(k, near.get(k));
            }
            JSONArray goods = new JSONArray();
            for (JSONObject g : list("goods")) {
                if (g.getString("shopId").equals(near.getString("shopId"))) {
                    goods.add(goodsView(g, r, lon, lat));
                }
            }
            out.put("goodsList", goods);
            return out;
        });
    }

    // ---- category tab: types, their brands, the brand's goods ----
    void sortsRoutes() {
        routes.put("/goods/sellerGoods/client/allType", r -> seed.getJSONArray("types"));
        routes.put("/goods/sellerGoods/client/subBrand", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject b : list("brands")) {
                for (JSONObject g : list("goods")) {
                    if (g.getString("goodsTypeId").equals(r.p("typeId")) && g.getIntValue("mainBrandId") == b.getIntValue("mainBrandId")) {
                        out.add(b);
                        break;
                    }
                }
            }
            return out;
        });
        // The city's goods of the type and brand; sortType: 1 nearest first (综合), 2/3 sales up/down, 4/5 price up/down (SortsChildFragment.setClickStat).
        routes.put("/goods/sellerGoods/client/goodsList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : list("goods")) {
                if (g.getString("goodsTypeId").equals(r.p("goodsTypeId")) && String.valueOf(g.getIntValue("mainBrandId")).equals(r.p("mainBrandId"))
                        && prefix(find(list("shops"), "shopId", g.getString("shopId")).getString("adcode")).equals(prefix(r.p("adCode")))) {
                    found.add(goodsView(g, r, r.d("longitude"), r.d("latitude")));
                }
            }
            int sortType = r.i("sortType", 1);
            String key = sortType <= 1 ? "distance" : sortType <= 3 ? "sales" : "sellerPrice";
            Comparator<JSONObject> order = Comparator.comparingLong(g -> g.getLongValue(key));
            found.sort(sortType == 3 || sortType == 5 ? order.reversed() : order);
            return page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
    }

    // ---- cart tab: one cart per shop, split by the area asked about ----
    void cartRoutes() {
        routes.put("/order/client/shoppingcart/getShoppingCartList", r -> {
            JSONArray local = new JSONArray(), other = new JSONArray();
            String city = prefix(r.p("adcode"));
            for (Object c : r.user().getJSONArray("cart")) {
                JSONObject cart = cartView((JSONObject) c);
                (prefix(cart.getString("adcode")).equals(city) ? local : other).add(cart);
            }
            JSONObject out = new JSONObject(true);
            out.put("localList", local);
            out.put("otherList", other);
            return out;
        });
        routes.put("/order/client/shoppingcart/deleteShoppingCart", r -> {
            JSONArray carts = r.user().getJSONArray("cart");
            JSONObject cart = find(carts, "idVal", r.p("shoppingCartId"));
            if (cart == null) {
                throw new Fail(-1, "购物车不存在", null);
            }
            carts.remove(cart);
            return null;
        });
        routes.put("/order/client/shoppingcart/getShoppingCartNum", r -> {
            int n = 0;
            for (Object c : r.user().getJSONArray("cart")) {
                n += count((JSONObject) c);
            }
            return n;
        });
        // Adds num of the goods to the shop's cart (type 2 sets the line to num), at most its stock (4006 tells it was cut down).
        routes.put("/order/client/shoppingcart/addGoodsToShoppingCart", r -> {
            JSONObject g = goods(r.p("goodsId"));
            JSONArray carts = r.user().getJSONArray("cart");
            JSONObject cart = find(carts, "shopId", g.getString("shopId"));
            if (cart == null) {
                cart = new JSONObject(true);
                cart.put("idVal", newId());
                cart.put("shopId", g.getString("shopId"));
                cart.put("goods", new JSONArray());
                carts.add(cart);
            }
            JSONObject line = find(cart.getJSONArray("goods"), "goodsId", g.getString("goodsId"));
            if (line == null) {
                line = new JSONObject(true);
                line.put("idVal", newId());
                line.put("goodsId", g.getString("goodsId"));
                line.put("num", 0);
                cart.getJSONArray("goods").add(line);
            }
            int want = ("2".equals(r.p("type")) ? 0 : line.getIntValue("num")) + Math.max(1, r.i("num", 1));
            int stock = g.getIntValue("stock");
            line.put("num", Math.min(want, stock));
            if (line.getIntValue("num") == 0) {
                cart.getJSONArray("goods").remove(line);
            }
            if (cart.getJSONArray("goods").isEmpty()) {
                carts.remove(cart);
            }
            Object data = cartCount(cart);
            return want > stock ? new Reply(4006, "商品库存不足", data) : data;
        });
        routes.put("/order/client/shoppingcart/minusShoppingCartGoodsByGoodsList", r -> {
            JSONArray carts = r.user().getJSONArray("cart");
            JSONObject g = goods(r.p("goodsId"));
            JSONObject cart = find(carts, "shopId", g.getString("shopId"));
            JSONObject line = cart == null ? null : find(cart.getJSONArray("goods"), "goodsId", g.getString("goodsId"));
            if (line == null) {
                throw new Fail(-1, "购物车中没有该商品", null);
            }
            line.put("num", line.getIntValue("num") - Math.max(1, r.i("num", 1)));
            if (line.getIntValue("num") <= 0) {
                cart.getJSONArray("goods").remove(line);
            }
            if (cart.getJSONArray("goods").isEmpty()) {
                carts.remove(cart);
            }
            return cartCount(cart);
        });
    }

    // ---- Me tab ----
    void meRoutes() {
        routes.put("/client/modify/getinfo", r -> {
            JSONObject u = r.user();
            JSONObject out = new JSONObject(true);
            for (String k : new String[]{"userName", "head", "sex", "birthday", "integral"}) {
                out.put(k, u.get(k));
            }
            return out;
        });
        // The seller side's code-binding manager: state 1 and the shops for a user who manages
        // some ("manages", seed-outside.json); the seed user manages no shop (state 0).
        routes.put("/seller/securityCode/getManager", r -> {
            JSONObject u = r.user();
            JSONArray shops = new JSONArray();
            for (Object id : u.containsKey("manages") ? u.getJSONArray("manages") : new JSONArray()) {
                JSONObject s = find(list("shops"), "shopId", (String) id);
                JSONObject shop = new JSONObject(true);
                shop.put("shopId", s.getString("shopId"));
                shop.put("shopName", s.getString("shopName"));
                shop.put("shopAddress", s.getString("address"));
                shops.add(shop);
            }
            JSONObject out = new JSONObject(true);
            out.put("state", shops.isEmpty() ? 0 : 1);
            out.put("fullName", u.getString("userName"));
            out.put("phone", u.getString("phone"));
            out.put("shops", shops);
            return out;
        });
        routes.put("/getImInfo", r -> {
            JSONObject u = r.user();
            JSONObject out = new JSONObject(true);
            out.put("sdkAppID", "1400000000");
            out.put("accountType", "0");
            out.put("identifier", u.getString("clientCode"));
            out.put("identifierNick", u.getString("userName"));
            // The sig is a fixed prefix plus the client code, not a UserSig signed with the app's
            // key as Tencent's IM service requires.
            out.put("sig", "stub-sig-" + u.getString("clientCode"));
            return out;
        });
        routes.put("/push/save", r -> {
            r.user().put("deviceToken", r.p("deviceToken"));
            return null;
        });
    }

    // ---- reports on an order: filed once, read back with their state (0: waiting for the platform) ----
    void reportRoutes() {
        routes.put("/client/report/add", r -> {
            r.user();
            JSONObject report = new JSONObject(true);
            report.put("orderCode", r.p("orderCode"));
            report.put("content", r.p("content"));
            JSONArray imgs = new JSONArray();
            for (String url : r.p("imgUrls").split(",")) {
                if (!url.isEmpty()) {
                    imgs.add(url);
                }
            }
            report.put("imgUrls", imgs);
            report.put("createDate", now());
            report.put("state", 0);
            reports.put(r.p("orderCode"), report);
            if (orders.containsKey(r.p("orderCode"))) {
                orders.get(r.p("orderCode")).put("isReport", 1);
            }
            return null;
        });
        routes.put("/client/report/getByOrder", r -> {
            r.user();
            JSONObject report = reports.get(r.p("orderCode"));
            if (report == null) {
                throw new Fail(-1, "该订单没有举报", null);
            }
            return report;
        });
    }

    // ---- sign-in: picture code, SMS code (printed to the log), SMS or password login ----
    void loginRoutes() {
        routes.put("/client/login/imgVcode", r -> {
            String sid = UUID.randomUUID().toString();
            String code = String.format("%04d", random.nextInt(10000));
            JSONObject out = new JSONObject(true);
            out.put("sid", sid);
            try {
                out.put("imgBase64", Base64.getEncoder().encodeToString(StubServer.png(code.hashCode(), code)));
                imgCodes.put(sid, code);
                lastImgCode = code;
                System.out.println("[stub backend] picture code " + sid + ": " + code);
            } catch (Throwable noFonts) {
                // No picture can be drawn: imgBase64 stays null and the SMS code needs no picture code.
            }
            return out;
        });
        routes.put("/client/login/sendloginVcode", r -> {
            String phone = r.p("phone");
            // Each picture code is good for one try; the app fetches a new picture on 1101.
            String img = imgCodes.remove(r.p("sid"));
            if (lastImgCode != null && (img == null || !img.equalsIgnoreCase(r.p("imgcode")))) {
                throw new Fail(1101, "图形验证码错误，请重新输入", null);
            }
            if (!users.containsKey(phone)) {
                throw new Fail(1100, "该手机号码还未被注册", null);
            }
            // The code is only stored and printed to standard output; no SMS is sent, so a test
            // reads it back through smsCode instead of from a phone.
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[stub backend] SMS code for " + phone + ": " + code);
            return new Reply(OK, "验证码已发送", null);
        });
        routes.put("/client/login/smslogin", r -> {
            String phone = r.p("phone");
            checkLogin(phone, code -> code.equals(smsCodes.get(phone)) && !code.isEmpty(), r.p("vcode"), "验证码错误");
            smsCodes.remove(phone);
            return signIn(phone);
        });
        routes.put("/client/login/pwdlogin", r -> {
            String phone = r.p("phone");
            checkLogin(phone, pwd -> pwd.equals(users.get(phone).getString("password")), r.p("pwd"), "密码错误");
            return signIn(phone);
        });
        routes.put("/client/login/logout", r -> {
            sessions.remove(r.token);
            return null;
        });
    }

    interface Check {
        boolean ok(String given);
    }

    /**
     * Refuses an unknown phone (1100) and a wrong code or password: -1 for the first four misses
     * of the day, 1500 with errorNum/surplusNum from the fifth, 1600 and a 60-minute lock at ten.
     */
    void checkLogin(String phone, Check check, String given, String wrong) {
        Long until = lockedUntil.get(phone);
        if (until != null && until > System.currentTimeMillis()) {
            throw new Fail(1600, "您今日登录错误超过" + MAX_LOGIN_ERRORS + "次，请60分钟后重试！", null);
        }
        if (!users.containsKey(phone)) {
            throw new Fail(1100, "该手机号码还未被注册", null);
        }
        if (check.ok(given)) {
            loginErrors.remove(phone);
            lockedUntil.remove(phone);
            return;
        }
        int today = (int) (System.currentTimeMillis() / 86_400_000L);
        int[] errors = loginErrors.get(phone);
        if (errors == null || errors[0] != today) {
            errors = new int[]{today, 0};
            loginErrors.put(phone, errors);
        }
        int n = ++errors[1];
        if (n >= MAX_LOGIN_ERRORS) {
            lockedUntil.put(phone, System.currentTimeMillis() + 60 * 60_000L);
            throw new Fail(1600, "您今日登录错误超过" + MAX_LOGIN_ERRORS + "次，请60分钟后重试！", null);
        }
        if (n >= 5) {
            JSONObject data = new JSONObject(true);
            data.put("errorNum", n);
            data.put("surplusNum", MAX_LOGIN_ERRORS - n);
            throw new Fail(1500, "登录错误超过" + n + "次，今天还可再输入" + (MAX_LOGIN_ERRORS - n) + "次", data);
        }
        throw new Fail(-1, wrong, null);
    }

    /** LoginFragment.loginOk stores token, clientCode and phone. */
    JSONObject signIn(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, phone);
        JSONObject out = new JSONObject(true);
        out.put("token", token);
        out.put("clientCode", users.get(phone).getString("clientCode"));
        out.put("phone", phone);
        return out;
    }

    // ---- helpers ----
    /** The fields the goods list beans read (GoodsGetListBean.DataListBean, SortsChildRightBean, NewMainLoShopGoods). */
    JSONObject goodsView(JSONObject g, Req r, double lon, double lat) {
        JSONObject shop = find(list("shops"), "shopId", g.getString("shopId"));
        JSONObject view = copy(g);
        view.put("shopName", shop.getString("shopName"));
        view.put("head", shop.getString("head"));
        view.put("sellerCode", shop.getString("sellerCode"));
        view.put("distance", distance(shop, lon, lat));
        JSONObject special = g.getJSONObject("specialInfo");
        view.put("activityType", g.getIntValue("activityType"));
        view.put("activityIng", special != null ? 1 : 0);
        view.put("activityPrice", special != null ? special.getString("specialPrice") : "0");
        view.put("haveManjian", shop.getJSONArray("activityList").isEmpty() ? 0 : 1);
        boolean coupon = false;
        for (JSONObject c : list("coupons")) {
            coupon |= c.getString("shopId").equals(shop.getString("shopId"));
        }
        view.put("haveCoupon", coupon ? 1 : 0);
        JSONObject u = r.optUser();
        JSONObject cart = u == null ? null : find(u.getJSONArray("cart"), "shopId", shop.getString("shopId"));
        JSONObject line = cart == null ? null : find(cart.getJSONArray("goods"), "goodsId", g.getString("goodsId"));
        view.put("shoppingCartNum", line == null ? 0 : line.getIntValue("num"));
        return view;
    }

    /** A cart as ShopCardItemAdapter and ShopCardGoodsItemAdapter read it. */
    JSONObject cartView(JSONObject cart) {
        JSONObject shop = find(list("shops"), "shopId", cart.getString("shopId"));
        JSONObject view = new JSONObject(true);
        view.put("idVal", cart.getString("idVal"));
        for (String k : new String[]{"shopId", "shopName", "sellerCode", "shopType", "head", "adcode"}) {
            view.put(k, shop.get(k));
        }
        JSONArray goods = new JSONArray();
        for (Object o : cart.getJSONArray("goods")) {
            JSONObject line = (JSONObject) o;
            JSONObject g = goods(line.getString("goodsId"));
            JSONObject item = new JSONObject(true);
            item.put("idVal", line.getString("idVal"));
            item.put("goodsId", g.getString("goodsId"));
            item.put("num", line.getIntValue("num"));
            item.put("goodState", g.getIntValue("stock") > 0 ? 1 : 3);
            JSONObject sellerGood = new JSONObject(true);
            sellerGood.put("goodsId", g.getString("goodsId"));
            sellerGood.put("goodsName", g.getString("goodsName"));
            sellerGood.put("sellerPrice", g.getLongValue("sellerPrice"));
            JSONObject photo = new JSONObject(true);
            photo.put("photoState", 1);
            photo.put("goodsPhoto", g.getString("goodsDefImg"));
            JSONArray photos = new JSONArray();
            photos.add(photo);
            sellerGood.put("photos", photos);
            item.put("sellerGood", sellerGood);
            goods.add(item);
        }
        view.put("goods", goods);
        return view;
    }

    JSONObject cartCount(JSONObject cart) {
        JSONObject out = new JSONObject(true);
        out.put("shoppingCartId", cart.getString("idVal"));
        out.put("num", count(cart));
        return out;
    }

    static int count(JSONObject cart) {
        int n = 0;
        for (Object g : cart.getJSONArray("goods")) {
            n += ((JSONObject) g).getIntValue("num");
        }
        return n;
    }

    JSONObject goods(String goodsId) {
        JSONObject g = find(list("goods"), "goodsId", goodsId);
        if (g == null) {
            throw new Fail(3000, "商品不存在", null);
        }
        return g;
    }

    JSONObject unit(int pageCode, int unitCode) {
        for (JSONObject p : list("pages")) {
            if (p.getIntValue("pageCode") == pageCode) {
                return find(p.getJSONArray("unitList"), "unitCode", String.valueOf(unitCode));
            }
        }
        return null;
    }

    /** The paged form that ListBean and BaseViewModel.getListbean read. */
    static JSONObject page(List<JSONObject> all, int pageIndex, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, (pageIndex - 1) * pageSize));
        JSONObject out = new JSONObject(true);
        out.put("pageIndex", pageIndex);
        out.put("pageSize", pageSize);
        out.put("dataCount", all.size());
        out.put("dataList", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        return out;
    }

    @SuppressWarnings("unchecked")
    List<JSONObject> list(String key) {
        return (List<JSONObject>) (List<?>) seed.getJSONArray(key);
    }

    static JSONObject find(List<?> items, String key, String value) {
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            if (value != null && value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString(), Feature.OrderedField);
    }

    /** Metres between a shop and a point (equirectangular, fine at city scale). */
    static int distance(JSONObject shop, double lon, double lat) {
        double k = Math.PI / 180, x = (shop.getDoubleValue("longitude") - lon) * k * Math.cos((shop.getDoubleValue("latitude") + lat) / 2 * k);
        double y = (shop.getDoubleValue("latitude") - lat) * k;
        return (int) Math.round(Math.sqrt(x * x + y * y) * 6_371_000);
    }

    /** The city part of an area code: "440305" -> "4403". */
    static String prefix(String adcode) {
        return adcode == null || adcode.length() < 4 ? "" : adcode.substring(0, 4);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

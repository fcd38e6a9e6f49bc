// Stand-in for the app backend: the handlers for home, landing pages, location, categories, search, shops and goods detail.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The home, landing pages, location, categories, search, shops and goods detail paths, on the backend's state. */
final class BrowseRoutes {
    private BrowseRoutes() {
    }

    static void add(Backend b) {
        // A page by its code: a landing page (pageType 20: goods under menu tabs), or a home page drawn from its units (30).
        b.routes.put("/pageunit/client/pageinfo", r -> {
            JSONObject page = Backend.find(b.list("landingPages"), "pageCode", r.p("pageCode"));
            if (page == null) {
                page = Backend.find(b.list("pages"), "pageCode", r.p("pageCode"));
            }
            if (page == null) {
                throw new Backend.Fail(-1, "页面不存在", null);
            }
            JSONObject view = Backend.copy(page);
            view.putIfAbsent("pageType", 30);
            return view;
        });
        // The city list for the manual pick; 1200 tells the app its saved list (that version) is still current.
        b.routes.put("/client/district/getCity", r -> {
            int version = b.seed.getIntValue("districtVersion");
            if (r.p("version").equals(String.valueOf(version))) {
                throw new Backend.Fail(1200, "城市列表没有变化", null);
            }
            JSONArray cities = new JSONArray();
            for (JSONObject c : b.list("cities")) {
                if (c.getString("name").contains(r.p("keyword"))) {
                    JSONObject city = Backend.copy(c);
                    city.remove("districts");
                    cities.add(city);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("version", version);
            out.put("city", cities);
            return out;
        });
        // A city with its districts, the one the app takes first.
        b.routes.put("/client/district/getCityAndCounty", r -> {
            JSONObject city = Backend.find(b.list("cities"), "adcode", r.p("cityAdcode"));
            if (city == null) {
                throw new Backend.Fail(-1, "没有该城市", null);
            }
            return city;
        });
        // Hot words: the most searched keywords (the seed's counts plus every search since).
        b.routes.put("/client/searchDetail/globalHost", r -> hot(b.list("hotWords"), null));
        // Shops of the city that sell goods named with the keyword, nearest first, each with those goods.
        b.routes.put("/goods/sellerGoods/client/globalSearch", r -> {
            String keyword = r.p("keyword");
            count(b.list("hotWords"), keyword, null);
            double lon = r.d("longitude"), lat = r.d("latitude");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject shop : b.list("shops")) {
                if (!Backend.prefix(shop.getString("adcode")).equals(Backend.prefix(r.p("adCode")))) {
                    continue;
                }
                JSONArray goods = new JSONArray();
                int sales = 0;
                for (JSONObject g : b.list("goods")) {
                    if (g.getString("shopId").equals(shop.getString("shopId"))) {
                        sales += g.getIntValue("sales");
                        if (g.getString("goodsName").contains(keyword)
                                && (r.p("mainBrandID").isEmpty() || r.p("mainBrandID").equals(g.getString("mainBrandId")))) {
                            goods.add(listed(b, g, r, lon, lat));
                        }
                    }
                }
                if (goods.isEmpty()) {
                    continue;
                }
                JSONObject view = new JSONObject(true);
                view.put("shopId", shop.getString("shopId"));
                view.put("shopName", shop.getString("shopName"));
                view.put("shopImg", shop.getString("head"));
                view.put("sellerCode", shop.getString("sellerCode"));
                view.put("shopFirstTypel", shop.getIntValue("shopFirstType"));
                view.put("shopScore", shop.getDoubleValue("grade"));
                view.put("evaluateNum", reviews(b, "shopId", shop.getString("shopId")).size());
                view.put("monthSalesNum", sales);
                view.put("distance", Backend.distance(shop, lon, lat));
                view.put("goodsList", goods);
                found.add(view);
            }
            found.sort(Comparator.comparingInt(s -> s.getIntValue("distance")));
            return Backend.page(found, r.i("pindex", 1), r.i("psize", 10));
        });
        // A shop's page: the shop, its page details, the goods types it sells and its reviews.
        b.routes.put("/client/shop/getShopDetail", r -> {
            JSONObject shop = shop(b, r.p("id"));
            JSONObject view = Backend.copy(shop);
            JSONObject more = Backend.find(b.list("shopDetails"), "shopId", shop.getString("shopId"));
            if (more != null) {
                view.putAll(Backend.copy(more));
            }
            view.put("sellerType", types(b, shop.getString("shopId")));
            List<JSONObject> reviews = reviews(b, "shopId", shop.getString("shopId"));
            view.put("evaluateCount", reviews.size());
            view.put("evaluates", new ArrayList<>(reviews.subList(0, Math.min(2, reviews.size()))));
            return view;
        });
        b.routes.put("/activity/client/getShopActivity", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : b.list("shopActivities")) {
                if (a.getString("shopId").equals(r.p("shopId"))) {
                    out.add(a);
                }
            }
            return out;
        });
        b.routes.put("/activity/client/getActivityDetail", r -> {
            JSONObject a = Backend.find(b.list("shopActivities"), "code", r.p("code"));
            if (a == null) {
                throw new Backend.Fail(-1, "活动不存在", null);
            }
            return a;
        });
        b.routes.put("/goods/sellerGoods/client/sellerAllType", r -> types(b, shop(b, r.p("shopId")).getString("shopId")));
        // The shop's best sellers.
        b.routes.put("/goods/sellerGoods/client/shopRecommendGoods", r -> {
            List<JSONObject> goods = new ArrayList<>();
            for (JSONObject g : b.list("goods")) {
                if (g.getString("shopId").equals(r.p("shopId"))) {
                    goods.add(sellerGoods(b, g, r));
                }
            }
            goods.sort(Comparator.comparingInt((JSONObject g) -> -g.getIntValue("monthSalesNum")));
            return new ArrayList<>(goods.subList(0, Math.min(3, goods.size())));
        });
        // The shop's goods of one type, a group per brand.
        b.routes.put("/goods/sellerGoods/client/sellerGoodsList", r -> {
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject brand : b.list("brands")) {
                JSONArray goods = new JSONArray();
                for (JSONObject g : b.list("goods")) {
                    if (g.getString("shopId").equals(r.p("shopId")) && g.getString("goodsTypeId").equals(r.p("goodsTypeId"))
                            && g.getIntValue("mainBrandId") == brand.getIntValue("mainBrandId")) {
                        goods.add(sellerGoods(b, g, r));
                    }
                }
                if (!goods.isEmpty()) {
                    JSONObject group = new JSONObject(true);
                    group.put("groupName", brand.getString("mainBrandName"));
                    group.put("groupType", 1);
                    group.put("groupValue", brand.getString("mainBrandId"));
                    group.put("goodsList", goods);
                    groups.add(group);
                }
            }
            return Backend.page(groups, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        // The platform's red packets that can be taken in the shop's city.
        b.routes.put("/client/redpacket/getShopRedpacket", r -> shopPackets(b, r));
        // The strip over the shop's goods: its red packets, then its coupons, each with the money and whether it is still to take.
        b.routes.put("/client/redpacket/getShopRedpacketCoupon", r -> {
            JSONArray out = new JSONArray();
            for (Object o : shopPackets(b, r)) {
                JSONObject p = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("money", p.getJSONObject("normal").getLongValue("money"));
                item.put("notReceive", p.getBooleanValue("notReceive"));
                out.add(item);
            }
            JSONObject u = r.optUser();
            for (JSONObject c : b.list("coupons")) {
                if (c.getString("shopId").equals(r.p("shopId")) && "1".equals(c.getString("stateType"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("money", c.getLongValue("couponMoney"));
                    item.put("notReceive", u == null || !u.getJSONArray("coupons").contains(c.getString("idVal")));
                    out.add(item);
                }
            }
            return out;
        });
        b.routes.put("/client/shop/getShopImgs", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject photo : b.list("shopPhotos")) {
                if (photo.getString("shopId").equals(r.p("shopId"))) {
                    out.add(photo);
                }
            }
            return out;
        });
        b.routes.put("/client/evaluate/list4CustomAndShop", r ->
                Backend.page(reviews(b, "shopId", r.p("shopId")), r.i("pageIndex", 1), r.i("pageSize", 20)));
        // The shop as its order and search pages read it: the details, with the delivery terms at the top level.
        b.routes.put("/client/shop/getShopInfoForOrder", r -> {
            JSONObject view = Backend.copy(shop(b, r.p("shopId")));
            JSONObject more = Backend.find(b.list("shopDetails"), "shopId", r.p("shopId"));
            if (more != null) {
                view.putAll(Backend.copy(more));
                view.putAll(more.getJSONObject("shopSend"));
            }
            JSONObject city = Backend.find(b.list("cities"), "adcode", Backend.prefix(view.getString("adcode")) + "00");
            view.put("provinceName", city == null ? "" : city.getString("province"));
            view.put("cityName", city == null ? "" : city.getString("name"));
            return view;
        });
        b.routes.put("/client/searchDetail/shopinHost", r -> hot(b.list("hotWords"), r.p("shopId")));
        // The shop's goods named with the keyword.
        b.routes.put("/goods/sellerGoods/client/shopinSearch", r -> {
            count(b.list("hotWords"), r.p("keyword"), r.p("shopId"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : b.list("goods")) {
                if (g.getString("shopId").equals(r.p("shopId")) && g.getString("goodsName").contains(r.p("keyword"))) {
                    found.add(sellerGoods(b, g, r));
                }
            }
            return Backend.page(found, r.i("pindex", 1), r.i("psize", 20));
        });
        // The city's wine shops (type 0) or its other shops; searchType 0 recommended, 1 nearest, 2 most sold, 3 best rated.
        b.routes.put("/client/shop/getShopList", r -> {
            JSONObject unit = r.p("pageCode").isEmpty() ? null : b.unit(r.i("pageCode", 0), r.i("unitCode", 0));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject shop : b.list("shops")) {
                boolean wine = shop.getIntValue("shopFirstType") == 0;
                if (unit != null ? unit.getJSONArray("shopIds").contains(shop.getString("shopId"))
                        : Backend.prefix(shop.getString("adcode")).equals(Backend.prefix(r.p("adcode"))) && wine == (r.i("type", 0) == 0)) {
                    found.add(listedShop(b, shop, r));
                }
            }
            return Backend.page(sorted(found, r.i("searchType", 1)), r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        // The city's other shops, of the second types and business states asked (comma lists, empty: all).
        b.routes.put("/client/shop/getShopListForOthers", r -> {
            List<String> types = java.util.Arrays.asList(r.p("types").split(","));
            List<String> states = java.util.Arrays.asList(r.p("businessStates").split(","));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject shop : b.list("shops")) {
                JSONObject more = Backend.find(b.list("shopDetails"), "shopId", shop.getString("shopId"));
                if (shop.getIntValue("shopFirstType") != 0 && more != null
                        && Backend.prefix(shop.getString("adcode")).equals(Backend.prefix(r.p("adcode")))
                        && (r.p("types").isEmpty() || types.contains(more.getString("shopSecondType")))
                        && (r.p("businessStates").isEmpty() || states.contains(more.getString("businessState")))) {
                    found.add(listedShop(b, shop, r));
                }
            }
            return Backend.page(sorted(found, r.i("searchType", 0)), r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        // A non-wine shop's goods (named with goodsName, when given).
        b.routes.put("/goods/general/client/list", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : b.list("generalGoods")) {
                if (g.getString("shopId").equals(r.p("shopId")) && g.getString("goodsName").contains(r.p("goodsName"))) {
                    found.add(g);
                }
            }
            return Backend.page(found, r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        // One more look at a non-wine shop's goods.
        b.routes.put("/goods/general/client/detail", r -> {
            JSONObject g = Backend.find(b.list("generalGoods"), "idVal", r.p("goodsId"));
            if (g == null || !g.getString("shopId").equals(r.p("shopId"))) {
                throw new Backend.Fail(3000, "商品不存在", null);
            }
            g.put("browseNum", g.getIntValue("browseNum") + 1);
            return g;
        });
        // A goods of the shop, in full.
        b.routes.put("/goods/sellerGoods/client/sellerGoodsInfo", r -> {
            JSONObject g = b.goods(r.p("goodsId"));
            if (!g.getString("shopId").equals(r.p("shopId"))) {
                throw new Backend.Fail(3000, "商品不存在", null);
            }
            return sellerGoods(b, g, r);
        });
        // The shop's best sellers, for "为你推荐".
        b.routes.put("/goods/sellerGoods/client/shopSaleTopGoods", r -> {
            List<JSONObject> goods = new ArrayList<>();
            for (JSONObject g : b.list("goods")) {
                if (g.getString("shopId").equals(r.p("shopId"))) {
                    goods.add(sellerGoods(b, g, r));
                }
            }
            goods.sort(Comparator.comparingInt((JSONObject g) -> -g.getIntValue("monthSalesNum")));
            return goods;
        });
        // The shop's activities, and the goods' own special price as an activity (type 6).
        b.routes.put("/activity/client/getGoodsActivityList", r -> {
            JSONObject g = goodsFull(b, r.p("goodsId"));
            JSONArray list = new JSONArray();
            for (JSONObject a : b.list("shopActivities")) {
                if (a.getString("shopId").equals(r.p("shopId"))) {
                    list.add(a);
                }
            }
            JSONObject special = g.getJSONObject("specialInfo");
            if (special != null) {
                JSONObject a = new JSONObject(true);
                a.put("code", special.getString("activityCode"));
                a.put("type", 6);
                a.put("activityName", special.getString("activityName"));
                a.put("specialPrice", special.getLongValue("specialPrice"));
                list.add(a);
            }
            JSONObject out = new JSONObject(true);
            out.put("activityList", list);
            return out;
        });
        // The goods' special price (type 6), else nothing.
        b.routes.put("/activity/client/getSpOrDisDetail", r -> {
            JSONObject special = goodsFull(b, r.p("goodsId")).getJSONObject("specialInfo");
            if (special == null) {
                return null;
            }
            JSONObject out = new JSONObject(true);
            out.put("activityCode", special.getString("activityCode"));
            out.put("type", 6);
            out.put("goodsId", r.i("goodsId", 0));
            out.put("specialPrice", special.getLongValue("specialPrice"));
            out.put("activityPrice", special.getLongValue("specialPrice"));
            out.put("goodsStock", special.getIntValue("nowStock"));
            out.put("originStock", special.getIntValue("nowStock"));
            out.put("receiveLimitNum", special.getIntValue("receiveLimitNum"));
            out.put("beginTime", special.getString("beginTime"));
            out.put("endTime", special.getString("endTime"));
            return out;
        });
        // The shop's and the platform's coupons that can be taken: "detail" biggest first, "dialog" easiest to use first.
        b.routes.put("/coupon/app/list4goods", r -> {
            JSONObject u = r.optUser();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : b.list("coupons")) {
                if ((c.getString("shopId").isEmpty() || c.getString("shopId").equals(r.p("shopId"))) && "1".equals(c.getString("stateType"))) {
                    JSONObject view = Backend.copy(c);
                    view.put("notRecived", u == null || !u.getJSONArray("coupons").contains(c.getString("idVal")));
                    view.putIfAbsent("overTimeDay", 0);
                    view.put("useEndDate", c.getString("endDate"));
                    out.add(view);
                }
            }
            out.sort("detail".equals(r.p("sortWay")) ? Comparator.comparingLong((JSONObject c) -> -c.getLongValue("couponMoney"))
                    : Comparator.comparingLong((JSONObject c) -> c.getLongValue("discountMinMoney")));
            return out;
        });
        // The goods' newest review, how many it has and the share of good ones (4 or 5 stars).
        b.routes.put("/client/evaluate/getGoodGoodsEvaluate", r -> {
            List<JSONObject> reviews = reviews(b, "goodsId", r.p("goodsId"));
            JSONObject out = new JSONObject(true);
            out.put("goodsEvaluate", reviews.isEmpty() ? null : reviews.get(0));
            out.put("count", reviews.size());
            long good = reviews.stream().filter(v -> v.getIntValue("grade") >= 4).count();
            out.put("goodGradePercent", reviews.isEmpty() ? 0 : good * 100 / reviews.size());
            return out;
        });
        b.routes.put("/client/evaluate/getGradeData", r -> {
            JSONObject out = new JSONObject(true);
            for (int kind = 0; kind < 6; kind++) {
                out.put(new String[]{"all", "hasImg", "good", "normal", "bad", "noImg"}[kind], goodsReviews(b, r.p("goodsId"), kind).size());
            }
            return out;
        });
        // gradeLevel 0 good, 1 normal, 2 bad; type 0 with pictures; -1 no filter.
        b.routes.put("/client/evaluate/list4CustomAndGoods", r -> {
            int kind = r.i("type", -1) == 0 ? 1 : r.i("gradeLevel", -1) >= 0 ? 2 + r.i("gradeLevel", -1) : 0;
            return Backend.page(goodsReviews(b, r.p("goodsId"), kind), r.i("pageIndex", 1), r.i("pageSize", 20));
        });
        // How many of the goods the shopper has bought in the shop's orders between the two dates.
        b.routes.put("/order/client/getBuyGoodsNum", r -> {
            JSONObject u = r.user();
            int n = 0;
            for (JSONObject o : b.orders.values()) {
                String day = o.getString("createTime").substring(0, 10);
                if (u.getString("clientCode").equals(o.getString("clientCode")) && r.p("shopId").equals(o.getString("shopId"))
                        && day.compareTo(r.p("startTime")) >= 0 && day.compareTo(r.p("endTime")) <= 0 && o.getJSONArray("goodsList") != null) {
                    for (Object line : o.getJSONArray("goodsList")) {
                        if (r.p("goodsList").equals(((JSONObject) line).getString("goodsId"))) {
                            n += ((JSONObject) line).getIntValue("goodsNums");
                        }
                    }
                }
            }
            JSONObject out = new JSONObject(true);
            out.put(r.p("goodsList"), n);
            return out;
        });
    }

    static JSONObject shop(Backend b, String shopId) {
        JSONObject shop = Backend.find(b.list("shops"), "shopId", shopId);
        if (shop == null) {
            throw new Backend.Fail(-1, "店铺不存在", null);
        }
        return shop;
    }

    /** The goods types the shop sells. */
    static JSONArray types(Backend b, String shopId) {
        JSONArray out = new JSONArray();
        for (JSONObject type : b.list("types")) {
            for (JSONObject g : b.list("goods")) {
                if (g.getString("shopId").equals(shopId) && g.getString("goodsTypeId").equals(type.getString("goodsTypeId"))) {
                    out.add(type);
                    break;
                }
            }
        }
        return out;
    }

    /** The reviews of a shop or a goods, newest first. */
    static List<JSONObject> reviews(Backend b, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject review : b.list("reviews")) {
            if (review.getString(key).equals(value)) {
                JSONObject g = Backend.find(b.list("goods"), "goodsId", review.getString("goodsId"));
                JSONObject view = Backend.copy(review);
                view.put("goodsName", g == null ? "" : g.getString("goodsName"));
                out.add(view);
            }
        }
        out.sort(Comparator.comparing((JSONObject v) -> v.getString("createDate")).reversed());
        return out;
    }

    /** Red packets (state 1) for the shop's city, each telling whether this shopper may still take it. */
    static JSONArray shopPackets(Backend b, Backend.Req r) {
        JSONObject city = Backend.find(b.list("cities"), "adcode", Backend.prefix(r.p("adcode")) + "00");
        JSONObject u = r.optUser();
        JSONArray out = new JSONArray();
        for (JSONObject p : b.list("redPackets")) {
            String area = p.getJSONObject("normal").getString("city");
            if (p.getIntValue("state") != 1 || city == null || area != null && !area.equals(city.getString("name"))) {
                continue;
            }
            JSONObject view = Backend.copy(p);
            JSONObject got = u == null ? null : Backend.find(u.getJSONArray("redPackets"), "idVal", p.getString("idVal"));
            view.put("notReceive", got == null);
            view.put("validArea", city.getString("name"));
            if (got != null) {
                view.put("userValidTime", java.time.LocalDateTime.parse(got.getString("receiveTime").replace(' ', 'T'))
                        .plusDays(p.getJSONObject("normal").getIntValue("validDays")).toLocalDate().toString());
            }
            out.add(view);
        }
        return out;
    }

    /** A goods as the shop and goods pages read it (NewGoodsInfoBean): the list fields and its goodsInfo. */
    static JSONObject sellerGoods(Backend b, JSONObject g, Backend.Req r) {
        JSONObject view = b.goodsView(goodsFull(b, g.getString("goodsId")), r, r.d("longitude"), r.d("latitude"));
        view.put("monthSalesNum", g.getIntValue("sales"));
        view.put("salesNum", g.getIntValue("sales"));
        view.put("state", 1);
        g = goodsFull(b, g.getString("goodsId"));
        JSONObject info = new JSONObject(true);
        info.put("goodsId", g.getString("goodsId"));
        info.put("goodsName", g.getString("goodsName"));
        JSONArray photos = new JSONArray();
        for (Object url : g.getJSONArray("photos") == null ? Collections.singletonList(g.getString("goodsDefImg")) : g.getJSONArray("photos")) {
            JSONObject photo = new JSONObject(true);
            photo.put("photoState", 1);
            photo.put("goodsPhoto", url);
            photos.add(photo);
        }
        info.put("photos", photos);
        JSONObject type = Backend.find(b.list("types"), "goodsTypeId", g.getString("goodsTypeId"));
        JSONObject goodsType = new JSONObject(true);
        goodsType.put("goodsTypeName", type == null ? "" : type.getString("goodsTypeName"));
        info.put("goodsType", goodsType);
        JSONObject brand = new JSONObject(true);
        brand.put("brandId", g.getIntValue("mainBrandId"));
        info.put("subBrandId", brand);
        for (String k : new String[]{"attrs", "goodsLabel"}) {
            if (g.containsKey(k)) {
                info.put(k, g.get(k));
            }
        }
        JSONObject detail = new JSONObject(true);
        detail.put("goodsDesc", g.getString("goodsDesc"));
        info.put("detail", detail);
        view.put("goodsInfo", info);
        return view;
    }

    /** A shop as the shop lists read it (HomeBottomItemData). */
    static JSONObject listedShop(Backend b, JSONObject shop, Backend.Req r) {
        JSONObject view = Backend.copy(shop);
        JSONObject more = Backend.find(b.list("shopDetails"), "shopId", shop.getString("shopId"));
        if (more != null) {
            view.put("shopSend", more.getJSONObject("shopSend"));
            view.put("agents", more.getJSONArray("agents"));
        }
        view.put("types", types(b, shop.getString("shopId")));
        int sold = 0;
        for (JSONObject g : b.list("goods")) {
            if (g.getString("shopId").equals(shop.getString("shopId"))) {
                sold += g.getIntValue("sales");
            }
        }
        view.put("sellCount", sold);
        view.put("distance", Backend.distance(shop, r.d("longitude"), r.d("latitude")));
        view.put("evaluateNum", reviews(b, "shopId", shop.getString("shopId")).size());
        view.put("recommend", shop.getJSONArray("activityList").isEmpty() ? 0 : 1);
        JSONArray activities = new JSONArray();
        for (JSONObject a : b.list("shopActivities")) {
            if (a.getString("shopId").equals(shop.getString("shopId"))) {
                activities.add(a);
            }
        }
        view.put("activities", activities);
        return view;
    }

    static List<JSONObject> sorted(List<JSONObject> shops, int searchType) {
        Comparator<JSONObject> near = Comparator.comparingInt(s -> s.getIntValue("distance"));
        if (searchType == 0) {
            shops.sort(Comparator.comparingInt((JSONObject s) -> -s.getIntValue("recommend")).thenComparing(near));
        } else if (searchType == 2) {
            shops.sort(Comparator.comparingInt((JSONObject s) -> -s.getIntValue("sellCount")).thenComparing(near));
        } else if (searchType == 3) {
            shops.sort(Comparator.comparingDouble((JSONObject s) -> -s.getDoubleValue("grade")).thenComparing(near));
        } else {
            shops.sort(near);
        }
        return shops;
    }

    /** A goods' reviews of one kind: 0 all, 1 with pictures, 2 good, 3 normal, 4 bad, 5 without pictures. */
    static List<JSONObject> goodsReviews(Backend b, String goodsId, int kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : reviews(b, "goodsId", goodsId)) {
            int grade = v.getIntValue("grade");
            boolean pictures = !v.getJSONArray("imgUrls").isEmpty();
            if (kind == 0 || kind == 1 && pictures || kind == 2 && grade >= 4 || kind == 3 && grade == 3 || kind == 4 && grade <= 2 || kind == 5 && !pictures) {
                out.add(v);
            }
        }
        return out;
    }

    /** A goods with what the detail pages add to it (seed "goodsMore": photos, specs, description, the special's terms). */
    static JSONObject goodsFull(Backend b, String goodsId) {
        JSONObject g = b.goods(goodsId);
        JSONObject more = Backend.find(b.list("goodsMore"), "goodsId", goodsId);
        if (more == null) {
            return g;
        }
        JSONObject full = Backend.copy(g);
        full.putAll(Backend.copy(more));
        return full;
    }

    /** A goods as the search lists show it: its picture and price beside the list fields. */
    static JSONObject listed(Backend b, JSONObject g, Backend.Req r, double lon, double lat) {
        JSONObject view = b.goodsView(g, r, lon, lat);
        view.put("goodsImg", g.getString("goodsDefImg"));
        view.put("price", g.getLongValue("sellerPrice"));
        JSONObject special = g.getJSONObject("specialInfo");
        view.put("activityStock", special == null ? 0 : special.getIntValue("nowStock"));
        return view;
    }

    /** One more search for the keyword (in a shop, when shopId is given). */
    static void count(List<JSONObject> words, String keyword, String shopId) {
        if (keyword.isEmpty()) {
            return;
        }
        for (JSONObject w : words) {
            if (w.getString("word").equals(keyword) && java.util.Objects.equals(w.getString("shopId"), shopId)) {
                w.put("count", w.getIntValue("count") + 1);
                return;
            }
        }
        JSONObject w = new JSONObject(true);
        w.put("word", keyword);
        w.put("shopId", shopId);
        w.put("count", 1);
        words.add(w);
    }

    /** The ten words searched most (in the shop, when shopId is given). */
    static JSONArray hot(List<JSONObject> words, String shopId) {
        List<JSONObject> sorted = new ArrayList<>();
        for (JSONObject w : words) {
            if (java.util.Objects.equals(w.getString("shopId"), shopId)) {
                sorted.add(w);
            }
        }
        sorted.sort(Comparator.comparingInt((JSONObject w) -> -w.getIntValue("count")));
        JSONArray out = new JSONArray();
        for (JSONObject w : sorted.subList(0, Math.min(10, sorted.size()))) {
            out.add(w.getString("word"));
        }
        return out;
    }
}

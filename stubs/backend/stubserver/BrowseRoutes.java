// Stand-in for the app backend: the handlers for home, landing pages, location, categories, search, shops and goods detail.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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
                view.put("shopFirstTypel", shop.getIntValue("shopType"));
                view.put("shopScore", shop.getDoubleValue("grade"));
                view.put("evaluateNum", shop.getIntValue("evaluateNum"));
                view.put("monthSalesNum", sales);
                view.put("distance", Backend.distance(shop, lon, lat));
                view.put("goodsList", goods);
                found.add(view);
            }
            found.sort(Comparator.comparingInt(s -> s.getIntValue("distance")));
            return Backend.page(found, r.i("pindex", 1), r.i("psize", 10));
        });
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

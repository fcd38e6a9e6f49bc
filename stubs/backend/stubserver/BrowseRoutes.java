// Stand-in for the app backend: the handlers for home, landing pages, location, categories, search, shops and goods detail.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
    }
}

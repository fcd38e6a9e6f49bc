// Stand-in for the app backend: the handlers for home, landing pages, location, categories, search, shops and goods detail.
package stubserver;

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
    }
}

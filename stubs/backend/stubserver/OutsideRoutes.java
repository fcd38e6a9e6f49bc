// Stand-in for the app backend: the handlers for scanned codes, code binding, push and share counters.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The scanned codes, code binding, push and share counters paths, on the backend's state:
 * seed-outside.json's products (a barcode and the seeded goods that are that product), its
 * anti-counterfeit codes (bound to a shop's goods or not yet) and its shop managers (users who
 * may bind codes for the shops they manage).
 */
final class OutsideRoutes {
    private OutsideRoutes() {
    }

    static void add(Backend b) {
        for (JSONObject m : b.list("managers")) {
            JSONObject user = Backend.copy(m);
            user.put("messages", new JSONArray());
            user.put("redPackets", new JSONArray());
            user.put("coupons", new JSONArray());
            b.users.put(user.getString("phone"), user);
        }
        scanRoutes(b);
        bindRoutes(b);
    }

    // ---- a scanned goods barcode, a scanned anti-counterfeit code, a scanned shop code ----
    static void scanRoutes(Backend b) {
        // The product and, per shop of the shopper's city that sells it, its goods there, nearest first.
        b.routes.put("/goods/sellerGoods/client/barcodeSearch", r -> {
            JSONObject product = Backend.find(b.list("products"), "barcode", r.p("barcode").trim());
            if (product == null) {
                throw new Backend.Fail(-1, "没有找到该条码的商品", null);
            }
            double lon = r.d("longitude"), lat = r.d("latitude");
            List<JSONObject> shops = new ArrayList<>();
            String photo = null;
            for (Object id : product.getJSONArray("goodsIds")) {
                JSONObject g = b.goods((String) id);
                JSONObject shop = Backend.find(b.list("shops"), "shopId", g.getString("shopId"));
                photo = photo == null ? g.getString("goodsDefImg") : photo;
                if (!Backend.prefix(shop.getString("adcode")).equals(Backend.prefix(r.p("adCode")))) {
                    continue;
                }
                JSONObject view = b.goodsView(g, r, lon, lat);
                JSONObject goods = new JSONObject(true);
                goods.put("goodsId", Long.parseLong(g.getString("goodsId")));
                goods.put("goodsName", g.getString("goodsName"));
                goods.put("goodsImg", g.getString("goodsDefImg"));
                goods.put("price", g.getLongValue("sellerPrice"));
                goods.put("activityType", view.getIntValue("activityType"));
                goods.put("activityPrice", view.getLongValue("activityPrice"));
                goods.put("monthSalesNum", g.getIntValue("sales"));
                goods.put("haveCoupon", view.getIntValue("haveCoupon"));
                goods.put("haveManjian", view.getIntValue("haveManjian"));
                JSONObject row = new JSONObject(true);
                row.put("shopId", shop.getString("shopId"));
                row.put("sellerCode", shop.getString("sellerCode"));
                row.put("shopName", shop.getString("shopName"));
                row.put("shopImg", shop.getString("head"));
                row.put("shopScore", shop.getDoubleValue("grade"));
                row.put("shopFirstTypel", shop.getIntValue("shopType"));
                row.put("distance", Backend.distance(shop, lon, lat));
                row.put("monthSalesNum", g.getIntValue("sales"));
                JSONArray list = new JSONArray();
                list.add(goods);
                row.put("goodsList", list);
                shops.add(row);
            }
            shops.sort(Comparator.comparingInt(s -> s.getIntValue("distance")));
            JSONObject detail = new JSONObject(true);
            detail.put("goodsName", product.getString("goodsName"));
            JSONObject brand = Backend.find(b.list("brands"), "mainBrandId", product.getString("mainBrandId"));
            JSONObject subBrand = new JSONObject(true);
            subBrand.put("brandName", brand == null ? "" : brand.getString("mainBrandName"));
            detail.put("subBrandId", subBrand);
            JSONObject p = new JSONObject(true);
            p.put("photoState", 1);
            p.put("goodsPhoto", photo);
            JSONArray photos = new JSONArray();
            photos.add(p);
            detail.put("photos", photos);
            detail.put("suggestPrice", product.getLongValue("suggestPrice"));
            if (product.containsKey("describe")) {
                JSONObject ad = new JSONObject(true);
                ad.put("describe", product.getString("describe"));
                detail.put("factoryGoodsAd", ad);
            }
            JSONObject nearby = new JSONObject(true);
            nearby.put("dataList", shops);
            JSONObject out = new JSONObject(true);
            out.put("goodsDetail", detail);
            out.put("nearbyGoods", nearby);
            return out;
        });
        // Where a bound code's goods are sold; a code that is not bound, or not ours, is refused.
        b.routes.put("/seller/securityCode/query", r -> {
            JSONObject code = securityCode(b, r.p("securityCode"));
            if (!code.containsKey("goodsId")) {
                throw new Backend.Fail(-1, "该防伪码尚未绑定商品", null);
            }
            JSONObject out = new JSONObject(true);
            out.put("shopId", code.getString("shopId"));
            out.put("goodsId", code.getString("goodsId"));
            return out;
        });
        // The shop page's own area serves these two in full where its handlers are present; here
        // they answer the fields the scanner reads, from the same seeded shops.
    }

    // ---- shop managers bind anti-counterfeit codes to their shops' goods ----
    static void bindRoutes(Backend b) {
        // One of the manager's shop's goods, by its product barcode.
        b.routes.put("/goods/sellerGoods/client/serachByShopIdAndBarcode", r -> {
            r.user();
            JSONObject product = Backend.find(b.list("products"), "barcode", r.p("barcode").trim());
            if (product != null) {
                for (Object id : product.getJSONArray("goodsIds")) {
                    JSONObject g = b.goods((String) id);
                    if (g.getString("shopId").equals(r.p("shopId"))) {
                        JSONObject out = new JSONObject(true);
                        out.put("goodsId", g.getString("goodsId"));
                        out.put("goodsName", g.getString("goodsName"));
                        return out;
                    }
                }
            }
            throw new Backend.Fail(-1, "本店没有该条码的商品", null);
        });
        b.routes.put("/seller/securityCode/binding", r -> {
            JSONObject u = r.user();
            JSONArray manages = u.getJSONArray("manages");
            if (manages == null || !manages.contains(r.p("shopId"))) {
                throw new Backend.Fail(-1, "您不是该门店的店长", null);
            }
            JSONObject code = securityCode(b, r.p("securityCode"));
            if (code.containsKey("goodsId")) {
                throw new Backend.Fail(-1, "该防伪码已绑定商品", null);
            }
            JSONObject g = b.goods(r.p("goodsId"));
            if (!g.getString("shopId").equals(r.p("shopId"))) {
                throw new Backend.Fail(-1, "该商品不属于本店", null);
            }
            code.put("shopId", r.p("shopId"));
            code.put("goodsId", g.getString("goodsId"));
            code.put("barCode", r.p("barCode"));
            code.put("bindPhone", u.getString("phone"));
            code.put("bindTime", Backend.now());
            return null;
        });
    }

    static JSONObject securityCode(Backend b, String securityCode) {
        JSONObject code = Backend.find(b.list("securityCodes"), "securityCode", securityCode);
        if (code == null) {
            throw new Backend.Fail(-1, "防伪码不存在，谨防假冒", null);
        }
        return code;
    }
}

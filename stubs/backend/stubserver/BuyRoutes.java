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
        cartRoutes(b);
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

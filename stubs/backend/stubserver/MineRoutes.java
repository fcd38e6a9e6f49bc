// Stand-in for the app backend: the handlers for coupons, red packets, points, messages, addresses, feedback, help and events.
package stubserver;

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
        redPackets(b);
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

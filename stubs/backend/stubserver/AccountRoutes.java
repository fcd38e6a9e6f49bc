// Stand-in for the app backend: the handlers for sign-in, registration, password, agreement, profile, settings and update.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The sign-in, registration, password, agreement, profile, settings and update paths, on the backend's state. */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void add(Backend b) {
    }

    /** A release published on the backend: /client/version/getUpdateMsg offers it to older apps from now on. */
    static void publish(Backend b, String version, boolean force, String description, String apkUrl, byte[] apk) {
        synchronized (b) {
            JSONObject v = b.seed.getJSONObject("version");
            v.put("version", version);
            v.put("forceUpdate", force);
            v.put("updateDescription", description);
            v.put("allAPKUrl", apkUrl);
            v.put("incrementalUpdate", false);
            try {
                v.put("md5File", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

// Stand-in for the app backend: the handlers for sign-in, registration, password, agreement, profile, settings and update.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The sign-in, registration, password, agreement, profile, settings and update paths, on the backend's state. */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void add(Backend b) {
        registerRoutes(b);
        findPasswordRoutes(b);
        profileRoutes(b);
        // The agreement, unless the app's copy (vcode, its version) is current: then -1 and the app shows its copy.
        b.routes.put("/client/agreement/getAgreement", r -> {
            JSONObject agreement = b.seed.getJSONObject("agreement");
            if (r.i("vcode", 0) >= agreement.getIntValue("version")) {
                throw new Backend.Fail(-1, "协议已是最新版本", null);
            }
            return agreement;
        });
    }

    // ---- the profile: avatar, name, sex, birthday, password (getinfo is Backend's) ----
    static void profileRoutes(Backend b) {
        b.routes.put("/client/modify/head", r -> {
            if (r.p("headImg").isEmpty()) {
                throw new Backend.Fail(-1, "请上传头像", null);
            }
            r.user().put("head", r.p("headImg"));
            return new Backend.Reply(Backend.OK, "头像修改成功", null);
        });
        // Only the fields given change; sex 0 secret, 1 male, 2 female; the birthday not after today.
        b.routes.put("/client/modify/info", r -> {
            JSONObject u = r.user();
            String name = r.p("userName").trim();
            if (name.length() > 20) {
                throw new Backend.Fail(-1, "最大长度为20个字符", null);
            }
            int sex = r.i("sex", -1);
            if (r.params.containsKey("sex") && (sex < 0 || sex > 2)) {
                throw new Backend.Fail(-1, "性别不正确", null);
            }
            String birthday = r.p("birthday");
            if (!birthday.isEmpty() && (!birthday.matches("\\d{4}-\\d{2}-\\d{2}.*") || birthday.substring(0, 10).compareTo(Backend.now().substring(0, 10)) > 0)) {
                throw new Backend.Fail(-1, "请重新选择时间", null);
            }
            if (!name.isEmpty()) {
                u.put("userName", name);
            }
            if (sex >= 0) {
                u.put("sex", sex);
            }
            if (!birthday.isEmpty()) {
                u.put("birthday", birthday);
            }
            return new Backend.Reply(Backend.OK, "修改成功", null);
        });
        // Answers success when the account has a password (the app reads a failure as "not set").
        b.routes.put("/client/modify/isInitPwd", r -> {
            if (r.user().getString("password").isEmpty()) {
                throw new Backend.Fail(-1, "还未设置密码", null);
            }
            return null;
        });
        b.routes.put("/client/modify/pwd", r -> {
            JSONObject u = r.user();
            if (!u.getString("password").equals(r.p("oldPwd"))) {
                throw new Backend.Fail(-1, "原密码错误", null);
            }
            u.put("password", newPassword(r.p("newPwd")));
            return new Backend.Reply(Backend.OK, "密码修改成功", null);
        });
    }

    // ---- a forgotten password: picture code, SMS code to a known phone, the new password ----
    static void findPasswordRoutes(Backend b) {
        b.routes.put("/client/findpwd/imgVcode", b.routes.get("/client/login/imgVcode"));
        b.routes.put("/client/findpwd/sendVcode", r -> {
            checkImgCode(b, r);
            if (!b.users.containsKey(r.p("phone"))) {
                throw new Backend.Fail(1100, "该手机号码还未被注册", null);
            }
            return sendSms(b, r.p("phone"));
        });
        b.routes.put("/client/findpwd/setNewPwd", r -> {
            JSONObject u = b.users.get(r.p("phone"));
            if (u == null) {
                throw new Backend.Fail(1100, "该手机号码还未被注册", null);
            }
            checkSms(b, r.p("phone"), r.p("vcode"));
            u.put("password", newPassword(r.p("newpwd")));
            return new Backend.Reply(Backend.OK, "密码重置成功", null);
        });
    }

    // ---- registration: picture code, SMS code, the code check that opens the account and signs in, its password ----
    static void registerRoutes(Backend b) {
        b.routes.put("/client/register/imgVcode", b.routes.get("/client/login/imgVcode"));
        b.routes.put("/client/register/phoneVcode", r -> {
            String phone = r.p("phone");
            checkImgCode(b, r);
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.Fail(-1, "手机号码格式不正确", null);
            }
            if (b.users.containsKey(phone)) {
                throw new Backend.Fail(-1, "该手机号码已注册", null);
            }
            return sendSms(b, phone);
        });
        // The right code opens the account (no password yet) and signs it in.
        b.routes.put("/client/register/checkPhoneVcode", r -> {
            String phone = r.p("phone");
            if (b.users.containsKey(phone)) {
                throw new Backend.Fail(-1, "该手机号码已注册", null);
            }
            checkSms(b, phone, r.p("phonevcode"));
            JSONObject u = new JSONObject(true);
            u.put("phone", phone);
            u.put("password", "");
            u.put("clientCode", b.newId());
            u.put("userName", "");
            u.put("head", "");
            u.put("sex", 0);
            u.put("birthday", "");
            u.put("integral", 0);
            for (String list : new String[]{"cart", "messages", "redPackets", "coupons"}) {
                u.put(list, new JSONArray());
            }
            b.users.put(phone, u);
            return new Backend.Reply(Backend.OK, "注册成功", b.signIn(phone));
        });
        // The first password of the signed-in account (registration's second step, or the profile's "set password").
        b.routes.put("/client/modify/initPwd", r -> {
            JSONObject u = r.user();
            if (!u.getString("password").isEmpty()) {
                throw new Backend.Fail(-1, "密码已设置，请修改密码", null);
            }
            u.put("password", newPassword(r.p("pwd")));
            return new Backend.Reply(Backend.OK, "密码设置成功", null);
        });
        // An invitation's red packet for the new account: the seed invites nobody.
        b.routes.put("/client/redpacket/inviteValid", r -> {
            r.user();
            return null;
        });
    }

    /** Each picture code is good for one try (code 1101 makes the app fetch a new picture). */
    static void checkImgCode(Backend b, Backend.Req r) {
        String img = b.imgCodes.remove(r.p("sid"));
        if (b.lastImgCode != null && (img == null || !img.equalsIgnoreCase(r.p("imgcode")))) {
            throw new Backend.Fail(1101, "图形验证码错误，请重新输入", null);
        }
    }

    static Backend.Reply sendSms(Backend b, String phone) {
        String code = String.format("%06d", b.random.nextInt(1000000));
        b.smsCodes.put(phone, code);
        System.out.println("[stub backend] SMS code for " + phone + ": " + code);
        return new Backend.Reply(Backend.OK, "验证码已发送", null);
    }

    /** The SMS code last sent to the phone, used up by a right answer. */
    static void checkSms(Backend b, String phone, String code) {
        if (code.isEmpty() || !code.equals(b.smsCodes.get(phone))) {
            throw new Backend.Fail(-1, "验证码错误", null);
        }
        b.smsCodes.remove(phone);
    }

    static String newPassword(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw new Backend.Fail(-1, "密码长度为6-20位", null);
        }
        return pwd;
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

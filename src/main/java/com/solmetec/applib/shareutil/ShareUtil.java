package com.solmetec.applib.shareutil;

import android.app.Activity;
import android.content.Context;

import com.solmetec.applib.shareutil.share.ShareImageObject;
import com.solmetec.applib.shareutil.share.ShareListener;
import com.solmetec.applib.shareutil.share.instance.ShareInstance;
import com.solmetec.applib.shareutil.share.instance.WxShareInstance;

/**
 * Shares a picture, a web link or a mini program. Platforms: QQ 1, QZONE 2, WX 3 (chat),
 * WX_TIMELINE 4, WX_MINI 5 (mini program card in a chat). Call ShareManager.init first. QQ's SDK is
 * not part of this build: QQ and QZONE fail with a message.
 */
public class ShareUtil {
    public static final int QQ = 1;
    public static final int QZONE = 2;
    public static final int WX = 3;
    public static final int WX_TIMELINE = 4;
    public static final int WX_MINI = 5;

    public static void shareImage(Context context, int platform, String urlOrPath, ShareListener listener) {
        ShareInstance instance = instance(context, platform, listener);
        if (instance != null) {
            instance.shareImage(platform, new ShareImageObject(urlOrPath), activity(context), listener);
        }
    }

    public static void shareMedia(Context context, int platform, String title, String summary,
                                  String targetUrl, String thumb, ShareListener listener) {
        ShareInstance instance = instance(context, platform, listener);
        if (instance != null) {
            instance.shareMedia(platform, title, summary, targetUrl, new ShareImageObject(thumb),
                    activity(context), listener);
        }
    }

    public static void shareMini(Context context, int platform, String userName, String title, String summary,
                                 String path, String thumb, ShareListener listener) {
        ShareInstance instance = instance(context, platform, listener);
        if (instance != null) {
            instance.shareMini(platform, userName, path, title, summary, new ShareImageObject(thumb),
                    activity(context), listener);
        }
    }

    /**
     * The WeChat instance, or null after telling the listener why not (QQ, or WeChat missing).
     */
    private static ShareInstance instance(Context context, int platform, ShareListener listener) {
        if (platform == QQ || platform == QZONE) {
            listener.shareFailure(new Exception("暂不支持QQ分享"));
            return null;
        }
        ShareInstance instance = new WxShareInstance(context, ShareManager.CONFIG.getWxId());
        if (!instance.isInstall(context)) {
            listener.shareNotInstall();
            return null;
        }
        return instance;
    }

    private static Activity activity(Context context) {
        return context instanceof Activity ? (Activity) context : null;
    }
}

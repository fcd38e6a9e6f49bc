/*
 * Each of the three share entry points builds its WeChat media object (a web page, none for a
 * plain picture, or a mini program) and hands it to send with a thumbnail byte limit. send
 * remembers the listener in a field, then on a new thread loads and compresses the pictures,
 * builds the request and posts the outcome to the main thread. That remembered listener is the
 * state shared with handleResult, which reads it when WeChat answers, and recycle detaches the API
 * and drops it. The constructor registers the app id, so each method here can call the API
 * directly.
 */
package com.solmetec.applib.shareutil.share.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.solmetec.applib.shareutil.share.ShareImageObject;
import com.solmetec.applib.shareutil.share.ShareListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Shares to WeChat through the WeChat SDK: target 4 is the moments timeline, any other target a
 * chat. Pictures (path or URL) are loaded off the main thread. A request WeChat takes counts as
 * shared; WeChat's later answer, when an entry activity passes it to handleResult, only adds a
 * cancel or a failure.
 */
public class WxShareInstance implements ShareInstance {
    /**
     * Share target value that picks the timeline scene; every other value goes to a chat session.
     */
    private static final int TIMELINE = 4;
    /**
     * Longest side, in px, a thumbnail is scaled down to before compression; smaller pictures keep
     * their size.
     */
    private static final int THUMB_SIDE = 150;

    private final IWXAPI api;
    /**
     * Handler on the main looper; the worker thread in send posts every listener call through it.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Listener of the latest send; handleResult reports WeChat's answer to it, so a newer share
     * replaces an older one's listener here.
     */
    private ShareListener listener;

    public WxShareInstance(Context context, String appId) {
        // Built on the application context so the API object holds no short-lived activity; the
        // third argument turns on the SDK's signature check.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    @Override
    public boolean isInstall(Context context) {
        return api.isWXAppInstalled();
    }

    @Override
    public void shareMedia(int shareTarget, String title, String desc, String url,
                           ShareImageObject shareImageObject, Activity activity, ShareListener shareListener) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        // A web page share has no main picture, so the ShareImageObject is used only as the
        // thumbnail, limited to 32 KB.
        send(shareTarget, page, title, desc, null, shareImageObject, 32, shareListener);
    }

    @Override
    public void shareImage(int shareTarget, ShareImageObject shareImageObject, Activity activity,
                           ShareListener shareListener) {
        // The same picture is passed twice, in full as the media object and again as the 32 KB
        // thumbnail; title and description stay null.
        send(shareTarget, null, null, null, shareImageObject, shareImageObject, 32, shareListener);
    }

    @Override
    public void shareMini(int mTarget, String userName, String path, String title, String desc,
                          ShareImageObject shareImageObject, Activity activity, ShareListener listener) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.userName = userName;
        mini.path = path;
        mini.webpageUrl = path;
        // The mini-program card gets a 128 KB thumbnail limit, four times the 32 KB of the other
        // two shares.
        send(mTarget, mini, title, desc, null, shareImageObject, 128, listener);
    }

    /**
     * Builds the message in the background: the picture (if any) becomes the media object, the
     * thumbnail is cut down to at most thumbKb KB.
     */
    private void send(final int target, final WXMediaMessage.IMediaObject media, final String title,
                      final String desc, final ShareImageObject image, final ShareImageObject thumb,
                      final int thumbKb, final ShareListener shareListener) {
        // Stored before the thread starts, so an answer arriving through handleResult finds this
        // share's listener.
        listener = shareListener;
        // Reading a URL and decoding block, so the whole message is built off the main thread;
        // every call starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For a picture share media is null here, and the image object set just below
                    // takes its place.
                    WXMediaMessage message = new WXMediaMessage(media);
                    if (image != null) {
                        // Full picture at quality 100 with Integer.MAX_VALUE as the limit, so jpeg
                        // never lowers its quality; a load failure throws and ends in
                        // shareFailure.
                        message.mediaObject = new WXImageObject(jpeg(load(image), 100, Integer.MAX_VALUE));
                    }
                    message.title = title;
                    message.description = desc;
                    // A thumbnail with no path is skipped instead of reaching load, and the
                    // message then goes without thumbData.
                    Bitmap thumbBitmap = thumb == null || thumb.getPathOrUrl() == null ? null : load(thumb);
                    if (thumbBitmap != null) {
                        // The longer side becomes THUMB_SIDE and nothing is enlarged: a 600x300
                        // picture gives min(1, 150/600) = 0.25, so 150x75, while a 100x80 one
                        // keeps scale 1.
                        float scale = Math.min(1f, THUMB_SIDE / (float) Math.max(thumbBitmap.getWidth(), thumbBitmap.getHeight()));
                        // Math.max(1, ...) keeps a very thin picture from rounding a side to 0 px,
                        // which createScaledBitmap rejects.
                        thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, Math.max(1, (int) (thumbBitmap.getWidth() * scale)),
                                Math.max(1, (int) (thumbBitmap.getHeight() * scale)), true);
                        // Starts at quality 90 and steps down until the bytes fit thumbKb KB, e.g.
                        // 32 * 1024 = 32768 bytes for a web page share.
                        message.thumbData = jpeg(thumbBitmap, 90, thumbKb * 1024);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time gives each request its own transaction tag, which WeChat's
                    // answer carries back.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = message;
                    req.scene = target == TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    // True means WeChat took the request, not that the user finished; the user's
                    // answer comes later through handleResult.
                    final boolean sent = api.sendReq(req);
                    // Both outcomes are posted to the main thread, so listeners may touch views.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (sent) {
                                shareListener.shareSuccess();
                            } else {
                                shareListener.shareFailure(new Exception("微信未接受分享请求"));
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from loading, decoding or sendReq reaches the listener as a
                    // failure, also on the main thread.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            shareListener.shareFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static Bitmap load(ShareImageObject image) throws Exception {
        String pathOrUrl = image.getPathOrUrl();
        Bitmap bitmap;
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            InputStream in = new URL(pathOrUrl).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Closed in finally so the stream is freed even when decoding throws.
                in.close();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(pathOrUrl);
        }
        if (bitmap == null) {
            throw new Exception("图片无法读取：" + pathOrUrl);
        }
        return bitmap;
    }

    /**
     * JPEG bytes, the quality lowered in steps of 10 until they fit in maxBytes.
     */
    private static byte[] jpeg(Bitmap bitmap, int quality, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // With maxBytes 32768, a 40000-byte result at quality 90 is retried at 80, then 70 and so
        // on; the loop ends once it fits or quality reaches 10, even if still too large.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            // reset empties the buffer so it holds only the newest try, not every JPEG appended in
            // turn.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    @Override
    public void handleResult(Intent intent) {
        // The SDK reads the intent an entry activity received and calls onResp with the share's
        // result.
        api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // No listener before any share or after recycle, so the answer is dropped.
                if (listener == null) {
                    return;
                }
                // Since send has already called shareSuccess, a listener may see shareSuccess
                // followed by shareCancel or shareFailure for one share.
                if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.shareCancel();
                } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                    listener.shareFailure(new Exception(resp.errStr));
                }
            }
        });
    }

    @Override
    public void recycle() {
        // Releases the SDK's hold; clearing listener turns a late answer in handleResult into a
        // no-op.
        api.detach();
        listener = null;
    }
}

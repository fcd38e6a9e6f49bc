/*
 * Contract for one share platform: check installation, share titled media with a URL, a single
 * image, or through shareMini a userName and path, report through ShareListener, pass returned
 * intents to handleResult, and free resources in recycle.
 */
package com.solmetec.applib.shareutil.share.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solmetec.applib.shareutil.share.ShareImageObject;
import com.solmetec.applib.shareutil.share.ShareListener;

/*
 *    Desc: 第三方分享功能接口
 *
 */
public interface ShareInstance {

    boolean isInstall(Context context);

    void shareMedia(int shareTarget, String title, String desc, String url, ShareImageObject shareImageObject, Activity activity, ShareListener shareListener);

    void shareImage(int shareTarget, ShareImageObject shareImageObject, Activity activity, ShareListener shareListener);

    void handleResult(Intent intent);

    void recycle();

    void shareMini(int mTarget, String userName,String path,String title,String desc,ShareImageObject shareImageObject, Activity activity, ShareListener listener);
}

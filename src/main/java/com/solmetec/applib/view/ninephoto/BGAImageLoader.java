/*
 * Abstract image loader that subclasses implement for display, download and per-Activity pause and
 * resume, with results returned through DownloadDelegate and DisplayDelegate. It also offers
 * helpers that turn a plain path into a URI and find the Activity behind a view.
 */
package com.solmetec.applib.view.ninephoto;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载器抽象类，有使用者根据实际需求去实现
 */
public abstract class BGAImageLoader {

    public abstract void display(ImageView imageView, String url, int loadingResId,int failureResId, int width, int height, DisplayDelegate displayDelegate);

    public abstract void download(String url, DownloadDelegate downloadDelegate);

    public abstract void pause(Activity activity);

    public abstract void resume(Activity activity);

    protected String getPath(String path) {
        if (path == null) {
            path = "";
        }

        if (!path.startsWith("http") && !path.startsWith("file")) {
            path = "file://" + path;
        }
        return path;
    }

    protected Activity getActivity(View view) {
        Context context = view.getContext();
        // Unwraps nested ContextWrappers until an Activity is found, and returns null if the chain
        // ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }

            context = ((ContextWrapper)context).getBaseContext();
        }

        return null;
    }

    public interface DownloadDelegate {
        void onSuccess(String imageUrl, Bitmap bitmap);

        void onFailed(String imageUrl);
    }

    public interface DisplayDelegate {
        void onSuccess(View view, String imageUrl);
    }
}

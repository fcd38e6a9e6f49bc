/*
 * Implements the update manager's HTTP interface on top of OkGo. GET and POST send the map as
 * request parameters, and forward hands the body back as text. download saves the file through
 * AppFileCallback, giving it the folder, the file name, the installed APK's path and the delta
 * flag. Each OkGo callback is turned into a call on the manager's Callback or FileCallback. Every
 * error is reported as the exception's message, or as a fixed text when there is no exception.
 */
package com.solmetec.applib.upgrade;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.Map;

/**
 * AppHttpManager on OkGo: form requests, and the APK download (a patch is merged by AppFileCallback).
 */
public class OkGoUpdateHttpUtil implements AppHttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        OkGo.<String>get(url).params(params).execute(forward(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        OkGo.<String>post(url).params(params).execute(forward(callBack));
    }

    /** Hands a text reply, or the error's message, on to the update manager's callback. */
    private static StringCallback forward(final Callback callBack) {
        // One wrapper serves both GET and POST, so both report success and failure in the same
        // way.
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callBack.onResponse(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callBack.onError(message(response));
            }
        };
    }

    @Override
    public void download(String url, String path, String fileName, String deltaPath, boolean isDelta,
                         final FileCallback callback) {
        // AppFileCallback receives everything it needs to save a whole APK or to merge a patch.
        // These methods only relay its events.
        OkGo.<File>get(url).execute(new AppFileCallback(path, fileName, deltaPath, isDelta) {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                // The super call runs before onBefore, so OkGo's own start handling happens before
                // the manager shows its progress bar.
                super.onStart(request);
                callback.onBefore();
            }

            @Override
            public void downloadProgress(Progress progress) {
                // fraction runs from 0 to 1, and totalSize is the full length in bytes.
                callback.onProgress(progress.fraction, progress.totalSize);
            }

            @Override
            public void onSuccess(Response<File> response) {
                // AppFileCallback gives no file when the patch could not be merged
                if (response.body() == null) {
                    callback.onError("补丁合并失败");
                } else {
                    callback.onResponse(response.body());
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                callback.onError(message(response));
            }
        });
    }

    private static String message(Response<?> response) {
        Throwable e = response.getException();
        // String.valueOf turns a null message into the text "null" rather than passing null on.
        // When there is no exception at all, the fixed message is used instead.
        return e == null ? "网络请求失败" : String.valueOf(e.getMessage());
    }
}

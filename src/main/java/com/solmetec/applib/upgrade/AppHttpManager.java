/*
 * HTTP layer the updater works through: GET and POST requests that return text, and file downloads
 * that report start, progress, result or error. Each kind of call has its own callback interface.
 */
package com.solmetec.applib.upgrade;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public interface AppHttpManager extends Serializable {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /**
     * deltaPath and isDelta match the old-file path and patch flag that AppFileCallback takes.
     */
    void download(String url, String path, String fileName, String deltaPath, boolean isDelta, FileCallback fileCallback);

    interface FileCallback {

        void onError(String error);

        void onBefore();

        void onResponse(File file);

        void onProgress(float progress, long total);
    }

    interface Callback {

        void onError(String error);

        void onResponse(String response);
    }
}

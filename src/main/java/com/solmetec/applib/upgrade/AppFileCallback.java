/*
 * Download callback that saves the response body to a file. When the delta flag is set, it treats
 * that file as a binary patch and applies it to the old APK to produce a new APK, which is
 * returned instead.
 */
package com.solmetec.applib.upgrade;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.convert.FileConvert;
import com.zhy.utils.BsPatch;

import java.io.File;

import okhttp3.Response;

public abstract class AppFileCallback extends FileCallback {
    private FileConvert convert;
    private boolean isDelta;
    private String oldPath;
    private String newPath = "";

    public AppFileCallback(String destFileDir, String destFileName, String oldPath, boolean isDelta) {
        convert = new FileConvert(destFileDir, destFileName);
        convert.setCallback(this);
        this.isDelta = isDelta;
        this.oldPath = oldPath;
        // The output path keeps the directory and swaps the download's extension for .apk, so
        // apk.patch becomes apk.apk. A name without a dot makes lastIndexOf return -1, and
        // substring then throws.
        this.newPath = destFileDir + File.separator + destFileName.substring(0, destFileName.lastIndexOf("."))+".apk";
    }

    @Override
    public File convertResponse(Response response) throws Throwable {
        File file = convert.convertResponse(response);
        // The body is fully written to disk by this point, so the response can be released before
        // the patch step.
        response.close();
        if (isDelta) {
            // The downloaded file is a patch: merge it with the old APK into a new APK
            try {
                BsPatch.bspatch(oldPath, newPath, file.getAbsolutePath());
                file = new File(newPath);
            } catch (Exception e) {
                // If the patch fails, the result is null rather than the raw patch file.
                return null;
            }
        }
        return file;
    }
}

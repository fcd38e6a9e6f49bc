// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMFileElem (the served 5.x SDK lacks members the code calls and loads
// native libraries): a file part. The in-memory service keeps the sender's local path; getToFile copies from it.
package com.tencent.imsdk;

import java.io.File;

public class TIMFileElem extends TIMElem {
    private String path = "";
    private String fileName = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return new File(path).length();
    }

    /** Saves the file at path; the callback answers on the main thread. */
    public void getToFile(String path, TIMCallBack cb) {
        ImService.copy(this.path, path, cb);
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}

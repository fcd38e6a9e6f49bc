// Stand-in for OkGo 3's com.lzy.okgo.convert.FileConvert (not served): writes the response body to a file and
// reports the progress to the callback on the main thread (at most every 300 ms, and once at the end).
package com.lzy.okgo.convert;

import android.os.Environment;
import android.os.SystemClock;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {
    private final String folder;
    private final String fileName;
    private Callback<File> callback;

    public FileConvert(String destFileDir, String destFileName) {
        folder = destFileDir;
        fileName = destFileName;
    }

    public void setCallback(Callback<File> callback) {
        this.callback = callback;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dir = folder != null ? folder
                : Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download";
        String name = fileName;
        if (name == null) {
            // The name comes only from the URL's last path segment; OkGo 3 first looks for a file
            // name in the Content-Disposition header.
            List<String> segments = response.request().url().pathSegments();
            name = segments.isEmpty() ? "download" : segments.get(segments.size() - 1);
        }
        File dirFile = new File(dir);
        dirFile.mkdirs();
        File file = new File(dirFile, name);
        if (file.exists()) file.delete();

        ResponseBody body = response.body();
        if (body == null) return null;
        long total = body.contentLength();
        long current = 0;
        long lastNotify = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = SystemClock.uptimeMillis();
                if (now - lastNotify >= 300) {
                    lastNotify = now;
                    notifyProgress(current, total);
                }
            }
            out.flush();
        }
        notifyProgress(current, total);
        return file;
    }

    private void notifyProgress(long current, long total) {
        if (callback == null) return;
        final Progress p = new Progress();
        p.currentSize = current;
        p.totalSize = total;
        p.fraction = total > 0 ? (float) current / total : 0;
        HttpUtils.runOnUiThread(() -> callback.downloadProgress(p));
    }
}

// Stand-in for Tencent IM SDK 3.x's com.tencent.imsdk.TIMImage (the served 5.x SDK lacks members the code calls and loads
// native libraries): one size of a sent image; its url is the local file it was sent from, which getImage copies.
package com.tencent.imsdk;

import android.graphics.BitmapFactory;

import java.io.File;

public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String url;
    private final long width;
    private final long height;

    TIMImage(TIMImageType type, String uuid, String url) {
        this.type = type;
        this.uuid = uuid;
        this.url = url;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, o);
        width = Math.max(o.outWidth, 0);
        height = Math.max(o.outHeight, 0);
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return new File(url).length();
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    /** Saves the image at path; the callback answers on the main thread. */
    public void getImage(String path, TIMCallBack cb) {
        ImService.copy(url, path, cb);
    }
}

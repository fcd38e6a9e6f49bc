/*
 * Holds compression settings: size bounds, gear defaulting to 3, JPEG output and cache directory.
 */
package com.solmetec.applib.luban;

import android.graphics.Bitmap;

import java.io.File;

class LubanBuilder {
    int maxHeight, maxWidth, maxSize, gear = 3;//默认三档压缩
    File cacheDir;
     Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    LubanBuilder(File cacheDir) {
        this.cacheDir = cacheDir;
    }
}

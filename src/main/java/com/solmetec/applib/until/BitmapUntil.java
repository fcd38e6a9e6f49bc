package com.solmetec.applib.until;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.core.content.ContextCompat;

/**
 * 功能：图片工具
 */
public class BitmapUntil {

    /**
     * The image resource as a Drawable; none (null) for resource 0, as status pages without an image pass.
     */
    public static Drawable getBitmap(Context context, int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    /**
     * Decodes base64 image data (a "data:image/...;base64," prefix is skipped); null when it is
     * not an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

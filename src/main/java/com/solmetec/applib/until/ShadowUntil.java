package com.solmetec.applib.until;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * 功能：给View设置带阴影的背景
 */
public class ShadowUntil {

    /**
     * A white card of width x height px with rounded corners (cornerRadius) and a shadow of
     * shadowRadius in shadowColor, moved by dx/dy, as the view's background.
     */
    public static void setBackgroundCompat(View view, int width, int height, int dx, int dy, int cornerRadius,
                                           int shadowRadius, int shadowColor) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        RectF card = new RectF(shadowRadius - Math.min(dx, 0), shadowRadius - Math.min(dy, 0),
                width - shadowRadius - Math.max(dx, 0), height - shadowRadius - Math.max(dy, 0));
        canvas.drawRoundRect(card, cornerRadius, cornerRadius, paint);
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }
}

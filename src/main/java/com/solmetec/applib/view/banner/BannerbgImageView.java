/*
 * Image view that fills white, draws its image, then fills a white quadratic curve along the
 * bottom edge so the image seems to end in an upward arc. The arc depth comes from a dimension
 * resource read once at construction. Drawing uses a software layer and antialiased,
 * bitmap-filtered paint.
 */
package com.solmetec.applib.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solmetec.applib.R;

public class BannerbgImageView extends AppCompatImageView {
    private int mArcHeight = 0;
    private Path mPath;
    private Paint paint;

    public BannerbgImageView(Context context) {
        this(context, null);
    }

    public BannerbgImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerbgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inits(context);
    }

    private void inits(Context context) {
        // The pixel size is truncated to an int. The curve's control point sits twice this
        // distance above the bottom edge.
        mArcHeight = (int) context.getResources().getDimension(R.dimen.dimen_50px);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Filling white first makes transparent parts of the image show white.
        canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);
        // White arc curving up over the bottom edge of the image
        Path path = new Path();
        path.moveTo(0, getHeight());
        // With width 1000, height 400 and an arc of 50, the control point is (500, 300). A
        // quadratic curve's midpoint lies halfway to its control point, at y 350, so the arc rises
        // exactly 50 px at the centre.
        path.quadTo(getWidth() / 2, getHeight() - mArcHeight * 2, getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }


}

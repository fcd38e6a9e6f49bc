/*
 * An ImageView that paints a 20dp delete icon in its top-right corner over the normal image and
 * reports taps on that corner to a registered IDeleteListener. The icon bitmap is decoded and
 * scaled once in the constructor, and both onDraw and onTouchEvent use its size to locate the
 * corner.
 */
package com.solmetec.applib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.solmetec.applib.R;
import com.solmetec.applib.until.ToolUntil;

public
class DeleteImgView extends ImageView {
    private Bitmap mDeleteBitmap;
    private IDeleteListener mListener;

    public void setDeleteListener(IDeleteListener listener) {
        this.mListener = listener;

    }

    public interface IDeleteListener {
        void delete(View view);
    }

    public DeleteImgView(Context context) {
        super(context);

        mDeleteBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.delete);
        int w = (int) ToolUntil.dpToPx(context, 20);
        int h = (int) ToolUntil.dpToPx(context, 20);
        // The icon is scaled to a 20dp square, so at a density of 2 it is 40x40 px, and drawing
        // and hit-testing both read this size.
        mDeleteBitmap = Bitmap.createScaledBitmap(mDeleteBitmap, w, h, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        canvas.drawBitmap(mDeleteBitmap, getWidth() - mDeleteBitmap.getWidth(), 0, p);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The hit test uses strict bounds, so a touch exactly on the icon's left or top edge
            // does not count as a delete tap.
            boolean mTouchDeleteX = event.getX() > getWidth() - mDeleteBitmap.getWidth() && event.getX() < getWidth();
            boolean mTouchDeleteY = event.getY() > 0 && event.getY() < mDeleteBitmap.getHeight();
            if (mTouchDeleteX && mTouchDeleteY) {
                if (null != mListener)
                    mListener.delete(this);
            }

        }

        // The event still goes to the superclass, so normal click handling also runs after a
        // delete tap.
        return super.onTouchEvent(event);
    }
}

/*
 * Wraps one inflated row. The constructor inflates the layout without attaching it and stores
 * itself as the row's tag, which BaselistAdapter reads back when the row is reused. Every setter
 * goes through getV, which looks each id up in the row once and then answers from the cache.
 */
package com.solmetec.applib.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A ListView/GridView row of BaselistAdapter: kept as the row view's tag, it finds child views by
 * id (once each) and sets their text, looks and clicks.
 */
public class BHelper {
    public final View itemView;
    /** The adapter's context, to start screens from a row. */
    public final Context mActivity;
    private final SparseArray<View> views = new SparseArray<>();

    public BHelper(Context context, ViewGroup parent, int layoutId) {
        mActivity = context;
        // With attachToRoot false, the parent only supplies layout params; the list adds the row
        // itself.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getV(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, which reads the same as absent, so it is searched again on
        // each call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong type, e.g. setText on an ImageView's id,
        // fails with ClassCastException where the result is assigned.
        return (T) view;
    }

    public <T extends View> T getView(int viewId) {
        return getV(viewId);
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return mActivity;
    }

    public Resources getResources() {
        return mActivity.getResources();
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = getV(viewId);
        tv.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = getV(viewId);
        tv.setTextColor(color);
    }

    public void setTextColorRes(int viewId, int colorRes) {
        // colorRes is a color resource id, resolved through the context.
        setTextColor(viewId, ContextCompat.getColor(mActivity, colorRes));
    }

    /**
     * Strikes the text through (an old price).
     */
    public void setFlags(int viewId) {
        TextView tv = getV(viewId);
        // Replaces all paint flags with these two, so any flag set earlier, such as underline, is
        // dropped.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void setVisible(int viewId, boolean visible) {
        // false hides the view with GONE, so it also gives up its space; use the int form for
        // INVISIBLE.
        getV(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisible(int viewId, int visibility) {
        getV(viewId).setVisibility(visibility);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getV(viewId).setBackgroundResource(backgroundRes);
    }

    public void setBackgroundColor(int viewId, int color) {
        getV(viewId).setBackgroundColor(color);
    }

    public void setImageResource(int viewId, int imageRes) {
        ImageView iv = getV(viewId);
        iv.setImageResource(imageRes);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView iv = getV(viewId);
        iv.setImageDrawable(drawable);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getV(viewId).setOnClickListener(listener);
    }
}

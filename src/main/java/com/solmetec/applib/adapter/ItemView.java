/*
 * Wraps one inflated RecyclerView row and gives typed access to its child views by id. Every
 * setter goes through getView, which searches the view tree with findViewById the first time an id
 * is asked for and keeps the result in a per-row sparse array. Binding the same row again then
 * skips the search. Color-resource setters resolve the color against the row's own context first.
 */
package com.solmetec.applib.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView row: finds its child views by id (once each) and sets their text, looks and
 * clicks.
 */
public class ItemView extends RecyclerView.ViewHolder {
    /**
     * Cache from view id to child view; it lives as long as the holder, which RecyclerView reuses
     * for many items, so the found views stay valid across binds.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ItemView(View itemView) {
        super(itemView);
    }

    public static ItemView create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself, but passing the parent
        // still applies the layout's own layout params.
        return new ItemView(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /**
     * The return type is inferred from the assignment at the call site, so asking for a view as
     * the wrong widget type fails there with ClassCastException; an id that is not in the row
     * gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }

    public void setTextColorRes(int viewId, int colorRes) {
        setTextColor(viewId, ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTextColorId(int viewId, int colorRes) {
        setTextColorRes(viewId, colorRes);
    }

    /**
     * The size in pixels.
     */
    public void setTextSize(int viewId, float px) {
        TextView tv = getView(viewId);
        // COMPLEX_UNIT_PX takes the value as raw pixels, unlike TextView.setTextSize(float), which
        // reads sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * Strikes the text through (an old price).
     */
    public void setFlags(int viewId) {
        TextView tv = getView(viewId);
        // setFlags replaces the paint's flags, so the view ends up with exactly these two;
        // anti-alias is set again to keep glyph edges smooth.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void setVisible(int viewId, boolean visible) {
        // false uses GONE, so the hidden view also gives up its space in the layout; the int
        // overload takes any View visibility constant, such as INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setBackgroundColorId(int viewId, int colorRes) {
        setBackgroundColor(viewId, ContextCompat.getColor(getContext(), colorRes));
    }

    public void setImageResource(int viewId, int imageRes) {
        ImageView iv = getView(viewId);
        iv.setImageResource(imageRes);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView iv = getView(viewId);
        iv.setImageDrawable(drawable);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}

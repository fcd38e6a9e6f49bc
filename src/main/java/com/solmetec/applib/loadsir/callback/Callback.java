package com.solmetec.applib.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * One page state shown by a LoadService. The view is inflated from getLayout() on first use
 * (onViewCreate), finished once by onViewBuild, and told its state on every show (onAttach).
 */
public abstract class Callback {
    protected View rootView;
    protected Context context;
    protected OnViewListener onViewListener;
    protected CallBackType type;

    public Callback() {
    }

    public Callback(View view, Context context, OnViewListener onViewListener) {
        this.rootView = view;
        this.context = context;
        this.onViewListener = onViewListener;
    }

    /**
     * Binds a callback made by LoadService to its page.
     */
    public Callback setCallback(Context context, OnViewListener onViewListener) {
        this.context = context;
        this.onViewListener = onViewListener;
        return this;
    }

    protected abstract int getLayout();

    public View obtainRootView() {
        if (rootView == null) {
            rootView = View.inflate(context, getLayout(), null);
            onViewCreate(context, rootView);
        }
        return rootView;
    }

    protected void onViewCreate(Context context, View view) {
    }

    public void onViewBuild(Context context, View view) {
    }

    public void onAttach(Context context, CallBackType callBackType) {
        type = callBackType;
    }

    /**
     * The page behind the state views: retries and the data a state view shows.
     */
    public interface OnViewListener {
        void onReload(View v, CallBackType type, int stat, boolean isBnt);

        int getPageType();

        boolean isShowBnt();

        Object getCallBackData();
    }
}

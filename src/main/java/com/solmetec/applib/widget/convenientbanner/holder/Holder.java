package com.solmetec.applib.widget.convenientbanner.holder;

import android.view.View;

/**
 * One banner page: finds its views once when created, then shows each item handed to updateUI.
 */
public abstract class Holder<T> {

    protected View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}

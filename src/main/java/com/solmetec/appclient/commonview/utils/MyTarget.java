/*
 * A Glide view target that shows a loaded image as the view's background rather than as its
 * content. onResourceReady casts the resource to Drawable and sets its current drawable, so
 * requests that use this target must load Drawables.
 */
package com.solmetec.appclient.commonview.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class MyTarget extends ViewTarget {

    private View targetView;

    public MyTarget(View view) {
        super(view);
        this.targetView = view;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        targetView.setBackground(((Drawable) resource).getCurrent());
    }
}

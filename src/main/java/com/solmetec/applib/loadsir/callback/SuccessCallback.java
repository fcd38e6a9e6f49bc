/*
 * Callback of type SUCCESS that shows or hides the view from obtainRootView. Hiding uses
 * INVISIBLE, so the view keeps its place in the layout.
 */
package com.solmetec.applib.loadsir.callback;

import android.content.Context;
import android.view.View;

public class SuccessCallback extends Callback {

    public SuccessCallback(View view, Context context, OnViewListener onReloadListener) {
        super(view, context, onReloadListener);
        type = CallBackType.SUCCESS;
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    public void hide() {
        obtainRootView().setVisibility(View.INVISIBLE);
    }

    public void show() {
        obtainRootView().setVisibility(View.VISIBLE);
    }

    public void showWithCallback(boolean successVisible) {
        obtainRootView().setVisibility(successVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onViewBuild(Context context, View view) {
        // Clears any click listener on rootView when the view is built.
        rootView.setOnClickListener(null);
    }

}

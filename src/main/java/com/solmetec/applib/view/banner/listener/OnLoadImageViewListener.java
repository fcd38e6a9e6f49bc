/*
 * Callback pair: one method creates a banner image view and the other loads a data object into an
 * ImageView.
 */
package com.solmetec.applib.view.banner.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface OnLoadImageViewListener {

    void onLoadImageView(ImageView mImageView, Object data);

    View createImageView(Context context, boolean fitCenter);

}

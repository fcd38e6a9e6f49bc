package com.solmetec.applib.widget.convenientbanner.holder;

import android.view.View;

/**
 * Supplies the page layout of a banner and the holder that binds it.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}

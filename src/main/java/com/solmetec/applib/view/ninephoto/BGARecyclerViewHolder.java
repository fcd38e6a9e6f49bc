package com.solmetec.applib.view.ninephoto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain RecyclerView holder, the type handed to ViewListener.ViewItemChildTouchListener.
 */
public class BGARecyclerViewHolder extends RecyclerView.ViewHolder {

    public BGARecyclerViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Shows String items as tags; the tag layout's root view must be a TextView, because the root
 * serves as its own holder.
 */
package com.solmetec.applib.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solmetec.applib.R;

/**
 * Plain text tags.
 */
public class DefaultFlowTagAdapter extends BaseTagAdapter<String, TextView> {

    public DefaultFlowTagAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.applib_flow_tag_item;
    }

    @Override
    protected TextView newViewHolder(View convertView) {
        // This cast throws ClassCastException if the layout's root is not a TextView.
        return (TextView) convertView;
    }

    @Override
    protected void convert(TextView holder, String item, int position) {
        holder.setText(item);
    }
}

/*
 * setTags keeps the given list and rebuilds one TextView per tag from an item layout inside a
 * FlowTagLayout, while getTags returns that same list, not a copy. A listener can therefore change
 * stats in the list it reads and pass it back to redraw.
 */
package com.solmetec.applib.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmetec.applib.R;
import com.solmetec.applib.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping row of text tags; a tag with stat 1 is shown selected. Tapping a tag only reports its
 * position: the listener decides the new stats and hands the list back through setTags.
 */
public class TagCloudView extends FlowTagLayout {

    private List<Tag> mTags = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Tag> getTags() {
        return mTags;
    }

    public void setTags(List<Tag> tags) {
        // Kept as given; a stat changed later shows only after the next setTags.
        mTags = tags;
        // Old views go first, so calling again with the same list never duplicates tags.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tags.size(); i++) {
            // Final copy of i for the click handler, fixed when the view is made.
            final int position = i;
            TextView tv = (TextView) inflater.inflate(R.layout.applib_flow_tag_item, this, false);
            tv.setText(tags.get(i).getTagText());
            // Any stat other than 1 shows as unselected.
            tv.setSelected(tags.get(i).getStat() == 1);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setTags still takes
                    // effect.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(position);
                    }
                }
            });
            addView(tv);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position);
    }
}

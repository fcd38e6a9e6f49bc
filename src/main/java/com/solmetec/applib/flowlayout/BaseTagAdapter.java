/*
 * Base adapter over a list of items. getView inflates getLayoutId() only when it is given no view
 * to reuse, then makes the holder with newViewHolder and stores it as the view's tag. Finally it
 * calls convert to fill the holder from the item.
 */
package com.solmetec.applib.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for FlowTagLayout: each tag is inflated from getLayoutId(), its holder V made once by
 * newViewHolder and bound to the item by convert.
 */
public abstract class BaseTagAdapter<T, V> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<T> mDataList = new ArrayList<>();

    public BaseTagAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public List<T> getData() {
        return mDataList;
    }

    public void setData(List<T> data) {
        // The list is kept as given, not copied, and no observers are notified here, so
        // notifyDataSetChanged is needed before an attached FlowTagLayout rebuilds.
        mDataList = data;
    }

    public void clearData() {
        mDataList.clear();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions, not items.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        V holder;
        if (convertView == null) {
            convertView = mInflater.inflate(getLayoutId(), parent, false);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused view carries the holder that was set when it was first inflated.
            // FlowTagLayout always passes null here, so each of its tags is freshly inflated.
            holder = (V) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    protected abstract int getLayoutId();

    protected abstract V newViewHolder(View convertView);

    protected abstract void convert(V holder, T item, int position);
}

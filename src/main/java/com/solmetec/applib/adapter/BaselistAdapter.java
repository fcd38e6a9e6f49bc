/*
 * Feeds a ListView or GridView. getView makes a BHelper for a new row, or takes the one stored as
 * the recycled row's tag, then calls convert with the item, position and count. List changes here
 * need notifyDataSetChanged from the caller before the list shows them.
 */
package com.solmetec.applib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter of one row layout: each row is a BHelper that convert fills from its
 * item.
 */
public abstract class BaselistAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;

    public BaselistAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    public BaselistAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
        setList(datas);
    }

    protected abstract void convert(BHelper helper, T item, int position, int itemCount);

    public List<T> getList() {
        return mDatas;
    }

    /**
     * The adapter keeps the given list itself (none: an empty one).
     */
    public void setList(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    public void addList(List<T> datas) {
        mDatas.addAll(datas);
    }

    public void clear() {
        mDatas.clear();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow rows, not items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BHelper helper = convertView == null ? new BHelper(mContext, parent, layoutId) : (BHelper) convertView.getTag();
        // This runs for recycled rows too, so convert must set every view it ever changes, or old
        // values show.
        convert(helper, getItem(position), position, getCount());
        return helper.itemView;
    }
}

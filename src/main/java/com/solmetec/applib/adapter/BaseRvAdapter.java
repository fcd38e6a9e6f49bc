/*
 * Holds the rows in mList and the layout ids in order. onCreateViewHolder turns a view type into a
 * layout, and onBindViewHolder hands each row, with its item, position and item count, to convert.
 * Changing the list through these methods does not notify the RecyclerView, so the caller must
 * call a notify method afterwards.
 */
package com.solmetec.applib.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Rows are ItemViews of the given layout(s); convert fills a
 * row, by default through the IItemBind. Built from a Builder it takes several layouts, picked by
 * the IItemType (type 1 is the first layout), and becomes the given RecyclerView's adapter.
 */
public class BaseRvAdapter<T> extends RecyclerView.Adapter<ItemView> {
    protected Context mContext;
    private List<T> mList = new ArrayList<>();
    private final List<Integer> layouts = new ArrayList<>();
    private IItemType<? super T> itemType;
    private IItemBind<? super T> itemBind;

    public BaseRvAdapter(Context context) {
        this.mContext = context;
    }

    public BaseRvAdapter(Context context, int layoutId) {
        this(context);
        layouts.add(layoutId);
    }

    public BaseRvAdapter(Context context, List<T> list, int layoutId) {
        this(context, layoutId);
        setList(list);
    }

    /**
     * Builder form: there is no list yet, so it starts with the empty default. It copies the
     * builder's layouts and callbacks, then attaches itself to recyclerView.
     */
    public BaseRvAdapter(Builder<T> builder, RecyclerView recyclerView) {
        this(recyclerView.getContext());
        layouts.addAll(builder.layouts);
        itemType = builder.itemType;
        itemBind = builder.itemBind;
        recyclerView.setAdapter(this);
    }

    /**
     * Override this to fill rows directly; with no override and no IItemBind, rows stay as
     * inflated.
     */
    protected void convert(ItemView holder, T item, int position, int itemCount) {
        if (itemBind != null) {
            itemBind.bind(holder, item, position, itemCount);
        }
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * The adapter keeps the given list itself (none: an empty one).
     */
    public void setList(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
    }

    public void addList(List<T> list) {
        mList.addAll(list);
    }

    public void clear() {
        mList.clear();
    }

    public void setItem(int position, T item) {
        mList.set(position, item);
    }

    public void addItem(int position, T item) {
        mList.add(position, item);
    }

    public void addItem(T item) {
        mList.add(item);
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (itemType != null) {
            return itemType.type(getItem(position), position);
        }
        // Without an IItemType the base class answers 0, which selects the first layout.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ItemView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type n selects layouts[n - 1], e.g. type 2 selects the second layout. Types of 0 and
        // below select the first, and a type past the list's end throws IndexOutOfBoundsException.
        int layoutId = layouts.get(viewType > 0 ? viewType - 1 : 0);
        return ItemView.create(parent.getContext(), parent, layoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemView holder, int position) {
        // Passes the current count so a bind can tell the last row, e.g. position 4 of 5.
        convert(holder, getItem(position), position, getItemCount());
    }

    public static class Builder<T> {
        private final List<Integer> layouts = new ArrayList<>();
        private IItemType<? super T> itemType;
        private IItemBind<? super T> itemBind;

        public Builder<T> item(int layoutId) {
            // Layouts are numbered from 1 in the order they are added here.
            layouts.add(layoutId);
            return this;
        }

        public Builder<T> type(IItemType<? super T> itemType) {
            this.itemType = itemType;
            return this;
        }

        public Builder<T> bind(IItemBind<? super T> itemBind) {
            this.itemBind = itemBind;
            return this;
        }
    }
}

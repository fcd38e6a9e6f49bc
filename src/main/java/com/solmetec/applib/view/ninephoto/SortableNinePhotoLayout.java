/*
 * Shows a list of photo path strings in a grid with a configurable number of columns, backed by a
 * SortableNinePhotoAdapter that this view creates and listens to. Construction runs three steps in
 * a fixed order: hard-coded defaults, then XML attributes from the NinePhotoLayout styleable that
 * override them, then derived width, columns, spacing and attaching the adapter. Clicks come back
 * from the adapter and go to a NinePhoneDelegate: the plus item becomes onAddItem, a photo becomes
 * onClickItem, and a child view click becomes onDeleteItem. Data changes go through the adapter
 * and are followed by notifyDataSetChanged so the grid rebinds.
 */
package com.solmetec.applib.view.ninephoto;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.solmetec.applib.R;
import com.solmetec.applib.until.ToolUntil;

import java.util.ArrayList;

/**
 * Registers itself with the adapter as both the whole-item and the child-view click listener in
 * afterInitDefaultAndCustomAttrs.
 */
public class SortableNinePhotoLayout extends GridView implements SortableNinePhotoAdapter.ItemChildClickListener, SortableNinePhotoAdapter.ItemClickListener {

    private boolean mPlusEnable;
    private boolean mSortable;
    private boolean mEditable;
    private int mDeleteDrawableResId;
    private int mMaxItemCount;
    private int mItemSpanCount;
    private int mItemWidth;
    private int mPlusDrawableResId;
    private int mItemWhiteSpacing;
    private int mOtherWhiteSpacing;
    private int mPlaceholderDrawableResId;

    private SortableNinePhotoAdapter mPhotoAdapter;
    /**
     * Null until setNineDelegate is called; every click callback checks for null, so clicks are
     * dropped silently while it is unset.
     */
    private NinePhoneDelegate mDelegate;
    private ItemTouchHelper mItemTouchHelper;

    private int dividerColor = -1;
    private ConrnData conrnData;

    public int getmMaxItemCount() {
        return mMaxItemCount;
    }

    /**
     * Each callback receives this layout and the list returned by getData, so a receiver can read
     * or change the photos directly.
     */
    public interface NinePhoneDelegate {

        void onAddItem(SortableNinePhotoLayout photoLayout, View view, int position, ArrayList<String> photos);

        void onClickItem(SortableNinePhotoLayout photoLayout, View view, int position, String item, ArrayList<String> photos);

        void onDeleteItem(SortableNinePhotoLayout photoLayout, View view, int position, String item, ArrayList<String> photos);

        void onExchangedItem(SortableNinePhotoLayout photoLayout, int fromPosition, int toPosition, ArrayList<String> photos);
    }

    public SortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public SortableNinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortableNinePhotoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults must be set first because each XML attribute read falls back to the current
        // field value, and the derived item width needs both the span count and the spacing in
        // place.
        initDefaultAttrs();
        initCustomAttrs(context, attrs);
        afterInitDefaultAndCustomAttrs();
    }


    private void initDefaultAttrs() {
        mPlusEnable = true;
        mSortable = true;
        mEditable = true;
        mDeleteDrawableResId = R.mipmap.bga_pp_ic_delete;
        mMaxItemCount = 9;
        mItemSpanCount = 3;
        mItemWidth = 0;
        mPlusDrawableResId = R.mipmap.bga_pp_ic_plus;
        mItemWhiteSpacing = (int) ToolUntil.dpToPx(getContext(), 4);
        mPlaceholderDrawableResId = R.mipmap.bga_pp_ic_holder_light;
        mOtherWhiteSpacing = (int) ToolUntil.dpToPx(getContext(), 100);
        dividerColor = -1;
    }

    private void initCustomAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NinePhotoLayout);
        // Only attributes present in the XML are walked through getIndexCount and getIndex, so any
        // attribute left out keeps its default.
        int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            initCustomAttr(typedArray.getIndex(i), typedArray);
        }
        // Returns the TypedArray to the framework pool; it must not be read after this.
        typedArray.recycle();
    }

    private void initCustomAttr(int attr, TypedArray typedArray) {
        if (attr == R.styleable.NinePhotoLayout_plusEnable) {
            // Every branch passes the field's current default as the fallback value.
            mPlusEnable = typedArray.getBoolean(attr, mPlusEnable);
        } else if (attr == R.styleable.NinePhotoLayout_sortable) {
            mSortable = typedArray.getBoolean(attr, mSortable);
        } else if (attr == R.styleable.NinePhotoLayout_deleteDrawable) {
            mDeleteDrawableResId = typedArray.getResourceId(attr, mDeleteDrawableResId);
        } else if (attr == R.styleable.NinePhotoLayout_maxItemCount) {
            mMaxItemCount = typedArray.getInteger(attr, mMaxItemCount);
        } else if (attr == R.styleable.NinePhotoLayout_itemSpanCount) {
            mItemSpanCount = typedArray.getInteger(attr, mItemSpanCount);
        } else if (attr == R.styleable.NinePhotoLayout_plusDrawable) {
            mPlusDrawableResId = typedArray.getResourceId(attr, mPlusDrawableResId);
        } else if (attr == R.styleable.NinePhotoLayout_itemWhiteSpacing) {
            mItemWhiteSpacing = typedArray.getDimensionPixelSize(attr, mItemWhiteSpacing);
        } else if (attr == R.styleable.NinePhotoLayout_otherWhiteSpacing) {
            // getDimensionPixelOffset truncates, while the item spacing and width use
            // getDimensionPixelSize, which rounds and keeps a nonzero size at least one pixel.
            mOtherWhiteSpacing = typedArray.getDimensionPixelOffset(attr, mOtherWhiteSpacing);
        } else if (attr == R.styleable.NinePhotoLayout_placeholderDrawable) {
            mPlaceholderDrawableResId = typedArray.getResourceId(attr, mPlaceholderDrawableResId);
        } else if (attr == R.styleable.NinePhotoLayout_editable) {
            mEditable = typedArray.getBoolean(attr, mEditable);
        } else if (attr == R.styleable.NinePhotoLayout_itemWidth) {
            mItemWidth = typedArray.getDimensionPixelSize(attr, mItemWidth);
        }
    }

    private void afterInitDefaultAndCustomAttrs() {
        // A width of 0 means none was given, so the screen width minus the outer spacing is split
        // across the columns, for example (1080 - 300) / 3 = 260 pixels; the span count must be
        // nonzero here.
        if (mItemWidth == 0) {
            mItemWidth = (ToolUntil.getScreenWidth() - mOtherWhiteSpacing) / mItemSpanCount;
        }
        setOverScrollMode(OVER_SCROLL_NEVER);
        setNumColumns(mItemSpanCount);
        // The adapter gets a reference to this layout, and both listeners are set before
        // setAdapter so no click can arrive without a receiver.
        mPhotoAdapter = new SortableNinePhotoAdapter(this);
        mPhotoAdapter.setOnItemChildClickListener(this);
        mPhotoAdapter.setOnItemClickListener(this);
        setHorizontalSpacing(mItemWhiteSpacing);
        setVerticalSpacing(mItemWhiteSpacing);
        setAdapter(mPhotoAdapter);
    }

    /**
     * 设置是否可拖拽排序
     */
    public void setSortable(boolean sortable) {
        this.mSortable = sortable;
    }

    /**
     * 是都可拖拽排序
     */
    public boolean isSortable() {
        return mSortable;
    }

    public SortableNinePhotoAdapter getShowAdapter() {
        return mPhotoAdapter;
    }

    /**
     * 设置是否可编辑
     */
    public void setEditable(boolean editable) {
        this.mEditable = editable;
        // Rebinds the visible items so they show the new edit state right away.
        this.mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * 是否可编辑
     */
    public boolean isEditable() {
        return mEditable;
    }

    /**
     * 设置是否显示加号
     */
    public void setPlusEnable(boolean plusEnable) {
        this.mPlusEnable = plusEnable;
        // Rebinds the grid so the plus item is added or removed at once.
        mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * 是否显示加号
     */
    public boolean isPlusEnable() {
        return mPlusEnable;
    }

    /**
     * 设置代理
     */
    public void setNineDelegate(NinePhoneDelegate delegate) {
        mDelegate = delegate;
    }

    public NinePhoneDelegate getDelegate() {
        return mDelegate;
    }

    /**
     * 获取每个条目宽度
     */
    public int getMImageSize() {
        return mItemWidth;
    }

    /**
     * 设置删除按钮资源
     */
    public void setDeleteDrawableResId(int deleteDrawableResId) {
        this.mDeleteDrawableResId = deleteDrawableResId;
    }

    /**
     * 设置最大图片数
     */
    public void setMaxItemCount(int maxItemCount) {
        this.mMaxItemCount = maxItemCount;
    }

    /**
     * 获取最大图片数
     */
    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    /**
     * 设置每行的条目个数
     */
    public void setItemSpanCount(int itemSpanCount) {
        this.mItemSpanCount = itemSpanCount;
        // Only the column count changes; mItemWidth keeps the value fixed at construction.
        setNumColumns(itemSpanCount);
    }

    /**
     * 设置添加按钮资源
     */
    public void setPlusDrawableResId(int plusDrawableResId) {
        this.mPlusDrawableResId = plusDrawableResId;
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<String> photos) {
        // The adapter is given the list passed in here, and the notify afterwards redraws the
        // grid.
        mPhotoAdapter.setList(photos);
        mPhotoAdapter.notifyDataSetChanged();
    }

    public int getmDeleteDrawableResId() {
        return mDeleteDrawableResId;
    }

    public int getmPlusDrawableResId() {
        return mPlusDrawableResId;
    }

    public int getmPlaceholderDrawableResId() {
        return mPlaceholderDrawableResId;
    }

    /**
     * 获取数据
     */
    public ArrayList<String> getData() {
        // Returns the list held by the adapter, cast to ArrayList.
        return (ArrayList<String>) mPhotoAdapter.getList();
    }

    public void removeItem(int position) {
        mPhotoAdapter.removeItem(position);
        mPhotoAdapter.notifyDataSetChanged();
    }

    public int getItemCount() {
        // Counts only the stored photos, without any plus item the grid may show.
        return mPhotoAdapter.getList().size();
    }

    @Override
    public void onChildClick(ViewGroup parent, View childView, int position) {
        if (mDelegate != null) {
            // The child view click is reported as a delete of that position, passing the item at
            // that position and the full list.
            mDelegate.onDeleteItem(this, childView, position, mPhotoAdapter.getItem(position), getData());
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View itemView, int position) {
        // The adapter decides whether this position is the add slot rather than a photo.
        if (mPhotoAdapter.isPlusItem(position)) {
            if (mDelegate != null) {
                mDelegate.onAddItem(this, itemView, position, getData());
            }
        } else {
            // A photo click is forwarded only when the item view's X scale is at most 1.0.
            if (mDelegate != null && ViewCompat.getScaleX(itemView) <= 1.0f) {
                mDelegate.onClickItem(this, itemView, position, mPhotoAdapter.getItem(position), getData());
            }
        }
    }

    public boolean isConrn() {
        // With no data set, this reports false.
        if(conrnData == null)
            return false;
        return conrnData.isConrn();
    }

    public ConrnData getCornData() {
        // While no data is set, each call returns a new, unstored instance, so changes made to it
        // are not kept by this layout.
        if(conrnData == null)
            return new ConrnData();
        return conrnData;
    }

    public void setCornData(ConrnData data) {
        this.conrnData = data;
    }
}

/*
 * List adapter for a photo grid that shows the layout's image paths and, while editing, appends
 * one plus cell until the maximum count is reached. Count, item lookup and plus-cell detection
 * read the layout's editable, plus-enable and max-count settings on every call, so changing those
 * settings shifts positions without touching the list.
 */
package com.solmetec.applib.view.ninephoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solmetec.applib.R;
import com.solmetec.applib.adapter.BHelper;
import com.solmetec.applib.adapter.BaselistAdapter;
import com.solmetec.applib.glides.SimpleLoader;
import com.solmetec.applib.view.imageview.ShapeImageView;

public class SortableNinePhotoAdapter extends BaselistAdapter<String> {
    private SortableNinePhotoLayout layout;
    private ItemClickListener itemListener;
    private ItemChildClickListener onChildListener;

    public SortableNinePhotoAdapter(SortableNinePhotoLayout layout) {
        super(layout.getContext(), R.layout.nine_item_nine_photo);
        this.layout = layout;
    }

    public void setOnItemChildClickListener(ItemChildClickListener onChildListener) {
        this.onChildListener = onChildListener;
    }

    public void setOnItemClickListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        // Example: editable, plus enabled, max 9 and 3 photos gives 4 cells, while 9 photos drops
        // the plus cell and the count stays 9.
        if (layout.isEditable() && layout.isPlusEnable() && super.getCount() < layout.getmMaxItemCount()) {
            return super.getCount() + 1;
        } else {
            return super.getCount();
        }
    }

    @Override
    public String getItem(int position) {

        // The plus cell has no backing path, so null is returned instead of indexing past the end
        // of the list.
        if (isPlusItem(position)) {
            return null;
        } else {
            return super.getItem(position);
        }
    }

    public boolean isPlusItem(int position) {

        // The plus cell is always the last position and exists only under the same condition
        // getCount uses to add it.
        return (layout.isEditable() && layout.isPlusEnable() && super.getCount() < layout.getmMaxItemCount() && position == getCount() - 1);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing first shifts the later items, so toPosition indexes the shortened list; moving
        // 0 to 2 in [a,b,c] yields [b,c,a].
        getList().add(toPosition, getList().remove(fromPosition));
    }

    public void removeItem(int position) {
        getList().remove(position);
    }

    @Override
    protected void convert(final BHelper holder, String item, final int position, int itemCount) {
        // 获取图片控件
        int mImageSize = layout.getMImageSize();
        RelativeLayout imageRoot = holder.getV(R.id.iv_item_nine_photo_photo_root);
        ShapeImageView imageView = holder.getV(R.id.iv_item_nine_photo_photo);
        //判断是否开启圆角
        if (layout.isConrn()) {
            ConrnData cornData = layout.getCornData();
            imageView.setRoundRadiis(cornData.mRoundRadiusLeftBottom, cornData.mRoundRadiusLeftTop, cornData.mRoundRadiusRightBottom, cornData.mRoundRadiusRightTop);
        }
        // Width and height are written into the existing params object, making every cell a square
        // of the layout's image size.
        ViewGroup.LayoutParams layoutParams = imageRoot.getLayoutParams();
        layoutParams.width = mImageSize;
        layoutParams.height = mImageSize;
        // Photo cells show the delete flag only in edit mode, while the plus cell never shows it
        // and loads the plus drawable with an empty path.
        if (!isPlusItem(position)) {
            if (layout.isEditable()) {
                holder.setVisible(R.id.iv_item_nine_photo_flag, View.VISIBLE);
                holder.setImageResource(R.id.iv_item_nine_photo_flag, layout.getmDeleteDrawableResId());
            } else {
                holder.setVisible(R.id.iv_item_nine_photo_flag, View.GONE);
            }
            SimpleLoader.loadImage(imageView, item, layout.getmPlaceholderDrawableResId(), mImageSize, mImageSize);
        } else {
            holder.setVisible(R.id.iv_item_nine_photo_flag, View.GONE);
            SimpleLoader.loadImageDefault(imageView, "", layout.getmPlusDrawableResId());
        }

        // Listeners are set again on each bind, so the captured position matches the current row,
        // and the layout is passed as the parent.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null)
                    itemListener.onItemClick(layout, v, position);
            }
        });
        holder.setOnClickListener(R.id.iv_item_nine_photo_flag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildListener != null)
                    onChildListener.onChildClick(layout, v, position);
            }
        });
    }


    public interface ItemClickListener {

        void onItemClick(ViewGroup parent, View v, int position);
    }

    public interface ItemChildClickListener {

        void onChildClick(ViewGroup parent, View v, int position);
    }
}

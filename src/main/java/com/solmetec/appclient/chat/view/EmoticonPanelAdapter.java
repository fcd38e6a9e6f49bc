/*
 * Shows a grid or list of emoticon images read from the app's assets, one image per position.
 * getCount reports the fixed count given to the constructor. getView either inflates a new item
 * view and stores its ImageView in an ItemViewHolder kept as the view's tag, or reuses a recycled
 * view. It then decodes "emoticon/<position>.png", enlarges it 1.5 times and shows it. If any of
 * these steps throws, the ImageView is left as it was.
 */
package com.solmetec.appclient.chat.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solmetec.appclient.R;

import java.io.InputStream;

public class EmoticonPanelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private AssetManager assetManager;
    private int allCount;

    public EmoticonPanelAdapter(Context context, int allCount){
        this.context = context;
        this.allCount = allCount;
        inflater = LayoutInflater.from(context);
        assetManager = context.getAssets();
    }

    @Override
    public int getCount() {
        return allCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, because the adapter keeps no item list and each item
        // is identified only by its index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.emoticonpanel_item, null);
            viewHolder = new ItemViewHolder();
            viewHolder.item_img = (ImageView) convertView.findViewById(R.id.emoticonpanel_item_img);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view comes from this adapter, so it carries the holder that setTag
            // attached when it was first inflated.
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        try {
            // Position 7 opens "emoticon/7.png", so the assets must be numbered 0 to allCount - 1.
            String fileName = String.format("emoticon/%d.png", position);
            InputStream ims = assetManager.open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            ims.close();
            Matrix matrix = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            matrix.postScale(1.5f, 1.5f); //长和宽放大缩小的比例
            // With the 1.5 scale, a 40 by 40 source comes out 60 by 60, and true turns on
            // filtering while scaling.
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            viewHolder.item_img.setImageBitmap(resizeBmp);

        } catch (Exception e) {
        }

        return convertView;
    }
}

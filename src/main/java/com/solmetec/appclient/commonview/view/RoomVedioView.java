/*
 * A compound view that inflates layout_commodity_view into itself and fills its RecyclerView with
 * a two-column grid of goods items. Every constructor runs initUi, which builds 101 default
 * DataListBean objects and passes them to CommodityTwoStytleAdapter.
 */
package com.solmetec.appclient.commonview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmetec.appclient.R;
import com.solmetec.appclient.commonview.adapter.CommodityTwoStytleAdapter;
import com.solmetec.appclient.commonview.bean.GoodsGetListBean;

import java.util.ArrayList;
import java.util.List;

public class RoomVedioView extends RelativeLayout {
    public RoomVedioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUi();
    }

    public RoomVedioView(Context context) {
        // Each constructor calls super directly instead of chaining to another constructor here,
        // so each one must call initUi itself. Chaining as well would inflate the layout twice.
        super(context, null);
        initUi();
    }

    public RoomVedioView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initUi();
    }

    private void initUi() {
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // rootView is the view itself.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_commodity_view, this);

        LinearLayout showCommodity = rootView.findViewById(R.id.show_commodity);
        RecyclerView rv_twoStytle = rootView.findViewById(R.id.recyclerView);

        List<GoodsGetListBean.DataListBean> beans = new ArrayList<>();
        // i runs from 100 to 200 inclusive, which gives 101 beans. i is not used inside the loop,
        // so every bean keeps its default field values.
        for (int i = 100; i < 201; i++) {
            GoodsGetListBean.DataListBean b = new GoodsGetListBean.DataListBean();
            beans.add(b);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rv_twoStytle.setLayoutManager(gridLayoutManager);
        rv_twoStytle.setAdapter(new CommodityTwoStytleAdapter(getContext(), beans));
    }
}

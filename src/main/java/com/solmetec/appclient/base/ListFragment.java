package com.solmetec.appclient.base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmetec.appclient.R;
import com.solmetec.appclient.net.ListBean;
import com.solmetec.applib.adapter.BaseRvAdapter;
import com.solmetec.applib.adapter.IItemBind;

import java.util.List;

/**
 * List page: a CustomFragment whose content holds the RecyclerView baselist_rv, filled page by
 * page through an adapter of T (one item layout and an IItemBind, or a page's own initAdapter).
 * Written in Java so that pages may override with nullable or non-null Kotlin types.
 */
public abstract class ListFragment<T> extends CustomFragment {

    public BaseRvAdapter<T> mAdapter;
    public LinearLayoutManager manager;

    public BaseRvAdapter<T> getMAdapter() {
        return mAdapter;
    }

    public void setManager(LinearLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_base_list;
    }

    public int getItemLayout() {
        return 0;
    }

    public IItemBind<T> getItemBind() {
        return null;
    }

    public BaseRvAdapter<T> initAdapter() {
        BaseRvAdapter.Builder<T> builder = new BaseRvAdapter.Builder<T>()
                .item(getItemLayout())
                .bind(getItemBind());
        return new BaseRvAdapter<T>(builder, (RecyclerView) requireView().findViewById(R.id.baselist_rv));
    }

    /**
     * The adapter is made here, after the view exists and before the first load.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (manager == null) {
            manager = new LinearLayoutManager(getContext());
        }
        RecyclerView rv = requireView().findViewById(R.id.baselist_rv);
        rv.setLayoutManager(manager);
        mAdapter = initAdapter();
        super.initData(savedInstanceState);
    }

    /**
     * One page from the server: its paging numbers go to the refresh layout, its items to the
     * adapter.
     */
    public void setList(ListBean<T> data) {
        getRefrload().setDataIndexSize(data.pageSize, data.pageIndex, data.dataCount);
        setAdapterList(data.pageIndex, data.dataList);
    }

    /**
     * Page 1 replaces the items, later pages add to them.
     */
    @SuppressWarnings("unchecked")
    public void setAdapterList(int pIndex, Object data) {
        if (pIndex == 1) {
            mAdapter.clear();
        }
        if (data != null) {
            mAdapter.addList((List<T>) data);
        }
        mAdapter.notifyDataSetChanged();
        setHashData(mAdapter.getItemCount() > 0);
        showIsEmpty();
    }

    /**
     * A whole, unpaged list.
     */
    @Override
    public void setData(Object data) {
        getRefrload().finishRefreLoaded();
        setAdapterList(1, data);
    }

    public void setNoMoreData() {
        getRefrload().setNoMoreData();
    }

    public void stopLoadRefresh() {
        getRefrload().stopLoadReFresh();
    }
}

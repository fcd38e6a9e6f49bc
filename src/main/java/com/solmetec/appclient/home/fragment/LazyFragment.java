/*
 * Base fragment that inflates its layout once and keeps the root view for later view creations, so
 * a rebuilt view reuses the same root. On every resume and pause it calls lazyLoad(true) or
 * lazyLoad(false) until a subclass marks the data loaded with loaded(true).
 */
package com.solmetec.appclient.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {


    /*** 视图是否加载完毕*/
    protected boolean isLoaded;
    /**
     * Inflated only on the first onCreateView, then returned again on later calls.
     */
    private View root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(getLayoutResource(), container, false);
        }
        // Each view creation clears the flag, so the next resume calls lazyLoad again even if data
        // was loaded before.
        isLoaded = false;
        initView(root);
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded) {
            lazyLoad(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause call passes false so a subclass can tell leaving the screen from showing it.
        if (!isLoaded) {
            lazyLoad(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    protected void log(String msg) {
        Log.i("LazyFragment", msg);
    }


    /**
     * 视图加载完成
     */
    protected void lazyLoad(boolean isLoading) {

    }


    /**
     * 获取布局文件
     *
     * @return layout布局id
     */
    protected abstract int getLayoutResource();

    protected abstract void initView(View root);

    /**
     * 是否已经加载过
     *
     * @param b 是否加载过
     */
    protected void loaded(boolean b) {
        // Passing false makes the next resume or pause trigger lazyLoad again.
        this.isLoaded = b;
        log("数据需要重新加载");
    }
}

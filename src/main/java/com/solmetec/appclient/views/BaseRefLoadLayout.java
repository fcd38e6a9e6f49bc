/*
 * Vertical LinearLayout that wraps a SmartRefreshLayout and adds pull-to-refresh and
 * pull-to-load-more around a content layout inflated into base_root. It keeps the paging state
 * (pageIndex, pagerCount, dataSize) and a refresh_load mode. A pull-down resets pageIndex to 1 and
 * a pull-up increments it. Both hand the page to the listener's onRefrshLoad. When the data
 * arrives, the caller reports it through setDataIndexSize or setDataIndexSizeNoMore, which stop
 * the matching animation and clear the mode.
 */
package com.solmetec.appclient.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solmetec.appclient.R;
import com.solmetec.applib.until.DynamicTimeFormat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 描述：基础的包含下拉和上拉的列表页面
 */
public class BaseRefLoadLayout extends LinearLayout implements OnRefreshListener, OnLoadMoreListener {
    private Context context;
    private int contentLayoutId;
    private View mView;
    private LinearLayout base_root;
    private SmartRefreshLayout refreshLayout;
    private BaseRefLoadLayout.BaseRefLoadLayoutListener layoutListener;
    /**
     * 0 when idle, 1 while a pull-down refresh waits for data, 2 while a load-more waits; the
     * finish methods read it to choose which animation to stop.
     */
    private int refresh_load = 0;
    /**
     * One-based page number sent with each request.
     */
    private int pageIndex = 1;
    private int pagerCount = 20;
    /**
     * Total item count, compared with pageIndex times pagerCount to decide whether more pages
     * remain.
     */
    private int dataSize = 30;

    public BaseRefLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initview();
    }

    public void setLayoutListener(BaseRefLoadLayout.BaseRefLoadLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
        // Setting a listener takes its content layout id and inflates that layout, replacing any
        // content already shown.
        if (layoutListener != null) {
            contentLayoutId = layoutListener.getContentId();
            initView();
        }
    }

    public int getContentLayoutId() {
        return contentLayoutId;
    }

    public void setContentLayoutId(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
        // An id of zero or less is stored but inflates nothing.
        if (contentLayoutId > 0) {
            initView();
        }
    }


    public int getPageIndex() {
        return pageIndex;
    }

    public int getPagerCount() {
        return pagerCount;
    }

    public int getDataSize() {
        return dataSize;
    }

    public BaseRefLoadLayout(Context context) {
        this(context, null);
    }

    public BaseRefLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 是否没有更多数据
     *
     * @return 已加载的条数不少于总条数时为true
     */
    public boolean isNotHasDataSize() {
        // Example: with dataSize 30 and a page size of 20, page 1 gives 30 <= 20, which is false,
        // and page 2 gives 30 <= 40, which is true.
        return getDataSize() <= (getPageIndex() * getPagerCount());
    }

    private void initview() {

        // Attaches the base layout directly to this view; the refresh layout id comes from the
        // library's resources and base_root from the app's.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_base_refload, this, true);
        refreshLayout = mView.findViewById(com.solmetec.applib.R.id.refreshLayout);
        base_root = mView.findViewById(R.id.base_root);
        initListOrRefrashLoad();
    }

    /********************************************** 设置自定义顶部头部 ************************************************************/
    public void setCustomHeader(RefreshHeader header) {
        refreshLayout.setRefreshHeader(header);
    }

    public void autoRefresh(){
        refreshLayout.autoRefresh();
    }

    /********************************************** 设置列表信息 ************************************************************/
    public void setPageSize(int pageSize) {
        pagerCount = pageSize;
    }

    /********************************************** 初始化列表刷新状态 ************************************************************/
    private void initListOrRefrashLoad() {


        //经典刷新头
        int random = new Random().nextInt(7 * 24 * 60 * 60 * 1000);//7天内随机时间
        // The cast throws ClassCastException if the header in the inflated layout is not a
        // ClassicsHeader.
        ClassicsHeader mClassicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();

        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis() - random));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//内容不满时不能上拉加载
        // This view listens for both gestures itself and forwards the requests to the content
        // listener.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

    }

    private void initView() {
        if (contentLayoutId > 0) {
            // Old content is removed first, so repeated calls leave a single content view at index
            // 0.
            base_root.removeAllViews();
            View oldContent = LayoutInflater.from(context).inflate(contentLayoutId, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            base_root.addView(oldContent, 0, lp);
        }
    }

    public void setIsFresh(boolean isFresh) {
        refreshLayout.setEnableRefresh(isFresh);
    }

    public void setIsLoadMore(boolean isLoadMore) {
        refreshLayout.setEnableLoadMore(isLoadMore);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageIndex moves forward before the request, so the listener receives the number of the
        // page to fetch.
        refresh_load = 2;
        pageIndex += 1;
        onRefrshLoad();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh_load = 1;
        // Going back to page 1 also re-enables load-more after an earlier no-more-data state.
        pageIndex = 1;
        refreshLayout.setNoMoreData(false);
        onRefrshLoad();

    }

    private void addPadding() {

    }

    private void onRefrshLoad() {
        if (layoutListener != null) {
            layoutListener.onRefrshLoad(pageIndex, pagerCount);
        }

    }

    /**
     * Stores the paging values from a response and stops whichever animation is running, without
     * deciding whether more data exists.
     */
    public void setDataIndexSize(int pageSize, int pIndex, int dataSize) {
        pagerCount = pageSize;
        pageIndex = pIndex;
        this.dataSize = dataSize;
        finishRefreLoaded();

    }

    public void stopLoadReFresh() {

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }

    public void setNoMoreData() {

        // Turns load-more off completely; setIsLoadMore(true) turns it back on, while
        // reSetCanLoadMore only clears the no-more-data flag.
        refreshLayout.setEnableLoadMore(false);
    }


    public void setDataIndexSizeNoMore(int pageSize, int pIndex, int dataSize) {
        pagerCount = pageSize;
        pageIndex = pIndex;
        this.dataSize = dataSize;
        finishRefreLoad();

    }

    /**
     * After a refresh, clears the no-more flag. After a load-more, compares the items loaded with
     * the total: with dataSize 50 and pagerCount 20, page 2 gives 40 < 50 and loading continues,
     * while page 3 gives 60 and ends with no more data. When idle, it only resets the mode.
     */
    public void finishRefreLoad() {
        if (refresh_load == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else if (refresh_load == 2) {

            if (pageIndex * pagerCount < dataSize) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();

            }
        }
        refresh_load = 0;
    }

    public void finishRefreLoaded() {
        if (refresh_load == 1) {
            refreshLayout.finishRefresh();
        } else if (refresh_load == 2) {
            refreshLayout.finishLoadMore();
        }

        refresh_load = 0;

    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * These setters return this so they can be chained; unlike setDataIndexSize, they stop no
     * animation.
     */
    public BaseRefLoadLayout setPageinfo(int pageIndex, int pagerCount, int dataSize) {
        this.pageIndex = pageIndex;
        this.pagerCount = pagerCount;
        this.dataSize = dataSize;
        return this;
    }

    public BaseRefLoadLayout setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;

        return this;
    }


    public BaseRefLoadLayout setPagerCount(int pagerCount) {
        this.pagerCount = pagerCount;

        return this;
    }

    public BaseRefLoadLayout setDataSize(int dataSize) {
        this.dataSize = dataSize;

        return this;
    }

    /**
     * Requests page 1 directly without changing refresh_load.
     */
    public void resetRefrLoad() {
        pageIndex = 1;
        refreshLayout.setNoMoreData(false);
        onRefrshLoad();

    }

    public void reSetCanLoadMore() {
        refreshLayout.setNoMoreData(false);
    }

    /**
     * 界面内容接口
     */
    public interface BaseRefLoadLayoutListener {
        //获取内置界面内容
        int getContentId();

        //请求列表
        void onRefrshLoad(int pageIndex, int pageSize);

    }


}

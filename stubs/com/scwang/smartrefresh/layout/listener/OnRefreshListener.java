// Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshListener (not served): a served 2.x listener whose
// callback hands on the 1.x RefreshLayout (the 1.x SmartRefreshLayout that calls it).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}

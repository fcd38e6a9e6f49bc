// Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (not served): the served 2.x kernel's RefreshLayout
// under the 1.x name; the 1.x SmartRefreshLayout implements it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}

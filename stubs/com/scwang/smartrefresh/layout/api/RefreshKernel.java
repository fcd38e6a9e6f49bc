// Stand-in for SmartRefreshLayout 1.x's api.RefreshKernel (not served): what a 1.x header may ask of the layout,
// passed on to the served 2.x kernel.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    /** Paints the layout's background behind the header in this colour. */
    RefreshKernel requestDrawBackgroundFor(RefreshHeader header, int backgroundColor);

    /** Measures the header's height again. */
    RefreshKernel requestRemeasureHeightFor(RefreshHeader header);
}

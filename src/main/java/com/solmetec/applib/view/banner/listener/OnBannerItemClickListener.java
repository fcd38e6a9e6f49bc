/*
 * Callback that receives the clicked position together with the full list of banner entries.
 */
package com.solmetec.applib.view.banner.listener;

import com.solmetec.applib.view.banner.bean.BannerInfo;

import java.util.ArrayList;

public interface OnBannerItemClickListener {
    void onBannerClick(int position, ArrayList<BannerInfo> bannerList);
}

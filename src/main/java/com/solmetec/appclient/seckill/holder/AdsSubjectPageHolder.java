/*
 * Banner page holder that binds an AdsSubjectBean to one ImageView. initView finds the view and
 * sets it to stretch, and updateUI loads the subject image into it with SimpleLoader.
 */
package com.solmetec.appclient.seckill.holder;

import android.view.View;
import android.widget.ImageView;

import com.solmetec.appclient.R;
import com.solmetec.appclient.seckill.bean.AdsSubjectBean;
import com.solmetec.applib.glides.SimpleLoader;
import com.solmetec.applib.widget.convenientbanner.holder.Holder;

public class AdsSubjectPageHolder extends Holder<AdsSubjectBean> {
    private ImageView  mImgView;
    public AdsSubjectPageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mImgView =itemView.findViewById(R.id.img_ads_subject);
        // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
        mImgView.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    @Override
    public void updateUI(AdsSubjectBean data) {
        // Returns without binding when the data, the image view or the context is missing, for
        // example if initView has not run yet.
        if(data==null || mImgView==null || itemView==null || itemView.getContext()==null){
            return;
        }
        SimpleLoader.loadImage(mImgView,data.getSubjectImage(),R.mipmap.ic_seckill_baner_bg);

    }
}

/*
 * Binds a fixed list of goods comments, one row per GoodsComment. Each row shows an optional goods
 * header with image, rating and grade description, then the comment text and up to three photos.
 * The list is set at construction and getItemCount follows its size.
 */
package com.solmetec.appclient.evaluate.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.commdity.bean.GoodsComment
import com.solmetec.appclient.evaluate.holder.EvaluateDetailLsHolder
import com.solmetec.applib.glides.SimpleLoader

class EvaluateDetailAdapter(data: List<GoodsComment>, private var mContext:Context):RecyclerView.Adapter<EvaluateDetailLsHolder>() {
    private var datas=data
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvaluateDetailLsHolder {
        var inflater=LayoutInflater.from(mContext)
        var view=inflater.inflate(R.layout.item_evaluate_detail_ls,parent,false)
        return EvaluateDetailLsHolder(view);
    }

    override fun getItemCount(): Int {
        return datas.size;
    }

    /**
     * A null element leaves the row as it was last bound.
     */
    override fun onBindViewHolder(holder: EvaluateDetailLsHolder, position: Int) {
        var goods:GoodsComment? = datas?.get(position)

        if(goods!=null){
            var goodsName=goods.goodsName;
            // The goods header is hidden when goodsId is 0 or the name is null or empty. Both must
            // be present for it to show.
            if(goods.goodsId==0L || goodsName.isNullOrEmpty()){
                holder.mVEvaGoodsInfo?.visibility=View.GONE
            }else{
                holder.mVEvaGoodsInfo?.visibility=View.VISIBLE
                SimpleLoader.loadImage(holder.mImgEvaGoods,goods.goodsDefImg,R.mipmap.default_img4);

                holder.mRatingGoodsInfo?.setRating(goods.grade.toFloat())
                holder.mTxtGoodsEvaState?.text=goods.graDescribe
            }
            val content=goods.content;
            // Null or empty content shows a fixed placeholder message instead.
            if(content.isNullOrEmpty()){
                holder.mTxtGoodsEvaContent?.text="此用户没有填写评价";
            }else{
                holder.mTxtGoodsEvaContent?.text="${goods.content}";
            }

            val imgUrs=goods.imgUrls;
            // Without any URLs, all three image slots collapse with GONE.
            if(imgUrs.isNullOrEmpty()){
                holder.mImgGoodsEvaOne?.visibility=View.GONE
                holder.mImgGoodsEvaTwo?.visibility=View.GONE
                holder.mImgGoodsEvaThree?.visibility=View.GONE;
            }else{
                // With URLs, slots start INVISIBLE so they keep their space, and the loop reveals
                // only the filled ones. Two URLs show slots one and two and leave the third
                // invisible. URLs past the third are ignored.
                holder.mImgGoodsEvaOne?.visibility=View.INVISIBLE
                holder.mImgGoodsEvaTwo?.visibility=View.INVISIBLE
                holder.mImgGoodsEvaThree?.visibility=View.INVISIBLE;
                for(index in imgUrs.indices){
                    when(index){
                        0->{
                            holder.mImgGoodsEvaOne?.visibility=View.VISIBLE
                            SimpleLoader.loadImage(holder.mImgGoodsEvaOne,imgUrs[index],R.mipmap.default_img4);
                        }
                        1->{
                            holder.mImgGoodsEvaTwo?.visibility=View.VISIBLE
                            SimpleLoader.loadImage(holder.mImgGoodsEvaTwo,imgUrs[index],R.mipmap.default_img4);
                        }
                        2->{
                            holder.mImgGoodsEvaThree?.visibility=View.VISIBLE
                            SimpleLoader.loadImage(holder.mImgGoodsEvaThree,imgUrs[index],R.mipmap.default_img4);
                        }
                    }
                }
            }
        }
    }
}

/*
 * Caches the views of one recommended-product card, looking each one up by id once in the
 * constructor so that binding does not have to search again. The fields are nullable but
 * HomeRecomProductAdapter dereferences them with !!, so the inflated layout must contain every id
 * looked up here.
 */
package com.solmetec.appclient.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R

class HomeRecomProductHolder : RecyclerView.ViewHolder{

    var mImgRecomProduct: ImageView? = null
    var mTxtRecomProductName: TextView? = null
    var mViewRecomProductTags: View? = null

    var mTxtRecomProductTagOne: TextView? = null
    var mTxtRecomProductTagTwo : TextView? = null
    var mTxtRecomProductTagThree : TextView? = null

    var mTxtRecomProductPrice: TextView? = null
    var mTxtRecomProductOldPrice: TextView? = null

    var mItemView : View? = null

    constructor(view: View) : super(view) {
        mImgRecomProduct = view.findViewById(R.id.img_item_home_recom_product)
        mTxtRecomProductName = view.findViewById(R.id.txt_item_home_recom_product_title)
        mViewRecomProductTags = view.findViewById(R.id.v_item_home_recom_product_tags)

        mTxtRecomProductTagOne = view.findViewById(R.id.txt_recom_product_tag1)
        mTxtRecomProductTagTwo = view.findViewById(R.id.txt_recom_product_tag2)
        mTxtRecomProductTagThree = view.findViewById(R.id.txt_recom_product_tag3)

        mTxtRecomProductPrice = view.findViewById(R.id.txt_recom_product_price)
        mTxtRecomProductOldPrice = view.findViewById(R.id.txt_recom_product_price_old)

        // This is a view found inside the card by id, not the holder's itemView, and the adapter
        // sets the tap listener on it.
        mItemView = view.findViewById(R.id.v_item_home_recom_product)
    }
}

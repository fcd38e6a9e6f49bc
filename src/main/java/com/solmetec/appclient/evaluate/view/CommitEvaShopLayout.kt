/*
 * Shop evaluation row that inflates comiteva_shop_layout and connects its rating bar, photo grid
 * and text field to the base class handlers. Each override looks up its comiteva_shop view by id
 * when called. setShopInfo assigns the row position and reports the row once. setOldShowInfo
 * restores earlier rating, text and photos.
 */
package com.solmetec.appclient.evaluate.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.applib.view.ninephoto.ConrnData
import com.solmetec.applib.view.ninephoto.SortableNinePhotoLayout
import com.solmetec.applib.view.ratingbar.MaterialRatingBar

/**
 * 概述：商家评论
 */
class CommitEvaShopLayout(context: Context, attrs: AttributeSet?) :
    BaseCommitEvaLayout(context, attrs) {
    /**
     * Inflation must precede initLayout, whose lookups need the child views.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.comiteva_shop_layout, this)
        initLayout()
    }

    /**
     * This view listens to the rating bar, photo grid and text field; both ConrnData values use
     * the 8px dimension.
     */
    private fun initLayout() {
        val conrn = context.resources.getDimension(R.dimen.dimen_8px)
        findViewById<MaterialRatingBar>(R.id.comiteva_shop_rating).setOnRatingChangeListener(this)
        findViewById<SortableNinePhotoLayout>(R.id.comiteva_shop_photolayout).setNineDelegate(this)
        findViewById<SortableNinePhotoLayout>(R.id.comiteva_shop_photolayout).setCornData(
            ConrnData(
                conrn,
                conrn
            )
        )
        findViewById<EditText>(R.id.comiteva_shop_ed).addTextChangedListener(this)
    }

    /**
     * Only showImgs matters here; the grid receives a copy of it.
     */
    override fun parseIntentData(itemPosition: Int, imgPosition: Int, showImgs: MutableList<String>) {
        val photoLayout = findViewById<SortableNinePhotoLayout>(R.id.comiteva_shop_photolayout)
        photoLayout.setData(ArrayList(showImgs))
    }

    /**
     * Indexes below 0 or not under itemCount are ignored, e.g. 2 with 2 photos does nothing.
     */
    override fun removeImage(imgPosition: Int) {
        if (imgPosition > -1) {
            val photoLayout = findViewById<SortableNinePhotoLayout>(R.id.comiteva_shop_photolayout)
            if (photoLayout.itemCount > imgPosition) {
                findViewById<SortableNinePhotoLayout>(R.id.comiteva_shop_photolayout).removeItem(
                    imgPosition
                )
            }
        }
    }

    override fun setRatingStr(ratingStr: String) {
        findViewById<TextView>(R.id.comiteva_shop_rating_count).text = ratingStr
    }

    /**
     * Stores the row position, then reports the row with its current text and rating.
     */
    fun setShopInfo(position: Int,commitEvaType:Int?) {
        this.itemPosition = position
        toChange()
    }

    override fun getContentStr() = findViewById<EditText>(R.id.comiteva_shop_ed).text.toString()

    /**
     * After the base restores the rating, setText triggers the text watcher, so the row is
     * reported again.
     */
    override fun setOldShowInfo(content:String, rating:Float, showImgs: MutableList<String>) {
        super.setOldShowInfo(content,rating,showImgs)
        findViewById<EditText>(R.id.comiteva_shop_ed).setText(content)
        val photoLayout = findViewById<SortableNinePhotoLayout>(R.id.comiteva_shop_photolayout)
        photoLayout.setData(ArrayList(showImgs))
    }
}

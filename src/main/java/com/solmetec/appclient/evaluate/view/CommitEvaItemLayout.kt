/*
 * Goods evaluation row that inflates comiteva_item_layout and wires its rating bar, photo grid and
 * text field to the base class handlers. Text, rating label and photos are read from views found
 * by id on each call, not kept in fields. setGoodsInfo sets the row position, loads the goods
 * image and reports the row once. setOldShowInfo refills earlier input.
 */
package com.solmetec.appclient.evaluate.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

import com.solmetec.appclient.R
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.view.ninephoto.ConrnData
import com.solmetec.applib.view.ninephoto.SortableNinePhotoLayout
import com.solmetec.applib.view.ratingbar.MaterialRatingBar

/**
 * 概述：商品评论
 */
class CommitEvaItemLayout(context: Context, attrs: AttributeSet?) :
    BaseCommitEvaLayout(context, attrs) {
    /**
     * Inflation must come first so initLayout can find the child views.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.comiteva_item_layout, this)
        initLayout()
    }

    /**
     * Registers this view as rating, photo-grid and text listener; the same 8px dimension fills
     * both ConrnData values.
     */
    private fun initLayout() {
        val conrn = context.resources.getDimension(R.dimen.dimen_8px)
        findViewById<MaterialRatingBar>(R.id.comiteva_item_rating).setOnRatingChangeListener(this)
        findViewById<SortableNinePhotoLayout>(R.id.comiteva_item_photolayout).setNineDelegate(this)
        findViewById<SortableNinePhotoLayout>(R.id.comiteva_item_photolayout).setCornData(
            ConrnData(
                conrn,
                conrn
            )
        )
        findViewById<EditText>(R.id.comiteva_item_ed).addTextChangedListener(this)
    }

    /**
     * Only showImgs is used; the grid gets a copy of the list, not the caller's list.
     */
    override fun parseIntentData(itemPosition: Int, imgPosition: Int, showImgs: MutableList<String>) {
        val photoLayout = findViewById<SortableNinePhotoLayout>(R.id.comiteva_item_photolayout)
        photoLayout.setData(ArrayList(showImgs))
    }

    /**
     * Skips negative indexes and those at or past itemCount, e.g. index 3 with 3 photos is
     * ignored.
     */
    override fun removeImage(imgPosition: Int) {
        if (imgPosition > -1) {
            val photoLayout = findViewById<SortableNinePhotoLayout>(R.id.comiteva_item_photolayout)
            if (photoLayout.itemCount > imgPosition) {
                findViewById<SortableNinePhotoLayout>(R.id.comiteva_item_photolayout).removeItem(
                    imgPosition
                )
            }
        }
    }

    override fun setRatingStr(ratingStr: String) {
        findViewById<TextView>(R.id.comiteva_item_rating_count).text = ratingStr
    }

    override fun getContentStr() = findViewById<EditText>(R.id.comiteva_item_ed).text.toString()
    /**
     * A null image is passed as an empty string, with default_img4 also given to the loader;
     * toChange then reports the row under its new position.
     */
    fun setGoodsInfo(goodsImg: String?, position: Int) {
        this.itemPosition = position
        SimpleLoader.loadImage(
            findViewById<AppImageView>(R.id.comiteva_item_head),
            goodsImg ?: "",
            R.mipmap.default_img4
        )
        toChange()
    }

    /**
     * The base call restores the rating first; setText then fires afterTextChanged, which reports
     * the row again with the restored text.
     */
    override fun setOldShowInfo(content:String, rating:Float, showImgs: MutableList<String>) {
        super.setOldShowInfo(content, rating, showImgs)
        findViewById<EditText>(R.id.comiteva_item_ed).setText(content)
        val photoLayout = findViewById<SortableNinePhotoLayout>(R.id.comiteva_item_photolayout)
        photoLayout.setData(ArrayList(showImgs))
    }
}

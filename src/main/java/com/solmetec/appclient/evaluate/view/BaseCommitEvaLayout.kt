/*
 * Base layout for one evaluation row that turns rating-bar, text-watcher and photo-grid events
 * into calls on a single OnItemDataChangeListener. Rating changes and finished text edits both
 * lead to toChange, which reads the subclass's getContentStr and reports it with the stored rating
 * and itemPosition. Photo-grid add and delete taps are forwarded with the same position.
 * Subclasses supply the real views by overriding getContentStr, setRatingStr, removeImage and
 * parseIntentData. itemPosition should be set before events fire, or -1 is reported.
 */
package com.solmetec.appclient.evaluate.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.solmetec.appclient.evaluate.listener.OnItemDataChangeListener
import com.solmetec.applib.view.ninephoto.SortableNinePhotoLayout
import com.solmetec.applib.view.ratingbar.MaterialRatingBar

open class BaseCommitEvaLayout(context: Context, attr: AttributeSet?) : LinearLayout(context, attr),
    SortableNinePhotoLayout.NinePhoneDelegate, MaterialRatingBar.OnRatingChangeListener,TextWatcher {
    /**
     * Row index sent with every callback; stays -1 until a subclass setter assigns it.
     */
    var itemPosition = -1
    private var changeListener:OnItemDataChangeListener? = null
    /**
     * Last rating seen; starts at 5, so a row reports full marks before its bar is touched.
     */
    private var rating = 5f
    open fun parseIntentData(itemPosition:Int,imgPosition: Int, showImgs:MutableList<String>){}
    open fun removeImage(imgPosition: Int){}
    fun setDataChangeListener(changeListener:OnItemDataChangeListener){
        this.changeListener = changeListener
    }
    open fun getContentStr():String = ""
    fun toChange() {
        changeListener?.onChange(itemPosition,getContentStr(),rating)
    }
    fun toSelectImage(imgPosition: Int) {
        changeListener?.toSelect(itemPosition,imgPosition)
    }
    /**
     * Picks the label by the first upper bound reached, e.g. 3.5 passes the <=3 case and gets the
     * <=4 label; anything above 5 gives an empty label.
     */
    private fun setRating(rating:Float){
        val ratingStr = when {
            rating <= 1 -> "非常差"
            rating <= 2 -> "较差"
            rating <= 3 -> "一般"
            rating <= 4 -> "较好"
            rating <= 5 -> "非常好"
            else -> ""
        }
        setRatingStr(ratingStr)
    }

    open fun setRatingStr(ratingStr: String) {
    }
    /**
     * An add tap becomes a pick request for that grid slot, and a delete tap becomes a removal for
     * this row.
     */
    override fun onAddItem(sortableNinePhotoLayout: SortableNinePhotoLayout?, view: View?, position: Int, models: java.util.ArrayList<String>?) = toSelectImage(position)
    override fun onDeleteItem(sortableNinePhotoLayout: SortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: java.util.ArrayList<String>?) = deleteImage(position)

    override fun onClickItem(sortableNinePhotoLayout: SortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: java.util.ArrayList<String>?) {
    }

    override fun onExchangedItem(sortableNinePhotoLayout: SortableNinePhotoLayout?, fromPosition: Int, toPosition: Int, models: java.util.ArrayList<String>?) {
    }

    /**
     * The rating is stored before toChange so the callback carries the new value, not the old one.
     */
    override fun onRatingChanged(ratingBar: MaterialRatingBar?, rating: Float) {
        this.rating = rating
        setRating(rating)
        toChange()
    }

    /**
     * Each finished edit reports the whole row, including the unchanged rating.
     */
    override fun afterTextChanged(s: Editable?) = toChange()

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Restores the rating and its label, but this base part does not call toChange itself;
     * subclasses refill text and photos.
     */
    open fun setOldShowInfo(content:String, rating:Float, showImgs: MutableList<String>) {
        this.rating = rating
        setRating(rating)
    }

    /**
     * The image leaves this view before the listener hears of it, so both act on the same index.
     */
    fun deleteImage(imgPosi: Int) {
        removeImage(imgPosi)
        changeListener?.deleteImage(itemPosition,imgPosi)
    }
}

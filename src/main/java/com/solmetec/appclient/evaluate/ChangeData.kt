/*
 * Holds one goods item's review while it is being edited. It keeps the row position, the star
 * grade, the text, and two lists that pair each uploaded image URL with the picked LocalMedia at
 * the same index. getPathsList and getSelectPaths create these lists on first use, so callers get
 * an empty list rather than null. addPath and removeImgItem change both lists at one index
 * together.
 */
package com.solmetec.appclient.evaluate

import com.solmetec.appclient.untils.AppUntil
import com.luck.picture.lib.entity.LocalMedia

import java.io.Serializable

class ChangeData : Serializable {
    private var position: Int = -1
    var grade: Float = 5f //评分
        private set
    var content: String = "" //评价
    private var imgUrls: MutableList<String>? = null //图片地址
    /**
     * Index of the image slot last passed to addPath; removeImgItem resets it to -1.
     */
    var imgPosition: Int = -1
    private var selectPaths: MutableList<LocalMedia>? = null

    constructor(position: Int, grade: Float, content: String, imgUrls: MutableList<String>?) {
        this.position = position
        this.grade = grade
        this.content = content
        this.imgUrls = imgUrls
    }

    constructor(position: Int) {
        this.position = position
    }

    fun getSelectPaths(): MutableList<LocalMedia> {
        return selectPaths ?: ArrayList<LocalMedia>().also {
            this.selectPaths = it
        }
    }

    /**
     * Gives an empty string when no URL list exists yet; otherwise the list is handed to
     * AppUntil.getStrs.
     */
    fun getPath(): String {
        return if (imgUrls == null) {
            ""
        } else AppUntil.getStrs(imgUrls!!)
    }

    fun getPathsList(): MutableList<String> {
        return this.imgUrls ?: mutableListOf<String>().also {
            this.imgUrls = it
        }
    }

    /**
     * Throws if neither getSelectPaths nor addPath has created the media list yet.
     */
    fun getMedia(posi: Int): LocalMedia {
        return selectPaths!!.get(posi)
    }

    fun getItemPosition(): Int {
        return position
    }

    // Returns a copy so callers cannot modify the stored list
    fun getJAPath(): MutableList<String> {
        return ArrayList(imgUrls ?: mutableListOf<String>().also {
            this.imgUrls = it
        })

    }

    /**
     * An index inside the current URL list inserts before that entry, and any other index appends.
     * With two URLs, imgPosi 1 lands between them, while imgPosi 5 becomes index 2.
     */
    fun addPath(imgPosi: Int,remotePath: String,selectPath:LocalMedia) {
        this.imgPosition=imgPosi
        if (imgPosition < this.getPathsList().size) {
            this.getSelectPaths().add(imgPosition,selectPath)
            this.getPathsList().add(imgPosition,remotePath)
        } else {
            this.getSelectPaths().add(selectPath)
            this.getPathsList().add(remotePath)
        }
    }

    /**
     * An out-of-range index such as -1 changes neither list, but imgPosition is still reset.
     */
    fun removeImgItem(imgPos: Int) {
        if(imgPos>-1&&getPathsList().size>imgPos) {
            getPathsList().removeAt(imgPos)
            getSelectPaths().removeAt(imgPos)
        }
        imgPosition=-1

    }

    fun setRating(rating: Float) {
        this.grade=rating
    }

    override fun toString(): String {
        return "ChangeData(position=$position, grade=$grade, content='$content', imgUrls=$imgUrls, imgPosition=$imgPosition, selectPaths=$selectPaths)"
    }


}

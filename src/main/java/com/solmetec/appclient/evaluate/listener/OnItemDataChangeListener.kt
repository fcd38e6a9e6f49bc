/*
 * Receives per-row text and rating changes, image pick requests and image deletions, each keyed by
 * row position.
 */
package com.solmetec.appclient.evaluate.listener

interface OnItemDataChangeListener {
    fun onChange(position:Int,content:String,rating:Float)
    fun toSelect(itemPosition:Int,imgPosition:Int)
    fun deleteImage(itemPosition:Int,imgPosi: Int)
}

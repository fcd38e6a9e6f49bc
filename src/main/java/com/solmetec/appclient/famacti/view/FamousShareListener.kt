/*
 * Callback receiving a share item's index, media type code and extra text.
 */
package com.solmetec.appclient.famacti.view

interface FamousShareListener{
    fun itemClick(position:Int,media_type:Int,info:String)
}

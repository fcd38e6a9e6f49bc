/*
 * Serializable theme image settings whose color string is parsed into an Android color int only
 * when it is requested.
 */
package com.solmetec.appclient.data

import android.graphics.Color

import java.io.Serializable

class ThemeEventImgData(var thematicType: String?, var topImg: Int?, var color: String?) : Serializable {
   fun getColor_2(): Int {
      return Color.parseColor(color)
   }
}

/*
 * A LinearLayout base class whose constructors all lead to the three-argument one, which calls the
 * open inits hook so subclasses can build their content.
 */
package com.solmetec.appclient.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

open class SimpleLinearLayout : LinearLayout {

    open fun inits() {}

    constructor(context: Context) : this(
        context,
        null
    )

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // inits runs inside the superclass constructor, before a subclass's own property
        // initializers, so an override must not rely on those properties.
        inits()
    }

    /**
     * Returns an array the same length as the id array, holding null wherever an id is not found
     * under items. An empty id array gives an empty result.
     */
    private fun <T : View> findViews(items: View, array: IntArray): Array<T?> {
        val length = array.size
        val itemviews = arrayOfNulls<View>(length)
        if (array.size > 0) {
            for (i in 0 until length) {
                itemviews[i] = items.findViewById(array[i])
            }
        }
        return itemviews as Array<T?>
    }


    fun <T : View> findView(items: View, ids: Int): T? {
        return items.findViewById<T>(ids)
    }

    interface OnItemClicklistener {
        fun onitemClick(position: Int, item: Map<String, Any>)

    }

}

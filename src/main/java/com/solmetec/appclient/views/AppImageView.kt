/*
 * An image view that adds nothing to ShapeImageView's behaviour.
 */
package com.solmetec.appclient.views

import android.content.Context
import android.util.AttributeSet

import com.solmetec.applib.view.imageview.ShapeImageView

class AppImageView(context: Context, attrs: AttributeSet?) : ShapeImageView(context, attrs)

/*
 * Full-screen photo viewer that pages through a list of image paths in a HackyViewPager and shows
 * a "current / total" counter. Callers build the launch Intent with previewPhoto or previewPhotos,
 * which store the path list and starting index as extras. inits reads those extras, attaches the
 * adapter, jumps to the start page and draws the counter. The page listener redraws the counter
 * whenever another page is selected.
 */
package com.solmetec.appclient.photo

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.solmetec.appclient.R
import com.solmetec.applib.view.viewpager.HackyViewPager
import com.solmetec.applib.vo.BaseActivity
import java.util.ArrayList

class PhotoPreActiivty : BaseActivity() {
    private var mPhotoPageAdapter: PhotoPageAdapter? = null
    private var mIsSinglePreview: Boolean = false

    override fun initPust() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_photopre
    }

    override fun inits() {

        // The listener is added before the adapter exists, so renderTitleTv must tolerate a null
        // adapter.
        findViewById<HackyViewPager>(R.id.hvp_photo_preview_content).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                renderTitleTv()
            }
        })


        val previewPhotos = intent.getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS)
        var currentPosition = intent.getIntExtra(EXTRA_CURRENT_POSITION, 0)
        // A single photo forces position 0, so previewPhoto with position 3 still opens on the
        // only page.
        mIsSinglePreview = previewPhotos.size == 1
        if (mIsSinglePreview) {
            currentPosition = 0
        }

        mPhotoPageAdapter = PhotoPageAdapter(previewPhotos)
        findViewById<HackyViewPager>(R.id.hvp_photo_preview_content).adapter = mPhotoPageAdapter
        findViewById<HackyViewPager>(R.id.hvp_photo_preview_content).currentItem = currentPosition
        renderTitleTv()
    }

    private fun renderTitleTv() {
        // Returns early until the count view exists and inits has created the adapter.
        if (findViewById<TextView>(R.id.txt_photo_preview_count) == null || mPhotoPageAdapter == null) {
            return
        }
        // Display is one-based: item 0 shows "1", so with 5 photos the last page reads 5 of 5.
        val currentPo = "" + (findViewById<HackyViewPager>(R.id.hvp_photo_preview_content).currentItem + 1)
        findViewById<TextView>(R.id.txt_current_image_position).setText("" + currentPo)
        findViewById<TextView>(R.id.txt_photo_preview_count).setText("" + mPhotoPageAdapter!!.count)
    }

    companion object {

        private var EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION"
        private var EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS"

        fun previewPhoto(context: Context, photoPath: String, currentPosition: Int): Intent {
            val mIntent = Intent(context, PhotoPreActiivty::class.java)
            // Wraps the one path in a one-element list, so inits treats it as a single preview.
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, ArrayList(listOf(photoPath)))
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition)

            return mIntent
        }

        fun previewPhotos(context: Context, previewPhotos: ArrayList<String>, currentPosition: Int): Intent {
            val mIntent = Intent(context, PhotoPreActiivty::class.java)
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos)
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition)

            return mIntent
        }


    }


}

/*
 * Shows one shop's photos in a three-column grid built on ListFragment. initView reads shopId and
 * creates PhotosViewModel. On each refresh the view model is asked to load the photos, and its
 * LiveData feeds the results into the adapter with setData. getList gives PhotosHolder every image
 * URL, so a tapped cell can open the full-screen preview.
 */
package com.solmetec.appclient.photo

import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmetec.appclient.R
import com.solmetec.appclient.base.ListFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.adapter.IItemBind

class PhotosFragment : ListFragment<Map<String, Any>>() {
    private var shopId: String? = null


    private lateinit var viewModel: PhotosViewModel


    override fun getItemLayout(): Int {
        return R.layout.photos_item
    }

    override fun initView() {
        // A missing argument becomes an empty string, so the shopId!! in onRefrshLoad does not
        // throw.
        shopId = arguments?.getString("shopId") ?: ""

        viewModel = AppUntil.obtainViewModel(this, PhotosViewModel::class.java)

        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        setResumeoad(true)
        super.initData(savedInstanceState)
        manager = GridLayoutManager(context, 3)
        val rv = requireView().findViewById<RecyclerView>(R.id.baselist_rv)
        // Casting assumes the RecyclerView's parent is a LinearLayout. Only the left and top
        // margins get the 20px dimension, so the grid is inset from those two edges.
        val lp = rv.layoutParams as LinearLayout.LayoutParams
        val margin: Int = resources.getDimension(R.dimen.dimen_20px).toInt()
        lp.setMargins(margin, margin, 0, 0)
        requireView().findViewById<RecyclerView>(R.id.baselist_rv).layoutManager = manager
        setBaseUpdata(viewModel)
        viewModel.getPhotoData().observe(this, Observer { setData(it!!) })

    }

    /**
     * Paging arguments are ignored: every refresh fetches the whole photo list for the shop.
     */
    override fun onRefrshLoad(pageIndex: Int, pagerCount: Int) {
        viewModel.getPhotosList(shopId!!)
    }

    override fun getItemBind(): IItemBind<Map<String, Any>> {
        return PhotosHolder(this)
    }

    /**
     * 获取所有的图片URL
     */
    fun getList(): ArrayList<String> {
        // URLs keep the adapter's order, so a grid position passed to the preview points at the
        // same photo.
        var li = ArrayList<String>()
        mAdapter!!.list.forEach {
            li.add(it!!["imgUrl"].toString())
        }

        return li
    }

}

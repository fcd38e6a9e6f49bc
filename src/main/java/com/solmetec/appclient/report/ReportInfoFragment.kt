/*
 * Shows the details of a report for one order. initView reads the order code from the arguments
 * and obtains the view model. initData registers an observer on the view model's data and then
 * requests the report, so the observer is in place before a result is posted. A null result shows
 * the error state; a map fills the text fields, toggles the reply and completion sections and
 * binds the image grid, where tapping an image opens a preview at that index. initData
 * dereferences viewModel and orderCode with !!, so it relies on initView having set both first.
 */
package com.solmetec.appclient.report

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.photo.PhotoPreActiivty
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.adapter.BHelper
import com.solmetec.applib.adapter.BaselistAdapter
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.loadsir.callback.CallBackType
import kotlinx.android.synthetic.main.fragment_reportinfo.*

class ReportInfoFragment : CustomFragment(){
    private var viewModel: ReportViewModel? = null
    private var orderCode:String?=null

    override fun initView() {
         // A missing argument gives an empty code rather than null, so the orderCode!! in getInfos
         // does not throw.
         orderCode = arguments?.getString("orderCode")?:""
        viewModel = AppUntil.obtainViewModel(this, ReportViewModel::class.java)
    }
    fun getReportInfoOk(info: Map<String, Any>){
        reportinfo_num.text="订单号："+ info.get("orderCode")
        reportinfo_time.text=""+info.get("createDate")
        reportinfo_backinfo.text=info.get("content").toString()
        val stat=info.get("state").toString().toInt()
        setReport(info)


        // Expects imgUrls to hold a list of strings; a null value fails this non-null cast.
        val imgs:MutableList<String>  = info.get("imgUrls") as MutableList<String>
        reportinfo_gv.adapter=object :BaselistAdapter<String>(context,imgs,R.layout.report_img_item){
            override fun convert(viewHolder: BHelper?, item: String?, position: Int, itemCount: Int) {
                val item_img=viewHolder!!.getV<AppImageView>(R.id.report_img_item_img)
                SimpleLoader.loadImage(item_img,item, R.mipmap.default_img4)
                viewHolder.itemView.setOnClickListener {
                    // Each click copies the list into an ArrayList for the preview intent, and
                    // this item's adapter position is used as the start index in that copy.
                    val fimgs=getPreLists(imgs)
                    val mIntent = PhotoPreActiivty.previewPhotos(context!!,fimgs, position)
                    startActivity(mIntent)
                }
            }

        }

        showView(CallBackType.SUCCESS)
    }
    // Returns a new ArrayList with the same elements in the same order, so [a, b] gives [a, b].
    fun getPreLists(lis:List<String>):ArrayList<String>{
        val li=ArrayList<String>()
        lis.map {
            li.add(it)
        }
        return li
    }

    // Each of the back and complete sections is hidden when AppUntil.isStrNull returns true for
    // its content; the enclosing deal section is hidden only when both are.
    private fun setReport(info: Map<String, Any>) {
        val backContent = "" + info.get("backContent")
        if (AppUntil.isStrNull(backContent)) {
            reportinfo_back_linear.visibility = View.GONE
        } else {
            reportinfo_back_linear.visibility = View.VISIBLE
            reportinfo_back_content.text = backContent
            reportinfo_back_time.text = "" + info.get("backDate")
        }
        val completeContent = "" + info.get("completeContent")
        if (AppUntil.isStrNull(completeContent)) {
            reportinfo_complete_linear.visibility = View.GONE
        } else {
            reportinfo_complete_linear.visibility = View.VISIBLE
            reportinfo_complete_content.text = completeContent
            reportinfo_complete_time.text = "" + info.get("completeDate")
        }
        if (AppUntil.isStrNull(completeContent)&& AppUntil.isStrNull(backContent)) {
            reportinfo_deal_linear.visibility = View.GONE
        } else {
            reportinfo_deal_linear.visibility = View.VISIBLE
        }
    }

    override fun getContentId() = R.layout.fragment_reportinfo

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        onClicks()
        setBaseUpdata(viewModel!!)
        // Registered before getInfos runs so the posted result reaches this observer; the view
        // model posts null when the detail request fails.
        viewModel!!.getData().observe(this, Observer { if (it == null) showView(CallBackType.ERROR) else getReportInfoOk(it) })
        getInfos()
    }

    private fun onClicks() {
        reportinfo_bnt.onNoDoubleClick {
            // Closes the host activity returned by root().
            root().finish()
        }
    }

    private fun getInfos() {
        viewModel!!.getReportinfo(orderCode!!)
    }

}

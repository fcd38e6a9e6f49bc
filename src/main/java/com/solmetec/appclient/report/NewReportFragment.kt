/*
 * Collects report text and up to six photos, then submits them through ReportViewModel. Photos
 * come from PictureSelector. onActivityResult stores the chosen LocalMedia in selectpaths,
 * rebuilds paths from them and pushes paths into the nine-photo grid, so the grid, paths and
 * selectpaths stay index-aligned. On submit, text with no photos goes straight to
 * upReportInfoToWeb. Otherwise upReportImgae uploads the images first, and the LiveData from
 * getUpPathStat delivers the uploaded list, which upImgOk sends along with the text and orderCode.
 * When getUpStat fires, the host activity is finished.
 */
package com.solmetec.appclient.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.view.ninephoto.SortableNinePhotoLayout
import com.luck.picture.lib.PictureSelector
import com.solmetec.applib.until.PhotoSelects
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.fragment_newreport.view.*

class NewReportFragment : CustomFragment(), SortableNinePhotoLayout.NinePhoneDelegate, TextWatcher {

    var content = ""

    private var viewModel:ReportViewModel?=null

    private  var orderCode:String?=null
    private var  paths: ArrayList<String>?=null

    // Passed back into the picker so earlier choices reappear preselected, and created empty
    // before the picker is first opened.
    private var selectpaths: MutableList<LocalMedia>?=null

    fun choicePhotoWrapper() {

        if (selectpaths == null) {
            selectpaths = arrayListOf()
        }
        // The CHOOSE_REQUEST request code is what onActivityResult matches to read the selection.
        PictureSelector.create(this)
            .openGallery(
                PictureMimeType.ofImage()
            ) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .imageEngine(PhotoSelects.GLIDE_ENGINE)
            .maxSelectNum(6)// 最大图片选择数量
            .imageSpanCount(3)// 每行显示个数
            .selectionMode(
                PictureConfig.MULTIPLE
            ) // 多选
            .previewImage(true)// 是否可预览图片
            .isCamera(true)// 是否显示拍照按钮
            .compress(true)// 是否压缩
            .selectionMedia(selectpaths)
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .forResult(PictureConfig.CHOOSE_REQUEST)

    }

    override fun onAddItem(
        sortableNinePhotoLayout: SortableNinePhotoLayout?,
        view: View?,
        position: Int,
        models: ArrayList<String>?
    ) {
        choicePhotoWrapper()
    }

    override fun onDeleteItem(
        sortableNinePhotoLayout: SortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?
    ) {

        // The same position is removed from the grid, paths and selectpaths so the three lists
        // stay aligned and the next picker opening preselects only the remaining photos.
        this.view!!.newreport_photolayout.removeItem(position)




        paths!!.removeAt(position)

        selectpaths!!.removeAt(position)

        // The counter uses paths after removal, so deleting one of 4 photos shows "3/6张".
        this.view!!.newreport_imgcount.text="${paths!!.size}/6张"

    }

    override fun onClickItem(
        sortableNinePhotoLayout: SortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?
    ) {

    }

    override fun onExchangedItem(
        sortableNinePhotoLayout: SortableNinePhotoLayout?,
        fromPosition: Int,
        toPosition: Int,
        models: ArrayList<String>?
    ) {

    }

    override fun getContentId(): Int {
        return R.layout.fragment_newreport
    }

    fun upImgOk(imgs:List<String>) {

        // Posts the report call to the UI thread, sending the uploaded image list in place of
        // local paths, together with the text saved by upInfo.
        _mActivity!!.runOnUiThread(Runnable {
             viewModel!!.upReportInfoToWeb(content,imgs,orderCode!!)
         })
    }

    fun upInfoOk(){
        root().finish()
    }

    override fun initView() {

        // A missing orderCode becomes an empty string, so the later orderCode!! calls never see
        // null.
        orderCode=arguments?.getString("orderCode")?:""
        // Created here so it is already set before updataUi in initData dereferences it.
        viewModel = AppUntil.obtainViewModel(this, ReportViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        view!!.newreport_photolayout.setNineDelegate(this)
        view!!.newreport_ed.addTextChangedListener(this)
        view!!.newreport_bnt.setOnClickListener {
            upInfo()
        }
        updataUi()

        showView(CallBackType.SUCCESS)
    }

    private fun updataUi() {
        setBaseUpdata(viewModel!!)
        viewModel!!.getUpPathStat().observe(this, Observer {
            upImgOk(it)
        })
        viewModel!!.getUpStat().observe(this, Observer {
            upInfoOk()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 图片选择结果回调
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    try {

                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        this.selectpaths = PictureSelector.obtainMultipleResult(data)
                        view!!.newreport_imgcount.text = "${selectpaths!!.size}/6张"
                        dealCompressPathList()
                        // The grid receives a copy of paths, not the list itself.
                        view!!.newreport_photolayout.data = ArrayList(paths!!)
                    } catch (e: Exception) {
                    }
                }
            }
        }

    }

    // Rebuilds paths from selectpaths in the same order. It uses each media's compressed path
    // where there is one, else its original path.
    private fun dealCompressPathList() {
        if (paths == null) {
            paths = arrayListOf()
        } else {
            paths!!.clear()
        }
        for (itemPath in selectpaths!!) {
            paths!!.add(if (itemPath.isCompressed && !itemPath.compressPath.isNullOrEmpty()) itemPath.compressPath else itemPath.path)
        }
    }

    private fun upInfo() {
        // The trimmed text is kept in content so upImgOk can send it after the image upload
        // finishes.
        content = view!!.newreport_ed.text.toString().trim()
        // A null or empty paths list skips the image upload and sends the text only.
        if (paths==null||paths!!.size==0) {
            viewModel!!.upReportInfoToWeb(content,paths,orderCode!!)
        }else{
            viewModel!!.upReportImgae(content,paths!!)
        }


    }

    override fun afterTextChanged(s: Editable?) {
         // Counts trimmed characters, so "  ab " shows "2/100字".
         view!!.newreport_ed_count.text="${s.toString().trim().length}/100字"
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}

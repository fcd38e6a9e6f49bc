/*
 * Collects a feedback text and up to three images, then submits them through FeedbackViewModel.
 * Images come from PictureSelector; its result list selectpaths is turned into file paths held in
 * paths, shown in the nine-photo layout, and deletions remove the same index from both lists. With
 * images, the view model uploads them first and posts the returned URLs to getComPath, whose
 * observer calls upImgOk to send the text with those URLs; without images the text is sent
 * directly. When getUpStat turns 1 the host activity finishes. viewModel is set in initView and
 * every later method dereferences it with !!, so initView has to run first.
 */
package com.solmetec.appclient.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.solmetec.appclient.R
import com.solmetec.appclient.base.CustomFragment
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.onNoDoubleClick
import com.solmetec.applib.loadsir.callback.CallBackType
import com.solmetec.applib.until.PhotoSelects
import com.solmetec.applib.view.ninephoto.SortableNinePhotoLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

class FeedbackFragmnet  :CustomFragment(), SortableNinePhotoLayout.NinePhoneDelegate,TextWatcher {

    /**
     * Local file paths shown in the photo layout and uploaded. Null until the first gallery
     * result, then rebuilt from selectpaths after each pick.
     */
    private var paths: ArrayList<String>? = null

    /**
     * Media chosen in the picker. Passed back as the preselected set, so reopening the gallery
     * keeps earlier picks. Stays index-aligned with paths.
     */
    private var selectpaths:MutableList<LocalMedia>? =null

    private var viewModel :FeedbackViewModel? =null;

    /**
     * 反馈内容
     */
     var  content=""

    override fun getContentId(): Int {
        return R.layout.fragment_feedback
    }

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, FeedbackViewModel::class.java)
        super.initView()
    }

    /**
     * Receives the uploaded image URLs and submits them on the UI thread together with the content
     * saved earlier by upInfo.
     */
    fun upImgOk(imgs :List<String>){
        _mActivity!!.runOnUiThread {
            viewModel!!.upFeedBackInfoToWeb(content,imgs)
        }
    }
    /**
     * Runs after the server accepts the feedback and closes the hosting activity.
     */
    fun upInfoOk(){
        root().finish()
    }

    /**
     * 上传反馈信息
     */
    private fun upInfo() {
        val edComment = requireView().findViewById<EditText>(R.id.feedback_ed)
        val contents = edComment.text.toString()
        // Kept in a field because, on the image path, the text is only sent later from upImgOk.
        this. content= contents.trim()
        // With at least one image, the upload goes first; otherwise only text is submitted, with
        // null URLs. Empty text is rejected in the view model on both paths.
        if(paths!=null &&paths!!.size!=0){
            viewModel!!.upFeedBackImgae(content,paths!!)
        }else{
            viewModel!!.upFeedBackInfoToWeb(content,null)
        }
    }

    /**
     * Opens the gallery for up to 3 images, with camera and compression enabled. The current
     * selection is preselected, so the result is always the full set.
     */
    fun choicePhotoWrapper() {
        // 启动相册
        if(selectpaths ==null){
            selectpaths= ArrayList()
        }


     PictureSelector.create(this)
             .openGallery(PictureMimeType.ofImage())
             .imageEngine(PhotoSelects.GLIDE_ENGINE)
             .maxSelectNum(3)
             .imageSpanCount(3)
             .selectionMode(PictureConfig.MULTIPLE)
             .previewImage(true)
             .isCamera(true)
             .compress(true)
             .selectionMedia(selectpaths)
             .minimumCompressSize(100)
             .forResult(PictureConfig.CHOOSE_REQUEST)
    }
    override fun onAddItem(
        sortableNinePhotoLayout: SortableNinePhotoLayout?,
        view: View?,
        position: Int,
        models: ArrayList<String>?
    ) {
        // Tapping the add slot opens the picker.
        choicePhotoWrapper()
    }

    override fun onDeleteItem(
        sortableNinePhotoLayout: SortableNinePhotoLayout?,
        view: View?,
        position: Int,
        model: String?,
        models: ArrayList<String>?
    ) {
        // Removes the same index from the layout, paths and selectpaths so all three stay aligned,
        // then refreshes the counter; e.g. deleting one of 3 shows 2/3张.
        requireView().findViewById<SortableNinePhotoLayout>(R.id.feedback_photolayout).removeItem(position)
        paths!!.removeAt(position)
        selectpaths!!.removeAt(position)
        requireView().findViewById<TextView>(R.id.feedback_imgcount).text = "${paths!!.size}/3张"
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

    /**
     * Wires the photo delegate, text watcher and no-double-click submit button. check sets the
     * initial button state, and updataUi registers the observers.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        requireView().findViewById<SortableNinePhotoLayout>(R.id.feedback_photolayout).setNineDelegate(this)
        requireView().findViewById<EditText>(R.id.feedback_ed).addTextChangedListener(this)
        requireView().findViewById<TextView>(R.id.feedback_bnt).onNoDoubleClick() {
            upInfo()
        }
        check()
        updataUi()
        showView(CallBackType.SUCCESS)
    }

    private  fun  updataUi(){
        setBaseUpdata(viewModel!!)
        viewModel!!.getUpStat().observe(this, Observer {
            // Status 1 is posted only for the feedback endpoint's response. Resetting it to 0
            // keeps a later observer from seeing 1 and finishing again.
            if(it ==1){
                upInfoOk()
                viewModel!!.getUpStat().postValue(0)
            }
        })
        viewModel!!.getComPath().observe(this, Observer {
              upImgOk(it)
        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            try {
                // The returned list is the whole selection and replaces the old one rather than
                // adding to it.
                selectpaths = PictureSelector.obtainMultipleResult(data)
                requireView().findViewById<TextView>(R.id.feedback_imgcount).text = "${selectpaths!!.size}/3张"
                dealCompressPathList()
                val baseLayout =
                    requireView().findViewById<SortableNinePhotoLayout>(R.id.feedback_photolayout)
                // Passes a copy, so the layout does not share the paths list.
                baseLayout.setData(ArrayList(paths!!))
            } catch (e: Exception) {
                // Any failure while reading the result is logged, and the previous display is left
                // as it was.
                Log.e("FeedbackFragmnet", "gallery result handling failed", e)
            }
        }
    }

    /**
     * Rebuilds paths in selection order. It uses compressPath when the item is compressed and the
     * path is non-empty; otherwise it uses the original path.
     */
    private fun dealCompressPathList() {
        if (paths == null) {
            paths = ArrayList()
        } else {
            paths!!.clear()
        }

        selectpaths!!.forEach {
            paths!!.add(if (it.isCompressed && !TextUtils.isEmpty(it.compressPath)) it.compressPath else it.getPath())
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Counts trimmed text; e.g. "  ab " shows 2/200字.
        requireView().findViewById<TextView>(R.id.feedback_ed_count).text =
            "${s.toString().trim()
                .length}/200字"
        check()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Enables and highlights the submit button only when the untrimmed text is non-empty.
     * Whitespace-only input therefore enables it, and upInfo then trims that text to empty.
     */
    fun check() {
        val edComment = requireView().findViewById<EditText>(R.id.feedback_ed)
        val contents = edComment.text.toString()
        var isTrue =false
        if(!TextUtils.isEmpty(contents)){
            isTrue=true
        }
        requireView().findViewById<TextView>(R.id.feedback_bnt).isClickable = isTrue
        requireView().findViewById<TextView>(R.id.feedback_bnt).isSelected = isTrue
    }
}

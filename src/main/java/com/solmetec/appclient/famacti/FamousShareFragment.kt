/*
 * Shows a share dialog that fetches an image URL for the "code" argument, displays the image and
 * forwards share-item clicks to the host. onCreate sets the dialog style, and onCreateView
 * inflates the layout and runs initView, which finds the views and gets the repository. After
 * that, onActivityCreated starts getWebInfo, which stores the returned URL in image_url and loads
 * it into the image view. When FamousShareView reports a click, itemClick passes image_url on to
 * the host activity, but only if the host implements FamousShareListener. onDestroyView cancels
 * OkGo requests tagged with this fragment.
 */
package com.solmetec.appclient.famacti

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.gyf.barlibrary.ImmersionBar
import com.solmetec.appclient.R
import com.solmetec.appclient.famacti.view.FamousShareListener
import com.solmetec.appclient.famacti.view.FamousShareView
import com.solmetec.appclient.net.NetCall
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.remote.ApiRepository
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.AppImageView
import com.solmetec.applib.glides.SimpleLoader
import com.solmetec.applib.listener.CallBackListener
import com.lzy.okgo.OkGo

class FamousShareFragment : DialogFragment(), FamousShareListener {

    private var famousshare_img: AppImageView? = null
    private var sahre_view: FamousShareView? = null
    private var repository: ApiRepository? = null
    var image_url: String? = null
    private var listener: FamousShareListener? = null

    private var mView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        if (dialog != null) {
            // A window feature has to be requested before the dialog's content view is set, so
            // this is done while the view is still being created.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
        }
        // Touches outside the dialog do not close it, but the back key can still cancel it.
        isCancelable = true
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // The window background is fully transparent, so only the inflated layout is
                // drawn, styled by the theme set in onCreate.
                window.setBackgroundDrawable(ColorDrawable(0x00000000))
            }
        }
        // Reuse the already inflated view: detach it from its old parent first
        if (mView != null && mView!!.parent != null) {
            val parent = mView!!.parent
            val mview = parent as ViewGroup
            if (mview != null) {
                parent!!.removeView(mView)
            }
        } else {
            // The else branch also runs when mView exists but has no parent, so the layout is
            // inflated again and initView rebinds everything to the new view.
            mView = inflater.inflate(R.layout.fragment_famousshare, null)
            initView()
        }
        return mView

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is built, for the custom theme to take
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FamousShareDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this)
                .keyboardEnable(true) //解决软键盘与底部输入框冲突问题
                .navigationBarWithKitkatEnable(false)//是否可以修改安卓4.4和emui3.1手机导航栏颜色
                .statusBarDarkFont(true, 0.3f)   //状态栏字体是深色
                .flymeOSStatusBarFontColor("#666666")  //修改flyme OS状态栏字体颜色
                .init()  //必须调用方可沉浸式
    }

    private fun initView() {
        mView?.let {
            // The back image closes the dialog without sharing anything.
            var img_backe = it.findViewById<ImageView>(R.id.fragment_famousshare_back)
            img_backe?.let {
                it!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        dismiss()
                    }
                })
            }
        }
        famousshare_img = mView?.findViewById<AppImageView>(R.id.fragment_famousshare_img)
        sahre_view = mView?.findViewById<FamousShareView>(R.id.fragment_famousshare_share)
        sahre_view?.setListener(this)
        // getWebInfo calls the repository with ?., so the request is only made once this line has
        // run.
        repository = ApiRepository.getInstance()
        val lp = famousshare_img?.layoutParams
        lp?.let {
            // The image height is fixed at twice dimen_280px; for example, 280.5 px becomes 561
            // after truncation.
            it.height = (resources.getDimension(R.dimen.dimen_280px) * 2).toInt()
        }
        famousshare_img?.layoutParams = lp
    }

    /**
     * The info string from the share view is ignored, and the fetched image_url is sent as the
     * share payload instead.
     */
    override fun itemClick(position: Int, media_type: Int, info: String) {
        // If no image has been fetched yet, a toast is shown and the host is not told about the
        // click.
        if (AppUntil.isStrNull(image_url)) {
            AppUntil.toast(context!!,"没有可分享的信息")
            return
        }
        listener?.itemClick(position, media_type, image_url!!)
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // Clicks are forwarded only when the host context implements FamousShareListener;
        // otherwise listener stays null and clicks are dropped.
        if (activity is FamousShareListener) {
            listener = activity as FamousShareListener
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getWebInfo()
    }

    private fun getWebInfo() {
        // An empty code is used both when arguments are missing and when the "code" key is absent.
        val code = arguments?.getString("code","") ?: ""
        repository?.getFamousShareImage(code, this, object : NetCall.ResponseListener {
            override fun onResponse(url: String, data: ResponseData) {
                // The response payload is cast to String? and becomes the URL shared by itemClick.
                image_url = data.data as String?
                setinfo()
            }

            override fun onErr(url: String, data: ResponseData) {
                AppUntil.toast(context!!, data.mess)
            }

            override fun onFinish() {}
        })
    }

    fun setinfo() {
       // A null URL is passed as an empty string.
       SimpleLoader.loadImage(famousshare_img,image_url?:"",R.mipmap.default_img4)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        // Pending requests tagged with this fragment are cancelled, so their callbacks do not
        // touch views that are being destroyed.
        OkGo.getInstance().cancelTag(this)
        super.onDestroyView()
    }


    override fun onPause() {
        super.onPause()
    }
}

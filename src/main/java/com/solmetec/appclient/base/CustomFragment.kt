package com.solmetec.appclient.base

import android.view.View
import androidx.lifecycle.Observer

import com.solmetec.appclient.net.BaseViewModel
import com.solmetec.appclient.net.ResponseData
import com.solmetec.appclient.untils.AppUntil
import com.solmetec.appclient.views.BaseRefLoadLayout
import com.solmetec.applib.loadsir.callback.CallBackType

/**
 * Page base: a RefreshLoadFragment that shows the states of one BaseViewModel (its loading dialog
 * and its failed requests, which reach onChanged) and the data handed to setData.
 */
abstract class CustomFragment : RefreshLoadFragment(), Observer<ResponseData> {

    private var dialogObserver: DialogObserver? = null

    /**
     * The view model whose dialog and error states this page shows.
     */
    var baseUpdata: BaseViewModel? = null
        @JvmName("bindBaseUpdata") set(value) {
            field = value
            value?.dialog()?.observe(this, getDialogObserver())
            value?.getErrData()?.observe(this, this)
        }

    fun setBaseUpdata(viewModel: BaseViewModel) {
        baseUpdata = viewModel
    }

    fun getDialogObserver(): DialogObserver {
        if (dialogObserver == null) {
            dialogObserver = DialogObserver(requireActivity())
        }
        return dialogObserver!!
    }

    /**
     * A failed request ends the refresh or load-more and shows its message. Timeouts and socket
     * errors (-5, -6) show the no-network state, other failures the empty one: always when the
     * failure asks for it (isShowStat), else only while the page has no data (through showIsEmpty).
     */
    override fun onChanged(data: ResponseData?) {
        if (data == null) return
        refrload?.finishRefreLoaded()
        toast(data.mess)
        val netErr = data.code == -5 || data.code == -6
        if (data.isShowStat) {
            showView(if (netErr) CallBackType.NOT_NET else CallBackType.EMPTY)
        } else if (!isHashData) {
            if (netErr) {
                showView(CallBackType.NOT_NET)
            } else {
                showIsEmpty()
            }
        }
    }

    /**
     * The page's data has arrived: the content is shown and handed to setPageInfo.
     */
    open fun setData(data: Any) {
        isHashData = true
        refrload?.finishRefreLoaded()
        showView(CallBackType.SUCCESS)
        setPageInfo(data)
    }

    open fun setPageInfo(data: Any) {
    }

    /** Gives the top view the status bar's height, as CustomActivity does. */
    fun ViewHight(topView: View) = AppUntil.ViewHight(topView)

    open fun showIsEmpty() {
        if (isHashData) {
            showView(CallBackType.SUCCESS)
        } else {
            showView(CallBackType.EMPTY)
        }
    }

    // The flags below are properties of RefreshLoadFragment; pages also set them by these names.
    @JvmName("refrloadLayout")
    fun getRefrload(): BaseRefLoadLayout? = refrload

    var resumeoad: Boolean
        @JvmName("resumeoadGet") get() = isResumeoad
        @JvmName("resumeoadSet") set(value) {
            isResumeoad = value
        }

    @JvmName("setResumeoadFlag")
    fun setResumeoad(resumeoad: Boolean) {
        isResumeoad = resumeoad
    }

    @JvmName("setHashDataFlag")
    fun setHashData(hashData: Boolean) {
        isHashData = hashData
    }

    @JvmName("setNeedFisrtLoadFlag")
    fun setNeedFisrtLoad(needFisrtLoad: Boolean) {
        isNeedFisrtLoad = needFisrtLoad
    }
}

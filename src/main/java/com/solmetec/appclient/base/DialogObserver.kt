/*
 * Turns integer loading-state updates into a loading dialog. A value of 1 shows it, and any other
 * value, including null, cancels it.
 */
package com.solmetec.appclient.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.solmetec.applib.until.LoadingDialogUntil

class DialogObserver(private val activity: FragmentActivity): Observer<Int> {


    private var loading: LoadingDialogUntil?=null


    override fun onChanged(t: Int?) {
        if(loading==null){
            loading = LoadingDialogUntil.get(activity)
        }
        if(t==1){
            loading!!.showDialog()
        }else{
            loading!!.cancelDialog()
        }
    }
}

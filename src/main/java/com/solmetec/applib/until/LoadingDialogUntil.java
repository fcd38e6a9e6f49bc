/*
 * Shows and hides one LoadDialog on a FragmentActivity held by soft reference; each get call
 * builds a new helper, so showDialog and cancelDialog must be called on the same object.
 */
package com.solmetec.applib.until;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solmetec.applib.dialog.LoadDialog;

import java.lang.ref.SoftReference;

/**
 * 功能：显示对话框工具类
 */
public class LoadingDialogUntil {

    private SoftReference<FragmentActivity> activitySRF = null;
    private LoadDialog dialog = null;

    private LoadingDialogUntil(FragmentActivity activity){
        activitySRF = new SoftReference<>(activity);
    }

    public static LoadingDialogUntil get(FragmentActivity activity){
        return new LoadingDialogUntil(activity);
    }

    /**
     * False once the activity is collected or finishing, so nothing is shown on a dying screen.
     */
    public boolean isCanShow(){
        return activitySRF != null &&
                activitySRF.get() != null &&
                !activitySRF.get().isFinishing();
    }

    public void showDialog(){
        try {
            if(isCanShow()) {
                if (dialog == null) {
                    dialog = new LoadDialog();
                }

                final FragmentManager supportFragmentManager = activitySRF.get().getSupportFragmentManager();
                // Pending fragment transactions run first so isAdded sees a show issued just
                // before, and the dialog is not added twice.
                supportFragmentManager.executePendingTransactions();
                if (!dialog.isAdded()) {
                    dialog.show(supportFragmentManager);
                }
            }
        } catch (Exception e) {

        }
    }

    public void cancelDialog(){
        if (dialog != null &&
                dialog.isShowing()) {

            dialog.dismiss();
            // Dropping the dialog makes the next showDialog build a fresh one.
            dialog = null;
        }
    }

}

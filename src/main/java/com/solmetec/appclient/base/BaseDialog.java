package com.solmetec.appclient.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solmetec.appclient.coupon.interfacex.AllDialogMark;

/**
 * Base of the app's own dialogs: keeps the context and the AllDialogMark that hears their clicks.
 */
public class BaseDialog {
    protected Context context;
    protected AllDialogMark allDialogMark;

    public BaseDialog(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public AllDialogMark getAllDialogMark() {
        return allDialogMark;
    }

    public void setAllDialogMark(AllDialogMark allDialogMark) {
        this.allDialogMark = allDialogMark;
    }

    /**
     * Stretches the dialog's window to the screen width.
     */
    public void setDialogWidthFull(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void intent2Activity(Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));
    }
}

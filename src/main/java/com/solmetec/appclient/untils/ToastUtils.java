/*
 * Shows toasts from any thread by posting the work to the main looper. Text messages reuse one
 * shared Toast and update its text and duration instead of making a new one. Image messages reuse
 * a second Toast but inflate a new custom view on every call. All toast state is changed under a
 * lock on synObj, inside runnables that run on the main thread.
 */
package com.solmetec.appclient.untils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetec.appclient.Apps;
import com.solmetec.appclient.R;
import com.solmetec.applib.until.DensityUtil;

public class ToastUtils {


    /**
     * Tied to the main looper, so the posted runnables create and show toasts on the UI thread no
     * matter which thread calls in.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static Toast toast = null;
    private static Toast imgToast=null;
    private static Toast txtEveryDayToast=null;
    private static Object synObj = new Object();

    public static void showMessage(final String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final int msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final CharSequence msg, final int len) {
        // Null or empty text returns here and posts nothing.
        if (msg == null || msg.equals("")) {//如果msg为空
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (synObj) {
                    // Reusing the one Toast lets a new message replace the current text rather
                    // than queue a second toast behind it.
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(Apps.appliction, msg, len);
                    }
                    toast.show();
                }
            }
        });
    }

    public static void showMessage(final int msg, final int len) {
        handler.post(new Runnable() {

            @Override
            public void run() {

                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(Apps.appliction.getApplicationContext(), msg, len);
                    }
                    toast.show();
                }
            }
        });
    }

    public static void showImgMessage(final String msg , final int res, final int len) {

        handler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (synObj) {
                    // The Toast object is created once, while its content view is rebuilt on each
                    // call below.
                    if (imgToast==null){
                        imgToast=new Toast(Apps.appliction.getApplicationContext());
                    }

                    // A fresh view is inflated on every call and swapped into the reused toast
                    // through setView.
                    View toastRoot = LayoutInflater.from(Apps.appliction.getApplicationContext()).inflate(R.layout.custom_toast,null);
                    TextView txtToast= (TextView) toastRoot.findViewById(R.id.txt_toast);
                    ImageView imgViewToast= (ImageView) toastRoot.findViewById(R.id.img_toast);
                    txtToast.setText(msg);
                    imgViewToast.setBackground(Apps.appliction.getDrawable(res));

                    int height=DensityUtil.getHeightInPx(Apps.appliction.getApplicationContext());

                    // Puts the toast at the top, offset down by two fifths of the screen height.
                    // The multiplication runs before the integer division, so a height of 1920 px
                    // gives 3840 / 5 = 768 px.
                    imgToast.setGravity(Gravity.TOP,0,height*2/5);

                    imgToast.setDuration(len);

                    imgToast.setView(toastRoot);

                    imgToast.show();
                }
            }
        });

    }




}

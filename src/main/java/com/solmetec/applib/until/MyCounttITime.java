/*
 * Each tick and the finish callback restyle the same TextView, so starting this timer drives the
 * whole button. Colors are color resource ids read through ContextCompat and backgrounds are
 * drawable resource ids.
 */
package com.solmetec.applib.until;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 功能：获取验证码按钮的倒计时。While counting the button is disabled, shows the seconds left and
 * takes the counting look; when done it is enabled again with the normal look.
 */
public class MyCounttITime extends CountDownTimer {
    private final TextView textView;
    private final Context context;
    private final int normalColor;
    private final int countColor;
    private final int normalBg;
    private final int countBg;

    public MyCounttITime(long millisInFuture, long countDownInterval, TextView textView, Context context,
                         int normalColor, int countColor, int normalBg, int countBg) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
        this.normalColor = normalColor;
        this.countColor = countColor;
        this.normalBg = normalBg;
        this.countBg = countBg;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // onTick runs right after start, so the button is disabled from the first moment of the
        // count.
        textView.setEnabled(false);
        // Whole seconds, rounded down: with 59,600 ms left it shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        // countColor must be a color resource id, since it is looked up here and not used as a raw
        // color.
        textView.setTextColor(ContextCompat.getColor(context, countColor));
        textView.setBackgroundResource(countBg);
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取");
        textView.setTextColor(ContextCompat.getColor(context, normalColor));
        textView.setBackgroundResource(normalBg);
    }
}

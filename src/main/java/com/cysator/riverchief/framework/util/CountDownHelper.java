/*
 * A CountDownTimer bound to one TextView: each tick disables the view and shows the remaining
 * seconds, and onFinish re-enables it with idleText, which defaults to a string resource and can
 * be replaced before the timer ends.
 */
package com.cysator.riverchief.framework.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.cysator.riverchief.framework.R;

/**
 * 验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复可点并显示 idleText
 */
public class CountDownHelper extends CountDownTimer {

    private final Context context;
    private final TextView textView;
    private String idleText;

    public CountDownHelper(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
        this.idleText = context.getString(R.string.reacquire_verify_code);
    }

    public void setIdleText(String idleText) {
        this.idleText = idleText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up, so 1500 ms left shows 2 and 1 ms shows 1; plain division would show 0 on the
        // last tick.
        long seconds = (millisUntilFinished + 999) / 1000;
        textView.setEnabled(false);
        textView.setText(context.getString(R.string.reacquire_after_time, seconds));
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(idleText);
    }
}

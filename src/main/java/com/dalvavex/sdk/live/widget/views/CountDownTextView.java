/*
 * Counts down whole seconds in its own text. A java.util.Timer thread lowers the count once a
 * second and posts each new value to a main-looper Handler, which sets the text. startCountDown
 * first stops any running countdown and then builds a new Timer and task; when the count reaches
 * zero, the task stops both.
 */
package com.dalvavex.sdk.live.widget.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class CountDownTextView extends AppCompatTextView {
    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //    倒计时用
    private long remainingSeconds;

    private Timer timer = null;
    private TimerTask timerTask = null;

    private void tick() {
        // The count drops before it is posted, and the first run has no delay, so
        // startCountDown(3) shows 2 at once, then 1 and 0 a second apart; the next run finds 0 and
        // stops.
        remainingSeconds--;
        String msg = remainingSeconds + "";
        Message message = Message.obtain();
        message.obj = msg;
        handler.sendMessage(message);
    }

    public void startCountDown(long seconds) {
        // Cancelling leaves both fields null, so the checks below always build new objects; a
        // cancelled Timer or TimerTask cannot be scheduled again.
        stopCountDown();
        remainingSeconds = seconds;
        if (timer == null)
            timer = new Timer();
        if (timerTask == null)
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (remainingSeconds > 0)
                        tick();
                    else
                        stopCountDown();
                }
            };
        timer.schedule(timerTask, 0, 1000);
    }

    public void stopCountDown() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs setText on the UI thread instead of on the timer thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String strData = (String) msg.obj;
            CountDownTextView.this.setText(strData);
        }
    };
}

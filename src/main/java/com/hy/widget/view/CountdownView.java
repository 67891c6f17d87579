/*
 * A countdown button driven by posting itself as a Runnable. start disables the view and posts
 * run, which shows the seconds left and re-posts itself each second. At zero, stop restores the
 * idle text and enables the view. Detaching from the window removes any pending tick.
 */
package com.hy.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * SMS code button: after {@link #start()} it counts 60 seconds down and can't be clicked meanwhile.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    private int secondsLeft;
    private CharSequence idleText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIdleText(CharSequence text) {
        idleText = text;
        setText(text);
    }

    public void start() {
        if (idleText == null) {
            // Without setIdleText, the text shown at the first start becomes the text restored
            // later.
            idleText = getText();
        }
        secondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        post(this);
    }

    public void stop() {
        removeCallbacks(this);
        setText(idleText);
        setEnabled(true);
    }

    @Override
    public void run() {
        // Trace: "60 s" shows at once, then 59 down to 1 at one-second steps. The tick after "1 s"
        // sees 0 and stops, about 60 s after start.
        if (secondsLeft == 0) {
            stop();
            return;
        }
        setText(secondsLeft + " s");
        secondsLeft--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending ticks are removed so none run against a view that has left its window.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}

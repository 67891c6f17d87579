/*
 * A TextView for prices: both setters prefix a currency sign and pass its length to show(), which
 * draws that sign, and everything from the first '.', at 60% of the text size. A null price shows
 * the sign alone.
 */
package com.hy.check.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A price: "￥" and the decimals drawn smaller than the whole part.
 */
public class PriceNumText extends AppCompatTextView {

    public PriceNumText(Context context) {
        super(context);
    }

    public PriceNumText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceNumText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrice(String price) {
        show("￥" + (price == null ? "" : price), 1);
    }

    /** An extra charge: "+￥" and the price. */
    public void setAddPrice(String price) {
        show("+￥" + (price == null ? "" : price), 2);
    }

    private void show(String text, int signLength) {
        SpannableString span = new SpannableString(text);
        // signLength is 1 for "￥" and 2 for "+￥", so exactly the sign is shrunk.
        span.setSpan(new RelativeSizeSpan(0.6f), 0, signLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int dot = text.indexOf('.');
        // The sign occupies index 0, so any dot found lies after it. Example "￥12.50": the dot is
        // at index 3 and ".50" is shrunk. With no dot, only the sign is shrunk.
        if (dot > 0) {
            span.setSpan(new RelativeSizeSpan(0.6f), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }
}

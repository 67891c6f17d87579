/*
 * Draws five five-pointed stars in a row. Each star is as wide as the view is high, with a
 * half-star gap between stars. onMeasure asks for 14 dp stars. onDraw sizes them from the actual
 * height and fills each index below the rating gold and the rest grey, rebuilding one shared Path
 * per star.
 */
package com.hy.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars, the first rating of them filled.
 */
public class SimpleRatingBar extends View {

    private static final int STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public SimpleRatingBar(Context context) {
        super(context);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        // Width is five stars plus four half-star gaps. At density 2 the size is 28, so 140 + 4·14
        // = 196 px wide and 28 high.
        setMeasuredDimension(resolveSize(size * STARS + size / 2 * (STARS - 1), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        float gap = size / 2;
        for (int i = 0; i < STARS; i++) {
            // Comparing the index with the rating rounds partial ratings up: 3.2 fills indexes 0
            // to 3, four stars, and 0 fills none.
            paint.setColor(i < rating ? Color.parseColor("#FFB400") : Color.parseColor("#E0E0E0"));
            // The centre of star i is at i·1.5·size + size/2. With a height of 28 the centres are
            // 14, 56, 98, 140 and 182.
            buildStar(i * (size + gap) + size / 2, size / 2, size / 2);
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points 36° apart, starting straight up at −90°, alternating the outer radius
            // with an inner radius of 0.45 times it.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : radius * 0.45f;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}

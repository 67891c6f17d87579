/*
 * Draws a horizontal row of rounded dots, one per page. The current page is twice as wide and
 * filled with the selected colour or a left-to-right gradient. The view can only be built through
 * Builder, which fixes the count, colours and size; setCurrentPosition later moves the highlight
 * and redraws.
 */
package app.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

/**
 * Row of page dots; the current page is a wider bar in the selected colours.
 */
public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int count;
    private int currentPosition;
    private int[] selectedColors;
    private int normalColor;
    private float dotSize;

    private PageIndicatorView(Builder builder) {
        super(builder.context);
        count = builder.count;
        currentPosition = builder.currentPosition;
        selectedColors = builder.selectedColors;
        normalColor = builder.normalColor;
        // Dot size is 10 dp scaled by ratio; at density 3 and ratio 1 that is 30 px. The same
        // value also sets the gap between dots and the dot height.
        dotSize = 10 * builder.ratio * getResources().getDisplayMetrics().density;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reserves count dots, count gaps and one more dot for the wider current bar. Example: 5
        // pages at 30 px gives 11 × 30 = 330 px.
        int width = (int) (dotSize * (count * 2 + 1));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) dotSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0;
        for (int i = 0; i < count; i++) {
            // A currentPosition outside 0 to count-1 matches no dot, so every dot is drawn plain.
            float width = i == currentPosition ? dotSize * 2 : dotSize;
            rect.set(left, 0, left + width, dotSize);
            // Two or more colours build a new gradient spanning only this bar, and one colour
            // fills it flat. With null or empty colours the bar falls back to normalColor.
            if (i == currentPosition && selectedColors != null && selectedColors.length > 1) {
                paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, selectedColors, null, Shader.TileMode.CLAMP));
            } else {
                // The shader must be cleared, or the previous bar's gradient would override
                // setColor for the dots that follow.
                paint.setShader(null);
                paint.setColor(i == currentPosition && selectedColors != null && selectedColors.length == 1 ? selectedColors[0] : normalColor);
            }
            // A corner radius of half the height makes each dot a circle and the current bar a
            // pill.
            canvas.drawRoundRect(rect, dotSize / 2, dotSize / 2, paint);
            left += width + dotSize;
        }
    }

    public static final class Builder {

        private Context context;
        private int count;
        private int currentPosition;
        private int[] selectedColors;
        private int normalColor = Color.LTGRAY;
        private float ratio = 1f;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setCurrentPosition(int position) {
            this.currentPosition = position;
            return this;
        }

        public Builder setSelectedColors(int[] colors) {
            this.selectedColors = colors;
            return this;
        }

        public Builder setNormalColor(String colorHex) {
            // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for anything it cannot parse.
            this.normalColor = Color.parseColor(colorHex);
            return this;
        }

        public Builder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        /**
         * setContext must be called before build, because the view is constructed from that
         * context.
         */
        public PageIndicatorView build() {
            return new PageIndicatorView(this);
        }
    }
}

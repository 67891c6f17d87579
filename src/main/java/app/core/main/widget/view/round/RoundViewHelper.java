/*
 * Lets a host view clip its drawing to a rounded rectangle or circle and outline that shape. The
 * host calls init once and onSizeChanged on each new size. It wraps its drawing in beforeDraw and
 * afterDraw, which save and clip the canvas, then draw the stroke and restore. Every shape setter
 * rebuilds clipPath through updatePath and invalidates the host, while the stroke setters only
 * invalidate.
 */
package app.core.main.widget.view.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Clips a view to rounded corners (or a circle) and draws its stroke.
 */
public class RoundViewHelper {

    /**
     * Eight values, an x and a y radius per corner, in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View view;
    private boolean circle;
    /** Corner radius as a share of half the shorter side; negative when radii are set directly. */
    private float roundPercent = -1;
    private float strokeWidth;

    public void init(Context context, AttributeSet attrs, View view) {
        this.view = view;
        strokePaint.setStyle(Paint.Style.STROKE);
        // Clearing this flag makes the view draw even when it would otherwise skip drawing, as a
        // ViewGroup does by default, so the clip and stroke hooks take effect.
        view.setWillNotDraw(false);
    }

    public void onSizeChanged(int w, int h) {
        bounds.set(0, 0, w, h);
        updatePath();
    }

    public void beforeDraw(Canvas canvas) {
        // This save is matched by the restore in afterDraw, so the two calls must always be
        // paired.
        canvas.save();
        canvas.clipPath(clipPath);
    }

    public void afterDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            // The stroke is centred on the clip outline and its outer half is clipped away, so
            // doubling the width leaves exactly strokeWidth visible inside.
            strokePaint.setStrokeWidth(strokeWidth * 2);
            canvas.drawPath(clipPath, strokePaint);
        }
        canvas.restore();
    }

    private void updatePath() {
        clipPath.reset();
        // Example: a 200 by 100 view gives half = 50, so roundPercent 0.5 sets every radius to 25
        // and roundPercent 1 gives a pill shape.
        float half = Math.min(bounds.width(), bounds.height()) / 2;
        if (circle) {
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), half, Path.Direction.CW);
        } else {
            // Percent mode rewrites radii on every rebuild, so it follows size changes. Setting
            // any radius directly sets roundPercent to -1 and keeps those fixed values.
            if (roundPercent >= 0) {
                setAll(half * roundPercent);
            }
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        }
        // view is null until init, so setters called earlier only update state.
        if (view != null) {
            view.invalidate();
        }
    }

    private void setAll(float radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
    }

    private void setCornerRadius(int corner, float radius) {
        roundPercent = -1;
        // Corner indexes 0 to 3 map to the radii pairs (0,1), (2,3), (4,5) and (6,7).
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
        updatePath();
    }

    public void setCircle(boolean circle) {
        // Circle mode ignores radii and percent but keeps them, so turning it off brings back the
        // previous corners.
        this.circle = circle;
        updatePath();
    }

    public void setRoundCorner(float roundCorner) {
        roundPercent = -1;
        setAll(roundCorner);
        updatePath();
    }

    public void setRoundRadius(float roundRadius) {
        setRoundCorner(roundRadius);
    }

    public void setCorner(float corner) {
        setRoundCorner(corner);
    }

    public void setRoundPercent(float roundPercent) {
        this.roundPercent = roundPercent;
        updatePath();
    }

    /**
     * mode is not read; the call behaves like setRoundPercent.
     */
    public void setRoundCornerPercent(float roundCornerPercent, int mode) {
        setRoundPercent(roundCornerPercent);
    }

    public void setRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        roundPercent = -1;
        float[] corners = {topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius};
        for (int i = 0; i < corners.length; i++) {
            radii[i * 2] = corners[i];
            radii[i * 2 + 1] = corners[i];
        }
        updatePath();
    }

    public void setTopLeftRadius(float topLeftRadius) {
        setCornerRadius(0, topLeftRadius);
    }

    public void setTopRightRadius(float topRightRadius) {
        setCornerRadius(1, topRightRadius);
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        setCornerRadius(2, bottomRightRadius);
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        setCornerRadius(3, bottomLeftRadius);
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        if (view != null) {
            view.invalidate();
        }
    }

    public void setStrokeColorValue(float strokeColor) {
        // The float is cast to an int and used as the colour.
        setStrokeColor((int) strokeColor);
    }

    public void setStrokeWidth(float strokeWidth) {
        // A width of zero or less turns the stroke off in afterDraw. No path rebuild is needed,
        // because the stroke follows clipPath.
        this.strokeWidth = strokeWidth;
        if (view != null) {
            view.invalidate();
        }
    }
}

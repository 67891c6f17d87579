/*
 * Declares the setters a rounded view exposes: a uniform corner radius under several names, a
 * radius given as a share of the view's size, per-corner radii, and the stroke colour and width.
 */
package app.core.main.widget.view.round;

/**
 * A view with rounded corners and an optional stroke, kept by a {@link RoundViewHelper}.
 */
public interface RoundView {

    void setRoundCorner(float roundCorner);

    void setRoundCornerPercent(float roundCornerPercent, int mode);

    void setStrokeColorValue(float strokeColor);

    void setBottomRightRadius(float bottomRightRadius);

    void setBottomLeftRadius(float bottomLeftRadius);

    void setRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius);

    void setTopRightRadius(float topRightRadius);

    void setTopLeftRadius(float topLeftRadius);

    void setStrokeColor(int strokeColor);

    void setStrokeWidth(float strokeWidth);

    void setRoundPercent(float roundPercent);

    void setRoundRadius(float roundRadius);

    void setCorner(float corner);
}

/*
 * Title view for a MagicIndicator navigator that rescales itself as the pager scrolls. onEnter
 * grows it from minScale toward full size and onLeave shrinks it back, both in proportion to the
 * scroll fraction. Selection can also turn on fake bold text.
 */
package app.view.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Pager title that grows to full size when selected and shrinks to minScale when left.
 */
public class ScaleTransformView extends SimplePagerTitleView {

    private float minScale = 0.75f;
    private boolean selectedBold;
    private boolean scaleEnabled = true;

    public ScaleTransformView(Context context) {
        super(context);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Fake bold is applied only when selectedBold is set, and onDeselected always clears it.
        getPaint().setFakeBoldText(selectedBold);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // With scaling turned off, the current scale is left as it is rather than reset to 1.
        if (scaleEnabled) {
            // Linear interpolation: with minScale 0.75 and enterPercent 0.4, the scale is 0.75 +
            // 0.25 × 0.4 = 0.85.
            setScaleX(minScale + (1.0f - minScale) * enterPercent);
            setScaleY(minScale + (1.0f - minScale) * enterPercent);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        if (scaleEnabled) {
            // Mirrors onEnter: leavePercent 0 keeps 1.0 and leavePercent 1 reaches minScale. With
            // minScale 0.75, a leavePercent of 0.4 gives 1 − 0.25 × 0.4 = 0.9.
            setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
            setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
        }
    }
}

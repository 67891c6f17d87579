package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Stand-in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator.buildins.commonnavigator.model):
 * the bounds of one title inside the navigator.
 */
public class PositionData {

    public int mLeft;
    public int mRight;

    public int width() {
        return mRight - mLeft;
    }
}

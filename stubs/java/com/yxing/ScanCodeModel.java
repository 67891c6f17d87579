package com.yxing;

import android.app.Activity;

/**
 * Stand-in for the YXing scanner's ScanCodeModel (com.yxing): the builder of the scan screen's look, only
 * the setters this app calls (library spellings kept). The stand-in scan screen draws none of it.
 */
public final class ScanCodeModel {

    private final Activity mActivity;

    ScanCodeModel(Activity activity) {
        mActivity = activity;
    }

    Activity getActivity() {
        return mActivity;
    }

    /**
     * Every setter here ignores its argument and just returns this, whereas the library's model
     * keeps these values for its scan screen.
     */
    public ScanCodeModel setStyle(int style) {
        return this;
    }

    public ScanCodeModel setPlayAudio(boolean playAudio) {
        return this;
    }

    public ScanCodeModel setAudioId(int audioId) {
        return this;
    }

    public ScanCodeModel setScanSize(int width, int height, int marginTop) {
        return this;
    }

    public ScanCodeModel setShowFrame(boolean showFrame) {
        return this;
    }

    public ScanCodeModel setFrameColor(int frameColor) {
        return this;
    }

    public ScanCodeModel setFrameRaduis(int frameRaduis) {
        return this;
    }

    public ScanCodeModel setFrameWith(int frameWith) {
        return this;
    }

    public ScanCodeModel setFrameLenth(int frameLenth) {
        return this;
    }

    public ScanCodeModel setShowShadow(boolean showShadow) {
        return this;
    }

    public ScanCodeModel setShaowColor(int shaowColor) {
        return this;
    }

    public ScanCodeModel setScanMode(int scanMode) {
        return this;
    }

    public ScanCodeModel setScanDuration(long scanDuration) {
        return this;
    }

    public ScanCodeModel setScanBitmapId(int scanBitmapId) {
        return this;
    }

    public ScanCodeConfig buidler() {
        return new ScanCodeConfig(this);
    }
}

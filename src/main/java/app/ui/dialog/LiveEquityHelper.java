package app.ui.dialog;

import base.BaseDialog;

public final class LiveEquityHelper {

    /**
     * Does nothing with either argument.
     */
    public static void prepare(LiveEquityDialog.ItemListener listener, BaseDialog dialog) {
        // 默认不做处理
    }
}

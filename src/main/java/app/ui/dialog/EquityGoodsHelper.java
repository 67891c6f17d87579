package app.ui.dialog;

import base.BaseDialog;

/**
 * Neither argument is read or kept; nothing is attached to the dialog.
 */
public final class EquityGoodsHelper {

    // 默认空实现
    public static void attach(ExchangeEquityDialogs.OnEquityClickListener listener, BaseDialog dialog) {
    }
}

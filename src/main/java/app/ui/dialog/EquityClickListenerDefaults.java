/*
 * Empty default for the onDismiss callback of an equity click listener.
 */
package app.ui.dialog;

import base.BaseDialog;

public final class EquityClickListenerDefaults {

    // 默认空实现
    public static void onDismiss(ExchangeEquityDialogs.OnEquityClickListener listener, BaseDialog dialog) {
    }
}

/*
 * Supplies a no-op default for LiveEquityDialog.ItemListener dismiss handling.
 */
package app.ui.dialog;

import base.BaseDialog;

public final class ItemListenerDefaults {

    public static void onDismiss(LiveEquityDialog.ItemListener listener, BaseDialog dialog) {
        // 默认不做处理
    }
}

/*
 * Gives OnOilSelectedListener an onCancel that does nothing.
 */
package app.ui.dialog;

import base.BaseDialog;

public final class OilSelectedListenerDefaults {
    // onCancel 的默认空实现
    public static void onCancel(OilSelection.OnOilSelectedListener listener, BaseDialog dialog) {
    }
}

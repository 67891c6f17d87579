/*
 * Gives OnDateSelectedListener an onCancel that does nothing.
 */
package app.ui.dialog;

import base.BaseDialog;

public final class DateSelectedListenerDefaults {
    // onCancel 的默认空实现
    public static void onCancel(DateDialogs.OnDateSelectedListener listener, BaseDialog dialog) {
    }
}

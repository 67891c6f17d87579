/*
 * Holds a no-op default onCancel for OilNumDialog.MenuSelectListener.
 */
package app.ui.dialog;

import base.BaseDialog;

public final class MenuSelectListenerDefaults {
    public static void onCancel(OilNumDialog.MenuSelectListener listener, BaseDialog dialog) {
    }

}

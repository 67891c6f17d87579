/*
 * Holds a no-op onCancel that ignores both the callback and the dialog.
 */
package app.ui.dialog;

import base.BaseDialog;

public final class InputCallbackDefaults {

    public static void onCancel(InputDialog.InputCallback callback, BaseDialog dialog) {
    }
}

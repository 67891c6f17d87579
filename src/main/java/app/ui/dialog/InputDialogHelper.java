package app.ui.dialog;

import base.BaseDialog;

public final class InputDialogHelper {

    public static void bindInputCallback(InputDialog.InputCallback callback, BaseDialog dialog) {
    }
}

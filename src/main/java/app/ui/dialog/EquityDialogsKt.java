package app.ui.dialog;

import base.BaseDialog;

public final class EquityDialogsKt {
    /**
     * Has an empty body, so a cancellation here triggers no action.
     */
    public static void onCancelled(OilNumDialog.MenuSelectListener listener, BaseDialog baseDialog) {
    }

}

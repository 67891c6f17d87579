package app.ui.dialog;

import base.BaseDialog;

/**
 * Default bodies of {@link DialogActions.Callback}.
 */
public final class DialogActionsDefaults {

    private DialogActionsDefaults() {
    }

    /** Showing needs nothing by default. */
    public static void onShow(DialogActions.Callback callback, BaseDialog dialog) {
    }
}

package app.ui.dialog;

import base.BaseDialog;

/**
 * Holder of a dialog callback told when the dialog shows and when it is accepted.
 */
public final class DialogActions {

    public interface Callback {

        void onShow(BaseDialog dialog);

        void onAccept(BaseDialog dialog);
    }
}

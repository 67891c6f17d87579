package app.ui.dialog;

/**
 * Holder of the input dialog's callback type.
 */
public final class CallbackDialog {

    public interface DialogCallback {
    }
}

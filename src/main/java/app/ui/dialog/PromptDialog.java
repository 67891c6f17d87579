package app.ui.dialog;

/**
 * Holder of the prompt dialog's listener type.
 */
public final class PromptDialog {

    public interface OnListener {
    }
}

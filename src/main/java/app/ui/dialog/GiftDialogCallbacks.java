/*
 * Offers a static hook taking a prompt listener and dialog; its body does nothing.
 */
package app.ui.dialog;

public final class GiftDialogCallbacks {
    public static void onDialogShown(PromptDialog.OnListener listener, base.BaseDialog dialog) {
    }
}

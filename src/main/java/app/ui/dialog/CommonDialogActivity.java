package app.ui.dialog;

/**
 * Holder of the live-equity dialog's listener type.
 */
public final class CommonDialogActivity {

    public interface Listener {
    }
}

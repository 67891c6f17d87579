package app.ui.dialog;

public final class AlertDialogHelper {

    public static void bindCallback(AlertDialogs.AlertCallback callback) {

    }
}

/*
 * Holds an empty onCancel that ignores its callback and does nothing.
 */
package app.ui.dialog;

public final class AlertCallbackDefaults {

    public static void onCancel(AlertDialogs.AlertCallback callback) {

    }
}

/*
 * Empty default for the onCancel callback of a result listener.
 */
package app.ui.dialog;

public final class ResultListenerDefaults {

    // 默认空实现
    public static void onCancel(ResultDialog.ResultListener listener) {
    }
}

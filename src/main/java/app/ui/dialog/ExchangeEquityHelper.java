package app.ui.dialog;

/**
 * Holds no state; the listener is neither called nor kept.
 */
public final class ExchangeEquityHelper {

    // 默认空实现
    public static void handleResult(ResultDialog.ResultListener listener) {
    }
}

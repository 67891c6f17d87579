/*
 * Confirm callback of the claim alert; it reaches the builder through the click listener that
 * created it and calls receiveGift.
 */
package app.ui.dialog;

public class ConfirmListener implements AlertDialogs.AlertCallback {

    public final ConfirmClickListener clickListener;

    public ConfirmListener(ConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        clickListener.builder.receiveGift();
    }
}

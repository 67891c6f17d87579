/*
 * On a tap of a row's QR icon, opens a ShopCheckDialog with the adapter's context, using the
 * static LiveEquityDialog source tag as the card key.
 */
package app.ui.dialog;

import android.view.View;

import app.aop.SingleClick;

public class QrClickListener implements View.OnClickListener {

    public final LiveEquityDialog.Builder.Adapter adapter;


    public QrClickListener(LiveEquityDialog.Builder.Adapter adapter) {
        super();
        this.adapter = adapter;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The dialog is built from static accessors, so it does not depend on which row was
        // tapped.
        new ShopCheckDialogs.ShopCheckDialog(LiveEquityDialog.Builder.Adapter.getDialogContext(adapter))
                .setCardKey(LiveEquityDialog.Builder.getSourceTag())
                .show();
    }

}

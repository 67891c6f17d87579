/*
 * Handles taps on the gift dialog's submit button. When the builder's checkInput passes, it shows
 * a confirmation alert whose confirm callback, ConfirmListener, starts the claim; on invalid
 * input, checkInput shows its own toast instead.
 */
package app.ui.dialog;

import android.view.View;

import app.aop.SingleClick;

/**
 * 领取按钮点击：校验输入后弹出确认框
 */
public class ConfirmClickListener implements View.OnClickListener {

    public final GiftExchangeDialog.Builder builder;

    public ConfirmClickListener(GiftExchangeDialog.Builder builder) {
        this.builder = builder;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (builder.checkInput()) {
            new AlertDialogs.AlertDialogBuilder(builder.getContext())
                    .setTitleText("确认领取礼包？")
                    .setCancelText("我再想想")
                    .setConfirmText("立即领取")
                    .setCallback(new ConfirmListener(this)).show();
        }
    }
}

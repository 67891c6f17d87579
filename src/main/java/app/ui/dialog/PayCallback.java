/*
 * Handles the pre-pay response for the order confirmation dialog. A failed request shows an error
 * result dialog. A successful one either shows a paid result that links to the order, or passes
 * the returned parameters back to the dialog so it can launch WeChat Pay.
 */
package app.ui.dialog;

import android.content.Intent;
import android.text.TextUtils;

import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.PayParamModel;
import com.hy.check.ui.activity.StoreOrderInfoActivity;

import com.hjq.http.listener.OnHttpListener;

public class PayCallback implements OnHttpListener<HttpData<PayParamModel>> {
    private final PlaceOrderDialogs.PlaceOrderConfirmDialog dialog;

    public PayCallback(PlaceOrderDialogs.PlaceOrderConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFail(Exception e) {
        // The confirm dialog is dismissed only after the user acknowledges the error message.
        new ResultDialog.Builder(dialog.getContext())
                .setIcon(false)
                .setMessage(e.getMessage())
                .setTitle("提交失败")
                .setListener(new ResultDialog.ResultListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onSucceed(HttpData<PayParamModel> result) {
        PayParamModel data = result.getResult();
        // A blank sign or prepay id leaves nothing to send to WeChat, so the code treats the order
        // as already paid and offers to open its details.
        if (TextUtils.isEmpty(data.getSign()) || TextUtils.isEmpty(data.getPrepayId())) {
            new ResultDialog.Builder(dialog.getContext())
                    .setIcon(true)
                    .setCancelable(false)
                    .setButtonText("查看订单")
                    .setTitle("支付成功")
                    .setListener(new ResultDialog.ResultListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(dialog.getContext(), StoreOrderInfoActivity.class);
                            // The order id is read from the dialog's stored OrderInfo, so
                            // setOrderInfo must have run before the request was made; showBot is
                            // always passed as true.
                            intent.putExtra("orderId", PlaceOrderDialogs.PlaceOrderConfirmDialog.getOrderInfo(dialog).getOrderId());
                            intent.putExtra("showBot", true);
                            dialog.startActivity(intent);
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            PlaceOrderDialogs.PlaceOrderConfirmDialog.startWxPay(dialog,data);
        }
    }
}

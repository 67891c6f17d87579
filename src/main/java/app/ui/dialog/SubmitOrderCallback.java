/*
 * Handles the order-creation response by passing the returned order id to the dialog's
 * requestPrePayOrder; failures get the same toast mapping as the prepay step.
 */
package app.ui.dialog;

import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.OrderInfo;

public class SubmitOrderCallback implements com.hjq.http.listener.OnHttpListener<HttpData<OrderInfo>> {

    private final CouponRecharge.CouponRechargeDialog dialog;

    public SubmitOrderCallback(CouponRecharge.CouponRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSucceed(HttpData<OrderInfo> result) {
        OrderInfo orderInfo = result.getResult();
        // A null order ends the flow silently, with no toast.
        if (orderInfo != null) {
            dialog.requestPrePayOrder(orderInfo.getOrderId());
        }
    }

    @Override
    public void onFail(Exception e) {
        com.hjq.toast.ToastUtils.show("商品暂不可用".equals(e.getMessage()) ?
                "无可用SUP商品，请联系客服" : e.getMessage());
    }
}

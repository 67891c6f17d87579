package app.ui.dialog;

import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.OrderInfo;

/**
 * Callback for the create-order request. It chains the prepay step on the dialog that sent it.
 */
public class SubmitOrderCallback implements d.j.d.l.e_2<HttpData<OrderInfo>> {

    private final CouponRecharge.CouponRechargeDialog dialog;

    public SubmitOrderCallback(CouponRecharge.CouponRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void D(HttpData<OrderInfo> result) {
        OrderInfo orderInfo = result.getResult();
        // A null order info stops the flow with no message.
        if (orderInfo != null) {
            dialog.requestPrePayOrder(orderInfo.getOrderId());
        }
    }

    @Override
    public void B0(Exception e) {
        // Same message mapping as in requestPrePayOrder. Keep the two in step.
        d.j.g.k_2.u("商品暂不可用".equals(e.getMessage()) ?
                "无可用SUP商品，请联系客服" : e.getMessage());
    }
}

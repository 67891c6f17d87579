/*
 * Handles the pre-pay response for the exchange confirmation dialog and picks one of two ends. If
 * the result lacks a signature or a prepay id, it is taken as finished without payment. A success
 * ResultDialog is then shown, and its confirm button closes the confirmation, runs the submit
 * listener and posts an event on the default EventBus. Otherwise the returned fields are packed
 * into a WeChat OpenSDK PayReq and sent, and the confirmation dialog closes at once.
 */
package app.ui.dialog;

import android.text.TextUtils;

import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.PayParamModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.AppConfig;

import com.hjq.http.listener.OnHttpListener;

import org.greenrobot.eventbus.EventBus;

public class PayRequestCallback implements OnHttpListener<HttpData<PayParamModel>> {

    private final ExchangeConfirmDialog.Builder builder;

    public PayRequestCallback(ExchangeConfirmDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onSucceed(HttpData<PayParamModel> httpData) {
        PayParamModel model = httpData.getResult();
        // A null result shows nothing and leaves the confirmation dialog open.
        if (model == null) {
            return;
        }

        // An empty or null sign or prepay id takes the result-dialog path; only when both are
        // present is a WeChat payment sent.
        if (TextUtils.isEmpty(model.getSign())
                || TextUtils.isEmpty(model.getPrepayId())) {
            new ResultDialog.Builder(builder.getContext())
                    .setIcon(true)
                    .setMessage("付款成功，请10分钟后查询到账信息。")
                    .setTitle("提交成功")
                    .setListener(new ResultDialog.ResultListener() {
                        @Override
                        public void onConfirm() {
                            builder.dismiss();
                            if (builder.getSubmitListener() != null) {
                                builder.getSubmitListener().onSubmit();
                            }
                            // The event is a plain String, so EventBus delivers it to subscribers
                            // whose handler takes a String.
                            EventBus.getDefault().post("兑换成功");
                        }

                        @Override
                        public void onCancel() {
                            ResultListenerDefaults.onCancel(this);
                        }
                    })
                    .show();
        } else {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(builder.getContext(), null);
            // The app id is registered with the API before sendReq and is also set on the request
            // itself.
            msgApi.registerApp(AppConfig.getWxAppId());
            PayReq request = new PayReq();
            request.appId = AppConfig.getWxAppId();
            request.partnerId = model.getMchId();// 微信支付分配的商户号
            request.prepayId = model.getPrepayId();// 微信返回的支付交易会话ID
            request.packageValue = "Sign=WXPay";// 固定值Sign=WXPay
            request.nonceStr = model.getNonce();// 随机字符串
            request.timeStamp = model.getTimestamp();// 时间戳
            request.sign = model.getSign();// 签名
            msgApi.sendReq(request);

            // Closes the confirmation as soon as the request is handed to WeChat, not when the
            // payment result comes back.
            builder.dismiss();
        }
    }

    /**
     * A failed request shows its message and leaves the confirmation dialog open.
     */
    @Override
    public void onFail(Exception e) {
        com.hjq.toast.ToastUtils.show(e.getMessage());
    }
}

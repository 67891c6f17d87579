/*
 * Receives WeChat Pay results: onCreate and onNewIntent hand each incoming intent to the shared
 * wxApi with this activity as handler, which calls onResp. onResp reads the payType saved in MMKV,
 * stores the prepay id and a PaySuccess flag, and posts the outcome text on EventBus. For the
 * "oil" type the activity closes, or first cancels the order when payment did not succeed; for
 * other types it shows a result dialog. Every path shown ends in finish, and payType is cleared
 * after each pay response.
 */
package com.hy.check.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.hy.check.app.AppApplication;
import com.hy.check.http.api.CancelOrderApi;
import com.hy.check.http.model.HttpData;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.activity.MyOrderListActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import org.greenrobot.eventbus.EventBus;
import base.BaseDialog;
import app.core.base.BaseActivity;
import com.hy.check.manager.AppManager;
import app.ui.dialog.ResultDialog;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public int getLayoutId() {
        // No layout resource is given; the only UI this class creates is the result dialogs.
        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The result arrives in the launching intent, so it is handled here as soon as the
        // activity is created.
        AppApplication.wxApi.handleIntent(getIntent(), this);
        getTheme().applyStyle(com.hy.check.R.style.wx_theme, true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent in step with the latest intent when this instance is reused,
        // before that intent is handled too.
        setIntent(intent);
        AppApplication.wxApi.handleIntent(intent, this);

    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override

    public void onResp(BaseResp resp) {

        //支付类型
        String payType = MMKV.defaultMMKV().getString("payType", "");
        // The prepay id from this response is saved under PayId.
        MMKV.defaultMMKV().putString("PayId",((PayResp) resp).prepayId);
        // Only pay responses update PaySuccess and payType; other response types leave the stored
        // values as they were.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Reset first so a true left from an earlier payment is not kept when this one is
            // cancelled or fails.
            MMKV.defaultMMKV().putBoolean("PaySuccess",false);
            switch (resp.errCode) {

                case BaseResp.ErrCode.ERR_OK:
                    // The posted String is itself the event; its text differs for success, cancel
                    // and failure.
                    EventBus.getDefault().post("支付成功");
                    MMKV.defaultMMKV().putBoolean("PaySuccess",true);
                    // payType "oil" closes the screen with no dialog; any other value, including
                    // the empty default, shows the success dialog.
                    if ("oil".equals(payType)) {
                        finish();
                    } else {
                        showPaySuccessDialog();
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    EventBus.getDefault().post("已取消支付");
                    if ("oil".equals(payType)) {
                        // For oil orders a cancelled payment also cancels the order on the server;
                        // the activity closes once that request ends.
                        cancelOrder();
                    } else {
                        showPayDialog("已取消支付");
                    }
                    break;
                // Any error code other than OK and user cancel is treated as a failure.
                default:
                    EventBus.getDefault().post("支付失败");
                    if ("oil".equals(payType)) {
                        cancelOrder();
                    } else {
                        showPayDialog("支付失败");
                    }
                    break;

            }
            // Cleared so the next response is not treated as an oil payment unless payType is set
            // again.
            MMKV.defaultMMKV().putString("payType","");
        }
    }
    
    //取消订单
    private void cancelOrder() {
        //订单id
        String orderId = MMKV.defaultMMKV().getString("OilOrderId", "");
        // Sends a DELETE for the order id stored under OilOrderId (empty if none) with type
        // "refuel"; both callbacks finish, so the screen closes whether the cancel succeeds or
        // fails.
        EasyHttp.delete(this)
                .api(new CancelOrderApi().setOrderId(orderId).setType("refuel"))
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onFail(Exception e) {

                        finish();
                    }

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        finish();
                    }

                });
    }

    //支付失败或取消提示对话框
    private void showPayDialog(String title) {
        // Both confirming and dismissing close the activity, so the user cannot stay on this empty
        // screen.
        new ResultDialog.Builder(this)
                .setTitle(title)
                .setIcon(false)
                .setListener(new ResultDialog.ResultListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                })
                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        finish();
                    }
                })
                .show();
    }

    //支付成功后可查看订单的提示对话框
    private void showViewOrderDialog() {
        // Not cancelable, so the dialog only closes through its button or its dismiss path, and
        // the dismiss listener finishes this activity.
        new ResultDialog.Builder(getContext())
                .setIcon(true)
                .setCancelable(false)
                .setButtonText("查看订单")
                .setTitle("支付成功")
                .setListener(new ResultDialog.ResultListener() {
                    @Override
                    public void onConfirm() {
                        // Activities are cleared through AppManager with HomeActivity passed in,
                        // then the order list opens with indicatorIndex 3.
                        AppManager.getInstance().finishAllActivities(HomeActivity.class);
                        Intent intent = new Intent(WXPayEntryActivity.this.context, MyOrderListActivity.class);
                        intent.putExtra("indicatorIndex", 3);
                        startActivity(intent);
                    }
                })
                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        finish();
                    }
                })
                .show();
    }

    //支付成功提示对话框
    private void showPaySuccessDialog() {
        // Shown for non-oil payments; its message tells the user the funds show up after ten
        // minutes, and closing it in either way finishes the activity.
        new ResultDialog.Builder(this)
                .setTitle("支付成功")
                .setIcon(true)
                .setMessage("付款成功，请10分钟后查询到账信息。")
                .setListener(new ResultDialog.ResultListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                })
                .addOnDismissListener(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        finish();
                    }
                })
                .show();
    }

}

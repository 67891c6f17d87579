/*
 * Lets the user buy fuel at a gas station: the station row and a fuel name arrive as extras, and
 * the station's fuels are loaded over HTTP. The user picks a fuel and gun, enters an amount and
 * places a pre-order. initView reads the extras and wires the buttons. initData fetches the fuel
 * list, shows the fuel whose name matches the filter and builds the gun dialog. The fields oil and
 * gun, set by showOil and the dialog callback, are what preOrder checks and sends. A successful
 * pre-order saves the order id to MMKV and opens the pay dialog, whose confirmation closes this
 * screen.
 */
package com.hy.check.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.hy.check.R;
import com.hy.check.http.api.OilInfoApi;
import com.hy.check.http.api.OilPreOrderApi;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.OilInfo;
import com.hy.check.http.model.OilItem;
import com.hy.check.http.model.OrderInfo;
import com.tencent.mmkv.MMKV;

import app.common.util.NumberUtils;
import app.core.base.BaseActivity;
import app.ui.dialog.OilOrderDialogs;
import app.ui.dialog.OilSelection;
import base.BaseDialog;

/**
 * 加油: a station's fuels and guns, the amount in yuan, the fuel pre-order and its WeChat pay.
 */
public final class OilInfoActivity extends BaseActivity {

    /**
     * Station from the "StoreInfo" extra; its id is sent both as gasStationId and as storeId in
     * the pre-order.
     */
    private OilItem storeInfo;
    /** The list's fuel filter: a fuel name, "" for 全部. */
    private String oilName;

    private TextView oilGunText;
    private TextView priceText;
    private EditText amountInput;

    /**
     * Null until the fuel list has loaded, so tapping the gun row before then does nothing.
     */
    private OilSelection.OilGunDialog gunDialog;
    /**
     * Fuel shown and sent with the order; set by showOil, either from the filter match or from the
     * dialog.
     */
    private OilInfo.OilListBean oil;
    /**
     * Gun number; only the dialog sets it, so a fuel preselected from the filter still needs a gun
     * pick before ordering.
     */
    private String gun;

    @Override
    public int getLayoutId() {
        return R.layout.activity_oil_info;
    }

    @Override
    public void initView() {
        // The extra must be present: the next lines read from it directly.
        storeInfo = (OilItem) getIntent().getSerializableExtra("StoreInfo");
        oilName = getIntent().getStringExtra("oilId");
        ((TextView) findViewById(R.id.tv_name)).setText(storeInfo.getGasStationName());
        ((TextView) findViewById(R.id.tv_address)).setText(storeInfo.getGasStationAddress());
        oilGunText = findViewById(R.id.tv_oil_gun);
        priceText = findViewById(R.id.tv_price);
        amountInput = findViewById(R.id.et_amount);
        findViewById(R.id.ll_oil_gun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gunDialog != null) {
                    gunDialog.show();
                }
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preOrder();
            }
        });
    }

    @Override
    public void initData() {
        EasyHttp.get(this).api(new OilInfoApi().setStoreId(storeInfo.getGasStationId()))
                .request(new OnHttpListener<HttpData<OilInfo>>() {
                    @Override
                    public void onSucceed(HttpData<OilInfo> data) {
                        // Each fuel whose name equals the filter is shown in turn, so if several
                        // match, the last one stays selected.
                        for (OilInfo.OilListBean bean : data.getResult().getOilList()) {
                            if (bean.getOilName().equals(oilName)) {
                                showOil(bean);
                            }
                        }
                        // The dialog is built only on success; if the request fails, the gun row
                        // stays inert.
                        gunDialog = new OilSelection.OilGunDialog(OilInfoActivity.this)
                                .setOilData(data.getResult().getOilList())
                                .setOnOilSelectedListener(new OilSelection.OnOilSelectedListener() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, OilInfo.OilListBean oil, String gun) {
                                        showOil(oil);
                                        // Qualified with the outer class because the callback
                                        // parameter of the same name shadows the field.
                                        OilInfoActivity.this.gun = gun;
                                        oilGunText.setText(oil.getOilName() + " " + gun + "号枪");
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                    }
                                });
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void showOil(OilInfo.OilListBean oil) {
        this.oil = oil;
        oilGunText.setText(oil.getOilName());
        // The price field is divided by 100 before formatting and shown per litre.
        priceText.setText("￥" + NumberUtils.formatPrice(oil.getPrice() / 100) + "元/L");
    }

    private void preOrder() {
        // A fuel and a gun must both be chosen before anything is sent.
        if (oil == null || TextUtils.isEmpty(gun)) {
            ToastUtils.show("请选择油号和油枪");
            return;
        }
        // Accepts digits with an optional fractional part: "20" and "20.5" pass, while "20.", ".5"
        // and an empty field fail, so the parse below gets only these forms.
        if (!amountInput.getText().toString().matches("\\d+(\\.\\d+)?")) {
            ToastUtils.show("请输入加油量");
            return;
        }
        OilPreOrderApi.Params params = new OilPreOrderApi.Params();
        params.setAmount(Double.parseDouble(amountInput.getText().toString()));
        params.setChannel(oil.getChannel());
        params.setGasStationId(storeInfo.getGasStationId());
        params.setGunNo(gun);
        params.setOilId(oil.getOilId());
        params.setOilName(oil.getOilName());
        params.setOilNo(oil.getOilNo());
        params.setStoreId(storeInfo.getGasStationId());
        EasyHttp.post(this).api(new OilPreOrderApi().setMethod(GlobalMethod.OIL_PRE_ORDER).setOrderType("30").setRefuelParam(params))
                .request(new OnHttpListener<HttpData<OrderInfo>>() {
                    @Override
                    public void onSucceed(HttpData<OrderInfo> data) {
                        OrderInfo order = data.getResult();
                        // WXPayEntryActivity cancels this order when its WeChat pay fails or is cancelled
                        MMKV.defaultMMKV().putString("payType", "oil");
                        MMKV.defaultMMKV().putString("OilOrderId", order.getOrderId());
                        new OilOrderDialogs.OilOrderDialog(OilInfoActivity.this)
                                .setOrderInfo(order)
                                .setGunInfo(oil.getOilName() + " " + gun + "号枪")
                                .setPayListener(new OilOrderDialogs.OilOrderDialog.PayResultListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Confirming in the pay dialog closes this screen and
                                        // returns to the previous one.
                                        finish();
                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}

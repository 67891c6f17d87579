/*
 * Shows a dialog anchored to the bottom of the screen where the user enters the account to
 * recharge for a coupon product, places the order and starts a WeChat payment. setGoods feeds the
 * product to bindGoods, which either switches to the bundle form (name, ID card, mobile) or
 * narrows the stored account-type dictionary to the product's types and shows one input through
 * showInputForType. The pay button runs validateInputs, then submitOrder sends
 * buildRechargeParams; SubmitOrderCallback passes the order id to requestPrePayOrder, which turns
 * the prepay result into a WeChat PayReq. The fields dict, dictList and ticketAll carry the chosen
 * mode between these steps.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.api.PreOrderApi;
import com.hy.check.http.api.SubmitOrderApi;
import com.hy.check.http.model.CouponGoods;
import com.hy.check.http.model.Dict;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.PayParamModel;
import com.hy.check.http.model.RechargeTypeEnum;
import com.hy.check.http.model.UserInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import app.aop.SingleClick;
import app.util.AppConfig;
import app.storage.PrefsStore;
import app.common.util.JsonUtils;
import app.common.util.NumberUtils;
import app.common.util.ValidateUtils;

import base.BaseDialog;
import base.style.DialogStyle;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券充值弹窗
 */
public final class CouponRecharge {

    /**
     * Dialog builder that is also a LifecycleOwner, so the EasyHttp.post(this) calls below can
     * take the dialog itself as the owner of their requests.
     */
    public static final class CouponRechargeDialog extends BaseDialog.BaseDialogBuilder<CouponRechargeDialog> implements LifecycleOwner {

        /**
         * Lifecycle returned by getLifecycle and seen by the HTTP requests started from this
         * dialog.
         */
        private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        private ShapeLinearLayout ls_top;
        private ShapeRelativeLayout rl_header;
        private TextView tv_title;
        private TextView tvTitleAccount;
        private ImageView iv_close;

        // 手机号码填写框 - 普通商品
        private RelativeLayout rl_type;
        private ShapeTextView et_type;
        private RelativeLayout ll_phone;
        private ShapeEditText et_phone;
        private ImageView tv_clear_phone;

        // 邮箱账户填写框 - 普通商品
        private RelativeLayout ll_email;
        private ShapeEditText et_Email;
        private ImageView tv_clear_email;

        // QQ号码填写框 - 普通商品
        private RelativeLayout ll_qq;
        private ShapeEditText et_qq;
        private ImageView tv_clear_qq;

        private LinearLayout llWarn;

        // 微信账户填写框 - 普通商品
        private RelativeLayout ll_wx;
        private ShapeEditText et_wx;
        private ImageView tv_clear_wx;

        // 其它填写框 - 普通商品
        private RelativeLayout ll_other;
        private ShapeEditText et_other;
        private ImageView tv_clear_other;

        private ShapeTextView rlUnable;

        // 套装商品输入框
        private LinearLayout llSelectType;
        private ShapeLinearLayout ll_ticket_all;
        private ShapeEditText etName;
        private ImageView tv_clear_name;
        private ShapeEditText etIdCard;
        private ImageView tv_clear_idCard;
        private ShapeEditText etMobile;
        private ImageView tv_clear_mobile;

        // 微信商品支付
        private ShapeLinearLayout ll_wx_pay;
        private TextView tv_price;
        private ImageView iv_state;
        private RelativeLayout rl_bot;
        private TextView tv_hint;

        private ShapeLinearLayout btn_pay;

        /**
         * Account type currently chosen for a normal product; null means none is chosen, which
         * makes showInputForType show rlUnable and makes validateInputs reject the order.
         */
        private Dict dict;

        /**
         * Product set through setGoods; its price and param list drive bindGoods, and its id goes
         * into the order request.
         */
        private CouponGoods goods;

        /**
         * Account types the current product supports: the entries of the stored dictionary whose
         * values appear in goods.getParam(). It backs the type picker menu.
         */
        private List<Dict> dictList = new ArrayList<>();

        /**
         * True when the product's param list contains the ticket_all type; then the three bundle
         * fields are validated and sent instead of one account field.
         */
        private boolean ticketAll = false;

        /**
         * Inflates the layout, sets the bottom animation and gravity, then binds views and
         * listeners; the product is bound later through setGoods.
         */
        public CouponRechargeDialog(Context context) {
            super(context);

            setContentView(R.layout.dialog_coupon_recharge);
            setAnimStyle(DialogStyle.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            initViews();
        }

        /**
         * Looks up every view and wires its listeners; it has to run after setContentView so
         * findViewById finds the inflated views.
         */
        private void initViews() {

            ls_top = findViewById(R.id.ll_top);
            rl_header = findViewById(R.id.rl_header);
            tv_title = findViewById(R.id.tv_title);
            tvTitleAccount = findViewById(R.id.tvTitleAccount);
            iv_close = findViewById(R.id.iv_close);

            // 手机号码填写框
            rl_type = findViewById(R.id.rl_type);
            et_type = findViewById(R.id.et_type);
            ll_phone = findViewById(R.id.ll_phone);
            et_phone = findViewById(R.id.et_phone);
            tv_clear_phone = findViewById(R.id.tv_clear_phone);

            // 邮箱账户填写框
            ll_email = findViewById(R.id.ll_email);
            et_Email = findViewById(R.id.et_Email);
            tv_clear_email = findViewById(R.id.tv_clear_email);


            // QQ号码填写框
            ll_qq = findViewById(R.id.ll_qq);
            et_qq = findViewById(R.id.et_qq);
            tv_clear_qq = findViewById(R.id.tv_clear_qq);

            llWarn = findViewById(R.id.llWarn);

            // 微信账户填写框
            ll_wx = findViewById(R.id.ll_wx);
            et_wx = findViewById(R.id.et_wx);
            tv_clear_wx = findViewById(R.id.tv_clear_wx);

            // 其它填写框
            ll_other = findViewById(R.id.ll_other);
            et_other = findViewById(R.id.et_other);
            tv_clear_other = findViewById(R.id.tv_clear_other);

            rlUnable = findViewById(R.id.rlUnable);

            // 微信支付
            ll_wx_pay = findViewById(R.id.ll_wx_pay);
            tv_price = findViewById(R.id.tv_price);
            iv_state = findViewById(R.id.iv_state);
            rl_bot = findViewById(R.id.rl_bot);
            tv_hint = findViewById(R.id.tv_hint);

            // 立即支付按钮
            btn_pay = findViewById(R.id.btn_pay);

            // 套装商品输入框
            llSelectType = findViewById(R.id.llSelectType);
            ll_ticket_all = findViewById(R.id.ll_ticket_all);
            etName = findViewById(R.id.etName);
            tv_clear_name = findViewById(R.id.tv_clear_name);
            etIdCard = findViewById(R.id.etIdCard);
            tv_clear_idCard = findViewById(R.id.tv_clear_idCard);
            etMobile = findViewById(R.id.etMobile);
            tv_clear_mobile = findViewById(R.id.tv_clear_mobile);

            // 关闭按钮
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // 下单按钮
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An order is sent only when validation passes; validateInputs shows its own
                    // toast when it fails.
                    if (validateInputs()) {
                        submitOrder();
                    }
                }
            });

            et_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a picker over dictList; choosing an entry replaces dict, clears the
                    // single-account inputs and shows the row matching the new type.
                    new MenuDialogs.MenuDialog<>(getContext())
                            .setItems(dictList)
                            .setTitle("请选择账号类型")
                            .setListener(new MenuDialogs.OnMenuItemListener() {
                                @Override
                                public void onItemClick(BaseDialog dialog, int position, Object data) {
                                    dict = (Dict) data;
                                    et_type.setText(dict.getName());
                                    // resetInputs hides every single-account row and empties it,
                                    // so only the new type's field is visible and text typed for
                                    // the previous type is dropped.
                                    resetInputs();
                                    showInputForType();
                                    // The warning row appears only when phone is picked while the
                                    // product also accepts QQ or WeChat; for example params
                                    // [phone, QQ] with phone chosen shows it, while params [phone]
                                    // alone hides it.
                                    if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(dict.getValue())
                                            && (goods.getParam().contains(RechargeTypeEnum.QQ.getType())
                                            || goods.getParam().contains(RechargeTypeEnum.wechat.getType()))) {
                                        llWarn.setVisibility(View.VISIBLE);
                                    } else {
                                        llWarn.setVisibility(View.GONE);
                                    }
                                }

                            }).show();
                }
            });

            // 清空邮箱
            tv_clear_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_Email.setText("");
                }
            });

            // 清空电话
            tv_clear_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_phone.setText("");
                }
            });

            // 清空其它
            tv_clear_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_other.setText("");
                }
            });

            // 清空qq
            tv_clear_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_qq.setText("");
                }
            });

            // 清空微信
            tv_clear_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_wx.setText("");
                }
            });

            // Each bundle field shows its clear icon only while it holds text; the shown code
            // never toggles the clear icons of the single-account fields this way.
            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    String inputText = s.toString();
                    if (TextUtils.isEmpty(inputText)) {
                        tv_clear_name.setVisibility(View.GONE);
                    } else {
                        tv_clear_name.setVisibility(View.VISIBLE);
                    }
                }
            });

            etIdCard.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    String inputText = s.toString();
                    if (TextUtils.isEmpty(inputText)) {
                        tv_clear_idCard.setVisibility(View.GONE);
                    } else {
                        tv_clear_idCard.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Prefilling the mobile field in bindGoods also fires this watcher, so a prefilled
            // phone shows its clear icon.
            etMobile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    String inputText = s.toString();
                    if (TextUtils.isEmpty(inputText)) {
                        tv_clear_mobile.setVisibility(View.GONE);
                    } else {
                        tv_clear_mobile.setVisibility(View.VISIBLE);
                    }
                }
            });

            tv_clear_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etName.setText("");
                }
            });

            tv_clear_idCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etIdCard.setText("");
                }
            });

            tv_clear_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etMobile.setText("");
                }
            });
        }


        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }

        /**
         * Stores the product and rebuilds the form from it, returning this for chaining; calling
         * it again resets dictList, dict and ticketAll through bindGoods.
         */
        public CouponRechargeDialog setGoods(CouponGoods goods) {
            this.goods = goods;
            bindGoods();
            return this;
        }

        /**
         * Hides all single-account rows and the unavailable notice and empties their text; the
         * bundle fields and the warning row are left untouched.
         */
        private void resetInputs() {
            ll_phone.setVisibility(View.GONE);
            ll_email.setVisibility(View.GONE);
            ll_qq.setVisibility(View.GONE);
            ll_wx.setVisibility(View.GONE);
            ll_other.setVisibility(View.GONE);
            rlUnable.setVisibility(View.GONE);

            et_phone.setText("");
            et_Email.setText("");
            et_qq.setText("");
            et_wx.setText("");
            et_other.setText("");
        }

        /**
         * Recomputes the form from goods in two passes: first it looks for ticket_all, which wins
         * over every other param and returns early; otherwise it matches the params against the
         * stored type dictionary.
         */
        private void bindGoods() {

            // 重置字典
            dictList.clear();
            ticketAll = false;
            dict = null;

            // The price is in hundredths: goods.getPrice() is turned into a string, parsed as a
            // double and divided by 100, so 1990 is passed to formatPrice as 19.9 and shown after
            // the ￥ sign.
            String priceText = "￥" + NumberUtils.formatPrice(Double.parseDouble(goods.getPrice() + "") / 100);
            tv_price.setText(priceText);

            // 重置提示
            llWarn.setVisibility(View.GONE);

            // 全部账号类型字典
            List<Dict> dictArray = JsonUtils.parseList(PrefsStore.getInstance().getString("rechargeParamType"), Dict.class);
            // A ticket_all entry anywhere in the list switches to the bundle form and returns, so
            // for such products dictList stays empty and dict stays null.
            for (String value : goods.getParam()) {

                // 判断是否是套装充值商品
                if (RechargeTypeEnum.ticket_all.getType().equals(value)) {
                    this.ticketAll = true;
                    // 显示套装充值的输入表单
                    llSelectType.setVisibility(View.GONE);
                    ll_ticket_all.setVisibility(View.VISIBLE);
                    // 读取用户信息
                    String userInfoStr = MMKV.defaultMMKV().getString("UserInfo", "");
                    UserInfo userInfo = JsonUtils.fromJson(userInfoStr, UserInfo.class);
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
                        String phone = userInfo.getPhone();
                        etMobile.setText(phone);
                    }
                    // Returning here skips the dictionary lookup and showInputForType for bundle
                    // products.
                    return;
                }
            }

            // Reached only when no ticket_all param exists: the bundle form is hidden and the type
            // picker shown.
            llSelectType.setVisibility(View.VISIBLE);
            ll_ticket_all.setVisibility(View.GONE);

            // 普通商品充值 - 解析支持的账号类型列表
            for (String value : goods.getParam()) {
                for (Dict item : dictArray) {
                    if (item.getValue().equals(value)) {
                        dictList.add(item);
                    }
                }
            }

            // QQ is preselected whenever the product supports it, e.g. types [phone, QQ] preselect
            // QQ; the loop variable shadows the field, so the assignment goes through this.dict.
            for (Dict dict : dictList) {
                if (dict.getValue().equals(RechargeTypeEnum.QQ.getType())) {
                    this.dict = dict;
                }
            }

            // A single supported type is always preselected; with two or more types and no QQ,
            // dict stays null until the user picks, and with none it stays null and rlUnable is
            // shown.
            if (dictList.size() == 1) {
                this.dict = dictList.get(0);
            }

            showInputForType();
        }

        /**
         * Makes the row for dict's type visible, matching the type case-insensitively, or shows
         * the unavailable notice when dict is null; it only turns rows on and never hides any.
         */
        private void showInputForType() {

            if (dict != null) {
                /// 根据类型显示对应的输入框
                et_type.setText(dict.getName());
                if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(dict.getValue())) {
                    ll_phone.setVisibility(View.VISIBLE);
                    // The phone type refills the field from the saved profile, so after
                    // resetInputs the phone field comes back filled rather than empty.
                    String userInfoStr = MMKV.defaultMMKV().getString("UserInfo", "");
                    UserInfo userInfo = JsonUtils.fromJson(userInfoStr, UserInfo.class);
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
                        String phone = userInfo.getPhone();
                        et_phone.setText(phone);
                    }
                } else if (RechargeTypeEnum.email.getType().equalsIgnoreCase(dict.getValue())) {
                    ll_email.setVisibility(View.VISIBLE);
                } else if (RechargeTypeEnum.QQ.getType().equalsIgnoreCase(dict.getValue())) {
                    ll_qq.setVisibility(View.VISIBLE);
                } else if (RechargeTypeEnum.wechat.getType().equalsIgnoreCase(dict.getValue())) {
                    ll_wx.setVisibility(View.VISIBLE);
                } else {
                    ll_other.setVisibility(View.VISIBLE);
                }
            } else {
                // 显示不可用商品提示
                rlUnable.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Reads all eight fields but checks only those of the current mode, stopping at the first
         * failure with a toast and false. Bundle mode needs a valid name, ID card and phone, in
         * that order; normal mode needs a chosen dict and a value for its type.
         */
        private boolean validateInputs() {
            String phone = et_phone.getText().toString();
            String email = et_Email.getText().toString();
            String qq = et_qq.getText().toString();
            String wechat = et_wx.getText().toString();
            String other = et_other.getText().toString();

            String name = etName.getText().toString();
            String idCard = etIdCard.getText().toString();
            String mobile = etMobile.getText().toString();

            if (ticketAll) {
                if (TextUtils.isEmpty(name) || !ValidateUtils.isName(name)) {
                    com.hjq.toast.ToastUtils.show("请输入正确的姓名");
                    return false;
                }
                if (TextUtils.isEmpty(idCard) || !ValidateUtils.isIdCard(idCard)) {
                    com.hjq.toast.ToastUtils.show("请输入正确的身份证号码");
                    return false;
                }
                if (TextUtils.isEmpty(mobile) || !ValidateUtils.isPhone(mobile)) {
                    com.hjq.toast.ToastUtils.show("请输入正确的手机号码");
                    return false;
                }
            } else {
                if (dict == null) {
                    com.hjq.toast.ToastUtils.show("请选择账号类型");
                    return false;
                }
                if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(dict.getValue())) {
                    if (TextUtils.isEmpty(phone) || !ValidateUtils.isPhone(phone)) {
                        com.hjq.toast.ToastUtils.show("请输入正确的手机号码");
                        return false;
                    }
                } else if (RechargeTypeEnum.QQ.getType().equalsIgnoreCase(dict.getValue())) {
                    // QQ only has to be non-empty; its format is not checked.
                    if (TextUtils.isEmpty(qq)) {
                        com.hjq.toast.ToastUtils.show("请输入正确的QQ号码");
                        return false;
                    }
                } else if (RechargeTypeEnum.email.getType().equalsIgnoreCase(dict.getValue())) {
                    // Email and WeChat share ValidateUtils.isValidAccount, with no separate empty
                    // check.
                    if (!ValidateUtils.isValidAccount(email)) {
                        com.hjq.toast.ToastUtils.show("请输入正确的邮箱地址");
                        return false;
                    }
                } else if (RechargeTypeEnum.wechat.getType().equalsIgnoreCase(dict.getValue())) {
                    if (!ValidateUtils.isValidAccount(wechat)) {
                        com.hjq.toast.ToastUtils.show("请输入正确的微信号码");
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(other)) {
                        com.hjq.toast.ToastUtils.show("请输入充值账号");
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Sends one order for the current product with quantity 1 and fixed timeout and channel
         * strings; the response goes to SubmitOrderCallback, which continues with the prepay step.
         */
        @SingleClick(2000)
        private void submitOrder() {

            // 调用创建订单
            com.hjq.http.request.PostRequest request = (com.hjq.http.request.PostRequest) com.hjq.http.EasyHttp.post(this)
                    .api(new SubmitOrderApi()
                            .setMethod(GlobalMethod.RECHARGE_SUBMIT_ORDER)
                            .setGoodsId(goods.getId() + "")
                            .setQuantity("1")
                            .setTimeout("30")
                            .setChannel("1")
                            .setParams(buildRechargeParams()));
            /// 发送网络请求，执行回调
            request.request(new SubmitOrderCallback(this));
        }

        /**
         * Builds the order's parameters list: bundle mode sends three pairs typed name, id_card
         * and phone; normal mode sends one pair whose type is dict's value and whose value is the
         * matching field, e.g. type QQ with 12345 typed gives [(QQ, 12345)]. In normal mode it
         * reads dict without a null check, so it relies on validateInputs having run first.
         */
        @NotNull
        private Map<String, List<SubmitOrderApi.RechargeParam>> buildRechargeParams() {

            String phone = et_phone.getText().toString();
            String email = et_Email.getText().toString();
            String qq = et_qq.getText().toString();
            String wechat = et_wx.getText().toString();
            String other = et_other.getText().toString();

            String name = etName.getText().toString();
            String idCard = etIdCard.getText().toString();
            String mobile = etMobile.getText().toString();

            List<SubmitOrderApi.RechargeParam> rechargeParam = new ArrayList<>();
            if (ticketAll) {
                SubmitOrderApi.RechargeParam param = new SubmitOrderApi.RechargeParam(RechargeTypeEnum.name.getType(), name);
                SubmitOrderApi.RechargeParam param2 = new SubmitOrderApi.RechargeParam(RechargeTypeEnum.id_card.getType(), idCard);
                SubmitOrderApi.RechargeParam param3 = new SubmitOrderApi.RechargeParam(RechargeTypeEnum.phone.getType(), mobile);
                rechargeParam.add(param);
                rechargeParam.add(param2);
                rechargeParam.add(param3);
            } else {
                SubmitOrderApi.RechargeParam param = new SubmitOrderApi.RechargeParam();
                param.setType(dict.getValue());
                if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(dict.getValue())) {
                    param.setValue(phone);
                } else if (RechargeTypeEnum.email.getType().equalsIgnoreCase(dict.getValue())) {
                    param.setValue(email);
                } else if (RechargeTypeEnum.QQ.getType().equalsIgnoreCase(dict.getValue())) {
                    param.setValue(qq);
                } else if (RechargeTypeEnum.wechat.getType().equalsIgnoreCase(dict.getValue())) {
                    param.setValue(wechat);
                } else {
                    param.setValue(other);
                }
                rechargeParam.add(param);
            }

            // The list is wrapped in a map under the single key parameters before being handed to
            // setParams.
            Map<String, List<SubmitOrderApi.RechargeParam>> params = new HashMap<>();
            params.put("parameters", rechargeParam);
            return params;
        }

        /**
         * Package-private so SubmitOrderCallback can call it with the new order id; it asks for a
         * prepay order with pay type 1 and, on success, launches the WeChat payment.
         */
        void requestPrePayOrder(String orderId) {

            // 调用创建预支付订单
            com.hjq.http.EasyHttp.post(this)
                    .api(new PreOrderApi()
                            .setMethod(GlobalMethod.PRE_PAY_ORDER)
                            .setOrderId(orderId)
                            .setPayType("1"))
                    .request(new com.hjq.http.listener.OnHttpListener<HttpData<PayParamModel>>() {
                        @Override
                        public void onSucceed(HttpData<PayParamModel> result) {

                            // A WXAPI instance is created and registered with the configured app
                            // id on each success, before the request is sent.
                            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
                            api.registerApp(AppConfig.getWxAppId());

                            PayReq req = new PayReq();
                            req.appId = AppConfig.getWxAppId();
                            req.partnerId = result.getResult().getMchId();
                            req.prepayId = result.getResult().getPrepayId();
                            // packageValue is a fixed string; the partner id, prepay id, nonce,
                            // timestamp and signature are copied from the server's prepay result.
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = result.getResult().getNonce();
                            req.timeStamp = result.getResult().getTimestamp();
                            req.sign = result.getResult().getSign();
                            api.sendReq(req);
                        }

                        @Override
                        public void onFail(Exception e) {
                            // A failure message equal to 商品暂不可用 is replaced with a contact-support
                            // message; any other message is shown as it is.
                            com.hjq.toast.ToastUtils.show("商品暂不可用".equals(e.getMessage()) ?
                                    "无可用SUP商品，请联系客服" : e.getMessage());
                        }
                    });
        }
    }
}

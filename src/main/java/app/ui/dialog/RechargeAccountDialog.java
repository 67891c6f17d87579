/*
 * Shows a recharge form for one goods item and turns it into a paid order. setGoods fills the
 * header and works out which account fields the goods needs, using its param list and a stored
 * type dictionary. It also fetches usable coupons. The user picks WeChat pay or a coupon row, and
 * that choice is shared through selectedCouponIndex. The pay button validates the visible inputs
 * and asks for confirmation when a coupon is used. submitOrder then sends the recharge parameters
 * and chains into startPrePay, which ends in a success dialog with an EventBus post or in a signed
 * request to the WeChat SDK.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.api.CardBagApi;
import com.hy.check.http.api.PreOrderApi;
import com.hy.check.http.api.SubmitOrderApi;
import com.hy.check.http.model.CommonRecordListModel;
import com.hy.check.http.model.CouponModel;
import com.hy.check.http.model.Dict;
import com.hy.check.http.model.EquityGoods;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.OrderInfo;
import com.hy.check.http.model.PayParamModel;
import com.hy.check.http.model.RechargeTypeEnum;
import com.hy.check.http.model.UserInfo;
import com.hy.check.widget.roundView.RoundImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import app.aop.SingleClick;
import app.common.util.JsonUtils;
import app.common.util.NumberUtils;
import app.common.util.ValidateUtils;
import app.image.ImageLoader;
import app.storage.PrefsStore;
import app.util.AppConfig;

import base.BaseDialog;
import base.style.DialogStyle;
import org.greenrobot.eventbus.EventBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only the Builder; the dialog itself is built and shown through
 * BaseDialog.BaseDialogBuilder.
 */
public final class RechargeAccountDialog {

    /**
     * Builds and drives the recharge dialog for one goods item. It implements LifecycleOwner so it
     * can be passed to EasyHttp as the owner of its coupon, order and pre-pay requests.
     */
    public static final class Builder extends BaseDialog.BaseDialogBuilder<Builder> implements LifecycleOwner {
        /**
         * Created in the constructor and returned by getLifecycle, so EasyHttp can tie each
         * request to this builder.
         */
        private LifecycleRegistry lifecycleRegistry;
        private ShapeLinearLayout llTop, llWxPay;
        private LinearLayout llSelectType;
        private ShapeRelativeLayout rlHeader, llCoupon;
        private TextView tvTitle, tvName, tvPrice, tvUseCoupon, tvHint, tvPay;
        private ImageView ivClose, ivState, ivWx;
        private RoundImageView ivLogo;
        private NestedScrollView scrollView;
        private RecyclerView rvCoupon;
        private RelativeLayout rlType, llPhone, llEmail, llQq, llWx, llOther, viewOverlay, rlBottom;
        private ShapeTextView etType, rlUnable;
        private ShapeEditText etPhone, etEmail, etQq, etWx, etOther;
        private ImageView tvClearPhone, tvClearEmail, tvClearQq, tvClearWx, tvClearOther;
        private ShapeLinearLayout btnPay;
        /**
         * Cached from the two pay-method rows in initCouponList, so switchPayMethod can recolour
         * both without looking them up again.
         */
        private ShapeDrawableBuilder wxPayBackground, couponBackground;
        private CouponAdapter couponAdapter;
        private EquityGoods goods;
        /**
         * Filled by bindGoods with the stored dictionary entries that match the goods' params, in
         * param order, and offered as the choices of the account-type menu.
         */
        private List<Dict> accountTypes = new ArrayList<>();  //账号类型
        /**
         * Null means no type is chosen yet: refreshAccountType then shows rlUnable and the
         * placeholder text, and validateInput refuses to pay.
         */
        private Dict selectedAccountType; // 当前选中的账号类型
        /**
         * -1 means WeChat pay; any other value is a row position in couponAdapter. convert,
         * submitOrder, startPrePay and PayClickListener all read it, and switchPayMethod, row
         * clicks and bindGoods write it.
         */
        private int selectedCouponIndex = 0;
        private LinearLayout llWarn;

        private ShapeLinearLayout llTicketAll;
        private ShapeEditText etName, etIdCard, etMobile;
        private ImageView tvClearName,
                tvClearIdCard,
                tvClearMobile;
        /**
         * Set by bindGoods when the goods' params include the ticket_all type; it switches
         * validateInput and buildPayParams to the name, ID card and mobile fields instead of a
         * single account field.
         */
        private boolean ticketAll = false;

        @Override
        @NonNull
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }


        /**
         * The order matters: setContentView must come before bindViews so findViewById finds the
         * views, and initCouponList reads llWxPay and llCoupon, which bindViews assigns. setGoods
         * must still be called before the pay button or type menu is used, since their handlers
         * read goods.
         */
        public Builder(Context context) {
            super(context);
            lifecycleRegistry = new LifecycleRegistry(this);
            setContentView(R.layout.dialog_recharge_account);
            setAnimStyle(DialogStyle.DIALOG_ANIM);

            bindViews();
            initCouponList();
            bindListeners();
        }

        private void bindViews() {
            llTop = findViewById(R.id.ll_top);
            rlHeader = findViewById(R.id.rl_header);
            tvTitle = findViewById(R.id.tv_title);
            ivClose = findViewById(R.id.iv_close);
            scrollView = findViewById(R.id.scrollView);
            ivLogo = findViewById(R.id.ivLogo);
            tvName = findViewById(R.id.tvName);
            rlType = findViewById(R.id.rl_type);
            etType = findViewById(R.id.et_type);
            llPhone = findViewById(R.id.ll_phone);
            etPhone = findViewById(R.id.et_phone);
            tvClearPhone = findViewById(R.id.tv_clear_phone);
            llEmail = findViewById(R.id.ll_email);
            etEmail = findViewById(R.id.et_Email);
            tvClearEmail = findViewById(R.id.tv_clear_email);
            llQq = findViewById(R.id.ll_qq);
            etQq = findViewById(R.id.et_qq);
            tvClearQq = findViewById(R.id.tv_clear_qq);
            llWx = findViewById(R.id.ll_wx);
            etWx = findViewById(R.id.et_wx);
            tvClearWx = findViewById(R.id.tv_clear_wx);
            llOther = findViewById(R.id.ll_other);
            etOther = findViewById(R.id.et_other);
            tvClearOther = findViewById(R.id.tv_clear_other);
            rlUnable = findViewById(R.id.rlUnable);
            llWxPay = findViewById(R.id.ll_wx_pay);
            tvPrice = findViewById(R.id.tv_price);
            ivState = findViewById(R.id.iv_state);
            llCoupon = findViewById(R.id.ll_coupon);
            tvUseCoupon = findViewById(R.id.tv_use_coupon);
            rvCoupon = findViewById(R.id.rv_coupon);
            viewOverlay = findViewById(R.id.view_overlay);
            rlBottom = findViewById(R.id.rl_bot);
            tvHint = findViewById(R.id.tv_hint);
            btnPay = findViewById(R.id.btn_pay);
            llWarn = findViewById(R.id.llWarn);
            ivWx = findViewById(R.id.ivWx);
            tvPay = findViewById(R.id.tvPay);
            llSelectType = findViewById(R.id.llSelectType);

            //一票通
            llTicketAll = findViewById(R.id.ll_ticket_all);
            etName = findViewById(R.id.etName);
            tvClearName = findViewById(R.id.tv_clear_name);
            etIdCard = findViewById(R.id.etIdCard);
            tvClearIdCard = findViewById(R.id.tv_clear_idCard);
            etMobile = findViewById(R.id.etMobile);
            tvClearMobile = findViewById(R.id.tv_clear_mobile);
        }

        /**
         * Only makes one account row visible and never hides any, so it relies on resetInputs
         * having hidden all rows first. Type values are compared case-insensitively, and any type
         * not matched falls into the "other" row.
         */
        private void refreshAccountType() {

            if (selectedAccountType != null) {
                etType.setText(selectedAccountType.getName());
                if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedAccountType.getValue())) {
                    llPhone.setVisibility(View.VISIBLE);

                    // When no UserInfo JSON is stored, the empty default goes to
                    // JsonUtils.fromJson, and the null check keeps the phone field empty in that
                    // case.
                    UserInfo userInfo = JsonUtils.fromJson(MMKV.defaultMMKV().getString("UserInfo", ""), UserInfo.class);
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) etPhone.setText(userInfo.getPhone());
                } else if (RechargeTypeEnum.email.getType().equalsIgnoreCase(selectedAccountType.getValue()))
                    llEmail.setVisibility(View.VISIBLE);
                else if (RechargeTypeEnum.QQ.getType().equalsIgnoreCase(selectedAccountType.getValue()))
                    llQq.setVisibility(View.VISIBLE);
                else if (RechargeTypeEnum.wechat.getType().equalsIgnoreCase(selectedAccountType.getValue()))
                    llWx.setVisibility(View.VISIBLE);
                else
                    llOther.setVisibility(View.VISIBLE);

            } else {
                rlUnable.setVisibility(View.VISIBLE);
                etType.setText("请选择");
            }
        }

        private void bindListeners() {
            ivClose.setOnClickListener(v -> dismiss()); // 关闭按钮
            // Both pay-method taps go through switchPayMethod, which also resets
            // selectedCouponIndex: 1 gives WeChat pay (-1), and 2 gives coupon pay, starting again
            // at row 0.
            llWxPay.setOnClickListener(v -> switchPayMethod(1)); // 微信支付
            // viewOverlay is visible only while WeChat pay is chosen, so tapping it switches back
            // to coupon pay.
            viewOverlay.setOnClickListener(v -> switchPayMethod(2)); // 优惠券支付
            tvClearEmail.setOnClickListener(v -> etEmail.setText(""));
            tvClearPhone.setOnClickListener(v -> etPhone.setText(""));
            tvClearQq.setOnClickListener(v -> etQq.setText(""));
            tvClearWx.setOnClickListener(v -> etWx.setText(""));
            tvClearOther.setOnClickListener(v -> etOther.setText(""));


            btnPay.setOnClickListener(new PayClickListener());

            // Picking a type resets every input before showing the new row. Without resetInputs,
            // the previous type's row would stay visible and the text typed for it would remain.
            // The phone pre-fill in refreshAccountType runs after the fields are cleared, so it is
            // not wiped.
            etType.setOnClickListener(v -> {
                //选择账号类型
                new MenuDialogs.MenuDialog<>(getContext())
                        .setItems(accountTypes)
                        .setTitle("请选择账号类型")
                        .setListener(new MenuDialogs.OnMenuItemListener() {
                            @Override
                            public void onItemClick(BaseDialog dialog, int position, Object object) {
                                selectedAccountType = (Dict) object;
                                etType.setText(selectedAccountType.getName());
                                resetInputs();
                                refreshAccountType();

                                //充值号码非手机号提示
                                if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedAccountType.getValue())) {
                                    // Shows the warning only when the phone type is chosen for
                                    // goods whose params also list QQ or WeChat. Example: params
                                    // [phone, QQ] with phone chosen gives VISIBLE, and params
                                    // [phone] gives GONE. contains matches exactly, unlike the
                                    // case-insensitive checks elsewhere.
                                    if (goods.getParam().contains(RechargeTypeEnum.QQ.getType()) || goods.getParam().contains(RechargeTypeEnum.wechat.getType())) {
                                        llWarn.setVisibility(View.VISIBLE);
                                    } else {
                                        llWarn.setVisibility(View.GONE);
                                    }
                                } else {
                                    llWarn.setVisibility(View.GONE);
                                }

                            }
                        }).show();
            });

            // The three ticket-all fields show their clear icon only while they hold text;
            // resetInputs clearing them therefore hides the icons too.
            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    tvClearName.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                }
            });

            etIdCard.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    tvClearIdCard.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);

                }
            });
            etMobile.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    tvClearMobile.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);

                }
            });

            tvClearName.setOnClickListener(v -> etName.setText(""));
            tvClearIdCard.setOnClickListener(v -> etIdCard.setText(""));
            tvClearMobile.setOnClickListener(v -> etMobile.setText(""));
        }

        /**
         * Returns this for chaining. Calling it again with other goods resets the form in
         * bindGoods and then requests that goods' coupons.
         */
        public Builder setGoods(EquityGoods goods) {
            this.goods = goods;
            bindGoods();
            loadCoupons();
            return this;
        }

        /**
         * Resets all per-goods state before filling in the new goods, so a reused builder keeps no
         * old type, inputs, warning or coupon rows.
         */
        private void bindGoods() {
            accountTypes.clear();
            ticketAll = false;
            selectedAccountType = null;

            scrollView.scrollTo(0, 0);      // 重置滚动位置

            resetInputs();
            llWarn.setVisibility(View.GONE);
            // The previous goods' coupons go, and a coupon row chosen for them goes back to the
            // first; WeChat pay (-1) stays chosen.
            couponAdapter.setNewData(null);
            // Only a coupon row index is reset; -1 is kept, so a WeChat pay choice survives the
            // change of goods.
            if (selectedCouponIndex > 0) {
                selectedCouponIndex = 0;
            }

            //设置标题
            String price = "￥" + NumberUtils.formatPrice(Double.parseDouble(goods.getPrice() + "") / 100);
            tvPrice.setText(price);
            tvName.setText(goods.getBrandName() + "-" + goods.getName());

            if (goods.getBrandImages() != null && goods.getBrandImages().size() > 0) {
                ImageLoader.load(getContext(), goods.getBrandImages().get(0), ivLogo);
            } else {
                ivLogo.setImageResource(R.mipmap.error_img);
            }

            // The dictionary of account types is read from PrefsStore under "rechargeParamType";
            // only its entries whose value appears in the goods' params become choices.
            ArrayList<Dict> paramTypes = JsonUtils.parseList(PrefsStore.getInstance().getString("rechargeParamType"), Dict.class);

            //是否一票通
            for (String paramType : goods.getParam()) {
                // Matched case-sensitively. The early return leaves accountTypes empty and
                // selectedAccountType null, and skips refreshAccountType, so only the ticket-all
                // block is shown.
                if (RechargeTypeEnum.ticket_all.getType().equals(paramType)) {
                    ticketAll = true;
                    llSelectType.setVisibility(View.GONE);
                    llTicketAll.setVisibility(View.VISIBLE);

                    UserInfo userInfo = JsonUtils.fromJson(MMKV.defaultMMKV().getString("UserInfo", ""), UserInfo.class);
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone()))
                        etMobile.setText(userInfo.getPhone());
                    return;
                }
            }
            // Reached only for goods without ticket_all, so the selector replaces a ticket-all
            // block left by earlier goods.
            llSelectType.setVisibility(View.VISIBLE);
            llTicketAll.setVisibility(View.GONE);

            //设置充值账号类型
            for (String paramType : goods.getParam())
                for (Dict type : paramTypes)
                    if (type.getValue().equals(paramType))
                        accountTypes.add(type);

            // QQ is the preferred default when the goods offers it. For params [phone, QQ], QQ is
            // selected; for [phone, email] nothing is, and the menu shows "请选择".
            for (Dict accountType : accountTypes) {
                if (accountType.getValue().equals(RechargeTypeEnum.QQ.getType())) {
                    selectedAccountType = accountType;
                }
            }
            // A single offered type is always selected, whatever it is; this overrides the QQ
            // rule, which would pick the same entry anyway.
            if (accountTypes.size() == 1) {
                selectedAccountType = accountTypes.get(0);
            }
            refreshAccountType();
        }

        /**
         * Reads every field but checks only those of the current mode, stopping at the first
         * failure with a toast. In ticket-all mode, name, ID card and mobile are checked in that
         * order. Otherwise only the field of the selected type is checked: QQ and "other" just
         * need text, while email and WeChat go through ValidateUtils.isValidAccount.
         */
        private boolean validateInput() {
            String phone = etPhone.getText().toString();
            String email = etEmail.getText().toString();
            String qq = etQq.getText().toString();
            String wx = etWx.getText().toString();
            String other = etOther.getText().toString();
            String name = etName.getText().toString();
            String idCard = etIdCard.getText().toString();
            String mobile = etMobile.getText().toString();

            if (ticketAll) {
                if (TextUtils.isEmpty(name) || !ValidateUtils.isName(name)) {
                    ToastUtils.show("请输入正确的姓名");
                    return false;
                }
                if (TextUtils.isEmpty(idCard) || !ValidateUtils.isIdCard(idCard)) {
                    ToastUtils.show("请输入正确的身份证号码");
                    return false;
                }
                if (TextUtils.isEmpty(mobile) || !ValidateUtils.isPhone(mobile)) {
                    ToastUtils.show("请输入正确的手机号码");
                    return false;
                }
                return true;
            }

            if (selectedAccountType == null) {
                ToastUtils.show("请选择账号类型");
                return false;
            }

            if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedAccountType.getValue())) {
                if (TextUtils.isEmpty(phone) || !ValidateUtils.isPhone(phone)) {
                    ToastUtils.show("请输入正确的手机号码");
                    return false;
                }
            } else if (RechargeTypeEnum.QQ.getType().equalsIgnoreCase(selectedAccountType.getValue())) {
                if (TextUtils.isEmpty(qq)) {
                    ToastUtils.show("请输入正确的QQ号码");
                    return false;
                }
            } else if (RechargeTypeEnum.email.getType().equalsIgnoreCase(selectedAccountType.getValue())) {
                if (!ValidateUtils.isValidAccount(email)) {
                    ToastUtils.show("请输入正确的邮箱地址");
                    return false;
                }
            } else if (RechargeTypeEnum.wechat.getType().equalsIgnoreCase(selectedAccountType.getValue())) {
                if (!ValidateUtils.isValidAccount(wx)) {
                    ToastUtils.show("请输入正确的微信号码");
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(other)) {
                    ToastUtils.show("请输入充值账号");
                    return false;
                }
            }

            return true;
        }

        /**
         * Hides all five account rows and rlUnable and empties every input, ticket-all fields
         * included. refreshAccountType depends on this because it only ever shows a row.
         */
        private void resetInputs() {
            llPhone.setVisibility(View.GONE);
            llEmail.setVisibility(View.GONE);
            llQq.setVisibility(View.GONE);
            llWx.setVisibility(View.GONE);
            llOther.setVisibility(View.GONE);
            rlUnable.setVisibility(View.GONE);

            etPhone.setText("");
            etEmail.setText("");
            etQq.setText("");
            etWx.setText("");
            etOther.setText("");

            //一票通
            etName.setText("");
            etIdCard.setText("");
            etMobile.setText("");
        }

        /**
         * Runs after bindGoods has emptied the adapter, so only this goods' coupons can appear.
         */
        private void loadCoupons() {
            // Requests only the first page of 20 usable coupons for this goods' face value and id.
            // A failure is ignored, and an empty result leaves the list empty, as bindGoods left
            // it.
            EasyHttp.post(this)
                    .api(new CardBagApi()
                            .setPageNum(1)
                            .setPageSize(20)
                            .setCardKindId(2)
                            .setCardState(1)
                            .setScene(1)
                            .setFaceValue(goods.getCardFaceValue() + "")
                            .setMerchId(goods.getId())
                            .setCanUse("true"))
                    .request(new OnHttpListener<HttpData<CommonRecordListModel<CouponModel>>>() {
                        @Override
                        public void onSucceed(HttpData<CommonRecordListModel<CouponModel>> result) {
                            if (result != null && result.getResult() != null && result.getResult().getRecords() != null && result.getResult().getRecords().size() > 0) {
                                // convert checks each row against selectedCouponIndex, so when it
                                // is still 0 the first arriving coupon is drawn as checked.
                                couponAdapter.setNewData(result.getResult().getRecords());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                        }
                    });
        }

        /**
         * Must run after bindViews, because it reads the shape builders of the two pay-method
         * rows.
         */
        private void initCouponList() {
            wxPayBackground = llWxPay.getShapeDrawableBuilder();      // 微信支付按钮的背景
            couponBackground = llCoupon.getShapeDrawableBuilder();    // 优惠券按钮的背景

            couponAdapter = new CouponAdapter(R.layout.item_recharge_coupon, null);
            rvCoupon.setAdapter(couponAdapter);

            // A row tap changes only the index and redraws every row, so the old check icon
            // clears. The pay-method backgrounds are left as they are.
            couponAdapter.setOnItemClickListener((adapter, view, position) -> {
                selectedCouponIndex = position;
                adapter.notifyDataSetChanged();
            });
        }

        /**
         * An inner (non-static) class, so convert can read the builder's selectedCouponIndex.
         */
        public class CouponAdapter extends BaseQuickAdapter<CouponModel, BaseViewHolder> {

            public CouponAdapter(int layoutResId, @Nullable List<CouponModel> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@NonNull BaseViewHolder helper, CouponModel item) {
                // Face values are in cents, as with the goods price: 500 divides to 5.0 before
                // formatting.
                helper.setText(R.id.tvFaceValue, "￥" + NumberUtils.formatPrice(Double.parseDouble(item.getFaceValue() + "") / 100));
                // Compares layout positions with selectedCouponIndex, so at -1 no row shows as
                // checked.
                helper.setImageResource(R.id.ivCheck, helper.getLayoutPosition() == selectedCouponIndex ? R.mipmap.icon_select_coupon : R.mipmap.icon_unselect_coupon);
            }
        }

        /**
         * Returns a map with the single key "parameters". Ticket-all mode adds three entries in
         * the order name, id_card, phone. Otherwise it adds one entry typed with the selected
         * type's value. That path needs selectedAccountType to be non-null, which validateInput
         * ensures before the pay path reaches it.
         */
        private Map<String, List<SubmitOrderApi.RechargeParam>> buildPayParams() {
            String phone = etPhone.getText().toString();
            String email = etEmail.getText().toString();
            String qq = etQq.getText().toString();
            String wx = etWx.getText().toString();
            String other = etOther.getText().toString();

            //一票通
            String name = etName.getText().toString();
            String idCard = etIdCard.getText().toString();
            String mobile = etMobile.getText().toString();

            List<SubmitOrderApi.RechargeParam> parameters = new ArrayList<>();

            //一票通
            if (ticketAll) {
                SubmitOrderApi.RechargeParam nameParam = new SubmitOrderApi.RechargeParam(RechargeTypeEnum.name.getType(), name);
                SubmitOrderApi.RechargeParam idCardParam = new SubmitOrderApi.RechargeParam(RechargeTypeEnum.id_card.getType(), idCard);
                SubmitOrderApi.RechargeParam mobileParam = new SubmitOrderApi.RechargeParam(RechargeTypeEnum.phone.getType(), mobile);

                parameters.add(nameParam);
                parameters.add(idCardParam);
                parameters.add(mobileParam);
            } else {
                SubmitOrderApi.RechargeParam param = new SubmitOrderApi.RechargeParam();
                param.setType(selectedAccountType.getValue());
                if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedAccountType.getValue())) {
                    param.setValue(phone);
                } else if (RechargeTypeEnum.email.getType().equalsIgnoreCase(selectedAccountType.getValue())) {
                    param.setValue(email);
                } else if (RechargeTypeEnum.QQ.getType().equalsIgnoreCase(selectedAccountType.getValue())) {
                    param.setValue(qq);
                } else if (RechargeTypeEnum.wechat.getType().equalsIgnoreCase(selectedAccountType.getValue())) {
                    param.setValue(wx);
                } else {
                    param.setValue(other);
                }
                parameters.add(param);
            }

            Map<String, List<SubmitOrderApi.RechargeParam>> map = new HashMap<>();
            map.put("parameters", parameters);
            return map;
        }


        /**
         * Pay type "1" with an empty card number means WeChat pay. Pay type "0" with the selected
         * coupon's card number means coupon pay; with no coupon listed the card number is empty.
         * A successful order goes on to pre-pay with its order id, and a null result stops
         * without any message.
         */
        private void submitOrder() {
            EasyHttp.post(this)
                    .api(new SubmitOrderApi()
                            .setMethod(GlobalMethod.RECHARGE_SUBMIT_ORDER)
                            .setGoodsId(goods.getId() + "")
                            .setCardNo(selectedCouponIndex == -1 || couponAdapter.getItem(selectedCouponIndex) == null ? "" : couponAdapter.getItem(selectedCouponIndex).getCardNo())
                            .setPayType(selectedCouponIndex == -1 ? "1" : "0")
                            .setTimeout("30")
                            .setChannel("1")
                            .setParams(buildPayParams()))
                    .request(new OnHttpListener<HttpData<OrderInfo>>() {
                        @Override
                        public void onSucceed(HttpData<OrderInfo> result) {
                            OrderInfo order = result.getResult();
                            if (order != null) {
                                startPrePay(order.getOrderId());
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // One particular server message is swapped for a contact-support text;
                            // any other failure message is shown as it is.
                            ToastUtils.show("商品暂不可用".equals(e.getMessage()) ? "无可用SUP商品，请联系客服" : e.getMessage());
                        }
                    });

        }

        /**
         * Always sends pay type "1" and coupon flag "0". The card number is read from
         * selectedCouponIndex when this runs, so it follows the pay choice at the time the order
         * response arrives.
         */
        private void startPrePay(String orderId) {
            EasyHttp.post(this)
                    .api(new PreOrderApi()
                            .setMethod(GlobalMethod.PRE_PAY_ORDER)
                            .setOrderId(orderId)
                            .setPayType("1")
                            .setCardNo(selectedCouponIndex == -1 ? "" : couponAdapter.getItem(selectedCouponIndex).getCardNo())
                            .setCouponFlag("0"))
                    .request(new OnHttpListener<HttpData<PayParamModel>>() {
                        @Override
                        public void onSucceed(HttpData<PayParamModel> result) {
                            PayParamModel param = result.getResult();
                            // As in submitOrder, a null result stops without any message.
                            if (param == null) {
                                return;
                            }
                            // An empty sign or prepay id means no WeChat step follows, and the
                            // success dialog is shown instead. Its confirm closes this dialog
                            // first and then posts a string event on the default EventBus.
                            if (TextUtils.isEmpty(param.getSign()) || TextUtils.isEmpty(param.getPrepayId())) {
                                new ResultDialog.Builder(getContext())
                                        .setIcon(true)
                                        .setMessage("付款成功，请10分钟后查询到账信息。")
                                        .setTitle("提交成功")
                                        .setListener(new ResultDialog.ResultListener() {
                                            @Override
                                            public void onConfirm() {
                                                // 先关闭当前弹窗
                                                dismiss();
                                                EventBus.getDefault().post("兑换成功");
                                            }
                                        })
                                        .show();
                            } else {
                                // The SDK handle is created without an app id and then registered
                                // with the configured one, which is also set as the request's
                                // appId. The dialog closes right after sendReq hands the request
                                // to WeChat.
                                IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), null);
                                wxapi.registerApp(AppConfig.getWxAppId());
                                PayReq req = new PayReq();
                                req.appId = AppConfig.getWxAppId();
                                req.partnerId = param.getMchId(); //微信支付分配的商户号
                                req.prepayId = param.getPrepayId(); //调用微信下单接口返回值
                                req.packageValue = "Sign=WXPay"; //给微信侧的包，固定"Sign=WXPay"
                                req.nonceStr = param.getNonce();
                                req.timeStamp = param.getTimestamp();
                                req.sign = param.getSign();
                                wxapi.sendReq(req);
                                dismiss();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("商品暂不可用".equals(e.getMessage()) ? "无可用SUP商品，请联系客服" : e.getMessage());
                        }
                    });
        }

        /**
         * 1 selects WeChat pay and 2 selects coupon pay. Any other value leaves both backgrounds
         * unselected but otherwise acts like 2: index 0, button text "立即兑换" and overlay hidden.
         * intoBackground applies the builder colours to their views.
         */
        private void switchPayMethod(int paymethod) {
            // 设置背景颜色
            int selectedFillColor = Color.parseColor("#05FF4848");
            int selectedStrokeColor = Color.parseColor("#FF5656");
            int unselectedFillColor = Color.parseColor("#F8F8F8");
            int unselectedStrokeColor = Color.parseColor("#F8F8F8");

            wxPayBackground.setSolidColor(paymethod == 1 ? selectedFillColor : unselectedFillColor);
            wxPayBackground.setStrokeColor(paymethod == 1 ? selectedStrokeColor : unselectedStrokeColor);
            couponBackground.setSolidColor(paymethod == 2 ? selectedFillColor : unselectedFillColor);
            couponBackground.setStrokeColor(paymethod == 2 ? selectedStrokeColor : unselectedStrokeColor);

            couponBackground.intoBackground();
            wxPayBackground.intoBackground();

            ivState.setImageResource(paymethod == 1 ? R.mipmap.icon_select_coupon : R.mipmap.icon_unselect_coupon);
            ivWx.setVisibility(paymethod == 1 ? View.VISIBLE : View.GONE);
            tvPay.setText(paymethod == 1 ? "微信支付" : "立即兑换");
            // Choosing coupon pay always starts at the first row, discarding a row picked earlier.
            selectedCouponIndex = paymethod == 1 ? -1 : 0;
            couponAdapter.notifyDataSetChanged();
            viewOverlay.setVisibility(paymethod == 1 ? View.VISIBLE : View.GONE);
        }

        /**
         * After validation, coupon pay asks for confirmation before submitOrder, while WeChat pay
         * submits at once.
         */
        class PayClickListener implements View.OnClickListener {

            @Override
            @SingleClick
            public void onClick(View view) {
                if (validateInput()) {
                    // 使用优惠券时先确认再提交
                    if (selectedCouponIndex != -1) {
                        new AlertDialogs.AlertDialogBuilder(getContext())
                                .setTitleText("确认兑换？")
                                .setCancelText("我再想想")
                                .setConfirmText("确定")
                                .setCallback(new ExchangeConfirmListener())
                                .show();
                    } else {
                        submitOrder();
                    }
                }
            }

            /**
             * Only confirm submits; the cancel choice does nothing in this listener.
             */
            class ExchangeConfirmListener implements AlertDialogs.AlertCallback {

                @Override
                public void onConfirm() {
                    submitOrder();
                }
            }
        }

    }
}

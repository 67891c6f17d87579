/*
 * Bottom dialog for claiming a gift package against a coupon. The caller sets the gift id and
 * code, and setCoupon fills the header, the price and the list of account types the coupon
 * accepts. The user picks an account type from a menu, which shows the matching input row, then
 * taps submit. ConfirmClickListener validates with checkInput and asks for confirmation; on
 * confirm, receiveGift binds the gift id and, only if that succeeds, submitOrder sends the entered
 * account. Every request outcome opens GiftReceiveResultActivity and closes both the dialog and
 * its host activity.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.hy.check.R;
import com.hy.check.http.api.GiftApi;
import com.hy.check.http.api.SubmitOrderApi;
import com.hy.check.http.model.CouponGoods;
import com.hy.check.http.model.Dict;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.RechargeTypeEnum;
import com.hy.check.http.model.UserInfo;
import com.hy.check.ui.activity.GiftReceiveResultActivity;
import com.hy.check.widget.PriceNumText;
import com.hy.check.widget.roundView.RoundImageView;
import com.tencent.mmkv.MMKV;

import app.common.util.JsonUtils;
import app.common.util.NumberUtils;
import app.common.util.ValidateUtils;
import app.image.ImageLoader;
import app.storage.PrefsStore;
import base.BaseDialog;
import base.style.DialogStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包对话框
 */
public final class GiftExchangeDialog {

    /**
     * Holds every view and the selection state of one dialog. It implements LifecycleOwner so that
     * it can be passed as the owner to EasyHttp.post.
     */
    public static final class Builder
            extends BaseDialog.BaseDialogBuilder<Builder> implements LifecycleOwner {

        private RoundImageView logoImage;
        private TextView nameText;

        // 滚动视图
        private NestedScrollView scrollView;
        private TextView titleText;
        private TextView discountText;
        private TextView accountTitleText;
        private PriceNumText totalPriceText;
        private ShapeButton submitButton;
        //手机
        private ShapeEditText phoneEdit;

        //邮箱
        private ShapeEditText emailEdit;

        //QQ
        private ShapeEditText qqEdit;

        //微信
        private ShapeEditText wxEdit;

        //其他
        private ShapeEditText otherEdit;

        //账号类型
        private ShapeTextView typeView;
        private ImageView closeImage;
        /**
         * giftId is sent as the cdk of GiftApi and code with SubmitOrderApi. Both are read only
         * when the requests are built, so they can be set at any time before the user confirms.
         */
        private String giftId, code;
        private ImageView clearPhoneImage;
        private ImageView clearEmailImage;
        private ImageView clearQqImage;
        private ImageView clearWxImage;
        private ImageView clearOtherImage;

        private ShapeRelativeLayout headerLayout;
        private RelativeLayout phoneLayout;
        private RelativeLayout emailLayout;
        private RelativeLayout qqLayout;
        private RelativeLayout wxLayout;
        private RelativeLayout otherLayout;
        private ShapeTextView unableText;
        private RelativeLayout typeLayout;
        private LinearLayout warnLayout;
        private ShapeLinearLayout topLayout;
        private ShapeLinearLayout wxPayLayout;

        /**
         * Returned by getLifecycle; this is the lifecycle EasyHttp receives when the builder is
         * passed to EasyHttp.post.
         */
        private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
        private CouponGoods coupon;
        /**
         * The account type chosen by preselection or from the menu; null means none is chosen,
         * which makes checkInput fail. buildRechargeParams needs it to be non-null.
         */
        private Dict selectedType;
        /**
         * Coupon price shown after the ￥ sign, derived in refreshData by dividing the coupon's
         * price by 100.
         */
        private double discountPrice = 0.0;
        /**
         * Account types the coupon accepts, rebuilt on each refreshData and used as the menu
         * items.
         */
        private List<Dict> typeList = new ArrayList<>();

        /**
         * Order matters: setContentView must run before bindViews looks up the views, and
         * bindViews before bindListeners attaches listeners to them.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_gift_exchange);
            setAnimStyle(DialogStyle.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            bindViews();
            bindListeners();
        }

        public Builder setGiftId(String giftId) {
            this.giftId = giftId;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        /**
         * The coupon and its param list must be non-null, since refreshData reads both. It
         * rebuilds all content from scratch and scrolls back to the top.
         */
        public Builder setCoupon(CouponGoods coupon) {
            this.coupon = coupon;
            refreshData();
            scrollView.scrollTo(0, 0);
            return this;
        }

        /**
         * Called from ConfirmListener after the user confirms. A response with code 1 and a
         * non-empty result goes on to submitOrder; a failure or any other response opens the
         * failed result page with the exception or server message.
         */
        void receiveGift() {
            EasyHttp.post(this)
                    .api(new GiftApi().setBind(true)
                            .setCdk(giftId))
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onFail(Exception e) {
                            jumpToResult(false, e.getMessage());
                        }

                        @Override
                        public void onSucceed(HttpData<String> data) {
                            if (data.getCode() == 1 && !TextUtils.isEmpty(data.getResult())) {
                                submitOrder();
                            } else {
                                jumpToResult(false, data.getMessage());
                            }
                        }
                    });
        }

        /**
         * Checks only the field for the selected type and ignores the others. Phone must be
         * non-empty and pass isPhone, QQ and other need only be non-empty, and email and WeChat
         * must pass isValidAccount. It returns true at the first pass; each failing path sets its
         * own message and falls through to a single toast, then returns false.
         */
        boolean checkInput() {

            String phone = phoneEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String qq = qqEdit.getText().toString();
            String wx = wxEdit.getText().toString();
            String other = otherEdit.getText().toString();
            String msg = "";

            if (selectedType != null) {
                if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedType.getValue())) {
                    if (!TextUtils.isEmpty(phone) && ValidateUtils.isPhone(phone)) {
                        return true;
                    } else {
                        msg = "请输入正确的手机号码";
                    }
                } else if (RechargeTypeEnum.QQ.getType().equalsIgnoreCase(selectedType.getValue())) {
                    if (!TextUtils.isEmpty(qq)) {
                        return true;
                    } else {
                        msg = "请输入正确的QQ号码";
                    }
                } else if (RechargeTypeEnum.email.getType().equalsIgnoreCase(selectedType.getValue())) {
                    if (ValidateUtils.isValidAccount(email)) {
                        return true;
                    } else {
                        msg = "请输入正确的邮箱地址";
                    }
                } else if (RechargeTypeEnum.wechat.getType().equalsIgnoreCase(selectedType.getValue())) {
                    if (ValidateUtils.isValidAccount(wx)) {
                        return true;
                    } else {
                        msg = "请输入正确的微信号码";
                    }
                } else {
                    if (!TextUtils.isEmpty(other)) {
                        return true;
                    } else {
                        msg = "请输入充值账号";
                    }
                }
            } else {
                // Reached, for example, when several types are allowed and none is QQ, so
                // refreshData left selectedType null and the user has not picked one.
                msg = "请选择账号类型";
            }
            ToastUtils.show(msg);
            return false;
        }

        /**
         * Sends the entered account and the code under the EXCHANGE_GIFT_INFO method. Success
         * needs code 1 and a non-empty result; the success page gets an empty message, and the
         * failure page gets the exception or server message.
         */
        private void submitOrder() {
            EasyHttp.post(this)
                    .api(new SubmitOrderApi()
                            .setMethod(GlobalMethod.EXCHANGE_GIFT_INFO)
                            .setRechargeParams(buildRechargeParams())
                            .setCode(code))
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onFail(Exception e) {
                            jumpToResult(false, e.getMessage());
                        }

                        @Override
                        public void onSucceed(HttpData<String> data) {
                            if (data.getCode() == 1 && !TextUtils.isEmpty(data.getResult())) {
                                jumpToResult(true, "");
                            } else {
                                jumpToResult(false, data.getMessage());
                            }
                        }
                    });
        }

        /**
         * Only looks up views, so it must run after setContentView.
         */
        private void bindViews() {
            topLayout = findViewById(R.id.ll_top);
            headerLayout = findViewById(R.id.rl_header);
            titleText = findViewById(R.id.tv_title);
            closeImage = findViewById(R.id.iv_close);
            scrollView = findViewById(R.id.scrollView);
            logoImage = findViewById(R.id.ivLogo);
            nameText = findViewById(R.id.tvName);
            typeLayout = findViewById(R.id.rl_type);
            typeView = findViewById(R.id.et_type);
            warnLayout = findViewById(R.id.llWarn);

            phoneLayout = findViewById(R.id.ll_phone);
            phoneEdit = findViewById(R.id.et_phone);
            clearPhoneImage = findViewById(R.id.tv_clear_phone);

            emailLayout = findViewById(R.id.ll_email);
            emailEdit = findViewById(R.id.et_Email);
            clearEmailImage = findViewById(R.id.tv_clear_email);

            qqLayout = findViewById(R.id.ll_qq);
            qqEdit = findViewById(R.id.et_qq);
            clearQqImage = findViewById(R.id.tv_clear_qq);

            wxLayout = findViewById(R.id.ll_wx);
            wxEdit = findViewById(R.id.et_wx);
            clearWxImage = findViewById(R.id.tv_clear_wx);

            otherLayout = findViewById(R.id.ll_other);
            otherEdit = findViewById(R.id.et_other);
            clearOtherImage = findViewById(R.id.tv_clear_other);

            unableText = findViewById(R.id.rlUnable);
            totalPriceText = findViewById(R.id.tv_total);
            discountText = findViewById(R.id.tv_total_hui);
            accountTitleText = findViewById(R.id.tvTitleAccount);
            submitButton = findViewById(R.id.btn_submit);
            wxPayLayout = findViewById(R.id.ll_wx_pay);

            // Fixed for this dialog: the button shows the claim label and the pay row is hidden,
            // leaving submit as the only action.
            submitButton.setText("立即领取");
            wxPayLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }

        /**
         * Builds a one-element list that pairs the selected type's value with the text of the
         * matching field. It dereferences selectedType, so it relies on checkInput having passed
         * before the confirmation led to receiveGift. The if chain maps types to fields the same
         * way as checkInput and updateAccountView, and any unmatched type uses the other field.
         */
        private List<SubmitOrderApi.RechargeParam> buildRechargeParams() {
            String phone = phoneEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String qq = qqEdit.getText().toString();
            String wx = wxEdit.getText().toString();
            String other = otherEdit.getText().toString();

            SubmitOrderApi.RechargeParam param = new SubmitOrderApi.RechargeParam();
            List<SubmitOrderApi.RechargeParam> params = new ArrayList<>();

            param.setType(selectedType.getValue());

            if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedType.getValue())) {
                param.setAccount(phone);
            } else if (RechargeTypeEnum.email.getType().equalsIgnoreCase(selectedType.getValue())) {
                param.setAccount(email);
            } else if (RechargeTypeEnum.QQ.getType().equalsIgnoreCase(selectedType.getValue())) {
                param.setAccount(qq);
            } else if (RechargeTypeEnum.wechat.getType().equalsIgnoreCase(selectedType.getValue())) {
                param.setAccount(wx);
            } else {
                param.setAccount(other);
            }

            params.add(param);
            return params;
        }

        /**
         * Hides every account row and the no-type notice and empties all fields. After
         * updateAccountView runs, only the chosen row is visible, and no text left from a previous
         * type can be sent.
         */
        private void resetInputs() {
            phoneLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wxLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            unableText.setVisibility(View.GONE);

            phoneEdit.setText("");
            emailEdit.setText("");
            qqEdit.setText("");
            wxEdit.setText("");
            otherEdit.setText("");
        }

        /**
         * Rebuilds the type list and the selection from the coupon. The order is: reset, filter,
         * preselect, then updateAccountView, so the views show the new selection.
         */
        private void refreshData() {
            typeList.clear();
            resetInputs();
            selectedType = null;
            // The warning is hidden here; only a phone choice made from the menu can show it
            // again.
            warnLayout.setVisibility(View.GONE);

            // typeList follows the order of the coupon's params. For each param it keeps every
            // stored Dict whose value equals the param, ignoring case. A param with no matching
            // Dict is dropped, and a Dict stored twice is added twice.
            ArrayList<Dict> dicts = JsonUtils.parseList(PrefsStore.getInstance().getString("rechargeParamType"), Dict.class);
            for (String item : coupon.getParam()) {
                for (Dict dict : dicts) {
                    if (dict.getValue().equalsIgnoreCase(item)) {
                        typeList.add(dict);
                    }
                }
            }

            // QQ is preselected when allowed; if several entries match, the last one wins. For
            // example, params phone and QQ give two entries with QQ selected. With several types
            // and no QQ, selectedType stays null and the user must pick one.
            for (Dict type : typeList) {
                if (type.getValue().equalsIgnoreCase(RechargeTypeEnum.QQ.getType())) {
                    selectedType = type;
                }
            }

            // A single allowed type is always selected. This replaces any QQ choice, which in that
            // case can only be the same entry.
            if (typeList.size() == 1) {
                selectedType = typeList.get(0);
            }
            updateAccountView();

            // The price is stored in hundredths: 1250 becomes 12.5 before formatting.
            // Concatenating an empty string turns the value into text for parseDouble.
            discountPrice = Double.parseDouble(coupon.getPrice() + "") / 100;
            String price = "￥" + NumberUtils.formatPrice(discountPrice);
            discountText.setText("券优惠：" + price);

            titleText.setText(coupon.getName());
            nameText.setText(coupon.getBrandName() + "-" + coupon.getName());
            // Shows the first image, or the error drawable when the list is null or empty.
            if (coupon.getImgs() != null && coupon.getImgs().size() > 0) {
                ImageLoader.load(getContext(), coupon.getImgs().get(0), logoImage);
            } else {
                logoImage.setImageResource(R.mipmap.error_img);
            }
        }

        /**
         * Wires the close button, the five clear buttons, submit and the type menu; each clear
         * button empties only its own field.
         */
        private void bindListeners() {

            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            clearEmailImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emailEdit.setText("");
                }
            });

            clearPhoneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneEdit.setText("");
                }
            });

            clearQqImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qqEdit.setText("");
                }
            });

            clearWxImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wxEdit.setText("");
                }
            });

            clearOtherImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otherEdit.setText("");
                }
            });

            // Submit goes through ConfirmClickListener, which validates the input and asks for
            // confirmation before receiveGift runs.
            submitButton.setOnClickListener(new ConfirmClickListener(this));

            // Opens a menu over typeList. Picking an item replaces selectedType, empties all
            // fields and shows only the row for the new type.
            typeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MenuDialogs.MenuDialog<>(getContext())
                            .setItems(typeList)
                            .setTitle("请选择账号类型")
                            .setListener(new MenuDialogs.OnMenuItemListener() {
                                @Override
                                public void onItemClick(BaseDialog dialog, int position, Object object) {
                                    selectedType = (Dict) object;
                                    typeView.setText(selectedType.getName());

                                    resetInputs();
                                    updateAccountView();

                                    // The warning is shown only when phone is chosen and the
                                    // coupon also accepts QQ or WeChat. For example, params phone
                                    // and WeChat with phone picked show it, while phone alone
                                    // hides it.
                                    if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedType.getValue()) &&
                                            (coupon.getParam().contains(RechargeTypeEnum.QQ.getType()) || coupon.getParam().contains(RechargeTypeEnum.wechat.getType()))) {
                                        warnLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        warnLayout.setVisibility(View.GONE);
                                    }
                                }
                            }).show();
                }
            });
        }

        /**
         * Shows the input row for selectedType and titles it with the type's name. For phone, it
         * prefills the number from the user info saved in MMKV under UserInfo, when present. Any
         * type other than phone, email, QQ or WeChat uses the other row. With no type, it shows
         * the no-type notice and a choose prompt.
         */
        private void updateAccountView() {
            if (selectedType != null) {
                typeView.setText(selectedType.getName());
                accountTitleText.setText("充值" + selectedType.getName());

                if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedType.getValue())) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    UserInfo info = JsonUtils.fromJson(MMKV.defaultMMKV().getString("UserInfo", ""), UserInfo.class);
                    if (info != null && !TextUtils.isEmpty(info.getPhone())) {
                        phoneEdit.setText(info.getPhone());
                    }
                } else {
                    (RechargeTypeEnum.email.getType().equalsIgnoreCase(selectedType.getValue())
                            ? emailLayout
                            : RechargeTypeEnum.QQ.getType().equalsIgnoreCase(selectedType.getValue())
                            ? qqLayout
                            : RechargeTypeEnum.wechat.getType().equalsIgnoreCase(selectedType.getValue())
                            ? wxLayout
                            : otherLayout)
                            .setVisibility(View.VISIBLE);
                }
            } else {
                unableText.setVisibility(View.VISIBLE);
                typeView.setText("请选择");
            }
        }

        /**
         * Opens the result page with the success flag and message, dismisses the dialog, then
         * finishes the host activity. The transition override comes after finish, so the slide
         * animations apply to that exit.
         */
        private void jumpToResult(boolean success, String msg) {
            Intent intent = new Intent(getContext(), GiftReceiveResultActivity.class);
            intent.putExtra("msg", msg);
            intent.putExtra("success", success);
            startActivity(intent);
            dismiss();
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }
}

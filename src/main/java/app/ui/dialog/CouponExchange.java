/*
 * Bottom-sheet dialog for redeeming a coupon against one goods item. It shows the goods, collects
 * the recharge account, lists usable and not-yet-active coupons, and previews the price to pay. A
 * caller calls setGoods, which binds the goods, resets both selections and loads coupons. The
 * usable adapter then auto-selects the first coupon whose threshold the price meets and previews
 * the discount locally; tapping a coupon asks the server for a pre-order. Submit validates the
 * inputs and runs the pre-order with goSubmit true, which submits the order and opens a confirm
 * dialog. goods, goodsPrice, selectedType, ticketAllMode and selectedCouponPosition are shared by
 * the requests and the adapters.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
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
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.hy.check.R;
import com.hy.check.http.api.RechargePreOrderApi;
import com.hy.check.http.api.SubmitOrderApi;
import com.hy.check.http.api.UsableCouponApi;
import com.hy.check.http.model.Dict;
import com.hy.check.http.model.EquityGoods;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.OrderInfo;
import com.hy.check.http.model.OrderResult;
import com.hy.check.http.model.RechargeTypeEnum;
import com.hy.check.http.model.UsableCoupon;
import com.hy.check.http.model.UserInfo;
import com.hy.check.widget.PriceNumText;
import com.hy.check.widget.roundView.RoundImageView;
import com.tencent.mmkv.MMKV;

import app.common.util.DateUtils;
import app.common.util.DpUtils;
import app.common.util.JsonUtils;
import app.common.util.NumberUtils;
import app.common.util.ValidateUtils;
import app.image.ImageLoader;
import app.storage.PrefsStore;
import app.util.GridSpacingDecoration;
import base.BaseDialog;
import base.style.DialogStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券兑换弹窗
 */
public final class CouponExchange {

    // 立即兑换
    public static final class ExchangeDialog extends BaseDialog.BaseDialogBuilder<ExchangeDialog> implements LifecycleOwner {

        /**
         * Adapter position of the single expanded group in the unusable list, or -1 when none has
         * been opened since the last setGoods.
         */
        private int unusableSelectedPosition = -1;
        /**
         * Returned by getLifecycle; the dialog passes itself to EasyHttp as the lifecycle owner
         * for every request.
         */
        private LifecycleRegistry lifecycleRegistry;

        /**
         * Goods price in yuan, set in bindGoods from the cent price. selectCoupon and all three
         * adapters read it for ratio discounts and for the threshold check.
         */
        private double goodsPrice = 0d;

        /**
         * Adapter position of the chosen usable coupon, where -1 means none. setGoods resets it,
         * and a tap or the first qualifying coupon bound sets it; requestPreOrder refuses to run
         * while it is -1.
         */
        private int selectedCouponPosition = -1;
        /**
         * In yuan. It keeps its previous value when a coupon's rule type is neither "1" nor "2",
         * or when the ratio division throws.
         */
        private double discountAmount = 0; // 优惠金额
        private ShapeLinearLayout topLayout;
        private ShapeRelativeLayout headerLayout;
        private TextView titleText;
        private ImageView closeIcon;
        private NestedScrollView scrollView;
        private RoundImageView logoImage;
        private TextView nameText;
        private RelativeLayout typeLayout;
        private ShapeTextView typeText;
        private RelativeLayout phoneLayout;
        private ShapeEditText phoneInput;
        private ImageView clearPhoneIcon;
        private RelativeLayout emailLayout;
        private ShapeEditText emailInput;
        private ImageView clearEmailIcon;
        private RelativeLayout qqLayout;
        private ShapeEditText qqInput;
        private ImageView clearQqIcon;
        private RelativeLayout wxLayout;
        private ShapeEditText wxInput;
        private ImageView clearWxIcon;
        private RelativeLayout otherLayout;
        private ShapeEditText otherInput;
        private ImageView clearOtherIcon;
        private ShapeTextView unableText;
        private TextView orderMoneyText;
        private TextView couponMoneyText;
        private TextView wxMoneyText;
        private TextView couponTitleText;

        private TextView useTitleText;
        private TextView usefulCountText;
        private TextView expireUsefulText;
        private TextView emptyUsableText;
        private RecyclerView usefulRecycler;

        private TextView unUseTitleText;
        private TextView emptyUnUsableText;
        private RecyclerView unActiveRecycler;

        private ShapeTextView hintInfoText;
        private PriceNumText totalPriceView;
        private LinearLayout warnLayout;
        private TextView totalHuiText;
        private ShapeButton submitButton;
        private ShapeLinearLayout wxPayLayout;
        private ShapeLinearLayout selectTypeLayout;
        private ShapeLinearLayout ticketAllLayout;
        private ShapeEditText nameInput;
        private ImageView clearNameIcon;
        private ShapeEditText idCardInput;
        private ImageView clearIdCardIcon;
        private ShapeEditText mobileInput;
        private ImageView clearMobileIcon;

        private UserInfo userInfo;
        private UsableCouponAdapter usableAdapter;
        private UnusableCouponAdapter unusableAdapter;
        /**
         * Chosen account type. It is null until the user picks one or bindGoods picks a default,
         * and it is not used in ticket-all mode.
         */
        private Dict selectedType;
        /**
         * Account types allowed for the current goods, rebuilt by bindGoods. This list is what the
         * type menu offers.
         */
        private List<Dict> rechargeTypes = new ArrayList<Dict>();
        private EquityGoods goods;
        /**
         * True when the goods params contain the ticket_all type. Validation and request params
         * then use the name, ID card and mobile form instead of the type selector.
         */
        private boolean ticketAllMode = false;

        /**
         * Views must be bound before the list setup and the listeners, because both dereference
         * the view fields. setupUnusableList must run before setupListeners, which attaches a
         * click listener to unusableAdapter.
         */
        public ExchangeDialog(Context context) {
            super(context);

            lifecycleRegistry = new LifecycleRegistry(this);
            setContentView(R.layout.dialog_cheap_coupon_exchange);
            setAnimStyle(DialogStyle.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            bindViews();

            setupUsableList();
            setupUnusableList();
            setupListeners();
        }

        /**
         * Wires every click and text handler once, at construction. Handlers read the dialog's
         * fields at click time, so they see whatever goods setGoods bound last.
         */
        private void setupListeners() {
            closeIcon.setOnClickListener(v -> dismiss());

            typeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a menu of rechargeTypes. Picking an item stores it, clears every input
                    // and hides every account row, then lets refreshTypeView reveal the row for
                    // the new type. A value typed under the old type is therefore never sent.
                    MenuDialogs.MenuDialog<Dict> typeDialog=new MenuDialogs.MenuDialog<Dict>(getContext());
                    typeDialog.setItems(rechargeTypes)
                            .setTitle("请选择账号类型")
                            .setListener(new MenuDialogs.OnMenuItemListener<Dict>() {
                                @Override
                                public void onItemClick(BaseDialog dialog, int position, Dict data) {
                                    selectedType = data;
                                    typeText.setText(selectedType.getName());
                                    clearInputs();
                                    refreshTypeView();
                                    // The warning appears only when phone is chosen while the
                                    // goods also accepts QQ or WeChat. For example, params [phone,
                                    // qq] with phone selected show it, and params [phone] do not.
                                    if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedType.getValue())
                                            &&
                                            (goods.getParam().contains(RechargeTypeEnum.QQ.getType()) || goods.getParam().contains(
                                                    RechargeTypeEnum.wechat.getType()))
                                    ) {
                                        warnLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        warnLayout.setVisibility(View.GONE);
                                    }
                                }
                            }).show();
                }
            });
            // These five clear icons only empty their field. Their visibility is not tied to the
            // text, unlike the name, ID card and mobile icons below.
            clearPhoneIcon.setOnClickListener(v -> phoneInput.setText(""));
            clearEmailIcon.setOnClickListener(v -> emailInput.setText(""));
            clearQqIcon.setOnClickListener(v -> qqInput.setText(""));
            clearWxIcon.setOnClickListener(v -> wxInput.setText(""));
            clearOtherIcon.setOnClickListener(v -> otherInput.setText(""));

            // The submit button and the WeChat pay row run the same path, and only one is visible
            // at a time, depending on whether the amount to pay is above zero.
            // requestPreOrder(true) goes on to submit the order only after a successful pre-order.
            submitButton.setOnClickListener(v -> {
                if (validateInputs()) {
                    requestPreOrder(true);
                }
            });
            wxPayLayout.setOnClickListener(v -> {
                if (validateInputs()) {
                    requestPreOrder(true);
                }
            });

            // Shows the clear icon only while the field has text. The ID card and mobile watchers
            // below follow the same rule.
            nameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        clearNameIcon.setVisibility(View.GONE);
                    } else {
                        clearNameIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
            idCardInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        clearIdCardIcon.setVisibility(View.GONE);
                    } else {
                        clearIdCardIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
            mobileInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        clearMobileIcon.setVisibility(View.GONE);
                    } else {
                        clearMobileIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
            clearNameIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameInput.setText("");
                }
            });
            clearIdCardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    idCardInput.setText("");
                }
            });
            clearMobileIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mobileInput.setText("");
                }
            });
            // 展开或收起未激活的券组，同时只展开一组
            unusableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Collapses the previously opened group before toggling the tapped one, so at
                    // most one group is open. For example, with group 0 open, a tap on group 2
                    // closes 0, opens 2 and records 2. Tapping the open group closes it but leaves
                    // the index on it, and a later tap elsewhere only sets false on it again.
                    if (unusableSelectedPosition != -1 && unusableSelectedPosition != position){
                        unusableAdapter.getItem(unusableSelectedPosition).setOpen(false);
                        unusableAdapter.notifyItemChanged(unusableSelectedPosition);
                    }
                    UsableCoupon.UnusableTicketVO data = unusableAdapter.getItem(position);
                    data.setOpen(!data.isOpen());
                    if (data.isOpen()){
                        unusableSelectedPosition = position;
                    }
                    unusableAdapter.notifyItemChanged(position);
                }
            });
        }

        /**
         * The adapter starts with no data; loadUsableCoupons fills it.
         */
        private void setupUnusableList() {
            unusableAdapter = new UnusableCouponAdapter(R.layout.item_coupon_un_active, null);
            unActiveRecycler.setAdapter(unusableAdapter);
        }

        private void setupUsableList() {
            // Starts empty; loadUsableCoupons supplies the tickets, and binding them can
            // auto-select one.
            usableAdapter = new UsableCouponAdapter(R.layout.item_coupon_can_use, null);
            usefulRecycler.addItemDecoration(new GridSpacingDecoration(DpUtils.dp2px(11)));
            usefulRecycler.setAdapter(usableAdapter);

            usableAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Outside ticket-all mode a type must be chosen first, because requestPreOrder
                    // builds its params from selectedType.
                    if (!ticketAllMode && selectedType == null){
                        ToastUtils.show("请选择账号类型");
                        return;
                    }
                    selectedCouponPosition = position;
                    // A full refresh is needed because convert draws the highlight by comparing
                    // each position with selectedCouponPosition, so the old item must lose it and
                    // the new one gain it.
                    usableAdapter.notifyDataSetChanged();
                    UsableCoupon.TicketVO data = (UsableCoupon.TicketVO) adapter.getItem(position);
                    selectCoupon(data);
                    // Preview only, with goSubmit false. The server's amounts then overwrite the
                    // local preview in the total and the discount text.
                    requestPreOrder(false);
                }
            });
        }

        /**
         * Computes the discount locally and updates the amount rows and the buttons. With rule
         * type "1" the fixed amount is in cents, so 500 becomes 5.00 yuan.
         */
        private void selectCoupon(UsableCoupon.TicketVO item) {
            String discountVal = "";
            if ("1".equals(item.getRuleType())) {
                discountAmount = item.getDiscountAmount() / 100.0; // 优惠券抵扣金额

                discountVal = "￥" + NumberUtils.formatPrice(discountAmount);
            } else if ("2".equals(item.getRuleType())) {
                try {
                    // A ratio coupon takes a share of the yuan price. For example, 0.1 of 29.90
                    // gives about 2.99. If NumberUtils.divide throws, discountAmount keeps its
                    // earlier value.
                    discountAmount = NumberUtils.divide(item.getDiscountRatio() * goodsPrice, 1, 2);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                discountVal = "￥" + NumberUtils.formatPrice(discountAmount);
            }
            couponMoneyText.setText("-" + discountVal);
            // Amount to pay in yuan, floored at zero. For example, a price of 3.00 with a 5.00
            // coupon gives 0, which shows the plain submit button instead of WeChat pay.
            double wxMoney = goodsPrice - discountAmount;
            if (wxMoney < 0.0) {
                wxMoney = 0;
            }

            String price = NumberUtils.formatPrice(wxMoney);
            wxMoneyText.setText("￥" + price);
            totalPriceView.setPrice(price);
            totalHuiText.setText("券优惠 " + discountVal);

            if (wxMoney > 0) {
                wxPayLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            } else {
                wxPayLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Returns false and shows a toast at the first failing check. Ticket-all mode checks name,
         * ID card and mobile in that order. Otherwise it checks that a type is chosen, then only
         * the field for that type: phone by format, QQ and other types by non-empty, and email and
         * WeChat through isValidAccount.
         */
        private boolean validateInputs() {
            String phoneInputStr = phoneInput.getText().toString();
            String emailInputStr = emailInput.getText().toString();
            String qqInputStr = qqInput.getText().toString();
            String wxInputStr = wxInput.getText().toString();
            String otherInputStr = otherInput.getText().toString();

            String nameStr = nameInput.getText().toString();
            String idCardStr = idCardInput.getText().toString();
            String mobileStr = mobileInput.getText().toString();


            if (ticketAllMode) {
                if (TextUtils.isEmpty(nameStr) || !ValidateUtils.isName(nameStr)) {
                    ToastUtils.show("请输入正确的姓名");
                    return false;
                }
                if (TextUtils.isEmpty(idCardStr) || !ValidateUtils.isIdCard(idCardStr)) {
                    ToastUtils.show("请输入正确的身份证号码");
                    return false;
                }
                if (TextUtils.isEmpty(mobileStr) || !ValidateUtils.isPhone(mobileStr)) {
                    ToastUtils.show("请输入正确的手机号码");
                    return false;
                }
            } else {
                if (selectedType == null) {
                    ToastUtils.show("请选择账号类型");
                    return false;
                }
                if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedType.getValue())) {
                    if (TextUtils.isEmpty(phoneInputStr) || !ValidateUtils.isPhone(phoneInputStr)
                    ) {
                        ToastUtils.show("请输入正确的手机号码");
                        return false;
                    }
                } else if (RechargeTypeEnum.QQ.getType().equalsIgnoreCase(selectedType.getValue())) {
                    if (TextUtils.isEmpty(qqInputStr)) {
                        ToastUtils.show("请输入正确的QQ号码");
                        return false;
                    }
                } else if (RechargeTypeEnum.email.getType().equalsIgnoreCase(selectedType.getValue())) {
                    if (!ValidateUtils.isValidAccount(emailInputStr)
                    ) {
                        ToastUtils.show("请输入正确的邮箱地址");
                        return false;
                    }
                } else if (RechargeTypeEnum.wechat.getType().equalsIgnoreCase(selectedType.getValue())) {
                    if (!ValidateUtils.isValidAccount(wxInputStr)
                    ) {
                        ToastUtils.show("请输入正确的微信号码");
                        return false;
                    }
                } else {
                    if (TextUtils.isEmpty(otherInputStr)) {
                        ToastUtils.show("请输入充值账号");
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Builds the request body as a map with the single key "parameters". Ticket-all mode gives
         * three entries (name, id_card, phone); otherwise one entry carries the selected type's
         * value and the text of its field. requestPreOrder and callSubmitOrder both call it, so
         * the two requests carry the same account data.
         */
        private Map<String, List<SubmitOrderApi.RechargeParam>> buildRechargeParams() {

            String phoneInputStr = phoneInput.getText().toString();
            String emailInputStr = emailInput.getText().toString();
            String qqInputStr = qqInput.getText().toString();
            String wxInputStr = wxInput.getText().toString();
            String otherInputStr = otherInput.getText().toString();

            String nameStr = nameInput.getText().toString();
            String idCardStr = idCardInput.getText().toString();
            String mobileStr = mobileInput.getText().toString();

            List<SubmitOrderApi.RechargeParam> rechargeParams = new ArrayList<>();
            if (ticketAllMode) {
                SubmitOrderApi.RechargeParam param1 = new SubmitOrderApi.RechargeParam(RechargeTypeEnum.name.getType(), nameStr);
                SubmitOrderApi.RechargeParam param2 = new SubmitOrderApi.RechargeParam(RechargeTypeEnum.id_card.getType(), idCardStr);
                SubmitOrderApi.RechargeParam param3 = new SubmitOrderApi.RechargeParam(RechargeTypeEnum.phone.getType(), mobileStr);
                rechargeParams.add(param1);
                rechargeParams.add(param2);
                rechargeParams.add(param3);
            } else {
                SubmitOrderApi.RechargeParam param = new SubmitOrderApi.RechargeParam();
                param.setType(selectedType.getValue());
                // Matches types case-insensitively in the same way refreshTypeView does, so the
                // field sent is the one the user saw. Any unmatched type falls back to the "other"
                // field.
                if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedType.getValue())) {
                    param.setValue(phoneInputStr);
                } else if (RechargeTypeEnum.email.getType().equalsIgnoreCase(selectedType.getValue())) {
                    param.setValue(emailInputStr);
                } else if (RechargeTypeEnum.QQ.getType().equalsIgnoreCase(selectedType.getValue())) {
                    param.setValue(qqInputStr);
                } else if (RechargeTypeEnum.wechat.getType().equalsIgnoreCase(selectedType.getValue())) {
                    param.setValue(wxInputStr);
                } else {
                    param.setValue(otherInputStr);
                }
                rechargeParams.add(param);
            }

            Map<String, List<SubmitOrderApi.RechargeParam>> paramMap = new HashMap<>();
            paramMap.put("parameters", rechargeParams);
            return paramMap;
        }

        /**
         * Asks the server to price a one-unit order with the selected coupon. With goSubmit true,
         * a successful answer also places the order.
         */
        private void requestPreOrder(boolean goSubmit) {
            if (selectedCouponPosition == -1) {
                ToastUtils.show("请选择优惠券");
                return;
            }
            // The coupon id is read from the usable adapter at selectedCouponPosition, so the
            // position must still index the current list.
            EasyHttp.post(this).api(new RechargePreOrderApi().setCouponId(usableAdapter.getItem(selectedCouponPosition).getid())
                            .setMerchandiseId(goods.getId())
                            .setParams(buildRechargeParams())
                            .setQuantity("1"))
                    .request(new OnHttpListener<HttpData<OrderResult>>() {
                        @Override
                        public void onSucceed(HttpData<OrderResult> result) {
                            OrderResult orderResult=result.getResult();

                            if (orderResult != null){
                                double orderAmount = orderResult.getOrderAmount();
                                double payAmount = orderResult.getPayAmount();
                                // The server's pay amount decides which button shows, overriding
                                // the local choice made in selectCoupon.
                                if (payAmount>0){
                                    wxPayLayout.setVisibility(View.VISIBLE);
                                    submitButton.setVisibility(View.GONE);
                                }else {
                                    wxPayLayout.setVisibility(View.GONE);
                                    submitButton.setVisibility(View.VISIBLE);
                                }
                                // Submitting happens only inside the success callback, so a failed
                                // pre-order or a null result never places an order.
                                if (goSubmit){
                                    callSubmitOrder();
                                }
                                try {
                                    // Server amounts are in cents and are divided by 100 to two
                                    // decimals, so 2691 shows as 26.91. If the division throws,
                                    // the total keeps its previous text.
                                    String payPrice = NumberUtils.divide(orderResult.getPayAmount(), 100d, 2) + "";
                                    totalPriceView.setPrice(payPrice);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String couponPrice = NumberUtils.divide(orderResult.getCouponAmount(), 100d, 2) + "";
                                    totalHuiText.setText("券优惠￥" + couponPrice);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // One specific server message is replaced by a customer-service hint;
                            // any other failure message is shown as it is.
                            ToastUtils.show("商品暂不可用".equals(e.getMessage()) ? "无可用SUP商品，请联系客服" : e.getMessage());
                        }
                    });
        }

        /**
         * Places the order with pay type "1", the same goods, coupon and account params as the
         * pre-order. On success it opens the confirm dialog, and this dialog is dismissed only
         * when that dialog's submit listener fires.
         */
        private void callSubmitOrder(){
            EasyHttp.post(this).api(new SubmitOrderApi().setMethod(GlobalMethod.RECHARGE_SUBMIT_ORDER)
                            .setGoodsId(goods.getId() + "")
                            .setQuantity("1")
                            .setCouponId(usableAdapter.getItem(selectedCouponPosition).getid())
                            .setPayType("1")

                            .setParams(buildRechargeParams()))
                    .request(new OnHttpListener<HttpData<OrderInfo>>() {
                        @Override
                        public void onSucceed(HttpData<OrderInfo> result) {
                            OrderInfo orderInfo = result.getResult();

                            if (orderInfo != null){
                                new ExchangeConfirmDialog.Builder(getContext())
                                        .bindOrderInfo(orderInfo)
                                        .setGoods(goods)
                                        .setTicketVO(usableAdapter.getItem(selectedCouponPosition))
                                        .setSubmitListener(new ExchangeConfirmDialog.Builder.SubmitListener() {
                                            @Override
                                            public void onSubmit() {
                                                dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("商品暂不可用".equals(e.getMessage()) ? "无可用SUP商品，请联系客服" : e.getMessage());
                        }
                    });
        }

        private void loadUsableCoupons() {
            // Fetches coupons of type "0" for the current goods. The result splits into usable
            // tickets and groups of unusable tickets.
            EasyHttp.get(this).api(new UsableCouponApi().setType("0").setMerchandiseId(goods.getId()))
                    .request(new OnHttpListener<HttpData<UsableCoupon>>() {
                        @Override
                        public void onSucceed(HttpData<UsableCoupon> result) {
                            // Reset first so a count from the previous goods never remains; it
                            // stays at zero when no usable tickets arrive.
                            usefulCountText.setText("（0张）");
                            if (result == null || result.getResult() == null) {
                                emptyUsableText.setVisibility(View.VISIBLE);
                                usefulRecycler.setVisibility(View.GONE);
                                emptyUnUsableText.setVisibility(View.VISIBLE);
                                unActiveRecycler.setVisibility(View.GONE);
                                return;
                            }
                            UsableCoupon resultData = result.getResult();
                            List<UsableCoupon.TicketVO> usableTickets = resultData.getUsableTickets();
                            List<UsableCoupon.UnusableTicketVO> unusableTicketItems = resultData.getUnusableTicketItems();
                            if (usableTickets != null && usableTickets.size() > 0) {

                                usefulCountText.setText("（" + usableTickets.size() + "张）");
                                // Binding these items runs convert, which selects the first
                                // qualifying coupon because setGoods reset selectedCouponPosition
                                // to -1.
                                usableAdapter.setNewData(usableTickets);
                                emptyUsableText.setVisibility(View.GONE);
                                usefulRecycler.setVisibility(View.VISIBLE);
                            } else {
                                emptyUsableText.setVisibility(View.VISIBLE);
                                usefulRecycler.setVisibility(View.GONE);
                            }
                            if (unusableTicketItems != null && unusableTicketItems.size() > 0) {
                                unusableAdapter.setNewData(unusableTicketItems);
                                emptyUnUsableText.setVisibility(View.GONE);
                                unActiveRecycler.setVisibility(View.VISIBLE);
                            } else {
                                emptyUnUsableText.setVisibility(View.VISIBLE);
                                unActiveRecycler.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            // On failure both lists show their empty text, and the adapters keep
                            // whatever data they had.
                            emptyUsableText.setVisibility(View.VISIBLE);
                            usefulRecycler.setVisibility(View.GONE);
                            emptyUnUsableText.setVisibility(View.VISIBLE);
                            unActiveRecycler.setVisibility(View.GONE);
                        }
                    });
        }

        /**
         * Hides all five account rows and the unable hint and empties all eight fields. Emptying
         * the name, ID card and mobile fields also makes their watchers hide the clear icons, and
         * refreshTypeView later reveals a single row.
         */
        private void clearInputs() {
            phoneLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wxLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
            unableText.setVisibility(View.GONE);
            phoneInput.setText("");
            emailInput.setText("");
            qqInput.setText("");
            wxInput.setText("");
            otherInput.setText("");

            nameInput.setText("");
            idCardInput.setText("");
            mobileInput.setText("");

        }

        /**
         * Public entry point; it must be called before the dialog is used, because bindGoods,
         * loadUsableCoupons and the request builders dereference goods. Both positions are reset
         * before loading so a coupon is auto-selected again for the new goods. It returns this for
         * chaining.
         */
        public ExchangeDialog setGoods(EquityGoods goods) {
            this.goods = goods;
            selectedCouponPosition = -1;
            unusableSelectedPosition = -1;
            bindGoods();
            loadUsableCoupons();
            scrollView.scrollTo(0, 0);
            return this;
        }

        /**
         * Resets all per-goods state, then chooses between the ticket-all form and the
         * typed-account form, picking a default type when it can.
         */
        private void bindGoods() {
            rechargeTypes.clear();
            clearInputs();
            ticketAllMode = false;
            selectedType = null;

            warnLayout.setVisibility(View.GONE);

            // The goods price arrives in cents, so 2990 becomes 29.9 yuan.
            goodsPrice = goods.getPrice() / 100.0;

            // 商品面值
            String priceText = "￥" + NumberUtils.formatPrice(goodsPrice);
            orderMoneyText.setText(priceText);

            titleText.setText(goods.getName());
            nameText.setText(goods.getBrandName() + "-" + goods.getName());
            if (goods.getBrandImages() != null && goods.getBrandImages().size() > 0) {
                ImageLoader.load(getContext(), goods.getBrandImages().get(0), logoImage);
            } else {
                logoImage.setImageResource(R.mipmap.error_img);
            }
            // The account-type dictionary is read from preferences as a JSON list of Dict; only
            // entries matching the goods params are offered.
            String structParams = PrefsStore.getInstance().getString("rechargeParamType");
            List<Dict> dictList = JsonUtils.parseList(structParams, Dict.class);

            boolean isTicketAll = false;
            // Any ticket_all entry in the goods params switches on the identity form; the match is
            // exact, not case-insensitive.
            for (String param : goods.getParam()) {
                if (RechargeTypeEnum.ticket_all.getType().equals(param)) {
                    isTicketAll = true;
                    break;
                }
            }
            ticketAllMode = isTicketAll;
            if (ticketAllMode) {
                selectTypeLayout.setVisibility(View.GONE);
                ticketAllLayout.setVisibility(View.VISIBLE);

                // Prefills the mobile field from the user JSON stored in MMKV when it has a phone
                // number.
                UserInfo userInfo= JsonUtils.fromJson(MMKV.defaultMMKV().getString("UserInfo", ""), UserInfo.class);
                if (userInfo!=null && !TextUtils.isEmpty(userInfo.getPhone())){
                    mobileInput.setText(userInfo.getPhone());
                }

                // Returns early, so rechargeTypes stays empty and selectedType stays null in
                // ticket-all mode.
                return;
            }
            selectTypeLayout.setVisibility(View.VISIBLE);
            ticketAllLayout.setVisibility(View.GONE);
            // Adds the dictionary entries in goods param order, matching case-insensitively. A
            // param that matches two dictionary entries adds both.
            for (String param : goods.getParam()) {
                for (Dict dict : dictList) {
                    if (dict.getValue().equalsIgnoreCase(param)) {
                        rechargeTypes.add(dict);
                    }
                }
            }
            // QQ is the preferred default, and the loop keeps the last QQ match.
            for (Dict rechargeType : rechargeTypes) {
                if (rechargeType.getValue().equalsIgnoreCase(RechargeTypeEnum.QQ.getType())) {
                    selectedType = rechargeType;
                }
            }
            // A single offered type is always selected. For example, params [phone, qq] preselect
            // QQ, and [email] selects email. With no match selectedType stays null, and
            // refreshTypeView shows the unable hint.
            if (rechargeTypes.size() == 1) {
                selectedType = rechargeTypes.get(0);
            }
            refreshTypeView();
        }

        /**
         * Only reveals views. It relies on clearInputs having hidden the other rows first, and a
         * null type shows the unable hint with the "please choose" text.
         */
        private void refreshTypeView() {
            if (selectedType != null) {
                typeText.setText(selectedType.getName());
                if (RechargeTypeEnum.phone.getType().equalsIgnoreCase(selectedType.getValue())) {
                    phoneLayout.setVisibility(View.VISIBLE);

                    // Choosing phone prefills the field with the stored user's phone when there is
                    // one.
                    UserInfo userInfo= JsonUtils.fromJson(MMKV.defaultMMKV().getString("UserInfo", ""), UserInfo.class);
                    if (userInfo!=null && !TextUtils.isEmpty(userInfo.getPhone())){
                        phoneInput.setText(userInfo.getPhone());
                    }

                } else if (RechargeTypeEnum.email.getType().equalsIgnoreCase(selectedType.getValue())) {
                    emailLayout.setVisibility(View.VISIBLE);
                } else if (RechargeTypeEnum.QQ.getType().equalsIgnoreCase(selectedType.getValue())) {
                    qqLayout.setVisibility(View.VISIBLE);
                } else if (RechargeTypeEnum.wechat.getType().equalsIgnoreCase(selectedType.getValue())) {
                    wxLayout.setVisibility(View.VISIBLE);
                } else {
                    otherLayout.setVisibility(View.VISIBLE);
                }
            } else {
                unableText.setVisibility(View.VISIBLE);
                typeText.setText("请选择");
            }
        }

        /**
         * Looks up every view from the dialog layout and then sets fixed texts. It runs once,
         * before any listener is attached.
         */
        private void bindViews() {
            topLayout = findViewById(R.id.ll_top);
            headerLayout = findViewById(R.id.rl_header);
            titleText = findViewById(R.id.tv_title);
            closeIcon = findViewById(R.id.iv_close);

            scrollView = findViewById(R.id.scrollView);
            logoImage = findViewById(R.id.ivLogo);
            nameText = findViewById(R.id.tvName);
            typeLayout = findViewById(R.id.rl_type);
            typeText = findViewById(R.id.et_type);
            phoneLayout = findViewById(R.id.ll_phone);
            phoneInput = findViewById(R.id.et_phone);
            clearPhoneIcon = findViewById(R.id.tv_clear_phone);
            emailLayout = findViewById(R.id.ll_email);
            emailInput = findViewById(R.id.et_Email);
            clearEmailIcon = findViewById(R.id.tv_clear_email);
            qqLayout = findViewById(R.id.ll_qq);
            qqInput = findViewById(R.id.et_qq);
            clearQqIcon = findViewById(R.id.tv_clear_qq);
            wxLayout = findViewById(R.id.ll_wx);
            wxInput = findViewById(R.id.et_wx);
            clearWxIcon = findViewById(R.id.tv_clear_wx);
            otherLayout = findViewById(R.id.ll_other);
            otherInput = findViewById(R.id.et_other);
            clearOtherIcon = findViewById(R.id.tv_clear_other);
            unableText = findViewById(R.id.rlUnable);
            orderMoneyText = findViewById(R.id.tvOrderMoney);
            couponMoneyText = findViewById(R.id.tvCouponMoney);
            wxMoneyText = findViewById(R.id.tvWxMoney);
            couponTitleText = findViewById(R.id.tv_title_coupon);

            useTitleText = findViewById(R.id.tv_use_title);
            usefulCountText = findViewById(R.id.tv_useful_count);
            expireUsefulText = findViewById(R.id.tv_expire_useful);
            emptyUsableText = findViewById(R.id.tv_empty_usable);
            usefulRecycler = findViewById(R.id.rv_useful);
            unUseTitleText = findViewById(R.id.tv_un_use_title);
            emptyUnUsableText = findViewById(R.id.tv_empty_un_usable);
            unActiveRecycler = findViewById(R.id.rv_un_active);
            hintInfoText = findViewById(R.id.tv_hint_info);
            totalPriceView = findViewById(R.id.tv_total);
            warnLayout = findViewById(R.id.llWarn);
            totalHuiText = findViewById(R.id.tv_total_hui);
            submitButton = findViewById(R.id.btn_submit);
            wxPayLayout = findViewById(R.id.ll_wx_pay);
            selectTypeLayout = findViewById(R.id.llSelectType);
            ticketAllLayout = findViewById(R.id.ll_ticket_all);
            nameInput = findViewById(R.id.etName);
            clearNameIcon = findViewById(R.id.tv_clear_name);
            idCardInput = findViewById(R.id.etIdCard);
            clearIdCardIcon = findViewById(R.id.tv_clear_idCard);
            mobileInput = findViewById(R.id.etMobile);
            clearMobileIcon = findViewById(R.id.tv_clear_mobile);

            totalHuiText.setVisibility(View.VISIBLE);
            submitButton.setText("立即兑换");
            couponTitleText.setText("优惠券");
            hintInfoText.setText("“优惠券”面值大于售价，不退还券内金额，一次兑换完成。");
        }

        @Override
        @NonNull
        public Lifecycle getLifecycle() {
            // Returns the registry built in the constructor; EasyHttp receives the dialog as this
            // owner.
            return lifecycleRegistry;
        }

        /**
         * Renders usable coupons. Each bind decides usability against the price, can auto-select,
         * and draws the highlight from selectedCouponPosition.
         */
        public class UsableCouponAdapter extends BaseQuickAdapter<UsableCoupon.TicketVO, BaseViewHolder> {


            public UsableCouponAdapter(int layoutResId, @Nullable List<UsableCoupon.TicketVO> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, UsableCoupon.TicketVO item) {
                boolean canUseTicket = true;
                // goodsPrice is in yuan and amountLimit is in cents, so the price is scaled by 100
                // and rounded to whole cents before the compare. For example, a price of 29.90 gives 2990, which fails a
                // limit of 3000. A zero price makes every coupon unusable.
                if (goodsPrice != 0 && Math.round(goodsPrice * 100) >= item.getAmountLimit()) {
                    canUseTicket = true;
                    // 设置默认选中的
                    if (selectedCouponPosition == -1) {
                        // The first qualifying item to be bound becomes the selection, and its
                        // discount is previewed locally; no pre-order request is made here.
                        selectedCouponPosition = holder.getAdapterPosition();
                        selectCoupon(item);
                    }
                } else {
                    canUseTicket = false;
                }
                // An overlay greys out coupons whose threshold the price does not meet, and their
                // expiry line reads "不可用" instead.
                View overlayView = holder.getView(R.id.view_overlay);
                if (canUseTicket) {
                    overlayView.setVisibility(View.GONE);
                } else {
                    overlayView.setVisibility(View.VISIBLE);
                }

                PriceNumText priceNumText = holder.getView(R.id.tvFaceValue);
                String faceValue = "0";
                // Rule "1" shows the cent amount divided by 100 without formatting, so 1000 gives
                // "10.0". Rule "2" shows the formatted share of the price, and any other rule
                // shows "0".
                if ("1".equals(item.getRuleType())) {
                    faceValue = "" + item.getDiscountAmount() / 100.0;
                } else if ("2".equals(item.getRuleType())) {
                    double ratio = item.getDiscountRatio();
                    faceValue = NumberUtils.formatPrice((goodsPrice * ratio));
                }
                // A zero limit shows the no-threshold text; otherwise the cent limit is shown in
                // yuan, so 3000 reads as 30.
                String condition = item.getAmountLimit() == 0 ? "无门槛" : "满" + NumberUtils.formatPrice(item.getAmountLimit() / 100.0) + "元可用";

                String expireTime = DateUtils.formatDate(item.getExpiresTime(), DateUtils.TIME_PATTERN);
                // Characters 5 to 10 of the formatted date are taken, so the pattern must yield at
                // least 11 characters.
                String startStr = expireTime.substring(5, 11) + "到期";

                priceNumText.setPrice(faceValue);
                holder.setText(R.id.tvFullPrice, condition);
                holder.setText(R.id.tvExpireTime, canUseTicket ? startStr : "不可用");

                ShapeLinearLayout bg = holder.getView(R.id.ll_root);
                ShapeDrawableBuilder builder = bg.getShapeDrawableBuilder();
                // The item at selectedCouponPosition gets a red stroke and tinted fill, and every
                // other item gets a plain grey background.
                if (holder.getAdapterPosition() == selectedCouponPosition) {
                    builder.setStrokeColor(Color.parseColor("#FF5656"));
                    builder.setSolidColor(Color.parseColor("#05FF4848"));
                } else {
                    builder.setStrokeColor(Color.TRANSPARENT);
                    builder.setSolidColor(Color.parseColor("#F8F8F8"));
                }
                builder.intoBackground();
            }
        }

        /**
         * Renders each group of not-yet-active coupons, with its activation date, expiry date,
         * ticket count and a nested list that opens and closes.
         */
        public class UnusableCouponAdapter extends BaseQuickAdapter<UsableCoupon.UnusableTicketVO, BaseViewHolder> {

            public UnusableCouponAdapter(int layoutResId, @Nullable List<UsableCoupon.UnusableTicketVO> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, UsableCoupon.UnusableTicketVO item) {
                RecyclerView recyclerView = holder.getView(R.id.rv_item);
                // Characters 5 to 10 of the raw time strings are taken, so both strings must have
                // at least 11 characters.
                String timeStr = item.getEffectiveTime().substring(5, 11) + "激活权益";
                String expireStr = item.getExpiresTime().substring(5, 11) + "到期";

                // A new inner adapter is built on every bind. The decoration is added only when
                // none exists, because recycled holders keep their decorations and the spacing
                // would stack.
                InnerTicketAdapter innerTicketAdapter = new InnerTicketAdapter(R.layout.item_inner_coupon_un_active, item.getUnusableTickets());
                if (recyclerView.getItemDecorationCount()==0){
                    recyclerView.addItemDecoration(new GridSpacingDecoration(DpUtils.dp2px(11)));
                }
                recyclerView.setAdapter(innerTicketAdapter);

                holder.setText(R.id.tv_useful_count, timeStr + "（" + item.getUnusableTickets().size() + "张）");
                holder.setText(R.id.tv_expire_useful, expireStr);

                // The arrow icon and the nested list follow the open flag that the click listener
                // toggles.
                holder.setImageResource(R.id.rv_more, item.isOpen() ? R.mipmap.icon_arrow_down_gray : R.mipmap.icon_right_arrow_gray2);
                recyclerView.setVisibility(item.isOpen() ? View.VISIBLE : View.GONE);
            }
        }


        /**
         * Renders the tickets inside one unusable group, showing the face value and threshold
         * without a selection or usability state.
         */
        public class InnerTicketAdapter extends BaseQuickAdapter<UsableCoupon.TicketVO, BaseViewHolder> {
            public InnerTicketAdapter(int layoutResId, @Nullable List<UsableCoupon.TicketVO> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, UsableCoupon.TicketVO ticket) {
                PriceNumText priceNumText = holder.getView(R.id.tvFaceValue);
                String faceValue = "0";
                // With no positive price, every ticket shows "0".
                if (goodsPrice > 0) {
                    if ("1".equals(ticket.getRuleType())) {
                        try {
                            // Fixed-amount tickets show the cent amount divided by 100 to two
                            // decimals. If the division throws, "0" stays.
                            faceValue = "" + NumberUtils.divide(ticket.getDiscountAmount(), 100d, 2);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } else if ("2".equals(ticket.getRuleType())) {
                        double ratio = ticket.getDiscountRatio();
                        double v = goodsPrice * ratio;
                        // A positive ratio value below one cent is raised to 0.01, so a ratio of
                        // 0.001 on 5.0 shows 0.01. Larger values are shown unformatted.
                        if (v > 0 && v < 0.01) {
                            v = 0.01;
                        }
                        faceValue = "" + v;
                    }
                }

                // The threshold text is built the same way as in the usable adapter.
                String condition = ticket.getAmountLimit() == 0 ? "无门槛" : "满" + NumberUtils.formatPrice(ticket.getAmountLimit() / 100.0) + "元可用";
                priceNumText.setPrice(faceValue);
                holder.setText(R.id.tvFullPrice, condition);
            }
        }


    }

}

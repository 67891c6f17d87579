/*
 * Shows a goods item with its brand details and a strip of pictures, and opens a follow-up dialog
 * when the exchange button is pressed. The constructor inflates the layout, finds the views and
 * wires the listeners, and wiring the listeners also starts the picture request at once. setGoods
 * stores the goods and requests the brand info. The views are filled by bindGoodsInfo only when
 * that response arrives with a non-null result. The exchange type chooses both the price layout
 * and which follow-up dialog opens, and the onDismiss callback closes whichever follow-up dialog
 * is still showing.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hy.check.R;
import com.hy.check.http.api.BrandInfoApi;
import com.hy.check.http.api.PicturesApi;
import com.hy.check.http.model.BrandInfo;
import com.hy.check.http.model.EquityGoods;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.HttpListData;
import com.hy.check.widget.PriceNumText;
import com.hy.check.widget.roundView.RoundImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import base.BaseDialog;
import base.style.DialogStyle;
import app.image.ImageLoader;

import app.common.util.NumberUtils;

import java.util.Arrays;
import java.util.List;

public final class ExchangeInfo {

    /**
     * Acts as its own LifecycleOwner so that it can be handed to EasyHttp as the owner of the
     * picture and brand requests.
     */
    public final static class ExchangeInfoDialog extends BaseDialog.BaseDialogBuilder<ExchangeInfoDialog>
            implements LifecycleOwner, BaseDialog.OnDismissListener {

        private ImageView closeButton;
        private RoundImageView logoImage;
        private TextView nameText;
        private TextView priceText;
        private LinearLayout typeLayout;
        private PriceNumText priceNumText;
        private TextView introText;
        private RecyclerView labelList;
        private TextView accountTypeText;
        private TextView rechargeLimitText;
        private TextView descText;
        private ShapeRecyclerView imagesList;
        private ShapeLinearLayout exchangeButton;
        private TextView titleText;
        private TextView beforePriceText;
        private ShapeRelativeLayout headerLayout;

        private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        private EquityGoods goods;
        private BrandInfo brandInfo;
        /**
         * Value 1 selects the voucher price views and RechargeAccountDialog; any other value
         * selects the price layout and the CouponExchange dialog.
         */
        private int exchangeType = 1;
        /**
         * Both follow-up dialogs are created on the first click and then reused, with setGoods
         * refreshing the goods on every click.
         */
        private RechargeAccountDialog.Builder vipDialog;
        private CouponExchange.ExchangeDialog cardDialog;
        private List<String> images;


        public ExchangeInfoDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_exchange_info);
            setAnimStyle(DialogStyle.DIALOG_ANIM);

            initViews();
            setListeners();
        }

        /**
         * Needs both goods and brandInfo to be non-null; it is called only from the brand info
         * success callback, after brandInfo has been assigned.
         */
        private void bindGoodsInfo() {
            titleText.setText(goods.getBrandName());
            beforePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // The first brand image becomes the logo; a null or empty image list falls back to
            // error_img_big.
            if(goods.getBrandImages() != null && goods.getBrandImages().size() > 0){
                ImageLoader.load(getContext(),goods.getBrandImages().get(0),logoImage);
            }else{
                logoImage.setImageResource(R.mipmap.error_img_big);
            }
            nameText.setText(brandInfo.getBrandName() + "-" + goods.getName());
            if (exchangeType == 1) {
                typeLayout.setVisibility(View.GONE);
                priceText.setVisibility(View.VISIBLE);
                beforePriceText.setVisibility(View.VISIBLE);
                // Amounts are stored in hundredths: the value is concatenated with "" and parsed,
                // then divided by 100, so a cardFaceValue of 1990 becomes 19.9 before formatPrice
                // runs. A null or non-numeric value makes parseDouble throw.
                priceText.setText(NumberUtils.formatPrice(Double.parseDouble( goods.getCardFaceValue()+"") / 100) + "元兑换券");
                beforePriceText.setText("￥" + NumberUtils.formatPrice(Double.parseDouble(goods.getFaceValue() + "") / 100));
            } else {
                typeLayout.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.GONE);
                beforePriceText.setVisibility(View.GONE);
                // Unlike the voucher branch, no formatPrice is applied here; a price of 1990
                // reaches setPrice as "19.9" and 2000 as "20.0".
                priceNumText.setPrice(Double.parseDouble(goods.getPrice() + "") / 100 + "");
            }
            introText.setText(brandInfo.getSubtitle());
            // The label is a comma-separated list, so "a,b" gives two items. When the label is
            // null or empty, the adapter keeps its earlier data, which starts as null.
            if(!TextUtils.isEmpty(goods.getLabel())){
                List<String> labels = Arrays.asList(goods.getLabel().split(","));
                labelAdapter.setNewData(labels);
            }
            accountTypeText.setText(brandInfo.getAccountTypeDesc());
            rechargeLimitText.setText(brandInfo.getRechargeLimit());
            descText.setText(brandInfo.getInquiryRemark());
        }

        /**
         * A failure is ignored and a null result skips binding, so in both cases the dialog keeps
         * its unfilled views.
         */
        private void loadBrandInfo(String brandId) {
            EasyHttp.get(this)
                    .api(new BrandInfoApi().setBrandId(brandId))
                    .request(new OnHttpListener<HttpData<BrandInfo>>() {
                        @Override
                        public void onSucceed(HttpData<BrandInfo> result) {
                            if (result != null && result.getResult() != null) {
                                brandInfo = result.getResult();
                                bindGoodsInfo();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });
        }

        /**
         * Runs once per dialog, independent of the goods, with a fixed id. A null or empty list
         * leaves imagesList without an adapter.
         */
        private void loadPictures() {
            EasyHttp.get(this)
                    .api(new PicturesApi().setId("7"))
                    .request(new OnHttpListener<HttpListData<String>>() {

                        @Override
                        public void onSucceed(HttpListData<String> data) {
                            images = data.getList();
                            if (images != null && images.size() != 0) {
                                imagesList.setAdapter(new ImageAdapter(images));
                            }
                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });
        }

        /**
         * Assigned in setListeners during construction, so it exists before any brand response can
         * reach bindGoodsInfo.
         */
        private BrandLabelAdapter labelAdapter;

        @Override
        public void onDismiss(BaseDialog dialog) {
            // Each follow-up dialog is closed only if it was ever created and is showing now.
            if(vipDialog != null && vipDialog.isShowing()){
                vipDialog.dismiss();
            }
            if(cardDialog != null && cardDialog.isShowing()){
                cardDialog.dismiss();
            }
        }

        public class BrandLabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

            public BrandLabelAdapter(int layoutResId, @Nullable List<String> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@NonNull BaseViewHolder helper, String item) {
                helper.setText(R.id.tv,item);
            }

        }

        private void setListeners() {
            loadPictures();

            // Starts with null data; bindGoodsInfo fills it later when the goods carry labels.
            labelAdapter = new BrandLabelAdapter(R.layout.item_equity_goods_label,null);
            labelList.setAdapter(labelAdapter);

            // exchangeType and goods are read at click time, not when the listener is set.
            exchangeButton.setOnClickListener(v -> {
                if (exchangeType == 1) {
                    if (vipDialog == null) {
                        vipDialog = new RechargeAccountDialog.Builder(getContext()).setGravity(Gravity.BOTTOM);
                    }
                    vipDialog.setGoods(goods).show();
                } else {
                    if (cardDialog == null) {
                        cardDialog = new CouponExchange.ExchangeDialog(getContext());
                    }
                    cardDialog.setGoods(goods).show();
                }
            });
            closeButton.setOnClickListener(v -> {
                ExchangeInfoDialog.this.dismiss();
            });
        }

        private void initViews() {
            headerLayout = findViewById(R.id.rl_header);
            titleText = findViewById(R.id.tv_title);
            closeButton = findViewById(R.id.iv_close);
            logoImage = findViewById(R.id.iv_logo);
            nameText = findViewById(R.id.tv_name);
            priceText = findViewById(R.id.tv_price);
            beforePriceText = findViewById(R.id.tv_before_price);

            typeLayout = findViewById(R.id.llType2);
            priceNumText = findViewById(R.id.tvPrice2);
            introText = findViewById(R.id.tv_introduce);
            labelList = findViewById(R.id.rvLabel);
            accountTypeText = findViewById(R.id.tv_account_type);
            rechargeLimitText = findViewById(R.id.tv_recharge_limit);
            descText = findViewById(R.id.tv_desc);
            imagesList = findViewById(R.id.rv_imgs);
            exchangeButton = findViewById(R.id.btn_exchange);
        }

        /**
         * goods must be non-null because getBrandId is called on it at once. Every call starts a
         * new brand request, and each successful response binds the views again.
         */
        public ExchangeInfoDialog setGoods(EquityGoods goods) {
            this.goods = goods;
            loadBrandInfo(goods.getBrandId());
            return this;
        }

        /**
         * Takes effect at the next bind and the next click. Set it before the brand response
         * arrives so that the price views shown match the type.
         */
        public ExchangeInfoDialog setExchangeType(int type) {
            this.exchangeType = type;
            return this;
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }

        /**
         * Passes no layout id to the base adapter and builds each item view in code in
         * onCreateViewHolder instead.
         */
        public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

            public ImageAdapter(@Nullable List<String> data) {
                super(data);
            }

            @NonNull
            @Override
            public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ShapeImageView shapeImageView = new ShapeImageView(ExchangeInfoDialog.this.getContext());
                shapeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                shapeImageView.setAdjustViewBounds(true);
                // Each image spans the full width; its height wraps, and adjustViewBounds lets it
                // follow the image's proportions.
                shapeImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(shapeImageView);
            }

            @Override
            public void convert(@NonNull BaseViewHolder helper, String item) {
                ShapeImageView imageView = (ShapeImageView) helper.itemView;
                ImageLoader.load(ExchangeInfoDialog.this.getContext(), item, imageView);
            }
        }
    }
}

/*
 * Builds a dialog that shows one equity product: an image banner, a live countdown to its expiry,
 * prices and discount, the included equities, and one store with map, call and store-list actions.
 * Setting an id sends two independent requests, and each answer fills its own views as it arrives,
 * in either order. The dialog is its own lifecycle owner for those requests. A background timer
 * drives the countdown through a handler, and dismissal stops both and ends the lifecycle.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.api.LiveEquityInfoApi;
import com.hy.check.http.api.StoreListApi;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.LiveEquityInfoModel;
import com.hy.check.http.model.ShopInfo;
import com.hy.check.ui.activity.MapActivity;
import com.hy.check.widget.PriceNumText;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import base.BaseDialog;
import base.style.DialogStyle;
import app.image.ImageLoader;
import app.adapter.EquityInfoAdapter;
import app.common.util.DateUtils;
import app.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 权益品详情弹窗，支持轮播图、门店列表、倒计时等
 */
public final class EquityInfoDialogs {

    /**
     * Setters return this so calls chain. setBrandCode must come before setEquityId, because the
     * store request reads brandCode at that moment. phone is read only when the check button is
     * tapped.
     */
    public static final class EquityInfoDialog extends BaseDialog.BaseDialogBuilder<EquityInfoDialog>
            implements LifecycleOwner, BaseDialog.OnDismissListener {

        /**
         * Handed to EasyHttp through getLifecycle. The shown code moves it only once, to
         * ON_DESTROY in onDismiss.
         */
        private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
        private ShapeRelativeLayout headerLayout;
        private NestedScrollView scrollView;
        private TextView titleText;
        private ImageView closeImage;
        private TextView nameText;
        private TextView subtitleText;
        private Banner banner;
        private TextView restDayText;
        private ShapeTextView restHourText;
        private ShapeTextView restMinuteText;
        private ShapeTextView restSecondText;
        private PriceNumText priceText;
        private ShapeTextView discountText;
        private TextView reductionText;
        private TextView limitText;
        private LinearLayout shopListLayout;
        private TextView shopCountText;
        private TextView shopNameText;
        private TextView openTimeText;
        private TextView addressText;
        private TextView distanceText;
        private LinearLayout callLayout;
        private LinearLayout mapLayout;
        private LinearLayout exchangeLayout;
        private RecyclerView exchangeRecycler;
        private TextView buyTitleText1;
        private TextView expireTimeText;
        private TextView buyTitleText2;
        private TextView openTimeText1;
        private TextView buyTitleText3;
        private TextView useLimitText;
        private TextView unOrderText;
        private TextView descText;
        private ShapeLinearLayout checkButton;
        private String equityId = "";
        /**
         * Total store count from the store request, shown as the number of shops the product
         * covers. Picking another shop from the store list keeps this figure.
         */
        private int storeCount = 0;
        private String phone = "";
        private String brandCode = "";
        /**
         * Null until the product request succeeds. startCountdown and fillEquityDetails read it
         * without a null check, so both must run only after it is set.
         */
        private LiveEquityInfoModel equityInfo;
        /**
         * Null until the store request returns a shop or the user picks one. The map and call
         * handlers return early while it is null.
         */
        private ShopInfo shopInfo;
        /**
         * Created once by startCountdown and never reset to null, so after onDismiss cancels it, a
         * later call does not start a new timer.
         */
        private Timer countdownTimer;
        /**
         * Created on the first product answer and reused by later answers.
         */
        private EquityInfoAdapter exchangeAdapter;

        /**
         * Views must be bound before the click handlers, which call methods on the bound fields.
         */
        public EquityInfoDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_equity_info);
            setAnimStyle(DialogStyle.DIALOG_ANIM);
            bindViews();
            bindShopListClick();
            bindClickListeners();
        }

        @Override
        @NonNull
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }

        // Refreshes the countdown on the main thread for each timer tick
        private Handler timerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                updateCountdown();
                return false;
            }
        });

        private void updateCountdown() {
            try {
                // Returns with no change when there is no expiry time. A null equityInfo throws
                // here and ends in the catch block below.
                if (TextUtils.isEmpty(equityInfo.getExpireTime())) return;
                // Days, hours, minutes and seconds left until the expire time
                List<String> timeList = DateUtils.getCountdown(
                        DateUtils.parseDate(DateUtils.DATE_FORMAT, equityInfo.getExpireTime()),
                        System.currentTimeMillis());
                // Any other list size leaves the previous digits on screen. For example, a list of
                // 2, 05, 30, 09 shows 剩2天 and puts 05, 30 and 09 in the hour, minute and second
                // boxes.
                if (timeList.size() == 4) {
                    restDayText.setText("剩" + timeList.get(0) + "天");
                    restHourText.setText(timeList.get(1));
                    restMinuteText.setText(timeList.get(2));
                    restSecondText.setText(timeList.get(3));
                }
            } catch (Exception e) {
                // Parse failures are only logged, so a bad expiry string leaves the countdown at
                // its last values on every tick.
                e.printStackTrace();
            }
        }

        public void startCountdown() {
            // Starts at most one timer, so repeated product answers do not stack timers.
            if (!TextUtils.isEmpty(equityInfo.getExpireTime()) && countdownTimer == null) {
                countdownTimer = new Timer();
                // The first tick fires at once, then one fires every 1000 ms. TimerTask runs on
                // the timer's own thread, so it only posts a message and never touches views.
                countdownTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timerHandler.sendEmptyMessage(0);
                    }
                }, 0, 1000);
            }
        }

        private void bindViews() {
            headerLayout = findViewById(R.id.rl_header);
            scrollView = findViewById(R.id.scrollView);
            titleText = findViewById(R.id.tv_title);
            closeImage = findViewById(R.id.iv_close);
            nameText = findViewById(R.id.tvName);
            subtitleText = findViewById(R.id.tv_subtitle);
            banner = findViewById(R.id.banner);
            restDayText = findViewById(R.id.tv_rest_day);
            restHourText = findViewById(R.id.tv_rest_hour);
            restMinuteText = findViewById(R.id.tv_rest_minute);
            restSecondText = findViewById(R.id.tv_rest_second);
            priceText = findViewById(R.id.tv_price);
            discountText = findViewById(R.id.tv_discount);
            reductionText = findViewById(R.id.tv_hui);
            limitText = findViewById(R.id.tv_limit);
            shopListLayout = findViewById(R.id.ll_shop_list);
            shopCountText = findViewById(R.id.tv_shop_num);
            shopNameText = findViewById(R.id.tv_shop_name);
            openTimeText = findViewById(R.id.tv_open_time);
            addressText = findViewById(R.id.tv_address);
            distanceText = findViewById(R.id.tv_distance);
            callLayout = findViewById(R.id.ll_call);
            mapLayout = findViewById(R.id.ll_map);
            exchangeLayout = findViewById(R.id.ll_exchange);
            exchangeRecycler = findViewById(R.id.ev_exchange);
            buyTitleText1 = findViewById(R.id.tv_title_buy1);
            expireTimeText = findViewById(R.id.tv_expire_time);
            buyTitleText2 = findViewById(R.id.tv_title_buy2);
            openTimeText1 = findViewById(R.id.tv_open_time1);
            buyTitleText3 = findViewById(R.id.tv_title_buy3);
            useLimitText = findViewById(R.id.tv_use_limit);
            unOrderText = findViewById(R.id.tv_un_order);
            descText = findViewById(R.id.tv_desc);
            checkButton = findViewById(R.id.btnCheck);
        }

        private void loadEquityInfo() {
            // The request is bound to this dialog as lifecycle owner and sends whatever id
            // setEquityId just stored.
            EasyHttp.get(this).api(new LiveEquityInfoApi().setProductId(equityId)).request(new OnHttpListener<HttpData<LiveEquityInfoModel>>() {
                @Override
                public void onSucceed(HttpData<LiveEquityInfoModel> result) {
                    equityInfo = result.getResult();
                    // A success with a null result changes nothing on screen.
                    if (equityInfo != null) {
                        // A missing or empty image list is replaced with a one-image default list,
                        // so the banner always has a page.
                        if (equityInfo.getImages() == null || equityInfo.getImages().size() == 0) {
                            equityInfo.setImages(new ArrayList<String>());
                            equityInfo.getImages().add("https://static.example/program-shop/brand_code_shop/static/Commodity_images.png");
                        }
                        setupBanner();
                        fillEquityDetails();
                    }
                }

                // Failures are ignored, and the views keep their previous content.
                @Override
                public void onFail(Exception e) {}
            });
        }

        private void loadStoreList() {
            // Asks for page 1 with one row, brandCode and type set to 1. That single row is enough
            // to supply both the first shop and the total count.
            EasyHttp.get(this).api(new StoreListApi().setPageNum(1).setPageSize(1).setBrandCode(brandCode).setType(1)).request(new OnHttpListener<HttpListData<ShopInfo>>() {
                @Override
                public void onSucceed(HttpListData<ShopInfo> result) {
                    // A missing or empty list leaves storeCount, shopInfo and the store views
                    // unchanged.
                    if (result != null && result.getList() != null && result.getList().size() > 0) {
                        storeCount = result.getTotal();
                        shopInfo = result.getList().get(0);
                        fillShopDetails();
                    }
                }

                @Override
                public void onFail(Exception e) {}
            });
        }

        public EquityInfoDialog setBrandCode(String brandCode) {
            this.brandCode = brandCode;
            return this;
        }

        public EquityInfoDialog setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * Sends both requests at once. The scroll reset makes a reused dialog start at the top for
         * a new id.
         */
        public EquityInfoDialog setEquityId(String equityId) {
            this.equityId = equityId;
            loadEquityInfo();
            loadStoreList();
            scrollView.scrollTo(0, 0);
            return this;
        }

        /**
         * Adds equityPrice over all equities and gives 0 for a null or empty list. For example,
         * items of 500 and 300 give 800.
         */
        private int computeEquityPrice() {
            int price = 0;
            if (equityInfo.getEquities() != null && equityInfo.getEquities().size() > 0) {
                for (LiveEquityInfoModel.EquitiesBean item : equityInfo.getEquities()) {
                    price += item.getEquityPrice();
                }
            }
            return price;
        }

        private void setupBanner() {
            // The adapter takes the image list as it stands now. Each new product answer installs
            // a fresh adapter.
            banner.setAdapter(new BannerImageAdapter<String>(equityInfo.getImages()) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    ImageLoader.load(getContext(), data, holder.imageView);
                }

                @Override
                public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
                    // Each page is a center-cropped image, with -1, which is MATCH_PARENT, for
                    // both width and height.
                    ShapeImageView imageView = new ShapeImageView(parent.getContext());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return new BannerImageHolder(imageView);
                }
            });
        }

        private void bindShopListClick() {
            shopListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // brandCode is read at tap time. A shop picked here replaces shopInfo and
                    // refills the store views, but storeCount keeps the figure from the store
                    // request.
                    new StoreListDialogs.StoreListDialog(getContext())
                            .setKeyword(brandCode)
                            .setListener(new StoreListDialogs.OnShopClickListener() {
                                @Override
                                public void onItemClick(BaseDialog dialog, int position, ShopInfo shop) {
                                    shopInfo = shop;
                                    fillShopDetails();
                                }
                            })
                            .show();
                }
            });
        }

        private void fillEquityDetails() {
            startCountdown();
            // The adapter starts with no data and is attached only once. Later answers only swap
            // its data below.
            if (exchangeAdapter == null) {
                exchangeAdapter = new EquityInfoAdapter(R.layout.item_exchange_equity, null);
                exchangeRecycler.setAdapter(exchangeAdapter);
            }

            // Without equities, the struck price, discount badge and exchange list are all hidden.
            if (equityInfo.getEquities() == null || equityInfo.getEquities().size() == 0) {
                reductionText.setVisibility(View.GONE);
                discountText.setVisibility(View.GONE);
                exchangeLayout.setVisibility(View.GONE);
            } else {
                reductionText.setVisibility(View.VISIBLE);
                discountText.setVisibility(View.VISIBLE);
                exchangeLayout.setVisibility(View.VISIBLE);

                // Prices are ints that are divided by 100.0 for display.
                int facePrice = equityInfo.getFaceValue();
                int equityPrice = computeEquityPrice();
                String discount;
                try {
                    // The ratio is scaled by ten and followed by 折. If divide throws
                    // IllegalAccessException, the badge shows empty text.
                    discount = NumberUtils.formatPrice(Double.parseDouble(
                            NumberUtils.divide(facePrice, equityPrice, 2) * 10.0 + "")) + "折";
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    discount = "";
                }
                discountText.setText(discount);
                // Adds up all equity prices and multiplies by quantity. For example, 800 with
                // quantity 2 gives 1600, shown through 1600 / 100.0 = 16.0.
                int exchangePriceTotal = equityPrice * equityInfo.getQuantity();
                reductionText.setText("￥" + NumberUtils.formatPrice(Double.parseDouble(exchangePriceTotal / 100.0 + "")));
                exchangeAdapter.setNewData(equityInfo.getEquities());
            }
            // Runs in both branches. setFlags replaces every paint flag of this text with this one
            // value rather than adding to them.
            reductionText.getPaint().setFlags(16);
            titleText.setText(equityInfo.getProductName());
            nameText.setText(equityInfo.getProductName());
            subtitleText.setText(equityInfo.getSubtitle());
            // The int product is formed before the division, so quantity 3 and face value 1000
            // give 3000 / 100.0 = 30.0.
            priceText.setPrice(NumberUtils.formatPrice(Double.parseDouble(equityInfo.getQuantity() * equityInfo.getFaceValue() / 100.0 + "")));
            // useRule 1 shows the one-coupon-per-order text and any other value shows the
            // stackable text, in both labels.
            limitText.setText(equityInfo.getUseRule() == 1 ? "每单仅限1券" : "可叠加使用");
            useLimitText.setText(equityInfo.getUseRule() != 1 ? "可叠加使用" : "每单仅限1券");
            descText.setText(equityInfo.getIntroduce());
            // Takes the first ten characters, the date part of a longer timestamp. A null or empty
            // value gives an empty date.
            String startDate = TextUtils.isEmpty(equityInfo.getCreatedAt()) ? "" : equityInfo.getCreatedAt().substring(0, 10);
            // Each non-empty time must hold at least ten characters for the substring call.
            String endDate = TextUtils.isEmpty(equityInfo.getExpireTime()) ? "" : equityInfo.getExpireTime().substring(0, 10);
            expireTimeText.setText(startDate + " 至 " + endDate);
        }

        private void fillShopDetails() {
            shopNameText.setText(shopInfo.getStoreName());
            addressText.setText(shopInfo.getAddress());
            shopCountText.setText(storeCount + "家门店通用");
            double distance = shopInfo.getDistance();
            // A distance of zero or less leaves distanceText as it was, including the text of a
            // previous shop. Otherwise the value is divided by 1000, so 2500.0 gives 2.5 before
            // formatting.
            if (distance > 0.0) {
                StringBuilder distanceBuilder = new StringBuilder();
                distanceBuilder.append("距您有");
                distanceBuilder.append(NumberUtils.formatPrice(Double.parseDouble(shopInfo.getDistance() / 1000 + "")));
                distanceBuilder.append("km");
                distanceText.setText(distanceBuilder.toString());
            }
            String openTime = "";
            // One entry is shown as is, two are joined with a semicolon, and three or more give
            // empty text. A null or empty list leaves both hour labels unchanged.
            if (shopInfo.getOpeningHours() != null && shopInfo.getOpeningHours().size() > 0) {
                if (shopInfo.getOpeningHours().size() == 1) {
                    openTime = shopInfo.getOpeningHours().get(0);
                } else if (shopInfo.getOpeningHours().size() == 2) {
                    openTime = shopInfo.getOpeningHours().get(0) + "; " + shopInfo.getOpeningHours().get(1);
                }
                openTimeText.setText(openTime);
                openTimeText1.setText(openTime);
            }
        }

        private void bindClickListeners() {
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shopInfo == null) return;
                    Intent intent = new Intent(getContext(), MapActivity.class);
                    // Coordinates are turned into strings, so MapActivity receives text extras.
                    intent.putExtra("lon", shopInfo.getLongitude() + "");
                    intent.putExtra("lat", shopInfo.getLatitude() + "");
                    intent.putExtra("title", shopInfo.getStoreName());
                    intent.putExtra("address", shopInfo.getAddress());
                    startActivity(intent);
                }
            });
            callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shopInfo == null) return;
                    if (TextUtils.isEmpty(shopInfo.getTelephone())) {
                        ToastUtils.show("该店暂无设置电话号码");
                        return;
                    }
                    // Shows a one-item menu holding the number. Tapping it opens the dialer with
                    // the number filled in, which does not place the call.
                    new MenuDialogs.MenuDialog<>(getContext())
                            .setItemTexts(shopInfo.getTelephone())
                            .setListener(new MenuDialogs.OnMenuItemListener() {
                                @Override
                                public void onItemClick(BaseDialog dialog, int position, Object text) {
                                    Intent intent = new Intent("android.intent.action.DIAL");
                                    intent.setData(Uri.parse("tel:" + shopInfo.getTelephone()));
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
            });
            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone set on this dialog is passed as the card key and is read at tap
                    // time.
                    new ShopCheckDialogs.ShopCheckDialog(getContext())
                            .setCardKey(phone)
                            .show();
                }
            });
        }

        /**
         * Cancelling the timer stops new ticks. Removing queued messages stops a tick that is
         * already queued from touching views after dismissal. Destroying the lifecycle drops the
         * answers of requests still under way, so none starts the countdown again.
         */
        @Override
        public void onDismiss(BaseDialog dialog) {
            banner.destroy();
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            timerHandler.removeCallbacksAndMessages(null);
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }
}

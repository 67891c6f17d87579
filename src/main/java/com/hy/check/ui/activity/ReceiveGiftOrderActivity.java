/*
 * Shows a received gift item from the "info" extra, reusing the gift-pack layout: its first image
 * or a fallback, its name and its description. For each receive model it appends a tappable "使用说明"
 * line to the intro container, and that line opens the intro dialog for its own model. The claim
 * button hands the item and its receive models to the receive dialog.
 */
package com.hy.check.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.check.R;
import com.hy.check.http.model.GiftReceiveModel;
import com.hy.check.http.model.MyGiftItem;

import app.core.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.GiftDialogs;
import app.ui.dialog.GiftReceiveDialog;

/**
 * 领取礼包: a gift someone gave me; each merchant's "使用说明" shows its introduction, "立即领取" recharges it.
 */
public final class ReceiveGiftOrderActivity extends BaseActivity {

    private MyGiftItem info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_gift;
    }

    @Override
    public void initView() {
        info = (MyGiftItem) getIntent().getSerializableExtra("info");
        if (info.getMerchImages() != null && info.getMerchImages().length > 0) {
            ImageLoader.load(this, info.getMerchImages()[0], (ImageView) findViewById(R.id.ivLogo));
        } else {
            ((ImageView) findViewById(R.id.ivLogo)).setImageResource(R.mipmap.error_img_big);
        }
        ((TextView) findViewById(R.id.tvName)).setText(info.getGiftName());
        ((TextView) findViewById(R.id.tvDesc)).setText(info.getGiftDescription());
        LinearLayout introLayout = findViewById(R.id.llIntro);
        if (info.getReceiveModels() != null) {
            // Each receive model adds one intro line, in list order. A null list adds none and
            // leaves the container empty. The loop variable is final so each listener keeps its
            // own model rather than the last one.
            for (final GiftReceiveModel model : info.getReceiveModels()) {
                TextView introView = new TextView(this);
                introView.setText("使用说明");
                introView.setTextColor(getResources().getColor(R.color.theme_color));
                // Padding values are raw pixels, not dp, so the 16-pixel top gap shrinks visually
                // on denser screens.
                introView.setPadding(0, 16, 0, 0);
                introView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new GiftDialogs.GiftIntroDialog(ReceiveGiftOrderActivity.this).setGift(model).show();
                    }
                });
                introLayout.addView(introView);
            }
        }
        findViewById(R.id.btn_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receive models are passed as well as the item they come from, and may be
                // null, as the loop above allows.
                new GiftReceiveDialog.Builder(ReceiveGiftOrderActivity.this)
                        .setGiftItem(info)
                        .setReceiveModels(info.getReceiveModels())
                        .show();
            }
        });
    }

    @Override
    public void initData() {
    }
}

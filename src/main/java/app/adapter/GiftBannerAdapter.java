/*
 * Shows each MyGiftItem as a banner page with its first merchandise image, its gift name and a
 * receive button that opens ReceiveGiftOrderActivity for that gift. onCreateHolder inflates the
 * page layout. onBindView then finds the views in the bound page, sets the image and text, and
 * rewires the button to the gift being bound.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.model.MyGiftItem;
import com.hy.check.ui.activity.ReceiveGiftOrderActivity;
import com.hy.check.widget.roundView.RoundImageView;
import com.youth.banner.adapter.BannerAdapter;

import app.image.ImageLoader;

import java.util.List;

/**
 * 首页礼品横幅
 */
public class GiftBannerAdapter extends BannerAdapter<MyGiftItem, RecyclerHolder>{
    private final Context context;
    private TextView nameView;
    private RoundImageView imageView;
    private ShapeTextView receiveButton;
    public GiftBannerAdapter(Context context, List<MyGiftItem> mDatas) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public RecyclerHolder onCreateHolder(ViewGroup parent, int viewType) {
        //在onCreateHolder方法中，通过LayoutInflater加载布局，返回RecyclerHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_home_gift, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindView(RecyclerHolder holder, MyGiftItem gift, int position, int size) {
        // The views are looked up in the page being bound, not in the last page created.
        imageView = holder.itemView.findViewById(R.id.iv);
        nameView = holder.itemView.findViewById(R.id.tvName);
        receiveButton = holder.itemView.findViewById(R.id.tvReceive);
        // Only the first entry of the image array is used. A null or empty array shows the error
        // image instead, which also replaces any picture left on a recycled page.
        if (gift.getMerchImages() != null && gift.getMerchImages().length > 0) {
            String imageUrl = gift.getMerchImages()[0];
            ImageLoader.load(context, imageUrl, imageView);
        } else {
            imageView.setImageResource(R.mipmap.error_img_big);
        }
        nameView.setText(gift.getGiftName());
        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReceiveGiftOrderActivity.class);
                // The whole gift goes along under the key "info", so MyGiftItem has to be
                // Serializable or Parcelable for this putExtra overload to apply.
                intent.putExtra("info", gift);
                context.startActivity(intent);
            }
        });
    }
}

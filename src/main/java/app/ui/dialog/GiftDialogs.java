/*
 * Shows a bottom dialog that lists a gift brand's introduction images one below the other. The
 * constructor inflates the layout and makes both the close icon and the close button dismiss the
 * dialog. setGift stores the model and builds a fresh image adapter from the brand's image list.
 * Each row is an image view created in code and filled through ImageLoader.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeImageView;
import com.hy.check.R;
import com.hy.check.http.model.GiftReceiveModel;

import java.util.List;

import app.image.ImageLoader;
import base.BaseDialog;
import base.style.DialogStyle;

public final class GiftDialogs {

    /**
     * The dialog slides in from the bottom and sits at the bottom gravity. Its content stays empty
     * until setGift installs an adapter.
     */
    public static final class GiftIntroDialog extends BaseDialog.BaseDialogBuilder<GiftIntroDialog> {

        /**
         * This holds the model from the last setGift call. setupAdapter reads it.
         */
        private GiftReceiveModel gift;

        // 标题栏
        private RelativeLayout headerLayout;
        private TextView titleView;
        private ImageView closeIcon;
        // 选项列表
        private ShapeRecyclerView recyclerView;
        // 关闭按钮
        private ShapeButton closeButton;

        public GiftIntroDialog(Context context) {
            super(context);

            setContentView(R.layout.dialog_gift_intorduce_detail);
            setAnimStyle(DialogStyle.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            initViews();
        }

        /**
         * The views are found once, right after the layout is inflated in the constructor. The two
         * close controls are wired to behave the same way.
         */
        private void initViews() {
            headerLayout = findViewById(R.id.rl_header);
            titleView = findViewById(R.id.tv_title);
            closeIcon = findViewById(R.id.iv_close);
            recyclerView = findViewById(R.id.rv_menu_list);
            closeButton = findViewById(R.id.btn_close);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftIntroDialog.this.dismiss();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftIntroDialog.this.dismiss();
                }
            });
        }

        /**
         * This can be called any time after construction. Each call replaces the list's adapter.
         * The value must not be null and must carry a brand, because setupAdapter dereferences
         * both.
         */
        public GiftIntroDialog setGift(GiftReceiveModel value){
            gift = value;
            setupAdapter();
            return this;
        }

        private void setupAdapter(){
            recyclerView.setAdapter(new GiftImageAdapter(gift.getBrandVo().getIntroduceImage()));
        }

        //-------------------------------------------------------------------------------------

        public class GiftImageAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

            /**
             * The list is handed straight to BaseQuickAdapter, with one row per image string.
             */
            public GiftImageAdapter(@Nullable List<String> data) {
                super(data);
            }

            @Override
            public @NonNull BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ShapeImageView v = new ShapeImageView(GiftIntroDialog.this.getContext());
                v.setScaleType(ImageView.ScaleType.FIT_XY);
                v.setAdjustViewBounds(true);
                v.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(v);
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, String item) {
                // The cast matches because every holder is built by onCreateViewHolder above
                // around a ShapeImageView. The item string is passed unchanged to ImageLoader as
                // the image source.
                ShapeImageView v = (ShapeImageView)holder.itemView;
                ImageLoader.load(GiftIntroDialog.this.getContext(), item, v);
            }
        }
    }

    //-------------------------------------------------------------------------------------

}

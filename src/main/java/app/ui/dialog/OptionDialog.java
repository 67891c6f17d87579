/*
 * Shows a bottom-anchored sheet where the user picks one option per product item of a
 * GoodsDetail.Option and then confirms. setOption stores the option, shows its name and image and
 * builds ProductItemAdapter over its items, and each item row builds its own OptionAdapter grid
 * over that item's options. Selection lives only in the checked flags of the Option objects, so
 * the rows, the nested grids and the Default button all read and write the same model. Done passes
 * the option given to setOption, with those flags updated, to the listener and dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.model.GoodsDetail;
import com.hy.check.widget.roundView.RoundImageView;

import app.image.ImageLoader;
import base.BaseDialog;
import base.style.DialogStyle;
import com.hjq.shape.builder.ShapeDrawableBuilder;

import java.util.List;

public final class OptionDialog {

    public static final class Builder extends BaseDialog.BaseDialogBuilder<Builder> {

        public interface OptionSelectListener {

            void onOptionSelected(GoodsDetail.Option option);
        }

        private final ImageView closeView;
        private final TextView nameView;
        private final RecyclerView listView;
        private final LinearLayout bottomLayout;
        private final ShapeTextView defaultView, doneView;
        private final RoundImageView logoView;
        private OptionSelectListener listener;
        /**
         * Created in bindAdapter, which setOption calls, and null until then.
         */
        private ProductItemAdapter productAdapter;
        /**
         * Root option from setOption; its items supply the list rows, and Done hands this same
         * object back.
         */
        private GoodsDetail.Option selectedOption;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_inner_option_dialog);
            setAnimStyle(DialogStyle.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            closeView = findViewById(R.id.ivClose);
            nameView = findViewById(R.id.tvName);
            listView = findViewById(R.id.rvList);
            bottomLayout = findViewById(R.id.llBottom);
            defaultView = findViewById(R.id.tvDefault);
            doneView = findViewById(R.id.tvDone);
            logoView = findViewById(R.id.ivLogo);

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            defaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This depends on setOption having run, because productAdapter is created only
                    // there. Each option's checked flag becomes its isDefault flag: A (default)
                    // and B (checked) end as A checked, B unchecked, and an item with two defaults
                    // gets two checked options.
                    for (GoodsDetail.ProductItem productItem : productAdapter.getData()) {
                        List<GoodsDetail.Option> options = productItem.getOptions();
                        for (GoodsDetail.Option option : options) {
                            option.setChecked(false);
                            if (option.getIsDefault()) {
                                option.setChecked(true);
                            }
                        }
                    }
                    // A full refresh rebinds every row, and each rebind rebuilds its nested grid
                    // from the reset flags.
                    productAdapter.notifyDataSetChanged();
                }
            });

            doneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The listener gets the option passed to setOption even if nothing was
                        // changed; with no listener the dialog still dismisses.
                        listener.onOptionSelected(selectedOption);
                    }
                    dismiss();
                }
            });
        }

        private void bindAdapter() {
            // selectedOption must already be set, and setOption assigns it just before this call.
            productAdapter = new ProductItemAdapter(R.layout.item_inner_option_dialog, selectedOption.getItems());
            listView.setAdapter(productAdapter);
        }

        public Builder setOption(GoodsDetail.Option option) {
            this.selectedOption = option;
            nameView.setText(option.getProductName());
            // An empty or null image URL falls back to the bundled error image.
            if (!TextUtils.isEmpty(option.getProductImg())) {
                ImageLoader.load(getContext(), option.getProductImg(), logoView);
            } else {
                logoView.setImageResource(R.mipmap.error_img);
            }
            bindAdapter();
            return this;
        }

        public Builder setListener(OptionSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public class ProductItemAdapter extends BaseQuickAdapter<GoodsDetail.ProductItem, BaseViewHolder> {

            public ProductItemAdapter(int layoutResId, @Nullable List<GoodsDetail.ProductItem> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, GoodsDetail.ProductItem productItem) {
                holder.setText(R.id.tvName, productItem.getItemName());
                RecyclerView listView = holder.getView(R.id.rvItem);
                // A new grid adapter is created on every bind, so the choice survives rebinding
                // only through the option flags.
                OptionAdapter adapter = new OptionAdapter(R.layout.item_grid_inner_option_dialog, productItem.getOptions());
                listView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The adapter parameter shadows the local variable but refers to the same
                        // grid. Clearing every flag in this item's options and then checking the
                        // tapped one gives one choice per item: with B checked, tapping C leaves
                        // only C checked, and other items' grids are untouched.
                        List<GoodsDetail.Option> options = adapter.getData();
                        for (GoodsDetail.Option option : options) {
                            option.setChecked(false);
                        }
                        GoodsDetail.Option option = (GoodsDetail.Option) adapter.getItem(position);
                        option.setChecked(true);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        public class OptionAdapter extends BaseQuickAdapter<GoodsDetail.Option, BaseViewHolder> {

            public OptionAdapter(int layoutResId, @Nullable List<GoodsDetail.Option> data) {
                super(layoutResId, data);
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, GoodsDetail.Option option) {
                ShapeTextView contentView = holder.getView(R.id.tvItem);
                ShapeDrawableBuilder shape = contentView.getShapeDrawableBuilder();
                contentView.setText(option.getProductName());
                // Both branches set fill, stroke and text color, so a recycled view never keeps
                // the previous option's look; checked options use the theme color for stroke and
                // text.
                if (option.getChecked()) {
                    shape.setSolidColor(Color.parseColor("#05FF4848"));
                    shape.setStrokeColor(Builder.this.getResources().getColor(R.color.theme_color));
                    contentView.setTextColor(Builder.this.getResources().getColor(R.color.theme_color));
                } else {
                    shape.setSolidColor(Color.WHITE);
                    shape.setStrokeColor(Color.parseColor("#E7E7E7"));
                    contentView.setTextColor(Builder.this.getResources().getColor(R.color.title_color));
                }
                // Applies the edited shape settings to the view's background, which is what makes
                // the color changes appear.
                shape.intoBackground();
            }
        }
    }
}

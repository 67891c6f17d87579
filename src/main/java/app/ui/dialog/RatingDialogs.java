/*
 * Shows a bottom-menu dialog that lists star ratings as Integer items. An item of -1 renders as a
 * text row, and any other value renders as a read-only rating bar. Tapping an item in the adapter
 * dismisses the dialog, highlights that row and reports the position and value to the
 * RatingListener. After setStarItems, a one-shot layout listener posts run, which caps the list at
 * three quarters of the screen height or lets it wrap. When it switches to wrap, run registers the
 * listener again so the check repeats.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeButton;
import com.hy.check.R;
import com.hy.widget.view.SimpleRatingBar;

import java.util.List;

import app.aop.SingleClick;
import base.BaseDialog;
import base.BaseRecyclerAdapter;
import base.style.DialogStyle;

/**
 * 评分相关对话框
 */
public final class RatingDialogs {

    /**
     * The builder acts as its own layout listener and posted Runnable for the list-height check.
     * It also provides a RecyclerView item handler and a click handler, both of which respect the
     * cancelable flag.
     */
    public static final class RateStarDialogBuilder<T extends Integer> extends BaseDialog.BaseDialogBuilder<RateStarDialogBuilder<T>>
            implements BaseRecyclerAdapter.OnItemClickListener, View.OnLayoutChangeListener, Runnable {

        private TextView titleView;
        private ImageView closeIcon;
        private RecyclerView menuList;
        private ShapeButton closeButton;

        private final RateStarAdapter<T> adapter;

        /**
         * This flag is read only by onClick and by onItemClick(RecyclerView, …). The adapter
         * listener set in the constructor dismisses the dialog no matter what this flag says.
         */
        private boolean cancelable = true;
        @Nullable
        private RatingListener<T> listener;

        public RateStarDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.bottom_menu_dialog);
            setAnimStyle(DialogStyle.ANIM_BOTTOM);

            closeIcon = findViewById(R.id.iv_close);
            titleView = findViewById(R.id.tv_title);
            menuList = findViewById(R.id.rv_menu_list);
            closeButton = findViewById(R.id.btn_close);
            adapter = new RateStarAdapter<>(R.layout.item_star_dialog);
            menuList.setAdapter(adapter);

            // The steps run in order: dismiss, mark the tapped row as selected so it stays
            // highlighted if the dialog is shown again, then notify the listener. A null listener
            // only skips that last step.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    RateStarDialogBuilder.this.dismiss();
                    RateStarDialogBuilder.this.adapter.setSelectedPosition(position);
                    if (listener == null) {
                        return;
                    }
                    listener.onItemSelected(RateStarDialogBuilder.this.getDialog(), position, (T) adapter.getItem(position));
                }
            });

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RateStarDialogBuilder.this.dismiss();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RateStarDialogBuilder.this.dismiss();
                }
            });
        }

        /**
         * This is the display height in pixels. It is used only for the three-quarter cap in run.
         */
        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        public RateStarDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Only exactly CENTER or CENTER_VERTICAL switch to the center animation. Any other gravity
         * keeps the bottom animation set in the constructor.
         */
        @Override
        public RateStarDialogBuilder setGravity(int gravity) {
            if (gravity == Gravity.CENTER ||
                    gravity == Gravity.CENTER_VERTICAL) {
                setAnimStyle(DialogStyle.ANIM_CENTER);
            }
            return super.setGravity(gravity);
        }

        /**
         * This replaces the list data and then arms the layout listener, so the next layout of the
         * list triggers the height check in run.
         */
        public RateStarDialogBuilder setStarItems(List<T> items) {
            adapter.setNewData(items);
            menuList.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * The listener is stored as given. Passing null stops the selection callbacks.
         */
        public RateStarDialogBuilder setItemListener(RatingListener listener) {
            this.listener = listener;
            return this;
        }

        public RateStarDialogBuilder setTitleText(String title) {
            titleView.setText(title);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (cancelable) {
                dismiss();
            }
        }

        /**
         * RecycleView 选项点击事件
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, final int position) {
            if (cancelable) {
                dismiss();
            }
            if (listener == null) {
                return;
            }
            listener.onItemSelected(getDialog(), position, (T) adapter.getItem(position));
        }

        //-----------------------------------------------------------------------------------------

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 移除监听
            menuList.removeOnLayoutChangeListener(this);
            // The listener removes itself first, so each registration fires only once. The height
            // change is then posted so that it runs after the current layout pass, not during it.
            post(this);
        }

        @Override
        public void run() {
            // 动态设置 RecycleView 的高度
            ViewGroup.LayoutParams layoutParams = menuList.getLayoutParams();
            // The division is done before the multiplication. For example, a screen of 2401 px
            // gives 2401 / 4 = 600, and 600 × 3 = 1800 px.
            int limitHeight = getScreenHeight() / 4 * 3;
            // A list taller than the cap is pinned to the cap. Otherwise the height goes back to
            // wrap content, and the layout params are only set when they actually change.
            if (menuList.getHeight() > limitHeight) {
                if (layoutParams.height != limitHeight) {
                    layoutParams.height = limitHeight;
                    menuList.setLayoutParams(layoutParams);
                }
            } else {
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Checks again after the list wraps its content, which may pass the limit.
                    menuList.addOnLayoutChangeListener(this);
                    menuList.setLayoutParams(layoutParams);
                }
            }
        }

        //-----------------------------------------------------------------------------------------

        public static final class RateStarAdapter<T extends Integer> extends BaseQuickAdapter<T, BaseViewHolder> {
            /**
             * A value of -1 means no row is selected. This is the starting state.
             */
            private int selectedPosition = -1;
            // 选中标题颜色
            private int highlightColor = Color.parseColor("#FF9333");

            public RateStarAdapter(int layoutResId) {
                super(layoutResId);
            }

            /**
             * Every row is redrawn, so the old highlight is cleared along with the new one being
             * drawn.
             */
            public void setSelectedPosition(int position) {
                this.selectedPosition = position;
                notifyDataSetChanged();
            }

            /**
             * 设置当前选中的标题颜色
             */
            public void setHighlightColor(int color) {
                highlightColor = color;
            }

            @Override
            public void convert(@NonNull BaseViewHolder holder, T item) {
                TextView textView = holder.getView(R.id.tv_all);
                SimpleRatingBar ratingBarView = holder.getView(R.id.star_view);
                ShapeRelativeLayout layout = holder.getView(R.id.rl_item);
                com.hjq.shape.builder.ShapeDrawableBuilder shapeDrawable = layout.getShapeDrawableBuilder();
                ratingBarView.setEnabled(false);
                // The Integer item is unboxed here, so this compares values. Only -1 gets the text
                // row instead of the rating bar.
                if (item == -1) {
                    ratingBarView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    ratingBarView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    // This is integer division on the unboxed value, so an item of 7 shows 3 stars
                    // and an item of 1 shows 0.
                    ratingBarView.setRating(item / 2);
                }

                // Both branches set the fill and the stroke, so a recycled row never keeps a
                // highlight from a different position. A stroke of 0 dp removes the border.
                // intoBackground applies the built shape to the row.
                if (selectedPosition != -1 &&  selectedPosition == holder.getAdapterPosition()) {
                    shapeDrawable.setStrokeColor(Color.parseColor("#4DFF4848"));
                    shapeDrawable.setStrokeWidth(1);
                    shapeDrawable.setSolidColor(Color.parseColor("#FFFFFBFB"));
                } else {
                    shapeDrawable.setSolidColor(Color.parseColor("#F8F8F8"));
                    shapeDrawable.setStrokeWidth(com.yxing.utils.SizeUtils.dp2px(mContext, 0.0F));
                }
                shapeDrawable.intoBackground();
            }
        }

        //-----------------------------------------------------------------------------------------

    }

    //---------------------------------------------------------------------------------------------

    public interface RatingListener<T> {
        /**
         * 当 RecyclerView 选项被点击时回调
         *
         * @param position             RecyclerView 的选项位置
         */
        void onItemSelected(BaseDialog dialog, int position, T star);

        /**
         * @param dialog               对话框对象
         */
        default void onShow(BaseDialog dialog) {

        }

    }
}

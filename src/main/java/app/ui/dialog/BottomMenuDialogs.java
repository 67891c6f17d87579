/*
 * Shows a list of CommonBotMenu items in a dialog, with a title, a close icon and a cancel button
 * that both dismiss it. Callers fill it through setData, setTitle and setOnMenuClickListener.
 * Tapping a row dismisses the dialog, marks that row as selected in MenuAdapter and reports the
 * position and item to the listener. setData also registers a layout listener. After the list lays
 * out, that listener posts run, which caps the list at three quarters of the screen height or lets
 * it wrap its content.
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

import com.hjq.shape.view.ShapeButton;
import com.hy.check.R;
import com.hy.check.http.model.CommonBotMenu;
import com.hy.check.widget.roundView.RoundTextView;

import app.aop.SingleClick;

import base.BaseDialog;
import base.BaseRecyclerAdapter;
import base.style.DialogStyle;

import java.util.List;

public final class BottomMenuDialogs {
    public BottomMenuDialogs() {
    }

    /**
     * onDismiss has an empty default, so implementers need only onItemClick.
     */
    public interface OnMenuClickListener<T> {
        void onItemClick(BaseDialog dialog, int position, T data);

        default void onDismiss(BaseDialog dialog) {
        }
    }

    public static final class BottomMenuDialog<T extends CommonBotMenu> extends BaseDialog.BaseDialogBuilder<BottomMenuDialog<T>> implements BaseRecyclerAdapter.OnItemClickListener, View.OnLayoutChangeListener, Runnable {
        private final MenuAdapter<T> adapter;
        /**
         * Read by onClick and onItemClick. The adapter click lambda in the constructor ignores it
         * and always dismisses.
         */
        private boolean cancelable = true;
        private ImageView closeButton;
        private TextView titleView;
        private RecyclerView menuList;
        private ShapeButton cancelButton;
        @Nullable
        private OnMenuClickListener<T> listener;

        public BottomMenuDialog(Context context) {
            super(context);
            this.setContentView(R.layout.bottom_menu_dialog);
            this.setAnimStyle(DialogStyle.ANIM_DEFAULT);
            this.closeButton = this.findViewById(R.id.iv_close);
            this.titleView = this.findViewById(R.id.tv_title);
            this.menuList = this.findViewById(R.id.rv_menu_list);
            this.cancelButton = this.findViewById(R.id.btn_close);
            this.adapter = new MenuAdapter<T>(R.layout.item_bottom_menu);
            this.menuList.setAdapter(this.adapter);
            // Order matters here: the dialog dismisses, the selection is recorded, then the
            // listener runs with the item cast unchecked to T.
            this.adapter.setOnItemClickListener((quickAdapter, view, position) -> {
                this.dismiss();
                this.adapter.setSelectedPosition(position);
                if (null != this.listener) {
                    this.listener.onItemClick(this.getDialog(), position, (T) quickAdapter.getItem(position));
                }

            });
            this.closeButton.setOnClickListener(view -> this.dismiss());
            this.cancelButton.setOnClickListener(view -> this.dismiss());
        }

        /**
         * Height of the display in pixels, from the current resources' display metrics.
         */
        private int getScreenHeight() {
            return this.getResources().getDisplayMetrics().heightPixels;
        }

        public BottomMenuDialog<T> setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        @Override
        public BottomMenuDialog<T> setGravity(int gravity) {
            // A centred dialog gets the centre animation instead of the default one.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                this.setAnimStyle(DialogStyle.ANIM_CENTER);
            }

            return super.setGravity(gravity);
        }

        /**
         * Replaces the adapter data, then arms the one-shot layout listener so the list height is
         * checked against the cap once the new rows are laid out.
         */
        public BottomMenuDialog<T> setData(List<T> data) {
            this.adapter.setNewData(data);
            this.menuList.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * Takes a raw listener, so its type argument is not checked against T.
         */
        public BottomMenuDialog<T> setOnMenuClickListener(OnMenuClickListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomMenuDialog<T> setTitle(String title) {
            this.titleView.setText(title);
            return this;
        }

        /**
         * Dismisses only when cancelable is true; otherwise a click does nothing.
         */
        @Override
        @SingleClick
        public void onClick(View view) {
            if (this.cancelable) {
                this.dismiss();
            }

        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removes itself first so it fires once per setData (and once after run() goes back
            // to wrapping the content). Posting defers the resize out of the layout pass, because
            // changing layout params inside it would request a layout mid-pass.
            this.menuList.removeOnLayoutChangeListener(this);
            this.post(this);
        }

        // Caps the list at three quarters of the screen height, otherwise lets it wrap its content
        @Override
        public void run() {
            ViewGroup.LayoutParams layoutParams = this.menuList.getLayoutParams();
            // Divides before multiplying, so the remainder is dropped. A 2340 px screen gives 2340
            // / 4 = 585, times 3 = 1755 px.
            int maxHeight = this.getScreenHeight() / 4 * 3;
            if (this.menuList.getHeight() > maxHeight) {
                // The params are reassigned only when the height differs, so a list already at the
                // cap does not trigger another layout.
                if (layoutParams.height != maxHeight) {
                    layoutParams.height = maxHeight;
                    this.menuList.setLayoutParams(layoutParams);
                }
            } else {
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
                int wrapContent = -2;
                if (layoutParams.height != wrapContent) {
                    layoutParams.height = wrapContent;
                    // Checks again after the list wraps its content, which may pass the cap.
                    this.menuList.addOnLayoutChangeListener(this);
                    this.menuList.setLayoutParams(layoutParams);
                }
            }

        }

        /**
         * Unlike the adapter lambda, this dismisses only when cancelable is set, and it takes the
         * item from the adapter by position without a cast.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (this.cancelable) {
                this.dismiss();
            }

            if (this.listener != null) {
                this.listener.onItemClick(this.getDialog(), position, this.adapter.getItem(position));
            }

        }

        /**
         * Renders each menu row from getShowName and highlights the row at selectedPosition.
         */
        public static final class MenuAdapter<T extends CommonBotMenu> extends com.chad.library.adapter.base.BaseQuickAdapter<T, com.chad.library.adapter.base.BaseViewHolder> {
            private int highlightColor = Color.parseColor("#FF9333");
            /**
             * -1 means no row is selected, which leaves every row plain.
             */
            private int selectedPosition = -1;

            public MenuAdapter(int layoutResId) {
                super(layoutResId);
            }

            @Override
            public void convert(@NonNull com.chad.library.adapter.base.BaseViewHolder holder, T data) {
                RoundTextView titleView = holder.getView(R.id.tv_title);
                holder.setText(R.id.tv_title, data.getShowName());
                // The bound holder's adapter position is compared, so only the selected row gets
                // the stroke and tinted background.
                if (this.selectedPosition != -1 && this.selectedPosition == holder.getAdapterPosition()) {
                    titleView.setStrokeColor(Color.parseColor("#4DFF4848"));
                    titleView.setStrokeWidth(1.0F);
                    titleView.setBackgroundColor(Color.parseColor("#FFFFFBFB"));
                } else {
                    // A recycled holder also passes here, so the stroke width is reset. Otherwise
                    // a row that was once selected would keep its outline.
                    titleView.setBackgroundColor(Color.parseColor("#F8F8F8"));
                    titleView.setStrokeWidth(com.yxing.utils.SizeUtils.dp2px(this.mContext, 0.0F));
                }

            }

            public void setHighlightColor(int color) {
                this.highlightColor = color;
            }

            /**
             * notifyDataSetChanged rebinds every row, so the previously selected row loses its
             * highlight as the new one gains it.
             */
            public void setSelectedPosition(int position) {
                this.selectedPosition = position;
                this.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Builds a bottom-sheet dialog that shows menu items in a three-column grid, highlights one cell
 * and reports picks to a listener. setMenus loads the items, highlights the first cell and
 * registers a one-shot layout listener. After the grid's next layout, run() either caps its height
 * at three quarters of the screen or sets it back to wrap-content. setOnSelectListener reports
 * position 0 straight away, so it should follow setMenus. A cell tap may dismit the dialog, then
 * moves the highlight and reports the item.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeButton;
import com.hy.check.R;
import com.hy.check.http.model.CommonBotMenu;
import com.hy.check.widget.roundView.RoundTextView;

import java.util.List;

import app.aop.SingleClick;

public final class OilNumDialog {

    public interface MenuSelectListener<T> {

        /**
         * 列表项被选中回调
         *
         * @param dialog   对话框对象
         * @param position 列表中的位置
         * @param data     列表中的数据对象
         */
        void onSelected(base.BaseDialog dialog, int position, T data);

        /**
         * 对话框取消回调
         *
         * @param dialog 对话框对象
         */
        default void onCancel(base.BaseDialog dialog) {}
    }

    /**
     * Its three interfaces split the work: onLayoutChange and run() together resize the grid, and
     * onItemClick is a second tap path that reports items without moving the highlight.
     */
    public static final class OilNumDialogBuilder<T extends CommonBotMenu>
            extends base.BaseDialog.BaseDialogBuilder<OilNumDialogBuilder<T>>
            implements base.BaseRecyclerAdapter.OnItemClickListener, View.OnLayoutChangeListener,
            Runnable {

        private final ImageView closeView;
        private final TextView titleView;
        private final RecyclerView menuList;
        private final ShapeButton closeButton;

        /**
         * The adapter holds the highlighted position, which both setMenus and the grid's tap
         * handler change.
         */
        private final MenuAdapter<T> adapter;

        /** 点击后是否关闭对话框 */
        private boolean dismissEnabled = true;

        /** 监听器对象 */
        @androidx.annotation.Nullable
        private MenuSelectListener<T> listener;

        public OilNumDialogBuilder(Context context) {
            super(context);

            // The layout must be inflated before the findViewById calls below, or the view fields
            // would not be found.
            setContentView(R.layout.bottom_menu_dialog);
            setAnimStyle(base.style.DialogStyle.ANIM_BOTTOM);

            closeView = findViewById(R.id.iv_close);
            titleView = findViewById(R.id.tv_title);
            menuList = findViewById(R.id.rv_menu_list);
            closeButton = findViewById(R.id.btn_close);

            adapter = new MenuAdapter<>(R.layout.item_select_oil_num);
            menuList.setAdapter(adapter);
            // Three columns per row, so for example seven items fill three rows, with one cell in
            // the last row.
            menuList.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // A tap closes the dialog when dismissEnabled is true, then moves the highlight to the
            // tapped cell, then reports it.
            adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                    if (dismissEnabled) {
                        dismiss();
                    }
                    // This rebinds every visible cell, so the old highlight is cleared and the new
                    // one is drawn.
                    adapter.setSelectedPosition(position);
                    if (listener != null) {
                        listener.onSelected(getDialog(), position, (T) quickAdapter.getItem(position));
                    }
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * Returns the display height in pixels, as given by the resources' display metrics.
         */
        private int getScreenHeight() {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            return dm.heightPixels;
        }

        /**
         * 设置点击后是否关闭对话框
         */
        public OilNumDialogBuilder setDismissEnabled(boolean enabled) {
            dismissEnabled = enabled;

            return this;
        }

        @Override
        public OilNumDialogBuilder setGravity(int gravity) {
            // For CENTER or CENTER_VERTICAL, the animation is set again, to ANIM_CENTER, before the
            // superclass handles the gravity. Other gravities keep the value set in the
            // constructor.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(base.style.DialogStyle.ANIM_CENTER);
            }
            return super.setGravity(gravity);
        }

        /**
         * 设置列表数据
         */
        public OilNumDialogBuilder setMenus(List list) {
            // This replaces the whole list, and the next line resets the highlight to the first
            // cell. With an empty list, position 0 matches no row, so nothing is highlighted.
            adapter.setNewData(list);
            adapter.setSelectedPosition(0);
            // The listener removes itself on the first layout change, so each setMenus call leads
            // to at most one height check.
            menuList.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * 设置列表项点击监听
         */
        @SuppressWarnings("unchecked")
        public OilNumDialogBuilder setOnSelectListener(MenuSelectListener listener) {
            this.listener = listener;
            if (this.listener != null) {
                // The caller gets a default selection before any tap. It reports whatever the
                // adapter holds at position 0, which is why setMenus should be called first.
                this.listener.onSelected(getDialog(), 0, adapter.getItem(0));
            }
            return this;
        }

        /**
         * 设置标题
         */
        public OilNumDialogBuilder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (dismissEnabled) {
                dismiss();
            }
        }

        // View.OnLayoutChangeListener
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removing the listener here stops run() from resizing the grid again after each later
            // layout. Posting defers the resize, so the layout params change outside the current
            // layout pass.
            menuList.removeOnLayoutChangeListener(this);
            post(this);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams layoutParams = menuList.getLayoutParams();
            // The integer division runs first. For example, 2340 / 4 = 585, and 585 * 3 = 1755 px;
            // a height of 2342 also gives 1755, because the remainder is dropped.
            int currentSupportHeight = getScreenHeight() / 4 * 3;

            // A grid taller than the cap is pinned to the cap. Any other grid goes back to
            // wrap-content, so a shorter list can shrink again.
            if (menuList.getHeight() > currentSupportHeight) {
                // The equality checks skip setLayoutParams when the height is already right, which
                // avoids asking for a needless new layout.
                if (layoutParams.height != currentSupportHeight) {
                    layoutParams.height = currentSupportHeight;
                    menuList.setLayoutParams(layoutParams);
                }
            } else {
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    menuList.setLayoutParams(layoutParams);
                }
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Like the grid's click handler in the constructor, this path calls dismiss() only when
            // dismissEnabled is true. Unlike it, it does not move the highlight.
            if (dismissEnabled) {
                dismiss();
            }
            if (listener == null) {
                return;
            }
            listener.onSelected(getDialog(), position, adapter.getItem(position));
        }

        /**
         * Binds each item's show name into a cell and gives the selected cell a stroke and a light
         * background.
         */
        public static final class MenuAdapter<T extends CommonBotMenu> extends com.chad.library.adapter.base.BaseQuickAdapter<T, com.chad.library.adapter.base.BaseViewHolder> {

            /**
             * -1 means no cell is highlighted. setMenus and a tap change it to a real position.
             */
            private int selectedPosition = -1;
            private int highlightColor = Color.parseColor("#FF9333");

            public MenuAdapter(int layoutId) {
                super(layoutId);
            }

            @Override
            public void convert(@androidx.annotation.NonNull com.chad.library.adapter.base.BaseViewHolder helper, T item) {
                RoundTextView titleView = helper.getView(R.id.tv_title);

                helper.setText(R.id.tv_title, item.getShowName());

                // The stored position is compared with the holder's adapter position, so the match
                // follows the list order and not the order in which views are recycled.
                if (selectedPosition != -1 && selectedPosition == helper.getAdapterPosition()) {
                    titleView.setStrokeColor(Color.parseColor("#4DFF4848"));
                    titleView.setStrokeWidth(1.0f);
                    titleView.setBackgroundColor(Color.parseColor("#FFFFFBFB"));
                } else {
                    // Recycled views may still carry the highlight style, so this branch must
                    // reset both the background and the stroke.
                    titleView.setBackgroundColor(Color.parseColor("#F8F8F8"));
                    // A width of 0 dp converts to 0 px, which removes the stroke left by the
                    // highlighted branch.
                    titleView.setStrokeWidth(com.yxing.utils.SizeUtils.dp2px(mContext, 0f));
                }
            }

            public void setHighlightColor(int highlightColor) {
                this.highlightColor = highlightColor;
            }

            public void setSelectedPosition(int position) {
                selectedPosition = position;
                // The whole list is rebound rather than just the old and new rows, which keeps the
                // highlight correct at the cost of redrawing every visible cell.
                notifyDataSetChanged();
            }

        }
    }
}

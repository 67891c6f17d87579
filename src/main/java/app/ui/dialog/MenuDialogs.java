/*
 * Builds a menu dialog that lists strings or CommonBotMenu entries in a RecyclerView above a
 * cancel button, together with the adapter and callback interface it uses. Callers chain setters
 * on MenuDialog and then show it. setItems fills MenuAdapter and arms a one-shot layout listener,
 * whose posted run caps the list at three quarters of the screen height. Item taps travel from
 * MenuAdapter back to MenuDialog.onItemClick, which may dismiss and then forwards the position and
 * item to OnMenuItemListener. Cancel taps go through onClick to onCancel, and both paths read the
 * shared dismissOnClick flag.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;
import com.hy.check.http.model.CommonBotMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.BaseListAdapter;
import app.aop.SingleClick;
import base.BaseDialog;
import base.BaseRecyclerAdapter;
import base.style.DialogStyle;

/**
 * 菜单选择对话框
 *
 */
public final class MenuDialogs {

    /**
     * Builder for the menu dialog that serves as the adapter's item listener, the cancel button's
     * click listener, the list's layout listener and the Runnable posted to resize the list, so
     * one instance handles every callback.
     */
    public static final class MenuDialog<T extends CommonBotMenu> extends BaseDialog.BaseDialogBuilder<MenuDialog<T>>
            implements BaseRecyclerAdapter.OnItemClickListener,
            View.OnLayoutChangeListener, Runnable {

        private final RecyclerView menuList;
        private final MenuAdapter adapter;
        private final TextView cancelButton;
        private TextView titleView;
        private View titleLine;

        /**
         * Read on every item tap and every cancel tap; when true, the dialog is dismissed before
         * the listener is called.
         */
        private boolean dismissOnClick = true;

        private @Nullable
        OnMenuItemListener listener;

        public MenuDialog(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setAnimStyle(DialogStyle.ANIM_DEFAULT);
            // These lookups depend on menu_dialog having just been inflated by setContentView
            // above.
            menuList = findViewById(R.id.rv_menu_list);
            cancelButton = findViewById(R.id.tv_menu_cancel);
            titleView = findViewById(R.id.tvTitle);
            titleLine = findViewById(R.id.lineView);
            // Registers the cancel button with the builder so its taps arrive in onClick below.
            setOnClickListener(cancelButton);
            adapter = new MenuAdapter(getContext());
            // Adapter taps come back to this builder's onItemClick, which is where dismissOnClick
            // and the listener are applied.
            adapter.setOnItemClickListener(this);
            menuList.setAdapter(adapter);
        }

        /**
         * 设置点击后是否关闭弹窗
         */
        public MenuDialog<T> setDismissOnClick(boolean cancel) {
            dismissOnClick = cancel;
            return this;
        }

        public MenuDialog<T> setCancelText(@StringRes int id) {
            return setCancelText(getString(id));
        }

        public MenuDialog<T> setCancelText(CharSequence text) {
            cancelButton.setText(text);
            return this;
        }
        public MenuDialog<T> setTitle(String title){
            titleView.setText(title);
            // The title and its separator line become visible only once a title is set.
            titleView.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
            return this;
        }

        @Override
        public MenuDialog<T> setGravity(int gravity) {
            // Centered menus clear the cancel text by passing null and switch to the centered
            // animation; other gravities keep the text and animation already set.
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                setCancelText(null);
                setAnimStyle(DialogStyle.ANIM_CENTER);
            }
            return super.setGravity(gravity);
        }

        /**
         * 设置数据
         */
        public MenuDialog<T> setItems(List items) {
            adapter.setData(items);
            // Each call registers the layout listener again, and onLayoutChange removes it after
            // the first layout, so the height check runs once per setItems.
            menuList.addOnLayoutChangeListener(this);
            return this;
        }

        /**
         * 设置数据
         */
        public MenuDialog<T> setItemResIds(@StringRes int... ids) {
            // Resolves each string resource id in order, so two ids become a two-item list of
            // their texts; no ids gives an empty list.
            List<String> list = new ArrayList<>(ids.length);
            for (int id : ids) {
                list.add(getString(id));
            }
            return setItems(list);
        }

        /**
         * 设置数据
         */
        public MenuDialog<T> setItemTexts(String... items) {
            // Arrays.asList wraps the array in a fixed-size list, which the adapter receives as
            // its data.
            return setItems(Arrays.asList(items));
        }

        /**
         * 设置点击事件监听
         */
        public MenuDialog<T> setListener(OnMenuItemListener listener) {
            this.listener = listener;
            return this;
        }

        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        /**
         * 条目点击回调
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismissal happens first; the listener still receives the dialog from getDialog().
            if (dismissOnClick) {
                dismiss();
            }
            if (listener == null) {
                return;
            }
            // The adapter item is passed as stored, either a String or a CommonBotMenu.
            listener.onItemClick(getDialog(), position, adapter.getItem(position));
        }

        /**
         * {@link View.OnLayoutChangeListener}
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removing the listener makes this a one-shot check; posting defers the resize so the
            // params change happens outside the layout callback.
            menuList.removeOnLayoutChangeListener(this);
            // 如果菜单项的总高度大于屏幕高度的 3/4 则进行截取，使其显示的更加好看
            post(this);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams params = menuList.getLayoutParams();
            // Integer division runs before the multiply: a 2340-pixel screen gives 2340 / 4 = 585,
            // times 3 = 1755, and 2343 pixels gives the same 1755.
            int maxHeight = getScreenHeight() / 4 * 3;
            // A list taller than the cap is pinned to it; otherwise WRAP_CONTENT is restored. Each
            // branch compares first so setLayoutParams, which requests a new layout, runs only
            // when the value changes.
            if (menuList.getHeight() > maxHeight) {
                if (params.height != maxHeight) {
                    params.height = maxHeight;
                    menuList.setLayoutParams(params);
                }
            } else {
                if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    menuList.setLayoutParams(params);
                }
            }
        }

        /**
         * {@link View.OnClickListener}
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            if (dismissOnClick) {
                dismiss();
            }

            // Any click routed here dismisses when the flag is set, but only the cancel button
            // reaches onCancel.
            if (v == cancelButton) {
                if (listener == null) {
                    return;
                }
                listener.onCancel(getDialog());
            }
        }
    }

    /**
     * Stores items as plain Objects so one list can mix String and CommonBotMenu entries; the
     * private constructor leaves MenuDialog as the only creator.
     */
    public static final class MenuAdapter<T> extends BaseListAdapter<Object> {

        private MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public MenuViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuViewHolder<>();
        }

        public final class MenuViewHolder<T> extends BaseViewHolder {

            private final TextView textView;

            private final View divider;

            public MenuViewHolder() {
                super(R.layout.menu_item);
                textView = findViewById(R.id.tv_menu_text);
                divider = findViewById(R.id.v_menu_line);
            }

            @Override
            public void onBindView(int position) {

                // Strings are shown as they are and CommonBotMenu entries show getShowName(); an
                // item of any other type leaves the text view unchanged.
                if (MenuAdapter.this.getItem(position) instanceof String) {
                    textView.setText(MenuAdapter.this.getItem(position).toString());
                } else if (MenuAdapter.this.getItem(position) instanceof CommonBotMenu) {
                    CommonBotMenu item = (CommonBotMenu) MenuAdapter.this.getItem(position);
                    textView.setText(item.getShowName());
                }

                // The divider is hidden on the last row only: with three items, rows 0 and 1 show
                // it and row 2 hides it, and a single item is also the last row.
                if ((position == 0 && MenuAdapter.this.getCount() == 1) || position == MenuAdapter.this.getCount() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only onItemClick must be implemented; onCancel defaults to doing nothing.
     */
    public interface OnMenuItemListener<T> {

        /**
         * 取消按钮点击监听
         */
        default void onCancel(BaseDialog dialog) {}

        /**
         * 菜单点击监听
         */
        void onItemClick(BaseDialog dialog, int position, T item);
    }
}

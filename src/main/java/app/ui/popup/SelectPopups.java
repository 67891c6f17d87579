/*
 * Shows a list of choices in a popup. The builder sets a RecyclerView as the dialog content and
 * fills it through an ItemAdapter, which draws each item as a TextView of its toString(). The
 * builder also receives the item clicks itself. A click can dismiss the dialog first, and it then
 * reports the dialog, position and item to an OnItemSelectListener. Items come from a List, string
 * resource ids or a String array, and setItemsByRes and setItemsByArray both end in setItems.
 */
package app.ui.popup;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;

import base.BaseDialog;
import base.BaseRecyclerAdapter;
import base.style.DialogStyle;
import app.base.BaseListAdapter;
import com.app.main.util.PopupHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表选择弹窗
 */
public final class SelectPopups {

    /**
     * The builder stores this listener as a raw type, so T is not checked against the adapter's
     * items.
     */
    public interface OnItemSelectListener<T> {

        /**
         * 条目被点击
         */
        void onItemSelected(BaseDialog dialog, int position, T item);
    }

    /**
     * Items are typed Object, and any value works as long as toString() gives its label; a null
     * item throws NullPointerException when it is bound.
     */
    public static final class ItemAdapter extends BaseListAdapter<Object> {

        private ItemAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public SelectPopups.ItemAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same holder, and viewType is ignored.
            return new ItemViewHolder();
        }

        public final class ItemViewHolder extends BaseViewHolder {

            private final TextView titleView;

            public ItemViewHolder() {
                // The item view is a bare TextView created in code with no layout inflated, which
                // is why the cast below always holds.
                super(new TextView(getContext()));

                titleView = (TextView) getItemView();
                titleView.setTextColor(getColor(R.color.black50));
                // COMPLEX_UNIT_PX is used because getDimension already returns pixels; passing the
                // value as sp would scale it twice.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_16));
            }

            @Override
            public void onBindView(int position) {
                // Text and padding are both set on every bind because RecyclerView reuses holders;
                // a holder that last showed row 0 would otherwise keep its extra top padding in
                // another row.
                titleView.setText(getItem(position).toString());

                // 第一项额外留出顶部间距
                titleView.setPaddingRelative(
                        (int) getResources().getDimension(R.dimen.dp_12),
                        position == 0 ? (int) getResources().getDimension(R.dimen.dp_12) : 0,
                        (int) getResources().getDimension(R.dimen.dp_12),
                        (int) getResources().getDimension(R.dimen.dp_10));
            }
        }
    }

    /**
     * 选择弹窗
     */
    public static final class SelectPopupBuilder extends BaseDialog.BaseDialogBuilder<SelectPopupBuilder> implements BaseRecyclerAdapter.OnItemClickListener {

        private final ItemAdapter adapter;
        /**
         * True by default, so a click closes the popup before the listener runs.
         */
        private boolean dismissOnSelect = true;

        @Nullable
        private OnItemSelectListener itemClickListener;

        public SelectPopupBuilder(Context context) {
            super(context);
            // Set to WRAP_CONTENT in both directions so the content takes the list's size.
            RecyclerView view = new RecyclerView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(view);

            adapter = new ItemAdapter(getContext());
            // The builder itself is the click listener, so taps arrive in onItemClick below.
            adapter.setOnItemClickListener(this);
            view.setAdapter(adapter);
            // Positions the popup at the top, centered, 10dp from the top and at full width.
            new PopupHelper.Builder(context)
                    .setGravity(Gravity.TOP)
                    .setAlignment(Gravity.CENTER)
                    .setMarginTop((int) getResources().getDimension(R.dimen.dp_10))
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .show(view);
        }

        /**
         * 设置点击条目后是否关闭弹窗
         */
        public SelectPopupBuilder setDismissOnSelect(boolean dismissOnSelect) {
            this.dismissOnSelect = dismissOnSelect;
            return this;
        }

        @Override
        public SelectPopupBuilder setGravity(int gravity) {
            // CENTER and CENTER_VERTICAL switch to DialogStyle.ANIM_CENTER before the base gravity is
            // applied. Any other gravity keeps the current style.
            switch (gravity) {
                case Gravity.CENTER_VERTICAL:
                case Gravity.CENTER:
                    setAnimStyle(DialogStyle.ANIM_CENTER);
                    break;
                default:
                    break;
            }
            return super.setGravity(gravity);
        }

        public SelectPopupBuilder setItems(List items) {
            // Replaces the adapter's data; the raw List accepts any element type.
            adapter.setData(items);
            return this;
        }

        public SelectPopupBuilder setItemsByRes(int ...res) {
            // Resolves each id in order, so ids for "A" and "B" give ["A", "B"]; calling with no
            // ids sets an empty list.
            List<String> items = new ArrayList<>(res.length);
            for (int strId : res) {
                items.add(getString(strId));
            }
            return setItems(items);
        }

        public SelectPopupBuilder setItemsByArray(String ...items) {
            // Arrays.asList gives a fixed-size list backed by the array, so later writes to that
            // array show up in the list.
            return setItems(Arrays.asList(items));
        }

        /**
         * 设置条目点击监听
         */
        public SelectPopupBuilder setOnItemSelectListener(OnItemSelectListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismissal comes before the listener call, so the listener receives a dialog on which
            // dismiss() has already been called.
            if (dismissOnSelect) {
                dismiss();
            }

            // Without a listener, a click only dismisses, and only when dismissOnSelect is true.
            if (itemClickListener == null) {
                return;
            }

            // The item is looked up by the clicked adapter position, and the raw listener receives
            // it as Object.
            itemClickListener.onItemSelected(getDialog(), position, adapter.getItem(position));
        }
    }
}

/*
 * Declares a dialog built from an Activity that registers as a BaseRecyclerAdapter item-click
 * listener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseDialog;
import base.BaseRecyclerAdapter;

/**
 * {@link BaseDialog} 封装 Dialog
 */
public final class ItemPickDialogs {

    public static final class ItemClickDialog extends BaseDialog.BaseDialogBuilder<ItemClickDialog>
            implements BaseRecyclerAdapter.OnItemClickListener {

        public ItemClickDialog(Activity activity) {
            super(activity);
        }

        /**
         * Clicks are received and ignored.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        }
    }
}

/*
 * Supplies a list whose rows all inflate the copy_item layout and bind nothing, while the row
 * count is fixed at ten whatever data the base list adapter holds.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import base.BaseRecyclerAdapter;
import app.base.BaseListAdapter;

import com.hy.check.R;

public final class CopyAdapter extends BaseListAdapter<String> {

    public final class CopyViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {
        private CopyViewHolder() {
            super(R.layout.copy_item);
        }

        @Override
        public void onBindView(int i) {
        }
    }

    @Override
    public int getItemCount() {
        // Ten rows regardless of the list contents, so every row is the same empty copy_item view.
        return 10;
    }

    @Override
    @NonNull
    public CopyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CopyViewHolder();
    }

    public CopyAdapter(Context context) {
        super(context);
    }
}

/*
 * Lists plain strings. Each row inflates the status item layout and shows the string at its
 * position in the status text view.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hy.check.R;

import app.base.BaseListAdapter;

/**
 *   status adapter
 */

public final class StatusAdapter extends BaseListAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusViewHolder();
    }

    public final class StatusViewHolder extends BaseViewHolder {

        private final TextView titleView;

        private StatusViewHolder() {
            super(R.layout.status_item);
            titleView = findViewById(R.id.tv_status_text);
        }

        @Override
        public void onBindView(int position) {
            // The text view is looked up once in the holder's constructor, so binding only sets
            // the text.
            titleView.setText(getItem(position));
        }
    }
}

/*
 * Holds a banner page view and looks up its rv nested list once, at construction, for
 * IndustryBannerAdapter to fill.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;

public class RecyclerHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;

    public RecyclerHolder(@NonNull View view) {
        super(view);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv);
    }
}

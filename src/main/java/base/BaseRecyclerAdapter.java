/*
 * Base RecyclerView adapter in which each holder inflates its own layout and binds itself:
 * onBindViewHolder only passes the position to the holder's onBindView. The adapter keeps the
 * RecyclerView it is attached to, setting it on attach and clearing it on detach. That view is
 * used as the inflation parent for holders built from a layout id, and it is passed to the click
 * listener. On attach it installs a layout manager if the view has none. Each holder listens for
 * clicks on its own item view and forwards a click to the listener only when the position is
 * valid.
 */
package base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter base: holders that inflate their own layout and bind by position, and an
 * item click listener.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter<?>.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;

    /**
     * Null before attachment and again after detachment. A holder inflated while it is null gets
     * no parent, so the layout's root layout_ attributes are not turned into layout params.
     */
    private RecyclerView recyclerView;

    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Layout manager given to the RecyclerView when it has none.
     */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only fills a gap, so a layout manager already set in XML or code is kept. If
        // createLayoutManager returns null, the view is left without one.
        if (recyclerView.getLayoutManager() == null) {
            RecyclerView.LayoutManager layoutManager = createLayoutManager(context);
            if (layoutManager != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(int layoutId) {
            // attachToRoot is false because RecyclerView adds item views to itself; attaching here
            // would add the view twice.
            this(LayoutInflater.from(getContext()).inflate(layoutId, recyclerView, false));
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public abstract void onBindView(int position);

        public View getItemView() {
            return itemView;
        }

        public <V extends View> V findViewById(int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            int position = getLayoutPosition();
            // Drops clicks whose position is outside the data. For example, getLayoutPosition
            // returns -1 (NO_POSITION) while the holder is not laid out, and an index can be stale
            // after items were removed.
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            // Only clicks on the item view itself reach the listener. If this holder is also set
            // as the click listener of child views, those clicks arrive here but are not
            // forwarded.
            if (view == itemView && itemClickListener != null) {
                itemClickListener.onItemClick(recyclerView, view, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}

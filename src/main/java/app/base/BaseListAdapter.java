/*
 * Adapts a replaceable List<T> to a RecyclerView, with the item count following the list and a
 * null list counting as zero items.
 */
package app.base;

import android.content.Context;

import java.util.List;

import base.BaseRecyclerAdapter;

/**
 * Adapter over a list of items.
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder> {

    private List<T> data;

    public BaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<T> data) {
        // Keeps the caller's list itself and redraws every row.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }
}

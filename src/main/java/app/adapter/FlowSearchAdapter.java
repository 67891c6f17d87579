/*
 * Supplies one inflated view per string to a flow layout, putting the string on the view's text
 * field. Count and item lookups treat a null list as empty.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.widget.flowView.FlowLayout;

import java.util.List;

import app.view.widget.flow.FlowLayoutAdapter;

/**
 *  search flow
 */
public class FlowSearchAdapter extends FlowLayoutAdapter {

    private int selectedIndex = -1;

    private List<String> items;

    public FlowSearchAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public View getView(Context context, FlowLayout flowlayout, int position) {
        View view = View.inflate(context, R.layout.item_flow_search, null);


        ShapeTextView tvStr = view.findViewById(R.id.tv);
        tvStr.setText(items.get(position));

        return view;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null here, matching the zero count getCount reports for it.
        if(items == null) return null;
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }


    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataChanged();
    }

    /**
     * Replacing the list and calling notifyDataChanged lets the flow layout rebuild its child
     * views from the new strings.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataChanged();
    }
}

/*
 * Feeds a flow layout with one inflated property chip per string in a replaceable list. getCount
 * and getItem treat a null list as empty. Both setters ask the base adapter to refresh through
 * notifyDataChanged.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import app.view.widget.flow.FlowLayoutAdapter;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.widget.flowView.FlowLayout;

import java.util.List;

public class FlowPropertyAdapter extends FlowLayoutAdapter {
    private List<String> items;
    private int selectedIndex = -1;

    @Override
    public View getView(Context context, FlowLayout flowLayout, int i) {
        // Inflates a fresh view on every call with no parent, then puts the string at position i
        // into its tv text view.
        View inflate = View.inflate(context, R.layout.item_flow_goods_property, null);
        ((ShapeTextView) inflate.findViewById(R.id.tv)).setText(this.items.get(i));
        return inflate;
    }

    @Override
    public Object getItem(int i) {
        List<String> list = this.items;
        if (list == null) {
            return null;
        }
        return list.get(i);
    }

    @Override
    public int getCount() {
        List<String> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setItems(List<String> list) {
        this.items = list;
        notifyDataChanged();
    }

    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
        notifyDataChanged();
    }

    /**
     * The constructor only stores the list; unlike setItems, it does not call notifyDataChanged.
     */
    public FlowPropertyAdapter(List<String> list) {
        this.items = list;
    }
}

package app.view.widget.flow;

import android.content.Context;
import android.view.View;

import com.hy.check.widget.flowView.FlowLayout;

/**
 * Supplies the tag views of a {@link FlowLayout}.
 */
public abstract class FlowLayoutAdapter {

    private FlowLayout flowLayout;

    public abstract View getView(Context context, FlowLayout parent, int position);

    public abstract Object getItem(int position);

    public abstract int getCount();

    public void attachTo(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    /**
     * Rebuilds the tags of the attached layout.
     */
    public void notifyDataChanged() {
        if (flowLayout != null) {
            flowLayout.setAdapter(this);
        }
    }
}

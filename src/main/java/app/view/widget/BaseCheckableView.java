package app.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 *    Local base of CheckableView. Its original, a library class, could not be identified;
 *    this gives it the one member CheckableView overrides: the checked state, shown as the selected state.
 */
public class BaseCheckableView extends View {

    public BaseCheckableView(Context context) {
        super(context);
    }

    public BaseCheckableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCheckableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked, boolean animation) {
        setSelected(checked);
    }
}

package app.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;


/**
 *    CheckableView：可以选中和取消的View
 */
public final class CheckableView extends BaseCheckableView {

    /** 是否是选中状态 */
    private boolean checked;

    /** 状态改变监听 */
    @Nullable
    private OnCheckedChangeListener listener;

    public CheckableView(Context context) {
        super(context);
    }

    public CheckableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked, boolean animation) {
        // The base setChecked always gets animation true, whatever was passed, and runs before the
        // equality check, so it runs even when the state is unchanged.
        super.setChecked(checked, true);
        // The listener fires only on a real change. Setting the same value twice calls it once.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        OnCheckedChangeListener listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.onCheckedChanged(this, checked);
    }

    /**
     *    状态改变监听
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableView view, boolean checked);
    }
}

package base;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog that sits at the bottom of the screen, full width, showing peekHeight pixels of its content.
 */
public class BottomSheetDialog extends BaseDialog {

    private int peekHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, peekHeight);
        }
    }
}

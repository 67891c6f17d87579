package base.style;

import com.hy.check.R;

/**
 * Window animation styles for {@code BaseDialog.BaseDialogBuilder.setAnimStyle(int)}.
 */
public final class DialogStyle {

    /** Chosen by the dialog's gravity: from the bottom for bottom dialogs, else scaled. */
    public static final int ANIM_DEFAULT = -1;

    public static final int ANIM_BOTTOM = R.style.BottomAnimStyle;

    public static final int ANIM_CENTER = R.style.ScaleAnimStyle;

    public static final int DIALOG_ANIM = R.style.IOSAnimStyle;

    private DialogStyle() {
    }
}

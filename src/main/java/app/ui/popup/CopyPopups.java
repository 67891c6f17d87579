/*
 * Holds a dialog builder that shows the copy_popup layout as its content and adds nothing else to
 * the base dialog builder.
 */
package app.ui.popup;

import android.content.Context;

import com.hy.check.R;

import base.BaseDialog;

/**
 * 复制弹窗
 */
public final class CopyPopups {

    public static final class CopyPopupBuilder extends BaseDialog.BaseDialogBuilder<CopyPopupBuilder> {

        public CopyPopupBuilder(Context context) {
            super(context);
            setContentView(R.layout.copy_popup);
        }
    }
}

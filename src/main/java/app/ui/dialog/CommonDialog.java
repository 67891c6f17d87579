/*
 * Base builder for dialogs that use the shared ui_dialog frame. The constructor inflates the
 * frame, sets its animation, looks up the content container and the title, and sends the cancel
 * and confirm button clicks to this builder's onClick. Subclasses add their own body with
 * setCustomView and handle the button clicks.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.hy.check.R;

import base.BaseDialog;
import base.style.DialogStyle;

/**
 * Dialog frame with a title, a custom content and cancel / confirm buttons.
 */
public final class CommonDialog {

    public abstract static class BaseInputDialogBuilder<B extends BaseInputDialogBuilder<?>>
            extends BaseDialog.BaseDialogBuilder<B> implements View.OnClickListener {

        private final ViewGroup containerLayout;
        private final TextView titleView;

        public BaseInputDialogBuilder(Context context) {
            super(context);
            // setContentView must come first, because the findViewById calls below search the
            // content view it sets.
            setContentView(R.layout.ui_dialog);
            setAnimStyle(DialogStyle.DIALOG_ANIM);
            containerLayout = findViewById(R.id.ll_ui_container);
            titleView = findViewById(R.id.tv_ui_title);
            setOnClickListener(findViewById(R.id.tv_ui_cancel), findViewById(R.id.tv_ui_confirm));
        }

        @SuppressWarnings("unchecked")
        public B setCustomView(int layoutRes) {
            // The inflated layout is attached to the container, so repeated calls stack layouts
            // rather than replace them.
            LayoutInflater.from(getContext()).inflate(layoutRes, containerLayout, true);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setTitle(int stringRes) {
            titleView.setText(stringRes);
            return (B) this;
        }

        /** Dismisses after a button click. */
        public void autoDismiss() {
            dismiss();
        }

        public void showSoftInput(View view) {
            // Focus is requested first so the keyboard has a target view; SHOW_IMPLICIT asks for
            // the keyboard without forcing it.
            view.requestFocus();
            InputMethodManager manager = getSystemService(InputMethodManager.class);
            if (manager != null) {
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        public void hideKeyboard() {
            // Nothing happens before the dialog exists or when no view in it has focus, since the
            // window token comes from the focused view.
            if (getDialog() == null || getDialog().getCurrentFocus() == null) {
                return;
            }
            InputMethodManager manager = getSystemService(InputMethodManager.class);
            if (manager != null) {
                manager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}

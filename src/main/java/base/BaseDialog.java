/*
 * Dialog that is its own LifecycleOwner and supports any number of show and dismiss listeners. To
 * do this, its constructor takes the single platform show-listener and dismiss-listener slots.
 * BaseDialogBuilder collects the content, window attributes and listeners before the dialog exists
 * and applies them in create. Setters such as setGravity and setCancelable also push their value
 * to a dialog that already exists. show and getLifecycleOwner create the dialog on first use, and
 * helpers such as findViewById and post work through the content view, so setContentView must come
 * first.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hy.check.R;

import java.util.ArrayList;
import java.util.List;

import base.style.DialogStyle;

/**
 * Base dialog of the app; built through {@link BaseDialogBuilder}.
 */
public class BaseDialog extends AppCompatDialog implements LifecycleOwner,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Driven by the dialog's own callbacks: ON_CREATE in onCreate, ON_RESUME when shown and
     * ON_STOP when dismissed.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final List<DialogShowListener> showListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The platform slots point at this dialog. Other code should register through
        // addOnShowListener and addOnDismissListener, since a later setOnShowListener or
        // setOnDismissListener call replaces this and the listener lists stop being called.
        super.setOnShowListener(this);
        super.setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void addOnShowListener(DialogShowListener listener) {
        showListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    public void removeOnDismissListener(OnDismissListener listener) {
        dismissListeners.remove(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Jumps straight to ON_RESUME; LifecycleRegistry delivers the intermediate ON_START to
        // observers on the way.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (DialogShowListener listener : new ArrayList<>(showListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // ON_STOP rather than ON_DESTROY, so a dialog shown again can move back to resumed.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        for (OnDismissListener listener : new ArrayList<>(dismissListeners)) {
            listener.onDismiss(this);
        }
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public interface DialogShowListener {
        void onShow(BaseDialog dialog);
    }

    /**
     * Builder of a {@link BaseDialog}; B is the subclass itself, so the setters chain.
     */
    @SuppressWarnings("unchecked")
    public static class BaseDialogBuilder<B extends BaseDialogBuilder<?>> implements View.OnClickListener {

        private final Context context;
        private BaseDialog dialog;
        private View contentView;
        private int themeId = R.style.BaseDialogTheme;
        private int animStyle = DialogStyle.ANIM_DEFAULT;
        /**
         * NO_GRAVITY means unset: setContentView may take the layout's gravity, and create falls
         * back to CENTER.
         */
        private int gravity = Gravity.NO_GRAVITY;
        /**
         * Zero leaves the platform's window type unchanged.
         */
        private int windowType;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Set only by show(View), as the y offset used for placement under an anchor.
         */
        private int yOffset;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * Listeners kept here are added to each dialog that create builds.
         */
        private final List<DialogShowListener> showListeners = new ArrayList<>();
        private final List<OnDismissListener> dismissListeners = new ArrayList<>();

        public BaseDialogBuilder(Context context) {
            this.context = context;
        }

        public B setContentView(int layoutRes) {
            // Inflating against a throwaway FrameLayout without attaching keeps the root's
            // layout_width, layout_height and layout_gravity as FrameLayout.LayoutParams, which
            // setContentView(View) reads.
            return setContentView(LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false));
        }

        public B setContentView(View view) {
            contentView = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                // The root's layout size becomes the window size; for example, a match_parent
                // width makes the dialog span the full width.
                width = params.width;
                height = params.height;
                // Layout gravity is taken only if no gravity was set before, so a setGravity call
                // made before setContentView keeps its value.
                if (gravity == Gravity.NO_GRAVITY && params instanceof FrameLayout.LayoutParams
                        && ((FrameLayout.LayoutParams) params).gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                    setGravity(((FrameLayout.LayoutParams) params).gravity);
                }
            }
            return (B) this;
        }

        public B setAnimStyle(int styleRes) {
            animStyle = styleRes;
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(resolveAnimStyle());
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            // Converts START and END into LEFT and RIGHT for the current layout direction, so
            // resolveAnimStyle and the window see absolute values.
            this.gravity = Gravity.getAbsoluteGravity(gravity, getResources().getConfiguration().getLayoutDirection());
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setGravity(this.gravity);
            }
            return (B) this;
        }

        public B setWindowType(int type) {
            // Read only in create, so changing it later does not affect an existing dialog.
            windowType = type;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setShowListener(DialogShowListener listener) {
            showListeners.add(listener);
            if (dialog != null) {
                dialog.addOnShowListener(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            dismissListeners.add(listener);
            if (dialog != null) {
                dialog.addOnDismissListener(listener);
            }
            return (B) this;
        }

        /**
         * Sends these views' clicks to onClick, which subclasses override.
         */
        public void setOnClickListener(View... views) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }

        /**
         * Click hook for the views passed to {@link #setOnClickListener(View...)}.
         */
        @Override
        public void onClick(View view) {
        }

        /**
         * Subclasses may return their own BaseDialog subclass; create applies the builder state to
         * whatever is returned.
         */
        protected BaseDialog createDialog(Context context, int themeId) {
            return new BaseDialog(context, themeId);
        }

        public BaseDialog create() {
            // Building without a content view throws, so setContentView must have been called
            // first.
            if (contentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            if (gravity == Gravity.NO_GRAVITY) {
                gravity = Gravity.CENTER;
            }
            // Each call builds a new dialog and replaces the stored reference, so from then on the
            // builder controls only the newest dialog.
            dialog = createDialog(context, themeId);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            for (DialogShowListener listener : showListeners) {
                dialog.addOnShowListener(listener);
            }
            for (OnDismissListener listener : dismissListeners) {
                dialog.addOnDismissListener(listener);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.height = height;
                params.gravity = gravity;
                params.y = yOffset;
                // The animation is chosen after gravity has its CENTER default, so a bottom
                // gravity selects the bottom animation.
                params.windowAnimations = resolveAnimStyle();
                if (windowType != 0) {
                    params.type = windowType;
                }
                window.setAttributes(params);
            }
            return dialog;
        }

        private int resolveAnimStyle() {
            if (animStyle != DialogStyle.ANIM_DEFAULT) {
                return animStyle;
            }
            // Example: BOTTOM | CENTER_HORIZONTAL masks to BOTTOM and picks ANIM_BOTTOM, while
            // CENTER masks to CENTER_VERTICAL and picks ANIM_CENTER.
            return (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? DialogStyle.ANIM_BOTTOM : DialogStyle.ANIM_CENTER;
        }

        public void show() {
            if (dialog == null) {
                create();
            }
            // Calling show while the dialog is already visible does nothing.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        /**
         * Shows the dialog as a popup just below the anchor view.
         */
        public void show(View anchor) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // gravity and yOffset are read only in create, so they take effect only if the dialog
            // has not been created yet.
            gravity = Gravity.TOP;
            // The offset is the anchor's bottom edge in screen coordinates; an anchor at y 400
            // that is 120 tall gives 520.
            yOffset = location[1] + anchor.getHeight();
            show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public boolean isShowing() {
            // False before the dialog has been created.
            return dialog != null && dialog.isShowing();
        }

        /**
         * Null until create, show or getLifecycleOwner has run.
         */
        public BaseDialog getDialog() {
            return dialog;
        }

        public LifecycleOwner getLifecycleOwner() {
            // Creates the dialog if needed so observers can attach before it is shown; the
            // lifecycle reaches CREATED only when the dialog's onCreate runs.
            if (dialog == null) {
                create();
            }
            return dialog;
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public String getString(int id) {
            return context.getString(id);
        }

        public int getColor(int id) {
            return ContextCompat.getColor(context, id);
        }

        public <S> S getSystemService(Class<S> serviceClass) {
            return ContextCompat.getSystemService(context, serviceClass);
        }

        public Activity getActivity() {
            Context c = context;
            // Unwraps ContextWrapper layers until an Activity appears, and returns null for an
            // application or other base context.
            while (c instanceof ContextWrapper) {
                if (c instanceof Activity) {
                    return (Activity) c;
                }
                c = ((ContextWrapper) c).getBaseContext();
            }
            return null;
        }

        public void startActivity(Intent intent) {
            // Without an Activity context, the new-task flag is needed to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public <V extends View> V findViewById(int id) {
            // Searches only the content view, so it depends on setContentView having been called.
            return contentView.findViewById(id);
        }

        public boolean post(Runnable action) {
            return contentView.post(action);
        }

        public boolean postDelayed(Runnable action, long delayMillis) {
            return contentView.postDelayed(action, delayMillis);
        }
    }
}

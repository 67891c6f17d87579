/*
 * Gives activities a fixed start-up order. onCreate sets the layout from getLayoutId, connects the
 * first TitleBar found in the view tree to this activity's click handlers, applies the
 * ImmersionBar status-bar setup, and then calls initView before initData. Subclasses supply the
 * layout id and both init hooks. The callback form of startActivityForResult stores each callback
 * in a SparseArray under a random request code. onActivityResult runs the matching callback and
 * removes it, and hands any other code to the default handling.
 */
package app.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;

import java.util.Random;

/**
 * Base activity of the app: layout and init hooks, start-for-result with a callback, status bar,
 * title bar and toasts.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnTitleBarListener {

    /**
     * Set to this activity in onCreate, so it is null until onCreate runs.
     */
    protected Context context;

    /**
     * Pending result callbacks keyed by request code; the array is created on the first
     * callback-based start.
     */
    private SparseArray<ActivityResultCallback> resultCallbacks;

    private ImmersionBar statusBarConfig;

    private TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A layout id of zero or less skips the content view, title bar and status bar setup, but
        // initView and initData still run.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            if (getTitleBar() != null) {
                getTitleBar().setOnTitleBarListener(this);
            }
            if (isStatusBarEnabled()) {
                getStatusBarConfig().init();
                if (getTitleBar() != null) {
                    ImmersionBar.setTitleBar(this, getTitleBar());
                }
            }
        }
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public TitleBar getTitleBar() {
        // The search runs again whenever the cached value is null, so an activity without a
        // TitleBar walks the whole content tree on every call.
        if (titleBar == null) {
            titleBar = findTitleBar((ViewGroup) findViewById(android.R.id.content));
        }
        return titleBar;
    }

    /**
     * Depth-first: children are checked in order, and a nested group is searched fully before its
     * later siblings. The first TitleBar in that order wins, and the result is null when none
     * exists.
     */
    private static TitleBar findTitleBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar bar = findTitleBar((ViewGroup) view);
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Override
    public void onLeftClick(View view) {
        // The left title-bar button behaves like the back key.
        onBackPressed();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    public ImmersionBar getStatusBarConfig() {
        // Built once and cached; isStatusBarDarkFont is read only on this first call, so later
        // changes to what it returns are not picked up.
        if (statusBarConfig == null) {
            statusBarConfig = ImmersionBar.with(this)
                    .statusBarDarkFont(isStatusBarDarkFont());
        }
        return statusBarConfig;
    }

    public void showToast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        if (resultCallbacks == null) {
            resultCallbacks = new SparseArray<>(1);
        }
        // request codes must fit in the lower 16 bits
        int requestCode = new Random().nextInt((int) Math.pow(2, 16));
        // Codes range from 0 to 65535; a new code equal to a pending one replaces that callback in
        // the map.
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ActivityResultCallback callback;
        // Only codes registered here are consumed. The callback runs before its entry is removed,
        // and any other code goes to the superclass.
        if (resultCallbacks != null && (callback = resultCallbacks.get(requestCode)) != null) {
            callback.onActivityResult(resultCode, data);
            resultCallbacks.remove(requestCode);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface ActivityResultCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}

/*
 * Base fragment that inflates the layout given by getLayoutId, wires the first TitleBar in it,
 * runs initView then initData, and loads data through a DataLoader that runs loadData at most once
 * unless forced. Lazy loading, the default, defers the first load to onResume, while each later
 * resume reloads unless isAutoRefreshDisabled returns true. The fragment is registered with
 * EventBus from onCreate to onDestroy and receives String events in onGetEvent. The helper methods
 * use the host activity stored in onAttach, so they need the fragment to be attached.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.base.BaseActivity;

/**
 * Base fragment of the app, hosted by an {@link BaseActivity}: layout and init hooks,
 * data loading (lazy on first show), status bar, title bar, EventBus string events.
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements OnTitleBarListener {

    /** The host activity. */
    protected A context;

    private View rootView;

    private ImmersionBar statusBarConfig;

    private DataLoader dataLoader;

    private boolean resumed;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Unchecked cast that checks only the erased bound BaseActivity, so the host must really
        // be an A.
        this.context = (A) requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration needs at least one @Subscribe method, which onGetEvent supplies
        // even when a subclass adds none; the registration is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = findTitleBar(view);
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
            if (isStatusBarEnabled()) {
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
        initView();
        initData();
        // With lazy loading off, data loads here right after initData, and onResume then finds it
        // already loaded and skips it on the first resume.
        if (!isLazyLoadEnabled()) {
            getDataLoader().refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
        // resumed is still false on the first resume, so that load is not forced: a lazy fragment
        // loads here for the first time, and an eager one is skipped. On each later resume the
        // load is forced and loadData runs again, unless isAutoRefreshDisabled returns true.
        getDataLoader().setForceRefresh(resumed && !isAutoRefreshDisabled()).refresh();
        resumed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public void initData() {
    }

    /** Loads the page's data; called on first show (or at once when lazy loading is off). */
    public void loadData() {
    }

    public boolean isLazyLoadEnabled() {
        return true;
    }

    public boolean isAutoRefreshDisabled() {
        return false;
    }

    public boolean isStatusBarEnabled() {
        return false;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    public ImmersionBar getStatusBarConfig() {
        // Built once on first use, and isStatusBarDarkFont is read only then, so a later change in
        // its result has no effect.
        if (statusBarConfig == null) {
            statusBarConfig = ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
        }
        return statusBarConfig;
    }

    public DataLoader getDataLoader() {
        if (dataLoader == null) {
            dataLoader = new DataLoader();
        }
        return dataLoader;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(String event) {
    }

    @Override
    public void onLeftClick(View view) {
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }

    public A getAttachActivity() {
        return context;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public <V extends View> V findViewById(int id) {
        // rootView is set in onCreateView, so this works only after the view has been created.
        return rootView.findViewById(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(context, clazz));
    }

    public void startActivityForResult(Intent intent, BaseActivity.ActivityResultCallback callback) {
        context.startActivityForResult(intent, callback);
    }

    public void showToast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void finish() {
        if (context != null && !context.isFinishing()) {
            context.finish();
        }
    }

    /**
     * Depth-first search that starts with view itself; the first TitleBar in child order wins, or
     * null comes back when there is none.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /**
     * Runs {@link #loadData()} once, or again when forced.
     */
    public final class DataLoader {

        private boolean forceRefresh;
        private boolean loaded;

        public DataLoader setForceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
            return this;
        }

        public void refresh() {
            if (loaded && !forceRefresh) {
                return;
            }
            // loaded is set before loadData runs, so a refresh started from inside loadData
            // returns at once unless forced.
            loaded = true;
            loadData();
        }
    }
}

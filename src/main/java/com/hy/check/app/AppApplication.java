package com.hy.check.app;

import android.app.Application;
import android.text.TextUtils;

import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.hy.check.http.model.RequestHandler;
import com.hy.check.http.model.RequestServer;
import com.hy.check.manager.AppManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import app.util.AppConfig;
import app.util.LogTagFormatter;
import okhttp3.OkHttpClient;
import timber.log.Timber;

/**
 * The application: sets up what the screens expect before any of them starts.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    /** WeChat API registered for the app's WeChat app id. */
    public static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtils.init(this);
        MMKV.initialize(this);
        AppManager.getInstance().init(this);
        // every list's pull-down header and pull-up footer
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        if (AppConfig.isDebugMode()) {
            Timber.plant(new LogTagFormatter());
        }
        EasyConfig.with(new OkHttpClient()).setServer(new RequestServer()).setHandler(new RequestHandler()).into();
        // the session of the last login goes out with every request
        String token = MMKV.defaultMMKV().getString("x-auth-token", "");
        if (!TextUtils.isEmpty(token)) {
            EasyConfig.getInstance().addHeader("x-auth-token", token);
        }
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWxAppId(), true);
        wxApi.registerApp(AppConfig.getWxAppId());
    }

    public static AppApplication getInstance() {
        return instance;
    }
}

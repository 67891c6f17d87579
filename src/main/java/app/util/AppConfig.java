/*
 * Holds build and service settings as static fields and as getters that return fixed values. Only
 * getApiBaseUrl reads anything at run time, through a system property.
 */
package app.util;

/**
 * <p>desc  : 应用程序配置类
 */
public final class AppConfig {

    /**
     * These fields are public and not final, so any code can reassign them while the app runs.
     */
    public static String licenseKey = "YOUR_LICENSE_KEY";
    public static String accountId = "1300000000";

    /**
     * 接口地址
     */
    public static String getApiBaseUrl() {
        // The fallback is used only when the app.api.base property is unset; a property set to an
        // empty string is returned as is.
        return System.getProperty("app.api.base", "https://api.service.example/");
    }
    public static  String getBuglyAppId(){
        return "YOUR_BUGLY_APP_ID";
    }
    public static  String getBuildType(){
        return "release";
    }
    public static  String getWxAppId(){
        return "YOUR_WX_APP_ID";
    }
    /**
     * 是否是测试地址
     */
    public static boolean isTestMode() {

        return false;
    }

    public static String getSecondaryId() {

        return "120000000";
    }

    public static String getPackageName()
    {
        return "com.hy.check";
    }

    public static int getVersionCode()
    {
        return 18;
    }
    /**
     * 版本号
     */
    public static String getVersionName()
    {
        return "1.0.6";
    }

    // 获取 App 是否为调试模式
    public static boolean isDebugMode() {
        return false;
    }
}

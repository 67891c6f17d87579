/*
 * Guards every method annotated with CheckNet: before the method runs, it checks the application's
 * active network and, when there is no connection, shows a toast and skips the method. AspectJ
 * reaches the single advice instance through aspectOf, which relies on the static initializer
 * having built it. The network check needs the application from AppManager; when that or the
 * connectivity service is missing, the method runs without any check.
 */
package com.hy.check.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.hy.check.R;
import com.hy.check.manager.AppManager;

import com.hjq.toast.ToastUtils;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CheckNetAspect {
    /**
     * Set once by the static initializer; aspectOf and hasAspect both read it.
     */
    public static CheckNetAspect instance = null;
    /**
     * Holds whatever initialize threw, so aspectOf can attach it as the cause when no instance
     * exists.
     */
    private static Throwable initError = null;
    static {
        try {
            initialize();
        } catch (Throwable e) {
            initError = e;
        }
    }
    /**
     * Matches the execution of any method, with any return type and arguments, that carries the
     * CheckNet annotation.
     */
    @Pointcut("execution(@CheckNet * *(..))")
    public void method() {}

    private static void initialize() {
        instance = new CheckNetAspect();
    }
    /**
     * Woven code calls this to get the advice instance; a null instance means initialization
     * failed, and the stored error goes into the exception.
     */
    public static CheckNetAspect aspectOf(){
        if (instance == null){
            throw new NoAspectBoundException("com.hy.check.aop.CheckNetAspect", initError);
        } else {
            return instance;
        }
    }
    public static boolean hasAspect(){
        return instance != null;
    }

    /**
     * The advice is void, so the annotated method's body runs only through proceed at the end and
     * is dropped whenever the network check fails.
     */
    @Around("method() && @annotation(checkNet)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        Application application = AppManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                //当前网络连接信息
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // A null NetworkInfo means no active network at all; a present but unconnected one
                // is treated the same way.
                if (networkInfo == null || !networkInfo.isConnected()) {
                    ToastUtils.show(R.string.common_network_hint);
                    return;
                }
            }
        }
        // Reached when connected, or when the application or ConnectivityManager was unavailable,
        // so a missing check lets the call through.
        joinPoint.proceed();
    }
}

/*
 * AspectJ around-advice for methods annotated with Permission. Instead of running the method
 * directly, it requests the annotation's permissions through XXPermissions. It calls proceed only
 * inside the granted callback, and only when every permission was granted. The context for the
 * request is chosen from the object the method runs on. The advice returns to the caller at once,
 * so the method may run later, and any value it returns is discarded.
 */
package com.hy.check.aop;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.XXPermissions;
import com.hy.check.manager.AppManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import java.util.List;

import app.aop.Permission;
import app.util.PermissionCallback;
import base.BaseDialog;

/**
 * Around-advice that asks for the permissions named by Permission and runs the annotated method
 * only when all of them are granted.
 */
@Aspect
public class PermissionsAspect {

    @Pointcut("execution(@app.aop.Permission * *(..))")
    public void method() {}

    /**
     * Binds the matched annotation to the parameter so that its value() gives the permissions to
     * request.
     */
    @Around("method() && @annotation(permission)")
    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint, Permission permission) {
        XXPermissions.with(findContext(joinPoint.getThis()))
                .permission(permission.value())
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // On a partial grant the method is not run.
                        if (!all) {
                            return;
                        }
                        try {
                            joinPoint.proceed();
                        } catch (Throwable e) {
                            // onGranted cannot throw checked exceptions, so any failure from the
                            // method is wrapped. It surfaces in the callback, not at the original
                            // call site.
                            throw new RuntimeException(e);
                        }
                    }
                });
    }

    /**
     * Picks a context by target kind: a Context itself, a View's context, a Fragment's activity
     * (requireActivity throws if the fragment is detached), or a dialog builder's context.
     * Anything else, including the null target of a static method, falls back to the application
     * from AppManager.
     */
    private static Context findContext(Object target) {
        if (target instanceof Context) {
            return (Context) target;
        }
        if (target instanceof View) {
            return ((View) target).getContext();
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).requireActivity();
        }
        if (target instanceof BaseDialog.BaseDialogBuilder) {
            return ((BaseDialog.BaseDialogBuilder<?>) target).getContext();
        }
        return AppManager.getInstance().getApplication();
    }
}

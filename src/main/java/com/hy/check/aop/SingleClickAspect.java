package com.hy.check.aop;

import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import app.aop.SingleClick;
import app.util.ClickThrottle;

/**
 * Around-advice that drops a click on a method annotated with SingleClick when the same view was
 * clicked within the annotation's interval.
 */
@Aspect
public class SingleClickAspect {

    /** Id of the view clicked last (View.NO_ID when the click had no view argument). */
    private int lastViewId = View.NO_ID;

    @Pointcut("execution(@app.aop.SingleClick * *(..))")
    public void method() {}

    @Around("method() && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        int viewId = View.NO_ID;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                viewId = ((View) arg).getId();
                break;
            }
        }
        // ClickThrottle remembers every click; only a repeat on the same view is dropped.
        boolean rapid = ClickThrottle.isRapidClick(singleClick.value());
        if (rapid && viewId == lastViewId) {
            return;
        }
        lastViewId = viewId;
        joinPoint.proceed();
    }
}

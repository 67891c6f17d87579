package app.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Drops a second click on the same view within {@link #value()} milliseconds (woven by
 * {@code com.hy.check.aop.SingleClickAspect}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {

    int value() default 1000;
}

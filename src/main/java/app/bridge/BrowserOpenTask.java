/*
 * Replays a captured browser launch call, a Context and a String, when AspectJ advice proceeds
 * through this closure.
 */
package app.bridge;

import android.content.Context;

import com.hy.check.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven body of the browser launcher. */
public class BrowserOpenTask extends AroundClosure {
    public BrowserOpenTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // Reads state by position, ignores run's own argument, and always returns null.
        BrowserActivity.startAroundBody((Context) objArr2[0], (String) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}

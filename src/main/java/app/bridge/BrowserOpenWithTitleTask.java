/*
 * Replays a captured browser launch with a Context and two Strings when AspectJ advice proceeds
 * through this closure.
 */
package app.bridge;

import android.content.Context;

import com.hy.check.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Around-advice closure that runs the woven body of the two-string browser launcher. */
public class BrowserOpenWithTitleTask extends AroundClosure {
    public BrowserOpenWithTitleTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // The state order must be context, the two strings, then the JoinPoint; run's own argument
        // is unused and null is returned.
        BrowserActivity.startWithTitleAroundBody((Context) objArr2[0], (String) objArr2[1], (String) objArr2[2], (JoinPoint) objArr2[3]);
        return null;
    }
}

/*
 * Replays a captured video selection launch through the advised body when AspectJ advice proceeds,
 * passing any Throwable on.
 */
package app.bridge;

import com.hy.check.ui.activity.VideoSelectActivity;

import app.core.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/** Around-advice closure that runs the advised body of the video select launcher. */
public class VideoSelectAsyncTask extends AroundClosure {
    public VideoSelectAsyncTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) throws Throwable {
        Object[] objArr2 = this.state;
        // State holds the activity, a boxed integer, the listener and the JoinPoint, in that
        // order; run's own argument is unused.
        VideoSelectActivity.startAdvisedBody((BaseActivity) objArr2[0], Conversions.intValue(objArr2[1]), (VideoSelectActivity.OnVideoSelectListener) objArr2[2], (JoinPoint) objArr2[3]);
        return null;
    }
}

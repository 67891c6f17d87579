/*
 * Replays a captured camera launch through the advised body when AspectJ advice proceeds, passing
 * any Throwable on to the caller.
 */
package app.bridge;

import com.hy.check.ui.activity.CameraActivity;

import app.core.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/** Around-advice closure that runs the advised body of the camera launcher. */
public class CameraAsyncTask extends AroundClosure {
    public CameraAsyncTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) throws Throwable {
        Object[] objArr2 = this.state;
        // State holds the activity, a boxed boolean, the listener and the JoinPoint;
        // Conversions.booleanValue unboxes the flag.
        CameraActivity.startAdvisedBody((BaseActivity) objArr2[0], Conversions.booleanValue(objArr2[1]), (CameraActivity.OnCameraListener) objArr2[2], (JoinPoint) objArr2[3]);
        return null;
    }
}

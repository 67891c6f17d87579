/*
 * Replays a captured camera launch through the around body when AspectJ advice proceeds; unlike
 * CameraAsyncTask, run declares no checked exception.
 */
package app.bridge;

import com.hy.check.ui.activity.CameraActivity;

import app.core.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/** Around-advice closure that runs the woven body of the camera launcher. */
public class CameraTask extends AroundClosure {
    public CameraTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // Casts state slots 0 to 3 in order, unboxes the boolean at slot 1, and always returns
        // null.
        CameraActivity.startAroundBody((BaseActivity) objArr2[0], Conversions.booleanValue(objArr2[1]), (CameraActivity.OnCameraListener) objArr2[2], (JoinPoint) objArr2[3]);
        return null;
    }
}

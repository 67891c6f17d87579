/*
 * Replays a captured image crop launch through the around body when AspectJ advice proceeds;
 * unlike ImageCropAsyncTask, run declares no checked exception.
 */
package app.bridge;

import com.hy.check.ui.activity.ImageCropActivity;

import app.core.base.BaseActivity;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/** Around-advice closure that runs the woven body of the image crop launcher. */
public class ImageCropTask extends AroundClosure {
    public ImageCropTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // The slot order must be activity, file, two boxed integers, listener and JoinPoint,
        // matching the body's parameters.
        ImageCropActivity.startAroundBody((BaseActivity) objArr2[0], (File) objArr2[1], Conversions.intValue(objArr2[2]), Conversions.intValue(objArr2[3]), (ImageCropActivity.OnCropListener) objArr2[4],
                (JoinPoint) objArr2[5]);
        return null;
    }
}

/*
 * Replays a captured image crop launch, with its source file, two integers and crop listener,
 * through the advised body when AspectJ advice proceeds.
 */
package app.bridge;

import com.hy.check.ui.activity.ImageCropActivity;

import app.core.base.BaseActivity;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/** Around-advice closure that runs the advised body of the image crop launcher. */
public class ImageCropAsyncTask extends AroundClosure {
    public ImageCropAsyncTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) throws Throwable {
        Object[] objArr2 = this.state;
        // Six state slots are read by position; slots 2 and 3 hold boxed integers that
        // Conversions.intValue unboxes, and any Throwable propagates.
        ImageCropActivity.startAdvisedBody((BaseActivity) objArr2[0], (File) objArr2[1], Conversions.intValue(objArr2[2]), Conversions.intValue(objArr2[3]), (ImageCropActivity.OnCropListener) objArr2[4],
                (JoinPoint) objArr2[5]);
        return null;
    }
}

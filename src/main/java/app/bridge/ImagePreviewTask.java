/*
 * Replays a captured image preview launch, made of a Context, a list and an integer, through the
 * around body when AspectJ advice proceeds.
 */
package app.bridge;

import android.content.Context;

import com.hy.check.ui.activity.ImagePreviewActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/** Around-advice closure that runs the woven body of the image preview launcher. */
public class ImagePreviewTask extends AroundClosure {
    public ImagePreviewTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // The list is passed on as a raw List cast; the boxed integer in slot 2 is unboxed, and
        // the result is always null.
        ImagePreviewActivity.startAroundBody((Context) objArr2[0], (List) objArr2[1], Conversions.intValue(objArr2[2]), (JoinPoint) objArr2[3]);
        return null;
    }
}

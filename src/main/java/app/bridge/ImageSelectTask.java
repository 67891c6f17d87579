/*
 * Replays a captured image selection launch through the around body when AspectJ advice proceeds,
 * without declaring checked exceptions.
 */
package app.bridge;

import com.hy.check.ui.activity.ImageSelectActivity;

import app.core.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/** Around-advice closure that runs the woven body of the image select launcher. */
public class ImageSelectTask extends AroundClosure {
    public ImageSelectTask(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // Unboxes slot 1 with Conversions.intValue, casts the other three slots, and always
        // returns null.
        ImageSelectActivity.startAroundBody((BaseActivity) objArr2[0], Conversions.intValue(objArr2[1]), (ImageSelectActivity.OnImageSelectListener) objArr2[2], (JoinPoint) objArr2[3]);
        return null;
    }
}

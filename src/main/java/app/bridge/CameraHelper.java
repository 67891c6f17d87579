/*
 * A static hook that takes a camera listener; its body is empty.
 */
package app.bridge;

import com.hy.check.ui.activity.CameraActivity;

public final class CameraHelper {
    public static void onCameraCaptured(CameraActivity.OnCameraListener listener) {
    }
}

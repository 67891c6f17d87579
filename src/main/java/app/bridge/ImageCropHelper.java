/*
 * A static hook that takes a crop listener; its body is empty.
 */
package app.bridge;

import com.hy.check.ui.activity.ImageCropActivity;

public final class ImageCropHelper {
    public static void onImageCropped(ImageCropActivity.OnCropListener listener) {
    }
}

/*
 * A static hook that takes an image selection listener; its body is empty.
 */
package app.bridge;

import com.hy.check.ui.activity.ImageSelectActivity;

public final class ImageSelectHelper {
    public static void onImageSelected(ImageSelectActivity.OnImageSelectListener listener) {
    }
}

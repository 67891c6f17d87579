/*
 * A static hook that takes a video selection listener; its body is empty.
 */
package app.bridge;

import com.hy.check.ui.activity.VideoSelectActivity;

public final class VideoSelectHelper {
    public static void onVideoSelected(VideoSelectActivity.OnVideoSelectListener listener) {
    }
}

package common.util;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Text and view helpers for list rows.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder(first);
    }

    public static void setVisibility(BaseViewHolder holder, int viewId1, int visibility1, int viewId2, int visibility2) {
        holder.getView(viewId1).setVisibility(visibility1);
        holder.getView(viewId2).setVisibility(visibility2);
    }
}

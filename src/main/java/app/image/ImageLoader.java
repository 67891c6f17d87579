/*
 * Static helpers that load an image URL into an ImageView with Glide. They show a loading drawable
 * while the request runs and an error drawable if it fails; loadWithError lets the caller choose
 * that error drawable.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hy.check.R;

/**
 * Loads images into views through Glide.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.image_loading_ic)
                .error(R.drawable.image_error_ic)
                .into(view);
    }

    public static void loadWithError(Context context, String url, ImageView view, int errorDrawableRes) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.image_loading_ic)
                .error(errorDrawableRes)
                .into(view);
    }
}

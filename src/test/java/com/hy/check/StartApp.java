package com.hy.check;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the launcher against the backend stand-in, prints the texts the
 * home screen shows and saves a picture of it to target/home.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil("the home screen's coupon goods", () -> list.getAdapter().getItemCount() > 0);
        View root = activity.getWindow().getDecorView();
        System.out.println("== home screen (" + base + ")");
        for (String text : texts(root)) {
            System.out.println(text);
        }
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/home.png");
    }
}

/*
 * Asserts nothing; the only waits are for both home lists to hold rows and then a fixed three
 * seconds, so the output can still lack images that arrive later.
 */
package com.dravetor.primeradivision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Starts the app as its users do: the API stand-in, then MainActivity under Robolectric. Prints
 * the home screen's texts and saves a screenshot in target/home.png.
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
public class Start {

    @Test
    public void start() throws Exception {
        LocalApi.point();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Matches in list and scorers in list2 must both have items; getCount reads the adapter,
        // so it does not depend on rows being laid out.
        LocalApi.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView matches = activity.findViewById(R.id.list);
                ListView scorers = activity.findViewById(R.id.list2);
                return matches.getCount() > 0 && scorers.getCount() > 0;
            }
        });
        // The images arrive after the lists.
        final long end = System.currentTimeMillis() + 3000;
        // No view state marks the images as loaded, so a fixed deadline is polled through waitFor.
        LocalApi.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        View root = activity.getWindow().getDecorView();
        System.out.print(LocalApi.texts(root));
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode lets draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Quality 100 has no effect on PNG, which is lossless; the stream is closed even if
        // compress throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}

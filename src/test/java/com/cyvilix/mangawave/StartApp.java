/*
 * Starts the app from its manifest launcher intent and writes what each screen draws to a PNG
 * file. start calls Host.boot, builds the splash, saves it, and waits for the intent the splash
 * starts next. It builds the shell from that intent and saves it once the releases list has items.
 * save lays the decor view out at a fixed 1080 by 1920 pixels and draws it into a bitmap; the
 * NATIVE graphics mode lets that canvas produce real pixels.
 */
package com.cyvilix.mangawave;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start: the backend stand-in, then the launcher activity as the manifest declares it,
 * followed to the home screen, each screen reached saved as a PNG under target/screens/.
 * Not part of the test run: `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws IOException {
        Host.boot();
        System.out.println("backend stand-in at " + Backend.base());
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        save(splash, "1-splash");
        // The splash starts the next screen after setup returns, so the test waits for a started
        // intent instead of reading it at once.
        Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();

        NavBarActivity shell = Robolectric.buildActivity(NavBarActivity.class, next).setup().get();
        RecyclerView releases = shell.findViewById(R.id.listMangaRVLastUpdates);
        Host.waitUntil(() -> releases.getAdapter() != null && releases.getAdapter().getItemCount() > 0);
        save(shell, "2-home");
    }

    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Measure and layout are run by hand with exact specs because no real window sizes the
        // views; without them the decor view would have zero size and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is not checked; if the folder cannot be made, the failure surfaces
        // as an IOException from the stream below.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getAbsolutePath());
    }
}

package com.cyvilix.mangawave;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the device does around the app in the tests: its backend, its providers, its clock. */
public final class Host {
    private Host() {}

    /** The backend stand-in up, and the content provider the manifest declares created as on a device. */
    public static void boot() {
        Backend.start();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.cyvilix.mangawave.firebaseinitprovider");
    }

    /** Lets time pass on the main looper, and the network answer, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

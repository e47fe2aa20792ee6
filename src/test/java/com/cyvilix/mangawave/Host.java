package com.cyvilix.mangawave;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.auth.WaveAuth;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the device does around the app in the tests: its backend, its providers, its clock. */
public final class Host {
    private Host() {}

    /** The backend stand-in up, and the content provider the manifest declares created as on a device. */
    public static void boot() {
        Backend.start();
        // The Snackbar queue outlives a test's looper: one left showing by an earlier test would keep this test's
        // snackbar waiting in line, held only weakly, and a collection there drops it unshown.
        Object snackbars = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(Host.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "getInstance");
        ReflectionHelpers.setField(snackbars, "currentSnackbar", null);
        ReflectionHelpers.setField(snackbars, "nextSnackbar", null);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.cyvilix.mangawave.firebaseinitprovider");
    }

    /** Starts the app from its launcher as the manifest declares it and returns the intent the splash leaves with. */
    public static Intent launch() {
        boot();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** A session kept from an earlier run: the seeded user's tokens, as sign-in stores them. */
    public static void storeSession(String authToken, String accessToken) {
        WaveAuth.getInstance().setAuthToken(authToken);
        WaveAuth.getInstance().setAccessToken(accessToken);
    }

    /** No session and no user, as before the test: the app's singletons outlive one test. */
    public static void signOut() {
        storeSession(null, null);
        UserManager.INSTANCE.clearUser();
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

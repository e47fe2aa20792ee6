/*
 * Checks that the default uncaught-exception handler, in place once the app launches, starts the
 * crash screen with the error text, and that the screen's button sends the report to the backend.
 * A SecurityManager that refuses exit is installed only around the handler call so the handler's
 * exit cannot end the test JVM; the previous manager is restored in finally.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvilix.mangawave.functions.MyExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /** Stops the handler's System.exit, which would end the test JVM, and lets all else through. */
    static final class NoExit extends SecurityManager {
        /**
         * Every other permission is allowed, so code under test runs as it would with no manager.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here makes System.exit fail with this exception instead of ending the
            // process, and the test catches it.
            throw new SecurityException("exit " + status);
        }
    }

    /** An uncaught exception opens the crash screen, whose button sends the report and closes it. */
    @Test
    public void uncaughtExceptionIsReportedFromTheCrashScreen() throws Exception {
        Host.launch();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // After Host.launch, the default handler is expected to be MyExceptionHandler.
        assertTrue(handler instanceof MyExceptionHandler);

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in a test"));
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(previous);
        }
        // The handler's work shows in the next activity recorded as started: CrashActivity,
        // carrying the message in its error extra.
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
        assertTrue(crash.getStringExtra("error").contains("boom in a test"));

        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        screen.findViewById(R.id.button).performClick();
        Host.waitUntil(screen::isFinishing);
        // problems lists what the backend received; its first entry holds the exception message.
        assertTrue(Backend.start().store.problems.get(0).contains("boom in a test"));
    }
}

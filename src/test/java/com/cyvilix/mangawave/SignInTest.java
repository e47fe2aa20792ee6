/*
 * Robolectric test of the Google sign-in round trip started from the drawer header of the main
 * shell. browse acts as the browser: it requests the sign-in page without following redirects and
 * returns the Location of the 302 answer. That link is delivered to the same activity as a new
 * intent through its controller. The test then expects the user in UserManager and a restart of
 * NavBarActivity.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.cyvilix.mangawave.auth.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /** What the browser does with the sign-in page: follows it to the link it returns to. */
    private static Uri browse(Uri page) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page.toString()).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the link back into the
        // app, can be read; following them would fetch that link instead.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return Uri.parse(connection.getHeaderField("Location"));
    }

    /** Google sign-in from the drawer header: the provider's page returns to the app, which loads the user. */
    @Test
    public void signInThroughTheCallbackLoadsTheUser() throws Exception {
        ActivityController<NavBarActivity> controller = Robolectric.buildActivity(NavBarActivity.class, Host.launch()).setup();
        NavBarActivity shell = controller.get();
        try {
            shell.findViewById(R.id.bgNavBarLayOut).performClick();
            Host.waitUntil(() -> shell.findViewById(R.id.google_sign_in_button) != null);
            shell.findViewById(R.id.google_sign_in_button).performClick();
            Intent page = shadowOf(shell).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());

            Intent link = new Intent(Intent.ACTION_VIEW, browse(page.getData()));
            // The link arrives as a new intent to the running activity; the pause before it and
            // the resume after it match an activity brought back from the browser.
            controller.pause().newIntent(link).resume();
            Host.waitUntil(() -> UserManager.INSTANCE.getUser() != null);
            assertEquals("hana", UserManager.INSTANCE.getUser().getUserName());
            Host.waitUntil(() -> shadowOf(shell).peekNextStartedActivity() != null);
            assertEquals(NavBarActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Host.signOut();
        }
    }
}

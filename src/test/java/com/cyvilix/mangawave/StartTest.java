/*
 * Robolectric tests of the launcher activity and the choices it makes at start: the remote config
 * it keeps, the offline dialog, a forced update and a stored session. splash builds MainActivity
 * from the launch intent the package manager gives for the app. shownDialog waits until the latest
 * dialog Robolectric has recorded is showing and then returns it. Host.launch is used where only
 * the outcome matters, and its returned intent names the screen the launcher opened. Tests that
 * change shared state, the config document or a session, restore it in finally blocks so that
 * later tests start from the seeded data.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The launcher reads the remote config, keeps it in WaveInfos and opens the main shell. */
    @Test
    public void launcherReadsTheRemoteConfigAndOpensTheShell() {
        Intent next = Host.launch();
        assertEquals(NavBarActivity.class.getName(), next.getComponent().getClassName());
        // No typeIntent extra means the shell opens on its default destination; the offline path
        // below sets it to "downloads".
        assertNull(next.getStringExtra("typeIntent"));
        assertEquals(Backend.base(), WaveInfos.getInstance().getDomain());
    }

    private MainActivity splash() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static Dialog shownDialog() {
        // The latest dialog may be one left from before, so the wait also requires it to be
        // showing.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Offline, the splash offers retry or the downloads; skipping opens the downloads. */
    @Test
    public void offlineSplashSkipsToTheDownloads() {
        Host.boot();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection, which sends the splash to
        // its offline dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity splash = splash();
        // button2 is the platform id of a dialog's negative button, the one this test uses to skip
        // to the downloads.
        shownDialog().findViewById(android.R.id.button2).performClick();
        Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavBarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("downloads", next.getStringExtra("typeIntent"));
    }

    /** A config that asks for an update stops at the update dialog, which opens the app's link. */
    @Test
    public void forcedUpdateOpensTheAppLink() throws Exception {
        Host.boot();
        DocumentReference config = FirebaseFirestore.getInstance().collection("versions").document("2.21");
        Task<DocumentSnapshot> read = config.get();
        Host.waitUntil(read::isComplete);
        String original = read.getResult().getString("data");
        // The data field holds a JSON string; the test adds the update flag and an app link on the
        // test backend so that the opened URI can be compared exactly.
        JSONObject data = new JSONObject(original).put("update", true).put("appLink", Backend.base() + "download/app");
        config.set(Collections.singletonMap("data", data.toString()));
        try {
            MainActivity splash = splash();
            shownDialog().findViewById(R.id.positive).performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(Uri.parse(Backend.base() + "download/app"), next.getData());
        } finally {
            // The original string is written back even when an assertion fails, because the other
            // tests read the same document.
            config.set(Collections.singletonMap("data", original));
        }
    }

    /** A session kept from an earlier run is refreshed at start, and the user comes back from the backend. */
    @Test
    public void storedSessionIsRefreshedAtStart() {
        Host.storeSession("auth-sami-2", "access-sami-2");
        try {
            Intent next = Host.launch();
            assertEquals(NavBarActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("sami", UserManager.INSTANCE.getUser().getUserName());
        } finally {
            Host.signOut();
        }
    }
}

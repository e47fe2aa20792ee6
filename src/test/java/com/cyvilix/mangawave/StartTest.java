package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.cyvilix.mangawave.functions.WaveInfos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void boot() {
        Host.boot();
    }

    /** The launcher reads the remote config, keeps it in WaveInfos and opens the main shell. */
    @Test
    public void launcherReadsTheRemoteConfigAndOpensTheShell() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Host.waitUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(NavBarActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("typeIntent"));
        assertEquals(Backend.base(), WaveInfos.getInstance().getDomain());
    }
}

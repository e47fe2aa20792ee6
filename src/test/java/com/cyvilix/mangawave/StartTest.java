package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;


import com.cyvilix.mangawave.functions.WaveInfos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** The launcher reads the remote config, keeps it in WaveInfos and opens the main shell. */
    @Test
    public void launcherReadsTheRemoteConfigAndOpensTheShell() {
        Intent next = Host.launch();
        assertEquals(NavBarActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("typeIntent"));
        assertEquals(Backend.base(), WaveInfos.getInstance().getDomain());
    }
}

/*
 * Launches the app, then opens FragmentHostActivity with the userInfo type and a username. Once
 * the profile name fetched from the backend appears, it checks the bio, the level text, the XP
 * bar's maximum and the hidden badge.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest {
    /** Another user's profile, as comments and chat open it: name, bio, level and the XP bar from the backend. */
    @Test
    public void userProfileShowsTheFetchedUser() {
        // launch boots the backend and the Firebase provider and runs the splash first; the intent
        // it returns is not needed here.
        Host.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class)
                .putExtra("typeIntent", "userInfo").putExtra("username", "hana");
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, intent).setup().get();
        TextView name = host.findViewById(R.id.userNameProfile2);
        // The profile arrives asynchronously, so the name is polled while the looper runs. The
        // other fields are read only after it shows.
        Host.waitUntil(() -> "Hana Leader".contentEquals(name.getText()));
        assertEquals("قائدة فريق", ((TextView) host.findViewById(R.id.descProfile)).getText().toString());
        assertEquals("المستوى 3", ((TextView) host.findViewById(R.id.currentLevelTxt)).getText().toString());
        // Only the bar's maximum is checked, not its progress.
        assertEquals(100, ((ProgressBar) host.findViewById(R.id.levelProgress)).getMax());
        // INVISIBLE, not GONE: the hidden badge still keeps its place in the layout.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.imageBadges2).getVisibility());
    }
}

/*
 * Robolectric test that drives the settings screen of the main shell and checks that the chosen
 * layout reaches the home list. openSettings navigates the shell's nav host to the settings
 * destination and returns the fragment once it is the host's primary child. pick changes
 * ListPreferences so that their change listeners run, and those listeners show or hide the other
 * preferences. A second NavBarActivity built from the same launch intent then reads the stored
 * choices and must lay the home list out as a four-column grid.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.preference.ListPreference;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilix.mangawave.ui.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Picks a value the way the preference's dialog does. */
    private static void pick(SettingsFragment settings, String key, String value) {
        ListPreference preference = settings.findPreference(key);
        // setValue runs only when the listener accepts the value, as with the dialog; a rejected
        // value leaves the stored one unchanged.
        if (preference.callChangeListener(value)) preference.setValue(value);
    }

    private static SettingsFragment openSettings(NavBarActivity shell) {
        Navigation.findNavController(shell, R.id.nav_host_fragment_content_nav_bar).navigate(R.id.settingsFragment);
        // The navigation takes effect later, so the primary navigation fragment is polled until it
        // is the settings fragment before the cast below.
        Host.waitUntil(() -> shell.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_nav_bar)
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof SettingsFragment);
        Fragment host = shell.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_nav_bar);
        return (SettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Manual columns lay the home list out in that many columns; the list layout hides the column settings. */
    @Test
    public void settingsChangeTheListLayout() {
        android.content.Intent shellIntent = Host.launch();
        NavBarActivity shell = Robolectric.buildActivity(NavBarActivity.class, shellIntent).setup().get();
        SettingsFragment settings = openSettings(shell);
        pick(settings, "gridColumnsMode", "MANUAL");
        assertTrue(settings.findPreference("gridColumnsCount").isVisible());
        pick(settings, "gridColumnsCount", "4");
        pick(settings, "layoutManagerType", "LIST");
        assertFalse(settings.findPreference("gridColumnsMode").isVisible());
        // Switching back to the grid keeps the manual mode and the count of 4 chosen earlier,
        // which the new activity below must read back.
        pick(settings, "layoutManagerType", "GRID");

        NavBarActivity again = Robolectric.buildActivity(NavBarActivity.class, shellIntent).setup().get();
        RecyclerView list = again.findViewById(R.id.listMangaRVLastUpdates);
        Host.waitUntil(() -> list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }
}

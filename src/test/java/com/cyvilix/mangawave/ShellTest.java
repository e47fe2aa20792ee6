package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilix.mangawave.ui.chat.ChatActivity;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private NavBarActivity open(Intent intent) {
        ActivityController<NavBarActivity> shell = Robolectric.buildActivity(NavBarActivity.class, intent).setup();
        return shell.get();
    }

    private static int destination(NavBarActivity shell) {
        return Navigation.findNavController(shell, R.id.nav_host_fragment_content_nav_bar).getCurrentDestination().getId();
    }

    /** Home lists the latest releases page by page and opens a work on tap; "more" opens the drawer. */
    @Test
    public void homeListsReleasesPagesOnScrollAndOpensAWork() {
        NavBarActivity shell = open(Host.launch());
        assertEquals(R.id.homeMainFragment, destination(shell));
        RecyclerView list = shell.findViewById(R.id.listMangaRVLastUpdates);
        Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 25);
        // Each grid row wraps its works, so more than one row shows.
        Host.waitUntil(() -> list.getChildCount() > 0);
        assertTrue(list.getChildCount() > ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        list.scrollToPosition(24);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 27);

        list.scrollToPosition(0);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent work = shadowOf(shell).getNextStartedActivity();
        assertEquals(ShowMangaActivity.class.getName(), work.getComponent().getClassName());

        BottomNavigationView bottom = shell.findViewById(R.id.nav_view_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        bottom.setSelectedItemId(R.id.more);
        DrawerLayout drawer = shell.findViewById(R.id.drawer_layout);
        // The drawer slides in on frames the test draws: computeScroll is what each frame runs.
        Host.waitUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    /** With the stand-in down, home shows the error layout; its retry loads the releases once it is back. */
    @Test
    public void homeRetriesAfterAnError() {
        Intent shellIntent = Host.launch();
        Backend.down();
        NavBarActivity shell;
        try {
            shell = open(shellIntent);
            View error = shell.findViewById(R.id.errorInternetLay);
            Host.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            Backend.up();
        }
        shell.findViewById(R.id.retryButton).performClick();
        RecyclerView list = shell.findViewById(R.id.listMangaRVLastUpdates);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 25);
    }

    /** Signed out, the drawer header invites to sign in and leads to the sign-in screen. */
    @Test
    public void signedOutHeaderLeadsToSignIn() {
        NavBarActivity shell = open(Host.launch());
        TextView name = shell.findViewById(R.id.userNameNav);
        assertEquals("سجل الدخول", name.getText().toString());
        shell.findViewById(R.id.bgNavBarLayOut).performClick();
        assertEquals(R.id.signUpFragment, destination(shell));
    }

    /** Signed in, the header shows the user and the notifications item carries the unseen count. */
    @Test
    public void signedInShellShowsTheUserAndTheNotificationsBadge() {
        Host.storeSession("auth-sami-2", "access-sami-2");
        try {
            NavBarActivity shell = open(Host.launch());
            assertEquals("Sami Reader", ((TextView) shell.findViewById(R.id.userNameNav)).getText().toString());
            BottomNavigationView bottom = shell.findViewById(R.id.nav_view_bottom);
            BadgeDrawable badge = bottom.getBadge(R.id.notificationsFragment);
            assertTrue(badge.isVisible());
            assertEquals(2, badge.getNumber());

            shell.findViewById(R.id.messageIntent).performClick();
            assertEquals(ChatActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Host.signOut();
        }
    }

    /** The typeIntent extras open the downloads and the teams screens. */
    @Test
    public void typeIntentOpensDownloadsOrTeams() {
        Intent downloads = Host.launch().putExtra("typeIntent", "downloads");
        assertEquals(R.id.downloadList, destination(open(downloads)));
        Intent teams = Host.launch().putExtra("typeIntent", "teams");
        assertEquals(R.id.teamsListFragment, destination(open(teams)));
    }
}

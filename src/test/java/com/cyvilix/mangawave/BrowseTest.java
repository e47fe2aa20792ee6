package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilix.mangawave.ui.home.HomeMainFragment;
import com.cyvilix.mangawave.ui.last_views.LastWatchesFragment;
import com.cyvilix.mangawave.ui.lists.LibsFragment;
import com.cyvilix.mangawave.ui.mangafilter.BestByRating;
import com.cyvilix.mangawave.ui.mangafilter.BestByViews;
import com.cyvilix.mangawave.ui.mangafilter.BestWorksFragment;
import com.cyvilix.mangawave.ui.notifications.NotificationsFragment;
import com.cyvilix.mangawave.ui.releases.ReleasesDaysFragment;
import com.cyvilix.mangawave.ui.review.WorksReview;
import com.cyvilix.mangawave.ui.teams.TeamInfoActiviy;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The browse jobs, each reached as a user reaches it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Token pairs for Host.storeSession, auth token first and access token second. LINA is used
     * for the library, history and notification tests, and HANA for the reviewer screen.
     */
    private static final String[] LINA = {"auth-lina-3", "access-lina-3"};
    private static final String[] HANA = {"auth-hana-1", "access-hana-1"};

    /** The shell after the app's start, for the user with these tokens (null: a guest). */
    private static NavBarActivity shell(String[] tokens) {
        // A null pair stores nothing, so the shell is a guest only if no earlier test left a
        // session behind. That is why every signed-in test signs out in finally.
        if (tokens != null) Host.storeSession(tokens[0], tokens[1]);
        return Robolectric.buildActivity(NavBarActivity.class, Host.launch()).setup().get();
    }

    /**
     * The drawer's destination is the primary navigation fragment of the NavHostFragment's child
     * manager. The result can be null before the first destination is committed.
     */
    private static Fragment shown(NavBarActivity shell) {
        return shell.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_nav_bar)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a drawer item (it must be shown to this user) and returns the screen it opens. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fromDrawer(NavBarActivity shell, int item, Class<T> type) {
        NavigationView drawer = shell.findViewById(R.id.nav_view);
        // Asserting visibility first keeps a test from opening a screen this user could not reach
        // from the drawer.
        assertTrue(drawer.getMenu().findItem(item).isVisible());
        drawer.getMenu().performIdentifierAction(item, 0);
        // The navigation transaction runs later, so the wait covers both the fragment type and its
        // created view. Without the view check, callers would get a fragment whose getView() is
        // still null.
        Host.waitUntil(() -> type.isInstance(shown(shell)) && shown(shell).getView() != null);
        return (T) shown(shell);
    }

    private static int count(RecyclerView list) {
        // -1 stands for no list or no adapter yet. This lets a wait for an empty list, count == 0,
        // tell an attached empty adapter apart from one that is not attached.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row at a position, scrolled to, once the list has laid out every change. */
    private static View row(RecyclerView list, int position) {
        // Scrolls only when the row is not already bound, so a list that already shows the row is
        // not moved.
        if (list.findViewHolderForAdapterPosition(position) == null) list.scrollToPosition(position);
        Host.waitUntil(() -> {
            // A list inside a Compose screen is laid out by Compose's own pass, which draws would run.
            for (View p = list; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p instanceof RootForTest) ((RootForTest) p).measureAndLayoutForTest();
            }
            // While adapter updates are pending, bound holders can still sit at stale positions.
            // The wait therefore needs both no pending updates and a holder at the position.
            return !list.hasPendingAdapterUpdates() && list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <V> List<V> views(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        // Depth-first with the root before its children in child order. list() and the Compose
        // helpers therefore see views in that order.
        if (type.isInstance(root)) found.add((V) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    private static RecyclerView list(View root) {
        List<RecyclerView> lists = views(root, RecyclerView.class);
        // Returns null when no RecyclerView exists yet, which count turns into -1.
        return lists.isEmpty() ? null : lists.get(0);
    }

    // Compose screens, read and driven through their semantics as accessibility services do.
    private static List<SemanticsNode> nodes(View root) {
        List<SemanticsNode> all = new ArrayList<>();
        // Each Compose host has its own semantics tree. collect flattens every tree into one list,
        // in tree order.
        for (RootForTest compose : views(root, RootForTest.class)) collect(compose.getSemanticsOwner().getRootSemanticsNode(), all);
        return all;
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> all) {
        all.add(node);
        for (SemanticsNode child : node.getChildren()) collect(child, all);
    }

    /**
     * Matches the key by its name string, such as "Text", "OnClick" or "SetText", and returns the
     * first match's value. It returns null when the node lacks that property.
     */
    private static Object property(SemanticsNode node, String name) {
        for (Object entry : node.getConfig()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
            if (((SemanticsPropertyKey<?>) e.getKey()).getName().equals(name)) return e.getValue();
        }
        return null;
    }

    private static SemanticsNode withText(View root, String text) {
        for (SemanticsNode node : nodes(root)) {
            Object texts = property(node, "Text");
            // The Text property holds a list of annotated strings whose toString is the plain
            // text. The match is exact, and the first node in tree order wins; null means no node
            // shows that text yet.
            if (texts != null && ((List<?>) texts).stream().anyMatch(t -> text.equals(t.toString()))) return node;
        }
        return null;
    }

    /**
     * Invokes the OnClick action's lambda directly, as an accessibility service would. A null
     * node, for example from a failed withText, throws NullPointerException.
     */
    private static void click(SemanticsNode node) {
        ((Function0<?>) ((AccessibilityAction<?>) property(node, "OnClick")).getAction()).invoke();
    }

    @SuppressWarnings("unchecked")
    private static void type(View root, String value) {
        // The first editable node in tree order is taken as the search field. get() throws
        // NoSuchElementException when the screen has none, and the value is passed with no span
        // styles.
        SemanticsNode field = nodes(root).stream().filter(n -> property(n, "SetText") != null).findFirst().get();
        ((Function1<AnnotatedString, ?>) ((AccessibilityAction<?>) property(field, "SetText")).getAction())
                .invoke(new AnnotatedString(value, Collections.emptyList(), Collections.emptyList()));
    }

    /** The top bar's icon buttons, left to right. */
    private static List<SemanticsNode> iconButtons(View root) {
        List<SemanticsNode> buttons = new ArrayList<>();
        for (SemanticsNode node : nodes(root)) {
            // A clickable node with neither text nor a settable text counts as an icon button. In
            // the gallery test, the leftmost of these leaves the screen and the rightmost opens
            // the filter dialog.
            if (property(node, "OnClick") != null && property(node, "SetText") == null && property(node, "Text") == null) buttons.add(node);
        }
        buttons.sort(Comparator.comparing(n -> n.getBoundsInRoot().getLeft()));
        return buttons;
    }

    private static Intent gallery(String genre) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class).putExtra("typeIntent", "genreShow");
        // Without a genre extra the screen shows the whole catalogue. galleryRetriesAfterAnError
        // expects 27 works there.
        return genre == null ? intent : intent.putExtra("genre", genre);
    }

    /** Opened from a work's genre chip; search with debounce, the empty view, the filter dialog, back. */
    @Test
    public void galleryShowsAGenreSearchesAndFilters() {
        Host.launch();
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, gallery("رومانسي")).setup().get();
        View root = host.getWindow().getDecorView();
        // Seven seeded works carry the genre passed in the intent.
        Host.waitUntil(() -> count(list(root)) == 7);

        // Each type replaces the field's whole text, so the list waits for the debounced search of
        // the final value.
        type(root, "road");
        Host.waitUntil(() -> count(list(root)) == 1);
        assertEquals("Amber Road", text(list(root), 0, R.id.worknameList));
        type(root, "zzz");
        // A query with no match removes the list rows, and the screen shows its empty-view text.
        Host.waitUntil(() -> withText(root, "لا توجد أي أعمال") != null);
        // Clearing the field brings back the genre's full seven.
        type(root, "");
        Host.waitUntil(() -> count(list(root)) == 7);

        List<SemanticsNode> buttons = iconButtons(root);
        // The rightmost icon opens the filter dialog. The wait covers both the dialog and its
        // apply label, because the dialog's content is laid out after it appears.
        click(buttons.get(buttons.size() - 1));
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "تطبيق") != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Two chips are chosen and then applied; the list narrows to the 3 works that match the
        // combined filters.
        click(withText(dialog, "مانهوا"));
        click(withText(dialog, "منتهي"));
        click(withText(dialog, "تطبيق"));
        Host.waitUntil(() -> count(list(root)) == 3);
        assertEquals("تم تطبيق 3 فلتر", ShadowToast.getTextOfLatestToast());

        // The leftmost icon is the back button, which finishes the host activity.
        click(iconButtons(root).get(0));
        assertTrue(host.isFinishing());
    }

    /** Best works by rating, then the views tab; each pages to the end of the catalogue. */
    @Test
    public void bestWorksRankByRatingThenByViews() {
        BestWorksFragment best = fromDrawer(shell(null), R.id.nav_gallery, BestWorksFragment.class);
        RecyclerView byRating = tab(best, BestByRating.class);
        // The first page holds at least 18 works.
        Host.waitUntil(() -> count(byRating) >= 18);
        // Scrolling to the last loaded row asks for the next page, which brings the count to the
        // catalogue's end at 27.
        byRating.scrollToPosition(count(byRating) - 1);
        Host.waitUntil(() -> count(byRating) == 27);
        assertEquals("Dawn Relay", text(byRating, 0, R.id.worknameList1));
        assertEquals("The Ninth Lantern", text(byRating, 1, R.id.worknameList1));

        ((TabLayout) best.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView byViews = tab(best, BestByViews.class);
        Host.waitUntil(() -> count(byViews) >= 18);
        assertEquals("Dawn Relay", text(byViews, 0, R.id.worknameList1));
        assertEquals("Copper Heart", text(byViews, 1, R.id.worknameList1));
    }

    /** Best works left at once, before its deferred banner setup runs. */
    @Test
    public void bestWorksLeftAtOnce() {
        // The controller is kept so the test can destroy the activity itself at the end.
        ActivityController<NavBarActivity> controller = Robolectric.buildActivity(NavBarActivity.class, Host.launch()).setup();
        NavBarActivity shell = controller.get();
        // Navigates by id instead of the drawer, so nothing else is queued before the screen
        // starts.
        Navigation.findNavController(shell, R.id.nav_host_fragment_content_nav_bar).navigate(R.id.nav_gallery);
        // Runs one main-looper task at a time, rather than waiting, so back is pressed as soon as
        // the view exists. Tasks the screen posts after that, such as its deferred banner setup,
        // are still queued when it leaves.
        while (!(shown(shell) instanceof BestWorksFragment && shown(shell).getView() != null)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Fragment best = shown(shell);
        shell.getOnBackPressedDispatcher().onBackPressed();
        while (best.getView() != null) shadowOf(Looper.getMainLooper()).runOneTask();
        // The 300 ms idle lets delayed tasks run after the screen is gone; the test then checks
        // that home is shown again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown(shell) instanceof HomeMainFragment);
        // The home is still loading: closed here, so its late answers lay out nothing in the next test.
        controller.pause().stop().destroy();
    }

    private static RecyclerView tab(Fragment parent, Class<? extends Fragment> type) {
        // Waits until a page of the wanted class has a view; pages of a tabbed parent are created
        // lazily. The first page of that class is then used.
        Host.waitUntil(() -> parent.getChildFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        Fragment page = parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        return page.getView().findViewById(R.id.listMangaRV);
    }

    /** The weekday tabs; Monday's works page in, a day with no releases shows the empty view. */
    @Test
    public void releasesByWeekday() {
        ReleasesDaysFragment releases = fromDrawer(shell(null), R.id.releasesDaysFragment, ReleasesDaysFragment.class);
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, and that id is
        // the position by default. "f0" is therefore the first weekday tab.
        Host.waitUntil(() -> releases.getChildFragmentManager().findFragmentByTag("f0") != null
                && releases.getChildFragmentManager().findFragmentByTag("f0").getView() != null);
        RecyclerView monday = releases.getChildFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.listMangaRV);
        // Monday's first page holds 18 works.
        Host.waitUntil(() -> count(monday) == 18);
        assertEquals("Amber Road", text(monday, 0, R.id.worknameList1));
        // Position 17 is the last row of the first page, so scrolling there loads the rest, up to
        // 27.
        monday.scrollToPosition(17);
        Host.waitUntil(() -> count(monday) == 27);

        TabLayout tabs = releases.getView().findViewById(R.id.tabs);
        // The second tab's title is checked before it is selected.
        assertEquals("الثلاثاء", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // The second day has no releases, so the wait ends only when that page's empty view is
        // visible.
        Host.waitUntil(() -> releases.getChildFragmentManager().findFragmentByTag("f1") != null
                && releases.getChildFragmentManager().findFragmentByTag("f1").getView() != null
                && releases.getChildFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.emptyErr).getVisibility() == View.VISIBLE);
    }

    /** Each of the five tabs lists the works the user put in that list, last added first; the bar offers search. */
    @Test
    public void libraryListsTheUsersWorks() {
        // The whole test sits in try, so the session is cleared even when an assertion fails and
        // later guest tests stay guests.
        try {
            NavBarActivity shell = shell(LINA);
            LibsFragment library = fromDrawer(shell, R.id.favouriteFragment, LibsFragment.class);
            RecyclerView watching = libraryTab(library, 0);
            // Tab 0 holds LINA's two works, the one added last first.
            Host.waitUntil(() -> count(watching) == 2);
            assertEquals("Quiet Harbor", text(watching, 0, R.id.worknameList));
            assertEquals("Salt and Ember", text(watching, 1, R.id.worknameList));

            TabLayout tabs = library.getView().findViewById(R.id.tabs);
            assertEquals("غير مهتم", tabs.getTabAt(4).getText().toString());
            // The fifth tab, index 4, is checked by its title before it is selected.
            tabs.getTabAt(4).select();
            RecyclerView notInterested = libraryTab(library, 4);
            Host.waitUntil(() -> count(notInterested) == 1);
            assertEquals("Glass Garden", text(notInterested, 0, R.id.worknameList));

            Toolbar toolbar = shell.findViewById(R.id.toolbar);
            // The search item becomes visible only once this screen has set up the toolbar.
            // Tapping it starts the gallery with typeIntent genreShow.
            Host.waitUntil(() -> toolbar.getMenu().findItem(R.id.app_bar_search_home).isVisible());
            toolbar.getMenu().performIdentifierAction(R.id.app_bar_search_home, 0);
            assertEquals("genreShow", shadowOf(shell).getNextStartedActivity().getStringExtra("typeIntent"));
        } finally {
            Host.signOut();
        }
    }

    private static RecyclerView libraryTab(LibsFragment library, int position) {
        // A ViewPager FragmentPagerAdapter tags each page "android:switcher:" plus the pager's
        // view id and the position, so the page can be found without touching the adapter.
        String tag = "android:switcher:" + R.id.view_pager + ":" + position;
        Host.waitUntil(() -> library.getChildFragmentManager().findFragmentByTag(tag) != null
                && library.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return library.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listMangaRV);
    }

    /** History lists each work once, at the chapter read last, newest read first. */
    @Test
    public void historyShowsTheLastChapterReadOfEachWork() {
        Store store = Backend.start().store;
        JsonObject read = new JsonObject();
        read.addProperty("user", "3");
        read.addProperty("work", 27);
        read.addProperty("chapter", 33);
        // Stamped with the current time, so this read is the newest one in the table.
        read.addProperty("time", Instant.now().toString());
        synchronized (store) {
            store.table("views").add(read);
        }
        try {
            LastWatchesFragment history = fromDrawer(shell(LINA), R.id.lastWatchesFragment, LastWatchesFragment.class);
            RecyclerView works = history.getView().findViewById(R.id.listMangaRVLastUpdates);
            // Three rows: each work appears once however many chapters of it were read.
            Host.waitUntil(() -> count(works) == 3);
            assertEquals("Dawn Relay", text(works, 0, R.id.worknameList));
            assertEquals("Iron Orchard", text(works, 2, R.id.worknameList));
            // Row 2 shows the chapter its work was last read at.
            assertEquals("الفصل-2", text(works, 2, R.id.lastChapter));
        } finally {
            synchronized (store) {
                // Removes the row added above, so later tests see the seeded views.
                store.table("views").remove(read);
            }
            Host.signOut();
        }
    }

    private static List<JsonObject> notificationsOf(Store store, String user) {
        synchronized (store) {
            List<JsonObject> rows = new ArrayList<>();
            // Copies the matching rows into a new list under the lock. The rows themselves are the
            // store's live objects, so changing them changes the store.
            for (JsonObject n : store.table("notifications")) if (user.equals(n.get("user").getAsString())) rows.add(n);
            return rows;
        }
    }

    private static boolean seen(Store store, int id) {
        // Checks only user "3"'s rows; true once the notification with that id is marked seen.
        return notificationsOf(store, "3").stream().anyMatch(n -> n.get("id").getAsInt() == id && n.get("seen").getAsBoolean());
    }

    /** A chapter opens its work, a comment its replies, each marked seen (badge too); deleting empties the list. */
    @Test
    public void notificationsOpenMarkSeenAndDelete() {
        Store store = Backend.start().store;
        List<JsonObject> saved = new ArrayList<>();
        // Deep copies are taken before the app marks rows seen or deletes them, so finally can
        // restore the original rows.
        for (JsonObject n : notificationsOf(store, "3")) saved.add(n.deepCopy());
        synchronized (store) {
            // The type-2 notification is dated three hours back, so its row shows an hours label
            // (checked at row 0). It is the first match under the lock, so the edit goes to the
            // live row.
            notificationsOf(store, "3").stream().filter(n -> n.get("type").getAsInt() == 2).findFirst().get()
                    .addProperty("time", Instant.now().minus(Duration.ofHours(3)).toString());
        }
        try {
            NavBarActivity shell = shell(LINA);
            BottomNavigationView bottom = shell.findViewById(R.id.nav_view_bottom);
            // Two unseen notifications show as 2 on the bottom badge before the screen opens.
            assertEquals(2, bottom.getBadge(R.id.notificationsFragment).getNumber());
            View screen = openNotifications(shell);
            RecyclerView list = screen.findViewById(R.id.listMangaRVLastUpdates);
            Host.waitUntil(() -> count(list) == 2);

            assertEquals("3 ساعات", text(list, 0, R.id.notifyDate));
            // A chapter notification opens ShowMangaActivity for work 5. The test then waits until
            // the store marks notification 4 seen and the badge drops to 1.
            row(list, 0).findViewById(R.id.notifyCardView).performClick();
            Intent work = shadowOf(shell).getNextStartedActivity();
            assertEquals(ShowMangaActivity.class.getName(), work.getComponent().getClassName());
            assertEquals(5, work.getIntExtra("id", 0));
            Host.waitUntil(() -> seen(store, 4));
            assertEquals(1, bottom.getBadge(R.id.notificationsFragment).getNumber());

            // A comment notification opens the replies screen for comment "1". Once notification 5
            // is seen no unseen ones remain, so the badge is hidden.
            row(list, 1).findViewById(R.id.notifyCardView).performClick();
            Intent replies = shadowOf(shell).getNextStartedActivity();
            assertEquals("replies", replies.getStringExtra("typeIntent"));
            assertEquals("1", replies.getStringExtra("commentId"));
            Host.waitUntil(() -> seen(store, 5));
            assertFalse(bottom.getBadge(R.id.notificationsFragment).isVisible());

            // Deleted twice at row 0: after the first delete, the former row 1 moves up to row 0.
            row(list, 0).findViewById(R.id.deleteNotify).performClick();
            row(list, 0).findViewById(R.id.deleteNotify).performClick();
            // Both deletes must reach the store before the screen's empty view is checked.
            Host.waitUntil(() -> notificationsOf(store, "3").isEmpty());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyErr).getVisibility());
        } finally {
            synchronized (store) {
                // Whatever remains for user "3" is replaced by the saved copies, in their state
                // before the test.
                store.table("notifications").removeAll(notificationsOf(store, "3"));
                store.table("notifications").addAll(saved);
            }
            Host.signOut();
        }
    }

    private static Fragment bottomShown(NavBarActivity shell) {
        Fragment home = shown(shell);
        // The bottom navigation has its own NavHost inside the home fragment. The chain returns
        // null until both the home and that inner host exist.
        Fragment nested = home == null ? null : home.getChildFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        return nested == null ? null : nested.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static JsonObject work(Store store, int id) {
        synchronized (store) {
            // Returns the live row or null. A null result is how the decline check sees that a
            // work was deleted.
            return store.table("works").stream().filter(w -> w.get("id").getAsInt() == id).findFirst().orElse(null);
        }
    }

    /** The reviewer's list, the status filter, search, the work and team links, approve and decline. */
    @Test
    public void reviewerFiltersSearchesApprovesAndDeclines() {
        Store store = Backend.start().store;
        // A copy of work 902 is taken before declining deletes it, so finally can add it back.
        JsonObject declined = work(store, 902).deepCopy();
        try {
            NavBarActivity shell = shell(HANA);
            WorksReview review = fromDrawer(shell, R.id.worksReview, WorksReview.class);
            RecyclerView list = review.getView().findViewById(R.id.listMangaRV);
            // Three works await review, with Silent Harbor first.
            Host.waitUntil(() -> count(list) == 3);
            assertEquals("Silent Harbor", text(list, 0, R.id.worknameList));

            Toolbar toolbar = shell.findViewById(R.id.toolbar);
            Host.waitUntil(() -> toolbar.getMenu().findItem(R.id.searchBar) != null && toolbar.getMenu().findItem(R.id.searchBar).isVisible());
            // The search item reveals the filter panel. Every status chip but one is tapped and
            // the filtered search is run, which leaves one work.
            toolbar.getMenu().performIdentifierAction(R.id.searchBar, 0);
            ChipGroup status = review.getView().findViewById(R.id.statusGroup);
            for (Chip chip : views(status, Chip.class)) if (!chip.getText().toString().equals("منتهي")) chip.performClick();
            review.getView().findViewById(R.id.searchWithFilterBtn).performClick();
            Host.waitUntil(() -> count(list) == 1 && text(list, 0, R.id.worknameList).equals("Glass Crown"));

            // The SearchView is the toolbar item's action view. setQuery with false changes the
            // text without submitting, so the screen's text listener drives the search.
            SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.app_bar_search).getActionView();
            // Typed key by key: what comes while "r" is searched is searched when that ends.
            for (String typed : new String[]{"r", "ro", "roa", "road"}) search.setQuery(typed, false);
            Host.waitUntil(() -> count(list) == 1 && text(list, 0, R.id.worknameList).equals("Ember Road"));
            // Tapping the row opens work 903's page.
            row(list, 0).findViewById(R.id.workInList1).performClick();
            assertEquals(903, shadowOf(shell).getNextStartedActivity().getIntExtra("id", 0));
            assertEquals("Wave Scans", text(list, 0, R.id.teamRecievedWork));
            // The team name links to TeamInfoActiviy with the team's id as a string.
            row(list, 0).findViewById(R.id.teamRecievedWork).performClick();
            Intent teamPage = shadowOf(shell).getNextStartedActivity();
            assertEquals(TeamInfoActiviy.class.getName(), teamPage.getComponent().getClassName());
            assertEquals("1", teamPage.getStringExtra("teamId"));

            // Approving removes the row and marks work 903 available in the store.
            row(list, 0).findViewById(R.id.acceptIv).performClick();
            Host.waitUntil(() -> count(list) == 0 && work(store, 903).get("available").getAsBoolean());

            // A failed search leaves the box searching.
            Backend.down();
            try {
                search.setQuery("gla", false);
                Host.waitUntil(() -> review.getView().findViewById(R.id.errorInternetLay).getVisibility() == View.VISIBLE);
            } finally {
                Backend.up();
            }
            // After the failed search the box still searches: a new query reaches the restored
            // backend and finds one work.
            search.setQuery("glass", false);
            Host.waitUntil(() -> count(list) == 1);
            // Declining deletes work 902 from the store.
            row(list, 0).findViewById(R.id.declineIv).performClick();
            Host.waitUntil(() -> count(list) == 0 && work(store, 902) == null);
        } finally {
            synchronized (store) {
                // Undoes the approval and puts the declined work back, so later tests see the
                // seeded works.
                work(store, 903).addProperty("available", false);
                if (work(store, 902) == null) store.table("works").add(declined);
            }
            Host.signOut();
        }
    }

    /** The gallery with the backend down shows the error and its retry; the retry loads the catalogue once it is back. */
    @Test
    public void galleryRetriesAfterAnError() {
        Host.launch();
        Backend.down();
        View root;
        try {
            FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, gallery(null)).setup().get();
            root = host.getWindow().getDecorView();
            // Waits for the retry label that the gallery's error state shows.
            Host.waitUntil(() -> withText(root, "إعادة التحميل") != null);
        } finally {
            Backend.up();
        }
        // root is always assigned here, because an exception in try would leave the method before
        // this line.
        click(withText(root, "إعادة التحميل"));
        // The retry loads the whole catalogue of 27 works.
        Host.waitUntil(() -> count(list(root)) == 27);
    }

    /** Notifications ask a guest to sign in; signed in with the backend down they show the error, whose retry loads them. */
    @Test
    public void notificationsAskGuestsToSignInAndRetryAfterAnError() {
        // A guest opening notifications sees the sign-in prompt, not a request error.
        View guest = openNotifications(shell(null));
        Host.waitUntil(() -> guest.findViewById(R.id.loginFirst).getVisibility() == View.VISIBLE);

        // The session is stored after the guest shell is built, and a fresh launch intent is made
        // for the signed-in shell.
        Host.storeSession(LINA[0], LINA[1]);
        Intent start = Host.launch();
        Backend.down();
        try {
            View screen;
            try {
                screen = openNotifications(Robolectric.buildActivity(NavBarActivity.class, start).setup().get());
                Host.waitUntil(() -> screen.findViewById(R.id.errorInternetLay).getVisibility() == View.VISIBLE);
            } finally {
                Backend.up();
            }
            screen.findViewById(R.id.retryButton).performClick();
            RecyclerView list = screen.findViewById(R.id.listMangaRVLastUpdates);
            Host.waitUntil(() -> count(list) == 2);
        } finally {
            Host.signOut();
        }
    }

    private static View openNotifications(NavBarActivity shell) {
        ((BottomNavigationView) shell.findViewById(R.id.nav_view_bottom)).setSelectedItemId(R.id.notificationsFragment);
        // Selecting the tab navigates the inner host. The view is used only once the inner host
        // shows the notifications screen with a created view.
        Host.waitUntil(() -> bottomShown(shell) instanceof NotificationsFragment && bottomShown(shell).getView() != null);
        return bottomShown(shell).getView();
    }

    /** Works review is no drawer item for a guest; reached anyway, the backend refuses the list and the screen shows it empty. */
    @Test
    public void reviewRefusesAGuest() {
        NavBarActivity shell = shell(null);
        // The drawer hides the review item from a guest, so the screen is reached by navigating to
        // its id directly.
        assertFalse(((NavigationView) shell.findViewById(R.id.nav_view)).getMenu().findItem(R.id.worksReview).isVisible());
        Navigation.findNavController(shell, R.id.nav_host_fragment_content_nav_bar).navigate(R.id.worksReview);
        Host.waitUntil(() -> shown(shell) instanceof WorksReview && shown(shell).getView() != null);
        View screen = shown(shell).getView();
        // The backend refuses the guest's request, and the screen shows its empty view.
        Host.waitUntil(() -> screen.findViewById(R.id.emptyErr).getVisibility() == View.VISIBLE);
        // 0, not -1, shows that the adapter is attached and empty, not missing.
        assertEquals(0, count(screen.findViewById(R.id.listMangaRV)));
    }
}

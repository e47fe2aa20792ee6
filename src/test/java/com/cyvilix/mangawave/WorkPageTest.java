/*
 * Robolectric tests that drive the work page (ShowMangaActivity) and its chapters and characters
 * tabs against the test backend, whose rows they read and change through Store. The helpers open
 * the page from an intent, switch to a tab and wait for its list, fetch a bound row view, and look
 * up or snapshot table rows. Each test that changes tables first takes a snapshot with keep or
 * longWork and runs the returned restorer in a finally block. Tests that store a session call
 * Host.signOut at the end. Together these leave the shared store and session as they were found
 * for later tests. The page and its lists fill in after the calls return, so assertions come after
 * Host.waitUntil on a view or table condition.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvilix.mangawave.functions.http.Post;
import com.cyvilix.mangawave.ui.chapterreader.ChapterReaderActivity;
import com.cyvilix.mangawave.ui.chapterreader.DownReaderActivity;
import com.cyvilix.mangawave.ui.main.ChaptersFragment;
import com.cyvilix.mangawave.ui.main.CharactersFragment;
import com.cyvilix.mangawave.ui.main.NotifyRes;
import com.cyvilix.mangawave.ui.main.RateRes;
import com.cyvilix.mangawave.ui.main.SaveListRes;
import com.cyvilix.mangawave.ui.main.SaveViewRes;
import com.cyvilix.mangawave.ui.sqldb.DbHelper;
import com.cyvilix.mangawave.ui.teams.TeamInfoActiviy;
import com.cyvilix.mangawave.web.WebActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import backend.Store;

/** The work page, its chapters tab and its characters tab. */
@RunWith(RobolectricTestRunner.class)
public class WorkPageTest {
    /**
     * User id under which the backend files rows made with the session stored by
     * Host.storeSession("auth-lina-3", ...); the row and viewed lookups match the "user" field
     * against it.
     */
    private static final String LINA = "3";
    /**
     * Id of the extra work built by longWork, chosen not to clash with the fixture works.
     */
    private static final int LONG_WORK = 900;

    /**
     * Every table helper reaches the backend through this, calling Backend.start() on each use.
     */
    private static Store store() {
        return Backend.start().store;
    }

    /** The intent a list's tap sends (FunctionsFirst.intentToWork). */
    private static Intent workIntent(int id, String name) {
        // The extras must match what ShowMangaActivity reads: the work's name, its int id and the
        // show type.
        return new Intent(RuntimeEnvironment.getApplication(), ShowMangaActivity.class)
                .putExtra("workName", name).putExtra("id", id).putExtra("typeShow", "normal");
    }

    private static ShowMangaActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, but the work's data arrives
        // later.
        ShowMangaActivity page = Robolectric.buildActivity(ShowMangaActivity.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        // The pager's adapter is only set once the work has loaded, so callers can use the tabs
        // when this returns.
        Host.waitUntil(() -> pager.getAdapter() != null);
        return page;
    }

    /**
     * Selects the tab at index (1 is chapters, 2 is characters), then waits for the list with the
     * given id to get its adapter.
     */
    private static RecyclerView tab(ShowMangaActivity page, int index, int list) {
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(index);
        RecyclerView rv = page.findViewById(list);
        Host.waitUntil(() -> rv.getAdapter() != null);
        return rv;
    }

    /**
     * Scrolls to the position first because findViewHolderForAdapterPosition returns null for rows
     * that are not laid out. It waits until the holder is bound and returns its item view for
     * clicks or lookups.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        Host.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the current text of a TextView found by id; a view of another type fails the cast.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the tab's own scroll listener asked for a page, seen once each scroll's listeners have all run. */
    private static boolean[] askedOnScroll(RecyclerView rv, BooleanSupplier loading) {
        // A one-element array so the anonymous listener and the returned value share one mutable
        // flag.
        boolean[] asked = {false};
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // The check is posted rather than run at once so it executes after every listener
                // for this scroll, including the fragment's own, has run. OR-ing means one scroll
                // that started a load leaves the flag true for good.
                view.post(() -> asked[0] |= loading.getAsBoolean());
            }
        });
        return asked;
    }

    /** The rows of these tables as they are now, put back by the returned action. */
    private static Runnable keep(String... tables) {
        // Copies hold the same JsonObject references as the table. A property changed in place on
        // a kept row is therefore not undone by the restorer, which is why some tests reset such
        // properties themselves.
        Map<String, List<JsonObject>> copies = new HashMap<>();
        // Snapshot and restore lock the store object, so code that locks it too sees each table
        // either wholly before or wholly after the change.
        synchronized (store()) {
            for (String t : tables) copies.put(t, new ArrayList<>(store().table(t)));
        }
        // Clearing then re-adding keeps the table's own list object and puts the rows back in
        // their saved order. Rows added after the snapshot are dropped.
        return () -> {
            synchronized (store()) {
                copies.forEach((t, rows) -> {
                    store().table(t).clear();
                    store().table(t).addAll(rows);
                });
            }
        };
    }

    /**
     * Returns the first row of the table whose "user" and "work" match, or null when there is
     * none; tests use null to mean nothing was saved.
     */
    private static JsonObject row(String table, String user, int work) {
        synchronized (store()) {
            for (JsonObject r : store().table(table)) {
                if (user.equals(r.get("user").getAsString()) && r.get("work").getAsInt() == work) return r;
            }
        }
        return null;
    }

    /**
     * A TreeSet sorts the chapter ids and collapses duplicate views of one chapter, so tests can
     * compare against Set.of.
     */
    private static Set<Integer> viewed(String user, int work) {
        Set<Integer> chapters = new TreeSet<>();
        synchronized (store()) {
            for (JsonObject v : store().table("views")) {
                if (user.equals(v.get("user").getAsString()) && v.get("work").getAsInt() == work) chapters.add(v.get("chapter").getAsInt());
            }
        }
        return chapters;
    }

    private static long chapters(int work) {
        // Counts the rows of the given work; the page's type label is expected to show this same
        // number.
        return store().table("chapters").stream().filter(c -> c.get("work").getAsInt() == work).count();
    }

    /**
     * Returns the live row, not a copy, so changing it changes the backend's data; null when the
     * id is absent.
     */
    private static JsonObject byId(String table, int id) {
        for (JsonObject r : store().table(table)) {
            if (r.get("id").getAsInt() == id) return r;
        }
        return null;
    }

    /** A work of 105 chapters (ids 9001..9105), for paging past the first hundred. */
    private static Runnable longWork() {
        // The snapshot is taken before anything is added, so running the returned restorer removes
        // the new work and all its chapters.
        Runnable restore = keep("works", "chapters");
        synchronized (store()) {
            // Work 1 and chapter 1 serve as templates. deepCopy keeps the new rows from sharing
            // objects with the originals, and both templates must exist or byId returns null.
            JsonObject work = byId("works", 1).deepCopy();
            work.addProperty("id", LONG_WORK);
            work.addProperty("name", "Long Road");
            store().table("works").add(work);
            // Example: n = 3 gives chapter id 9003 with chapter number 3.0. The chapters tab lists
            // them newest first, so position p holds id 9105 - p.
            for (int n = 1; n <= 105; n++) {
                JsonObject chapter = byId("chapters", 1).deepCopy();
                chapter.addProperty("id", 9000 + n);
                chapter.addProperty("work", LONG_WORK);
                chapter.addProperty("chapter", (float) n);
                store().table("chapters").add(chapter);
            }
        }
        return restore;
    }

    /** A work tapped at home opens its page; the user follows it, files it in a list and rates it. */
    @Test
    public void workTappedAtHomeShowsItsPageAndKeepsTheUsersChoices() {
        // Signs in as the LINA user so follow, list and rating requests are accepted and filed
        // under that id.
        Host.storeSession("auth-lina-3", "access-lina-3");
        Runnable restore = keep("follows", "lists", "ratings");
        NavBarActivity shell = Robolectric.buildActivity(NavBarActivity.class, Host.launch()).setup().get();
        RecyclerView home = shell.findViewById(R.id.listMangaRVLastUpdates);
        Host.waitUntil(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        row(home, 0).performClick();
        // The home row's click starts the work page; the test reads that intent and opens the page
        // from it directly.
        Intent intent = shadowOf(shell).getNextStartedActivity();
        int id = intent.getIntExtra("id", -1);
        JsonObject work = byId("works", id);
        // Read before any change so the finally block can put the work's rating back, since the
        // restorer does not undo in-place edits of kept rows.
        double rating = work.get("rating").getAsDouble();
        try {
            ShowMangaActivity page = open(intent);
            assertEquals(work.get("name").getAsString(), text(page, R.id.workName));
            // The label is the work's type, a bullet, then the chapter count from the chapters
            // table and a fixed word.
            assertEquals(work.get("type").getAsString() + " • " + chapters(id) + " فصل", text(page, R.id.type));
            // Locale.US fixes a dot as the decimal separator whatever the default locale is. For
            // example, 4.5 is expected as "4.50".
            assertEquals(String.format(Locale.US, "%.2f", rating), text(page, R.id.workRating));
            TabLayout tabs = page.findViewById(R.id.tabs);
            assertEquals(4, tabs.getTabCount());
            assertEquals("الشخصيات", tabs.getTabAt(2).getText().toString());

            page.findViewById(R.id.notificationLay).performClick();
            // The follow control's text changes once the follow is saved, so the wait also covers
            // the request finishing.
            Host.waitUntil(() -> "الغاء".equals(text(page, R.id.notifyTv)));
            assertTrue(row("follows", LINA, id) != null);

            page.findViewById(R.id.add_to_list).performClick();
            // The radio button with id radioLib2 files the work under list "2", as the next
            // assertion checks.
            ShadowDialog.getLatestDialog().findViewById(R.id.radioLib2).performClick();
            Host.waitUntil(() -> row("lists", LINA, id) != null);
            assertEquals("2", row("lists", LINA, id).get("list").getAsString());

            page.findViewById(R.id.userStarRat).performClick();
            for (int bar : new int[]{R.id.story_rating, R.id.art_rating, R.id.characters_rating}) {
                ((SeekBar) page.findViewById(bar)).setProgress(10);
            }
            // With all three bars at 10 the total reads 10/10 before anything is saved.
            assertEquals("10/10", text(page, R.id.showTotalRating));
            page.findViewById(R.id.save_rat_btn).performClick();
            Host.waitUntil(() -> row("ratings", LINA, id) != null);
            assertEquals(10, row("ratings", LINA, id).get("rating").getAsInt());
            // The page shows the user's own rating as 10.0 once the save returns.
            Host.waitUntil(() -> "10.0".equals(text(page, R.id.userAddRating)));
        } finally {
            work.addProperty("rating", rating);
            restore.run();
            Host.signOut();
        }
    }

    /** Continue reading opens the reader at the chapter after the last one read, which the reader accepts. */
    @Test
    public void continueReadingOpensTheChapterAfterTheLastOneRead() {
        Host.storeSession("auth-lina-3", "access-lina-3");
        Runnable restore = keep("views");
        try {
            // A single view of chapter 1 for work 1 makes chapter 1 the last one read, so continue
            // reading should point at chapter 2.
            JsonObject view = new JsonObject();
            view.addProperty("user", LINA);
            view.addProperty("work", 1);
            view.addProperty("chapter", 1);
            view.addProperty("time", "2025-03-01T10:00:00Z");
            synchronized (store()) {
                store().table("views").add(view);
            }
            Host.launch();
            ShowMangaActivity page = open(workIntent(1, "Blue Tide"));
            // The button's label ends with the next chapter's number, 2.
            assertEquals("تابع القراءة: الفصل 2", text(page, R.id.continueReadingBtn));
            page.findViewById(R.id.continueReadingBtn).performClick();
            Intent read = shadowOf(page).getNextStartedActivity();
            assertEquals(ChapterReaderActivity.class.getName(), read.getComponent().getClassName());
            assertEquals(2, read.getIntExtra("chapterId", -1));
            // Only create() is run. A reader that rejected the extras it was given would already
            // be finishing, which the next line rules out.
            ChapterReaderActivity reader = Robolectric.buildActivity(ChapterReaderActivity.class, read).create().get();
            assertFalse(reader.isFinishing());
        } finally {
            restore.run();
            Host.signOut();
        }
    }

    /** The cover opens full screen, share sends the work's link, the web button and the publisher card lead out. */
    @Test
    public void coverShareWebAndPublisherLeadOut() {
        Host.launch();
        ShowMangaActivity page = open(workIntent(1, "Blue Tide"));
        ImageView cover = page.findViewById(R.id.workImage);
        // The cover only gets its click listener after the work loads.
        Host.waitUntil(cover::hasOnClickListeners);
        cover.performClick();
        Intent expand = shadowOf(page).getNextStartedActivity();
        assertEquals("expandImg", expand.getStringExtra("typeIntent"));
        // The full-screen intent carries the cover's URL under the backend's base address.
        assertEquals(Backend.base() + "series/covers/c1.png", expand.getStringExtra("imageUrl"));
        // Opening the full-screen host with that intent and waiting for a drawable shows the URL
        // actually loads an image.
        FragmentHostActivity full = Robolectric.buildActivity(FragmentHostActivity.class, expand).setup().get();
        ImageView image = full.findViewById(R.id.expandImg);
        Host.waitUntil(() -> image.getDrawable() != null);

        page.findViewById(R.id.shareImg).performClick();
        // The share tap starts a chooser; the real send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the work's page link followed by a space, so more text can
        // follow.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(Backend.base() + "series/1001 "));

        page.findViewById(R.id.webBtn).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Backend.base() + "series/1001", web.getStringExtra("url"));

        View publisher = page.findViewById(R.id.cardPublisher);
        // Like the cover, the publisher card is wired only once the publisher is known.
        Host.waitUntil(publisher::hasOnClickListeners);
        publisher.performClick();
        Intent team = shadowOf(page).getNextStartedActivity();
        assertEquals(TeamInfoActiviy.class.getName(), team.getComponent().getClassName());
        assertEquals("1", team.getStringExtra("teamId"));
    }

    /** Guests are asked to sign in, and the backend keeps nothing from requests without a session it knows. */
    @Test
    public void guestsAreAskedToSignInAndRefusedByTheBackend() {
        Host.launch();
        // As at a fresh start without a session: no cookies left from a session of an earlier test.
        Post.INSTANCE.updateConfig(new Post.Config().includeCredentials(true));
        // Opened without storeSession, so the page treats the user as a guest.
        ShowMangaActivity guest = open(workIntent(1, "Blue Tide"));
        guest.findViewById(R.id.add_to_list).performClick();
        assertEquals("سجل الدخول أولا!", ShadowToast.getTextOfLatestToast());
        guest.findViewById(R.id.userStarRat).performClick();
        // The guest's tap on the star leaves the rating window hidden.
        assertEquals(View.GONE, guest.findViewById(R.id.ratingWin).getVisibility());
        // A guest's continue button has no listener at all, not just an ignored one.
        assertFalse(guest.findViewById(R.id.continueReadingBtn).hasOnClickListeners());

        String[] tables = {"follows", "lists", "ratings", "views"};
        Runnable restore = keep(tables);
        try {
            // Sizes are taken after the snapshot so that any row the backend did add would show as
            // a changed count.
            List<Integer> sizes = new ArrayList<>();
            for (String t : tables) sizes.add(store().table(t).size());
            // Each call sends the same kind of request the page would, with no known session, and
            // waits for the parsed answer.
            NotifyRes follow = Post.INSTANCE.postToEndpointSync("wapi/hanout/v1/series/notify",
                    Map.of("workId", 1, "op", "FOLLOW"), NotifyRes.class);
            SaveListRes list = Post.INSTANCE.postToEndpointSync("wapi/hanout/v1/series/listing",
                    Map.of("workId", 1, "list", "0"), SaveListRes.class);
            RateRes rate = Post.INSTANCE.postToEndpointSync("wapi/hanout/v1/series/rate",
                    Map.of("workId", "1", "rating", 7), RateRes.class);
            SaveViewRes view = Post.INSTANCE.postToEndpointSync("wapi/hanout/v1/series/save-view",
                    Map.of("workId", "1", "chapters", "[1.0]", "op", "SAVE"), SaveViewRes.class);
            // All four answers must report failure.
            assertFalse(follow.getSuccess() || list.getSuccess() || rate.getSuccess() || view.getSuccess());
            assertEquals("سجل الدخول أولا!", follow.getMessage());
            // The cast unboxes the stored Integer; assertEquals(Integer, int) would be an
            // ambiguous overload.
            for (int i = 0; i < tables.length; i++) assertEquals((int) sizes.get(i), store().table(tables[i]).size());
        } finally {
            restore.run();
        }
    }

    /** Offline with the backend gone, the page offers a retry, which loads the work once it answers again. */
    @Test
    public void offlineWorkPageRetriesWhenAsked() {
        Host.launch();
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the device looks offline to the page.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Declared outside the try so both stay usable after the finally block has brought the
        // backend back.
        ShowMangaActivity page;
        Dialog dialog;
        // Taking the backend down as well means the page's first load fails and it shows the retry
        // dialog.
        Backend.down();
        try {
            page = Robolectric.buildActivity(ShowMangaActivity.class, workIntent(1, "Blue Tide")).setup().get();
            Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            dialog = ShadowDialog.getLatestDialog();
        } finally {
            // The backend comes back before the retry is pressed, whether or not the dialog
            // appeared.
            Backend.up();
        }
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The work's name appearing shows the retry loaded the page.
        Host.waitUntil(() -> "Blue Tide".equals(text(page, R.id.workName)));
    }

    /** A work the backend does not have stops the spinner. */
    @Test
    public void missingWorkStopsTheSpinner() {
        Host.launch();
        // 99999 is not among the works, so the load must end with the progress bar hidden rather
        // than spinning on.
        ShowMangaActivity page = Robolectric.buildActivity(ShowMangaActivity.class, workIntent(99999, "Gone")).setup().get();
        Host.waitUntil(() -> page.findViewById(R.id.progressBar6).getVisibility() == View.GONE);
    }

    /** The chapters tab pages on scroll, opens a chapter in the reader, and marks chosen chapters read and unread. */
    @Test
    public void chaptersTabPagesOpensAndMarksRead() {
        Host.storeSession("auth-lina-3", "access-lina-3");
        Runnable restoreViews = keep("views");
        // Kept separately from views so each restorer puts back only its own tables.
        Runnable restoreWork = longWork();
        try {
            Host.launch();
            ShowMangaActivity page = open(workIntent(LONG_WORK, "Long Road"));
            RecyclerView rv = tab(page, 1, R.id.chaptersRv);
            // The first page holds 100 of the 105 chapters.
            assertEquals(100, rv.getAdapter().getItemCount());
            rv.scrollToPosition(99);
            // Reaching the last row asks for the next page, which brings the remaining five.
            Host.waitUntil(() -> rv.getAdapter().getItemCount() == 105);

            row(rv, 2).performClick();
            Intent read = shadowOf(page).getNextStartedActivity();
            assertEquals(ChapterReaderActivity.class.getName(), read.getComponent().getClassName());
            // Position 2 holds id 9105 - 2 = 9103.
            assertEquals(9103, read.getIntExtra("chapterId", -1));

            // A long click starts selection with row 0 (9105); the plain click on row 1 (9104)
            // adds to it instead of opening it.
            row(rv, 0).performLongClick();
            row(rv, 1).performClick();
            assertEquals("2 محدد", text(page, R.id.tvSelectionCount));
            page.findViewById(R.id.btnMarkAsRead).performClick();
            Host.waitUntil(() -> page.findViewById(R.id.selectionToolbar).getVisibility() == View.GONE);
            // Marking read saves views for exactly the two chosen chapters and ends selection.
            assertEquals(Set.of(9104, 9105), viewed(LINA, LONG_WORK));

            // Selecting only row 0 (9105) and deleting removes its view, leaving 9104.
            row(rv, 0).performLongClick();
            page.findViewById(R.id.btnDeleteSelected).performClick();
            Host.waitUntil(() -> page.findViewById(R.id.selectionToolbar).getVisibility() == View.GONE);
            assertEquals(Set.of(9104), viewed(LINA, LONG_WORK));
        } finally {
            restoreWork.run();
            restoreViews.run();
            Host.signOut();
        }
    }

    /** Deselecting the only chosen chapter ends selection, so a tap on another row opens it. */
    @Test
    public void deselectingTheLastChapterLetsRowsOpenAgain() {
        Host.launch();
        ShowMangaActivity page = open(workIntent(1, "Blue Tide"));
        RecyclerView rv = tab(page, 1, R.id.chaptersRv);
        // Long click selects row 0; the second click on it deselects it, leaving nothing chosen.
        row(rv, 0).performLongClick();
        row(rv, 0).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.selectionToolbar).getVisibility());
        // With selection over, a tap opens the chapter rather than selecting it.
        row(rv, 1).performClick();
        Intent read = shadowOf(page).getNextStartedActivity();
        assertEquals(ChapterReaderActivity.class.getName(), read.getComponent().getClassName());
    }

    /** A multi chapter opens the web reader, a downloaded one the offline reader (rows below the locked chapter 4). */
    @Test
    public void multiChaptersOpenTheWebAndDownloadedOnesTheOfflineReader() {
        // byId returns the live row, so this change is seen by the backend; the finally block sets
        // it back because no snapshot covers it.
        JsonObject third = byId("chapters", 3);
        third.addProperty("multi", true);
        try {
            Host.launch();
            // Records chapter number "2.0" of the work as downloaded on the device, so its row
            // should open offline.
            new DbHelper(RuntimeEnvironment.getApplication())
                    .addDownloadedChapter("k2", "2.0", "Blue Tide", "0", "completed", 3, 3, "[a, b, c]");
            ShowMangaActivity page = open(workIntent(1, "Blue Tide"));
            RecyclerView rv = tab(page, 1, R.id.chaptersRv);
            // Row 1 is chapter 3, now marked multi, which opens in the web view at the chapter's
            // own link.
            row(rv, 1).performClick();
            Intent web = shadowOf(page).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(Backend.base() + "series/1001/3", web.getStringExtra("url"));
            // Row 2 is the downloaded chapter 2, which opens the offline reader with its number.
            row(rv, 2).performClick();
            Intent offline = shadowOf(page).getNextStartedActivity();
            assertEquals(DownReaderActivity.class.getName(), offline.getComponent().getClassName());
            assertEquals("2.0", offline.getStringExtra("chapterNumber"));
        } finally {
            third.addProperty("multi", false);
        }
    }

    /** A guest's mark is refused with a prompt; a page that fails is asked for again on the next scroll. */
    @Test
    public void guestMarksAreRefusedAndAFailedPageIsRetried() {
        Runnable restoreWork = longWork();
        try {
            Host.launch();
            ShowMangaActivity page = open(workIntent(LONG_WORK, "Long Road"));
            RecyclerView rv = tab(page, 1, R.id.chaptersRv);
            // No session is stored, so the selection's mark action should only prompt the guest to
            // sign in.
            row(rv, 0).performLongClick();
            page.findViewById(R.id.btnMarkAsRead).performClick();
            assertEquals("سجل الدخول أولا!", ShadowToast.getTextOfLatestToast());
            // Closing selection lets the later scrolls and clicks act normally.
            page.findViewById(R.id.btnCloseSelection).performClick();

            ChaptersFragment chapters = FragmentManager.findFragment(rv);
            // Listener added before the backend goes down so the failing page request is seen.
            boolean[] asked = askedOnScroll(rv, chapters::isLoading);
            Backend.down();
            try {
                rv.scrollToPosition(99);
                // Waits for both a load to have started on some scroll and that load to have
                // ended, here in failure.
                Host.waitUntil(() -> asked[0] && !chapters.isLoading());
            } finally {
                Backend.up();
            }
            // The failed page adds nothing to the first 100 rows.
            assertEquals(100, rv.getAdapter().getItemCount());
            // Scrolling back to the top lets the next scrollToPosition(99) actually move the list,
            // so the scroll listeners fire and the page is asked for again.
            row(rv, 0);
            rv.scrollToPosition(99);
            Host.waitUntil(() -> rv.getAdapter().getItemCount() == 105);
        } finally {
            restoreWork.run();
        }
    }

    /** The characters tab shows the first twenty and the rest as it scrolls, main roles with their icon; a refused page is asked for again. */
    @Test
    public void charactersTabPagesAndMarksRoles() {
        Host.launch();
        ShowMangaActivity page = open(workIntent(1, "Blue Tide"));
        RecyclerView rv = tab(page, 2, R.id.charactersRv);
        // The first page of characters holds 20.
        Host.waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        assertEquals("Aoi", ((TextView) row(rv, 0).findViewById(R.id.characterTextname)).getText().toString());
        // Row 0 is a main role and shows the icon; row 3 is not and hides it.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.roleIcon).getVisibility());
        assertEquals(View.GONE, row(rv, 3).findViewById(R.id.roleIcon).getVisibility());

        // With the work gone for a moment the backend answers the page with success false.
        CharactersFragment characters = FragmentManager.findFragment(rv);
        boolean[] asked = askedOnScroll(rv, characters::isLoading);
        // Snapshot before removal so the restorer puts work 1 back as the same row object in its
        // old place.
        Runnable restoreWork = keep("works");
        synchronized (store()) {
            store().table("works").remove(byId("works", 1));
        }
        try {
            rv.scrollToPosition(19);
            // As in the chapters test, waits for a request that started and then ended, here with
            // the backend's refusal.
            Host.waitUntil(() -> asked[0] && !characters.isLoading());
        } finally {
            restoreWork.run();
        }
        // The refused page adds no rows.
        assertEquals(20, rv.getAdapter().getItemCount());
        // Back to the top so the next scroll to 19 moves the list and asks again.
        row(rv, 0);
        rv.scrollToPosition(19);
        // The second page brings three more characters, 23 in all.
        Host.waitUntil(() -> rv.getAdapter().getItemCount() == 23);
        // The last row, at position 22, is the final character of the second page.
        assertEquals("Yuna", ((TextView) row(rv, 22).findViewById(R.id.characterTextname)).getText().toString());
    }
}

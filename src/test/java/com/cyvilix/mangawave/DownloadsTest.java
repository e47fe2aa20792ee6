/*
 * Robolectric tests for chapter downloads: queuing from a work's chapters tab, the download
 * service writing pages, the queue screen, the downloaded-works screens and the offline reader.
 * Helpers seed the local database through DbHelper and copy page images from the backend's files
 * folder into the download folders, so a test can start from queued or completed chapters without
 * running the service. Results are read back through rows and queueOrder and by looking for files
 * under chapterDir. Offline tests put the backend down inside try/finally so it always comes back
 * up.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.ui.chapterreader.DownReaderActivity;
import com.cyvilix.mangawave.ui.downloads.DownloadService;
import com.cyvilix.mangawave.ui.downloads.ImageAdapterDownloads;
import com.cyvilix.mangawave.ui.downloads.ShowDownloadedWorkInfo;
import com.cyvilix.mangawave.ui.downloads.queue.DownloadsQueueFragment;
import com.cyvilix.mangawave.ui.sqldb.DbHelper;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * The page list in the string form a chapter row stores: three paths, matching the three files
     * that queued copies.
     */
    private static final String PAGES = "[series/pages/p1.png, series/pages/p2.png, series/pages/p3.png]";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The download path, then the work name with each ':' replaced by "xzd-", then the chapter
     * number; work "A:B", chapter "1.0" gives the folder "Axzd-B/1.0" under the download path.
     */
    private static File chapterDir(String work, String chapter) {
        return new File(WaveInfos.getInstance().getDownloadPath() + work.replace(":", "xzd-") + "/" + chapter);
    }

    /** Chapters queued as the chapters tab queues them; `done` ones also downloaded, pages on disk. */
    private static void queued(String work, boolean done, String... chapters) throws Exception {
        // Adds the work row first, then a paused chapter row for each chapter, keyed "k" plus the
        // chapter number and holding the three-page list.
        DbHelper db = new DbHelper(app());
        db.addWork(work, "series/covers/c1.png", 8.7, "story", "2019", "manhwa", "[romance, drama]", "paused");
        for (String chapter : chapters) {
            db.addDownloadedChapter("k" + chapter, chapter, work, "0", "paused", 0, 3, PAGES);
            File dir = chapterDir(work, chapter);
            dir.mkdirs();
            // Copies p1 to p3 into 0.png to 2.png, taking them from backend.home or "stubs/server"
            // when it is unset. Files.copy with no options throws if a page file already exists,
            // so each chapter folder must start empty.
            for (int i = 0; i < 3; i++) {
                Files.copy(Paths.get(System.getProperty("backend.home", "stubs/server"), "files/series/pages/p" + (i + 1) + ".png"),
                        new File(dir, i + ".png").toPath());
            }
            // A done chapter is marked completed with 3 pages, as the service leaves a finished
            // chapter.
            if (done) db.updateChapterProgress(chapter, work, "completed", 3, "");
        }
    }

    /** chapterNumber -> status (or isWatched) of a work's rows, as the tables hold them. */
    private static Map<String, String> rows(String work, int column) {
        // Keys on column 2, the chapter number, in cursor order. Column 8 is the status, column 4
        // the read flag and column 6 the count the failed-page test checks; a repeated chapter
        // number keeps its last value.
        Map<String, String> rows = new LinkedHashMap<>();
        try (Cursor c = new DbHelper(app()).getWorkChapterForNavigating(work)) {
            while (c.moveToNext()) rows.put(c.getString(2), c.getString(column));
        }
        return rows;
    }

    private static List<String> queueOrder() {
        // Chapter numbers from column 2 of getDownloadChapters, in the cursor's order, which the
        // tests take as the queue order.
        List<String> order = new ArrayList<>();
        try (Cursor c = new DbHelper(app()).getDownloadChapters()) {
            while (c.moveToNext()) order.add(c.getString(2));
        }
        return order;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // laid out since the last change, as a row is before a user can tap it
        Host.waitUntil(() -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested()
                && list.findViewHolderForAdapterPosition(position) != null);
        // Waiting for pending updates and layout as well means the holder returned is not about to
        // be rebound by a move or a delete.
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The positions of the chapters' title rows in the reader's list, top to bottom. */
    private static List<Integer> titleRows(RecyclerView pages) {
        // Each chapter the reader has loaded has one transition row, so the list's size is the
        // number of chapters present; 2 means both chapters are in the list.
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < pages.getAdapter().getItemCount(); i++) {
            if (pages.getAdapter().getItemViewType(i) == ImageAdapterDownloads.TYPE_CHAPTER_TRANSITION) rows.add(i);
        }
        return rows;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    private static Fragment openFromDrawer(int item, Class<?> screen) {
        // NavBarActivity is built with the intent Host.launch returns. performIdentifierAction
        // then acts as a tap on the drawer item, and the wait lasts until the nav host's primary
        // child is the wanted screen with a view.
        NavBarActivity shell = Robolectric.buildActivity(NavBarActivity.class, Host.launch()).setup().get();
        NavigationView drawer = shell.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(item, 0);
        Fragment host = shell.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_nav_bar);
        Host.waitUntil(() -> screen.isInstance(host.getChildFragmentManager().getPrimaryNavigationFragment())
                && host.getChildFragmentManager().getPrimaryNavigationFragment().getView() != null);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The work page as home opens it (FunctionsFirst.intentToWork), with its chapters tab loaded. */
    private static ShowMangaActivity openWork(int id, String name, int chapters) {
        // The same extras that the comments tests send for a work page.
        Intent intent = new Intent(app(), ShowMangaActivity.class)
                .putExtra("workName", name).putExtra("id", id).putExtra("typeShow", "normal");
        ShowMangaActivity work = Robolectric.buildActivity(ShowMangaActivity.class, intent).setup().get();
        // Finds chaptersRv by id on each pass and waits for exactly the given number of rows, so a
        // count that never arrives keeps the test waiting.
        Host.waitUntil(() -> {
            RecyclerView list = work.findViewById(R.id.chaptersRv);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == chapters;
        });
        return work;
    }

    /** Long-presses the first row, selects all when asked, and downloads through the sheet's rewarded ad. */
    private static void downloadRows(ShowMangaActivity work, boolean all) {
        ((TabLayout) work.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 is the chapters tab. A long press on row 0 starts selection with that row, and
        // ticking select all adds the rest.
        row(work.findViewById(R.id.chaptersRv), 0).itemView.performLongClick();
        if (all) ((CompoundButton) work.findViewById(R.id.btnSelectAll)).setChecked(true);
        work.findViewById(R.id.btnDownloadSelected).performClick();
        // The sheet is taken right after the click, with no wait, as the latest dialog Robolectric
        // recorded.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnWatchAd).performClick();
    }

    /** The chapters downloaded from the chapters tab are queued, and the service writes their pages. */
    @Test
    public void downloadFromTheChaptersTabThroughTheService() {
        // Signed in before launch; finally signs out whatever the outcome.
        Host.storeSession("auth-sami-2", "access-sami-2");
        try {
            Host.launch();
            ShowMangaActivity work = openWork(2, "Iron Orchard", 3);
            downloadRows(work, true);
            // peek only waits for the start; get then takes the recorded intent so it can be used
            // to build the service.
            Host.waitUntil(() -> shadowOf(app()).peekNextStartedService() != null);
            Intent start = shadowOf(app()).getNextStartedService();
            assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
            // Queued as 3.0, 2.0, 1.0, the order of the chapter rows from top to bottom.
            assertEquals(List.of("3.0", "2.0", "1.0"), queueOrder());

            // The service is built from the recorded start intent; startCommand(0, 1) passes flags
            // 0 and start id 1.
            ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            // Column 8 reads completed for all three chapters once their pages are written.
            Host.waitUntil(() -> rows("Iron Orchard", 8).equals(Map.of("1.0", "completed", "2.0", "completed", "3.0", "completed")));
            // The service stops itself once the queue is done, and it ran in the foreground with a
            // notification.
            Host.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
            for (String chapter : List.of("1.0", "2.0", "3.0")) {
                for (int i = 0; i < 3; i++) assertTrue(new File(chapterDir("Iron Orchard", chapter), i + ".png").isFile());
            }
            assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        } finally {
            Host.signOut();
        }
    }

    /** Rule: the backend refuses a chapter still locked for the user; nothing is queued or started. */
    @Test
    public void refusedDownloadWritesNothing() {
        // A chapter 4 row for work 2 with coins and a lock, posted now. It is added for this test
        // only and removed in finally under the same lock.
        JsonObject locked = new JsonObject();
        locked.addProperty("id", 900);
        locked.addProperty("work", 2);
        locked.addProperty("chapter", 4.0);
        locked.addProperty("title", "Chapter 4");
        locked.addProperty("postTime", java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        locked.addProperty("coins", 5);
        locked.addProperty("lockTime", 7);
        locked.addProperty("multi", false);
        locked.add("pages", new com.google.gson.Gson().toJsonTree(List.of("series/pages/p1.png")));
        locked.addProperty("views", 0);
        backend.Store store = Backend.start().store;
        synchronized (store) {
            store.table("chapters").add(locked);
        }
        Host.storeSession("auth-sami-2", "access-sami-2");
        try {
            Host.launch();
            // Work 2 now has four chapter rows, including the locked one.
            ShowMangaActivity work = openWork(2, "Iron Orchard", 4);
            // Without select all, only the long-pressed row is sent to the backend, which refuses
            // it and an error toast shows.
            downloadRows(work, false);
            Host.waitUntil(() -> "حدث خطأ أثناء التنزيل".equals(ShadowToast.getTextOfLatestToast()));
            // A refusal leaves no queued chapter, no work row and no started service.
            assertTrue(queueOrder().isEmpty());
            assertEquals(0, new DbHelper(app()).readAllData().getCount());
            assertNull(shadowOf(app()).peekNextStartedService());
        } finally {
            synchronized (store) {
                store.table("chapters").remove(locked);
            }
            Host.signOut();
        }
    }

    /** Rule: a page that cannot be had pauses its chapter after the retries; the queue goes on in order. */
    @Test
    public void aFailedPagePausesItsChapterAndTheQueueMovesOn() throws Exception {
        Host.launch();
        DbHelper db = new DbHelper(app());
        // Two chapters with no work row: the first lists a page that does not exist, and the
        // second has one page that does.
        db.addDownloadedChapter("a", "1.0", "Blue Tide", "0", "paused", 0, 2, "[series/pages/p1.png, series/pages/missing.png]");
        db.addDownloadedChapter("b", "2.0", "Blue Tide", "0", "paused", 0, 1, "[series/pages/p2.png]");
        // The service starts from a plain intent and takes the chapters from the database.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, new Intent(app(), DownloadService.class))
                .create().startCommand(0, 1);
        Host.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        // The chapter whose page failed is left paused, and the service still completes the next
        // chapter.
        assertEquals(Map.of("1.0", "paused", "2.0", "completed"), rows("Blue Tide", 8));
        // Column 6 is 1 for both: 1.0 got its first page before the failure, and 2.0's only page
        // was written.
        assertEquals(Map.of("1.0", "1", "2.0", "1"), rows("Blue Tide", 6));
        assertTrue(new File(chapterDir("Blue Tide", "1.0"), "0.png").isFile());
        assertFalse(new File(chapterDir("Blue Tide", "1.0"), "1.png").exists());
        assertTrue(new File(chapterDir("Blue Tide", "2.0"), "0.png").isFile());
        // The completed chapter leaves the queue while the paused one stays.
        assertEquals(List.of("1.0"), queueOrder());
    }

    /** The queue from the drawer: start, move to top, resume, pause, delete with its files, stop. */
    @Test
    public void queueFromTheDrawer() throws Exception {
        Host.launch();
        // Three paused chapters with their pages on disk, none of them completed.
        queued("Blue Tide", false, "1.0", "2.0", "3.0");
        DownloadsQueueFragment queue = (DownloadsQueueFragment) openFromDrawer(R.id.downloadsQueueFragment, DownloadsQueueFragment.class);
        RecyclerView list = queue.getView().findViewById(R.id.downloadsQueueRecyclerView);
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The queue lists the chapters in the order they were added, so 1.0 comes first.
        assertEquals("الفصل 1.0", text(list, 0, R.id.queueChapterNumber));

        queue.getView().findViewById(R.id.startOrResumeButton).performClick();
        assertEquals(DownloadService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // Moving row 2 (3.0) to the top gives 3.0, 1.0, 2.0.
        row(list, 2).itemView.findViewById(R.id.moveToTopButton).performClick();
        Host.waitUntil(() -> "الفصل 3.0".equals(text(list, 0, R.id.queueChapterNumber)));
        assertEquals(List.of("3.0", "1.0", "2.0"), queueOrder());

        Host.waitUntil(() -> "الفصل 2.0".equals(text(list, 2, R.id.queueChapterNumber)));
        // Tapping a paused chapter's button resumes it: its status becomes progress and it moves
        // to the top, giving 2.0, 3.0, 1.0.
        row(list, 2).itemView.findViewById(R.id.pauseResumeButton).performClick();
        assertEquals(List.of("2.0", "3.0", "1.0"), queueOrder());
        assertEquals("progress", rows("Blue Tide", 8).get("2.0"));

        Host.waitUntil(() -> "الفصل 2.0".equals(text(list, 0, R.id.queueChapterNumber)));
        // The same button pauses it again.
        row(list, 0).itemView.findViewById(R.id.pauseResumeButton).performClick();
        assertEquals("paused", rows("Blue Tide", 8).get("2.0"));

        Host.waitUntil(() -> "الفصل 3.0".equals(text(list, 1, R.id.queueChapterNumber)));
        // Deleting 3.0 asks for confirmation first; it then removes the row and 3.0's folder but
        // keeps 1.0's files.
        row(list, 1).itemView.findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("2.0", "1.0"), queueOrder());
        assertFalse(chapterDir("Blue Tide", "3.0").exists());
        assertTrue(chapterDir("Blue Tide", "1.0").exists());

        // Takes every stop recorded so far, so the next getNextStoppedService returns only what
        // the coming tap causes.
        while (shadowOf(app()).getNextStoppedService() != null) {
            // the stops that pausing and moving sent
        }
        // With the service started by the first tap, the same button now stops it.
        queue.getView().findViewById(R.id.startOrResumeButton).performClick();
        assertEquals(DownloadService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * The downloaded works from the drawer; the work's chapters, continue reading, deleting the
     * first chapter keeps the work and the others, deleting the work removes everything.
     */
    @Test
    public void downloadedWorksFromTheDrawer() throws Exception {
        Host.launch();
        // Three completed chapters, each with its pages on disk.
        queued("Blue Tide", true, "1.0", "2.0", "3.0");
        Fragment downloads = openFromDrawer(R.id.downloadList, com.cyvilix.mangawave.ui.downloads.DownloadList.class);
        RecyclerView grid = downloads.getView().findViewById(R.id.noInRv);
        assertEquals("Blue Tide", text(grid, 0, R.id.worknameList1));
        row(grid, 0).itemView.findViewById(R.id.workInList1).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(ShowDownloadedWorkInfo.class.getName(), open.getComponent().getClassName());

        ShowDownloadedWorkInfo info = Robolectric.buildActivity(ShowDownloadedWorkInfo.class, open).setup().get();
        RecyclerView chapters = info.findViewById(R.id.chaptersRv);
        assertEquals(3, chapters.getAdapter().getItemCount());
        // Row 0 reads 3/3 pages, its count of pages written out of the chapter's total.
        assertEquals("3/3 • صفحات", text(chapters, 0, R.id.progressTv));
        TextView continueBtn = info.findViewById(R.id.continueBtn);
        // With nothing read, continue offers the first chapter, 1.0, and opens the reader at it.
        assertEquals("ابدأ القراءة 1.0", continueBtn.getText().toString());
        continueBtn.performClick();
        Intent read = shadowOf(app()).getNextStartedActivity();
        assertEquals(DownReaderActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1.0", read.getStringExtra("chapterNumber"));

        // Row 0 is chapter 3.0. Deleting it removes its folder and row, but the work row and the
        // screen stay.
        row(chapters, 0).itemView.findViewById(R.id.deleteChapterBtn).performClick();
        Host.waitUntil(() -> chapters.getAdapter().getItemCount() == 2);
        assertFalse(chapterDir("Blue Tide", "3.0").exists());
        assertEquals(List.of("1.0", "2.0"), new ArrayList<>(rows("Blue Tide", 8).keySet()));
        assertEquals(1, new DbHelper(app()).readAllData().getCount());
        assertFalse(info.isFinishing());

        info.findViewById(R.id.btnDeleteWork).performClick();
        // Confirming deletes the work: the screen finishes and the chapter rows, the work row and
        // the files are all gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(info.isFinishing());
        assertTrue(rows("Blue Tide", 8).isEmpty());
        assertEquals(0, new DbHelper(app()).readAllData().getCount());
        assertFalse(chapterDir("Blue Tide", "1.0").exists());
    }

    /**
     * With the backend down, the next button leads from one downloaded chapter to the next (also once that one
     * follows below), whose pages are read from disk and which is marked read once the scroll stops.
     */
    @Test
    public void readADownloadedChapterOffline() throws Exception {
        Host.launch();
        // Two completed chapters, read with the backend down so that only files on disk can supply
        // the pages.
        queued("Blue Tide", true, "1.0", "2.0");
        Backend.down();
        try {
            Intent intent = new Intent(app(), DownReaderActivity.class)
                    .putExtra("workNameChapter", "Blue Tide").putExtra("chapterNumber", "1.0");
            DownReaderActivity first = Robolectric.buildActivity(DownReaderActivity.class, intent).setup().get();
            // 2.0 follows below 1.0; back at 1.0, next opens 2.0
            RecyclerView firstPages = first.findViewById(R.id.ImagesRecyclerView);
            // Scrolls to the end on each pass until the next chapter has been added below, which
            // gives two title rows.
            Host.waitUntil(() -> {
                firstPages.scrollToPosition(firstPages.getAdapter().getItemCount() - 1);
                return titleRows(firstPages).size() == 2;
            });
            // Back at the top, 1.0 is the current chapter, so next opens 2.0 and finishes this
            // screen.
            firstPages.scrollToPosition(0);
            first.findViewById(R.id.nextChBtn).performClick();
            assertTrue(first.isFinishing());
            Intent next = shadowOf(first).getNextStartedActivity();
            assertEquals("2.0", next.getStringExtra("chapterNumber"));

            DownReaderActivity reader = Robolectric.buildActivity(DownReaderActivity.class, next).setup().get();
            RecyclerView pages = reader.findViewById(R.id.ImagesRecyclerView);
            // the chapter's header, its three pages from disk, then the loading row or the chapter before
            Host.waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() >= 5);
            // getDataImagesSorted finds the three page files copied into 2.0's folder.
            assertEquals(3, DownReaderActivity.getDataImagesSorted(chapterDir("Blue Tide", "2.0").getPath()).size());

            // the chapter shown when the scroll stops is marked read
            assertFalse("true".equals(rows("Blue Tide", 4).get("2.0")));
            // A scroll of 400 pixels that then stops; column 4 then turns "true" for 2.0.
            pages.smoothScrollBy(0, 400);
            Host.waitUntil(() -> "true".equals(rows("Blue Tide", 4).get("2.0")));
        } finally {
            Backend.up();
        }
    }

    /**
     * Endless scroll: opened at 3.0 of five downloaded chapters, 4.0 and 5.0 follow below and 2.0 and 1.0 come
     * above; the toolbar and previous follow the chapter at the top.
     */
    @Test
    public void downloadedChaptersFollowOneAnother() throws Exception {
        Host.launch();
        queued("Blue Tide", true, "1.0", "2.0", "3.0", "4.0", "5.0");
        Backend.down();
        try {
            // Opened by a tap: in touch mode no page takes the focus, whose scrolling would move the chapter in view.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
            Intent intent = new Intent(app(), DownReaderActivity.class)
                    .putExtra("workNameChapter", "Blue Tide").putExtra("chapterNumber", "3.0");
            DownReaderActivity reader = Robolectric.buildActivity(DownReaderActivity.class, intent).setup().get();
            RecyclerView pages = reader.findViewById(R.id.ImagesRecyclerView);
            // The first wait loads the chapters below, 4.0 and 5.0; the second loads 2.0 and 1.0
            // above, for five title rows.
            Host.waitUntil(() -> {
                pages.scrollToPosition(pages.getAdapter().getItemCount() - 1);
                return titleRows(pages).size() >= 4;
            });
            Host.waitUntil(() -> {
                pages.scrollToPosition(0);
                return titleRows(pages).size() == 5;
            });

            // 3.0's title row at the top
            int third = titleRows(pages).get(2);
            LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
            // Puts 3.0's title row at the very top with no offset.
            layout.scrollToPositionWithOffset(third, 0);
            Host.waitUntil(() -> layout.findFirstVisibleItemPosition() == third);
            // A one-pixel scroll makes the list report a scroll, and the second of idle lets the
            // toolbar and the previous button follow the chapter at the top.
            pages.smoothScrollBy(0, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The toolbar shows 3.0, and previous opens 2.0.
            assertEquals("3.0", ((TextView) reader.findViewById(R.id.chapterVm)).getText().toString());
            reader.findViewById(R.id.previousChBtn).performClick();
            assertEquals("2.0", shadowOf(reader).getNextStartedActivity().getStringExtra("chapterNumber"));
        } finally {
            Backend.up();
        }
    }
}

package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.ui.chapterreader.ChapterReaderActivity;
import com.cyvilix.mangawave.ui.chapterreader.ImageAdapter;
import com.cyvilix.mangawave.functions.http.Post;
import com.cyvilix.mangawave.ui.main.Wh;
import com.cyvilix.mangawave.ui.main.WorkRes;
import com.cyvilix.mangawave.ui.premium.BadgesActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /** The seed's locked chapter: Blue Tide chapter 4, 30 coins, locked for 3650 days from its post. */
    private static final int LOCKED = 34;
    private static final String[] TABLES = {"users", "chapters", "unlocks", "views", "savedChapters", "adRewards"};
    private final Map<String, List<JsonObject>> saved = new HashMap<>();

    /** The stand-in's store outlives one test: the rows these tests change are put back. */
    @Before
    public void keepStore() {
        for (String table : TABLES) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject row : Backend.start().store.table(table)) copy.add(row.deepCopy());
            saved.put(table, copy);
        }
    }

    @After
    public void restoreStore() {
        Host.signOut();
        synchronized (Backend.start().store) {
            for (String table : TABLES) {
                List<JsonObject> rows = Backend.start().store.table(table);
                rows.clear();
                rows.addAll(saved.get(table));
            }
        }
    }

    /** The intent the chapters list sends for a chapter of Blue Tide (ChaptersAdapter.openChapterReaderActivity). */
    private static Intent chapterIntent(int chapterId) {
        return new Intent(RuntimeEnvironment.getApplication(), ChapterReaderActivity.class)
                .putExtra("workName", "Blue Tide").putExtra("id", "1")
                .putExtra("workNameChapter", "Blue Tide").putExtra("chapterId", chapterId);
    }

    private static ChapterReaderActivity open(Intent intent) {
        return Robolectric.buildActivity(ChapterReaderActivity.class, intent).setup().get();
    }

    private static RecyclerView pages(ChapterReaderActivity reader) {
        return reader.findViewById(R.id.ImagesRecyclerView);
    }

    /** How many rows of a view type the reader holds. */
    private static int rows(RecyclerView list, int type) {
        int n = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) n++;
        }
        return n;
    }

    /** Host.waitUntil, saying on a timeout what the reader's list holds (row types, laid-out rows). */
    private static void waitFor(RecyclerView list, java.util.function.BooleanSupplier condition) {
        try {
            Host.waitUntil(condition);
        } catch (AssertionError e) {
            StringBuilder b = new StringBuilder("h=" + list.getHeight() + " children=" + list.getChildCount() + " types=");
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) b.append(list.getAdapter().getItemViewType(i));
            for (int i = 0; i < list.getChildCount(); i++) b.append(" [" + list.getChildAdapterPosition(list.getChildAt(i)) + ":" + list.getChildAt(i).getTop() + "/" + list.getChildAt(i).getHeight() + "]");
            throw new AssertionError(b.toString(), e);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void signIn(String auth, String access) {
        Host.storeSession(auth, access);
        Host.launch();
        Host.waitUntil(() -> UserManager.INSTANCE.getUser() != null);
    }

    private static JsonObject user(String id) {
        for (JsonObject u : Backend.start().store.table("users")) {
            if (id.equals(u.get("id").getAsString())) return u;
        }
        throw new AssertionError(id);
    }

    private static boolean viewed(String user, int chapter) {
        synchronized (Backend.start().store) {
            return Backend.start().store.table("views").stream()
                    .anyMatch(v -> user.equals(v.get("user").getAsString()) && v.get("chapter").getAsInt() == chapter);
        }
    }

    /** What the work page does before its chapters tab opens a chapter: the work, loaded into Wh. */
    private static void loadWork(int id) {
        Wh.INSTANCE.clear();
        Post.INSTANCE.postToEndpoint("wapi/hanout/v1/series/work-info",
                Map.of("WORK_ID", id, "CHAPTERS_LIMIT", 100, "COMMENTS_LIMIT", 30, "CHARACTERS_LIMIT", 20),
                WorkRes.class, new Post.PostCallback<WorkRes>() {
                    @Override
                    public void onSuccess(WorkRes response) {
                        Wh.INSTANCE.updateResponse(response);
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
        Host.waitUntil(() -> Wh.INSTANCE.getRes() != null);
    }

    /**
     * A chapter opened from the work's chapters list: pages, toolbar, a banner for a non-member; a tap on a page
     * hides the bars and the seek bar moves through the pages from the start;
     * the next chapter comes below it, its end reads 100% and records the read (views, history, XP);
     * the chapters sheet opens another chapter.
     */
    @Test
    public void readsAChapterAndRecordsTheRead() {
        signIn("auth-sami-2", "access-sami-2");
        loadWork(1);
        // Opened by a tap, as from the chapters list: in touch mode a tappable page takes no focus that would scroll it up.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ChapterReaderActivity reader = open(chapterIntent(1));
        RecyclerView list = pages(reader);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Blue Tide", text(reader, R.id.workNameVm));
        assertEquals("1", text(reader, R.id.chapterVm));
        View transition = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("الفصل 1", text(transition, R.id.chapterNumber));
        assertEquals("3 صفحة", text(transition, R.id.pageCount));
        assertTrue(((ViewGroup) reader.findViewById(R.id.adContainer)).getChildCount() > 0);
        // The bars show at first: a tap on a page hides them, another brings them back.
        View page = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photoViewCh);
        page.performClick();
        assertEquals(View.GONE, reader.findViewById(R.id.toolVm).getVisibility());
        page.performClick();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.toolVm).getVisibility());
        // The seek bar works from the start: dragged to its middle, the chapter's second page comes into view.
        SeekBar seek = reader.findViewById(R.id.seekBarRead);
        float middle = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, middle, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, middle, seek.getHeight() / 2f, 0));
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        waitFor(list, () -> layout.findFirstVisibleItemPosition() == 2);

        // The end of chapter 1 brings chapter 2 below it; its last page at the top is 100% read.
        list.scrollToPosition(4);
        waitFor(list, () -> rows(list, ImageAdapter.TYPE_CHAPTER_TRANSITION) == 2);
        layout.scrollToPositionWithOffset(3, 0);
        waitFor(list, () -> layout.findFirstVisibleItemPosition() == 3);
        list.smoothScrollBy(0, 1);
        waitFor(list, () -> "100%".equals(text(reader, R.id.readingProgress)));
        assertEquals(2, seek.getMax());
        assertEquals(2, seek.getProgress());
        Host.waitUntil(() -> viewed("2", 1));
        Host.waitUntil(() -> user("2").get("xp").getAsInt() > 50);

        reader.findViewById(R.id.chaptersBtn).performClick();
        Host.waitUntil(() -> reader.getSupportFragmentManager().findFragmentByTag("ChaptersBottomSheet") != null
                && reader.getSupportFragmentManager().findFragmentByTag("ChaptersBottomSheet").getView() != null);
        View sheet = reader.getSupportFragmentManager().findFragmentByTag("ChaptersBottomSheet").getView();
        Host.waitUntil(() -> {
            RecyclerView chapters = sheet.findViewById(R.id.chaptersRv);
            return chapters.getAdapter() != null && chapters.findViewHolderForAdapterPosition(2) != null;
        });
        RecyclerView chapters = sheet.findViewById(R.id.chaptersRv);
        assertEquals(4, chapters.getAdapter().getItemCount());
        chapters.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent picked = shadowOf(reader).getNextStartedActivity();
        assertEquals(ChapterReaderActivity.class.getName(), picked.getComponent().getClassName());
        assertEquals(2, picked.getIntExtra("chapterId", -1));
    }

    /**
     * A guest sees the locked chapter with its countdown, price and the words on its buttons; a rewarded ad unlocks
     * it, and its pages show.
     */
    @Test
    public void lockedChapterOpensAfterARewardedAd() {
        Host.launch();
        ChapterReaderActivity reader = open(chapterIntent(LOCKED));
        RecyclerView list = pages(reader);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(ImageAdapter.TYPE_LOCKED_CHAPTER, list.getAdapter().getItemViewType(0));
        View locked = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("30 عملة للفتح الفوري", text(locked, R.id.coinsRequired));
        assertEquals("مشاهدة إعلان", text(locked, R.id.watchAdBtn));
        assertEquals("فتح بالعملات", text(locked, R.id.unlockBtn));
        assertEquals("العضويات", text(locked, R.id.membershipBtn));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.countdownSection).getVisibility());
        Host.waitUntil(() -> text(locked, R.id.progressText).endsWith("% من وقت الانتظار متبقي"));

        locked.findViewById(R.id.watchAdBtn).performClick();
        Host.waitUntil(() -> rows(list, ImageAdapter.TYPE_LOCKED_CHAPTER) == 0 && rows(list, ImageAdapter.TYPE_IMAGE) >= 3);
        synchronized (Backend.start().store) {
            assertEquals(1, Backend.start().store.table("unlocks").stream()
                    .filter(u -> u.get("chapter").getAsInt() == LOCKED && u.has("ip")).count());
        }
    }

    /** A locked chapter bought with coins: the price is taken and the unlock kept for the user; the pages show. */
    @Test
    public void lockedChapterBoughtWithCoins() {
        signIn("auth-lina-3", "access-lina-3");
        ChapterReaderActivity reader = open(chapterIntent(LOCKED));
        RecyclerView list = pages(reader);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unlockBtn).performClick();
        Host.waitUntil(() -> rows(list, ImageAdapter.TYPE_LOCKED_CHAPTER) == 0 && rows(list, ImageAdapter.TYPE_IMAGE) >= 3);
        assertEquals("تم بنجاح!", ShadowToast.getTextOfLatestToast());
        assertEquals(10, user("3").get("coins").getAsInt());

        // Opened again, the bought chapter is read without paying twice.
        ChapterReaderActivity again = open(chapterIntent(LOCKED));
        Host.waitUntil(() -> rows(pages(again), ImageAdapter.TYPE_IMAGE) >= 3);
        assertEquals(0, rows(pages(again), ImageAdapter.TYPE_LOCKED_CHAPTER));
        assertEquals(10, user("3").get("coins").getAsInt());
    }

    /**
     * Not enough coins: refused, nothing taken, still locked; previous opens chapter 3; memberships opens
     * the tiers; a guest is asked to sign in before buying.
     */
    @Test
    public void lockedChapterRefusesWithoutCoinsOrSignIn() {
        signIn("auth-sami-2", "access-sami-2");
        ChapterReaderActivity reader = open(chapterIntent(LOCKED));
        RecyclerView list = pages(reader);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View locked = list.findViewHolderForAdapterPosition(0).itemView;
        locked.findViewById(R.id.unlockBtn).performClick();
        Host.waitUntil(() -> "عملات غير كافية".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, user("2").get("coins").getAsInt());
        assertEquals(1, rows(list, ImageAdapter.TYPE_LOCKED_CHAPTER));

        reader.findViewById(R.id.previousChBtn).performClick();
        Intent previous = shadowOf(reader).getNextStartedActivity();
        assertEquals(3, previous.getIntExtra("chapterId", -1));
        assertTrue(reader.isFinishing());

        locked.findViewById(R.id.membershipBtn).performClick();
        assertEquals(BadgesActivity.class.getName(),
                shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        Host.signOut();
        ChapterReaderActivity guest = open(chapterIntent(LOCKED));
        RecyclerView guestList = pages(guest);
        Host.waitUntil(() -> guestList.findViewHolderForAdapterPosition(0) != null);
        guestList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unlockBtn).performClick();
        assertEquals("سجل الدخول اولا", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Endless scroll: the end of chapter 3 brings the next chapter, which is locked, and its start the previous one's
     * pages; next and previous follow the chapter in view.
     */
    @Test
    public void endlessScrollAddsTheNeighbourChapters() {
        Host.launch();
        ChapterReaderActivity reader = open(chapterIntent(3));
        RecyclerView list = pages(reader);
        Host.waitUntil(() -> list.getChildCount() > 0);
        waitFor(list, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(list, ImageAdapter.TYPE_LOCKED_CHAPTER) == 1;
        });
        waitFor(list, () -> {
            list.scrollToPosition(0);
            return rows(list, ImageAdapter.TYPE_IMAGE) >= 6;
        });
        assertTrue(rows(list, ImageAdapter.TYPE_CHAPTER_TRANSITION) >= 2);

        // Next and previous open the neighbours of the chapter in view, not those of the list's ends.
        list.smoothScrollBy(0, 1);
        waitFor(list, () -> "2".equals(text(reader, R.id.chapterVm)));
        reader.findViewById(R.id.nextChBtn).performClick();
        assertEquals(3, shadowOf(reader).getNextStartedActivity().getIntExtra("chapterId", -1));
        ChapterReaderActivity third = open(chapterIntent(3));
        waitFor(pages(third), () -> rows(pages(third), ImageAdapter.TYPE_CHAPTER_TRANSITION) == 2);
        third.findViewById(R.id.previousChBtn).performClick();
        assertEquals(2, shadowOf(third).getNextStartedActivity().getIntExtra("chapterId", -1));
    }
}

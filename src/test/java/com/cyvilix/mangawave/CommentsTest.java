/*
 * Robolectric tests for the app's comment features, run against the test backend: a work's
 * comments tab, a chapter's comments sheet, the replies screen, likes, a guest's refusal, paging
 * and retry after an error. Each test signs in through start or stays a guest, then opens a screen
 * with the intent the app itself sends. It waits with Host.waitUntil until lists fill, taps views,
 * and checks both what the rows show and what the backend's tables hold. keepTheStore and
 * restoreTheStore run around every test and deep-copy the comments and notifications tables out
 * and back, so rows one test adds, edits or deletes do not reach the next.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.functions.http.Post;
import com.cyvilix.mangawave.ui.chapterreader.CommentsFragment;
import com.cyvilix.mangawave.ui.comments.ChaptersCommentsAdapter;
import com.cyvilix.mangawave.ui.comments.ChaptersCommentsBottomSheet;
import com.cyvilix.mangawave.ui.comments.CommentsAdapter;
import com.cyvilix.mangawave.ui.comments.UserItem;
import com.cyvilix.mangawave.ui.main.ChaptersFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /**
     * Deep copies of the comments rows taken before each test; restoreTheStore writes them back
     * into the live table.
     */
    private final List<JsonObject> comments = new ArrayList<>();
    /**
     * Same for notifications, which gain rows when a comment mentions a user or replies to one.
     */
    private final List<JsonObject> notifications = new ArrayList<>();

    /** The tests change the stand-in's comments and notifications: kept here and put back after each. */
    @Before
    public void keepTheStore() {
        // copy deep-copies every row, so the likes, edits and deletes a test makes to the live
        // rows do not change this saved list.
        copy(table("comments"), comments);
        copy(table("notifications"), notifications);
    }

    /**
     * Order matters: the rows go back first, then the session is cleared, then the cookies are
     * dropped so the next test starts as a guest.
     */
    @After
    public void restoreTheStore() {
        // copy clears the live list and refills it, so the list the store holds keeps its identity
        // and any rows the test added are gone.
        copy(comments, table("comments"));
        copy(notifications, table("notifications"));
        Host.signOut();
        forgetSessionCookies();
    }

    /** Post keeps the cookies of the last session it was given: a signed-out app sends none. */
    private static void forgetSessionCookies() {
        Post.INSTANCE.updateConfig(Post.INSTANCE.getConfig().includeCredentials(true));
    }

    /**
     * Looks up a named table in the store of the backend that Backend.start() returns; the tests
     * read and change rows through this list.
     */
    private static List<JsonObject> table(String name) {
        return Backend.start().store.table(name);
    }

    /**
     * Replaces the contents of to with deep copies of from's rows while holding the store's
     * monitor, the same lock that row, likes and addRows take.
     */
    private static void copy(List<JsonObject> from, List<JsonObject> to) {
        synchronized (Backend.start().store) {
            // The copies are all built before to is cleared, so from is read in full even when
            // both arguments are the same list.
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : from) rows.add(row.deepCopy());
            to.clear();
            to.addAll(rows);
        }
    }

    /**
     * Finds the live comment row whose text equals the argument exactly. The object returned is
     * the row itself, not a copy, and null means no row matches, which the delete checks assert.
     */
    private static JsonObject row(String text) {
        synchronized (Backend.start().store) {
            for (JsonObject row : table("comments")) {
                if (text.equals(row.get("text").getAsString())) return row;
            }
        }
        return null;
    }

    /** The app started from its launcher, signed in as the seeded user of these tokens (none: a guest). */
    private static void start(String authToken, String accessToken) {
        // The tokens are stored before launch, so the app finds a session as it starts.
        if (authToken != null) Host.storeSession(authToken, accessToken);
        Host.launch();
        // With tokens, this waits until UserManager holds the user. A guest has no user to wait
        // for, so the cookies are cleared instead.
        if (authToken != null) Host.waitUntil(() -> UserManager.INSTANCE.getUser() != null);
        else forgetSessionCookies();
    }

    /** A work's page, opened with the intent a tap on a work in the home grid sends. */
    private static ActivityController<ShowMangaActivity> openWork(int id, String name) {
        // The id and name are extras, and typeShow is "normal". setup() runs the activity through
        // create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMangaActivity.class)
                .putExtra("workName", name).putExtra("id", id).putExtra("typeShow", "normal");
        ActivityController<ShowMangaActivity> work = Robolectric.buildActivity(ShowMangaActivity.class, intent).setup();
        ViewPager pager = work.get().findViewById(R.id.view_pager);
        // Returns only once the pager has an adapter, so callers can select a tab by index right
        // away.
        Host.waitUntil(() -> pager.getAdapter() != null);
        return work;
    }

    /**
     * Waits until the fragment manager holds a fragment of the type whose view exists, then
     * returns the first fragment of that type. isInstance skips the fragments of other pages.
     */
    private static <T extends Fragment> T page(ShowMangaActivity work, Class<T> type) {
        Host.waitUntil(() -> work.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return work.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast)
                .findFirst().get();
    }

    /** The text a row of a comments list shows, once it is laid out (row 0 is the ad). */
    private static String shown(RecyclerView list, int position) {
        // Scrolling first lets the RecyclerView bind the row, because
        // findViewHolderForAdapterPosition finds only rows that are laid out.
        list.scrollToPosition(position);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.valueTv))
                .getText().toString();
    }

    /**
     * Sets the whole field, replacing any text in it, and taps send. Unlike type, it does not keep
     * a pre-filled mention.
     */
    private static void send(View screen, String text) {
        ((EditText) screen.findViewById(R.id.commentValue)).setText(text);
        screen.findViewById(R.id.sendCommentButton).performClick();
    }

    /** A work's comments tab lists its comments (pinned first, spoilers masked) and posts a new one on top. */
    @Test
    public void workCommentsTabListsAndPosts() {
        // Signs in as user "2", the id the stored row's user field is checked against below.
        start("auth-sami-2", "access-sami-2");
        ActivityController<ShowMangaActivity> work = openWork(1, "Blue Tide");
        ViewPager pager = work.get().findViewById(R.id.view_pager);
        // Pager index 3 is the comments tab. page() then waits for its fragment's view.
        pager.setCurrentItem(3);
        View tab = page(work.get(), CommentsFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.commenntsRV);
        // Four items are the ad row at position 0 plus three comments on work 1.
        Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Position 1 holds the pinned comment, which is listed before the others.
        assertEquals("قصة رائعة، أنتظر الفصل القادم", shown(list, 1));
        // The comment at position 2 is a spoiler, so its row shows the masked notice instead of
        // its text.
        assertEquals("يحتوي هذا التعليق حرق لأحداث القصة!", shown(list, 2));

        send(tab, "متى يصدر الفصل الرابع؟");
        // The new comment goes in at position 1, right under the ad and above the pinned one,
        // which raises the count to 5.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("متى يصدر الفصل الرابع؟", shown(list, 1));
        // The store holds the comment for user "2" on work 1. Its chapter is JSON null, as every
        // work comment's is here (compare addRows).
        JsonObject stored = row("متى يصدر الفصل الرابع؟");
        assertEquals("2", stored.get("user").getAsString());
        assertEquals(1, stored.get("work").getAsInt());
        assertTrue(stored.get("chapter").isJsonNull());
        work.pause().stop().destroy();
    }

    /** The replies screen, opened with the intent a comment's replies link sends. */
    private static ActivityController<FragmentHostActivity> openReplies(int commentId) {
        // commentId is sent as a String, not an int, and typeIntent is "replies", the same pair
        // the replies link sends in the chapter sheet test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class)
                .putExtra("commentId", String.valueOf(commentId)).putExtra("typeIntent", "replies");
        return Robolectric.buildActivity(FragmentHostActivity.class, intent).setup();
    }

    /** Types at the end of a field, as the keyboard does (the cursor follows the text). */
    private static void type(View screen, String text) {
        // Putting the cursor at the end before appending leaves it after the new text, where a
        // keyboard would, for any screen code that follows the cursor.
        EditText field = screen.findViewById(R.id.commentValue);
        field.setSelection(field.length());
        field.getText().append(text);
    }

    /** Taps a row's actions (the three points) and returns the actions sheet. */
    private static Dialog actions(RecyclerView list, int position) {
        // deleteCommentsImg is the row's actions button; its click opens the dialog that
        // shownDialog waits for.
        list.scrollToPosition(position);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.deleteCommentsImg).performClick();
        return shownDialog();
    }

    /**
     * Returns the latest dialog Robolectric recorded once it is showing. An earlier dialog that is
     * still showing would also pass this wait, so callers dismiss or replace it before opening the
     * next one.
     */
    private static Dialog shownDialog() {
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * True only for VISIBLE: both GONE and INVISIBLE count as not offered.
     */
    private static boolean offered(Dialog actions, int id) {
        return actions.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Position of the wanted user in the mention popup's list, or -1 while the search results do
     * not hold them yet. The list can refill as searches answer, so the caller looks the position
     * up again just before clicking.
     */
    private static int lina(ListView mentions) {
        for (int i = 0; i < mentions.getAdapter().getCount(); i++) {
            if (((UserItem) mentions.getAdapter().getItem(i)).getUserName().equals("lina")) return i;
        }
        return -1;
    }

    /** A chapter's comments sheet, from the comments button of its row in the chapters tab: list, post with spoiler and mention, replies, profile. */
    @Test
    public void chapterCommentsSheetPostsWithSpoilerAndMention() {
        // Signed in as user "2" again, so the two comments this user owns on chapter 1 can be
        // deleted at the end.
        start("auth-sami-2", "access-sami-2");
        ActivityController<ShowMangaActivity> work = openWork(1, "Blue Tide");
        RecyclerView chapters = page(work.get(), ChaptersFragment.class).getView().findViewById(R.id.chaptersRv);
        // Four chapter rows. Row 3, the last, is the chapter whose sheet header below reads
        // chapter 1.
        Host.waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 4);
        chapters.scrollToPosition(3);
        Host.waitUntil(() -> chapters.findViewHolderForAdapterPosition(3) != null);
        chapters.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.commentsButton).performClick();

        // The sheet is reached through the companion's getInstance, not through the fragment
        // manager; the wait covers the time until its view exists.
        ChaptersCommentsBottomSheet sheet = ChaptersCommentsBottomSheet.Companion.getInstance();
        Host.waitUntil(() -> sheet.getView() != null);
        View view = sheet.getView();
        assertEquals("الفصل (1)", ((TextView) view.findViewById(R.id.commentsHeader)).getText().toString());
        RecyclerView list = view.findViewById(R.id.commenntsRV);
        // Three items are the ad and two comments on the chapter.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("@sami أتفق معك", shown(list, 1));

        ((CheckBox) view.findViewById(R.id.spoilerSw)).setChecked(true);
        // Typing "@" opens the mention popup, which the shadow application records as its latest
        // popup window.
        type(view, "@");
        type(view, "li");
        ListView mentions = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mentionListView);
        // The searches for "" and "li" may answer in either order: the user picks lina wherever she shows.
        Host.waitUntil(() -> lina(mentions) >= 0);
        // Picking the user replaces the partial mention with the full username and a space, as the
        // next assertion shows.
        mentions.performItemClick(null, lina(mentions), 0);
        assertEquals("@lina ", ((EditText) view.findViewById(R.id.commentValue)).getText().toString());
        // The text is appended after the inserted mention, so the stored comment is the mention
        // followed by this text.
        type(view, "انظري النهاية");
        view.findViewById(R.id.sendCommentButton).performClick();
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        JsonObject stored = row("@lina انظري النهاية");
        // The chapter number comes from the sheet, and spoiler is true because the checkbox was
        // ticked before sending.
        assertEquals(1, stored.get("chapter").getAsInt());
        assertTrue(stored.get("spoiler").getAsBoolean());
        // The new spoiler comment sits at position 1 and shows the masked notice rather than its
        // text.
        assertEquals("يحتوي هذا التعليق حرق لأحداث القصة!", shown(list, 1));
        // The mention adds a notification for user "3" of type 1, whose ref is the new comment's
        // id.
        assertTrue(table("notifications").stream().anyMatch(n -> n.get("user").getAsString().equals("3")
                && n.get("type").getAsInt() == 1 && n.get("ref").getAsInt() == stored.get("id").getAsInt()));

        // Called only to scroll row 3 into layout before its views are tapped.
        shown(list, 3);
        // The replies link starts an activity whose commentId is the string "4", the id of the
        // comment in this row.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.repliesNumberLayout).performClick();
        Intent replies = shadowOf(work.get()).getNextStartedActivity();
        assertEquals("replies", replies.getStringExtra("typeIntent"));
        assertEquals("4", replies.getStringExtra("commentId"));
        // The avatar opens the author's profile with typeIntent "userInfo" and the author's
        // username.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.teamAvatar).performClick();
        Intent profile = shadowOf(work.get()).getNextStartedActivity();
        assertEquals("userInfo", profile.getStringExtra("typeIntent"));
        assertEquals("sami", profile.getStringExtra("username"));

        // The author deletes his new comment, then his older one: the second shows the deleting notice again.
        actions(list, 1).findViewById(R.id.deleteLay).performClick();
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // With the new comment gone, the older comment that was at position 3 is at position 2.
        // The duration is read right after the tap, while the delete is still waiting for its
        // answer.
        actions(list, 2).findViewById(R.id.deleteLay).performClick();
        // LENGTH_INDEFINITE keeps the notice up until the adapter itself dismisses it.
        assertEquals(Snackbar.LENGTH_INDEFINITE, ((ChaptersCommentsAdapter) list.getAdapter()).getSnackbar().getDuration());
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        work.pause().stop().destroy();
    }

    /** A comment's replies: the parent comment, its replies newest first, a reply to its author, the link to the work. */
    @Test
    public void repliesShowTheCommentAndReplyToItsAuthor() {
        start("auth-sami-2", "access-sami-2");
        ActivityController<FragmentHostActivity> host = openReplies(1);
        // conLay is the screen's root. The test reads none of its views until it turns visible.
        View view = host.get().findViewById(R.id.conLay);
        Host.waitUntil(() -> view.getVisibility() == View.VISIBLE);
        assertEquals("قصة رائعة، أنتظر الفصل القادم", ((TextView) view.findViewById(R.id.valueTv)).getText().toString());
        assertEquals("Hana Leader", ((TextView) view.findViewById(R.id.userNameComment)).getText().toString());
        RecyclerView list = view.findViewById(R.id.commenntsRV);
        // The replies list has no ad row, so two items means two replies and position 0 is a
        // reply.
        assertEquals(2, list.getAdapter().getItemCount());
        // Replies are newest first, so position 0 holds the latest reply.
        assertEquals("@hana متى الفصل القادم؟", shown(list, 0));

        // The field starts pre-filled with a mention of the parent comment's author and a space,
        // so type appends after it.
        assertEquals("@hana ", ((EditText) view.findViewById(R.id.commentValue)).getText().toString());
        type(view, "شكرا");
        view.findViewById(R.id.sendCommentButton).performClick();
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("@hana شكرا", shown(list, 0));
        // The reply is stored with parent 1, the comment the screen was opened for.
        assertEquals(1, row("@hana شكرا").get("parent").getAsInt());
        // The reply notifies the parent's author, user "1". Here ref is the parent's id (1),
        // whereas a mention's notification refers to the new comment.
        assertTrue(table("notifications").stream().anyMatch(n -> n.get("user").getAsString().equals("1")
                && n.get("ref").getAsInt() == 1));

        // seeComments2 shows the work's name, and its tap opens ShowMangaActivity for work 1.
        TextView toWork = view.findViewById(R.id.seeComments2);
        assertEquals("Blue Tide", toWork.getText().toString());
        toWork.performClick();
        Intent work = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ShowMangaActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(1, work.getIntExtra("id", -1));
        host.pause().stop().destroy();
    }

    /** Only a comment's author (or an admin) is offered edit and delete; the author's edit and delete reach the backend. */
    @Test
    public void onlyTheAuthorEditsOrDeletesAComment() {
        start("auth-sami-2", "access-sami-2");
        ActivityController<ShowMangaActivity> work = openWork(1, "Blue Tide");
        ((ViewPager) work.get().findViewById(R.id.view_pager)).setCurrentItem(3);
        View tab = page(work.get(), CommentsFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.commenntsRV);
        Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        // Position 1 is another user's comment: edit and delete stay hidden and only report is
        // visible.
        Dialog others = actions(list, 1);
        assertFalse(offered(others, R.id.editLay));
        assertFalse(offered(others, R.id.deleteLay));
        assertTrue(offered(others, R.id.reportLay));
        others.findViewById(R.id.reportLay).performClick();
        // The report form is a second dialog, which is now the latest one shownDialog returns.
        Dialog report = shownDialog();
        ((TextView) report.findViewById(R.id.editTextText2)).setText("تعليق مسيء");
        report.findViewById(R.id.button2).performClick();
        // The report is stored with the reported comment's id as the string "1".
        Host.waitUntil(() -> table("reports").stream().anyMatch(r -> r.get("target").getAsString().equals("1")));
        // The reports table is not among the tables restored after each test, so this test empties
        // it itself.
        table("reports").clear();

        // Position 3 is the signed-in user's own comment, so edit is offered.
        Dialog mine = actions(list, 3);
        assertTrue(offered(mine, R.id.editLay));
        // Edit puts the comment's text into the shared input field, so the next send changes this
        // comment instead of adding one.
        mine.findViewById(R.id.editLay).performClick();
        EditText field = tab.findViewById(R.id.commentValue);
        assertEquals("الرسم جميل جدا", field.getText().toString());
        field.setText("الرسم جميل جدا والألوان أيضا");
        tab.findViewById(R.id.sendCommentButton).performClick();
        Host.waitUntil(() -> row("الرسم جميل جدا والألوان أيضا") != null);
        // The new text shows at the same position 3, so the comment was replaced in place rather
        // than added on top.
        Host.waitUntil(() -> "الرسم جميل جدا والألوان أيضا".equals(shown(list, 3)));

        actions(list, 3).findViewById(R.id.deleteLay).performClick();
        // The delete removes the row from the list, bringing it back to 3 items, and removes it
        // from the store as well.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertNull(row("الرسم جميل جدا والألوان أيضا"));

        // A second delete shows the deleting notice again until its answer comes.
        send(tab, "تعليق للحذف");
        // The fresh comment goes to position 1, where the next delete finds it.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        actions(list, 1).findViewById(R.id.deleteLay).performClick();
        // The duration is read before the delete answers, while the notice is still up.
        assertEquals(Snackbar.LENGTH_INDEFINITE, ((CommentsAdapter) list.getAdapter()).getSnackbar().getDuration());
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        work.pause().stop().destroy();
    }

    /** Replies: their author edits and deletes them (replieId), others may not; the parent's author deletes it with its replies and the screen closes. */
    @Test
    public void repliesAreChangedByTheirAuthorAndGoWithTheirComment() {
        start("auth-sami-2", "access-sami-2");
        ActivityController<FragmentHostActivity> host = openReplies(1);
        View view = host.get().findViewById(R.id.conLay);
        Host.waitUntil(() -> view.getVisibility() == View.VISIBLE);
        RecyclerView list = view.findViewById(R.id.commenntsRV);
        // Position 0, the newest reply, belongs to another user, so edit and delete are hidden.
        Dialog others = actions(list, 0);
        assertFalse(offered(others, R.id.editLay));
        assertFalse(offered(others, R.id.deleteLay));
        // Dismissed so the next actions() call does not pick up this dialog while it is still
        // showing.
        others.dismiss();

        // Position 1 is the signed-in user's own reply.
        actions(list, 1).findViewById(R.id.editLay).performClick();
        ((EditText) view.findViewById(R.id.commentValue)).setText("شكرا جزيلا على الترجمة");
        view.findViewById(R.id.sendCommentButton).performClick();
        Host.waitUntil(() -> "شكرا جزيلا على الترجمة".equals(shown(list, 1)));
        // The edited reply keeps parent 1, so the edit changed the text and not the reply's place
        // in the thread.
        assertEquals(1, row("شكرا جزيلا على الترجمة").get("parent").getAsInt());
        actions(list, 1).findViewById(R.id.deleteLay).performClick();
        // One reply is left once the user's own reply is deleted.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertNull(row("شكرا جزيلا على الترجمة"));
        host.pause().stop().destroy();

        // Comment 4 is the signed-in user's own top-level comment, and it has a reply.
        host = openReplies(4);
        View mine = host.get().findViewById(R.id.conLay);
        Host.waitUntil(() -> mine.getVisibility() == View.VISIBLE);
        // The parent's actions button sits in the screen's header, not in the replies list.
        mine.findViewById(R.id.deleteCommentsImg).performClick();
        shownDialog().findViewById(R.id.deleteLay).performClick();
        FragmentHostActivity screen = host.get();
        // Deleting the parent finishes the screen. Afterwards the store holds neither the parent
        // nor its reply.
        Host.waitUntil(screen::isFinishing);
        assertNull(row("فصل ممتع"));
        assertNull(row("@sami سعيدة أنه أعجبك"));
        host.pause().stop().destroy();
    }

    /**
     * Selects pager index 3, the comments tab, and returns its fragment's view once it exists.
     */
    private static View commentsTab(ActivityController<ShowMangaActivity> work) {
        ((ViewPager) work.get().findViewById(R.id.view_pager)).setCurrentItem(3);
        return page(work.get(), CommentsFragment.class).getView();
    }

    /**
     * Copy of a comment's likes array, taken under the store's lock so the caller can inspect it
     * while the backend changes the live row. get() throws if no comment has that id.
     */
    private static JsonArray likes(int comment) {
        synchronized (Backend.start().store) {
            return table("comments").stream().filter(c -> c.get("id").getAsInt() == comment).findFirst().get()
                    .getAsJsonArray("likes").deepCopy();
        }
    }

    /** A like is the user's own: shown as theirs when the page loads, and each tap sets or clears it in the backend. */
    @Test
    public void likeTogglesTheUsersOwnLike() {
        start("auth-sami-2", "access-sami-2");
        ActivityController<ShowMangaActivity> work = openWork(1, "Blue Tide");
        RecyclerView list = commentsTab(work).findViewById(R.id.commenntsRV);
        Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        shown(list, 1);
        View liked = list.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is already liked by user "2" when the page loads: the box is ticked and the
        // count reads 2.
        assertTrue(((CheckBox) liked.findViewById(R.id.likeComment)).isChecked());
        assertEquals("2", ((TextView) liked.findViewById(R.id.likesValue)).getText().toString());

        shown(list, 2);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        row.findViewById(R.id.likeComment).performClick();
        // The count changes at once on the tap, before the backend answers; the store's likes then
        // hold the user id "2".
        assertEquals("1", ((TextView) row.findViewById(R.id.likesValue)).getText().toString());
        Host.waitUntil(() -> likes(3).size() == 1);
        assertEquals("2", likes(3).get(0).getAsString());
        // A second tap clears the like, taking the count to 0 and emptying the stored array.
        row.findViewById(R.id.likeComment).performClick();
        assertEquals("0", ((TextView) row.findViewById(R.id.likesValue)).getText().toString());
        Host.waitUntil(() -> likes(3).isEmpty());
        work.pause().stop().destroy();
    }

    /** A guest is asked to sign in before posting, and the backend keeps no like of theirs. */
    @Test
    public void aGuestIsRefused() {
        // A guest: no tokens are stored and the cookies are cleared.
        start(null, null);
        ActivityController<ShowMangaActivity> work = openWork(1, "Blue Tide");
        View tab = commentsTab(work);
        RecyclerView list = tab.findViewById(R.id.commenntsRV);
        Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        send(tab, "تعليق زائر");
        // The send is refused with a toast asking the user to sign in.
        assertEquals("يرجى تسجيل الدخول أولا!", ShadowToast.getTextOfLatestToast());
        shown(list, 2);
        // Position 2 is comment 3, whose stored likes are checked below.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.likeComment).performClick();
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 4);
        work.pause().stop().destroy();
        assertNull(row("تعليق زائر"));
        // The guest's tap left comment 3 with no stored likes.
        assertTrue(likes(3).isEmpty());
    }

    /**
     * Adds count comments to work 2 with ids from, from+1 and so on, for example 1000 to 1034 for
     * 35 rows. A null parent makes top-level comments; otherwise each row is a reply to that id.
     * Row i's text ends in i and its postTime minute is i, so i = 0 is the oldest; the minute
     * field is valid only while count is at most 60.
     */
    private static void addRows(int count, int from, String user, Integer parent) {
        synchronized (Backend.start().store) {
            for (int i = 0; i < count; i++) {
                JsonObject row = new JsonObject();
                row.addProperty("id", from + i);
                row.addProperty("work", 2);
                // Adding a Java null stores JSON null, the same chapter value work comments have.
                row.add("chapter", null);
                row.addProperty("user", user);
                row.addProperty("text", "تعليق " + i);
                row.addProperty("spoiler", false);
                row.addProperty("postTime", String.format("2025-04-01T10:%02d:00Z", i));
                row.add("likes", new JsonArray());
                // A null parent is likewise stored as JSON null.
                row.addProperty("parent", parent);
                table("comments").add(row);
            }
        }
    }

    /** Comments page by 30 and replies by 50 as the list nears its end, and paging stops at a short page. */
    @Test
    public void pagingStopsAtTheLastPage() {
        // 35 extra top-level comments on work 2, and 55 replies to comment 9.
        addRows(35, 1000, "3", null);
        addRows(55, 2000, "1", 9);
        start(null, null);
        ActivityController<ShowMangaActivity> work = openWork(2, "Iron Orchard");
        View tab = commentsTab(work);
        RecyclerView list = tab.findViewById(R.id.commenntsRV);
        // 31 is a first page of 30 comments plus the ad row.
        Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 31);
        list.scrollToPosition(30);
        // Scrolling to the last row loads the next page, and the count reaches 37. That page is
        // shorter than 30, so paging should stop there.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 37);
        list.scrollToPosition(36);
        // Scrolling to the end again would load more if paging went on. The progress going GONE
        // with the count still at 37 shows no third page came.
        Host.waitUntil(() -> tab.findViewById(R.id.loadingProgress).getVisibility() == View.GONE);
        assertEquals(37, list.getAdapter().getItemCount());
        work.pause().stop().destroy();

        ActivityController<FragmentHostActivity> host = openReplies(9);
        View view = host.get().findViewById(R.id.conLay);
        Host.waitUntil(() -> view.getVisibility() == View.VISIBLE);
        RecyclerView replies = view.findViewById(R.id.commenntsRV);
        // The replies list has no ad row, so its first page is exactly 50 items.
        assertEquals(50, replies.getAdapter().getItemCount());
        replies.scrollToPosition(49);
        // Scrolling near the end loads the last 5 replies, for 55 in all.
        Host.waitUntil(() -> replies.getAdapter().getItemCount() == 55);
        // Replies are newest first, so the last position holds the oldest added reply, the one
        // with index 0.
        assertEquals("تعليق 0", shown(replies, 54));
        host.pause().stop().destroy();
    }

    /** With the backend down the replies screen offers a retry, which loads the comment and its replies once it is back. */
    @Test
    public void repliesRetryAfterAnError() {
        start(null, null);
        // The backend is put up again in finally, so a failed assertion cannot leave it down for
        // later tests.
        Backend.down();
        ActivityController<FragmentHostActivity> host;
        View view;
        try {
            host = openReplies(1);
            view = host.get().findViewById(R.id.conLay);
            View empty = view.findViewById(R.id.emptyErr);
            Host.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
            // While the error shows, the comment card stays hidden.
            assertEquals(View.GONE, view.findViewById(R.id.itemCard).getVisibility());
        } finally {
            Backend.up();
        }
        view.findViewById(R.id.retryButton).performClick();
        RecyclerView list = view.findViewById(R.id.commenntsRV);
        // After the retry, the parent comment and its two replies load and the card shows again.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, view.findViewById(R.id.itemCard).getVisibility());
        assertEquals("قصة رائعة، أنتظر الفصل القادم", ((TextView) view.findViewById(R.id.valueTv)).getText().toString());
        host.pause().stop().destroy();
    }

    /** With the backend down the chapter comments sheet offers a retry, which lists the comments once it is back. */
    @Test
    public void chapterCommentsSheetRetriesAfterAnError() {
        start(null, null);
        ActivityController<ShowMangaActivity> work = openWork(1, "Blue Tide");
        RecyclerView chapters = page(work.get(), ChaptersFragment.class).getView().findViewById(R.id.chaptersRv);
        Host.waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 4);
        chapters.scrollToPosition(3);
        Host.waitUntil(() -> chapters.findViewHolderForAdapterPosition(3) != null);
        // Fetched before the tap; the wait below covers the time until the sheet has a view.
        ChaptersCommentsBottomSheet sheet = ChaptersCommentsBottomSheet.Companion.getInstance();
        View view;
        // The backend goes down only after the chapters list has loaded, so that only the sheet's
        // request fails.
        Backend.down();
        try {
            chapters.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.commentsButton).performClick();
            Host.waitUntil(() -> sheet.getView() != null);
            view = sheet.getView();
            View error = view.findViewById(R.id.errorInternetLay);
            Host.waitUntil(() -> error.getVisibility() == View.VISIBLE);
            // The loading progress is hidden once the error layout shows.
            assertEquals(View.GONE, view.findViewById(R.id.loadCommentsProgrss).getVisibility());
        } finally {
            Backend.up();
        }
        view.findViewById(R.id.retryButton).performClick();
        RecyclerView list = view.findViewById(R.id.commenntsRV);
        // Three items, the ad and the chapter's two comments, as in the chapter sheet test.
        Host.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        work.pause().stop().destroy();
    }
}

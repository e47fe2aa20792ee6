/*
 * Robolectric tests of the teams screens against the test backend: the teams list, a team's page
 * and its tabs, join requests, member roles, the team settings and team creation, plus direct
 * posts that the backend must refuse. Tests sign in by storing a seeded session and launching,
 * then drive the real activities. Each outcome is checked in the views and in the backend's store
 * tables, which table, has and team read while holding the store's lock. started, fragmentView and
 * row each wait for something asynchronous to appear and then return it. pickPicture takes the
 * part of the gallery and crop screens. After every test, signOut clears the session.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.ui.teams.CreatTeamActivity;
import com.cyvilix.mangawave.ui.teams.TeamInfoActiviy;
import com.cyvilix.mangawave.ui.teams.ui.main.GetTeamWorksFragment;
import com.cyvilix.mangawave.ui.teams.ui.main.TeamLastChaptersFragment;
import com.cyvilix.mangawave.ui.teams.ui.main.TeamMembersFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TeamsTest {
    /**
     * Runs after each test, passed or failed, so a session stored by signIn never carries into the
     * next test.
     */
    @After
    public void signOut() {
        Host.signOut();
    }

    /** Starts the app with a seeded user's session, as after an earlier sign-in. */
    private static void signIn(String name, int id) {
        // Session tokens follow the seeded pattern of name and id; the check after launching
        // proves the backend recognised them and loaded that user.
        Host.storeSession("auth-" + name + "-" + id, "access-" + name + "-" + id);
        Host.launch();
        assertEquals(name, UserManager.INSTANCE.getUser().getUserName());
    }

    private static List<JsonObject> table(String name) {
        // Returns the store's own list, not a copy: removeIf on it changes the backend's data.
        // Callers that iterate it therefore hold the store's lock, as has and team do.
        return Backend.start().store.table(name);
    }

    private static boolean has(String table, String team, String user) {
        synchronized (Backend.start().store) {
            // Rows are matched on string values, so ids are passed as strings such as "2"; a row
            // that lacks either field throws instead of failing to match.
            return table(table).stream().anyMatch(r -> team.equals(r.get("team").getAsString()) && user.equals(r.get("user").getAsString()));
        }
    }

    private static JsonObject team(String key, String value) {
        synchronized (Backend.start().store) {
            // Returns the first team whose field equals the value, or null when none does; the
            // creation tests rely on that null to prove that no team was stored.
            return table("teams").stream().filter(t -> value.equals(t.get(key).getAsString())).findFirst().orElse(null);
        }
    }

    /** The team page as the teams list, the profile and the new-team screen open it. */
    private static TeamInfoActiviy teamPage(String teamId) {
        // The limit extra goes in as a string. The wait below treats the hidden progress bar as
        // the sign that the team's data has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamInfoActiviy.class)
                .putExtra("teamId", teamId).putExtra("limit", "3");
        TeamInfoActiviy page = Robolectric.buildActivity(TeamInfoActiviy.class, intent).setup().get();
        Host.waitUntil(() -> page.findViewById(R.id.loadDataProgress).getVisibility() == View.GONE);
        return page;
    }

    /** The next screen the activity started, skipping the ones of earlier steps. */
    private static Intent started(Activity activity, Class<?> screen) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] found = new Intent[1];
        Host.waitUntil(() -> {
            // Intents started in earlier steps are taken and dropped until one names the wanted
            // class. found is an array so that the lambda can set it and a later check can see it.
            for (Intent next = shadow.getNextStartedActivity(); next != null && found[0] == null; next = shadow.getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static FragmentHostActivity host(Intent intent) {
        // Robolectric records started activities without running them, so the intent the page
        // started is built here into a real activity.
        return Robolectric.buildActivity(FragmentHostActivity.class, intent).setup().get();
    }

    private static <T extends Fragment> View fragmentView(FragmentActivity activity, Class<T> type) {
        Fragment[] found = new Fragment[1];
        Host.waitUntil(() -> {
            // Fragments that have no view yet are skipped; when several match, the last one in the
            // manager's list is kept.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    private static int count(RecyclerView list) {
        // -1 means no adapter yet, so checks such as count >= 10 stay false until the list is set
        // up.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The laid-out row that shows the text in the view with that id. */
    private static View row(RecyclerView list, int textId, String text) {
        View[] found = new View[1];
        Host.waitUntil(() -> {
            // Only positions with a laid-out holder can match, so a row scrolled off screen is not
            // found until it is shown again.
            for (int i = 0; i < count(list); i++) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && text.contentEquals(((TextView) holder.itemView.findViewById(textId)).getText())) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Whether a view of the window (a Snackbar's text among them) shows the text. */
    private static boolean shows(View view, String text) {
        // Walks the view tree depth first and stops at the first TextView whose whole text
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The gallery returns a picture, which the crop screen squares and hands back. */
    private static void pickPicture(Activity activity, View picker) throws Exception {
        picker.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The picker must start a get-content intent for a result. The test answers it with a file
        // uri of a stub avatar copied into the cache dir, as a gallery would.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(activity.getCacheDir(), "picked.png");
        Files.copy(Paths.get("stubs/server/files/users/avatars/a1.png"), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop request runs by building UCropActivity from it; the result code and data on its
        // shadow are passed back to the caller as the crop screen's answer.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** A form post as the app's Volley requests send it; returns the status and the body. */
    private static String post(String script, Map<String, String> form) throws Exception {
        StringJoiner body = new StringJoiner("&");
        for (Map.Entry<String, String> e : form.entrySet()) {
            // Keys and values are URL-encoded as UTF-8 and joined with &, matching the form
            // content type set below.
            body.add(URLEncoder.encode(e.getKey(), "UTF-8") + "=" + URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.base() + "androidV8/hanout/teams/" + script).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Callers compare the status code, as text, with values such as "403".
        return String.valueOf(connection.getResponseCode());
    }

    /** The drawer's teams list pages to the end of the teams, searches by name and opens a team. */
    @Test
    public void teamsListPagesSearchesAndOpensATeam() {
        NavBarActivity shell = Robolectric.buildActivity(NavBarActivity.class, Host.launch()).setup().get();
        ((NavigationView) shell.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.teamsListFragment, 0);
        Host.waitUntil(() -> shell.findViewById(R.id.listTeamsRv) != null);
        RecyclerView list = shell.findViewById(R.id.listTeamsRv);
        // The first page is expected to hold at least ten teams; scrolling to position 9, its
        // last, must load the rest until the list matches the size of the teams table.
        Host.waitUntil(() -> count(list) >= 10);

        list.scrollToPosition(9);
        // The wait ends only when every team in the store is listed, so a page loaded twice or
        // skipped would keep it from ending.
        Host.waitUntil(() -> count(list) == table("teams").size());
        // Past the last page, reaching the bottom asks for nothing more.
        list.scrollToPosition(count(list) - 1);
        // The main looper is idled so that any load started by reaching the bottom would already
        // show its progress bar at the check below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shell.findViewById(R.id.loadMoreProgress).getVisibility());

        Toolbar toolbar = shell.findViewById(R.id.toolbar);
        Host.waitUntil(() -> toolbar.getMenu().findItem(R.id.app_bar_search) != null);
        MenuItem search = toolbar.getMenu().findItem(R.id.app_bar_search);
        assertTrue(search.isVisible());
        SearchView box = (SearchView) search.getActionView();
        // A query that matches no team must bring up the empty layout; the next query must narrow
        // the list to two teams.
        box.setQuery("nothing like it", false);
        Host.waitUntil(() -> shell.findViewById(R.id.emptyErr).getVisibility() == View.VISIBLE);

        box.setQuery("wave", false);
        Host.waitUntil(() -> count(list) == 2);
        View first = row(list, R.id.memberName, "Wave Scans");
        // The expected member count comes from the backend's own table, so the check still holds
        // if seeded members change.
        long members = table("teamMembers").stream().filter(m -> "1".equals(m.get("team").getAsString())).count();
        assertEquals("(" + members + ") عضو", ((TextView) first.findViewById(R.id.numberOfmembers)).getText().toString());
        first.performClick();
        // Opening a team passes its id as a string extra in the started intent.
        assertEquals("1", started(shell, TeamInfoActiviy.class).getStringExtra("teamId"));
    }

    /** The team page shows the team, opens its links, and its tabs list members, works and last chapters. */
    @Test
    public void teamPageShowsTheTeamItsLinksAndTabs() {
        Host.launch();
        TeamInfoActiviy page = teamPage("1");
        assertEquals("Wave Scans", ((TextView) page.findViewById(R.id.teamNameTv1)).getText().toString());
        List<Integer> works;
        long chapterCount;
        // Works and chapters are counted under the store's lock, and the page's two counters must
        // match these counts.
        synchronized (Backend.start().store) {
            works = table("works").stream().filter(w -> "1".equals(w.get("team").getAsString()))
                    .map(w -> w.get("id").getAsInt()).collect(Collectors.toList());
            chapterCount = table("chapters").stream().filter(c -> works.contains(c.get("work").getAsInt())).count();
        }
        assertEquals(works.size() + " مانجا", ((TextView) page.findViewById(R.id.numberOfWorksTv)).getText().toString());
        assertEquals(chapterCount + " فصل", ((TextView) page.findViewById(R.id.numberOfChaptersTv)).getText().toString());
        // No session was stored in this test, so the signed-out page must hide the settings icon.
        assertEquals(View.GONE, page.findViewById(R.id.seetingsIntentIv).getVisibility());

        page.findViewById(R.id.discordLay).performClick();
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://discord.gg/team1", link.getDataString());

        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals("الأعضاء", pager.getAdapter().getPageTitle(0).toString());
        // Each tab's fragment is looked up by class once it has a view, because the pager creates
        // the fragments in its own order.
        RecyclerView members = fragmentView(page, TeamMembersFragment.class).findViewById(R.id.teamMembersRV);
        View leader = row(members, R.id.memberName, "hana");
        // Each role has its own view in the row; each seeded member is checked by the role view
        // expected for them, and the leader row shows role1Tv.
        assertEquals(View.VISIBLE, leader.findViewById(R.id.role1Tv).getVisibility());
        assertEquals(View.VISIBLE, row(members, R.id.memberName, "lina").findViewById(R.id.roleTv3).getVisibility());
        assertEquals(View.VISIBLE, row(members, R.id.memberName, "omar").findViewById(R.id.role2Tv).getVisibility());

        pager.setCurrentItem(1);
        RecyclerView workList = fragmentView(page, GetTeamWorksFragment.class).findViewById(R.id.listMangaRV);
        // The works tab must list exactly the works the store holds for team 1.
        Host.waitUntil(() -> count(workList) == works.size());
        // Cards come back rebound after a scroll: the newest work, not rated yet, shows no rating.
        workList.scrollToPosition(works.size() - 1);
        // Waiting for the last holder proves that the scroll laid out the far end before the list
        // goes back to the top.
        Host.waitUntil(() -> workList.findViewHolderForAdapterPosition(works.size() - 1) != null);
        workList.scrollToPosition(0);
        assertEquals("", ((TextView) row(workList, R.id.worknameList1, "Ember Road").findViewById(R.id.ratingTv)).getText().toString());

        pager.setCurrentItem(2);
        RecyclerView chapters = fragmentView(page, TeamLastChaptersFragment.class).findViewById(R.id.listMangaRV);
        // Last chapters load in pages. The first page is expected to hold at least 30, and
        // reaching position 29 must load the rest, up to the counted chapters.
        Host.waitUntil(() -> count(chapters) >= 30);
        chapters.scrollToPosition(29);
        Host.waitUntil(() -> count(chapters) == chapterCount);
        chapters.scrollToPosition(0);
        Host.waitUntil(() -> chapters.findViewHolderForAdapterPosition(0) != null);
        View newest = chapters.findViewHolderForAdapterPosition(0).itemView;
        // The newest chapter's number must show without a decimal point.
        assertFalse(((TextView) newest.findViewById(R.id.lastChapter)).getText().toString().contains("."));
    }

    /** After the team page pauses, or the last chapters tab is left and shown again, each chapter is listed once. */
    @Test
    public void lastChaptersTabKeepsItsListAcrossPauseAndTabs() throws Exception {
        Host.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamInfoActiviy.class).putExtra("teamId", "1");
        ActivityController<TeamInfoActiviy> controller = Robolectric.buildActivity(TeamInfoActiviy.class, intent).setup();
        TeamInfoActiviy page = controller.get();
        Host.waitUntil(() -> page.findViewById(R.id.loadDataProgress).getVisibility() == View.GONE);
        // The chapter total is read from the page's counter, whose text starts with the number, so
        // this test needs no store access.
        long chapterCount = Long.parseLong(((TextView) page.findViewById(R.id.numberOfChaptersTv)).getText().toString().split(" ")[0]);
        ViewPager pager = page.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        RecyclerView chapters = fragmentView(page, TeamLastChaptersFragment.class).findViewById(R.id.listMangaRV);
        Host.waitUntil(() -> count(chapters) >= 30);
        chapters.scrollToPosition(29);
        Host.waitUntil(() -> count(chapters) == chapterCount);

        // After a pause and a resume, reaching the bottom again must not add any rows: after ten
        // idle rounds, each 100 ms apart, the count is unchanged.
        controller.pause().resume();
        chapters.scrollToPosition(count(chapters) - 1);
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(chapterCount, count(chapters));

        pager.setCurrentItem(0);
        // Leaving the tab must detach the old list, so the list found next is a new view that must
        // load its first page again.
        Host.waitUntil(() -> !chapters.isAttachedToWindow());
        pager.setCurrentItem(2);
        RecyclerView again = fragmentView(page, TeamLastChaptersFragment.class).findViewById(R.id.listMangaRV);
        Host.waitUntil(() -> count(again) >= 30);
    }

    /** A team with no works shows the empty layout on its works and last chapters tabs. */
    @Test
    public void teamWithoutWorksShowsEmptyTabs() {
        Host.launch();
        // Team 2 has no works in the seed, so both tabs must end on the empty layout instead of a
        // list.
        TeamInfoActiviy page = teamPage("2");
        ViewPager pager = page.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        View works = fragmentView(page, GetTeamWorksFragment.class);
        Host.waitUntil(() -> works.findViewById(R.id.emptyErr).getVisibility() == View.VISIBLE);
        pager.setCurrentItem(2);
        View chapters = fragmentView(page, TeamLastChaptersFragment.class);
        Host.waitUntil(() -> chapters.findViewById(R.id.emptyErr).getVisibility() == View.VISIBLE);
    }

    /** A signed-in reader asks to join a team, sees the request under review, and cancels it. */
    @Test
    public void readerAsksToJoinAndCancels() {
        signIn("sami", 2);
        TeamInfoActiviy page = teamPage("2");
        TextView join = page.findViewById(R.id.requestJoinBtn);
        // The label is checked as well as the visibility, because the same button shows both the
        // join and the under-review states.
        Host.waitUntil(() -> join.getVisibility() == View.VISIBLE && "انضمام +".contentEquals(join.getText()));
        join.performClick();
        // User 2's request to team 2 is checked in the store, since the click only sends it to the
        // backend.
        Host.waitUntil(() -> has("joinRequests", "2", "2"));

        // A new page is opened so that the state is read back from the backend instead of kept
        // from the click.
        TextView review = teamPage("2").findViewById(R.id.requestJoinBtn);
        Host.waitUntil(() -> "تحت المراجعة".contentEquals(review.getText()));
        review.performClick();
        // Tapping the under-review button asks for confirmation; its positive button cancels the
        // request.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> !has("joinRequests", "2", "2"));

        TextView again = teamPage("2").findViewById(R.id.requestJoinBtn);
        Host.waitUntil(() -> again.getVisibility() == View.VISIBLE && "انضمام +".contentEquals(again.getText()));
    }

    /** The state is asked for once the request is answered, so the button shows what is stored by then. */
    @Test
    public void joinButtonShowsTheStateStoredAfterTheAnswer() throws Exception {
        signIn("sami", 2);
        TextView join = teamPage("2").findViewById(R.id.requestJoinBtn);
        Host.waitUntil(() -> join.getVisibility() == View.VISIBLE && "انضمام +".contentEquals(join.getText()));
        join.performClick();
        // The answers wait on the main looper; by the half second a get sent beside the insert is answered too.
        for (int i = 0; i < 2000 && !has("joinRequests", "2", "2"); i++) Thread.sleep(10);
        Thread.sleep(500);
        synchronized (Backend.start().store) {
            // The request is gone (as when the leader refuses it) before the app reads the insert's answer.
            table("joinRequests").removeIf(r -> "2".equals(r.get("team").getAsString()) && "2".equals(r.get("user").getAsString()));
            // This wait runs while the lock is held, so the backend cannot answer the state read
            // yet; the label must first reach the review state and then return to join once the
            // read sees no request.
            Host.waitUntil(() -> "تحت المراجعة".contentEquals(join.getText()));
        }
        Host.waitUntil(() -> "انضمام +".contentEquals(join.getText()));
    }

    /** The leader makes a member editor, removes another, and hands the leadership over. */
    @Test
    public void leaderManagesMembers() {
        signIn("hana", 1);
        TeamInfoActiviy page = teamPage("3");
        RecyclerView members = fragmentView(page, TeamMembersFragment.class).findViewById(R.id.teamMembersRV);

        row(members, R.id.memberName, "omar").performClick();
        // A member row opens a dialog of actions; the editor action must set the editor flag for
        // user 4 in team 3, show the success toast and show the editor role view.
        ShadowDialog.getLatestDialog().findViewById(R.id.setAsEditorLay).performClick();
        Host.waitUntil(() -> table("teamMembers").stream().anyMatch(m -> "3".equals(m.get("team").getAsString())
                && "4".equals(m.get("user").getAsString()) && m.get("editor").getAsBoolean()));
        Host.waitUntil(() -> "تم بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        Host.waitUntil(() -> row(members, R.id.memberName, "omar").findViewById(R.id.role2Tv).getVisibility() == View.VISIBLE);

        View maya = row(members, R.id.memberName, "maya");
        maya.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.kickFromTeamLay).performClick();
        Host.waitUntil(() -> !has("teamMembers", "3", "5"));
        // The removed member's row stays in the list but fades to half opacity; the zero delta
        // makes the float comparison exact.
        assertEquals(0.5f, maya.getAlpha(), 0f);

        row(members, R.id.memberName, "omar").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.setAsLeaderLay).performClick();
        // Handing over leadership needs confirmation in an alert; afterwards team 3's leader must
        // be user 4, and the page must start the main shell.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> "4".equals(team("id", "3").get("leader").getAsString()));
        started(page, NavBarActivity.class);
    }

    /** The leader opens the join requests from the team page, accepts one and declines the other. */
    @Test
    public void leaderAcceptsAndDeclinesJoinRequests() {
        signIn("hana", 1);
        TeamInfoActiviy page = teamPage("1");
        View requests = page.findViewById(R.id.showRequestsImg);
        Host.waitUntil(() -> requests.getVisibility() == View.VISIBLE);
        requests.performClick();
        // The requests screen opens inside FragmentHostActivity, built here from the intent the
        // page started.
        FragmentHostActivity host = host(started(page, FragmentHostActivity.class));
        Host.waitUntil(() -> host.findViewById(R.id.listTeamsRv) != null);
        RecyclerView list = host.findViewById(R.id.listTeamsRv);
        Host.waitUntil(() -> count(list) == 2);

        row(list, R.id.memberName, "sami").findViewById(R.id.acceptIv).performClick();
        // Accepting moves user 2 from the requests to the members and removes the row; declining
        // only deletes the request, and no member is added.
        Host.waitUntil(() -> has("teamMembers", "1", "2") && !has("joinRequests", "1", "2"));
        Host.waitUntil(() -> count(list) == 1);
        row(list, R.id.memberName, "maya").findViewById(R.id.declineIv).performClick();
        Host.waitUntil(() -> !has("joinRequests", "1", "5"));
        assertFalse(has("teamMembers", "1", "5"));
        Host.waitUntil(() -> count(list) == 0);
    }

    /** The leader opens the settings from the team page and changes the name, a link and the picture. */
    @Test
    public void leaderEditsTheTeam() throws Exception {
        signIn("hana", 1);
        TeamInfoActiviy page = teamPage("4");
        View settings = page.findViewById(R.id.seetingsIntentIv);
        // The settings icon appears only once the page knows that the signed-in user leads team 4,
        // so the test waits for it.
        Host.waitUntil(() -> settings.getVisibility() == View.VISIBLE);
        settings.performClick();
        FragmentHostActivity host = host(started(page, FragmentHostActivity.class));
        Host.waitUntil(() -> host.findViewById(R.id.teamNameEditText) != null);
        EditText name = host.findViewById(R.id.teamNameEditText);
        // The form is edited only after it shows the stored name, so that a late load cannot
        // overwrite the new text.
        Host.waitUntil(() -> "Night Owls".contentEquals(name.getText()));

        pickPicture(host, host.findViewById(R.id.imageUploader));
        name.setText("Night Hawks");
        ((EditText) host.findViewById(R.id.discordEditText)).setText("https://discord.gg/hawks");
        host.findViewById(R.id.teamSubmitButton).performClick();
        // The confirmation message is searched for in the whole window because it may be shown
        // outside the form's own views.
        Host.waitUntil(() -> shows(host.getWindow().getDecorView(), "تم تحديث معلومات الفريق"));
        JsonObject team = team("id", "4");
        assertEquals("Night Hawks", team.get("name").getAsString());
        assertEquals("https://discord.gg/hawks", team.get("discord").getAsString());
        String avatar = team.get("avatar").getAsString();
        // The stored avatar path must be a webp under teamsImages with a name of 40 word
        // characters; the path serves as the failure message.
        assertTrue(avatar, avatar.matches("teamsImages/\\w{40}_avatar\\.webp"));
        // The uploaded avatar must be served back; fetch returns null for any status except 200.
        assertNotNull(Backend.base(), fetch(avatar));
    }

    /** The team settings: a team that is gone, or a backend out of reach, ends the spinner with a message; an answer after leaving is dropped. */
    @Test
    public void teamSettingsThatCannotLoadSaySo() {
        Host.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class)
                .putExtra("typeIntent", "editTeam").putExtra("teamId", "99");
        FragmentHostActivity gone = host(intent);
        // Team 99 does not exist, so loading must end with the progress bar gone, an error message
        // shown and the form left invisible.
        Host.waitUntil(() -> gone.findViewById(R.id.progressBarTeam).getVisibility() == View.GONE
                && shows(gone.getWindow().getDecorView(), "حصل خطأ ما"));
        assertEquals(View.INVISIBLE, gone.findViewById(R.id.teamLayEdit).getVisibility());

        intent.putExtra("teamId", "4");
        // The same screen for an existing team, with the backend down, must end the same way.
        Backend.down();
        try {
            FragmentHostActivity unreachable = host(intent);
            Host.waitUntil(() -> unreachable.findViewById(R.id.progressBarTeam).getVisibility() == View.GONE
                    && shows(unreachable.getWindow().getDecorView(), "حصل خطأ ما"));
        } finally {
            Backend.up();
        }

        boolean[] answered = {false};
        RequestQueue queue = FunctionsGet.getRequestQueue(RuntimeEnvironment.getApplication());
        // The listener flags the team info request when the queue reports it finished, even after
        // its screen is gone.
        RequestQueue.RequestEventListener listener = (request, event) -> answered[0] |=
                event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("getTeamInfos.php");
        queue.addRequestEventListener(listener);
        try {
            // The stand-in answers only once the screen is gone: it waits for the store, held here.
            synchronized (Backend.start().store) {
                // The screen is built and taken through pause, stop and destroy while the lock
                // holds back the answer, so the answer arrives for a destroyed screen.
                Robolectric.buildActivity(FragmentHostActivity.class, intent).setup().pause().stop().destroy();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // Waiting for the finished event makes the late answer run inside this test, after the
            // lock is released.
            Host.waitUntil(() -> answered[0]);
        } finally {
            queue.removeRequestEventListener(listener);
        }
    }

    private static byte[] fetch(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.base() + path).openConnection();
        // Returns null for any status except 200, which turns a missing file into a failed
        // assertNotNull in the callers.
        return connection.getResponseCode() == 200 ? connection.getInputStream().readAllBytes() : null;
    }

    private static CreatTeamActivity createForm(String name, String desc) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CreatTeamActivity form = Robolectric.buildActivity(CreatTeamActivity.class,
                new Intent(context, CreatTeamActivity.class)).setup().get();
        // The form is filled only once its layout is visible; the picture comes first, then the
        // name, the description and three links.
        Host.waitUntil(() -> form.findViewById(R.id.teamLayEdit).getVisibility() == View.VISIBLE);
        pickPicture(form, form.findViewById(R.id.imageUploader));
        ((EditText) form.findViewById(R.id.teamNameEditText)).setText(name);
        ((EditText) form.findViewById(R.id.teamDescEditText)).setText(desc);
        ((EditText) form.findViewById(R.id.facebookPageEditText)).setText("https://facebook.com/star");
        ((EditText) form.findViewById(R.id.discordEditText)).setText("https://discord.gg/star");
        ((EditText) form.findViewById(R.id.instaEditText)).setText("https://instagram.com/star");
        return form;
    }

    /** From the profile's "create team", a reader creates a team with its picture and lands on its page. */
    @Test
    public void readerCreatesATeam() throws Exception {
        signIn("sami", 2);
        CreatTeamActivity form = createForm("Star Scans", "فريق جديد");
        form.findViewById(R.id.teamSubmitButton).performClick();
        Intent next = started(form, TeamInfoActiviy.class);

        JsonObject team = team("name", "Star Scans");
        // The page opens with the id the backend gave the new team, and the creator, user 2,
        // becomes its leader.
        assertEquals(next.getStringExtra("teamId"), team.get("id").getAsString());
        assertEquals("2", team.get("leader").getAsString());
        assertEquals("https://instagram.com/star", team.get("insta").getAsString());
        assertNotNull(fetch(team.get("avatar").getAsString()));
        TeamInfoActiviy page = Robolectric.buildActivity(TeamInfoActiviy.class, next).setup().get();
        Host.waitUntil(() -> "Star Scans".contentEquals(((TextView) page.findViewById(R.id.teamNameTv1)).getText()));
        // The page is built from the intent the form started, and it shows the settings icon
        // because the signed-in user leads the new team.
        assertEquals(View.VISIBLE, page.findViewById(R.id.seetingsIntentIv).getVisibility());
    }

    /** Creating: a name of four words is refused on the form, the backend refuses a taken name, a failed upload gives the form back. */
    @Test
    public void createTeamRules() throws Exception {
        signIn("lina", 3);
        CreatTeamActivity form = createForm("The Big Moon Team", "وصف");
        form.findViewById(R.id.teamSubmitButton).performClick();
        // A four-word name is refused on the form before any request is sent, so the error is on
        // the field at once without a wait.
        assertEquals("اسم غير صالح", ((EditText) form.findViewById(R.id.teamNameEditText)).getError().toString());

        ((EditText) form.findViewById(R.id.teamNameEditText)).setText("wave scans");
        // This name differs from a seeded team's name only in case, and the backend must still
        // refuse it as taken.
        form.findViewById(R.id.teamSubmitButton).performClick();
        Host.waitUntil(() -> shows(form.getWindow().getDecorView(), "هناك فريق بنفس الاسم"));

        // With the backend out of reach the picture upload fails, and the form comes back.
        ((EditText) form.findViewById(R.id.teamNameEditText)).setText("Lina Scans");
        Backend.down();
        try {
            form.findViewById(R.id.teamSubmitButton).performClick();
            // The form hides as soon as it is submitted; after the upload fails it must come back
            // with the progress bar gone, and no team of that name may be stored.
            assertEquals(View.GONE, form.findViewById(R.id.teamLayEdit).getVisibility());
            Host.waitUntil(() -> form.findViewById(R.id.teamLayEdit).getVisibility() == View.VISIBLE
                    && form.findViewById(R.id.progressBarTeam).getVisibility() == View.GONE);
        } finally {
            Backend.up();
        }
        assertEquals(null, team("name", "Lina Scans"));
    }

    /** Creating: the backend refuses a team to a user who already leads three. */
    @Test
    public void leaderOfThreeTeamsCannotCreateAnother() throws Exception {
        signIn("hana", 1);
        // The signed-in user 1 already leads three seeded teams, so the backend must refuse a
        // fourth.
        CreatTeamActivity fourth = createForm("Fourth Team", "وصف");
        fourth.findViewById(R.id.teamSubmitButton).performClick();
        Host.waitUntil(() -> shows(fourth.getWindow().getDecorView(), "انت بالفعل قائد لاكثر من ثلاث فرق"));
        assertEquals(null, team("name", "Fourth Team"));
    }

    /** Rights: a member who does not lead the team, or a post without the user's key, changes nothing. */
    @Test
    public void nonLeadersAreRefused() throws Exception {
        // Each post carries the key of user w1003 on team 1, a team that user does not lead; the
        // last one uses that key to ask a join for another user.
        Map<String, String> lina = Map.of("user", "w1003", "apiKeyGen", "google-1003", "teamId", "1");
        assertEquals("403", post("updateMemberRoles.php", with(lina, "operation", "leader", "teamMembers", "w1003")));
        assertEquals("403", post("getTeamsJoinRequests.php", with(lina, "page", "1", "operation", "get")));
        assertEquals("403", post("manageUsersRequestJoin.php", with(lina, "operation", "accept", "newMember", "w1005")));
        assertEquals("403", post("updateTeamInfos.php", with(lina, "teamName", "Lina Scans", "teamDesc", "")));
        assertEquals("403", post("requestJoinTeam.php", Map.of("user", "w1002", "apiKeyGen", "google-1003",
                "teamId", "3", "operation", "insert")));
        // The team keeps its leader and no join request appears, so none of the refused posts
        // changed anything.
        assertEquals("1", team("name", "Wave Scans").get("leader").getAsString());
        assertFalse(has("joinRequests", "3", "2"));
    }

    private static Map<String, String> with(Map<String, String> base, String... pairs) {
        Map<String, String> form = new java.util.LinkedHashMap<>(base);
        // The varargs are read in pairs, key then value, and an odd count throws on the last key;
        // each pair overrides any equal key in base.
        for (int i = 0; i < pairs.length; i += 2) form.put(pairs[i], pairs[i + 1]);
        return form;
    }
}

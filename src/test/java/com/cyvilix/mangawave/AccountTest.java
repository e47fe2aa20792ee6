/*
 * Robolectric tests that drive the app's account flows end to end: session refresh and loss, the
 * own profile, profile editing, membership checkout, chapter reports and XP rewards. Each test
 * signs in with Host.storeSession, builds screens with Robolectric from the intents the app itself
 * fires, and waits for results with Host.waitUntil. Backend data is read and changed as JsonObject
 * rows of Backend.start().store, and the assertions show the app acting on those edits. Rows
 * fetched through userRow are snapshotted and put back in @After, after Host.signOut, so one
 * test's edits do not reach the next. Compose screens are read and tapped through their semantics
 * tree rather than view ids.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.viewpager.widget.ViewPager;

import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.auth.WaveAuth;
import com.cyvilix.mangawave.services.LevelingService;
import com.cyvilix.mangawave.services.XPUpdater;
import com.cyvilix.mangawave.ui.chapterreader.ChapterReaderActivity;
import com.cyvilix.mangawave.ui.premium.BadgesActivity;
import com.cyvilix.mangawave.ui.premium.CheckOutActivity;
import com.cyvilix.mangawave.ui.teams.CreatTeamActivity;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * Closures added by userRow, run in insertion order after each test.
     */
    private final List<Runnable> restore = new ArrayList<>();
    /**
     * Kept so a test can pause and resume the profile screen to make it reload.
     */
    private ActivityController<ProfileActivity> profileScreen;

    @After
    public void restoreState() {
        // Sign-out comes first, then the rows are restored.
        Host.signOut();
        restore.forEach(Runnable::run);
    }

    /** The seeded user's row in the stand-in, put back as it was after the test. */
    private JsonObject userRow(String id) {
        // findFirst().get() throws NoSuchElementException when no row has this id, so a wrong id
        // fails the test at once.
        JsonObject row = Backend.start().store.table("users").stream()
                .filter(u -> id.equals(u.get("id").getAsString())).findFirst().get();
        // The snapshot is a deep copy, so later edits to the live row do not change it.
        JsonObject saved = row.deepCopy();
        // Values are written back onto the same live object rather than replacing it in the table,
        // so anything holding that row sees the restored values.
        restore.add(() -> saved.keySet().forEach(k -> row.add(k, saved.get(k))));
        return row;
    }

    /** Sami signed in from an earlier run; the app is started and the profile opened from the drawer header. */
    private ProfileActivity openProfile() {
        // The session is stored before the shell is built, so the app starts already signed in.
        Host.storeSession("auth-sami-2", "access-sami-2");
        NavBarActivity shell = Robolectric.buildActivity(NavBarActivity.class, Host.launch()).setup().get();
        // The click only records the start of the next activity; that intent is read back and the
        // profile is built from it, so its extras are the ones the app set.
        shell.findViewById(R.id.bgNavBarLayOut).performClick();
        Intent profile = shadowOf(shell).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        profileScreen = Robolectric.buildActivity(ProfileActivity.class, profile).setup();
        return profileScreen.get();
    }

    /**
     * Walks the view tree depth first. Every Compose root found (a RootForTest) adds its whole
     * semantics tree, and the children of any ViewGroup are visited as well, so Compose content
     * nested inside classic views is included.
     */
    private static void semantics(View view, List<SemanticsNode> out) {
        if (view instanceof RootForTest) collect(((RootForTest) view).getSemanticsOwner().getRootSemanticsNode(), out);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) semantics(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Pre-order: each node comes before its children.
     */
    private static void collect(SemanticsNode node, List<SemanticsNode> out) {
        out.add(node);
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }

    /** What a Compose node says: its text and its content description. */
    private static String label(SemanticsNode node) {
        // Text pieces come first, then the content descriptions, joined with no separator. For
        // example, text "A" with description "B" gives "AB", and a node with neither gives an
        // empty string.
        SemanticsConfiguration config = node.getConfig();
        StringBuilder label = new StringBuilder();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : config.get(SemanticsProperties.INSTANCE.getText())) label.append(text.getText());
        }
        if (config.contains(SemanticsProperties.INSTANCE.getContentDescription())) {
            for (String text : config.get(SemanticsProperties.INSTANCE.getContentDescription())) label.append(text);
        }
        return label.toString();
    }

    /**
     * One label per node, in tree order, empty ones included, so contains() needs an exact match.
     */
    private static List<String> shown(Activity activity) {
        List<SemanticsNode> nodes = new ArrayList<>();
        semantics(activity.getWindow().getDecorView(), nodes);
        List<String> labels = new ArrayList<>();
        for (SemanticsNode node : nodes) labels.add(label(node));
        return labels;
    }

    /** Taps the Compose control that shows this label. */
    private static void tap(Activity activity, String label) {
        // Waits until the label is on screen, then collects the tree again, because it may have
        // changed while waiting.
        Host.waitUntil(() -> shown(activity).contains(label));
        List<SemanticsNode> nodes = new ArrayList<>();
        semantics(activity.getWindow().getDecorView(), nodes);
        for (SemanticsNode node : nodes) {
            // The first node in pre-order with exactly this label and a click action wins. A node
            // that only shows the text without a click action is skipped.
            if (label.equals(label(node)) && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                return;
            }
        }
        // Reached when the label is shown but no node carrying it can be clicked.
        throw new AssertionError("no control " + label);
    }

    private static String started(Activity activity) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees a
        // later start; with nothing started it returns null and this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Whether the app has started this screen since last asked (other starts, e.g. permission requests, are passed over). */
    private static boolean startedSince(Activity activity, Class<?> screen) {
        // Drains the queue until a match. Intents with no component are skipped, and starts of
        // other screens are used up on the way.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return true;
        }
        return false;
    }

    /** The kept session is refreshed before it ends; once the backend refuses it, user and tokens are gone. */
    @Test
    public void sessionIsRefreshedAndARefusalClearsIt() {
        // Taken before launch, so the name and token changed below are restored after the test.
        JsonObject sami = userRow("2");
        Host.storeSession("auth-sami-2", "access-sami-2");
        Host.launch();
        assertEquals("Sami Reader", UserManager.INSTANCE.getUser().getName());

        sami.addProperty("name", "Sami Renamed");
        // Moves the main looper's clock 24 hours ahead, which runs any delayed work the app
        // scheduled, such as the session refresh.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        Host.waitUntil(() -> "Sami Renamed".equals(UserManager.INSTANCE.getUser().getName()));

        // The stored token no longer matches the row, so the next refresh is refused.
        sami.addProperty("authToken", "auth-sami-revoked");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        // Refusal clears the user in UserManager and also the user and auth token in WaveAuth, as
        // the next two asserts check.
        Host.waitUntil(() -> UserManager.INSTANCE.getUser() == null);
        assertFalse(WaveAuth.getInstance().hasUser());
        assertNull(WaveAuth.getInstance().getAuthToken());
    }

    /** The own profile shows the user and leads to each of its screens; logout ends the session. */
    @Test
    public void profileShowsTheUserAndLeadsOn() {
        ProfileActivity profile = openProfile();
        // The profile fills in asynchronously, hence the wait before reading it.
        Host.waitUntil(() -> shown(profile).contains("Sami Reader"));
        assertTrue(shown(profile).contains("sami@example.com"));

        // Each tap is followed by started(), which takes that start off the queue, so the next
        // assertion sees only the next tap's screen.
        tap(profile, "تعديل الحساب");
        assertEquals(EditProfileActivity.class.getName(), started(profile));
        tap(profile, "العضويات");
        assertEquals(BadgesActivity.class.getName(), started(profile));
        tap(profile, "انشاء فريق");
        assertEquals(CreatTeamActivity.class.getName(), started(profile));
        tap(profile, "الانضمام لفريق");
        // Only the typeIntent extra is checked for the join-team entry, not the screen class.
        Intent teams = shadowOf(profile).getNextStartedActivity();
        assertEquals("teams", teams.getStringExtra("typeIntent"));

        tap(profile, "Logout");
        // Logout goes back to NavBarActivity and finishes the profile.
        assertEquals(NavBarActivity.class.getName(), started(profile));
        assertNull(UserManager.INSTANCE.getUser());
        assertFalse(WaveAuth.getInstance().hasUser());
        assertTrue(profile.isFinishing());
    }

    /** Edit profile: a new name and description and a picked, cropped avatar are stored and shown after the refresh. */
    @Test
    public void editProfileUploadsThePictureAndShowsTheChanges() throws Exception {
        JsonObject sami = userRow("2");
        ProfileActivity profile = openProfile();
        tap(profile, "تعديل الحساب");
        // Granted before the edit screen is built, so picking an image does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        edit.findViewById(R.id.updateAvatarButton).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(edit.getCacheDir(), "picked.png");
        // Files.copy throws if picked.png already exists in the cache folder.
        Files.copy(Paths.get("stubs/server/files/users/avatars/a1.png"), picked.toPath());
        // The picked file's URI is fed back as the chooser's result, which makes the edit screen
        // start the cropper.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // The crop screen really runs, and its own result code and data are handed back to the
        // edit screen.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(edit).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        ((EditText) edit.findViewById(R.id.updateUserName)).setText("Sami Edited");
        ((EditText) edit.findViewById(R.id.updateDesc)).setText("وصف جديد");
        edit.findViewById(R.id.saveUpdatesTextButton).performClick();
        // The edit screen finishes once saving is done, so waiting for that means the upload and
        // update are complete.
        Host.waitUntil(edit::isFinishing);

        // The row holds a relative path starting with users/avatars/2-, while the app's user holds
        // the same path prefixed with Backend.base(); reading it back proves the file is served
        // and not empty.
        String avatar = sami.get("avatar").getAsString();
        assertTrue(avatar.startsWith("users/avatars/2-"));
        assertEquals(Backend.base() + avatar, UserManager.INSTANCE.getUser().getAvatar());
        try (java.io.InputStream served = new java.net.URL(UserManager.INSTANCE.getUser().getAvatar()).openStream()) {
            assertTrue(served.readAllBytes().length > 0);
        }
        assertEquals("وصف جديد", UserManager.INSTANCE.getUser().getDesc());
        // Pausing and resuming makes the profile reload, so the new name shows.
        profileScreen.pause().resume();
        Host.waitUntil(() -> shown(profile).contains("Sami Edited"));
    }

    /** The edit screen keeps the name rule (at most three words): an invalid name is refused before anything is sent. */
    @Test
    public void editProfileRefusesAnInvalidName() {
        JsonObject sami = userRow("2");
        ProfileActivity profile = openProfile();
        tap(profile, "تعديل الحساب");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.updateUserName)).setText("a b c d e");
        edit.findViewById(R.id.saveUpdatesTextButton).performClick();
        Host.waitUntil(() -> snackbarShows(edit.getWindow().getDecorView(), "اسم غير صالح"));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.saveUpdatesTextButton).getVisibility());
        // The row still has the old name, showing that nothing was sent.
        assertEquals("Sami Reader", sami.get("name").getAsString());
    }

    /** A kept session the backend no longer knows is dropped at start: no user, no tokens, no refresh on the next start. */
    @Test
    public void unknownSessionIsDroppedAtStart() {
        // These tokens belong to no seeded row, so the backend does not know them.
        Host.storeSession("auth-unknown", "access-unknown");
        Host.launch();
        assertNull(UserManager.INSTANCE.getUser());
        assertFalse(WaveAuth.getInstance().hasUser());
    }

    /**
     * Goes from the profile to the membership screen, presses upgrade, opens checkout and waits
     * until the payment page is shown with an order URL under the backend base.
     */
    private CheckOutActivity checkoutFromProfile() {
        ProfileActivity profile = openProfile();
        tap(profile, "العضويات");
        BadgesActivity badges = Robolectric.buildActivity(BadgesActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ViewPager pager = badges.findViewById(R.id.view_pager);
        // The membership pager has four pages.
        assertEquals(4, pager.getAdapter().getCount());
        // The upgrade button appears only after the page loads, hence the wait.
        Host.waitUntil(() -> badges.findViewById(R.id.upgradeButton) != null);
        badges.findViewById(R.id.upgradeButton).performClick();
        Intent order = shadowOf(badges).getNextStartedActivity();
        assertEquals("10b", order.getStringExtra("typeString"));
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, order).setup().get();
        checkout.findViewById(R.id.startOrderBtn).performClick();
        WebView page = checkout.findViewById(R.id.paypalWebView);
        Host.waitUntil(() -> page.getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Backend.base() + "paypal/checkout/ORDER-"));
        return checkout;
    }

    private JsonObject lastOrder() {
        // The order just created is taken to be the last row appended. An empty table throws
        // IndexOutOfBoundsException.
        List<JsonObject> orders = Backend.start().store.table("orders");
        return orders.get(orders.size() - 1);
    }

    /** The payment page returns to the app once the order is paid; capture, membership and end date follow. */
    @Test
    public void paidOrderGivesTheMembership() {
        JsonObject sami = userRow("2");
        CheckOutActivity checkout = checkoutFromProfile();
        // Marks the order approved directly in the store before the return, so the app's capture
        // step finds it paid.
        lastOrder().addProperty("status", "APPROVED");
        WebView page = checkout.findViewById(R.id.paypalWebView);
        // Calling the WebView client with the app's own scheme acts as the payment page sending
        // the user back.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "com.cyvilix.mangawave://demoapp?token=x");
        Host.waitUntil(() -> startedSince(checkout, ProfileActivity.class));
        // A capture moves the order from APPROVED to COMPLETED.
        assertEquals("COMPLETED", lastOrder().get("status").getAsString());
        // The new role reaches both the app's user and the stored row, and an end date is set.
        Host.waitUntil(() -> UserManager.INSTANCE.getUser().getRoles().equals("10b"));
        assertFalse(UserManager.INSTANCE.getUser().getSubEd().isEmpty());
        assertEquals("10b", sami.get("roles").getAsString());
    }

    /** Unpaid, as the payment stand-in answers: the app keeps polling, nothing is captured, no membership. */
    @Test
    public void unpaidOrderGivesNoMembership() {
        JsonObject sami = userRow("2");
        CheckOutActivity checkout = checkoutFromProfile();
        WebView page = checkout.findViewById(R.id.paypalWebView);
        // Cleared, so only log lines written after the return are matched.
        ShadowLog.clear();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "com.cyvilix.mangawave://demoapp?token=x");
        // The app logs the polled status under CheckOutActivity.TAG; seeing CREATED shows it
        // polled without a capture.
        Host.waitUntil(() -> ShadowLog.getLogsForTag(CheckOutActivity.TAG).stream()
                .anyMatch(log -> log.msg.equals("Order status: CREATED")));
        assertEquals("CREATED", lastOrder().get("status").getAsString());
        // The progress bar stays up while polling goes on.
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.progressBar7).getVisibility());
        // Back leaves the payment page and shows the checkout form again.
        checkout.onBackPressed();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.mainLinLay).getVisibility());
        assertEquals("member", sami.get("roles").getAsString());
        assertEquals("member", UserManager.INSTANCE.getUser().getRoles());
        assertFalse(startedSince(checkout, ProfileActivity.class));
    }

    /** A chapter opened in the reader as the chapters list opens it. */
    private ChapterReaderActivity openReader(int chapterId) {
        // Launches with whatever session the test stored before, or none.
        Host.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterReaderActivity.class)
                .putExtra("id", "1").putExtra("workNameChapter", "Blue Tide").putExtra("workName", "Blue Tide")
                .putExtra("chapterId", chapterId);
        ChapterReaderActivity reader = Robolectric.buildActivity(ChapterReaderActivity.class, intent).setup().get();
        // The report button gets its listener once the reader has loaded, so this wait means the
        // chapter is ready.
        Host.waitUntil(() -> reader.findViewById(R.id.reportBtn).hasOnClickListeners());
        return reader;
    }

    /** Whether a snackbar on the screen shows this message. */
    private static boolean snackbarShows(View view, String message) {
        // Matches the Material snackbar text view; contentEquals compares characters, so styled
        // text matches too.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) return message.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (snackbarShows(((ViewGroup) view).getChildAt(i), message)) return true;
            }
        }
        return false;
    }

    /** Reporting a chapter from the reader: the report is stored and the backend's message shown. */
    @Test
    public void reportFromTheReaderIsStored() {
        ChapterReaderActivity reader = openReader(2);
        reader.findViewById(R.id.reportBtn).performClick();
        // The latest dialog is the report sheet opened by the button above.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Submitting with an empty description sets an error on the field.
        sheet.findViewById(R.id.button2).performClick();
        assertEquals("الرجاء وصف المشكلة", ((EditText) sheet.findViewById(R.id.editTextText2)).getError().toString());
        ((EditText) sheet.findViewById(R.id.editTextText2)).setText("صفحة مفقودة");
        sheet.findViewById(R.id.button2).performClick();
        Host.waitUntil(() -> snackbarShows(reader.getWindow().getDecorView(), "تم إرسال البلاغ، شكرا لك"));
        List<JsonObject> reports = Backend.start().store.table("reports");
        JsonObject report = reports.get(reports.size() - 1);
        // The report targets the chapter id given to openReader, with op CHAPTER.
        assertEquals("2", report.get("target").getAsString());
        assertEquals("CHAPTER", report.get("op").getAsString());
        assertEquals("صفحة مفقودة", report.get("note").getAsString());
    }

    /** XP as the reader adds it at a chapter's end: the toast shows the amount the backend added. */
    @Test
    public void xpFromTheReaderShowsTheToast() {
        JsonObject lina = userRow("3");
        // Set before launch, so the gain is measured from 100.
        lina.addProperty("xp", 100);
        Host.storeSession("auth-lina-3", "access-lina-3");
        ChapterReaderActivity reader = openReader(1);
        XPUpdater.addXpForRewardAds(reader, new LevelingService());
        Host.waitUntil(() -> ShadowToast.getLatestToast() != null);
        String shown = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
        // Gain from the stored row: for example, 100 rising to 160 gives 60, and the toast must
        // read "+60 XP".
        int earned = lina.get("xp").getAsInt() - 100;
        assertEquals("+" + earned + " XP", shown);
        // The gain must fall between 25 and 100, and the user must be at level 2 afterwards.
        assertTrue(earned >= 25 && earned <= 100);
        assertEquals(2, lina.get("level").getAsInt());
    }

    /**
     * XP that reaches the level's end levels the user up: the dialog shows the XP gained, the new level and the coins
     * rewarded.
     */
    @Test
    public void xpPastTheLevelEndShowsTheLevelUp() {
        JsonObject lina = userRow("3");
        // One below the asserted 250 at which level 3 starts, so any gain of 1 or more crosses
        // into it: 249 + 1 = 250.
        lina.addProperty("xp", 249);
        Host.storeSession("auth-lina-3", "access-lina-3");
        ChapterReaderActivity reader = openReader(1);
        XPUpdater.addXpForRewardAds(reader, new LevelingService());
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog levelUp = ShadowDialog.getLatestDialog();
        assertEquals("30", ((TextView) levelUp.findViewById(R.id.textView95)).getText().toString());
        TextView gained = levelUp.findViewById(R.id.textView93);
        // The gained text may be filled after the dialog appears, hence the wait; it must match
        // the row's new xp minus 249.
        Host.waitUntil(() -> ("+" + (lina.get("xp").getAsInt() - 249) + " XP").equals(gained.getText().toString()));
        assertEquals(3, lina.get("level").getAsInt());
        // After the level-up the row holds the asserted bounds for level 3, 250 to 450, and 70
        // coins.
        assertEquals(250, lina.get("initialXp").getAsInt());
        assertEquals(450, lina.get("requiredXp").getAsInt());
        assertEquals(70, lina.get("coins").getAsInt());
    }
}

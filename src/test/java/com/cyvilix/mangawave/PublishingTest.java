/*
 * Drives each publishing form through a started, signed-in app. open stores a session, launches
 * the app, waits for the user, registers the PickedFiles provider and builds FragmentHostActivity
 * with a typeIntent and team 1. The helpers then fill fields, answer the file picker through pick
 * with Uris made by offer or folder, and poll the looper until the backend's Store shows the
 * result. Store is a static field read by every test, so keepStore copies the works, chapters and
 * characters tables before each test and signOut writes them back afterwards, together with the
 * upload service and the session.
 */
package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.Store;

/** The publishing screens, opened as the team page's add sheet opens them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublishingTest {
    /**
     * Authority of the PickedFiles provider: offer and folder build their Uris on it, and open
     * registers the provider under it.
     */
    static final String FILES = "com.cyvilix.mangawave.test.files";
    /**
     * Bytes of one page image, read relative to the working directory when the class loads. offer
     * and zip reuse them, so every picked page has the same content.
     */
    static final byte[] PAGE = read("stubs/server/files/series/pages/p1.png");

    /** What a device's file picker serves: named files and folders, with their names and sizes. */
    public static class PickedFiles extends ContentProvider {
        /**
         * Offered files by path. The map is static, so the provider instance Robolectric creates
         * sees what offer put in. Being a TreeMap, it lists paths in string order: folders 10, 2
         * and 3 come out as 10, 2, 3.
         */
        static final Map<String, byte[]> files = new TreeMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Two Uri shapes are served. One is a tree's children listing, whose segments are
            // tree, root id, document, parent id and children. The other is a single file, named
            // by its last segment.
            List<String> segments = uri.getPathSegments();
            if (segments.size() == 5 && "children".equals(segments.get(4))) {
                // Example: for parent id quiet the prefix is quiet/. Then quiet/10/01.png yields
                // the name 10, a directory because the path goes deeper than quiet/10. Under
                // parent quiet/10 the same path yields 01.png as a PNG.
                String parent = segments.get(3) + "/";
                MatrixCursor cursor = new MatrixCursor(new String[] {DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE});
                List<String> seen = new ArrayList<>();
                for (String path : files.keySet()) {
                    if (!path.startsWith(parent)) continue;
                    String name = path.substring(parent.length()).split("/")[0];
                    // Several paths share one child folder; seen keeps each name to a single row.
                    if (seen.contains(name)) continue;
                    seen.add(name);
                    boolean dir = !path.equals(parent + name);
                    cursor.addRow(new Object[] {parent + name, name, dir ? DocumentsContract.Document.MIME_TYPE_DIR : "image/png"});
                }
                return cursor;
            }
            // Any other Uri names one file. Its path must already be in files, since the size is
            // read from its bytes.
            String path = uri.getLastPathSegment();
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[] {new File(path).getName(), files.get(path).length});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only the ending decides the type: names ending in .zip are archives and everything
            // else is served as a PNG page.
            return uri.getLastPathSegment().endsWith(".zip") ? "application/zip" : "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The picker is read-only: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            // A missing file fails as soon as PAGE is initialised, so every test in the class
            // fails.
            throw new IllegalStateException(e);
        }
    }

    /** A file the picker offers, under its Uri. */
    private static Uri offer(String path, byte[] data) {
        // Uri.encode escapes the slashes, so a path such as c4/01.png stays one segment and
        // getLastPathSegment hands query the whole path.
        return offer(Uri.parse("content://" + FILES + "/" + Uri.encode(path)), path, data);
    }

    private static Uri offer(Uri uri, String path, byte[] data) {
        PickedFiles.files.put(path, data);
        // The provider's map gives the name and size, while the resolver's shadow serves the
        // bytes. Each open gets a new stream, so a file can be read more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data));
        return uri;
    }

    /**
     * Starting the backend when the class loads gives the Store that every helper reads and that
     * the setup saves and restores.
     */
    private static final Store store = Backend.start().store;

    /** Signed in as a seeded user, the app started, then the screen the add sheet opens for team 1. */
    private static FragmentHostActivity open(String authToken, String accessToken, String typeIntent) {
        // The tokens are stored before launch so the started app finds a session; open then waits
        // for that user before building the screen.
        Host.storeSession(authToken, accessToken);
        Host.launch();
        Host.waitUntil(() -> UserManager.INSTANCE.getUser() != null);
        // Registered after launch, each time a screen is opened, so the picked Uris resolve.
        Robolectric.setupContentProvider(PickedFiles.class, FILES);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class)
                .putExtra("teamId", "1").putExtra("typeIntent", typeIntent);
        return Robolectric.buildActivity(FragmentHostActivity.class, intent).setup().get();
    }

    private static FragmentHostActivity open(String typeIntent) {
        // The default session. The non-member test passes another user's tokens instead.
        return open("auth-hana-1", "access-hana-1", typeIntent);
    }

    /** The works, chapters and characters these tests add or change are put back: other tests read them. */
    private final Map<String, List<JsonObject>> saved = new TreeMap<>();

    @Before
    public void keepStore() {
        // deepCopy, so later changes to a live row object do not reach the saved copy.
        for (String table : new String[] {"works", "chapters", "characters"}) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject row : store.table(table)) copy.add(row.deepCopy());
            saved.put(table, copy);
        }
    }

    @After
    public void signOut() {
        // Reset because importPaidChapterThroughUploadFilesPhp switches this singleton to php, and
        // the next test must start on r2.
        WaveInfos.getInstance().setUploadService("r2");
        Host.signOut();
        // Each table is cleared and refilled in place under the store's lock, the same lock the
        // readers here take, so none of them sees a half-restored table.
        synchronized (store) {
            saved.forEach((table, rows) -> {
                store.table(table).clear();
                store.table(table).addAll(rows);
            });
        }
    }

    /** The picker answers the screen's last request with this result. */
    private static void pick(Activity host, Intent result) {
        // The request must be the last one started for a result. Receiving the result for it hands
        // RESULT_OK and the data to the screen's result handler.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, result);
    }

    private static Intent pages(Uri... uris) {
        // A multi-select result: the first Uri makes the ClipData and the rest are added as items.
        // At least one Uri is required.
        ClipData clip = ClipData.newRawUri("pages", uris[0]);
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        Intent result = new Intent();
        result.setClipData(clip);
        return result;
    }

    /** Types into a search field, waits for the suggestion and taps it. */
    private static void choose(AutoCompleteTextView field, String typed, String name) {
        // Typing starts the field's search; the wanted suggestion is then awaited before it is
        // tapped.
        field.setText(typed);
        Host.waitUntil(() -> position(field, name) >= 0);
        // The click listener takes an AdapterView, so a detached ListView over the same adapter is
        // passed as the parent.
        ListView list = new ListView(field.getContext());
        list.setAdapter(field.getAdapter());
        // The item view is null and the id 0, so the listener can only go by the position and the
        // adapter.
        field.getOnItemClickListener().onItemClick(list, null, position(field, name), 0);
    }

    private static int position(AutoCompleteTextView field, String name) {
        // Returns -1 while there is no adapter or no match. Items are matched with equals, so the
        // adapter must hold the names as strings.
        if (field.getAdapter() == null) return -1;
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (name.equals(field.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** Picks a work of the team on the chapter screens and waits until its chapters are checked. */
    private static void chooseWork(Activity host, String name) {
        // The inputs show once the team's works are loaded. The name must already be a suggestion
        // before it is typed in full.
        Host.waitUntil(() -> host.findViewById(R.id.inputsLay).getVisibility() == View.VISIBLE);
        AutoCompleteTextView work = host.findViewById(R.id.workNameChapter);
        Host.waitUntil(() -> position(work, name) >= 0);
        choose(work, name, name);
        // Returns once the screen shows the check mark for the picked work.
        Host.waitUntil(() -> host.findViewById(R.id.checkedWorkImage).getVisibility() == View.VISIBLE);
    }

    private static String snackbar(Activity host) {
        // Looked up from the decor view, where the snackbar is attached; the result is null when
        // none is showing.
        TextView text = host.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static JsonObject work(String name) {
        synchronized (store) {
            // The first work with that name, or null, read under the store's lock.
            return store.table("works").stream().filter(w -> name.equals(w.get("name").getAsString())).findFirst().orElse(null);
        }
    }

    private static JsonObject chapter(int work, float number) {
        synchronized (store) {
            return store.table("chapters").stream()
                    .filter(c -> c.get("work").getAsInt() == work && c.get("chapter").getAsFloat() == number)
                    .findFirst().orElse(null);
        }
    }

    private static List<String> pagesOf(JsonObject chapter) {
        List<String> pages = new ArrayList<>();
        synchronized (store) {
            // Page paths are copied out under the lock, so the list is not read while a row is
            // being replaced.
            chapter.getAsJsonArray("pages").forEach(p -> pages.add(p.getAsString()));
        }
        return pages;
    }

    /** The new-work form sends the work with its cover; it waits for review. The edit form then edits it. */
    @Test
    public void importWorkCreatesTheTeamsWork() {
        // Opens the new-work form.
        FragmentHostActivity host = open("work");
        Host.waitUntil(() -> host.findViewById(R.id.mangainfo).getVisibility() == View.VISIBLE);
        ((EditText) host.findViewById(R.id.upWorkName)).setText("Harbor Lights");
        ((EditText) host.findViewById(R.id.upWorkYear)).setText("2024");
        ((EditText) host.findViewById(R.id.upStory)).setText("قصة");
        ((RadioButton) host.findViewById(R.id.upMangaStatusEnded)).setChecked(true);
        ((RadioButton) host.findViewById(R.id.upManhwaType)).setChecked(true);
        ((Chip) ((ChipGroup) host.findViewById(R.id.genreChipGroup)).getChildAt(0)).setChecked(true);
        // The cover picker is answered with a single Uri in the data, not with ClipData.
        host.findViewById(R.id.imageWorkView).performClick();
        pick(host, new Intent().setData(offer("cover.png", PAGE)));
        host.findViewById(R.id.saveWorkInfo).performClick();

        // The row appears once the backend stores it.
        Host.waitUntil(() -> work("Harbor Lights") != null);
        JsonObject work = work("Harbor Lights");
        assertEquals(1, work.get("team").getAsInt());
        assertEquals("manhwa", work.get("type").getAsString());
        // The ended status radio is stored as 1, and the first genre chip is stored by its name.
        assertEquals(1, work.get("status").getAsInt());
        assertEquals("اكشن", work.getAsJsonArray("genre").get(0).getAsString());
        // A new work is not available until it has been reviewed.
        assertFalse(work.get("available").getAsBoolean());
        // The form clears its name field after a successful save. Waiting on this ends the first
        // screen's work before the edit form opens.
        Host.waitUntil(() -> ((EditText) host.findViewById(R.id.upWorkName)).getText().length() == 0);

        // A work without release days, its story edited and then Friday chosen, has Friday alone.
        FragmentHostActivity edit = open("updateWork");
        // Types the prefix Harbor and taps the suggestion with the full name.
        choose(edit.findViewById(R.id.workNameET), "Harbor", "Harbor Lights");
        EditText story = edit.findViewById(R.id.upStory);
        Host.waitUntil(() -> "قصة".contentEquals(story.getText()));
        story.setText("قصة جديدة");
        edit.findViewById(R.id.buttonUpdateWork).performClick();
        // The form shows its spinner from the save until the saved work is loaded again.
        Host.waitUntil(() -> edit.findViewById(R.id.progressBar8).getVisibility() == View.GONE);
        ((Chip) edit.findViewById(R.id.chipFri)).setChecked(true);
        // The second save sends the chosen chip, so releaseDays ends up as the single value fri.
        edit.findViewById(R.id.buttonUpdateWork).performClick();
        Host.waitUntil(() -> edit.findViewById(R.id.progressBar8).getVisibility() == View.GONE);
        assertEquals("fri", work("Harbor Lights").get("releaseDays").getAsString());
    }

    /** Rule: a name already taken is refused before anything is sent. */
    @Test
    public void importWorkRefusesATakenName() {
        FragmentHostActivity host = open("work");
        Host.waitUntil(() -> host.findViewById(R.id.mangainfo).getVisibility() == View.VISIBLE);
        // Size before the attempt; it must stay the same.
        int works = store.table("works").size();
        ((EditText) host.findViewById(R.id.upWorkName)).setText("Blue Tide");
        host.findViewById(R.id.saveWorkInfo).performClick();
        // The refusal shows as a snackbar, and the unchanged table size shows that nothing was
        // added.
        Host.waitUntil(() -> "العمل موجود بالفعل".equals(snackbar(host)));
        assertEquals(works, store.table("works").size());
    }

    /** A work found by name is loaded into the form, and a changed story and cover are stored. */
    @Test
    public void editWorkChangesStoryAndCover() {
        FragmentHostActivity host = open("updateWork");
        // The old cover path is read before the edit so the new one can be told apart.
        String oldCover = work("River of Stars").get("cover").getAsString();
        choose(host.findViewById(R.id.workNameET), "River", "River of Stars");
        EditText story = host.findViewById(R.id.upStory);
        // Choosing the work fills the story field from the seeded row; waiting on it shows the
        // form is loaded.
        Host.waitUntil(() -> story.getText().toString().equals("River of Stars: a story of the seed data."));
        story.setText("قصة جديدة");
        host.findViewById(R.id.imageWorkView2).performClick();
        pick(host, new Intent().setData(offer("new-cover.png", PAGE)));
        host.findViewById(R.id.buttonUpdateWork).performClick();

        Host.waitUntil(() -> "قصة جديدة".equals(work("River of Stars").get("story").getAsString()));
        String cover = work("River of Stars").get("cover").getAsString();
        // The cover must be a new path, and the backend must serve non-empty bytes there.
        assertTrue(!cover.equals(oldCover) && fileServed(cover));
    }

    /** A character of a team work, its picture cropped by uCrop, is added (real image codecs, as the preview decodes the crop). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addCharacterStoresTheCroppedPicture() {
        FragmentHostActivity host = open("character");
        choose(host.findViewById(R.id.workNameCharacter), "Last", "Last Train Home");
        host.findViewById(R.id.characterPicture).performClick();
        pick(host, new Intent().setData(offer("face.png", PAGE)));
        // Picking the image starts uCrop for a result, and its intent carries the output Uri.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        // The device writes the crop to the file the Uri names.
        File cropped = new File(((Uri) crop.getParcelableExtra("com.yalantis.ucrop.OutputUri")).getPath());
        shadowOf(host.getContentResolver()).registerOutputStreamSupplier(crop.getParcelableExtra("com.yalantis.ucrop.OutputUri"), () -> {
            try {
                return new java.io.FileOutputStream(cropped);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        // Running UCropActivity with native graphics performs the crop. Its result code and intent
        // are then handed back to the screen as a finished activity's result.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(host).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        ((RadioButton) ((RadioGroup) host.findViewById(R.id.typeSelect)).getChildAt(0)).setChecked(true);
        ((EditText) host.findViewById(R.id.characterName)).setText("Mira");
        ((EditText) host.findViewById(R.id.characterDesc)).setText("البطلة");
        host.findViewById(R.id.addCharacterButton).performClick();

        // The toast is the sign of success. The newest characters row is then the one just added.
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("تمت اضافة الشخصية", ShadowToast.getTextOfLatestToast());
        JsonObject character = store.table("characters").get(store.table("characters").size() - 1);
        assertEquals("Mira", character.get("name").getAsString());
        // 10 is the id of the work chosen above, and the first type radio is stored as 1.
        assertEquals(10, character.get("work").getAsInt());
        assertEquals(1, character.get("type").getAsInt());
        assertTrue(fileServed(character.get("image").getAsString()));
    }

    private static boolean fileServed(String path) {
        try {
            // Fetches the path from the backend. Any exception counts as not served, and an empty
            // body also fails the check.
            return new java.net.URL(Backend.base() + path).openStream().readAllBytes().length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** A free chapter's pages upload with progress, the chapter is added, and followers are told. */
    @Test
    public void importChapterUploadsPagesAndAddsTheChapter() {
        FragmentHostActivity host = open("chapter");
        // Work with id 1, as chapter(1, 5) below shows.
        chooseWork(host, "Blue Tide");
        ((EditText) host.findViewById(R.id.chapterNumber)).setText("5");
        ((EditText) host.findViewById(R.id.chapterTitle)).setText("الميناء");
        ((RadioButton) host.findViewById(R.id.radioFree)).setChecked(true);
        ((CheckBox) host.findViewById(R.id.checkUpdatesDiscord)).setChecked(true);
        host.findViewById(R.id.buttonChoseFiles).performClick();
        // Two pages, given as a multi-select result.
        pick(host, pages(offer("c4/01.png", PAGE), offer("c4/02.png", PAGE)));
        host.findViewById(R.id.buttonImportChapter).performClick();

        Host.waitUntil(() -> "تم رفع الفصل بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject chapter = chapter(1, 5);
        assertEquals("الميناء", chapter.get("title").getAsString());
        // A free chapter is stored with zero coins.
        assertEquals(0, chapter.get("coins").getAsInt());
        assertEquals(2, pagesOf(chapter).size());
        assertTrue(fileServed(pagesOf(chapter).get(1)));
        // The progress bar ends at 100 after the last page.
        assertEquals(100, ((android.widget.SeekBar) host.findViewById(R.id.seekBarProgress)).getProgress());
        // With the updates box checked, the notice is read from the Firestore document
        // notifyChapters/new: the chapter number as a string and the work name.
        Task<DocumentSnapshot> notice = FirebaseFirestore.getInstance().collection("notifyChapters").document("new").get();
        // Polling the Task lets the looper complete the Firestore read.
        Host.waitUntil(notice::isComplete);
        assertEquals("5", notice.getResult().getString("chNum"));
        assertEquals("Blue Tide", notice.getResult().getString("workName"));
    }

    /** With the other upload service: a paid chapter keeps its coins and ad lock time. */
    @Test
    public void importPaidChapterThroughUploadFilesPhp() {
        FragmentHostActivity host = open("chapter");
        // Switched after the screen opens; signOut resets it to r2.
        WaveInfos.getInstance().setUploadService("php");
        chooseWork(host, "The Ninth Lantern");
        ((EditText) host.findViewById(R.id.chapterNumber)).setText("2");
        RadioButton paid = host.findViewById(R.id.radioMoney);
        // A non-zero width confirms the paid radio is laid out and shown before it is clicked.
        assertTrue(paid.getWidth() > 0);
        paid.performClick();
        ((EditText) host.findViewById(R.id.adsChoicesET)).setText("3");
        ((EditText) host.findViewById(R.id.chapterCoins)).setText("5");
        host.findViewById(R.id.buttonChoseFiles).performClick();
        pick(host, pages(offer("l2/01.png", PAGE)));
        host.findViewById(R.id.buttonImportChapter).performClick();

        // Chapter 2 of work 4 keeps coins 5, and the ads value 3 is stored as lockTime.
        Host.waitUntil(() -> chapter(4, 2) != null);
        assertEquals(5, chapter(4, 2).get("coins").getAsInt());
        assertEquals(3, chapter(4, 2).get("lockTime").getAsInt());
    }

    /** Rules: an existing chapter number is refused on the screen; a non-member's upload is refused by the backend. */
    @Test
    public void importChapterRefusesDuplicatesAndNonMembers() {
        FragmentHostActivity host = open("chapter");
        chooseWork(host, "Iron Orchard");
        EditText number = host.findViewById(R.id.chapterNumber);
        // Chapter 1 already exists for this work, so the screen puts an error on the number field
        // and uploads nothing.
        number.setText("1");
        ((RadioButton) host.findViewById(R.id.radioFree)).setChecked(true);
        host.findViewById(R.id.buttonChoseFiles).performClick();
        pick(host, pages(offer("i1/01.png", PAGE)));
        host.findViewById(R.id.buttonImportChapter).performClick();
        Host.waitUntil(() -> number.getError() != null);
        assertEquals("هذا الفصل موجود بالفعل", number.getError().toString());
        // Clears the first session before the second user signs in.
        Host.signOut();

        // This user is not a member of team 1. The screen accepts the form, but the upload ends
        // with the error text in the progress view and no row for work 5.
        FragmentHostActivity maya = open("auth-maya-5", "access-maya-5", "chapter");
        chooseWork(maya, "Salt and Ember");
        ((EditText) maya.findViewById(R.id.chapterNumber)).setText("2");
        ((RadioButton) maya.findViewById(R.id.radioFree)).setChecked(true);
        maya.findViewById(R.id.buttonChoseFiles).performClick();
        pick(maya, pages(offer("s2/01.png", PAGE)));
        maya.findViewById(R.id.buttonImportChapter).performClick();
        TextView progress = maya.findViewById(R.id.textViewProgress);
        Host.waitUntil(() -> "حصل خطأ ما.".contentEquals(progress.getText()));
        assertNull(chapter(5, 2));
    }

    /** When the picked work's chapter list could not be loaded, pressing upload is refused with a message. */
    @Test
    public void importChapterWithoutItsChapterListIsRefused() {
        FragmentHostActivity host = open("chapter");
        Host.waitUntil(() -> host.findViewById(R.id.inputsLay).getVisibility() == View.VISIBLE);
        // Taken down after the works list has shown, so only choosing the work and loading its
        // chapters meet the unreachable backend.
        Backend.down();
        try {
            chooseWork(host, "Blue Tide");
            ((EditText) host.findViewById(R.id.chapterNumber)).setText("6");
            ((RadioButton) host.findViewById(R.id.radioFree)).setChecked(true);
            host.findViewById(R.id.buttonChoseFiles).performClick();
            pick(host, pages(offer("c6/01.png", PAGE)));
            host.findViewById(R.id.buttonImportChapter).performClick();
            Host.waitUntil(() -> "معلومات غير صحيح".equals(snackbar(host)));
        } finally {
            // Brought back in finally, so a failed wait does not leave later tests without a
            // backend.
            Backend.up();
        }
        assertNull(chapter(1, 6));
    }

    /** A folder the picker offers, holding one subfolder of pages per chapter. */
    private static Intent folder(String root, String... chapters) {
        // A tree Uri rooted at root. Each page id is root/chapter/page, so folder("quiet", "10")
        // offers quiet/10/01.png and quiet/10/02.png.
        Uri tree = DocumentsContract.buildTreeDocumentUri(FILES, root);
        for (String chapter : chapters) {
            for (String page : new String[] {"01.png", "02.png"}) {
                String id = root + "/" + chapter + "/" + page;
                // Offered under the tree-document Uri, whose last segment is the document id, so
                // query finds the file by that path.
                offer(DocumentsContract.buildDocumentUriUsingTree(tree, id), id, PAGE);
            }
        }
        return new Intent().setData(tree);
    }

    private static int id(JsonObject chapter) {
        return chapter.get("id").getAsInt();
    }

    /** Each subfolder is uploaded in turn as a chapter, in chapter-number order. */
    @Test
    public void importFolderAddsOneChapterPerSubfolderInOrder() {
        FragmentHostActivity host = open("multiChapter");
        chooseWork(host, "Quiet Harbor");
        ((RadioButton) host.findViewById(R.id.radioFree)).setChecked(true);
        host.findViewById(R.id.buttonChoseFiles).performClick();
        // The folders are given as 10, 2, 3, and the provider lists them in string order. The id
        // comparison below expects the upload order 2, 3, 10 instead.
        pick(host, folder("quiet", "10", "2", "3"));
        host.findViewById(R.id.buttonImportChapter).performClick();

        // Chapter 10 is the last in number order, so it is awaited.
        Host.waitUntil(() -> chapter(6, 10) != null);
        assertTrue(id(chapter(6, 2)) < id(chapter(6, 3)) && id(chapter(6, 3)) < id(chapter(6, 10)));
        // Each subfolder holds two pages, and both are stored for chapter 10.
        assertEquals(2, pagesOf(chapter(6, 10)).size());
        TextView progress = host.findViewById(R.id.textViewProgress);
        Host.waitUntil(() -> "تم رفع جميع الفصول بنجاح".contentEquals(progress.getText()));
    }

    /** Error path: a chapter that exists fails, and "continue" goes on with the next one. */
    @Test
    public void importFolderContinuesAfterAFailedChapter() {
        FragmentHostActivity host = open("multiChapter");
        chooseWork(host, "Crown of Ash");
        ((RadioButton) host.findViewById(R.id.radioFree)).setChecked(true);
        host.findViewById(R.id.buttonChoseFiles).performClick();
        // Chapter 1 of work 7 already exists, so the first subfolder fails and the error dialog
        // shows.
        pick(host, folder("crown", "1", "2"));
        host.findViewById(R.id.buttonImportChapter).performClick();

        Host.waitUntil(() -> uploadError() != null);
        // The positive button goes on with the next subfolder.
        uploadError().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> chapter(7, 2) != null);
        // Still exactly one chapter 1: the failed upload added no second row.
        assertEquals(1, store.table("chapters").stream().filter(c -> c.get("work").getAsInt() == 7 && c.get("chapter").getAsFloat() == 1).count());
    }

    /** The dialog that asks whether to go on after a chapter failed, once it shows. */
    private static AlertDialog uploadError() {
        // Null unless the newest dialog is a showing AlertDialog whose message starts with the
        // error text; android.R.id.message is the dialog's default message view.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) return null;
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message != null && message.getText().toString().startsWith("حدث خطأ") ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /**
     * Every entry gets the page bytes. A name such as 1/02.png puts that page under chapter folder
     * 1.
     */
    private static byte[] zip(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(PAGE);
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The pages of several chapters are replaced from one ZIP. */
    @Test
    public void editChaptersFromZipReplacesTheirPages() throws Exception {
        FragmentHostActivity host = open("multiEdit");
        chooseWork(host, "Paper Moon Street");
        ((RadioButton) host.findViewById(R.id.radioFree)).setChecked(true);
        host.findViewById(R.id.buttonChoseFiles).performClick();
        // The ZIP holds two pages for chapter 1 and one for chapter 2.
        pick(host, new Intent().setData(offer("moon.zip", zip("1/01.png", "1/02.png", "2/01.png"))));
        host.findViewById(R.id.buttonImportChapter).performClick();

        // Chapter 2 of work 3 had a different page count before; waiting for one page shows it was
        // replaced.
        Host.waitUntil(() -> pagesOf(chapter(3, 2)).size() == 1);
        assertEquals(2, pagesOf(chapter(3, 1)).size());
        // Replaced pages are stored under the work and chapter path projects/3/1/.
        assertTrue(pagesOf(chapter(3, 1)).get(0).startsWith("projects/3/1/"));
        assertTrue(fileServed(pagesOf(chapter(3, 2)).get(0)));
    }

    /** Error path: with the backend unreachable the upload fails and the user is asked how to go on. */
    @Test
    public void editChaptersFromZipReportsAFailedUpload() throws Exception {
        FragmentHostActivity host = open("multiEdit");
        chooseWork(host, "Glass Garden");
        ((RadioButton) host.findViewById(R.id.radioFree)).setChecked(true);
        host.findViewById(R.id.buttonChoseFiles).performClick();
        pick(host, new Intent().setData(offer("glass.zip", zip("1/01.png"))));
        // The pages before the attempt, compared afterwards to show nothing changed.
        List<String> before = pagesOf(chapter(8, 1));
        Backend.down();
        try {
            host.findViewById(R.id.buttonImportChapter).performClick();
            Host.waitUntil(() -> uploadError() != null);
        } finally {
            Backend.up();
        }
        // The progress text shows the error after the dialog.
        assertEquals("حصل خطأ ما.", ((TextView) host.findViewById(R.id.textViewProgress)).getText().toString());
        assertEquals(before, pagesOf(chapter(8, 1)));
    }

    /** One existing chapter of a team work gets new pages. */
    @Test
    public void editChapterReplacesItsPages() {
        FragmentHostActivity host = open("editChapter");
        // This form's work field is workNameET, so it is chosen and its check mark awaited here
        // rather than through chooseWork.
        Host.waitUntil(() -> host.findViewById(R.id.inputsLay).getVisibility() == View.VISIBLE);
        choose(host.findViewById(R.id.workNameET), "Iron Orchard", "Iron Orchard");
        ImageView checked = host.findViewById(R.id.checkedWorkImage);
        Host.waitUntil(() -> checked.getVisibility() == View.VISIBLE);
        ((EditText) host.findViewById(R.id.chapterNumber)).setText("3");
        host.findViewById(R.id.buttonChoseFiles).performClick();
        pick(host, pages(offer("iron3/01.png", PAGE)));
        host.findViewById(R.id.buttonImportChapter).performClick();

        TextView progress = host.findViewById(R.id.textViewProgress);
        // Success shows in the progress text, not as a toast.
        Host.waitUntil(() -> "تم تحديث الفصل بنجاح".contentEquals(progress.getText()));
        assertEquals(1, pagesOf(chapter(2, 3)).size());
        // The import button is enabled again once the update finishes.
        assertTrue(((Button) host.findViewById(R.id.buttonImportChapter)).isEnabled());
    }
}

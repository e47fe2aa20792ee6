/*
 * Lets a user pick a work from a server-provided list, choose a ZIP whose top-level folders are
 * chapters, and upload each folder's images as one chapter, one chapter at a time. onCreateView
 * wires the views and starts loading work names. Picking a work fills selectedId, workName,
 * workImage and checkedWork through Volley requests. Pressing import unzips the file on a worker
 * thread into a cache folder and groups the images by top-level folder. processAndUploadChapters
 * then sorts the folders and queues them for processNextChapter, which hands each one to
 * uploadFilesWithCallback as a Retrofit multipart request and starts the next chapter only after
 * the callback reports. The upload reads the shared fields chapter, chapterType, lockingTime,
 * workName and selectedId, so the work and chapter type must be chosen before import.
 */
package com.cyvilix.mangawave.ui.admins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.databinding.FragmentImportChapterBinding;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class EditMultipleChapters extends Fragment {

    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int PICK_FILES_REQUEST = 1;
    private static final int MAX_FILE_COUNT = 200;
    private static final long MAX_TOTAL_SIZE = 100 * 1024 * 1024;
    FragmentImportChapterBinding binding;
    ProgressBar checkWorkProgress;
    ImageView checkedWorkImage;
    TextView textViewProgress;
    EditText chapterCoins, chapterNumber;
    Button buttonImportChapter;
    Button buttonChoseFile;
    ProgressBar progressLoad, progressBar2;
    AutoCompleteTextView autoCompleteTextView;
    WaveInfos waveInfos;
    CheckBox checkUpdatesDiscord;
    LinearLayout inputsLay;
    RadioGroup chapterTypeGroup;
    AlertDialog loadingDialog;
    private RadioButton radioFree, radioMoney;
    TextView persentTextView;
    LinearLayout layoutAdsChoices;
    /**
     * chapter is set by processNextChapter before each upload and is read by the upload request
     * and by both Firestore writes; workName is set when a dropdown item is clicked.
     */
    String workName, chapter, workImage;
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Id of the work picked in the dropdown; the upload sends it as relatedTo and uses it in the
     * target folder path.
     */
    String selectedId;
    AutoCompleteTextView workNameChapter;
    SeekBar seekBarProgress;
    /**
     * workNames and workIds are filled together, so index i of one matches index i of the other;
     * chapterNumbers starts null and is assigned only when getWorkChapters succeeds.
     */
    public List<String> chapterNumbers , workNames   = new ArrayList<>();
    /**
     * Holds "nothing" until a work is picked, then "yes" or "no" depending on whether the chapter
     * list request succeeded; checkWork turns it into an icon.
     */
    String checkedWork = "nothing";
    String editor, rat;
    String imagesLink, imageUrl;
    /**
     * Stays "non" until a radio button is checked, and uploadFilesWithCallback refuses to upload
     * while it is anything other than "0" or "1".
     */
    private String chapterType = "non";
    /**
     * Re-read from adsChoicesET on every upload; for paid chapters only 1, 3 or 5 pass validation.
     */
    private int lockingTime = 0;
    User user = UserManager.INSTANCE.getUser();
    private List<String> workIds = new ArrayList<>();
    String teamId;
    /**
     * Set only in onActivityResult; the import button refuses to start while it is still null.
     */
    Uri zipFileUri;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentImportChapterBinding.inflate(inflater, container, false);
        NestedScrollView root = binding.getRoot();
        waveInfos = WaveInfos.getInstance();

        chapterNumber = binding.chapterNumber;
        buttonImportChapter = binding.buttonImportChapter;
        workNameChapter = binding.workNameChapter;
        inputsLay = binding.inputsLay;
        progressBar2 = binding.progressBar2;
        buttonChoseFile = binding.buttonChoseFiles;
        seekBarProgress = binding.seekBarProgress;
        checkUpdatesDiscord = binding.checkUpdatesDiscord;
        checkWorkProgress = binding.checkWorkProgress;
        textViewProgress = binding.textViewProgress;
        checkedWorkImage = binding.checkedWorkImage;
        persentTextView = binding.persentTextView;
        chapterTypeGroup = binding.chapterTypeGroup;
        radioFree = binding.radioFree;
        radioMoney = binding.radioMoney;
        layoutAdsChoices = binding.layoutAdsChoices;
        chapterCoins = binding.chapterCoins;


        chapterNumber.setEnabled(false);
        buttonChoseFile.setText("Choose File");
        loadingDialog = FunctionsFirst.loadingAlertDialog(requireContext());
        // The team id comes from the hosting activity's intent; without the extra, teamId stays
        // null.
        if (requireActivity().getIntent().getStringExtra("teamId") != null){
            teamId = requireActivity().getIntent().getStringExtra("teamId");
        }
        buttonChoseFile.setOnClickListener(view -> openFilePicker());
        buttonImportChapter.setOnClickListener(view -> {
            if (zipFileUri == null) {
                Toast.makeText(requireContext(), "يرجى اختيار ملف zip", Toast.LENGTH_SHORT).show();
                return;
            }

            loadingDialog.show();
            // Unzipping and the start of the chapter loop run on a worker thread. UI updates
            // inside them go through runOnUiThread. If extraction hits an IOException,
            // processZipFile returns an empty map, and an empty map
            // ends the loop at once.
            ExecutorService importExecutor = Executors.newSingleThreadExecutor();
            importExecutor.execute(() -> {
                Map<String, List<File>> chapters = processZipFile(zipFileUri);
                loadingDialog.dismiss();
                processAndUploadChapters(chapters);
            });
            importExecutor.shutdown();
        });
        // The form stays hidden behind a spinner until getWorkNames gets a response or an error,
        // and both handlers swap the two views back.
        progressBar2.setVisibility(View.VISIBLE);
        inputsLay.setVisibility(View.INVISIBLE);
        getWorkNames();
        // Only installs the radio listener, so chapterType stays "non" until the user actually
        // checks an option.
        getChapterType();
        return root;
    }
    public void getChapterType(){
        chapterTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup genderButtons, int i) {
                // Reads the group's current checked id instead of the callback argument; -1 means
                // the selection was cleared, and the handler then leaves chapterType unchanged.
                int i2 = chapterTypeGroup.getCheckedRadioButtonId();
                if (i2 != -1){
                    RadioButton choose = requireView().findViewById(i2);
                    String eid = choose.getText().toString();
                    // The option is matched by its visible label, so renaming the labels in the
                    // layout stops either branch from running. The first label sets type "0" with
                    // 0 coins and hides the ad-duration inputs; the second sets type "1" with 1
                    // coin and shows them.
                    if (eid.equals("مجاني")){
                        chapterType = "0";
                        chapterCoins.setText("0");
                        layoutAdsChoices.setVisibility(View.GONE);
                    }else if (eid.equals("ربحي")){
                        chapterType = "1";
                        layoutAdsChoices.setVisibility(View.VISIBLE);
                        chapterCoins.setText("1");
                    }
                }
            }
        });
    }

    public void getWorkNames() {
        // GET with the team id read again from the activity intent. The body is expected to be a
        // JSON array of objects, each carrying a name and an id.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/selectTwo.php?teamId=" + getActivity().getIntent().getStringExtra("teamId"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Views are swapped back before parsing, so the form becomes usable even
                        // when the JSON turns out to be malformed.
                        progressBar2.setVisibility(View.INVISIBLE);
                        inputsLay.setVisibility(View.VISIBLE);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Objects missing either key are skipped entirely, which keeps
                                // workNames and workIds the same length and aligned.
                                if (jsonObject.has("name") && jsonObject.has("id")) {
                                    workNames.add(jsonObject.getString("name"));
                                    workIds.add(jsonObject.getString("id"));
                                }
                            }
                            updateUIWithWorkNames(workNames);
                        } catch (JSONException e) {
                            Toast.makeText(requireContext(), "Error loading data", Toast.LENGTH_SHORT).show();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A response can arrive after the fragment is detached; requireContext
                        // would throw then, so the handler stops early.
                        if (!isAdded()) return;
                        progressBar2.setVisibility(View.INVISIBLE);
                        inputsLay.setVisibility(View.VISIBLE);
                        Toast.makeText(requireContext(), "Error loading data", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        RequestQueue requestQueue = FunctionsGet.getRequestQueue(requireContext());
        requestQueue.add(stringRequest);
    }

    private void updateUIWithWorkNames(List<String> workNamez) {
        // Same detachment guard as the error path: the adapter needs a live context.
        if (!isAdded()) return;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, workNamez);
        workNameChapter.setAdapter(adapter);
        // Suggestions appear after the first typed character.
        workNameChapter.setThreshold(1);
        workNameChapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's filtered list, not the full list, so the id is
                // found through the name's index in workNamez. Duplicate names always resolve to
                // the first matching id.
                String workName = (String) parent.getItemAtPosition(position);
                selectedId = workIds.get(workNamez.indexOf(workName));
                workNameChapter.setText(workName);
                // The image and chapter-list requests run concurrently and share the same spinner
                // and icon; the chapter-list callbacks are what settle the icon.
                getWorkImage(workName);
                getWorkChapters(workName);
                // The field is set on the fragment, not the local, so uploadFilesWithCallback can
                // check it against workNames.
                EditMultipleChapters.this.workName = workName;

            }
        });
    }
    public void getWorkImage(String workChapter) {
        checkWorkProgress.setVisibility(View.VISIBLE);
        checkedWorkImage.setVisibility(View.INVISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/getWorkImage.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        workImage = response;
                        // A relative path in the response is made absolute by prefixing the
                        // domain, e.g. "uploads/a.jpg" becomes domain + "uploads/a.jpg". A
                        // response that already points at one of the two image hosts is kept as
                        // is.
                        if (!workImage.contains("images-one.example") && !workImage.contains("images-two.example")){
                            workImage = FunctionsFirst.getDomain(requireContext()) + response;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ContentValues", "Error fetching workImage: " + error.getMessage());
                        // Failure marks the work as unchecked and shows the error icon; workImage
                        // keeps whatever value it had before.
                        checkedWork = "no";
                        checkWorkProgress.setVisibility(View.INVISIBLE);
                        checkedWorkImage.setVisibility(View.VISIBLE);
                        checkedWorkImage.setImageResource(R.drawable.baseline_error_24);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Add parameters to be sent in the request
                Map<String, String> params = new HashMap<>();
                // The work's display name is sent as the lookup key, not its id.
                params.put("workChapter", workChapter);
                return params;
            }
        };
        // Get the shared RequestQueue and add the request to it
        RequestQueue requestQueue = FunctionsGet.getRequestQueue(requireContext());

        requestQueue.add(stringRequest);
    }
    public void getWorkChapters(String workChapter) {
        checkWorkProgress.setVisibility(View.VISIBLE);
        checkedWorkImage.setVisibility(View.INVISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/getWorkChapters.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Chapter numbers come one per line
                        String[] chapterNames = response.split("\n");
                        chapterNumbers = Arrays.asList(chapterNames);

                        // Only a successful chapter-list response marks the work as verified.
                        checkedWork = "yes";
                        checkWorkProgress.setVisibility(View.INVISIBLE);
                        checkedWorkImage.setVisibility(View.VISIBLE);
                        checkedWorkImage.setImageResource(R.drawable.baseline_verified_24);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ContentValues", "Error fetching workNames: " + error.getMessage());
                        checkedWork = "no";
                        checkWorkProgress.setVisibility(View.INVISIBLE);
                        checkedWorkImage.setVisibility(View.VISIBLE);
                        checkedWorkImage.setImageResource(R.drawable.baseline_error_24);
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                // Add parameters to be sent in the request
                Map<String, String> params = new HashMap<>();
                params.put("workChapter", workChapter);
                return params;
            }
        };
        RequestQueue requestQueue = FunctionsGet.getRequestQueue(requireContext());
        requestQueue.add(stringRequest);
    }
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The chooser is limited to the zip MIME type, and CATEGORY_OPENABLE asks for URIs whose
        // content can be opened as a stream.
        intent.setType("application/zip");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select ZIP file"), PICK_FILES_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling or returning no data keeps any earlier selection unchanged.
        if (requestCode == PICK_FILES_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getData() != null) {
                zipFileUri = data.getData();
                buttonChoseFile.setText("ZIP file selected");
                buttonChoseFile.setBackgroundColor(Color.GREEN);
            }
        }
    }

    /**
     * Extracts every image entry into cache/unzippedChapters and returns the files grouped by the
     * text before the first slash in the entry name. On any IOException it returns an empty map.
     * It runs on the import worker thread, so UI work is posted to the UI thread.
     */
    private Map<String, List<File>> processZipFile(Uri zipUri) {
        Map<String, List<File>> chapters = new HashMap<>();
        // A fixed folder under the app cache. Files from earlier imports are not removed, and
        // entries with the same path are overwritten; only entries from this ZIP end up in the
        // map.
        File tempDir = new File(requireContext().getCacheDir(), "unzippedChapters");

        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        // The three streams close in reverse order when the try block ends, even when an exception
        // leaves it early.
        try (InputStream fis = requireContext().getContentResolver().openInputStream(zipUri);
             BufferedInputStream bis = new BufferedInputStream(fis, 65536);
             ZipInputStream zis = new ZipInputStream(bis)) {

            ZipEntry entry;
            byte[] buffer = new byte[65536];

            while ((entry = zis.getNextEntry()) != null) {
                String entryName = entry.getName();
                boolean isDirectory = entry.isDirectory();

                if (isDirectory) {
                    // Handle folder
                    String folderName = entryName.replace("/", "");
                    chapters.put(folderName, new ArrayList<>());
                    zis.closeEntry();
                    continue;
                }

                // Check if the file is an image
                if (!isImageFile(entryName.toLowerCase())) {
                    zis.closeEntry();
                    continue;
                }

                File outputFile = new File(tempDir, entryName);
                // Skip entries that would be written outside the cache folder
                if (!outputFile.getCanonicalPath().startsWith(tempDir.getCanonicalPath() + File.separator)) {
                    zis.closeEntry();
                    continue;
                }
                // Creates the chapter subfolder, e.g. "12" for entry "12/001.jpg", before the file
                // is opened.
                outputFile.getParentFile().mkdirs();

                // Use try-with-resources for FileOutputStream and BufferedOutputStream
                try (FileOutputStream fos = new FileOutputStream(outputFile);
                     BufferedOutputStream bos = new BufferedOutputStream(fos, 65536)) {

                    int count;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this loop copies exactly one file.
                    while ((count = zis.read(buffer)) > 0) {
                        bos.write(buffer, 0, count);
                    }
                    bos.flush();
                }

                // Files are grouped by their first path segment: "12/sub/001.jpg" goes under "12".
                // An image at the archive root has no slash, so it is extracted but never added to
                // any chapter.
                int slashIndex = entryName.indexOf("/");
                if (slashIndex != -1) {
                    chapters.computeIfAbsent(entryName.substring(0, slashIndex), k -> new ArrayList<>()).add(outputFile);
                }
                zis.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Partial results are discarded so a half-extracted archive never gets uploaded; the
            // toast is posted because this runs off the UI thread.
            chapters.clear();
            requireActivity().runOnUiThread(() ->
                    Toast.makeText(requireContext(), "Error processing ZIP file", Toast.LENGTH_SHORT).show()
            );
        }

        return chapters;
    }
    // Helper method to check if a file is an image
    private boolean isImageFile(String fileName) {
        // Plain suffix check; callers lower-case the name first so ".JPG" matches too.
        return fileName.endsWith(".jpg") ||
                fileName.endsWith(".jpeg") ||
                fileName.endsWith(".png") ||
                fileName.endsWith(".webp") ||
                fileName.endsWith(".gif") ||
                fileName.endsWith(".bmp");
    }
    /**
     * Two passes over the same ZIP. The first sums the declared sizes of image entries, and the
     * second extracts them like processZipFile while reporting a percentage. onProgress, onSuccess
     * and onError are all posted to the UI thread.
     */
    private void processZipFileAsync(Uri zipUri, ProgressCallback callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            Map<String, List<File>> chapters = new HashMap<>();
            File tempDir = new File(requireContext().getCacheDir(), "unzippedChapters");

            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }

            long totalSize = 0;

            try (InputStream fis = requireContext().getContentResolver().openInputStream(zipUri);
                 BufferedInputStream bis = new BufferedInputStream(fis, 131072);
                 ZipInputStream zis = new ZipInputStream(bis)) {

                // ZipEntry.getSize returns -1 when the local header does not record the size, and
                // that value is added to totalSize as is.
                List<ZipEntryInfo> entries = new ArrayList<>();
                ZipEntry entry;

                while ((entry = zis.getNextEntry()) != null) {
                    if (!entry.isDirectory() && isImageFile(entry.getName().toLowerCase())) {
                        entries.add(new ZipEntryInfo(
                                entry.getName(),
                                entry.getSize()
                        ));
                        totalSize += entry.getSize();
                    }
                    zis.closeEntry();
                }
            } catch (IOException e) {
                final IOException error = e;
                requireActivity().runOnUiThread(() ->
                        callback.onError(error)
                );
                executor.shutdown();
                return;
            }

            // A final copy is needed because the progress lambdas capture it.
            final long finalTotalSize = totalSize;

            // A ZipInputStream cannot rewind, so the second pass reopens the URI from the start.
            try (InputStream fis2 = requireContext().getContentResolver().openInputStream(zipUri);
                 BufferedInputStream bis2 = new BufferedInputStream(fis2, 131072);
                 ZipInputStream zis2 = new ZipInputStream(bis2)) {

                long processedBytes = 0;
                byte[] buffer = new byte[131072]; // 128KB buffer
                ZipEntry entry;

                while ((entry = zis2.getNextEntry()) != null) {
                    String entryName = entry.getName();

                    if (entry.isDirectory()) {
                        String folderName = entryName.replace("/", "");
                        chapters.put(folderName, new ArrayList<>());
                        zis2.closeEntry();
                        continue;
                    }

                    if (!isImageFile(entryName.toLowerCase())) {
                        zis2.closeEntry();
                        continue;
                    }

                    File outputFile = new File(tempDir, entryName);
                    // Skip entries that would be written outside the cache folder
                    if (!outputFile.getCanonicalPath().startsWith(tempDir.getCanonicalPath() + File.separator)) {
                        zis2.closeEntry();
                        continue;
                    }
                    outputFile.getParentFile().mkdirs();

                    try (FileOutputStream fos = new FileOutputStream(outputFile);
                         BufferedOutputStream bos = new BufferedOutputStream(fos, 131072)) {

                        int count;
                        long entryProcessed = 0;

                        while ((count = zis2.read(buffer)) > 0) {
                            bos.write(buffer, 0, count);
                            entryProcessed += count;
                            processedBytes += count;

                            if (entryProcessed % (1024 * 1024) == 0) {
                                // Share of all image bytes written so far, e.g. 30 MB written of
                                // 120 MB gives 25.
                                int progress = (int) ((processedBytes * 100) / finalTotalSize);
                                requireActivity().runOnUiThread(() ->
                                        callback.onProgress(progress)
                                );
                            }
                        }
                        bos.flush();
                    }

                    int slashIndex = entryName.indexOf("/");
                    if (slashIndex != -1) {
                        chapters.computeIfAbsent(entryName.substring(0, slashIndex), k -> new ArrayList<>()).add(outputFile);
                    }

                    zis2.closeEntry();
                }

                // The map is handed over only after every entry has been copied and all streams
                // have closed without error.
                requireActivity().runOnUiThread(() ->
                        callback.onSuccess(chapters)
                );

            } catch (IOException e) {
                final IOException error = e;
                requireActivity().runOnUiThread(() ->
                        callback.onError(error)
                );
            } finally {
                // Shuts down the executor on both outcomes of the second pass; the first pass's
                // error path shuts it down itself before returning.
                executor.shutdown();
            }
        });
    }

    /**
     * Receives processZipFileAsync's progress, result or error.
     */
    interface ProgressCallback {
        void onProgress(int progress);
        void onSuccess(Map<String, List<File>> chapters);
        void onError(IOException e);
    }

    // Helper class to store entry information
    private static class ZipEntryInfo {
        final String name;
        final long size;

        ZipEntryInfo(String name, long size) {
            this.name = name;
            this.size = size;
        }
    }
    /**
     * Runs on the import worker thread. It filters each folder's files down to images, drops empty
     * chapters, sorts chapter names and starts the sequential upload queue.
     */
    private void processAndUploadChapters(Map<String, List<File>> chapters) {
        // Process chapters in parallel but maintain thread safety
        Map<String, List<File>> processedChapters = new HashMap<>();

        // The entries are processed on parallel stream threads, and HashMap is not thread-safe, so
        // every write to processedChapters is done under its lock.
        chapters.entrySet().parallelStream().forEach(entry -> {
            // Slashes are removed from keys; if two keys become equal, merge concatenates their
            // file lists into one chapter.
            String chapterNumber = entry.getKey().replace("/", "");
            List<File> imageFiles = entry.getValue().stream()
                    .filter(file -> isImageFile(file.getName().toLowerCase()))
                    .collect(Collectors.toList());

            // Folders with no images, such as bare directory entries, never reach the queue.
            if (!imageFiles.isEmpty()) {
                synchronized (processedChapters) {
                    processedChapters.merge(chapterNumber, imageFiles, (list1, list2) -> {
                        list1.addAll(list2);
                        return list1;
                    });
                }
            }
        });

        // Sort chapters
        List<String> sortedChapters = processedChapters.keySet().stream()
                .sorted(this::compareChapterNames)
                .collect(Collectors.toList());

        // Process chapters sequentially through the existing queue
        Queue<String> chaptersQueue = new LinkedList<>(sortedChapters);
        // The first chapter starts on this worker thread; later ones start from upload callbacks
        // and the main-thread handler.
        processNextChapter(chaptersQueue, processedChapters);
    }

    /**
     * Compares chapter names by all of their digits joined together, e.g. "ch9" against "ch10"
     * compares 9 with 10. "v2ch3" reads as 23. If either name has no digits, it falls back to
     * case-insensitive text order.
     */
    private int compareChapterNames(String name1, String name2) {
        try {
            String num1 = name1.replaceAll("\\D+", "");
            String num2 = name2.replaceAll("\\D+", "");
            if (!num1.isEmpty() && !num2.isEmpty()) {
                // Digit runs longer than int can hold, e.g. eleven digits, make parseInt throw
                // NumberFormatException, which also drops to the text comparison.
                return Integer.compare(Integer.parseInt(num1), Integer.parseInt(num2));
            }
        } catch (NumberFormatException ignored) {}
        return name1.compareToIgnoreCase(name2);
    }

    /**
     * Uploads one queued chapter and then calls itself again for the next. With an empty queue it
     * reports that every chapter is done and re-enables the form.
     */
    private void processNextChapter(Queue<String> chaptersQueue, Map<String, List<File>> chapters) {
        if (chaptersQueue.isEmpty()) {
            requireActivity().runOnUiThread(() -> {
                textViewProgress.setText("تم رفع جميع الفصول بنجاح");
                textViewProgress.setTextColor(Color.GREEN);
                chapterNumber.setEnabled(true);
                workNameChapter.setEnabled(true);
                buttonImportChapter.setEnabled(true);
                buttonImportChapter.setBackgroundTintList(null);
            });
            return;
        }

        // poll removes the chapter from the queue, so neither the continue path nor the success
        // path retries it.
        String currentChapter = chaptersQueue.poll();
        List<File> chapterFiles = chapters.get(currentChapter);

        // Sort files by name before processing
        Collections.sort(chapterFiles, PageNameComparator.INSTANCE);

        List<Uri> fileUris = new ArrayList<>();
        for (File file : chapterFiles) {
            // Extracted pages are local files, so they are sent as file URIs.
            fileUris.add(Uri.fromFile(file));
        }

        // Set before the upload because uploadFilesWithCallback reads this field for the folder,
        // chapter and validation; the text fields are updated separately on the UI thread.
        chapter = currentChapter.replace("/", "");
        requireActivity().runOnUiThread(() -> {
            chapterNumber.setText(currentChapter.replace("/", ""));
            textViewProgress.setText("جاري رفع الفصل " + chapterNumber.getText().toString() + "...");
        });

        uploadFilesWithCallback(fileUris, success -> {
            if (success) {
                // On success the next chapter starts one second later on the main looper, so the
                // chain grows through posted messages rather than nested calls.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    processNextChapter(chaptersQueue, chapters);
                }, 1000);
            } else {
                requireActivity().runOnUiThread(() -> {
                    // On failure the user chooses. Continue moves to the next queued chapter and
                    // skips this one. Cancel re-enables the form and abandons every chapter still
                    // in the queue.
                    new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle("خطأ في الرفع")
                            .setMessage("حدث خطأ أثناء رفع الفصل " + currentChapter + ". هل تريد المتابعة للفصل التالي؟")
                            .setPositiveButton("متابعة", (dialog, which) -> {
                                processNextChapter(chaptersQueue, chapters);
                            })
                            .setNegativeButton("إلغاء", (dialog, which) -> {
                                chapterNumber.setEnabled(true);
                                workNameChapter.setEnabled(true);
                                buttonImportChapter.setEnabled(true);
                                buttonImportChapter.setBackgroundTintList(null);
                            })
                            .show();
                });
            }
        });
    }

    /**
     * Tells processNextChapter whether the server accepted the chapter.
     */
    interface UploadCallback {
        void onUploadComplete(boolean success);
    }

    /**
     * Validates the shared form state, then sends every page of the current chapter in one
     * multipart request and reports the outcome through callback. It can be called from the worker
     * thread, so every view change before the request is posted to the UI thread.
     */
    protected void uploadFilesWithCallback(List<Uri> imageUris, UploadCallback callback) {
        requireActivity().runOnUiThread(() -> {
            checkedWorkImage.setVisibility(View.INVISIBLE);
            seekBarProgress.setProgress(0);
            seekBarProgress.setProgressTintList(ColorStateList.valueOf(Color.BLUE));
            textViewProgress.setTextColor(Color.BLACK);
        });

        // Empty or non-numeric input gives 0, which the paid-chapter check below rejects.
        try { lockingTime = Integer.parseInt(binding.adsChoicesET.getText().toString()); } catch (NumberFormatException e) { lockingTime = 0; }
        // chapterType is still "non" when no radio button was ever checked.
        if (!chapterType.equals("1") && !chapterType.equals("0")) {
            requireActivity().runOnUiThread(() ->
                    Snackbar.make(chapterTypeGroup, "يرجى تخصيص الفصل", Snackbar.LENGTH_LONG).show());
            // Like the other early returns below, this leaves without calling callback, so
            // processNextChapter starts no further chapter.
            return;
        }

        // Free chapters skip this check, so their ad-duration value is ignored.
        if (chapterType.equals("1") &&
                lockingTime != 1 &&
                lockingTime != 3 &&
                lockingTime != 5) {
            Log.e("locking", String.valueOf(lockingTime));
            requireActivity().runOnUiThread(() ->
                    Snackbar.make(checkedWorkImage, "حدد مدة الاعلانات", Snackbar.LENGTH_LONG).show());
            return;
        }

        // The typed work name must be one returned by getWorkNames, and a chapter must already be
        // set by processNextChapter.
        if (!workNames.contains(workName) || chapter == null) {
            requireActivity().runOnUiThread(() -> {
                checkedWorkImage.setVisibility(View.INVISIBLE);
                workNameChapter.setError("هذا العمل غير موجود");
            });
            return;
        }

        // The form stays disabled until processNextChapter's empty-queue branch or the cancel
        // button re-enables it.
        requireActivity().runOnUiThread(() -> {
            textViewProgress.setText("جاري رفع الفصل...");
            chapterNumber.setEnabled(false);
            workNameChapter.setEnabled(false);
            buttonImportChapter.setEnabled(false);
            buttonImportChapter.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
        });

        if (imageUris == null || imageUris.isEmpty()) {
            requireActivity().runOnUiThread(() ->
                    Toast.makeText(requireContext(), "No files selected", Toast.LENGTH_SHORT).show());
            return;
        }

        Map<String, RequestBody> partMap = new HashMap<>();
        String url = waveInfos.getDomain() + "wapi/hanout/v1/editChFiles";
        partMap.put("apiKeyGen", createPartFromString(user.getProviderId()));
        partMap.put("user", createPartFromString(user.getWId()));
        // Server folder path, e.g. selectedId "42" and chapter "7" give "projects/42/7".
        partMap.put("folder", createPartFromString("projects/" + selectedId + "/" + chapter));
        partMap.put("relatedTo", createPartFromString(selectedId));
        partMap.put("chapter", createPartFromString(chapter));

        // A client is built for this url, and the same url is passed again to updateFiles.
        ApiService uploadService = ApiClient.getClient(url).create(ApiService.class);
        List<MultipartBody.Part> parts = new ArrayList<>();

        // Calculate total size
        long totalSize = 0;
        // getFileSize returns 0 for a URI whose size cannot be found, so such files add nothing to
        // the total.
        for (Uri uri : imageUris) {
            totalSize += getFileSize(uri);
        }

        final long finalTotalSize = totalSize;
        AtomicLong uploadedBytes = new AtomicLong(0);

        for (Uri imageUri : imageUris) {
            // Each page is streamed through ProgressRequestBody, which reports that file's
            // percentage to onUploadProgress.
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(
                    imageUri,
                    requireContext().getContentResolver(),
                    progress -> onUploadProgress(imageUri, uploadedBytes, finalTotalSize, progress)
            );

            // All pages share the form field name "files" and keep their display names, e.g.
            // "001.jpg".
            MultipartBody.Part part = MultipartBody.Part.createFormData(
                    "files", getFileNameFromUri(imageUri), progressRequestBody);
            parts.add(part);
        }

        // A whole chapter goes up as one request, so one failed page fails the chapter.
        Call<ResponseBody> call = uploadService.updateFiles(url, partMap, parts);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Success needs both a 2xx status and a non-null body. Reading the body can still
                // throw IOException, which counts as a failure.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String responseBodyString = response.body().string();
                        Log.d("Response", responseBodyString);
                        seekBarProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        textViewProgress.setText("تم تحديث الفصل بنجاح");
                        textViewProgress.setTextColor(Color.GREEN);
                        // This true result is what makes processNextChapter schedule the next
                        // chapter.
                        callback.onUploadComplete(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        seekBarProgress.setProgressTintList(ColorStateList.valueOf(Color.RED));
                        textViewProgress.setText("حصل خطأ ما.");
                        textViewProgress.setTextColor(Color.RED);
                        Log.e("error", e.getMessage());
                        callback.onUploadComplete(false);
                    }
                } else {
                    Log.e("Response Error", "Code: , Message: " + response.message());
                    seekBarProgress.setProgressTintList(ColorStateList.valueOf(Color.RED));
                    textViewProgress.setText("حصل خطأ ما.");
                    textViewProgress.setTextColor(Color.RED);
                    callback.onUploadComplete(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network-level failure; unlike the error branches above, the seek bar keeps its
                // current tint.
                textViewProgress.setText("حصل خطأ ما.");
                textViewProgress.setTextColor(Color.RED);
                Log.e("error", t.getMessage());
                callback.onUploadComplete(false);
            }
        });
    }

    private void onUploadProgress(Uri imageUri, AtomicLong totalUploadedBytes, long totalSize, int per) {
        long fileSize = getFileSize(imageUri);
        totalUploadedBytes.addAndGet(fileSize * (per / 100));

        // Share of the chapter's total bytes counted so far, e.g. 500000 of 2000000 gives 25.
        int totalPercentage = (int) ((totalUploadedBytes.get() * 100) / totalSize);

        getActivity().runOnUiThread(() -> {
            requireActivity().runOnUiThread(() -> {
                seekBarProgress.setProgress(totalPercentage);
                textViewProgress.setText("جاري رفع الفصل... " + totalPercentage + "%");
            });

            // At 100 percent every byte has been sent, and the orange state shows while the server
            // response is still pending.
            if (totalPercentage == 100) {
                requireActivity().runOnUiThread(() -> {
                    seekBarProgress.setProgressTintList(ColorStateList.valueOf(
                            Color.argb(255, 255, 165, 0)));
                    textViewProgress.setText("جاري الانهاء...");
                    textViewProgress.setTextColor(Color.argb(255, 255, 165, 0));
                });
            }
        });
    }
    /**
     * Wraps a plain value as a form-data text part.
     */
    private RequestBody createPartFromString(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }
    /**
     * Uses the provider's DISPLAY_NAME when the query returns a row, and otherwise the last
     * segment of the URI path. It returns an empty string if either lookup throws.
     */
    private String getFileNameFromUri(Uri uri) {
        String fileName = "";
        Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                fileName = cursor.getString(nameIndex);
            } else {
                // If the cursor is null or empty, try to get the file name from the path
                fileName = new File(uri.getPath()).getName();
            }
        } catch (Exception e) {
            Log.e("FileName", "Error getting file name: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileName;
    }
    /**
     * Uses the provider's SIZE column when present. The path fallback runs only when the query
     * returns no cursor at all, so a cursor without that column gives 0.
     */
    private long getFileSize(Uri uri) {
        long fileSize = 0;
        Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            if (sizeIndex != -1 && cursor.moveToFirst()) {
                fileSize = cursor.getLong(sizeIndex);
            }
            cursor.close();
        } else {
            // If the cursor is null, try to get the file size from the file path
            try {
                File file = new File(uri.getPath());
                fileSize = file.length();
            } catch (Exception e) {
                Log.e("FileSize", "Error getting file size: " + e.getMessage());
            }
        }
        return fileSize;
    }
    /**
     * Reads the stream to its end in 1 KB chunks and holds everything in memory; the caller keeps
     * ownership of the stream and must close it.
     */
    private byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int len; (len = inputStream.read(buffer)) != -1;) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
    /**
     * Writes the latest chapter's number, publisher, work name and image to document "new" in
     * "lastChapters", then writes the same fields to "notifyChapters". SetOptions.merge replaces
     * only these four fields and keeps any others already in the document.
     */
    public void checkUpdatesDiscord() {
        Map<String, Object> map = new HashMap<>();
        map.put("chNum", chapter);
        map.put("pub", user.getName());
        map.put("workName", workName);
        map.put("workImage", workImage);
        db.collection("lastChapters").document("new").set(map, SetOptions.merge());
        pushNotification();
    }
    public void pushNotification() {
        Map<String, Object> map = new HashMap<>();
        map.put("chNum", chapter);
        map.put("pub", user.getName());
        map.put("workName", workName);
        map.put("workImage", workImage);
        db.collection("notifyChapters").document("new").set(map, SetOptions.merge());
    }
    /**
     * Turns checkedWork into the matching icon; while it is still "nothing", neither branch runs
     * and the views stay as they are.
     */
    public void checkWork() {
        if (checkedWork.equals("yes")) {
            checkWorkProgress.setVisibility(View.INVISIBLE);
            checkedWorkImage.setVisibility(View.VISIBLE);
            checkedWorkImage.setImageResource(R.drawable.baseline_verified_24);
        }
        if (checkedWork.equals("no")) {
            checkWorkProgress.setVisibility(View.INVISIBLE);
            checkedWorkImage.setVisibility(View.VISIBLE);
            checkedWorkImage.setImageResource(R.drawable.baseline_error_24);
        }
    }
}

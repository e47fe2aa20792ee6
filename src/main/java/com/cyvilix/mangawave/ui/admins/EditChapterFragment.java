/*
 * Lets a team replace the page files of an existing chapter. onCreateView hides the inputs and
 * calls getWorkNames. That call fills the parallel lists workNames and workIds, and picking a work
 * from the dropdown sets selectedId and workName and calls getWorkChapters, which fills
 * chapterNumbers. onActivityResult stores the picked image Uris in fileUris. uploadFiles checks
 * the inputs against the loaded lists and sends a multipart request with one progress-reporting
 * part per file. It then combines the progress of all files into one percentage for the seek bar
 * and re-enables the inputs when the call ends.
 */
package com.cyvilix.mangawave.ui.admins;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.databinding.FragmentEditChapterBinding;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Replaces the pages of one existing chapter. The work is picked from the team's works, the chapter
 * from that work's existing chapters, and the picked files are uploaded in page order to
 * editChFiles with progress.
 */
public class EditChapterFragment extends Fragment {

    /**
     * The request code onActivityResult checks to recognise the picker's result.
     */
    private static final int PICK_FILES_REQUEST = 1;
    /**
     * Items past this count in a multi-selection are dropped without a message.
     */
    private static final int MAX_FILE_COUNT = 200;
    /**
     * This is 104,857,600 bytes. The product is computed in int, where it fits, and then widened
     * to long.
     */
    private static final long MAX_TOTAL_SIZE = 100 * 1024 * 1024;
    FragmentEditChapterBinding binding;
    AutoCompleteTextView workNameET, chapterNumber;
    Button buttonChoseFiles, buttonImportChapter;
    ProgressBar checkWorkProgress, progressBar2;
    ImageView checkedWorkImage;
    LinearLayout inputsLay;
    SeekBar seekBarProgress;
    TextView textViewProgress, persentTextView;
    WaveInfos waveInfos;
    /**
     * Read once when the fragment is created. uploadFiles sends its provider id and WId.
     */
    User user = UserManager.INSTANCE.getUser();
    /**
     * selectedId and workName are set only by the dropdown click in updateUIWithWorkNames; chapter
     * is set when uploadFiles starts.
     */
    String selectedId, workName, chapter, teamId;
    /**
     * workNames and workIds share indexes: entry i of each belongs to the same work.
     */
    List<String> workNames = new ArrayList<>();
    List<String> workIds = new ArrayList<>();
    /**
     * Stays empty until a getWorkChapters response arrives for the picked work.
     */
    List<String> chapterNumbers = new ArrayList<>();
    /**
     * Replaced with a new list on every successful pick, so an earlier selection never carries
     * over.
     */
    List<Uri> fileUris = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEditChapterBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();
        waveInfos = WaveInfos.getInstance();

        workNameET = binding.workNameET;
        chapterNumber = binding.chapterNumber;
        buttonChoseFiles = binding.buttonChoseFiles;
        buttonImportChapter = binding.buttonImportChapter;
        checkWorkProgress = binding.checkWorkProgress;
        progressBar2 = binding.progressBar2;
        checkedWorkImage = binding.checkedWorkImage;
        inputsLay = binding.inputsLay;
        seekBarProgress = binding.seekBarProgress;
        textViewProgress = binding.textViewProgress;
        persentTextView = binding.persentTextView;

        // teamId comes from the hosting activity's intent. If the extra is absent, the string
        // "null" ends up in the query.
        teamId = requireActivity().getIntent().getStringExtra("teamId");
        buttonChoseFiles.setOnClickListener(view -> openFilePicker());
        buttonImportChapter.setOnClickListener(view -> uploadFiles());
        // The inputs stay hidden until the work list has loaded, and getWorkNames reveals them.
        progressBar2.setVisibility(View.VISIBLE);
        inputsLay.setVisibility(View.INVISIBLE);
        getWorkNames();
        return root;
    }

    /**
     * Expects a JSON array of objects and keeps only those that have both "name" and "id".
     */
    public void getWorkNames() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/selectTwo.php?teamId=" + teamId,
                response -> {
                    // The progress bar is hidden and the inputs shown in both outcomes, so the
                    // form appears even when loading fails.
                    progressBar2.setVisibility(View.INVISIBLE);
                    inputsLay.setVisibility(View.VISIBLE);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Both keys are required, so the name and id lists stay parallel.
                            if (jsonObject.has("name") && jsonObject.has("id")) {
                                workNames.add(jsonObject.getString("name"));
                                workIds.add(jsonObject.getString("id"));
                            }
                        }
                        // The dropdown is attached only after the whole array has been read.
                        updateUIWithWorkNames();
                    } catch (JSONException e) {
                        // If any element fails to parse, the entries read before it stay in the
                        // lists, but no dropdown is attached.
                        Toast.makeText(requireContext(), "Error loading data", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    Log.e("EditChapter", "Error loading work names: " + error.getMessage());
                    progressBar2.setVisibility(View.INVISIBLE);
                    inputsLay.setVisibility(View.VISIBLE);
                    // The toast needs a context, so it is skipped once the fragment is detached.
                    if (isAdded()) {
                        Toast.makeText(requireContext(), "Error loading data", Toast.LENGTH_SHORT).show();
                    }
                });
        FunctionsGet.getRequestQueue(requireContext()).add(stringRequest);
    }

    private void updateUIWithWorkNames() {
        // requireContext would throw if the fragment were detached when the response arrives.
        if (!isAdded()) return;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, workNames);
        workNameET.setAdapter(adapter);
        // Suggestions appear from the first typed character.
        workNameET.setThreshold(1);
        workNameET.setOnItemClickListener((parent, view, position, id) -> {
            String name = (String) parent.getItemAtPosition(position);
            // Maps the picked name back to its id through the shared index. With duplicate names,
            // indexOf returns the first match; for example, names [A, B, A] with ids [1, 2, 3]
            // give id 1 for either A.
            selectedId = workIds.get(workNames.indexOf(name));
            workNameET.setText(name);
            // workName is set only here, so a name typed without picking it from the list stays
            // unmatched, and uploadFiles rejects it.
            workName = name;
            // The server receives the work's name, not its id, as the workChapter parameter.
            getWorkChapters(name);
        });
    }

    /**
     * Loads the picked work's chapter numbers, one per line, as the suggestions of the chapter
     * field.
     */
    public void getWorkChapters(String workChapter) {
        checkWorkProgress.setVisibility(View.VISIBLE);
        checkedWorkImage.setVisibility(View.INVISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/getWorkChapters.php",
                response -> {
                    // One chapter per line. split drops trailing empty strings, so "1\n2\n3\n"
                    // gives [1, 2, 3], while an empty response gives a single empty entry.
                    chapterNumbers = new ArrayList<>(Arrays.asList(response.split("\n")));
                    // Clears any chapter typed for the previously picked work.
                    chapterNumber.setText("");
                    chapterNumber.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, chapterNumbers));
                    chapterNumber.setThreshold(1);
                    checkWorkProgress.setVisibility(View.INVISIBLE);
                    checkedWorkImage.setVisibility(View.VISIBLE);
                    checkedWorkImage.setImageResource(R.drawable.baseline_verified_24);
                },
                error -> {
                    Log.e("EditChapter", "Error fetching workChapters: " + error.getMessage());
                    checkWorkProgress.setVisibility(View.INVISIBLE);
                    checkedWorkImage.setVisibility(View.VISIBLE);
                    checkedWorkImage.setImageResource(R.drawable.baseline_error_24);
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("workChapter", workChapter);
                return params;
            }
        };
        FunctionsGet.getRequestQueue(requireContext()).add(stringRequest);
    }

    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The result comes back through onActivityResult with PICK_FILES_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "Select files"), PICK_FILES_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILES_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            fileUris = new ArrayList<>();
            long totalFileSize = 0;
            if (data.getClipData() != null) {
                // Files are kept in picking order until one would pass the size limit.
                int itemCount = Math.min(data.getClipData().getItemCount(), MAX_FILE_COUNT);
                for (int i = 0; i < itemCount; i++) {
                    Uri fileUri = data.getClipData().getItemAt(i).getUri();
                    // A file whose size the provider does not report counts as 0 toward the limit.
                    long fileSize = getFileSize(fileUri);
                    // For example, with 60 MiB already kept, a 50 MiB file would reach 110 MiB,
                    // which exceeds 100 MiB. The loop stops there, and that file and all later
                    // ones are left out.
                    if (totalFileSize + fileSize > MAX_TOTAL_SIZE) {
                        Toast.makeText(requireContext(), "Total file size exceeds limit", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    totalFileSize += fileSize;
                    fileUris.add(fileUri);
                }
            } else if (data.getData() != null && getFileSize(data.getData()) <= MAX_TOTAL_SIZE) {
                fileUris.add(data.getData());
            }
            // The count is shown even when it is 0, after a rejected pick.
            buttonChoseFiles.setText(fileUris.size() + " files selected");
            buttonChoseFiles.setBackgroundColor(Color.RED);
        }
    }

    private void uploadFiles() {
        chapter = chapterNumber.getText().toString();
        // The work must come from the loaded list and the chapter must already exist, since its
        // pages are replaced.
        if (workName == null || !workNames.contains(workName)) {
            workNameET.setError("هذا العمل غير موجود");
            return;
        }
        // Matching is exact string equality against the loaded list, so "05" does not match "5".
        if (chapter.isEmpty() || !chapterNumbers.contains(chapter)) {
            chapterNumber.setError("هذا الفصل غير موجود");
            return;
        }
        if (fileUris.isEmpty()) {
            Toast.makeText(requireContext(), "No files selected", Toast.LENGTH_SHORT).show();
            return;
        }
        textViewProgress.setText("جاري رفع الفصل...");
        textViewProgress.setTextColor(Color.BLACK);
        seekBarProgress.setProgress(0);
        seekBarProgress.setProgressTintList(ColorStateList.valueOf(Color.BLUE));
        // The work field, the chapter field and the upload button stay disabled until the call
        // ends, and enableInputs re-enables the same three.
        workNameET.setEnabled(false);
        chapterNumber.setEnabled(false);
        buttonImportChapter.setEnabled(false);
        buttonImportChapter.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));

        Map<String, RequestBody> partMap = new HashMap<>();
        String url = waveInfos.getDomain() + "wapi/hanout/v1/editChFiles";
        partMap.put("apiKeyGen", createPartFromString(user.getProviderId()));
        partMap.put("user", createPartFromString(user.getWId()));
        // The target folder is projects/<work id>/<chapter>; for example, work id 42 and chapter 7
        // give "projects/42/7".
        partMap.put("folder", createPartFromString("projects/" + selectedId + "/" + chapter));
        partMap.put("relatedTo", createPartFromString(selectedId));
        partMap.put("chapter", createPartFromString(chapter));

        long totalSize = 0;
        // Sizes are read again here, so a file of unknown size counts as 0 bytes in the weighting.
        long[] fileSizes = new long[fileUris.size()];
        for (int i = 0; i < fileUris.size(); i++) {
            fileSizes[i] = getFileSize(fileUris.get(i));
            totalSize += fileSizes[i];
        }
        // Each file's percent is weighted by its size; progress arrives on OkHttp's writer thread.
        long[] uploadedBytes = new long[fileUris.size()];
        final long finalTotalSize = totalSize;
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < fileUris.size(); i++) {
            final int index = i;
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(
                    fileUris.get(i),
                    requireContext().getContentResolver(),
                    progress -> {
                        // progress is a percentage of this file. For example, a 2,000,000-byte
                        // file at 50 counts as 1,000,000 bytes sent.
                        uploadedBytes[index] = fileSizes[index] * progress / 100;
                        long uploaded = 0;
                        for (long bytes : uploadedBytes) uploaded += bytes;
                        // For example, with files of 1,000,000 and 3,000,000 bytes, the first done
                        // and the second at 50, the result is 2,500,000 × 100 / 4,000,000 = 62.
                        // When every size is unknown, the total is 0 and the bar shows 100.
                        int totalPercentage = finalTotalSize > 0 ? (int) (uploaded * 100 / finalTotalSize) : 100;
                        onUploadProgress(totalPercentage);
                    });
            // Every file goes under the same "files" field, in fileUris order.
            parts.add(MultipartBody.Part.createFormData("files", getFileNameFromUri(fileUris.get(i)), progressRequestBody));
        }

        // The full url is used both to build the client and as the call's target.
        ApiService uploadService = ApiClient.getClient(url).create(ApiService.class);
        uploadService.updateFiles(url, partMap, parts).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Success requires a 2xx status and a body.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // Reading the body consumes it; its text is only logged.
                        Log.d("Response", response.body().string());
                        seekBarProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        textViewProgress.setText("تم تحديث الفصل بنجاح");
                        textViewProgress.setTextColor(Color.GREEN);
                    } catch (IOException e) {
                        showError(e.getMessage());
                    }
                } else {
                    showError(response.message());
                }
                // Runs after both success and failure, so the form never stays locked after a
                // response.
                enableInputs();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and failures to build the call end up here.
                showError(t.getMessage());
                enableInputs();
            }
        });
    }

    private void onUploadProgress(int totalPercentage) {
        // Progress callbacks arrive off the main thread, so the views are updated through
        // runOnUiThread. requireActivity throws if the fragment is no longer attached.
        requireActivity().runOnUiThread(() -> {
            seekBarProgress.setProgress(totalPercentage);
            persentTextView.setText(totalPercentage + "%");
            textViewProgress.setText("جاري رفع الفصل... " + totalPercentage + "%");
            // At 100% all bytes are sent but the server is still processing.
            if (totalPercentage == 100) {
                // Orange marks the state after the last byte is sent and before the server
                // answers.
                seekBarProgress.setProgressTintList(ColorStateList.valueOf(Color.argb(255, 255, 165, 0)));
                textViewProgress.setText("جاري الانهاء...");
                textViewProgress.setTextColor(Color.argb(255, 255, 165, 0));
            }
        });
    }

    private void showError(String message) {
        // The message goes only to the log; the screen shows a fixed error text.
        Log.e("EditChapter", "Upload error: " + message);
        seekBarProgress.setProgressTintList(ColorStateList.valueOf(Color.RED));
        textViewProgress.setText("حصل خطأ ما.");
        textViewProgress.setTextColor(Color.RED);
    }

    private void enableInputs() {
        workNameET.setEnabled(true);
        chapterNumber.setEnabled(true);
        buttonImportChapter.setEnabled(true);
        // Clearing the tint removes the gray set when the upload started and restores the button's
        // normal look.
        buttonImportChapter.setBackgroundTintList(null);
    }

    private RequestBody createPartFromString(String value) {
        // Plain text form fields that go alongside the file parts.
        return RequestBody.create(MultipartBody.FORM, value);
    }

    private String getFileNameFromUri(Uri uri) {
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        }
        // Used when the provider returns no cursor or no row.
        return uri.getLastPathSegment();
    }

    /**
     * The provider's SIZE column; 0 when the provider gives none.
     */
    private long getFileSize(Uri uri) {
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (sizeIndex != -1) {
                    return cursor.getLong(sizeIndex);
                }
            }
        }
        // Also reached when the query returns no cursor or an empty one.
        return 0;
    }
}

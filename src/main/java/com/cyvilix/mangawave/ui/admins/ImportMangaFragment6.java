/*
 * Shows a form for entering a work's details and, on save, writes them to Firestore. onCreateView
 * inflates the layout and copies each input, radio button and checkbox into a field. The save
 * button calls importMangaDetails, which reads the text fields, calls selectedGenres for the
 * checked genres and the chosen type, and stores one document in the works6 collection keyed by
 * the work name. onDestroyView nulls every view field, so saving only works while the view exists.
 * The Firestore result is reported by toast, and the context is checked first because the write
 * may finish after the fragment has detached.
 */
package com.cyvilix.mangawave.ui.admins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cyvilix.mangawave.databinding.FragmentImportWork6Binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportMangaFragment6 extends Fragment {

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private FragmentImportWork6Binding binding;


    EditText upWorkName,
            upWorkImage,
            upStatus,
            upStory,
            upWorkYear,
            upRawP,
            upWriter,
            upArtist;

    RadioGroup mangaTypeSelect;
    RadioButton upMangaType, upManhwaType,upManhaType, upComicType;

    CheckBox upAction, upShonen, upShojo,
            upIsekai, upSystem, upMonsters,
            upٌٌٌReincarnation, upRomancie, upSuperNatural,
            upVagueness, upFantasy, upMagic;
    /**
     * Rebuilt from the checked boxes on each selectedGenres call.
     */
    public String[] genre;

    /**
     * Reused across calls and cleared only when at least one genre is checked.
     */
    StringBuilder concatenatedGenres = new StringBuilder();

    Button saveWorkInfo;
    /**
     * Text of the checked type radio button. If none is checked now, it keeps the value from an
     * earlier save; if none has ever been checked, it is null and null is stored.
     */
    String type;
    int id = 0;

    /**
     * Obtained when the fragment object is built, before any view exists.
     */
    FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentImportWork6Binding.inflate(inflater, container, false);
        View root = binding.getRoot();

        upWorkName = binding.upWorkName;
        upWorkImage = binding.upWorkImage;
        upStatus = binding.upStatus;
        upStory = binding.upStory;
        upWorkYear = binding.upWorkYear;
        upRawP = binding.upRawP;
        upWriter = binding.upWriter;
        upArtist = binding.upArtist;

        mangaTypeSelect = binding.mangaTypeSelect;
        upMangaType = binding.upMangaType;
        upManhwaType = binding.upManhwaType;
        upManhaType = binding.upManhaType;
        upComicType = binding.upComicType;

        upAction = binding.upAction;
        upShonen = binding.upShonen;
        upShojo = binding.upShojo;
        upIsekai = binding.upIsekai;
        upSystem = binding.upSystem;
        upMonsters = binding.upMonsters;
        upٌٌٌReincarnation = binding.upReincarnation;
        upRomancie = binding.upRomancie;
        upSuperNatural = binding.upSuperNatural;
        upVagueness = binding.upVagueness;
        upFantasy = binding.upFantasy;
        upMagic = binding.upMagic;

        saveWorkInfo = binding.saveWorkInfo;
        saveWorkInfo.setOnClickListener(v -> {
            importMangaDetails();
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fragment on the back stack outlives its view, so these references are dropped to let
        // the old view hierarchy be freed.
        upWorkName = upWorkImage = upStatus = upStory = upWorkYear = upRawP = upWriter = upArtist = null;
        mangaTypeSelect = null;
        upMangaType = upManhwaType = upManhaType = upComicType = null;
        upAction = upShonen = upShojo = upIsekai = upSystem = upMonsters = null;
        upٌٌٌReincarnation = upRomancie = upSuperNatural = upVagueness = upFantasy = upMagic = null;
        saveWorkInfo = null;
        binding = null;
    }

    /**
     * Reads the form as raw text with no trimming; only the name is checked before it is used as
     * a document ID. Other empty fields are stored as empty strings.
     */
    private void importMangaDetails() {
        id = 1;
        String workName = upWorkName.getText().toString();
        String workImage = upWorkImage.getText().toString();
        String workStory = upStory.getText().toString();
        String workStatus = upStatus.getText().toString();
        String workYear = upWorkYear.getText().toString();
        String platformRaw = upRawP.getText().toString();
        String writerRaw = upWriter.getText().toString();
        String artistRaw = upArtist.getText().toString();
        String workId = String.valueOf(id);

        // Must run before type is put below, because selectedGenres sets the type field as a side
        // effect.
        List<String> genre = selectedGenres();

        Map<String, Object> workMap = new HashMap<>();
        workMap.put("workName", workName);
        workMap.put("workImage", workImage);
        workMap.put("workStory", workStory);
        workMap.put("workStatus", workStatus);

        workMap.put("workYear", workYear);
        workMap.put("platformRaw", platformRaw);
        workMap.put("writerRaw", writerRaw);
        workMap.put("artistRaw", artistRaw);

        workMap.put("type", type);
        workMap.put("genre", genre);
        // Every new or rewritten work starts with its rating stored as the string 5.00, not as a
        // number.
        workMap.put("rating", "5.00");

        // Checked only after the map is built. Firestore's document() rejects an empty ID, and a
        // slash splits the path into segments, so a name like One/Two would address a nested path
        // instead of one document.
        if (workName.isEmpty() || workName.contains("/")) {
            Toast.makeText(requireContext(), "Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // set without merge replaces the whole document, so saving an existing name overwrites all
        // its fields.
        db.collection("works6").document(workName).set(workMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Successful create id", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Collects the checked genre labels in the fixed order of the checkboxes, not in click order,
     * and also refreshes genre, concatenatedGenres and type, showing a toast for each. With the
     * first and last boxes checked it returns two entries, the first box's text then the last
     * box's, and the toast shows them joined by one space.
     */
    public final List<String> selectedGenres(){
        List<String> selectedItems = new ArrayList<>();
        if (upAction.isChecked()){
            selectedItems.add(upAction.getText().toString());
        }
        if (upShonen.isChecked()){
            selectedItems.add(upShonen.getText().toString());
        }
        if (upShojo.isChecked()){
            selectedItems.add(upShojo.getText().toString());
        }
        if (upIsekai.isChecked()){
            selectedItems.add(upIsekai.getText().toString());
        }
        if (upSystem.isChecked()){
            selectedItems.add(upSystem.getText().toString());
        }
        if (upMonsters.isChecked()){
            selectedItems.add(upMonsters.getText().toString());
        }
        if (upٌٌٌReincarnation.isChecked()){
            selectedItems.add(upٌٌٌReincarnation.getText().toString());
        }
        if (upRomancie.isChecked()){
            selectedItems.add(upRomancie.getText().toString());
        }
        if (upSuperNatural.isChecked()){
            selectedItems.add(upSuperNatural.getText().toString());
        }
        if (upVagueness.isChecked()){
            selectedItems.add(upVagueness.getText().toString());
        }
        if (upFantasy.isChecked()){
            selectedItems.add(upFantasy.getText().toString());
        }
        if (upMagic.isChecked()){
            selectedItems.add(upMagic.getText().toString());
        }
        genre = selectedItems.toArray(new String[0]);
        if (genre.length > 0) {
            concatenatedGenres.setLength(0);
            for (int i = 0; i  < genre.length; i++) {
                concatenatedGenres.append(genre[i]);
                // A space goes only between entries, so three genres give two spaces and no
                // trailing one.
                if (i < genre.length - 1) { // Check if it's not the last element
                    concatenatedGenres.append(" "); // Add a space separator
                }
            }
            Toast.makeText(requireContext(), concatenatedGenres.toString(), Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(requireContext(), "--", Toast.LENGTH_SHORT).show();
        }

        // RadioGroup returns -1 when no button is checked; type then keeps its previous value.
        int selectedId = mangaTypeSelect.getCheckedRadioButtonId();
        if (selectedId != -1) {
            RadioButton selectedRadioButton = binding.getRoot().findViewById(selectedId);
            type = selectedRadioButton.getText().toString();
            Toast.makeText(requireContext(),type, Toast.LENGTH_SHORT).show();
        }
        return selectedItems;
    }
}

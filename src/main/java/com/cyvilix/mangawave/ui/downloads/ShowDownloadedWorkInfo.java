/*
 * Shows one downloaded work, chosen by the "workNameS" intent extra, and lets the user open its
 * chapters or delete it. onCreate loads the work's stored metadata into fields through storeData,
 * then builds a DownChaptersAdapter from the name and the loaded image. After that, setArtubutes
 * fills the views and continueReading sets up the resume button, and both of these read the
 * adapter. The delete button asks for confirmation, then removes every chapter's database row and
 * folder, removes the work row, and closes the screen. onStart asks the adapter to refresh
 * download tracking each time the screen becomes visible.
 */
package com.cyvilix.mangawave.ui.downloads;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.ui.sqldb.DbHelper;

import java.io.File;
import java.util.List;

public class ShowDownloadedWorkInfo extends AppCompatActivity {
    private static final int READ_EXTERNAL_STORAGE_PERMISSION_CODE = 1;
    TextView workNameTextView, workStatus,workYearTextView, workRatingTextView,userAddRating,workArtist,workRaw,workWriter,numberOfRatings;
    ImageView userStarRat,workImage,workImageBg;
    TextView workStory,chaptersTextView,typetTextView,genreTextView,number_of_chapters;
    RecyclerView chaptersRv;
    int dominantColor;
    ConstraintLayout imageBgLay;
    MaterialButton continueBtn;
    /**
     * storeData fills image, rating, story, workYear, type and genres from the work's row; they
     * stay null when no row matches.
     */
    String workNameS,image,type,rating,story,genres,workYear,title;
    private Typeface yourFontTypeface;
    Button continueReadingBtn;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_downloaded_work_info);
        Intent intent = getIntent();
        // A missing intent or extra leaves workNameS null, which skips the whole setup block
        // below.
        if (intent != null) {
            workNameS = intent.getStringExtra("workNameS");
        }
        workNameTextView=findViewById(R.id.workName);
        workStatus=findViewById(R.id.workStatus);
        workRatingTextView=findViewById(R.id.workRating);
        workYearTextView=findViewById(R.id.workYear);
        userStarRat=findViewById(R.id.userStarRat);
        workStory=findViewById(R.id.WorkStory);
        chaptersRv=findViewById(R.id.chaptersRv);
        continueBtn=findViewById(R.id.continueBtn);
        chaptersTextView=findViewById(R.id.chaptersTextView);
        genreContainer=findViewById(R.id.genreContainer);
        workImage=findViewById(R.id.workImage);
        // The helper must exist before storeData runs, because storeData queries it immediately.
        dbHelper = new DbHelper(this);
        if(workNameS!=null){
            // This runs before the adapter is built so that the adapter receives the loaded image
            // path instead of null.
            storeData(workNameS);
            downChaptersAdapter=new DownChaptersAdapter(this,workNameS,image);
            chaptersRv.setAdapter(downChaptersAdapter);
            chaptersRv.setLayoutManager(new LinearLayoutManager(this));
            actionBar=getSupportActionBar();
            if(actionBar!=null){
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.baseline_arrow_back_24);
                actionBar.setTitle(workNameS);
                actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.actionBar));
            }
        }
        findViewById(R.id.btnDeleteWork).setOnClickListener(v -> {
            FunctionsFirst.CustomAlertDialog(ShowDownloadedWorkInfo.this,"حذف العمل ",
                    " سيتم حذف العمل و جميع فصوله المثبتة, هل انت متأكد؟  ",new Runnable() {
                @Override
                public void run() {
                    // The chapter list comes from the adapter, so only chapters it currently lists
                    // are removed.
                    List<String> chapters = downChaptersAdapter.getChaptersNumbers();
                    for (int i = 0; i < chapters.size(); i++) {
                        // Delete chapter data from the database
                        dbHelper.deleteChapterDownloaded(workNameS, chapters.get(i));
                        // Get the path to the folder to be deleted
                        File folderToDelete = new File(WaveInfos.getInstance().getDownloadPath(), workNameS.replace(":", "xzd-")+"/"+chapters.get(i));
                        // Delete the folder
                        downChaptersAdapter.deleteFolder(folderToDelete);
                    }
                    // The work row is deleted only after all its chapters have been cleared, and
                    // then the activity closes.
                    dbHelper.deleteWork(workNameS);
                    finish();
                }
            }).show();
        });
        // Both calls read downChaptersAdapter and the fields loaded by storeData, so they must
        // follow the block above.
        setArtubutes();
        continueReading();
    }
    /**
     * getMaxWatched supplies a label under "text" and a chapter under "num", and the default label
     * is used when "text" is absent. The listener captures this JsonObject, so the button keeps
     * its target until continueReading is called again. A "num" of "-1", or no "num" at all, makes
     * the tap do nothing.
     */
    void continueReading(){
        JsonObject jsonResponse = downChaptersAdapter.getMaxWatched();
        String text = jsonResponse.has("text") ? jsonResponse.get("text").getAsString() : "ابدأ القراءة";
        continueBtn.setText(text);
        continueBtn.setOnClickListener(v -> {
            if (jsonResponse.has("num")) {
                String num = jsonResponse.get("num").getAsString();
                if(!num.equals("-1")){
                    downChaptersAdapter.intentToChapter(num);
                }
            }
        });

    }
    DbHelper dbHelper;
    /**
     * Only the first matching row is read. getColumnIndexOrThrow throws if a column name is
     * missing from the cursor, and the finally block still closes the cursor in that case.
     */
    void storeData(String workName) {
        Cursor cursor = dbHelper.getWorkByTitle(workName);
        try {
        if (cursor != null && cursor.moveToFirst()) {
            image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
            rating = cursor.getString(cursor.getColumnIndexOrThrow("rating"));
            story = cursor.getString(cursor.getColumnIndexOrThrow("story"));
            workYear = cursor.getString(cursor.getColumnIndexOrThrow("workYear"));
            type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
            genres = cursor.getString(cursor.getColumnIndexOrThrow("genres"));
        }
        } finally {
            // Close the cursor to free up resources
            if (cursor != null) cursor.close();
        }
    }
    ActionBar actionBar;
    /**
     * The chapter label takes the adapter's item count at this moment; for example, 7 items show
     * as "( 7 ) فصل". The cover is loaded only when storeData found an image, after passing the
     * path through FunctionsFirst.handleImages.
     */
    void setArtubutes(){
        workNameTextView.setText(workNameS);
        workYearTextView.setText(workYear);

        workStory.setText(story);
        chaptersTextView.setText(("( "+downChaptersAdapter.getItemCount()+" ) فصل"));
        if(image!=null){
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(this).load(FunctionsFirst.handleImages(image)).apply(requestOptions).into(workImage);

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow enabled in onCreate arrives here as android.R.id.home and is
        // handled like a back press.
        if (id == android.R.id.home) {
            // Handle the "up" button press
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    FlexboxLayout genreContainer;
    DownChaptersAdapter downChaptersAdapter;
    DownListAdapter downListAdapter;

    @Override
    protected void onStart() {
        super.onStart();
        // The null check covers the case where onCreate received no work name and so built no
        // adapter.
        if (downChaptersAdapter != null)
            downChaptersAdapter.downloadTracking(workNameS);
    }
}

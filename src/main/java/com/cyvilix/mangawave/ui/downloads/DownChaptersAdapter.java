/*
 * Lists the downloaded chapters of one work in a RecyclerView, holding each chapter's database row
 * as entries at the same index in several parallel string lists. The constructor fills those lists
 * through downloadTracking. onBindViewHolder renders download status, page progress and watched
 * state for each row. A tap opens the offline reader, and the delete button removes the chapter's
 * folder, its database row and its list entries together. getMaxWatched reads the same lists to
 * choose where reading should resume, and removing the last chapter also deletes the work record
 * and finishes the host activity.
 */
package com.cyvilix.mangawave.ui.downloads;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.ui.chapterreader.DownReaderActivity;
import com.cyvilix.mangawave.ui.sqldb.DbHelper;

import java.io.File;
import java.util.ArrayList;

public class DownChaptersAdapter extends RecyclerView.Adapter<DownChaptersAdapter.DownViewHolder> {
    /**
     * These lists, together with statusDownloads below, are filled in cursor order, and index i of
     * every list describes the same chapter. Any add or remove must touch all seven lists at the
     * same index, or rows will show another chapter's data.
     */
    private final ArrayList<String> chaptersNumbers = new ArrayList<>(), workChapter = new ArrayList<>()
            ,imagesDb = new ArrayList<>(), progress = new ArrayList<>(), progressMax = new ArrayList<>()
    ,isWatched = new ArrayList<>();

    private final ArrayList<String> statusDownloads = new ArrayList<>();

    Context context;
    DbHelper dbHelper;
    WaveInfos waveInfos;
    String workNameChapter, imageUrl;

    public DownChaptersAdapter(Context con, String workNameChapter, String imageUrl) {
        this.context = con;
        waveInfos = WaveInfos.getInstance();
        this.imageUrl = imageUrl;
        this.workNameChapter = workNameChapter;
        // dbHelper must exist before downloadTracking runs on the next line, because that method
        // queries it.
        dbHelper = new DbHelper(con);
        downloadTracking(workNameChapter);
    }

    @NonNull
    @Override
    public DownChaptersAdapter.DownViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_chapters_down, parent, false);
        return new DownViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownChaptersAdapter.DownViewHolder holder, int position) {

        String chapterNumber = chaptersNumbers.get(position);
        // A chapter counts as watched only when its stored text is exactly "true".
        boolean isWatchedChapter= isWatched.get(position).equals("true");

        // Progress values are stored as text and parsed on every bind, so a non-numeric value
        // throws NumberFormatException here.
        int progress = Integer.parseInt(this.progress.get(position));
        int progressMax = Integer.parseInt(this.progressMax.get(position));
        String statusDownload = statusDownloads.get(position);

        // A "completed" status hides the bar and shows the done icon, "progress" shows the bar at
        // progress out of progressMax, and "paused" hides the bar with the clock icon. Any other
        // status changes neither view, so a recycled holder keeps whatever its previous binding
        // set.
        if (statusDownload.equals("completed")){
            holder.progressBarDown.setVisibility(View.INVISIBLE);
            holder.downloadChapterButton.setVisibility(View.VISIBLE);
            holder.downloadChapterButton.setImageResource(R.drawable.done_ic);

        }else if(statusDownload.equals("progress")) {
            holder.progressBarDown.setVisibility(View.VISIBLE);
            holder.progressBarDown.setMax(progressMax);
            holder.progressBarDown.setProgress(progress);
            holder.downloadChapterButton.setImageResource(R.drawable.baseline_access_time_24);

        } else if(statusDownload.equals("paused")){
            holder.progressBarDown.setVisibility(View.INVISIBLE);
            holder.downloadChapterButton.setImageResource(R.drawable.baseline_access_time_24);
        }


        // check chapter is watched
        if (isWatchedChapter){
            holder.number_of_chapter.setTextColor(Color.GRAY);
            holder.imageShwChecking.setVisibility(View.GONE);
        } else {
            // defaultChapterColor was captured from the layout when the holder was created, so a
            // recycled row that had been grayed gets its original color back.
            holder.number_of_chapter.setTextColor(holder.defaultChapterColor);
        }
        
        // For example, progress 12 and max 30 produce "12/30 • " followed by the pages label.
        holder.progressTv.setText(progress + "/" + progressMax + " " + "\u2022" + " صفحات");

        // Every row loads the same work cover, imageUrl, after passing it through
        // FunctionsFirst.handleImages.
        Glide.with(context).load(FunctionsFirst.handleImages(imageUrl)).into(holder.epShot2);

        // The stored chapter number is parsed as a float and then formatted by chapterFloating, so
        // the stored text must be numeric.
        holder.number_of_chapter.setText(FunctionsFirst.chapterFloating(Float.parseFloat(chapterNumber)));

        // Use the current position, since earlier removals shift the items
        holder.deleteChapterBtn.setOnClickListener(v-> {
            removeItem(holder.getAdapterPosition(), chapterNumber);
        });


        // The click opens the chapter number captured at bind time, and rebinding the holder
        // replaces this listener.
        holder.itemView.setOnClickListener(v -> intentToChapter(chapterNumber));


    }

    /**
     * Returns a JSON object with a "text" label and a "num" chapter. With no chapters, num is the
     * integer -1; otherwise num is the stored chapter string. For example, chapters
     * ["3","1.5","10"] with watched ["true","false","true"] yield num "10" and a continue-reading
     * label.
     */
    public JsonObject getMaxWatched(){
        JsonObject ret = new JsonObject();

        if (chaptersNumbers == null || chaptersNumbers.isEmpty()) {
            ret.addProperty("text", "لا فصول لقرائتها");
            ret.addProperty("num", -1);
            return ret;
        } else if (isWatched == null || isWatched.isEmpty()) {
            // With no watched flags, the suggestion is the last list entry, in the order the
            // cursor returned the rows.
            String firstChapterNumber = chaptersNumbers.get(chaptersNumbers.size() - 1);
            ret.addProperty("text", "ابدأ القراءة "
                    + FunctionsFirst.chapterFloating(Float.parseFloat(firstChapterNumber)));
            ret.addProperty("num", firstChapterNumber);
        } else {
            String maxWatchedChapter = null;
            // Starting at negative infinity lets the first parseable watched chapter always become
            // the current maximum.
            float maxChapterNumber = Float.NEGATIVE_INFINITY;

            for (int i = 0; i < chaptersNumbers.size(); i++) {
                // Calling equals on the literal means a null watched flag is simply treated as not
                // watched.
                if ("true".equals(isWatched.get(i))) {
                    try {
                        float chapterNumber = Float.parseFloat(chaptersNumbers.get(i));
                        if (chapterNumber > maxChapterNumber) {
                            maxChapterNumber = chapterNumber;
                            maxWatchedChapter = chaptersNumbers.get(i);
                        }
                    } catch (NumberFormatException e) {
                        // Skip chapter numbers that are not valid numbers
                    }
                }
            }

            // This is reached when no watched chapter has a parseable number, so it falls back to
            // the last list entry. Unlike the earlier branch, these labels append the raw stored
            // number rather than the chapterFloating form.
            if (maxWatchedChapter == null) {
                String firstChapterNumber = chaptersNumbers.get(chaptersNumbers.size() - 1);
                ret.addProperty("text", "ابدأ القراءة " + firstChapterNumber);
                ret.addProperty("num", firstChapterNumber);
            } else {
                ret.addProperty("text","متابعة القراءة " + maxWatchedChapter);
                ret.addProperty("num", maxWatchedChapter);
            }
        }
        return ret;
    }



    /**
     * Replaces the lists with the chapters stored for this work and refreshes the whole list. A
     * null work name or a null cursor returns early and leaves the current rows untouched. Columns
     * are read by fixed positions 2 to 8, so this depends on the column order of the returned
     * cursor.
     */
    public void downloadTracking(String workNameChapter) {

        Log.d("message",String.valueOf(workNameChapter));

        if (workNameChapter == null) {
            return;
        }

        Cursor downloadsWorkCursor = dbHelper.getDownloadedWorkChapters(workNameChapter);
        if (downloadsWorkCursor == null) {
            return;
        }

        // Clearing happens only after the cursor is known to be non-null, so calling this again
        // replaces the rows instead of appending to them.
        chaptersNumbers.clear();
        workChapter.clear();
        imagesDb.clear();
        progress.clear();
        progressMax.clear();
        statusDownloads.clear();
        isWatched.clear();

        while (downloadsWorkCursor.moveToNext()) {
            chaptersNumbers.add(downloadsWorkCursor.getString(2));
            workChapter.add(downloadsWorkCursor.getString(3));
            isWatched.add(downloadsWorkCursor.getString(4));
            imagesDb.add(downloadsWorkCursor.getString(5));
            progress.add(downloadsWorkCursor.getString(6));
            progressMax.add(downloadsWorkCursor.getString(7));
            statusDownloads.add(downloadsWorkCursor.getString(8));

        }
        // The cursor is closed before notifying, because binding reads only the lists, never the
        // cursor.
        downloadsWorkCursor.close();
        notifyDataSetChanged();
    }

    /**
     * Starts DownReaderActivity with the work name and the chapter number as the "workNameChapter"
     * and "chapterNumber" extras.
     */
    void intentToChapter(String chaptNumbCurr){



        Intent intent1;
        intent1 = new Intent(context, DownReaderActivity.class);
        intent1.putExtra("workNameChapter", workNameChapter);
        intent1.putExtra("chapterNumber", chaptNumbCurr);
        context.startActivity(intent1);

    }
    @Override
    public int getItemCount() {
        return chaptersNumbers.size();
    }

    public class DownViewHolder extends RecyclerView.ViewHolder {
        TextView number_of_chapter, viewsValueTextView, progressTv;
        CardView itemChapter;
        ImageView imageView4, downloadChapterButton, imageShwChecking, deleteChapterBtn
                , epShot2;
        ProgressBar progressBarDown;
        ColorStateList defaultChapterColor;

        public DownViewHolder(@NonNull View itemView) {
            super(itemView);
            number_of_chapter = itemView.findViewById(R.id.number_of_chapter);
            // The default text colors are read right after lookup, before any bind grays them, so
            // they keep the layout's original value.
            defaultChapterColor = number_of_chapter.getTextColors();
            progressTv = itemView.findViewById(R.id.progressTv);
            itemChapter = itemView.findViewById(R.id.itemChapter);
            imageView4 = itemView.findViewById(R.id.imageView4);
            downloadChapterButton = itemView.findViewById(R.id.downloadChapterBtn);
            progressBarDown = itemView.findViewById(R.id.progressBarDown);
            imageShwChecking = itemView.findViewById(R.id.imageShwChecking);
            deleteChapterBtn = itemView.findViewById(R.id.deleteChapterBtn);
            epShot2 = itemView.findViewById(R.id.epShot2);

        }
    }

    /**
     * A missing folder does nothing. listFiles returns null for a path that is not a readable
     * directory, and in that case only the path itself is deleted.
     */
    public void deleteFolder(File folder) {
        // Recursively delete the folder and its contents
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteFolder(file); // Recursively delete subfolders
                    } else {
                        // Delete files
                        file.delete();
                    }
                }
            }
            folder.delete(); // Delete the now-empty folder
        }
    }

    public ArrayList<String> getChaptersNumbers() {
        // Returns the live list rather than a copy, so callers see later removals and reloads.
        return chaptersNumbers;
    }

    private void removeItem(int position, String chapterNumber) {
        // The bounds check also rejects the -1 that getAdapterPosition returns once a holder is no
        // longer bound.
        if (position >= 0 && position < chaptersNumbers.size()) {

            // The path is the download root, then the work name with each ":" replaced by "xzd-",
            // then the chapter number. For example, work "A:B" with chapter "5" resolves to
            // "Axzd-B/5" under the root.
            File file = new File(waveInfos.getDownloadPath(),
                    workNameChapter.replace(":", "xzd-") + "/" + chapterNumber);
            deleteFolder(file);
            // The files are deleted first and the database row second, after which the list
            // entries are removed below.
            dbHelper.deleteChapterDownloaded(workNameChapter, chapterNumber);

            // Removing the last remaining row also deletes the work record and finishes the host.
            // Here the context must be an AppCompatActivity, or the cast throws.
            if (chaptersNumbers.size() < 2){
                // finish() does not return from this method, so the list entry below is still
                // removed and the row still animates out.
                dbHelper.deleteWork(workNameChapter);
                ((AppCompatActivity)context).finish();
            }

            // The same index is removed from all seven lists so they stay aligned.
            chaptersNumbers.remove(position);
            workChapter.remove(position);
            isWatched.remove(position);
            imagesDb.remove(position);
            progress.remove(position);
            progressMax.remove(position);
            statusDownloads.remove(position);

            // notifyItemRemoved updates only this row, and the positions of the rows after it
            // shift down by one.
            notifyItemRemoved(position);

        }
    }
}

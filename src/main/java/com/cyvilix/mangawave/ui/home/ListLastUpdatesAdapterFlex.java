/*
 * RecyclerView adapter for the latest-updates list. Each row shows a work name, a formatted
 * chapter label and a cover image loaded by Glide, and tapping the row's card opens
 * ShowMangaActivity for that work. The adapter keeps the caller's list by reference and changes it
 * in place through addChapters and clearChapters, so the caller and the adapter share one list.
 * Paged results are appended with item-range notifications. The click handler reads the list at
 * the holder's current position, so it always acts on the item shown at click time.
 */
package com.cyvilix.mangawave.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.ShowMangaActivity;
import com.cyvilix.mangawave.functions.FunctionsFirst;

import java.util.List;

public class ListLastUpdatesAdapterFlex extends RecyclerView.Adapter<ListLastUpdatesAdapterFlex.ListMangaViewHolder> {
    private final Context context;
    /**
     * Not copied: the caller's list is changed by addChapters and clearChapters, so it must be a
     * mutable list such as an ArrayList.
     */
    private List<ListMangaUpdatesModel> mangaList;
    private Typeface yourFontTypeface;
    private List<String> newList;


    public ListLastUpdatesAdapterFlex(List<ListMangaUpdatesModel> mangaList, Context context) {
        this.context = context;
        this.mangaList = mangaList;
        // The font is loaded once here rather than on every bind.
        this.yourFontTypeface = ResourcesCompat.getFont(context, R.font.cairo_semibold);

    }

    @NonNull
    @Override
    public ListLastUpdatesAdapterFlex.ListMangaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_updates_flex, parent, false);
        return new ListLastUpdatesAdapterFlex.ListMangaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListLastUpdatesAdapterFlex.ListMangaViewHolder holder, int position) {
        ListMangaUpdatesModel model = mangaList.get(position);

        if (model.getWorkName() != null) {
            holder.worknameList.setText(model.getWorkName());
        }

        // Negative chapter numbers are skipped. Zero and above are formatted by
        // FunctionsFirst.chapterFloating and given a fixed Arabic prefix.
        if (model.getChapterNumber() >= 0) {
            String chapFormat = FunctionsFirst.chapterFloating(model.getChapterNumber());

            holder.lastChapter.setText("الفصل-" + chapFormat);
        }

        if (model.getWorkImage() != null) {
            String workImage = model.getWorkImage();
            // Relative image paths are resolved against the configured domain
            if (!workImage.contains("cdn-one.example") && !workImage.contains("cdn-two.example")) {
                workImage = FunctionsFirst.getDomain(context) + model.getWorkImage();
            }

            // Load cover image using Glide
            RequestOptions requestOptions = new RequestOptions();
            // The bar is shown before the request starts, and both listener callbacks hide it
            // again, whether the load succeeds or fails.
            holder.loadWorkProgress.setVisibility(View.VISIBLE); // Show progress bar while loading
            Glide.with(holder.itemView.getContext())
                    .load(workImage)
                    .apply(new RequestOptions().override(300))
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            holder.loadWorkProgress.setVisibility(View.GONE); // Hide progress bar on failed load
                            // Returning false leaves Glide's default handling in place, so it
                            // still applies its failure or success behaviour to the target view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @Nullable Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            // Load completed successfully, hide progress bar
                            holder.loadWorkProgress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.workAvatarList); // Load image into workAvatar
        }
    }

    @Override
    public int getItemCount() {
        return mangaList.size();
    }
    /**
     * startPosition is captured before addAll so the notification starts at the first new row;
     * with 20 existing rows and 10 new ones, notifyItemRangeInserted(20, 10) is sent. Like all
     * adapter notifications, this must run on the main thread.
     */
    public void addChapters(List<ListMangaUpdatesModel> newChapters) {
        int startPosition = mangaList.size();
        mangaList.addAll(newChapters);
        notifyItemRangeInserted(startPosition, newChapters.size());
    }

    /**
     * Because the cleared list is the caller's list, the caller's list is emptied as well;
     * notifyDataSetChanged tells the view that every row is gone.
     */
    public void clearChapters() {
        mangaList.clear();
        notifyDataSetChanged();
    }

    public List<String> newList(List<String> list){
         this.newList = list;

         return this.newList;
    }

    // ViewHolder class to bind the component
    class ListMangaViewHolder extends RecyclerView.ViewHolder {
        TextView worknameList, chapterPostTime;

        ImageView workAvatarList;
        ProgressBar loadWorkProgress;
        TextView lastChapter;
        CardView workInList;
        LinearLayout genreContainer;


        /**
         * Views are looked up once per holder. The click listener is attached here rather than in
         * onBindViewHolder, so one listener serves whichever item the holder is currently bound
         * to.
         */
        public ListMangaViewHolder(@NonNull View itemView) {
            super(itemView);
            worknameList = itemView.findViewById(R.id.worknameList);
            chapterPostTime = itemView.findViewById(R.id.chapterPostTime);
            workAvatarList = itemView.findViewById(R.id.workAvatarList);
            loadWorkProgress = itemView.findViewById(R.id.loadWorkProgress);
            workInList = itemView.findViewById(R.id.workInList1);
            lastChapter = itemView.findViewById(R.id.lastChapter);



            // Handle item click
            workInList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // a layout is pending. The size check also guards against a list shrunk by
                    // clearChapters.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
                        ListMangaUpdatesModel clickedItem = mangaList.get(position);
                        if (clickedItem != null && clickedItem.getWorkName() != null) {
                            String workName = clickedItem.getWorkName();

                            // Open the selected work's page
                            Intent intent = new Intent(context, ShowMangaActivity.class);
                            intent.putExtra("workName", workName);
                            intent.putExtra("id", clickedItem.getId());
                            intent.putExtra("typeShow", "normal");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Invalid item", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Invalid position", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * RecyclerView uses these ids only after setHasStableIds(true). Position-based ids change
     * whenever rows shift, for example when clearChapters runs.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

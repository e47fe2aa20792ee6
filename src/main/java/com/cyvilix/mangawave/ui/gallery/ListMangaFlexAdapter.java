/*
 * RecyclerView adapter that shows ListMangaModel items as cards with name, rating, cover image and
 * a status icon with a label. The cover is loaded by Glide at 300 by 300, with a progress spinner
 * that the request listener hides on success or failure. Tapping a card opens ShowMangaActivity
 * with the work's name and id. updateData swaps in a copy of a new list and rebinds everything,
 * while newList records the names whose cards play a scale-up animation when bound.
 */
package com.cyvilix.mangawave.ui.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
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

import java.util.ArrayList;
import java.util.List;

public class ListMangaFlexAdapter extends RecyclerView.Adapter<ListMangaFlexAdapter.ListMangaViewHolder> {

    /**
     * updateData replaces this with a copy, so later changes to the caller's list do not appear
     * until updateData is called again.
     */
    private List<ListMangaModel> worksList;
    /**
     * Names of newly added works; it stays null until newList() is called and is matched against
     * item names with contains.
     */
    private List<String> newList;
    private final Context context;
    private Typeface yourFontTypeface;

    public ListMangaFlexAdapter(List<ListMangaModel> worksList, Context context) {
        this.context = context;
        this.worksList = worksList;
        yourFontTypeface = ResourcesCompat.getFont(context, R.font.cairo_semibold);
    }

    @NonNull
    @Override
    public ListMangaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_manga_flex, parent, false);
        return new ListMangaViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ListMangaFlexAdapter.ListMangaViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ListMangaModel work = worksList.get(position);

        // Set TextViews with work details
        if(work.getWorkName()!=null){
            holder.worknameList.setText(work.getWorkName());
        } else {
            holder.worknameList.setText("");
        }
        // A rating of 0 is treated as no rating and shows no text.
        if(work.getRating()!=0){
            // Two decimals in the default locale; for example, 4.567 shows as "4.57".
            holder.workListRating.setText(String.format("%.2f", work.getRating()));
        } else {
            holder.workListRating.setText("");
        }


        // Check if the work has an image and load it
        if (work.getWorkImage() != null) {
            RequestOptions requestOptions = new RequestOptions();
            // The stored image value is passed through handleImages, and the result is the string
            // given to Glide.
            String img=FunctionsFirst.handleImages(work.getWorkImage());
            // Show loading spinner
            holder.loadWorkProgress.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext())
                    .load(img)
                    .apply(new RequestOptions().override(300,300))
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(
                                @Nullable GlideException e,
                                Object model,
                                @NonNull
                                Target<Drawable> target, boolean isFirstResource) {
                            // Hide loading spinner on failure
                            holder.loadWorkProgress.setVisibility(View.GONE);
                            return false; // allow the normal error handling
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, Object model,
                                                       @NonNull Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            // Hide loading spinner once image is ready
                            holder.loadWorkProgress.setVisibility(View.GONE);
                            return false; // allow the normal resource handling
                        }
                    })
                    .into(holder.workAvatarList);
        } else {
            // Clearing cancels any pending request still targeting this recycled ImageView, so an
            // earlier item's cover cannot arrive late and show under this item.
            Glide.with(holder.itemView.getContext()).clear(holder.workAvatarList);
            holder.workAvatarList.setImageDrawable(null);
            holder.loadWorkProgress.setVisibility(View.GONE);
        }
        // Set click listener on the whole item view
        holder.workInList.setOnClickListener(view -> {
            // Check if the adapter position is valid
            int position1 = holder.getAdapterPosition();
            if (position1 != RecyclerView.NO_POSITION && position1 < getItemCount()) {
                // Get the item clicked based on the position in the list
                ListMangaModel clickedItem = worksList.get(position1);
                if (clickedItem != null && clickedItem.getWorkName() != null) {
                    String workName = clickedItem.getWorkName();
                        // ShowMangaActivity receives the name, the numeric id (0 if never set) and
                        // the display mode "normal".
                        Intent intent = new Intent(context, ShowMangaActivity.class);
                        intent.putExtra("workName", workName);
                        intent.putExtra("id", clickedItem.getId());
                        intent.putExtra("typeShow", "normal");
                        context.startActivity(intent);

                } else {
                    // Handle case where item is null
                    Toast.makeText(context, "Invalid item", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Handle the case where position is invalid
                Toast.makeText(context, "Invalid position", Toast.LENGTH_SHORT).show();
            }
        });
    // Matching is by work name, so a duplicate name animates every card that carries it. A
    // matching card starts at 90% scale and grows to full size over 300 ms, slowing down as it
    // ends.
    if(newList!=null&&newList.contains(work.getWorkName())){
        holder.itemView.setScaleX(0.9f);
        holder.itemView.setScaleY(0.9f);

        // Animate scale up to normal size
        holder.itemView.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
        // Status 0 tints the icon green and 1 tints it red, while 2 applies an orange color
        // filter. Any other value leaves the icon and label from the holder's previous binding.
        switch (work.status){
            case 0:
                // Case 2 sets a color filter rather than a tint list, so cases 0 and 1 clear that
                // filter first in case a recycled holder still carries it.
                holder.statusImg.clearColorFilter();
                holder.statusImg.setImageTintList(ColorStateList.valueOf(Color.GREEN));
                holder.statusTv.setText("مستمر");
                break;
            case 1:
                holder.statusImg.clearColorFilter();
                holder.statusImg.setImageTintList(ColorStateList.valueOf(Color.RED));
                holder.statusTv.setText("منتهي");
                break;
            case 2:
                holder.statusImg.setColorFilter(ContextCompat.getColor(context, R.color.orange));
                holder.statusTv.setText("متوقف");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return worksList.size();
    }

    // Method to update the data in the adapter
    public void updateData(List<ListMangaModel> newWorksList) {
        this.worksList = new ArrayList<>(newWorksList);// Set the new data
        notifyDataSetChanged(); // Notify the adapter of data changes
    }
    /**
     * Stores and returns the list without notifying the adapter, so the animation only affects
     * cards bound after this call.
     */
    public List<String> newList(List<String> newWorksList) {
        return this.newList = newWorksList;// Set the names of newly added works
    }

    class ListMangaViewHolder extends RecyclerView.ViewHolder {
        TextView worknameList, workListRating;
        ImageView workAvatarList;
        ImageView statusImg;
        TextView statusTv;
        ProgressBar loadWorkProgress;
        CardView workInList;

        public ListMangaViewHolder(@NonNull View itemView) {
            super(itemView);
            worknameList = itemView.findViewById(R.id.worknameList1);
            workAvatarList = itemView.findViewById(R.id.workAvatarList1);
            loadWorkProgress = itemView.findViewById(R.id.loadWorkProgress1);
            workInList = itemView.findViewById(R.id.workInList1);
            workListRating = itemView.findViewById(R.id.ratingTv);
            statusImg = itemView.findViewById(R.id.statusImg);
            statusTv = itemView.findViewById(R.id.statusTv);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position; // Return the position as ID
    }
}

package com.cyvilix.mangawave.ui.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvilix.mangawave.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds ListMangaModel items to list_manga rows, showing name, type, rating, up to four genres and
 * a cover.
 */
public class ListMangaAdapter extends RecyclerView.Adapter<ListMangaAdapter.ListMangaViewHolder> {


    private List<ListMangaModel> worksList;

    private final Context context;
    private Typeface yourFontTypeface;

    public ListMangaAdapter(List<ListMangaModel> worksList, Context context) {
        this.context = context;
        this.worksList = worksList;
        // Loaded once per adapter so every genre chip reuses it instead of resolving the font per
        // row.
        yourFontTypeface = ResourcesCompat.getFont(context, R.font.cairo_semibold);
    }

    @NonNull
    @Override
    public ListMangaAdapter.ListMangaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_manga, parent, false);
        return new ListMangaViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull ListMangaAdapter.ListMangaViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ListMangaModel work = worksList.get(position);

        // Set TextViews with work details
        holder.worknameList.setText(work.getWorkName());
        holder.worktypeList.setText(work.getType());
        // Two decimals in the default locale: 4.5 shows "4.50", or "4,50" where the locale uses a
        // comma.
        holder.workListRating.setText(String.format("%.2f", work.getRating()));

        // Clear previous genres
        holder.genreContainer.removeAllViews();

        // Limit the number of genres to display
        int maxGenres = Math.min(4, work.getGenre().size());

        // Rows are recycled, so the container is emptied above to avoid stacking chips from an
        // earlier bind. The genre list must be non-null; six genres show the first four, and two
        // show both.
        for (int i = 0; i < maxGenres; i++) {
            TextView genreTextView = new TextView(holder.itemView.getContext());
            genreTextView.setText(work.getGenre().get(i));
            genreTextView.setBackgroundResource(R.drawable.genres_border);
            // Padding and margin values are in pixels, not dp, so chip size varies with screen
            // density.
            genreTextView.setPadding(12, 5, 12, 5); // Set padding as needed

            genreTextView.setMaxLines(1); // Keep the genre on a single line

            // Set layout parameters properly
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, // width
                    LinearLayout.LayoutParams.WRAP_CONTENT  // height
            );

            // Set margins (left, top, right, bottom)
            params.setMargins(0, 0, 8, 0); // Adjust the right margin to 8 pixels
            genreTextView.setLayoutParams(params); // Apply layout params to the TextView
            genreTextView.setTypeface(yourFontTypeface);

            genreTextView.setTextSize(14.0f); // Set text size as needed

            // Add the created TextView to the container
            holder.genreContainer.addView(genreTextView);
        }




        // Load the work image
        RequestOptions requestOptions = new RequestOptions().placeholder(R.color.white).error(R.color.white);
        holder.loadWorkProgress.setVisibility(View.VISIBLE);
        Glide.with(holder.itemView.getContext()).load(work.getWorkImage()).apply(requestOptions)
                .into(holder.workAvatarList);
        holder.loadWorkProgress.setVisibility(View.GONE);

        // Set click listener on the whole item view
        holder.workInList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check if the adapter position is valid
                int position = holder.getAdapterPosition();
                // The position is read at click time because the bound position can be stale after
                // items move. NO_POSITION appears while the row is being removed or rebound.
                if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
                    // Get the item clicked based on the position in the list
                    ListMangaModel clickedItem = worksList.get(position);
                    // A valid item with a name triggers no action here; only the null cases show a
                    // toast.
                    if (clickedItem == null || clickedItem.getWorkName() == null) {
                        // Handle case where item is null
                        Toast.makeText(context, "Invalid item", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Handle the case where position is invalid
                    Toast.makeText(context, "Invalid position", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return worksList.size();
    }



    // Method to update the data in the adapter
    public void updateData(List<ListMangaModel> newWorksList) {
        // Copies the list so later changes to the caller's list do not reach the adapter. Every
        // row is then rebound.
        this.worksList = new ArrayList<>(newWorksList);// Set the new data
        notifyDataSetChanged(); // Notify the adapter of data changes
    }
    class ListMangaViewHolder extends RecyclerView.ViewHolder {
        TextView worknameList, worktypeList,workListRating;
        ImageView workAvatarList;
        ProgressBar loadWorkProgress;
        LinearLayout workInList;
        LinearLayout genreContainer;

        public ListMangaViewHolder(@NonNull View itemView) {
            super(itemView);
            worknameList = itemView.findViewById(R.id.worknameList);
            worktypeList = itemView.findViewById(R.id.worktypeList);
            workAvatarList = itemView.findViewById(R.id.workAvatarList);
            loadWorkProgress = itemView.findViewById(R.id.loadWorkProgress);
            genreContainer = itemView.findViewById(R.id.workGenresList);
            workInList = itemView.findViewById(R.id.workInList1);
            workListRating = itemView.findViewById(R.id.workListRating);
        }
    }
    @Override
    public long getItemId(int position) {
        // The ID is the position, so it changes whenever items shift.
        return position; // Return the position as ID
    }

}

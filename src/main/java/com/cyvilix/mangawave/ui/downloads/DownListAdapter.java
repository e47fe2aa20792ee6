/*
 * Shows every saved work as a card with its title, rating and cover. The constructor reads all
 * works from the database once into parallel lists indexed by position. Tapping a card opens
 * ShowDownloadedWorkInfo with the work's title as its key.
 */
package com.cyvilix.mangawave.ui.downloads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.ui.sqldb.DbHelper;

import java.util.ArrayList;

public class DownListAdapter extends RecyclerView.Adapter<DownListAdapter.DownViewHolder> {
    /**
     * These raw lists are filled together in cursor order, so index i of each list describes the
     * same work. Only title, image and rating are read while binding.
     */
    private ArrayList title = new ArrayList(),image = new ArrayList(),rating = new ArrayList(),
            story = new ArrayList(),workYear = new ArrayList(),type = new ArrayList(),
            genres = new ArrayList();


    private Context context;

    DbHelper dbHelper;
    Cursor works;

    DownListAdapter(Context con)
    {
        context = con;
        dbHelper = new DbHelper(context);
        storeDataInArray();

    }

    @NonNull
    @Override
    public DownListAdapter.DownViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_manga_flex,parent,false);
        return new DownViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownViewHolder holder, int position) {
        holder.worknameList.setText(String.valueOf(title.get(position)));

        // The cast assumes each rating entry is a String, which holds because storeDataInArray
        // adds cursor strings.
        String ratingTxt = (String) rating.get(position);

        // Rating is stored as text, and parseFloat throws on null or non-numeric values. A rating
        // of 0 leaves the rating view empty.
        float rateVal = Float.parseFloat(ratingTxt);

        if (rateVal != 0){
            // "%.2f" turns 4.5 into "4.50" using the default locale, so some locales show a comma
            // instead of a point.
            @SuppressLint("DefaultLocale") String formattedRating = String.format("%.2f", rateVal);
            holder.workListRating.setText(formattedRating);
        } else {
            holder.workListRating.setText("");
        }


        Glide.with(context)
                .load(FunctionsFirst.handleImages(String.valueOf(image.get(position))))
                .apply(new RequestOptions())
                .into(holder.workAvatarList);
    }


    @SuppressLint("Recycle")
    public void storeDataInArray(){
        works = dbHelper.readAllData();

        if (works.getCount()==0){
            Toast.makeText(context, "لا توجدأي أعمال محفوظة", Toast.LENGTH_SHORT).show();
        }else {
            while (works.moveToNext()){
                title.add(works.getString(1));
                image.add(works.getString(2));
                rating.add(works.getString(3));
                story.add(works.getString(4));
                workYear.add(works.getString(5));
                type.add(works.getString(6));
                genres.add(works.getString(7));

            }
        }
        works.close();
        notifyDataSetChanged();
    }

    private String workNameS;

    @Override
    public int getItemCount() {
        // The row count comes from the title list, which every other list matches in length.
        return title.size();

    }

    public class DownViewHolder extends RecyclerView.ViewHolder {
        CardView workInList;
        TextView worknameList,workListRating;
        ImageView workAvatarList;
        ProgressBar loadWorkProgress;

        public DownViewHolder(@NonNull View itemView) {
            super(itemView);
            worknameList = itemView.findViewById(R.id.worknameList1);
            workAvatarList = itemView.findViewById(R.id.workAvatarList1);
            loadWorkProgress = itemView.findViewById(R.id.loadWorkProgress1);
            workInList = itemView.findViewById(R.id.workInList1);
            workListRating = itemView.findViewById(R.id.ratingTv);

            // The listener is set once per holder and looks up the position at click time, because
            // the holder is rebound to different works as the grid scrolls.
            workInList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
                        // The title is the only value sent to the info screen, under the
                        // "workNameS" extra.
                        String workName = title.get(position).toString();
                        Intent intent1 = new Intent(context, ShowDownloadedWorkInfo.class);
                        intent1.putExtra("workNameS", workName);

                        context.startActivity(intent1);
                    } else {
                        Toast.makeText(context, "Invalid position", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

    }
}

/*
 * Binds a team's latest chapters into rows of work name, cover image, chapter number and post
 * time. Each row reads one TeamLastChaptersModel from the list given to the constructor. The image
 * path goes through FunctionsFirst.handleImages before Glide loads it. The post time is turned
 * into text by FunctionsFirst.getDateFormated, which sets the row text in a callback.
 */
package com.cyvilix.mangawave.ui.teams.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.functions.FunctionsFirst;

import java.util.List;

public class TeamLastChaptersAdapter extends RecyclerView.Adapter<TeamLastChaptersAdapter.TeamLastChaptersViewHolder> {
    Context context;
    /**
     * Set only by newList; onBindViewHolder and getItemCount read teamLastChaptersModelList
     * instead.
     */
    private List<String> newList;
    List<TeamLastChaptersModel> teamLastChaptersModelList;

    TeamLastChaptersAdapter(List<TeamLastChaptersModel> teamLastChaptersModelList, Context context) {
        this.teamLastChaptersModelList = teamLastChaptersModelList;
        this.context = context;
    }

    @Override
    public TeamLastChaptersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_team_chapters, parent, false);
        return new TeamLastChaptersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamLastChaptersViewHolder holder, int position) {
        TeamLastChaptersModel teamLastChaptersModel = teamLastChaptersModelList.get(position);
        // A null name leaves whatever the recycled view held before.
        if (teamLastChaptersModel.getWorkName() != null) {
            holder.worknameList.setText(teamLastChaptersModel.getWorkName());
        }
        // With no image, the row's Glide request is cleared so that a pending load for an earlier
        // item cannot fill this recycled view. The placeholder color is shown instead.
        if (teamLastChaptersModel.getWorkImage() != null) {
            String mangaImageUrl = FunctionsFirst.handleImages(teamLastChaptersModel.getWorkImage());
            Glide.with(context).load(mangaImageUrl).placeholder(R.color.color_white_black).into(holder.workAvatarList);

        } else {
            Glide.with(context).clear(holder.workAvatarList);
            holder.workAvatarList.setImageResource(R.color.color_white_black);
        }

        float chapNum = teamLastChaptersModel.getChapterNumber();
        String chapter;
        // Whole numbers drop the decimal part: 12.0 prints as "12", while 12.5 fails the
        // comparison and prints as "12.5".
        if (chapNum == (int) chapNum) {
            chapter = String.valueOf((int) chapNum);
        } else {
            chapter = String.valueOf(chapNum);
        }
        holder.lastChapter.setText(chapter);
        // The text is set inside the callback. With a null post time, the text is cleared.
        if (teamLastChaptersModel.getPostTime() != null) {
            FunctionsFirst.getDateFormated(teamLastChaptersModel.getPostTime(), new FunctionsFirst.Listener() {
                @Override
                public void onTimeCalculated(int seconds, int minutes, int hours, String formattedTime) {
                    // Handle the formatted time here
                    holder.chapterPostTime.setText(formattedTime);
                }
            });
        } else {
            holder.chapterPostTime.setText("");
        }

    }



    @Override
    public int getItemCount() {
        return teamLastChaptersModelList.size();
    }

    /**
     * Replaces the stored name list and returns the same reference that was passed in.
     */
    public List<String> newList(List<String> worksList) {
        this.newList = worksList;
        return newList;
    }

    /**
     * Caches the three text views and the cover image of one row.
     */
    public class TeamLastChaptersViewHolder extends RecyclerView.ViewHolder {
        TextView worknameList, lastChapter, chapterPostTime;
        ImageView workAvatarList;

        public TeamLastChaptersViewHolder(View itemView) {
            super(itemView);
            worknameList = itemView.findViewById(R.id.worknameList);
            lastChapter = itemView.findViewById(R.id.lastChapter);
            workAvatarList = itemView.findViewById(R.id.workAvatarList);
            chapterPostTime=itemView.findViewById(R.id.chapterPostTime);
        }
    }
}

/*
 * Shows a list of teams as RecyclerView rows inflated from item_teams_profile, each with the team
 * name, rating and member count, and opens TeamInfoActiviy for the tapped team. The adapter keeps
 * the caller's list itself rather than a copy. Both getItemCount and onBindViewHolder read that
 * list, so changes to it appear only after the owner calls a notify method.
 */
package com.cyvilix.mangawave.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.ui.teams.TeamInfoActiviy;

import java.util.List;

public class TeamsInProfileAdapter extends RecyclerView.Adapter<TeamsInProfileAdapter.TeamsInProfileViewHolder> {
    /**
     * Kept only to start the team screen from row clicks.
     */
    Context context;
    List<TeamsInProfileModel> teamsList;

    public TeamsInProfileAdapter(Context context, List<TeamsInProfileModel> teamsList) {
        this.context = context;
        this.teamsList = teamsList;
    }

    @NonNull
    @Override
    public TeamsInProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teams_profile, parent, false);
        return new TeamsInProfileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamsInProfileViewHolder holder, int position) {
        TeamsInProfileModel teams = teamsList.get(position);
        holder.teamNameTv.setText(teams.getTeamName());
        // Rating and member count are objects whose toString is called, so both must be non-null
        // for every model in the list.
        holder.ratingTextView.setText(teams.getTeamRating().toString());
        // A count of 12 renders as "(12) " followed by the Arabic member label.
        holder.numberOfmembers.setText("(" + teams.getNumberOfMembers().toString() + ") " + "عضو");
        // The lambda captures this row's model, so a tap opens the team that was bound here; the
        // extras pass its id and a limit given as the string "3".
        holder.itemView.setOnClickListener(v -> {
            Intent m = new Intent();
            m.setClass(context, TeamInfoActiviy.class);
            m.putExtra("teamId", teams.getTeamId());
            m.putExtra("limit", "3");
            context.startActivity(m);
        });
    }

    @Override
    public int getItemCount() {
        return teamsList.size();
    }

    public class TeamsInProfileViewHolder extends RecyclerView.ViewHolder {
        ImageView teamAvatar;
        TextView teamNameTv;
        TextView ratingTextView;
        TextView numberOfmembers;
        CardView teamCardView;

        public TeamsInProfileViewHolder(@NonNull View itemView) {
            super(itemView);
            teamAvatar = itemView.findViewById(R.id.teamAvatar);
            // The team name goes into the view whose id in this layout is memberName.
            teamNameTv = itemView.findViewById(R.id.memberName);
            ratingTextView = itemView.findViewById(R.id.ratingTextView);
            numberOfmembers = itemView.findViewById(R.id.numberOfmembers);
            teamCardView = itemView.findViewById(R.id.teamCardView);
        }
    }
}

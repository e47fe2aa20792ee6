/*
 * Shows teams in a RecyclerView, one item_teams card per AllTeamsModel, and opens TeamInfoActiviy
 * when a card is tapped. onCreateViewHolder inflates a row and its holder caches the child views,
 * then onBindViewHolder fills them from teamsList at that position. teamsList and context are
 * shared by every row.
 */
package com.cyvilix.mangawave.ui.teams

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.functions.http.toLink

/**
 * Rows index teamsList by adapter position, so getItemCount must match its size.
 */
class AllTeamsAdapter(
    var teamsList: List<AllTeamsModel>, var context: Context
    ) : RecyclerView.Adapter<AllTeamsAdapter.ALLTeamsViewHolder>() {

    fun newList(newList: List<String>) {

    }

    inner class ALLTeamsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        var teamAvatar: ImageView = itemView.findViewById(R.id.teamAvatar)
        var teamNameTv: TextView = itemView.findViewById(R.id.memberName)
        var ratingTextView: TextView = itemView.findViewById(R.id.ratingTextView)
        var numberOfmembers: TextView = itemView.findViewById(R.id.numberOfmembers)
        var teamCardView: CardView = itemView.findViewById(R.id.teamCardView)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ALLTeamsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_teams, parent, false)
        return ALLTeamsViewHolder(view)
    }

    override fun onBindViewHolder(holder: ALLTeamsViewHolder, position: Int) {
        val model = teamsList[position]
        //set team Name
        holder.teamNameTv.text =  model.teamName

        //set team rating
        holder.ratingTextView.text = model.teamRating.toString()

        //set number Of members
        holder.numberOfmembers.text = "(${model.numberOfMembers}) عضو"

        //set team image
        Glide.with(context).load(model.teamImage.toLink()).override(100,100).into(holder.teamAvatar)

        //set team on click listener
        holder.itemView.setOnClickListener {
            // Each bind captures its own model, so a recycled row opens the team it was last bound
            // to.
            val intent = Intent()
            intent.setClass(context, TeamInfoActiviy::class.java)
            intent.putExtra("teamId",model.teamId)
            // limit is put as a String, so the receiver must read it with getStringExtra.
            intent.putExtra("limit","3")
            context.startActivity(intent)
        }

    }

    override fun getItemCount(): Int {
        return teamsList.size
    }



}

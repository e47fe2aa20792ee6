/*
 * Shows a list of characters as card rows, each with a name, a role icon and a picture loaded
 * through Glide. The adapter takes no data of its own: both the row count and each bound item come
 * from w.characters. When that list is null the list shows no rows.
 */
package com.cyvilix.mangawave.ui.mangainfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.ui.main.Wh

class CharactersAdapter(private val context: Context) :
    RecyclerView.Adapter<CharactersAdapter.CharactersViewHolder>() {
    private val w: Wh = Wh

    class CharactersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val characterPicture: ImageView = itemView.findViewById(R.id.characterImageView)
        val characterName: TextView = itemView.findViewById(R.id.characterTextname)
        val characterCardView: CardView = itemView.findViewById(R.id.characterCardView)
        val roleIcon: ImageView = itemView.findViewById(R.id.roleIcon)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CharactersViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.character_item, parent, false)
        return CharactersViewHolder(view)
    }

    override fun onBindViewHolder(holder: CharactersViewHolder, position: Int) {
        // The position indexes straight into w.characters. This stays in range only while that
        // list matches the count from getItemCount. A null list gives a null character, so the
        // name is cleared and the role icon hidden.
        val character = w.characters?.get(position)

        holder.characterName.text = character?.name
        // Only type 1 shows the icon. Any other value, or a null character, uses GONE, so the row
        // takes no space for it.
        holder.roleIcon.visibility =
            if (character?.type == 1) View.VISIBLE else View.GONE


        val imageUrl = FunctionsFirst.handleImages(character?.image)
        // The picture is decoded at 400 by 400 and center-cropped. The placeholder shows while it
        // loads.
        Glide.with(context)
            .load(FunctionsFirst.handleImages(imageUrl))
            .override(400, 400)
            .centerCrop()
            .placeholder(R.drawable.gojo_avatar)
            .into(holder.characterPicture)
    }

    /**
     * This count must come from the same list that onBindViewHolder indexes. Otherwise
     * get(position) can go out of range.
     */
    override fun getItemCount(): Int = w.characters?.size ?: 0
}

/*
 * Shows character cards in a RecyclerView, each with a name and an image loaded through Glide. The
 * constructor copies only the items whose type is "0" into a new list, and position, binding and
 * item count all work on that filtered copy. The caller's list is not kept, so later changes to it
 * do not reach the adapter without a new adapter.
 */
package com.cyvilix.mangawave.ui.mangainfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvilix.mangawave.R;

import java.util.ArrayList;
import java.util.List;

public class CharactersAdapter2 extends RecyclerView.Adapter<CharactersAdapter2.CharactersViewHolder> {
    List<CharactersModel> charactersList;
    Context context;

    public CharactersAdapter2(List<CharactersModel> charactersList, Context context) {
        this.charactersList = filterListByType(charactersList); // Filter before setting
        this.context = context;



    }
    /**
     * Builds a fresh list in the original order. A null list, or an item whose type is null,
     * throws NullPointerException here, inside the constructor.
     */
    private List<CharactersModel> filterListByType(List<CharactersModel> originalList) {
        List<CharactersModel> filteredList = new ArrayList<>();
        for (CharactersModel item : originalList) {
            if (item.getType().equals("0")) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }


    @NonNull
    @Override
    public CharactersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.character_item, parent, false);
        return new CharactersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CharactersViewHolder holder, int position) {
        CharactersModel charactersModel = charactersList.get(position);
        holder.characterName.setText(charactersModel.getCharacterName());
        // Glide ties the request to the adapter's context and crops the image to fill the view.
        // Glide replaces any earlier load into the same ImageView, so a recycled holder does not
        // keep the previous item's picture.
        Glide
                .with(context)
                .load(charactersModel.getChararcterImg())
                .centerCrop()
                .into(holder.characterPicture)
        ;


    }

    @Override
    public int getItemCount() {
        return charactersList.size();
    }

    public static class CharactersViewHolder extends RecyclerView.ViewHolder {
        ImageView characterPicture;
        TextView characterName;
        CardView characterCardView;

        /**
         * Looks up the three views once per holder, so binding does no view searching.
         */
        public CharactersViewHolder(@NonNull View itemView) {
            super(itemView);
            characterPicture = (ImageView) itemView.findViewById(R.id.characterImageView);
            characterName = itemView.findViewById(R.id.characterTextname);
            characterCardView = (CardView) itemView.findViewById(R.id.characterCardView);
        }


    }
}

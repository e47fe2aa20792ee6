package com.cyvilix.mangawave.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvilix.mangawave.FragmentHostActivity;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.functions.FunctionsFirst;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists conversations. A row is drawn grey when the current user sent the last message or the
 * conversation was already viewed. Otherwise it uses the color_bw highlight.
 */
public class ConversationsAdapter extends RecyclerView.Adapter<ConversationsAdapter.ConversationsViewholder>{

    private final Context context;
    private List<ConversationsModel> conversations = new ArrayList<>();

    /**
     * The user is read once, when the adapter is created. Every bind compares each conversation's
     * sender to this user's WId.
     */
    User user = UserManager.INSTANCE.getUser();

    public ConversationsAdapter(List<ConversationsModel> conversations, Context context) {
        this.context = context;
        this.conversations = conversations;
    }

    @NonNull
    @Override
    public ConversationsViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conv, parent, false);
        return new ConversationsViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationsViewholder viewholder, int position) {
        ConversationsModel conversation = conversations.get(position);
        String lastMessage = conversation.getLastMessage();
        if (!lastMessage.isEmpty()){
            viewholder.lastMessageTv.setText(lastMessage);
        }

        viewholder.userNameTv.setText(conversation.getUserName());

        if (!conversation.getLastTime().isEmpty()){
            // The time follows a " • " separator, so the row reads as message, bullet, formatted
            // time.
            viewholder.lastTimeTv.setText(" " + "\u2022" + " " +
                    FunctionsFirst.messageTimeFormat(conversation.getLastTime()));
        }

        Glide.with(context)
                .load(FunctionsFirst.handleImages(conversation.getAvatar()))
                .override(100, 100)
                .into(viewholder.userAvatarIg);


        viewholder.itemView.setOnClickListener(v -> intentToChat(conversation));

        int colorBw = ContextCompat.getColor(context, R.color.color_bw);
        // Both branches set all three text colors, so a recycled holder never keeps the colors of
        // the row it showed before.
        if (conversation.getSender().equals(user.getWId()) || conversation.isLastViewed()
        ) {
            // If the last message is from the user or has been viewed, set the text color to grey
            viewholder.userNameTv.setTextColor(Color.GRAY);
            viewholder.lastMessageTv.setTextColor(Color.GRAY);
            viewholder.lastTimeTv.setTextColor(Color.GRAY);
        } else {

            // If the last message is from someone else and unread, use the highlight color
            viewholder.userNameTv.setTextColor(colorBw);
            viewholder.lastMessageTv.setTextColor(colorBw);
            viewholder.lastTimeTv.setTextColor(colorBw);

        }

    }


    /**
     * Opens FragmentHostActivity with typeIntent "chat". String.valueOf turns a null field into
     * the text "null" rather than a missing extra.
     */
    void intentToChat(ConversationsModel conversation) {

        Intent intent = new Intent();
        intent.putExtra("conv_id", String.valueOf(conversation.getConversationId()));
        intent.putExtra("avatar", String.valueOf(conversation.getAvatar()));
        intent.putExtra("name", String.valueOf(conversation.getUserName()));
        intent.putExtra("user", String.valueOf(conversation.getUser()));
        intent.putExtra("typeIntent", "chat");
        // The conversation is flagged as viewed and the list refreshed before leaving, so the row
        // is grey on return.
        conversation.setLastViewed(true);
        notifyDataSetChanged();
        intent.setClass(context, FragmentHostActivity.class);
        context.startActivity(intent);




    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }
    public static class ConversationsViewholder extends RecyclerView.ViewHolder{

        ImageView userAvatarIg;
        TextView lastMessageTv,userNameTv, lastTimeTv;

        public ConversationsViewholder(@NonNull View itemView) {
            super(itemView);

            userAvatarIg = itemView.findViewById(R.id.userAvatarIg);
            userNameTv = itemView.findViewById(R.id.userNameTv);
            lastMessageTv = itemView.findViewById(R.id.lastMessageTv);
            lastTimeTv = itemView.findViewById(R.id.lastTimeTv);
        }
    }


    /**
     * Appends to the current list without checking for duplicates, then redraws every row.
     */
    public void addConversations(List<ConversationsModel> newConversations) {
        conversations.addAll(newConversations);
        notifyDataSetChanged();
    }

}

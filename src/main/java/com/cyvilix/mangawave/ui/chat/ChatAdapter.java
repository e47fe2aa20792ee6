/*
 * Draws the messages of one conversation as chat bubbles and sends read and delete updates for
 * them. onBindViewHolder styles each row by sender and shows a time label only after a gap of more
 * than ten minutes. It also collects the ids of unread incoming messages and sends them as one
 * batch when the last row is bound. The adapter works on the caller's own list object, so rows
 * changed through addMessage, addConversations or a delete are seen by the owner too. convId goes
 * with every update call.
 */
package com.cyvilix.mangawave.ui.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.data.DataSeter;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ConversationsViewholder> {
    /**
     * Replaced by the list given to the constructor; the adapter keeps that reference, not a copy.
     */
    private List<ChatModel> conversations = new ArrayList<>();
    private final Context context;
    /**
     * Ids of unread incoming messages bound since the last batch was sent. The contains check
     * stops an id being added twice when a row is bound again.
     */
    private List<String> notSeeYetMessages = new ArrayList<>();
    String convId;

    /**
     * Read once when the adapter is created; a message whose sender equals this user's W id is
     * drawn as the user's own.
     */
    User user = UserManager.INSTANCE.getUser();

    public ChatAdapter(List<ChatModel> conversations, Context context, String convId) {
        this.context = context;
        this.convId = convId;
        this.conversations = conversations;
    }



    public static class ConversationsViewholder extends RecyclerView.ViewHolder{
         LinearLayout messageMinLay;
         TextView messageTime;
         TextView messageTv;
         FrameLayout frameLay;


        public ConversationsViewholder(@NonNull View itemView) {
            super(itemView);
            messageMinLay = itemView.findViewById( R.id.messageMinLay );
            messageTime = itemView.findViewById( R.id.messageTime );
            messageTv = itemView.findViewById( R.id.messageTv );
            frameLay = itemView.findViewById( R.id.frameLay );
        }


    }

    @NonNull
    @Override
    public ConversationsViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view =  inflater.inflate( R.layout.item_chat,parent,false);
        return new ConversationsViewholder( view );
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ConversationsViewholder holder, int position) {
        ChatModel conversationsModel = conversations.get(position);
        holder.messageTv.setText(conversationsModel.getMessage());
        // Sets the incoming look first on every bind, because a recycled holder may still carry an
        // outgoing message's colour, direction and tint.
        int color = ContextCompat.getColor(context, R.color.color_bw);

        holder.messageTv.setTextColor(color);
        holder.frameLay.setLayoutDirection(0);
        holder.messageTv.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(), R.color.genres_border_color)));

        if (Objects.equals(conversationsModel.getSender(), user.getWId())) {
            holder.messageTv.setTextColor(Color.WHITE);

            // Layout direction 1 is right-to-left, which puts the user's own bubble on the
            // opposite side from incoming ones, which use direction 0.
            holder.frameLay.setLayoutDirection(1);
            holder.messageTv.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(), R.color.blue_main)));
        }else if(conversationsModel.getIsViewed()== 0 && !notSeeYetMessages.contains(String.valueOf(conversationsModel.getMessageId()))){
            notSeeYetMessages.add(String.valueOf(conversationsModel.getMessageId()));
            Log.d("test", String.valueOf(notSeeYetMessages));
        }

        String postTime = conversationsModel.getPostTime();
        // Parsed here for the comparison with the previous row's time below.
        ZonedDateTime currentZonedDateTime = FunctionsFirst.parseUTCtoLocal( postTime );
        if (position == 0) {
            // Always show the time for the first item
            String formattedPostTime = FunctionsFirst.messageTimeFormat(postTime);
            holder.messageTime.setText(formattedPostTime);
            holder.messageTime.setVisibility(View.VISIBLE);
        } else if (position >= 1) {
            // For other items, compare with the previous item
            String previousPostTime = conversations.get(position - 1).getPostTime();

            // Parse the previous post time to ZonedDateTime
            ZonedDateTime previousZonedDateTime = FunctionsFirst.parseUTCtoLocal(previousPostTime);

            // Minutes from the previous message to this one. 10:00 then 10:15 gives 15, so the
            // time shows; 10:00 then 10:05 gives 5, so it is hidden; a negative gap also hides it.
            long timeDifference = Duration.between(previousZonedDateTime, currentZonedDateTime).toMinutes();

            if (timeDifference > 10) {
                // If the time difference is greater than 10, display the current post time
                String formattedPostTime = FunctionsFirst.messageTimeFormat(postTime);
                holder.messageTime.setText(formattedPostTime);
                holder.messageTime.setVisibility(View.VISIBLE);
            } else {
                // If the time difference is not greater than 10, hide the TextView
                holder.messageTime.setVisibility(View.GONE);
            }
        }

        // Binding the last row flushes the queue. The ids are joined with commas, as in
        // "41,42,43", sent with the "mav" action, and then cleared so later binds start a new
        // batch. The reply is ignored.
        if(position ==conversations.size()-1 && !notSeeYetMessages.isEmpty()){
            DataSeter.updateMessage(context,String.join(",", notSeeYetMessages),"mav",convId, s -> {
            });
            notSeeYetMessages.clear();

        }
        // A long press on the row asks to delete its message.
        holder.itemView.setOnLongClickListener(v-> {
            deleteMessage(conversationsModel,holder.itemView);
            return true;
        });

    }


    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public void addMessage(ChatModel conversations) {
        this.conversations.add(conversations);
        // Rebinds every row, which also refreshes the time labels and reruns the last-row flush.
        notifyDataSetChanged();


    }

    void deleteMessage(ChatModel conversations,View view) {
        // Created now but shown only after the user confirms in the dialog, and dismissed when the
        // reply arrives.
        Snackbar snackbar = Snackbar.make(view, "جاري حذف الرسالة...", Snackbar.LENGTH_LONG);

        FunctionsFirst.CustomAlertDialog(context, "حذف الرسالة؟", "", new Runnable() {
            @Override
            public void run() {
                snackbar.show();
                // Sends this message's id with the "del" action. Only a JSON reply whose status is
                // "success" removes the row; a reply that is not valid JSON leaves the list as it
                // was, with no message.
                DataSeter.updateMessage(context, String.valueOf(conversations.getMessageId()),"del",convId, s -> {
                    try {
                        snackbar.dismiss();
                        JSONObject json = new JSONObject(s);
                        if (json.getString( "status" ).equals( "success" )) {

                            // Removes the model captured at long-press time by equality, not by
                            // position, so inserts made in the meantime cannot shift which row
                            // goes.
                            ChatAdapter.this.conversations.remove( conversations );
                            notifyDataSetChanged();

                        }
                        else{
                            Toast.makeText(context, "حصل خطأ ما", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException ignored) {

                    }
                });
            }
        }).show();
    }


    public void addConversations(List<ChatModel> convs) {
        // Older pages go on top: a page of 25 fills positions 0 to 24 and moves the existing rows
        // down by 25.
        this.conversations.addAll(0,convs);
        notifyItemRangeInserted(0,convs.size());
    }
}

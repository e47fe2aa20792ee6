/*
 * Adapter that binds a list of chapter comments to rows: avatar, name, expandable text, a reply
 * count or an add-reply prompt, like and dislike counts parsed from comma-separated user-id lists,
 * a delete icon for the comment's author or an admin, and a formatted post date. Signed-in state
 * means a last Google account or a Discord refresh token, while the WaveAuth singleton supplies
 * the user id, key and roles sent with each request. Like, dislike and delete taps post form
 * requests through the shared Volley queue together with the work and chapter ids given to the
 * constructor, and their responses change the model list and notify the view. Taps on the avatar,
 * the reply prompt or the reply count start FragmentHostActivity with a "typeIntent" of "userInfo"
 * or "replies".
 */
package com.cyvilix.mangawave.ui.comments;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.FragmentHostActivity;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.functions.DiscordAuth;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveAuth;
import com.cyvilix.mangawave.functions.ui.DynamicUi;
import com.cyvilix.mangawave.ui.admins.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentsChaptersAdapter extends RecyclerView.Adapter<CommentsChaptersAdapter.CommentsViewHolder> {
    /**
     * Held by reference: addComments and deleteComment change this same list object, so the
     * caller's list changes with it.
     */
    private List<CommentsModel> commentList;
    private Context context;
    GoogleSignInAccount googleUser;
    DiscordAuth discordUser;
    WaveAuth waveAuth;
    String workId, chapterId;

    public CommentsChaptersAdapter(List<CommentsModel> commentList, Context context, String workId, String chapterId) {
        this.commentList = commentList;
        this.context = context;
        // Google sign-in is read once here, so a sign-in made after construction is not seen by
        // this adapter.
        googleUser = GoogleSignIn.getLastSignedInAccount(context);
        discordUser = new DiscordAuth(context);
        waveAuth = WaveAuth.getInstance();
        this.workId = workId;
        this.chapterId = chapterId;
    }

    @NonNull
    @Override
    public CommentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comments_list, parent, false);
        return new CommentsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentsViewHolder holder, int position) {
        CommentsModel comment = commentList.get(position);
            // Glide decodes the avatar at 100x100 before placing it in the view.
            Glide.with(context).load(FunctionsFirst.handleImages(comment.getUserImage(),context)).override(100,100).into(holder.commentAvatar);
            if (comment.getUserName() != null) {
                holder.userNameTextView.setText(comment.getUserName());
            }
        if (comment.getCommentsValue() != null) {
            holder.commentTextView.setText(comment.getCommentsValue());
            DynamicUi.textViewExpand(holder.commentTextView);
        }

        // A non-zero count such as 3 shows "(3)" with the divider line and hides the add-reply
        // prompt (INVISIBLE keeps its space); zero shows the prompt and removes the count and
        // line.
        if (comment.getNumbersOfReplies() != 0) {
            holder.addReplyTv.setVisibility(View.INVISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
            holder.repliesNumberLayout.setVisibility(View.VISIBLE);
            holder.repliesNumber.setText("(" + comment.getNumbersOfReplies() + ")");
        } else {
            holder.addReplyTv.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.GONE);
            holder.repliesNumberLayout.setVisibility(View.GONE);
        }
        //Likes Dislikes
        if (comment.getLikes() != null) {
            int numberOfLikes ;
            // Splitting "u1,u2" gives two entries, so 2 is shown. Splitting "" still gives one
            // empty entry, which is why the next line checks isEmpty and shows 0 for an empty
            // list.
            final  List<String> likes = new ArrayList<>(Arrays.asList(comment.getLikes().split(",")));
            numberOfLikes = likes.size();
            if (!comment.getLikes().isEmpty()){holder.likesValue.setText(String.valueOf(numberOfLikes));}else {holder.likesValue.setText(String.valueOf(0));}
            // Icons and click listeners are set only for a signed-in user; otherwise the row keeps
            // whatever its layout or an earlier binding set.
            if (googleUser != null || discordUser.getRefreshToken()!= null){
                // Both branches send op "like"; only the icon differs, and the server's response
                // supplies the new list.
                if (likes.contains(waveAuth.getWid())) {

                    holder.likeCommentImg.setImageResource(R.drawable.liked_ic);
                    holder.likeCommentImg.setOnClickListener(view -> setLikesDislikes("like", comment, position,"likes"));
                }else {
                    holder.likeCommentImg.setImageResource(R.drawable.like_ic);
                    holder.likeCommentImg.setOnClickListener(view -> setLikesDislikes("like", comment, position,"likes"));

                }
            }
            // The level text is set only inside the likes branch, so it is bound only when likes
            // is non-null.
            holder.levelTv.setText("Lv" + comment.getLevel());
        }
        //dislikes
        if (comment.getDislikes() != null) {

            int numberOfDislikes;
            // Same parsing as likes: "" splits into one empty entry, so the isEmpty check below
            // shows 0 instead of 1.
            final List<String> dislikes = new ArrayList<>(Arrays.asList(comment.getDislikes().split(",")));
            if (!comment.getDislikes().isEmpty()) {
                numberOfDislikes = dislikes.size();
                holder.dislikesValue.setText(String.valueOf(numberOfDislikes));
            } else {
                numberOfDislikes = 0;
                holder.dislikesValue.setText(String.valueOf(numberOfDislikes));
            }
            if (googleUser != null || discordUser.getRefreshToken() != null) {
                if (dislikes.contains(waveAuth.getWid())) {

                    holder.dislikeCommentImg.setImageResource(R.drawable.disliked_ic);
                    holder.dislikeCommentImg.setOnClickListener(view -> setLikesDislikes("dislike", comment, position,"dislikes"));
                }else {
                    holder.dislikeCommentImg.setImageResource(R.drawable.dislike_ic);
                    holder.dislikeCommentImg.setOnClickListener(view -> setLikesDislikes("dislike", comment, position,"dislikes"));

                }
            }

        }
        // Reset on every bind because holders are recycled; without this a row reused from the
        // author's own comment would keep a visible delete icon.
        holder.deleteCommentsImg.setVisibility(View.GONE);
        if (discordUser.getRefreshToken() != null || googleUser != null){
            // Without loaded roles only the delete binding is skipped; the date, reply and avatar
            // bindings further down still run for this row.
            if (waveAuth != null && waveAuth.getRoles() != null){
            // Owners and admins may delete the comment
            if (waveAuth.getWid().equals(comment.getUser()) ||waveAuth.getRoles().contains("admin")){
                // The click captures this bind's position, which deleteComment uses to remove the
                // row.
                holder.deleteCommentsImg.setVisibility(View.VISIBLE);
                holder.deleteCommentsImg.setOnClickListener(view -> deleteComment(comment,position));
            }
            }

        }
        if (comment.getPostTime() != null){
            String dateIn = comment.getPostTime();
            // The reply listeners are attached inside the callback so they pass on the formatted
            // date; with a null post time they are not attached in this binding.
            FunctionsFirst.getDateFormated(dateIn, new FunctionsFirst.Listener() {
                @Override
                public void onTimeCalculated(int diffInDays, int diffInHours, int diffInMinutes, String dateIn) {
                    holder.commentDateTextView.setText(dateIn);
                    holder.addReplyTv.setOnClickListener(view -> {
                        intentToReplies(comment,dateIn);
                    });
                    holder.repliesNumberLayout.setOnClickListener(view -> {
                        intentToReplies(comment,dateIn);
                    });
                }
            });
        }
        if (comment.getUser() != null){
            holder.commentAvatar.setOnClickListener(view -> {
                intentToUserPage(comment.getUser());
            });
        }
    }
    /**
     * Opens the user page for the comment author through FragmentHostActivity, which picks the
     * screen from "typeIntent".
     */
    void intentToUserPage(String userId){
        Intent userIntent = new Intent();
        userIntent.putExtra("userId",userId);
        userIntent.putExtra("typeIntent","userInfo");
        userIntent.setClass(context, FragmentHostActivity.class);
        context.startActivity(userIntent);

    }
    /**
     * action is sent as the op. likesOrDislikes chooses which local field receives the trimmed
     * response, which replaces the whole comma-separated list. On an error nothing changes locally.
     */
    void setLikesDislikes(String action, CommentsModel comments, int position,String likesOrDislikes){

        // Volley form POST to the likes endpoint on the configured domain; getParams below
        // supplies the body.
        StringRequest uploadValue = new StringRequest(Request.Method.POST,
                FunctionsFirst.getDomain(context) + Constants.SET_LIKES_CHAPTER_COMMENTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (likesOrDislikes.equals("likes")){
                        comments.setLikes(response.trim());
                        }else if (likesOrDislikes.equals("dislikes")){
                            comments.setDislikes(response.trim());
                        }
                        // The position captured at bind time can be out of date when the response
                        // arrives, so the row is found again; -1 means the comment is no longer in
                        // the list and nothing is redrawn.
                        int current = commentList.indexOf(comments);
                        if (current != -1) {
                            notifyItemChanged(current);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so user id and key are read from
                // WaveAuth at send time, not at tap time.
                Map<String, String> params = new HashMap<>();
                params.put("user", waveAuth.getWid());
                params.put("apiKeyGen", waveAuth.getProviderId());
                params.put("work", workId);
                params.put("chapter", chapterId);
                params.put("op",action);
                params.put("id", String.valueOf(comments.getId()));
                return params;
            }
        };

        FunctionsGet.getRequestQueue(context).add(uploadValue);
    }
    /**
     * Opens the reply thread, passing the comment's id as "related" plus the data needed to show
     * the parent comment; String.valueOf turns a null field into the text "null".
     */
    void intentToReplies(CommentsModel comment,String dateIn){

        Intent repliesIntent = new Intent();
        repliesIntent.putExtra("related", String.valueOf(comment.getId()));
        repliesIntent.putExtra("userName", String.valueOf(comment.getUserName()));
        repliesIntent.putExtra("avatar", String.valueOf(comment.getUserImage()));
        repliesIntent.putExtra("value", String.valueOf(comment.getCommentsValue()));
        repliesIntent.putExtra("date", dateIn);
        repliesIntent.putExtra("chapterNumber", String.valueOf(comment.getChapterNumber()));
        repliesIntent.putExtra("typeIntent","replies");
        repliesIntent.setClass(context, FragmentHostActivity.class);

        context.startActivity(repliesIntent);
    }
    /**
     * Posts a delete for one comment; the row is removed locally only when the body is exactly
     * "done" (not trimmed, unlike the like response), and errors change nothing.
     */
    void deleteComment(CommentsModel comment,int position){

        StringRequest deleteComment = new StringRequest(Request.Method.POST,
                FunctionsFirst.getDomain(context) + Constants.DELETE_CHAPTER_COMMENTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.equals("done")){
                            if (commentList != null){

                                // Removes at the position captured during binding, not by looking
                                // the comment up again.
                                commentList.remove(position);
                                notifyItemRemoved(position);
                                // Later rows shift up by one, so they are rebound and their click
                                // lambdas capture their new positions.
                                notifyItemRangeChanged(position, commentList.size());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user", waveAuth.getWid());
                params.put("apiKeyGen", waveAuth.getProviderId());
                params.put("work",workId);
                params.put("chapter",chapterId);
                params.put("id", String.valueOf(comment.getId()));
                return params;
            }
        };

        RequestQueue requestQueue = FunctionsGet.getRequestQueue(context);
        requestQueue.add(deleteComment);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return (commentList != null) ? commentList.size() : 0;
    }

    /**
     * Appends to the shared list and redraws everything, since the new items' positions are not
     * reported individually.
     */
    public void addComments(List<CommentsModel> newComments) {
        commentList.addAll(newComments);
        notifyDataSetChanged();
    }

    /**
     * Caches each row's views so binding does not repeat findViewById; ids come from the
     * comments_list layout inflated in onCreateViewHolder.
     */
    static class CommentsViewHolder extends RecyclerView.ViewHolder {
        TextView userNameTextView,commentTextView,commentDateTextView,roleTv,repliesNumber,addReplyTv,likesValue,dislikesValue,levelTv;
        ImageView commentAvatar,dislikeCommentImg,likeCommentImg,deleteCommentsImg;
        CardView commentCardView;
        LinearLayout repliesNumberLayout;
        View viewLine;
        public CommentsViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameTextView = itemView.findViewById(R.id.userNameComment);
            commentTextView= itemView.findViewById(R.id.commentTextView);
            commentDateTextView= itemView.findViewById(R.id.commentDateTextView);
            commentAvatar = itemView.findViewById(R.id.teamAvatar);
            roleTv = itemView.findViewById(R.id.roleTv);
            commentCardView = itemView.findViewById(R.id.teamCardView);
            repliesNumber = itemView.findViewById(R.id.repliesNumber);
            viewLine = itemView.findViewById(R.id.viewLine);
            repliesNumberLayout = itemView.findViewById(R.id.repliesNumberLayout);
            addReplyTv = itemView.findViewById(R.id.addReplyTv);
            dislikeCommentImg = itemView.findViewById(R.id.dislikeComment);
            likeCommentImg = itemView.findViewById(R.id.likeComment);
            likesValue = itemView.findViewById(R.id.likesValue);
            dislikesValue = itemView.findViewById(R.id.dislikesValue);
            deleteCommentsImg = itemView.findViewById(R.id.deleteCommentsImg);
            levelTv = itemView.findViewById(R.id.levelTv);
        }
    }
}

/*
 * Lists works awaiting review, each row showing the work's title, receiving team, post time and
 * cover, with buttons to approve or decline it. onBindViewHolder fills a row and wires its clicks:
 * the team name opens the team screen, the row opens the work, and the two buttons pass the row's
 * team id, user id and title to handleOperation. handleOperation posts the decision with Volley
 * and removes the matching row on any reply. Unless the reply is one particular fixed server
 * message, it then looks up the submitting user's email in Firestore and offers a prefilled mail
 * form. Rows whose titles appear in the list set through newList play a short scale-in animation
 * when bound.
 */
package com.cyvilix.mangawave.ui.review;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.ShowMangaActivity;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.ui.admins.Constants;
import com.cyvilix.mangawave.ui.teams.TeamInfoActiviy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ListMangaReviewAdapter extends RecyclerView.Adapter<ListMangaReviewAdapter.ListMangaViewHolder> {

    private final Context context;
    /**
     * Until updateData is called this is the caller's own list, so removals in handleOperation
     * also change it; after updateData it is a private copy.
     */
    private List<ListMangaReviewModel> worksList;
    /**
     * Titles to animate, set through newList; while it is null, no row animates.
     */
    private List<String> newList;
    private Typeface yourFontTypeface;
    /**
     * apiToken is sent as apiKeyGen and wId as the user field with every status update.
     */
    String apiToken;
    String wId;

    public ListMangaReviewAdapter(List<ListMangaReviewModel> worksList, Context context, String apiToken, String wId) {
        this.context = context;
        this.worksList = worksList;
        this.apiToken = apiToken;
        this.wId = wId;
        yourFontTypeface = ResourcesCompat.getFont(context, R.font.cairo_semibold);
    }

    @NonNull
    @Override
    public ListMangaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_review_work, parent, false);
        return new ListMangaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListMangaViewHolder holder, int position) {
        ListMangaReviewModel manga = worksList.get(position);
        if (manga.getWorkName() != null) {
            holder.worknameList.setText(manga.getWorkName());
        }
        // A null team name clears both the text and the click listener, so a recycled row never
        // opens the team of an item it showed before.
        if (manga.getName() != null) {
            holder.teamRecievedWork.setText(manga.getName());
            holder.teamRecievedWork.setOnClickListener(v -> {
                Intent i = new Intent();
                i.setClass(context, TeamInfoActiviy.class);
                i.putExtra("teamId", manga.getTeamIdentification());
                i.putExtra("limit", "3");
                context.startActivity(i);
            });
        } else {
            holder.teamRecievedWork.setText("");
            holder.teamRecievedWork.setOnClickListener(null);
        }

        if (manga.getPostTime() != null) {
            // The formatted time arrives through the listener and is written straight into this
            // holder.
            FunctionsFirst.getDateFormated(manga.getPostTime(), new FunctionsFirst.Listener() {
                @Override
                public void onTimeCalculated(int days, int hours, int minutes, String formattedTime) {
                    holder.timePosted.setText(formattedTime);
                }
            });
        } else {
            // A null post time blanks the field, for the same recycling reason.
            holder.timePosted.setText("");
        }
        if(manga.getWorkImage() != null) {
            RequestOptions requestOptions = new RequestOptions();
            // A relative path such as /covers/a.jpg becomes the configured domain followed by that
            // path, while a path containing either image host is used whole.
            String path = manga.getWorkImage();
            String imgUrl;

            // Absolute image URLs are used as they are, relative ones get the domain prefix
            if (path.contains("images-one.example") || path.contains("images-two.example"))
                imgUrl = path;
            else
                imgUrl = FunctionsFirst.getDomain(context) + manga.getWorkImage();
            // The row's spinner stays up until Glide reports success or failure; both listener
            // methods return false, so Glide still puts the image or its failure drawable into the
            // view itself.
            holder.loadWorkProgress.setVisibility(View.VISIBLE);

            // Images are requested at 300 by 300 pixels.
            Glide.with(holder.itemView.getContext())
                    .load(imgUrl)
                    .apply(new RequestOptions().override(300, 300))
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.loadWorkProgress.setVisibility(View.GONE);
                            // Handle the failure to load the image
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            holder.loadWorkProgress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.workAvatarList);
        } else {
            // Without an image, the pending Glide load is cancelled and the drawable cleared, so a
            // recycled row does not show the previous cover.
            Glide.with(holder.itemView.getContext()).clear(holder.workAvatarList);
            holder.workAvatarList.setImageDrawable(null);
            holder.loadWorkProgress.setVisibility(View.GONE);
        }
        // The position is read at click time rather than taken from the bind, so the click follows
        // rows that moved after removals; an unbound or out-of-range position only shows a toast.
        holder.workInList.setOnClickListener(v -> {
            int position1 = holder.getAdapterPosition();
            if (position1 != RecyclerView.NO_POSITION && position1 < getItemCount()) {
                ListMangaReviewModel clickedManga = worksList.get(position1);
                if (clickedManga != null && clickedManga.getWorkName() != null) {
                    String workTitle = clickedManga.getWorkName();
                    // Only the work's numeric id and the fixed display mode "normal" are passed to
                    // the work screen.
                    Intent intent = new Intent(context, ShowMangaActivity.class);
                    intent.putExtra("id", clickedManga.getId());
                    intent.putExtra("typeShow", "normal");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "Invalid item", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Invalid position", Toast.LENGTH_SHORT).show();
            }
        });

        // Scales the row from 90% to full size over 300 ms when its title is in newList; this runs
        // on every bind, including rebinds after scrolling, for as long as the title stays in that
        // list.
        if (newList != null && newList.contains(manga.getWorkName())) {
            // Perform animation on the item view
            holder.itemView.setScaleX(0.9f);
            holder.itemView.setScaleY(0.9f);
            holder.itemView.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }

        // Both buttons use the model captured at bind time; handleOperation finds the row to
        // remove by team id and title, not by the position passed to it.
        holder.declineIv.setOnClickListener(v -> {
            handleOperation("decline", manga.getTeamIdentification(), manga.getUserIdentification(), manga.getWorkName(), holder, position);
        });

        holder.acceptIv.setOnClickListener(v -> {
            handleOperation("approve", manga.getTeamIdentification(), manga.getUserIdentification(), manga.getWorkName(), holder, position);
        });
    }
    /**
     * Posts the decision to UPDATE_STATUS. On any server reply, the row with the same team id and
     * work title is removed and the whole list is redrawn. On a network error only a snackbar shows and the list is
     * unchanged.
     */
    void handleOperation(String operation, String teamId, String user, String workTitle, ListMangaViewHolder holder, int position){
        // The URL is the configured domain plus Constants.UPDATE_STATUS, and the form fields come
        // from getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, FunctionsFirst.getDomain(context)+ Constants.UPDATE_STATUS,
                response -> {
                    // Handle the response from the server
                    for (int i = 0; i < worksList.size(); i++) {
                        ListMangaReviewModel m = worksList.get(i);
                        if (Objects.equals(m.getTeamIdentification(), teamId) && Objects.equals(m.getWorkName(), workTitle)) {
                            worksList.remove(i);
                            break;
                        }
                    }
                    // Redraws every row, which also replays the animation for titles still in
                    // newList.
                    notifyDataSetChanged();

                    Snackbar.make(holder.itemView, "جاري تحديث المعلومات...", Snackbar.LENGTH_LONG).show();
                    // The email step is skipped when the reply is exactly that fixed message, and
                    // also when the row carries no user id.
                    if (!response.equals("لا يوجد اعمال لرفضها")) {
                        if(user != null && !user.isEmpty()){
                            // Reads the user's document by id from the users collection; if it has
                            // no email field, nothing more happens.
                            FirebaseFirestore.getInstance().collection("users").document(user)
                                    .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                        @Override
                                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                                            String email = documentSnapshot.getString("email");
                                            if (email != null) {
                                                // The sheet shows the server reply with an added
                                                // note to inform the user and fills in the address,
                                                // leaving the subject and body empty to be typed.
                                                BottomSheetDialog dialog = new BottomSheetDialog(context);
                                                View sheetView = LayoutInflater.from(context).inflate(R.layout.custom_sent_form, null);
                                                dialog.setContentView(sheetView);
                                                dialog.show();
                                                TextView errorTv = sheetView.findViewById(R.id.opertationResultsTv);
                                                EditText mailAdress = sheetView.findViewById(R.id.mailAdress);
                                                EditText subjectForMail = sheetView.findViewById(R.id.mailSubject);
                                                EditText bodyForMail = sheetView.findViewById(R.id.mailBody);
                                                Button sentButton = sheetView.findViewById(R.id.mailSent);

                                                Snackbar.make(holder.itemView, response + " و لكن عليك ابلاغ المستخدم بذلك", Snackbar.LENGTH_LONG).show();

                                                errorTv.setText(response + " و لكن عليك ابلاغ المستخدم بذلك");
                                                mailAdress.setText(email);

                                                // Sending builds a mailto intent from the fields'
                                                // current contents and opens a chooser, so any edit
                                                // to the address also applies.
                                                sentButton.setOnClickListener(view->{
                                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailAdress.getText().toString()});
                                                    intent.putExtra(Intent.EXTRA_SUBJECT, subjectForMail.getText().toString());
                                                    intent.putExtra(Intent.EXTRA_TEXT, bodyForMail.getText().toString());
                                                    context.startActivity(Intent.createChooser(intent, "Send Email"));
                                                });
                                            }
                                        }
                                    });
                        }
                    }
                },
                error -> {
                    Snackbar.make(holder.itemView, "حصل خطأ ما", Snackbar.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("operation", operation);
                params.put("apiKeyGen", apiToken);
                params.put("teamId", teamId);
                params.put("user", wId);
                params.put("workTitle", workTitle);
                return params;
            }
        };
        // Queued on the shared queue from FunctionsGet; Volley delivers the reply callbacks on the
        // main thread, where they touch the list and views.
        FunctionsGet.getRequestQueue(context).add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return worksList.size();
    }


    /**
     * Copies the given list, so later edits by the caller do not reach the adapter and removals
     * made here do not reach the caller.
     */
    public void updateData(List<ListMangaReviewModel> newList) {
        worksList = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    /**
     * Stores the titles to animate without copying them and returns the same list; the change
     * takes effect on the next bind.
     */
    public List<String> newList(List<String> newList) {
        this.newList = newList;
        return newList;
    }

    class ListMangaViewHolder extends RecyclerView.ViewHolder {
        TextView worknameList;
        ImageView workAvatarList, declineIv, acceptIv;
        ProgressBar loadWorkProgress;
        LinearLayout workInList;
        TextView teamRecievedWork;

        TextView timePosted;

        public ListMangaViewHolder(View itemView) {
            super(itemView);
            worknameList = itemView.findViewById(R.id.worknameList);
            workAvatarList = itemView.findViewById(R.id.workAvatarList);
            loadWorkProgress = itemView.findViewById(R.id.loadWorkProgress);
            declineIv = itemView.findViewById(R.id.declineIv);
            acceptIv = itemView.findViewById(R.id.acceptIv);
            // The row's click target is found under the id workInList1.
            workInList = itemView.findViewById(R.id.workInList1);
            teamRecievedWork = itemView.findViewById(R.id.teamRecievedWork);
            timePosted = itemView.findViewById(R.id.timePosted);
        }
    }


    /**
     * Item ids equal positions, so an item's id changes when a row above it is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}

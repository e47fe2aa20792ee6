/*
 * Lists a team's members and lets the team leader change their roles. Each row shows a name, an
 * avatar and role tags, derived from whether the member id is in the editors or translators list
 * or equals the leader id. Rows whose id is missing from membersUids are dimmed and disabled. When
 * the signed-in user is the leader, tapping a row opens controleMember's bottom sheet, whose
 * actions edit the shared lists in place, send them comma-joined through updateRoles and rebind
 * the rows. The constructor stores the caller's lists by reference, so the caller sees these edits
 * too.
 */
package com.cyvilix.mangawave.ui.teams.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.NavBarActivity;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.functions.FunctionsFirst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamMembersAdapter extends RecyclerView.Adapter<TeamMembersAdapter.TeamsMembersViewholder> {

    private final Context context;
    private final String teamId;


    private List<MembersTeamModel> membersList = new ArrayList<>();
    private List<String> translatorsList = new ArrayList<>();
    private List<String> editorsList = new ArrayList<>();
    private List<String>membersUids=new ArrayList<>();
    /**
     * The leader id is compared both with each member id and with the signed-in user's WId.
     */
    private final String teamLeader;
    /**
     * The user is read once, when the adapter is built; if it is null, no row gets a click
     * listener.
     */
    User user=UserManager.INSTANCE.getUser();

    public TeamMembersAdapter(Context context,String teamLeader,List<String> editorsList,List<String> translatorsList,List<String>membersUids,List<MembersTeamModel> membersList) {
        this.context = context;
        this.teamLeader=teamLeader;
        this.editorsList=editorsList;
        this.translatorsList=translatorsList;
        this.membersUids=membersUids;
        this.membersList=membersList;
        // The cast throws ClassCastException unless the context is an Activity.
        this.teamId = ((Activity) context).getIntent().getStringExtra("teamId");

        // Configure Google Sign In
        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

    }


    @Override
    public TeamsMembersViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_team, parent, false);
        return new TeamsMembersViewholder(view);
    }

    @Override
    public int getItemCount() {
        return membersList.size();
    }


    @Override
    public void onBindViewHolder(TeamsMembersViewholder holder, int position) {
        MembersTeamModel model = membersList.get(position);
        holder.memberName.setText(model.getUsername());
        String uid = model.getwId();
        // A kicked member is no longer in membersUids; only that row is dimmed and disabled.
        boolean isKicked = !membersUids.contains(uid);
        // Alpha and enabled state are set both ways on every bind because holders are recycled, so
        // a dimmed holder is restored when it is reused for an active member. A disabled item view
        // does not deliver clicks.
        holder.itemView.setAlpha(isKicked ? 0.5f : 1f);
        holder.itemView.setEnabled(!isKicked);
        boolean isTranslator = translatorsList != null && translatorsList.contains(uid);
        boolean isEditor = editorsList != null && editorsList.contains(uid);
        boolean isLeader = teamLeader != null && uid.equals(teamLeader);
        // Only the team leader can manage members
        if (user != null && teamLeader != null && teamLeader.equals(user.getWId()) ) {
            // The role flags are captured at bind time; each sheet action calls
            // notifyDataSetChanged or dims the row, so the next tap works from updated state.
            holder.itemView.setOnClickListener(v -> {
                controleMember(isEditor,holder,isTranslator,uid,isLeader,model);
            });



        }

        // The placeholder shows while Glide loads the avatar into the row.
        if (model.getAvatar() != null) {
            Glide.with(context).load(model.getAvatar()).placeholder(R.drawable.gojo_avatar).into(holder.memberAvatar);
        }

        holder.role2Tv.setVisibility(isEditor ? View.VISIBLE : View.GONE);
        holder.role3Tv.setVisibility(isTranslator ? View.VISIBLE : View.GONE);
        holder.role1Tv.setVisibility(isLeader ? View.VISIBLE : View.GONE);

    }



    /**
     * role1Tv marks the leader, role2Tv an editor and role3Tv a translator, as set in
     * onBindViewHolder.
     */
    public static class TeamsMembersViewholder extends RecyclerView.ViewHolder {
        TextView memberName,role1Tv,role2Tv,role3Tv;
        ImageView memberAvatar;

        public TeamsMembersViewholder(View view) {
            super(view);
            memberName = view.findViewById(R.id.memberName);
            memberAvatar = view.findViewById(R.id.memberAvatar);
            role1Tv = view.findViewById(R.id.role1Tv);
            role2Tv = view.findViewById(R.id.role2Tv);
            role3Tv = view.findViewById(R.id.roleTv3);
        }
    }

    /**
     * Each role option is a toggle: if the member already has the role it removes it, otherwise it
     * adds it. Inside this method the parameter named user is the tapped member's model and hides
     * the signed-in user field.
     */
    void controleMember(boolean isEditor, TeamsMembersViewholder viewholder, boolean isTranslator, String memberUid, boolean isLeader, MembersTeamModel user) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.sheet_controle_members, null);
        bottomSheetDialog.setContentView(dialogView);

        TextView setAsEditorTv = dialogView.findViewById(R.id.setAsEditorTv);
        TextView setAsTranslatorTv = dialogView.findViewById(R.id.setAsTranslatorTv);
        TextView kickFromTeamTv = dialogView.findViewById(R.id.kickFromTeamTv);

        LinearLayout setAsEditorLay = dialogView.findViewById(R.id.setAsEditorLay);
        LinearLayout setAsTranslatorLay = dialogView.findViewById(R.id.setAsTranslatorLay);
        LinearLayout setAsLeaderLay = dialogView.findViewById(R.id.setAsLeaderLay);
        LinearLayout kickFromTeamLay = dialogView.findViewById(R.id.kickFromTeamLay);

        // The editor option is relabelled with removal wording in red.
        if(isEditor) {
            setAsEditorTv.setText("ازالة ( محرر )");
            setAsEditorTv.setTextColor(Color.RED);
            setAsEditorLay.setOnClickListener(v1 -> {
                // remove(Object) drops the first matching id. For example, ["u1","u2"] minus "u1"
                // sends "u2".
                editorsList.remove(memberUid);

                String operation = "editor";
                String teamId = this.teamId;
                String apiToken = "";
                // Update the editor list in the database
                String updatedEditors = String.join(",", editorsList);

                updateRoles(operation, apiToken, teamId, updatedEditors);
                bottomSheetDialog.dismiss();
                // The local list and the rows change right after the request is queued, whatever
                // the server answers.
                notifyDataSetChanged();
            });
        }else{
            setAsEditorLay.setOnClickListener(v12 -> {
                // This branch runs only when the id was absent at bind time, so the add does not
                // duplicate it.
                editorsList.add(memberUid);

                String operation = "editor";
                String teamId = this.teamId;
                String apiToken = "";
                // Update the editor list in the database
                String updatedEditors = String.join(",", editorsList);

                updateRoles(operation, apiToken, teamId, updatedEditors);
                bottomSheetDialog.dismiss();
                notifyDataSetChanged();
            });

        }
        if(isTranslator) {
            setAsTranslatorTv.setText("ازالة ( مترجم )");
            setAsTranslatorTv.setTextColor(Color.RED);
            setAsTranslatorLay.setOnClickListener(v12 -> {
                // Same pattern as the editor toggle, applied to translatorsList and sent with the
                // "translator" operation.
                translatorsList.remove(memberUid);

                String operation = "translator";
                String teamId = this.teamId;
                String apiToken = "";
                // Update the translator list in the database
                String updatedTranslators = String.join(",", translatorsList);

                updateRoles(operation, apiToken, teamId, updatedTranslators);
                bottomSheetDialog.dismiss();
                notifyDataSetChanged();
            });
        }else{
            setAsTranslatorLay.setOnClickListener(v13 -> {
                translatorsList.add(memberUid);

                String operation = "translator";
                String teamId = this.teamId;
                String apiToken = "";
                // Update the translator list in the database
                String updatedTranslators = String.join(",", translatorsList);

                updateRoles(operation, apiToken, teamId, updatedTranslators);
                bottomSheetDialog.dismiss();
                notifyDataSetChanged();
            });
        }
        // The leader's own sheet hides the transfer and kick options, but the editor and
        // translator toggles still work for the leader.
        if(isLeader) {
            setAsLeaderLay.setVisibility(View.GONE);
            kickFromTeamLay.setVisibility(View.GONE);

        }else{
            setAsLeaderLay.setOnClickListener(v13 -> {
                // The transfer needs confirmation; the negative button does nothing beyond closing
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("تاكيد")
                        .setMessage("هل انت متأكد من نقل قيادة الفريق")
                        .setPositiveButton("متابعة", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String operation = "leader";
                                String teamId = TeamMembersAdapter.this.teamId;
                                String apiToken = "";
                                // Transfer the team leadership in the database
                                updateRoles(operation, apiToken, teamId, memberUid);
                                bottomSheetDialog.dismiss();
                                notifyDataSetChanged();

                                // NavBarActivity opens right after the request is queued, without
                                // waiting for its reply.
                                context.startActivity(new Intent().setClass(context, NavBarActivity.class));


                            }
                        }).setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            });
            // Kicking removes the id from membersUids and sends the remaining ids, so
            // ["a","b","c"] minus "b" sends "a,c".
            kickFromTeamLay.setOnClickListener(v14 -> {
                if (membersUids.contains(memberUid)) {
                    membersUids.remove(memberUid);
                }
                String operation = "members";
                String teamId = this.teamId;
                String apiToken = "";
                // Update the member list in the database
                String updatedMembers = String.join(",", membersUids);
                updateRoles(operation, apiToken, teamId, updatedMembers);
                bottomSheetDialog.dismiss();

                // The row is dimmed directly instead of rebinding; a later bind gives the same
                // state because membersUids no longer holds the id.
                viewholder.itemView.setAlpha(0.5f); // Set transparency
                viewholder.itemView.setEnabled(false); // Disable the item view from being clicked

            });
            }
        bottomSheetDialog.show();

    }

    /**
     * Posts one role change as form fields, where operation picks which list teamMembers replaces.
     * Any response shows the success toast, and errors are only logged. Each call goes through the
     * shared RequestQueue.
     */
    void updateRoles(String operation, String apiToken, String teamId, String teamMembers) {

        // The endpoint URL is built from FunctionsFirst.getDomain(context) plus a fixed path, and
        // the fields go as a form POST.
        StringRequest teamUpdateRequest = new StringRequest(Request.Method.POST, FunctionsFirst.getDomain(context)+"androidV8/hanout/teams/updateMemberRoles.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            Toast.makeText(context, "تم بنجاح", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                Log.d("msss", operation+" "+apiToken+" "+teamId+" "+teamMembers);
                params.put("operation", operation);
                params.put("apiKeyGen", user.getProviderId());
                params.put("teamId", teamId);
                params.put("user", user.getWId());
                params.put("teamMembers", teamMembers);

                return params;
            }
        };
        // The queue comes from FunctionsGet.getRequestQueue(context) rather than being created for
        // each call.
        RequestQueue teamUpdator = FunctionsGet.getRequestQueue(context);
        teamUpdator.add(teamUpdateRequest);



    }
}

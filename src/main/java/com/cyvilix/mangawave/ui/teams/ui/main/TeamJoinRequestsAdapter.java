/*
 * Lists pending requests to join a team and lets the user accept or decline each one with two
 * icons. A click first fetches the team's current member list from getTeamInfos.php. An accept
 * adds the requester's id to that list; a decline keeps it unchanged. manageRequest then posts the
 * decision with the member list to manageUsersRequestJoin.php. When the server answers, the
 * requester's row is found by id and removed from userList, the list passed in by the caller,
 * which this adapter changes in place. The signed-in User is captured when the adapter is built
 * and supplies the key and user id for the decision request.
 */
package com.cyvilix.mangawave.ui.teams.ui.main;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamJoinRequestsAdapter extends RecyclerView.Adapter<TeamJoinRequestsAdapter.TeamJoinRequestViewHolder> {
    /**
     * Owned jointly with the caller; rows are removed from it directly as decisions succeed.
     */
    private List<TeamUsersRequestsModel> userList;
    /**
     * Overwritten each time a team entry is parsed in getMembers; only the accept path reads it.
     */
    private List<String> membersList;
    private Context context;
    private String teamId;
    private String apiToken;
 /**
  * Read once when the adapter is created, so later changes to the signed-in user are not seen
  * here.
  */
 User user= UserManager.INSTANCE.getUser();
    public TeamJoinRequestsAdapter(List<TeamUsersRequestsModel> userList, Context context,String teamId,String apiToken) {
        this.userList = userList;
        this.context = context;
        this.teamId = teamId;
        this.apiToken = apiToken;
    }

    @Override
    public TeamJoinRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_request, parent, false);
        return new TeamJoinRequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamJoinRequestViewHolder holder, int position) {
        // This local name shadows the User field within this method; it is the requester, not the
        // signed-in user.
        TeamUsersRequestsModel user = userList.get(position);
        Glide.with(context).load(user.getAvatar()).into(holder.memberAvatar);
        holder.memberName.setText(user.getUsername());
        // The row is removed when the decision request succeeds.
        holder.acceptIv.setOnClickListener(view ->{
           getMembers(user.getId(),"accept");
        });
        holder.declineIv.setOnClickListener(view ->{
           getMembers(user.getId(),"decline");
        });
    }

   /**
    * Sends the decision. Spaces are stripped from teamMembers, so "12, 34, 56" from List.toString
    * becomes "12,34,56". On success it shows a toast and removes the requester's row; on failure
    * it logs and shows a toast.
    */
   void manageRequest(String operation,String newMember,String teamMembers){
       // Inside this request, user refers to the signed-in User field, which supplies apiKeyGen
       // and the acting user id.
       StringRequest stringRequest = new StringRequest(Request.Method.POST,
               FunctionsFirst.getDomain(context)+ "androidV8/hanout/teams/manageUsersRequestJoin.php",
               new Response.Listener<String>() {
                   @Override
                   public void onResponse(String response) {
                       Toast.makeText(context, "تم بنجاح", Toast.LENGTH_SHORT).show();
                       // The row is searched for by id when the reply arrives, not taken from the
                       // clicked position. This stays correct if other rows were removed while
                       // this request was in flight.
                       int index = indexOfRequest(newMember);
                       if (index >= 0) {
                           userList.remove(index);
                           notifyItemRemoved(index);
                       }
                   }
               }, new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {
               // Handle error
               Log.e("Error", error.toString());
               Toast.makeText(context, "حدث خطأ، حاول مرة أخرى", Toast.LENGTH_SHORT).show();
           }
       }) {
           @Override
           protected Map<String, String> getParams() {
               // Prepare the parameters to be sent in the request
               Map<String, String> params = new HashMap<>();
               params.put("operation", operation);
               params.put("apiKeyGen", user.getProviderId());
               params.put("teamId", teamId);
               params.put("user", user.getWId());
               params.put("newMember", newMember);
               params.put("teamMembers", teamMembers.replace(" ",""));
               return params;
           }
       };

       // Add the request to the RequestQueue.
       FunctionsGet.getRequestQueue(context).add(stringRequest);
   }

    /**
     * Linear search by requester id. It returns the first match, or -1 when no row has that id,
     * and the caller then leaves the list alone.
     */
    private int indexOfRequest(String id) {
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Here user is the requester's id string and shadows the User field. operation must be
     * "accept" or "decline"; any other value sends no decision.
     */
    void getMembers(String user,String operation) {
        com.android.volley.RequestQueue queue = FunctionsGet.getRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                FunctionsFirst.getDomain(context) + "androidV8/hanout/teams/getTeamInfos.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parse the JSON response
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray teamsArray = jsonObject.getJSONArray("teams");

                            // One decision request is sent for each entry in teams. With an empty
                            // array nothing is sent and the row stays.
                            for (int i = 0; i < teamsArray.length(); i++) {
                                JSONObject teamObject = teamsArray.getJSONObject(i);

                                // Split the comma-separated team members
                                String teamMembers = teamObject.getString("teamMembers");
                                // Arrays.asList gives a fixed-size list, so it is copied into an
                                // ArrayList to allow add.
                                membersList = new ArrayList<>(Arrays.asList(teamMembers.split(",")));

                                // Execute actions based on the operation
                                if (operation.equals("accept")) {
                                    membersList.add(user);
                                    // For members "12,34" and requester "56", the list prints as
                                    // "[12, 34, 56]". Removing the brackets gives "12, 34, 56",
                                    // and manageRequest then strips the spaces to "12,34,56".
                                    String membersString = membersList.toString().replace("[", "")
                                            .replace("]", "");
                                    manageRequest("accept", user, membersString);
                                } else if (operation.equals("decline")) {
                                    // A decline sends the member string exactly as the server
                                    // returned it.
                                    manageRequest("decline", user, teamMembers);
                                }

                            }

                        } catch (JSONException e) {
                            // A malformed reply is only printed; the user sees no message and the
                            // row stays.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error
                        error.printStackTrace();
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("teamId", teamId);
                // This request takes its key from WaveInfos, while the decision request uses the
                // User's provider id.
                params.put("apiKeyGen", WaveInfos.getInstance().getApiToken());
                return params;
            }
        };

        queue.add(stringRequest);
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Caches the avatar, name and the two action icons of one row so binding does not search the
     * layout again.
     */
    static class TeamJoinRequestViewHolder extends RecyclerView.ViewHolder {
        ImageView memberAvatar;
        TextView memberName;
        ImageView acceptIv;
        ImageView declineIv;

        public TeamJoinRequestViewHolder(View itemView) {
            super(itemView);
            memberAvatar = itemView.findViewById(R.id.memberAvatar);
            memberName = itemView.findViewById(R.id.memberName);
            acceptIv = itemView.findViewById(R.id.acceptIv);
            declineIv = itemView.findViewById(R.id.declineIv);
        }
    }
}

/*
 * Shows a team's profile screen: after a short delay it posts the team id and an API token to a
 * server and fills the header, cover, counts and social links from the JSON answer. Tabs below
 * come from a pager adapter. When a user object exists, the answer also decides what that user
 * gets. Members get the actions in the add sheet, the leader gets the requests and settings icons,
 * and anyone else gets a join button driven by requestJoinTeam. The team id from the intent, the
 * cached user and the bottom sheet are shared by all these steps.
 */
package com.cyvilix.mangawave.ui.teams;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.FragmentHostActivity;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.databinding.ActivityTeamInfoActiviyBinding;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.ui.teams.ui.main.SectionsPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamInfoActiviy extends AppCompatActivity {

    /**
     * Generated view binding, inflated in onCreate; every view field below is copied from it
     * before any network work starts.
     */
    private ActivityTeamInfoActiviyBinding binding;
    /**
     * Built in onCreate from bottom_dialog_layout. Its action rows only get click listeners in
     * giveAccessToMembers, so for non-members opening it does nothing useful.
     */
    BottomSheetDialog bottomSheetDialog;
    TextView teamNameTv1, teamDescTv, teamRatingTv, numberOfWorksTv, numberOfChaptersTv;
    ImageView teamAvatar, floatingAddBtn, seetingsIntentIv, showRequestsImg, teamBg;
    /**
     * Read once when the activity object is created, so a later change of user is not seen by this
     * screen. When null, getDataTeam skips giveAccessToMembers and no member, leader or join
     * controls are set up.
     */
    User user = UserManager.INSTANCE.getUser();
    LinearLayout instaLay, facebookLay, discordLay;
    Button requestJoinBtn;
    WaveInfos waveInfos;
    /**
     * Taken from the "teamId" intent extra. It is sent with every request and forwarded to
     * FragmentHostActivity.
     */
    private String teamId;
    private String apiToken;
    ViewPager viewPager;
    ProgressBar loadDataProgress;
    AppBarLayout appBarLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be inflated and set as content before any binding field is read below.
        binding = ActivityTeamInfoActiviyBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        getWindow().setStatusBarColor(getResources().getColor(R.color.blue_main));

        // The action bar depends on the theme and may be absent, so every call on it is guarded.
        if(getSupportActionBar() != null){
            getSupportActionBar().show();
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_white_black)));
        }
        // The singleton supplies the API token that getDataTeam's request body reads when Volley
        // builds it.
        waveInfos = WaveInfos.getInstance();

        if (getIntent() != null){
            teamId = getIntent().getStringExtra("teamId");
        }

        SectionsPagerAdapter sectionsPagerAdapter =new SectionsPagerAdapter(this, getSupportFragmentManager());
        viewPager = binding.viewPager;
        // The sheet's content view must be set here so that the later findViewById calls on the
        // dialog can find its rows.
        bottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_dialog_layout, null);
        bottomSheetDialog.setContentView(sheetView);

        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = binding.tabs;
        // The tabs take their titles and count from the pager's adapter, so the adapter is set
        // first.
        tabs.setupWithViewPager(viewPager);


        //Initializing views from binding
        teamAvatar = binding.teamAvatar;
        teamNameTv1 = binding.teamNameTv1;
        teamDescTv = binding.teamDescTv;
        teamRatingTv = binding.teamRatingTv;
        floatingAddBtn = binding.floatingAddBtn;
        numberOfChaptersTv = binding.numberOfChaptersTv;
        numberOfWorksTv = binding.numberOfWorksTv;
        instaLay = binding.instaLay;
        facebookLay = binding.facebookLay;
        discordLay = binding.discordLay;
        seetingsIntentIv = binding.seetingsIntentIv;
        requestJoinBtn = binding.requestJoinBtn;
        showRequestsImg = binding.showRequestsImg;
        loadDataProgress = binding.loadDataProgress;
        appBarLayout = binding.appBarLayout;
        teamBg = binding.teamBg;

        //300 millisecond delay before starting heavy operations (Network)
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initHeavyComponents();
            }
        }, 300);


    }

    /**
     * Starts the team request and only then wires the floating button. A tap on it before this
     * point does nothing.
     */
    void initHeavyComponents(){

        if (!isDestroyed() && !isFinishing()){
            getDataTeam();
            floatingAddBtn.setOnClickListener(v -> bottomSheetDialog.show());
        }
    }


    /**
     * Queues one POST for the team's data. Parsing and all view updates happen in the response
     * listener, which Volley calls on the main thread.
     */
    void getDataTeam(){
        if (!isDestroyed() && !isFinishing()){

            // The app's shared request queue is used for each call.
            RequestQueue requestQueue = FunctionsGet.getRequestQueue(this);
            String url = FunctionsFirst.getDomain(this) + "androidV8/hanout/teams/getTeamInfos.php";
                // The anonymous subclass overrides getParams and getBodyContentType so the team id
                // and token travel as a form body.
                StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            // Each entry in "teams" writes to the same views, so with several
                            // entries the last one wins. An empty array leaves the views and the
                            // loading state untouched.
                            JSONArray resultsA = responseObj.getJSONArray("teams");
                            for (int i = 0; i < resultsA.length(); i++) {
                                JSONObject r = resultsA.getJSONObject(i);
                                // getString throws JSONException when a key is absent. That skips
                                // the rest of this entry and every later one, and goes straight to
                                // the catch.
                                String name = r.getString("name");
                                String avatar = r.getString("avatar");
                                String rating = r.getString("rating");
                                String teamLeader = r.getString("teamLeader");
                                String teamDesc = r.getString("teamDesc");
                                String numberOfWorks = r.getString("numberOfWorks");
                                String numberOfChapters = r.getString("numberOfChapters");
                                String teamMembers = r.getString("teamMembers");
                                String teamFacebook = r.getString("teamFacebook");
                                String teamDiscord = r.getString("teamDiscord");
                                String teamInsta = r.getString("teamInsta");
                                String teamCover = r.getString("teamCover");

                                // Access rules only make sense for a known user. The method itself
                                // repeats this guard.
                                if (user != null){
                                    giveAccessToMembers(teamMembers, teamLeader);
                                }

                                teamNameTv1.setText(name);
                                teamDescTv.setText(teamDesc);
                                teamRatingTv.setText(rating);
                                // The counts are shown as the server's text followed by a unit
                                // word; no number parsing is done.
                                numberOfChaptersTv.setText(numberOfChapters + " فصل");
                                numberOfWorksTv.setText(numberOfWorks + " مانجا");
                                // Glide is given the application context, so these loads follow
                                // the application's lifecycle rather than this activity's.
                                Glide.with(getApplicationContext()).load(FunctionsFirst.handleImages(avatar)).placeholder(R.drawable.gojo_avatar).into(teamAvatar);
                                Glide.with(getApplicationContext()).load(FunctionsFirst.handleImages(teamCover)).placeholder(R.color.blue_main).into(teamBg);

                                // The response can arrive after the activity started finishing, so
                                // the link listeners and the visibility switch are skipped then.
                                if (!isDestroyed() && !isFinishing()) {
                                    intentIntoSocialMedia(teamFacebook, teamInsta, teamDiscord);
                                    progressVisible(0);
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed. The screen keeps whatever it showed
                            // before.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are only printed; no retry or message is
                        // shown.
                        error.printStackTrace();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("teamId", teamId);
                        params.put("apiKeyGen", waveInfos.getApiToken());
                        return params;
                    }

                    @NonNull
                    @Override
                    public String getBodyContentType() {
                        // Matches the key/value map from getParams, which Volley form-encodes.
                        return "application/x-www-form-urlencoded; charset=UTF-8";
                    }
                };
                requestQueue.add(request);
        }
    }

    /**
     * userToCompare is a comma-separated id list. For example, "12,45,7" splits into
     * ["12","45","7"], and a user whose id is "45" counts as a member. Matching is exact, so "12,
     * 45" would not match "45". The three checks below run independently, so a leader who is also
     * a member gets both sets of controls.
     */
    void giveAccessToMembers(String userToCompare, String teamLeader){
        if (user != null){
            if (user == null) return;
            List<String> itemsList = List.of(userToCompare.split(","));

            if (itemsList.contains(user.getWId())){
                showRequestsImg.setVisibility(View.VISIBLE);
                floatingAddBtn.setVisibility(View.VISIBLE);
                requestJoinBtn.setVisibility(View.GONE);
                showRequestsImg.setVisibility(View.GONE);

                // Each id must exist in bottom_dialog_layout. A missing row returns null, and the
                // listener call on it would throw.
                LinearLayout floatingChapterSheetButton = bottomSheetDialog.findViewById(R.id.addChapterTv);
                LinearLayout floatingWorkSheetButton = bottomSheetDialog.findViewById(R.id.addWorkTv);
                LinearLayout floatingCharacterSheetButton = bottomSheetDialog.findViewById(R.id.addCharacterTv);
                LinearLayout floatingMultiChapterSheetButton = bottomSheetDialog.findViewById(R.id.multiAddChapter);
                LinearLayout floatingMultiEditSheetButton = bottomSheetDialog.findViewById(R.id.multiEditChapter);
                LinearLayout floatingUpdateWorkSheetButton = bottomSheetDialog.findViewById(R.id.updateWork);
                LinearLayout floatingUpdateChapterSheetButton = bottomSheetDialog.findViewById(R.id.updateCh);


                // Every row opens FragmentHostActivity with a typeIntent key naming the screen to
                // show, plus this team's id.
                floatingChapterSheetButton.setOnClickListener(v -> {
                    startFragmentActivity("chapter");
                });
                floatingMultiChapterSheetButton.setOnClickListener(v -> {
                    startFragmentActivity("multiChapter");
                });
                floatingWorkSheetButton.setOnClickListener(v -> {
                    startFragmentActivity("work");
                });
                floatingCharacterSheetButton.setOnClickListener(v -> {
                    startFragmentActivity("character");
                });
                floatingUpdateWorkSheetButton.setOnClickListener(v -> {
                    startFragmentActivity("updateWork");
                });
                floatingMultiEditSheetButton.setOnClickListener(v -> {
                    startFragmentActivity("multiEdit");
                });
                floatingUpdateChapterSheetButton.setOnClickListener(v -> {
                    startFragmentActivity("editChapter");
                });


            }if (user.getWId().equals(teamLeader)){
                showRequestsImg.setOnClickListener(v -> {
                    startFragmentActivity("showRequests");
                });
                seetingsIntentIv.setVisibility(View.VISIBLE);
                showRequestsImg.setVisibility(View.VISIBLE);
                seetingsIntentIv.setOnClickListener(v -> {
                    startFragmentActivity("editTeam");

                });

            }if (!itemsList.contains(user.getWId())){
                // apiToken is passed as apiKey. requestJoinTeam uses apiKey only for its follow-up
                // get, while the body's apiKeyGen comes from user.getProviderId().
                requestJoinTeam("get", apiToken, teamId);
            }

        }
    }



    /**
     * Every action screen is reached through this one host activity. The typeIntent string selects
     * which one, so new keys must be understood there.
     */
    private void startFragmentActivity(String typeIntent){
        Intent intent = new Intent(this, FragmentHostActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("typeIntent", typeIntent);
        startActivity(intent);
    }
    /**
     * Each call replaces the three listeners. The links are captured per call, so the latest
     * response's links are the ones opened.
     */
    void intentIntoSocialMedia(String facebookLink, String instaLink, String discordLink){
        discordLay.setOnClickListener(c -> {
            FunctionsFirst.openLink(discordLink, this);
        });
        instaLay.setOnClickListener(c -> {
            FunctionsFirst.openLink(instaLink, this);
        });
        facebookLay.setOnClickListener(c -> {
            FunctionsFirst.openLink(facebookLink, this);

        });
    }
    /**
     * operation is "get", "insert" or "delete". Whatever the server answers, the text decides the
     * join button's label, color and next action.
     */
    void requestJoinTeam(String operation, String apiKey, String teamId){
        // today Date;
        String requestDate = FunctionsFirst.getRequestDate();

        StringRequest request = new StringRequest(Request.Method.POST, FunctionsFirst.getDomain(this) + "androidV8/hanout/teams/requestJoinTeam.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
              // Any answer makes the button visible, including an unexpected one.
              requestJoinBtn.setVisibility(View.VISIBLE);
                // "pending" makes the button orange, and a tap asks for confirmation in a dialog
                // before sending a delete.
                if (response.equals("pending")){
                    requestJoinBtn.setText("تحت المراجعة");
                    requestJoinBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.orange)));
                    requestJoinBtn.setOnClickListener(v -> {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(TeamInfoActiviy.this);
                        dialog.setTitle("الغاء طلب الانضمام")
                                .setMessage("هل تريد المتابعة؟")
                                .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancels the request; its answer then asks for the current
                                        // state so the button is redrawn from the server's answer.
                                        requestJoinTeam("delete", apiToken, teamId);
                                    }
                                })
                                .setNegativeButton("الغاء", null);
                        // The dialog is built per tap, so each tap shows a fresh confirmation.
                        dialog.create().show();
                    });
                }
                else if (response.equals("requested")){
                    requestJoinBtn.setText("تحت المراجعة");
                    requestJoinBtn.setBackgroundTintList(ColorStateList.valueOf(Color.GREEN));
                    requestJoinBtn.setOnClickListener(view -> {
                        requestJoinTeam("delete", apiToken, teamId);
                    });
                }else if (response.equals("deleted")){
                    requestJoinBtn.setText("انضمام +");
                    requestJoinBtn.setBackgroundTintList(ColorStateList.valueOf(Color.argb(255, 246, 98, 0)));
                }
                else{
                    requestJoinBtn.setText("انضمام +");
                    requestJoinBtn.setBackgroundTintList(ColorStateList.valueOf(Color.argb(255, 246, 98, 0)));
                    requestJoinBtn.setOnClickListener(v -> {
                        requestJoinTeam("insert", apiToken, teamId);
                    });
                }
                // An insert or delete is followed by a get once answered, so the button shows the stored state.
                if (!operation.equals("get")) requestJoinTeam("get", apiKey, teamId);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the button keeps its previous state and listener.
                Log.e("Error", error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("operation", operation);
                // user must be non-null here. The shown callers are only reached after a non-null
                // user check.
                params.put("apiKeyGen", user.getProviderId());
                params.put("teamId", teamId);
                // Inserts also carry the request date. The user id is sent for every operation.
                if (operation.equals("insert")){
                    params.put("user", user.getWId());
                    params.put("requestDate", requestDate);
                }
                params.put("user", user.getWId());
                return params;
            }
        };
        RequestQueue requestQueue = FunctionsGet.getRequestQueue(this);
        requestQueue.add(request);
    }
    /**
     * 1 hides the header and pager behind the spinner. 0 reverses that and also reveals the cover
     * image. Any other value changes nothing. Only 0 is passed in this class.
     */
    void progressVisible(int type){
        if (type == 1){
            appBarLayout.setVisibility(View.INVISIBLE);
            loadDataProgress.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
        }else if (type == 0){
            appBarLayout.setVisibility(View.VISIBLE);
            loadDataProgress.setVisibility(View.GONE);
            teamBg.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home arrow enabled in onCreate is routed to the normal back behavior.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Disables the window transition animation each time the activity becomes visible.
        overridePendingTransition(0,0);
    }
}

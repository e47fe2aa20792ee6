/*
 * Shows one conversation with another user and lets the current user send messages into it. The
 * host activity's intent supplies the conversation id and the other user's name, avatar and
 * username. View setup and the first fetch wait 200 ms, then run in initHeavyComponents. The first
 * page builds the ChatAdapter over the shared conversations list and scrolls to the last row;
 * later pages are inserted above the existing rows when the user scrolls near the top. Sending
 * posts the text to the server and appends the returned message through the same adapter, so the
 * adapter must exist before any send succeeds.
 */
package com.cyvilix.mangawave.ui.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.FragmentHostActivity;
import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.databinding.FragmentChatBinding;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.functions.ads.BannerFunctions;
import com.cyvilix.mangawave.ui.admins.Constants;
import com.cyvilix.mangawave.ui.chat.mesaaging.NotificationSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends Fragment {

    RecyclerView recyclerView;
    EditText messageEtv;
    FragmentChatBinding binding;
    TextView userSecName;
    ImageView userSecImg;
    ImageView backPressChat;
    /**
     * Read from the activity's "conv_id" extra; it goes with every fetch, send and row update.
     */
    String convId;
    ProgressBar mainProgress;
    ProgressBar messageProgress;
     ImageView sendMessageBtn;
    Intent dataIntent;
    Context context;
    WaveInfos waveInfos;
    ChatAdapter conversationsAdapter;
    /**
     * Shared with ChatAdapter once the adapter is built; addMessage reads its size to scroll after
     * a send.
     */
    List<ChatModel> conversations = new ArrayList<>();
    /**
     * True while a page request is running; fetchConvs returns early while it is set.
     */
    boolean isLoading;
    boolean isLastPage = false;
    int currentPage =1;
    /**
     * Number of messages requested per page.
     */
    int limit = 25;
     LinearLayout adContainer;
     FrameLayout progressBarLoadMore;
    /**
     * Read when the fragment object is created; addMessage does nothing when it is null.
     */
    User user = UserManager.INSTANCE.getUser();
    /**
     * The other user's username from the "user" extra, set in setUpViews. It is sent as the
     * receiver and passed along when the avatar is tapped.
     */
    String receiver;
    BannerFunctions bannerFunctions;





    public ChatFragment() {
        // Required empty public constructor
    }

    public static ChatFragment newInstance(String param1, String param2) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentChatBinding.inflate(inflater,container,false);
        context = requireContext();

        waveInfos = WaveInfos.getInstance();
        // The conversation details come from the host activity's intent extras, not from fragment
        // arguments.
        dataIntent = requireActivity().getIntent();
        convId = dataIntent.getStringExtra("conv_id");
        recyclerView = binding.recyclerView;
        mainProgress = binding.mainProgress;
        messageEtv = binding.messageEtv;
        userSecName = binding.userSecName;
        userSecImg = binding.userSecImg;
        sendMessageBtn = binding.sendMessageBtn;
        messageProgress = binding.messageProgress;
        backPressChat = binding.backPressChat;
        progressBarLoadMore = binding.progressBarLoadMore;

        // Waits 200 ms before the network call and view wiring, so onCreateView returns the layout
        // first.
        new Handler(Looper.getMainLooper()).postDelayed(this::initHeavyComponents, 200);

        return binding.getRoot();

    }
     void initHeavyComponents(){
         // The fragment may have been removed during the delay, and requireActivity would then
         // throw, so nothing runs.
         if(!isAdded())return;
         fetchConvs();
         setUpViews();
         handleMessageValue();
         backPressChat.setOnClickListener(v-> {
             requireActivity().onBackPressed();
         });
     }

    void setUpViews(){
        if ( dataIntent != null) {
            String avatarUrl =  dataIntent.getStringExtra("avatar");
            String userName =  dataIntent.getStringExtra("name");
            // Loads the avatar at 100 by 100 pixels, with the URL passed through
            // FunctionsFirst.handleImages.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(FunctionsFirst.handleImages(avatarUrl)).override(100, 100);
            requestBuilder.into(userSecImg);

            receiver =  dataIntent.getStringExtra("user");
            userSecName.setText(userName);

            // Opens FragmentHostActivity with the receiver's username and the "userInfo" type.
            userSecImg.setOnClickListener(v-> {
                Intent intent = new Intent();
                intent.putExtra("username", receiver);
                intent.putExtra("typeIntent", "userInfo");
                intent.setClass(context, FragmentHostActivity.class);

                startActivity(intent);
            });
        }
    }


    private void setUpRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager( context);
        recyclerView.setLayoutManager( layoutManager );
        conversationsAdapter = new ChatAdapter(conversations,context,convId);
        recyclerView.setAdapter( conversationsAdapter );
        // Keeps up to 30 off-screen rows bound, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(30); // Adjust the cache size as needed
        // Starts the view at the last row. post waits until the adapter has laid out, and the
        // empty check avoids scrolling to position -1.
        if (!conversations.isEmpty()) { // Check if the adapter is not empty
            recyclerView.post(() -> recyclerView.smoothScrollToPosition(conversations.size() - 1));
        }
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than settling, that is idle or dragging, ends the initial phase,
                // so later scroll events may load pages.
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    isFirstScrollEvent = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled calls from the initial layout and scroll to the bottom are skipped
                // until that scroll settles. Without this skip, rows near the top could trigger a
                // load straight away.
                if (isFirstScrollEvent) {
                    return;
                }
                // No earlier page is requested until the first page has been counted as loaded.
                if(currentPage == 1)return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When the first visible row is 5 or less, for example row 3 with isLoading false,
                // the next page is fetched and inserted at the top.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Threshold that determines when to load older messages
                int threshold = 5;

                // Check if we have reached or passed the threshold for loading more data
                if (firstVisibleItem <= threshold && !isLoading) {

                    // Fetch new data here and append to the existing data
                    fetchConvs();
                }
            }
        });
    }

    /**
     * Starts true for the first layout and scroll to the bottom; onScrollStateChanged clears it.
     */
    private boolean isFirstScrollEvent = true;

    void handleMessageValue(){
        messageEtv.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is visible only while the field holds text; INVISIBLE keeps its
                // space in the layout.
                if(!messageEtv.getText().toString().isEmpty()){
                    sendMessageBtn.setVisibility( View.VISIBLE );
                }else{
                    sendMessageBtn.setVisibility( View.INVISIBLE );
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        } );

        sendMessageBtn.setOnClickListener(v-> addMessage());
    }

    /**
     * Hides the send button and shows a spinner until either callback puts them back. The field is
     * cleared only when a reply arrives, so a failed send leaves the text in place for another
     * try.
     */
    private void addMessage() {
        if( user != null) {
            messageEtv.clearFocus();
            sendMessageBtn.setVisibility( View.INVISIBLE );
            messageProgress.setVisibility( View.VISIBLE );
            String url = waveInfos.getDomain() + Constants.SEND_MESSAGE;
            // Captured here because Volley calls getParams later, and onResponse clears the field.
            String value = messageEtv.getText().toString().trim();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    sendMessageBtn.setVisibility( View.VISIBLE );
                    messageProgress.setVisibility( View.INVISIBLE );
                    try {
                        // Cleared before parsing, so even a malformed reply empties the field.
                        messageEtv.setText("");
                        JSONObject json = new JSONObject(response);
                        ChatModel conversationsModel = new ChatModel();
                        conversationsModel.setMessage(json.getString("message"));
                        conversationsModel.setSender(json.getString("sender"));
                        conversationsModel.setPostTime(json.getString("postTime"));
                        // The reply must carry message, sender, postTime and message_id; a reply
                        // without any of these goes to the catch and shows an error toast without
                        // adding a row.
                        conversationsModel.setMessageId(json.getInt("message_id"));

                        // Appends to the shared list, so the size used below already counts the
                        // new row.
                        conversationsAdapter.addMessage(conversationsModel);
                        recyclerView.scrollToPosition(conversations.size() - 1);
                        // Passes the name shown in the header and the sent text to
                        // NotificationSender.
                        NotificationSender.sendNotification(userSecName.getText().toString(),value);

                    } catch (
                            JSONException e) {
                        Toast.makeText(context, "حصل خطأ ما", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse( VolleyError error) {
                    sendMessageBtn.setVisibility( View.VISIBLE );
                    messageProgress.setVisibility( View.INVISIBLE );
                    Toast.makeText(context, "تعذر ارسال الرسالة", Toast.LENGTH_SHORT).show();

                }
            }) {
                @Nullable
                @Override
                protected Map<String, String> getParams()  {
                    // Form fields of the POST: sender id, provider id, conversation id, text and
                    // receiver.
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", user.getWId());
                    params.put("apiKeyGen", user.getProviderId());
                    params.put( "convId",convId );
                    params.put( "value",value );
                    params.put( "receiver",receiver );

                    return params;
                }

            };
            // All sends share one request queue.
            FunctionsGet.getRequestQueue(context).add(stringRequest);
        }
    }

    void fetchConvs() {
        // Returns at once while a request is running or after the server has marked the last page.
        if (isLoading || isLastPage) return;

        isLoading = true;
        if (currentPage == 1) {
            mainProgress.setVisibility(View.VISIBLE);
        } else {
            progressBarLoadMore.setVisibility(View.VISIBLE);
        }

        // Sends the page number, page size and the user's ids. convId goes through String.valueOf,
        // so an absent extra is sent as the text "null".
        GetChat.fetchConversations(context, new GetChat.OnDataReceivedListener() {
            @Override
            public void onSuccess(List<ChatModel> convs, boolean isLastPage) {
                // On the first page the rows are added to the list before the adapter is built, so
                // the scroll to the last row can see them.
                if(currentPage == 1){
                    conversations.addAll(convs);
                    setUpRecyclerView();
                } else {
                    progressBarLoadMore.setVisibility(View.GONE);
                    if(conversations != null && recyclerView != null) {
                        conversationsAdapter.addConversations(convs);
                    }
                }
                // The parameter hides the field of the same name.
                ChatFragment.this.isLastPage = isLastPage;
              currentPage++;
                isLoading = false;
                mainProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String errorMessage) {
                isLoading = false;
                recyclerView.setVisibility( View.VISIBLE);
                mainProgress.setVisibility(View.GONE);
                progressBarLoadMore.setVisibility(View.GONE);
                // Builds an empty list when the first page fails, so conversationsAdapter is not
                // null when a sent message is appended.
                if (conversationsAdapter == null) setUpRecyclerView();
            }

            @Override
            public void onDataReceived(JSONArray dataArray) {
                // Only reveals the list and hides the main progress bar; paging state does not
                // change.
                recyclerView.setVisibility( View.VISIBLE);
                mainProgress.setVisibility(View.GONE);
            }

            @Override
            public void onErrorReceived() {
                recyclerView.setVisibility( View.VISIBLE);
                mainProgress.setVisibility(View.GONE);
            }
        }, currentPage, limit, user.getProviderId(), user.getWId(),String.valueOf(convId));
    }

}

/*
 * Shows a paged list of the current user's conversations, with a toolbar back button and an
 * optional banner ad. onCreate binds the views and waits 200 ms before calling
 * initHeavyComponents, which starts the first fetch and the banner. fetchConvs asks for one page
 * at a time. The first successful page fills the conversations list and only then builds the
 * RecyclerView, whose scroll listener asks for later pages as the user nears the end. The fetch
 * callbacks and the scroll listener share isLoading, isLastPage and currentPage, which keep at
 * most one request running.
 */
package com.cyvilix.mangawave.ui.chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;
import com.cyvilix.mangawave.databinding.ActivityChatBinding;
import com.cyvilix.mangawave.functions.WaveInfos;
import com.cyvilix.mangawave.functions.ads.BannerFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

public class ChatActivity extends AppCompatActivity {

     RecyclerView recyclerView;
     /**
      * Filled directly with page 1 before the adapter exists, then handed to the adapter when it
      * is built.
      */
     List<ConversationsModel> conversations= new ArrayList<>();
     ConversationsAdapter conversationsAdapter;
     ActivityChatBinding binding;
     /**
      * True while a page request is running. It is set before the request and cleared in onSuccess
      * and onFailure, so scroll events in between cannot start a second request.
      */
     boolean isLoading;
     /**
      * Set from the server's flag on each successful page; once it is true, fetchConvs returns at
      * once.
      */
     boolean isLastPage;
     /**
      * The page to request next. It starts at 1 and moves on only after a success, so a failed
      * page is asked for again on the next trigger.
      */
     int currentPage =1;
     /**
      * Page size sent with every request.
      */
     int limit = 15;

    ProgressBar mainProgress;
     FrameLayout progressBarLoadMore;
     ImageView notFounConv;
    /**
     * Read once when the activity object is created; fetchConvs uses it without a null check.
     */
    User user = UserManager.INSTANCE.getUser();
    WaveInfos waveInfos;
    LinearLayout adContainer;
    BannerFunctions bannerFunctions;


    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        setContentView( binding.getRoot());
        waveInfos = WaveInfos.getInstance();
        bannerFunctions = new BannerFunctions();
        Toolbar toolbar = binding.toolbar;
        mainProgress = binding.mainProgress;
        adContainer = binding.adContainer;
        progressBarLoadMore = binding.progressBarLoadMore;
        notFounConv = binding.notFounConv;

        setSupportActionBar( toolbar );
        Objects.requireNonNull( getSupportActionBar() ).setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setHomeButtonEnabled( true );
        getSupportActionBar().setTitle( "" );
        binding.toolbarLayout.setTitle( "" );
        recyclerView = binding.recyclerView;
        // Runs initHeavyComponents on the main thread 200 ms later, so onCreate returns before the
        // network call and the ad load start.
        new Handler(Looper.getMainLooper()).postDelayed(this::initHeavyComponents, 200);
    }
    void initHeavyComponents(){
        // The activity may have been closed during the 200 ms delay; in that case nothing is
        // loaded.
        if(!isFinishing() && !isDestroyed()){
            fetchConvs();
            setUpBanner();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate reports android.R.id.home and is handled as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager( this);
        recyclerView.setLayoutManager( layoutManager );
        conversationsAdapter = new ConversationsAdapter(conversations,this);
        recyclerView.setAdapter( conversationsAdapter );
        // Item animations are off, so appended pages appear without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleThreshold = 10; // Adjust this value based on your preference

                // Loads more when ten or fewer rows lie past the last visible one. With 15 items
                // and row 5 last visible, 15 - 5 = 10 triggers fetchConvs; isLoading stops
                // repeated triggers while the list keeps scrolling.
                if ((totalItemCount - lastVisibleItem) <= visibleThreshold && !isLoading) {
                    // Check if the RecyclerView is scrolled to the bottom
                    if (!recyclerView.canScrollVertically(1)) {
                        progressBarLoadMore.setVisibility(View.GONE);
                    }
                    fetchConvs();
                }
            }
        });


    }

    void fetchConvs() {
        // A finishing activity starts no new request.
        if(isFinishing())return;
        if (isLoading || isLastPage) return;

        isLoading = true;
        // The first page uses the full-screen progress bar; later pages use the smaller load-more
        // bar.
        if (currentPage == 1) {
            mainProgress.setVisibility(View.VISIBLE);
        } else {
            progressBarLoadMore.setVisibility(View.VISIBLE);
        }

        // Sends the current page number, the page size and the user's provider and W ids; one of
        // the listener's callbacks runs when the request ends.
        GetConversations.fetchConversations(this, new GetConversations.OnDataReceivedListener() {
            @Override
            public void onSuccess(List<ConversationsModel> convs, boolean isLastPage) {
                // currentPage still holds the page just fetched, so 1 means the list and adapter
                // are being created for the first time.
                if(currentPage == 1){
                    conversations.addAll(convs);
                    setUpRecyclerView();
                    mainProgress.setVisibility(View.GONE);
                } else {
                    if(conversations != null)
                        conversationsAdapter.addConversations(convs);
                    progressBarLoadMore.setVisibility(View.GONE);
                }
                // The parameter hides the field of the same name, so the outer instance is named
                // explicitly.
                ChatActivity.this.isLastPage = isLastPage;
                currentPage++;
                isLoading = false;
            }

            @Override
            public void onFailure(String errorMessage) {
                isLoading = false;
                progressBarLoadMore.setVisibility(View.GONE);
                recyclerView.setVisibility( View.VISIBLE);
                mainProgress.setVisibility(View.GONE);
                // The empty-state image appears only when nothing has loaded at all; a failed
                // later page keeps the rows already shown.
                if(conversations.isEmpty())notFounConv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataReceived(JSONArray dataArray) {
                // Reveals the list and hides the main progress bar; paging state does not change
                // here or in onErrorReceived.
                recyclerView.setVisibility( View.VISIBLE);
                mainProgress.setVisibility(View.GONE);
            }

            @Override
            public void onErrorReceived() {
                recyclerView.setVisibility( View.VISIBLE);
                mainProgress.setVisibility(View.GONE);
            }
        }, currentPage, limit, user.getProviderId(), user.getWId());
    }


    void setUpBanner() {
        // A user whose role list contains the "11s" value gets no banner; a null user or null
        // roles go on to the ad.
        if(user != null){
            if(user.getRoles() != null && user.getRoles().contains("11s")){
                // disable ads for this user
                return;
            }
        }
        String bannerType = waveInfos.getNetwork();
        // Nothing is shown when neither banner id is set. Otherwise a network value of "facebook"
        // picks the Facebook banner, and any other value picks AdMob.
        if(waveInfos.getBanner() != null || waveInfos.getBannerFacebook() != null){
        if(bannerType.equals("facebook")){
            bannerFunctions.showfacebookBanner(this, adContainer,waveInfos.getBannerFacebook());
        }else{
            bannerFunctions.showAdmobBanner( adContainer,this, waveInfos.getBanner() );
        }
            }

    }
}

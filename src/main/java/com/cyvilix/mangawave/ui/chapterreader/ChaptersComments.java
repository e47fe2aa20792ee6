/*
 * Shows and posts comments for a chapter, or for a whole work when no chapter id is passed.
 * Comments load page by page: fetchComments asks GetCommentsChapters for 15 comments at a time,
 * the first reply builds the RecyclerView adapter, and a scroll listener pulls later pages as the
 * user nears the end. The fields isLoading, isLastPage and currentPage are shared by these paths
 * and decide whether a request may start. Posting sends a Volley POST, and on success paging
 * restarts from page 1 through restatrComents.
 */
package com.cyvilix.mangawave.ui.chapterreader;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.snackbar.Snackbar;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.functions.DiscordAuth;
import com.cyvilix.mangawave.functions.FunctionsFirst;
import com.cyvilix.mangawave.functions.WaveAuth;
import com.cyvilix.mangawave.services.LevelingService;
import com.cyvilix.mangawave.services.XPUpdater;
import com.cyvilix.mangawave.ui.admins.Constants;
import com.cyvilix.mangawave.ui.comments.CommentsChaptersAdapter;
import com.cyvilix.mangawave.ui.comments.CommentsModel;
import com.cyvilix.mangawave.ui.getdata.GetCommentsChapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ChaptersComments extends Fragment {
    /**
     * Key under which newInstance stores the index in the fragment's arguments.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private RecyclerView commenntsRV;
    private String commentValue;
    private EditText commentValueEdit;
    private ProgressBar loadCommentsProgrss;
    private CommentsChaptersAdapter commentsAdapter;
    /**
     * The page-1 comments land in this list, which is handed to the adapter built in
     * setUpRecyclerView. restatrComents empties it before a reload.
     */
    private List<CommentsModel> comments = new ArrayList<>();
    /**
     * id_2 holds the chapter id, or "-1" when the comments belong to a whole work. Both id_2 and
     * workId are sent with every fetch and every post.
     */
    private String worknameS, chapterNumber, id_2, workId;
    private GoogleSignInAccount googleUser;

    private ImageView sendCommentButton;

    LevelingService levelingService;

    /**
     * isLoading is true while a page request is in flight and blocks further fetches. isLastPage
     * copies the server's last-page flag and stops paging until a restart. currentPage is the
     * 1-based page to request next.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = 1;

    private LinearLayout errorInternetLay,emptyErr;
    private ProgressBar sendCommentProgress,loadingProgress;
    private Button retryButton;
    private DiscordAuth discordUser;
    private WaveAuth waveAuth;
    /**
     * The index goes into the arguments bundle, so it survives the fragment being recreated.
     */
    public static ChaptersComments newInstance(int index) {
        ChaptersComments fragment = new ChaptersComments();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedBundle) {
        View root = inflater.inflate(R.layout.chapters_comments, container, false);
        worknameS = requireActivity().getIntent().getStringExtra("workName");
        chapterNumber = requireActivity().getIntent().getStringExtra("chapterNumber");
        id_2 =  requireActivity().getIntent().getStringExtra("id");
        workId = requireActivity().getIntent().getStringExtra("workId");
        // If there is no string "id" extra, the screen is treated as work-level. For example, an
        // intent carrying only an int id of 42 gives workId "42", with id_2 and chapterNumber both
        // "-1".
        if (id_2 == null) {
            id_2 = "-1";
            chapterNumber = "-1";
            workId = String.valueOf(requireActivity().getIntent().getIntExtra("id", -1));
        }

        // setComment treats either a Google account or a Discord refresh token as signed in. Both
        // are read once, here.
        googleUser = GoogleSignIn.getLastSignedInAccount(requireContext());
        discordUser = new DiscordAuth(requireContext());
        waveAuth = WaveAuth.getInstance();
        levelingService = LevelingService.getInstance();
        commentValueEdit = root.findViewById(R.id.commentValue);
        sendCommentButton = root.findViewById(R.id.sendCommentButton);
        loadCommentsProgrss = root.findViewById(R.id.loadCommentsProgrss);
        commenntsRV = root.findViewById(R.id.commenntsRV);
        sendCommentProgress = root.findViewById(R.id.sendCommentProgress);
        errorInternetLay = root.findViewById(R.id.errorInternetLay);
        retryButton = root.findViewById(R.id.retryButton);
        emptyErr = root.findViewById(R.id.emptyErr);
        loadingProgress = root.findViewById(R.id.loadingProgress);
        // The full-screen spinner stays up and the list stays hidden until the first page arrives.
        loadCommentsProgrss.setVisibility(View.VISIBLE);
        commenntsRV.setVisibility(View.INVISIBLE);
        sendCommentButton.setOnClickListener(view -> setComment(worknameS, chapterNumber));
        commentValueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send button is visible only while the box holds text. Clearing the box after
                // a post therefore hides the button again.
                commentValue = commentValueEdit.getText().toString();
                if (commentValue.equals("")) {
                    Animation slide = AnimationUtils.loadAnimation(requireContext(), android.R.anim.slide_in_left);
                    sendCommentButton.setVisibility(View.INVISIBLE);
                    commentValueEdit.setAnimation(slide);
                    commentValueEdit.clearAnimation();
                } else {
                    AnimationUtils.loadAnimation(requireContext(), android.R.anim.slide_out_right);
                    sendCommentButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Starts loading page 1, since currentPage begins at 1.
        fetchComments();
        return root;
    }
    private void setComment(String name, String chapter) {

        // Clicks and Volley replies can arrive after the fragment is detached, and requireContext
        // would then throw. Each callback that touches the UI returns early instead.
        if (!isAdded()) {
            return;
        }

        // With neither a Google sign-in nor a stored Discord refresh token, a toast asks the user
        // to sign in and nothing is sent.
        if (googleUser == null) {
            if (discordUser.getRefreshToken() == null) {
                Toast.makeText(requireContext(), "يرجى تسجيل الدخول أولا!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Swapping the button for a spinner stops a second tap while the POST is running.
        sendCommentButton.setVisibility(View.INVISIBLE);
        sendCommentProgress.setVisibility(View.VISIBLE);
        String url = FunctionsFirst.getDomain(requireContext()) +Constants.SET_CHAPTERS_COMMENTS;
        // user and value are captured at tap time, so text typed after tapping send is not part of
        // this comment.
        String user = waveAuth.getWid();
        String value = commentValueEdit.getText().toString();

        StringRequest setCommentReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                if (!isAdded()) {
                    return;
                }
                sendCommentButton.setVisibility(View.VISIBLE);
                sendCommentProgress.setVisibility(View.INVISIBLE);
                commenntsRV.setVisibility(View.INVISIBLE);
                loadCommentsProgrss.setVisibility(View.VISIBLE);
                // The response body must be exactly "success". Any other body, even with an HTTP
                // success code, ends in the error toast.
                if (string.equals("success")) {
                    // A duration of 0 is Snackbar.LENGTH_LONG.
                    Snackbar.make(sendCommentButton, "تم اضافة تعليقك بنجاح", 0).show();
                    // Reloading from page 1 makes the new comment appear. Clearing the box hides
                    // the send button through the watcher, and XP is then awarded for commenting.
                    restatrComents();
                    commentValueEdit.setText("");
                    XPUpdater.addXpForRewardComments(requireActivity(),levelingService);
                } else {
                    Toast.makeText(requireContext(), "حصل خطأ ما", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isAdded()) {
                    return;
                }
                // On a network or HTTP error the button comes back and the typed text is kept, so
                // the user can send again.
                sendCommentButton.setVisibility(View.VISIBLE);
                sendCommentProgress.setVisibility(View.INVISIBLE);
                Toast.makeText(requireContext(), "تعذر الاتصال بالخادم", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user", user);
                map.put("apiKeyGen", waveAuth.getProviderId());
                map.put("relatedTo", workId);
                map.put("chapter", id_2);
                map.put("value", value);
                return map;
            }
        };
        FunctionsGet.getRequestQueue(requireContext()).add(setCommentReq);
    }


    /**
     * Called when page 1 arrives. Each call builds a fresh layout manager and adapter over the
     * comments list, so a restart replaces the adapter rather than reusing it.
     */
    private void setUpRecyclerView() {
        if (!isAdded()) {
            return;
        }
        LinearLayoutManager commentsLayoutManager = new LinearLayoutManager(requireContext());
        commenntsRV.setLayoutManager(commentsLayoutManager);
        commentsAdapter = new CommentsChaptersAdapter(comments, requireContext(), workId, id_2);
        commenntsRV.setAdapter(commentsAdapter);
        commenntsRV.setItemAnimator(null);

        // Clearing old listeners first stops a restart from stacking listeners, each of which
        // would trigger its own fetch.
        commenntsRV.clearOnScrollListeners();
        commenntsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Load the next page when close to the end of the list
                if (layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() <= 10) {
                    if (!isLoading) {
                        // At the very bottom the footer spinner is hidden first. fetchComments
                        // shows it again only if it actually sends a request, so after the last
                        // page it stays hidden.
                        if (!recyclerView.canScrollVertically(1)) {

                            loadingProgress.setVisibility(View.GONE);
                        }
                        // fetchComments checks isLoading again and also stops once isLastPage is
                        // set. Repeated scroll events at the end of the list therefore send
                        // nothing.
                        fetchComments();
                    }
                }
            }
        });
    }
    /**
     * Requests page currentPage, 15 comments long, for workId and id_2, passing the WaveAuth
     * provider id and wid. The listener below applies whichever result comes back.
     */
    void fetchComments() {
        if (!isAdded()) {
            return;
        }
        // Only one request runs at a time. isLoading is cleared only in onSuccess, onFailure and
        // onErrorReceived.
        if (isLoading || isLastPage) {
            return;
        }

        isLoading = true;
        // Page 1 uses the full-screen spinner; later pages use the footer spinner under the list.
        if (currentPage == 1) {
            loadCommentsProgrss.setVisibility(View.VISIBLE);
        }else {
            loadingProgress.setVisibility(View.VISIBLE);
        }




        GetCommentsChapters.fetchComments(requireContext(), new GetCommentsChapters.OnDataReceivedListener() {
            @Override
            public void onSuccess(List<CommentsModel> newComments, boolean isLast) {
                // The first page fills the shared list and builds the adapter. Later pages are
                // appended through the adapter.
                if (currentPage == 1) {
                    comments.addAll(newComments);
                    setUpRecyclerView();
                } else {
                    commentsAdapter.addComments(newComments);
                }
                // currentPage advances only here, after a page arrives.
                isLastPage = isLast;
                // Hides both spinners and shows the list.
                progressVisible(1);
                currentPage++;
                // isLoading is cleared only after the page number has moved on, so the next scroll
                // asks for the following page.
                isLoading = false;

            }
            @Override
            public void onFailure(String errorMessage) {
                // A failure message shows the empty-state layout (code 0), not the
                // connection-error layout.
                isLoading = false;
                loadingProgress.setVisibility(View.GONE);
                commenntsRV.setVisibility(View.VISIBLE);
                loadCommentsProgrss.setVisibility(View.GONE);
                errorVoid(0);
            }

            @Override
            public void onDataReceived(JSONArray jsonArray) {
                // The list is shown and the big spinner hidden either way. Only a null array
                // switches to the empty-state layout.
                commenntsRV.setVisibility(View.VISIBLE);
                loadCommentsProgrss.setVisibility(View.GONE);
                if (jsonArray == null) {
                    errorVoid(0);
                }
            }

            @Override
            public void onErrorReceived() {
                // A connection error shows the retry layout (code 1).
                isLoading = false;
                loadingProgress.setVisibility(View.GONE);
                commenntsRV.setVisibility(View.VISIBLE);
                loadCommentsProgrss.setVisibility(View.GONE);
                errorVoid(1);
            }
        }, currentPage, 15,waveAuth.getProviderId(),waveAuth.getWid(),workId,id_2);
    }
    /**
     * Code 1 shows the connection-error layout, and its retry button hides that layout and
     * restarts from page 1. Code 0 shows the empty-state layout. Both codes hide the list and the
     * page-1 spinner; any other code changes nothing.
     */
    private void errorVoid(int ErrInt) {
        if (ErrInt == 1) {
            commenntsRV.setVisibility(View.INVISIBLE);
            loadCommentsProgrss.setVisibility(View.INVISIBLE);
            errorInternetLay.setVisibility(View.VISIBLE);
            // setOnClickListener replaces any earlier listener, so repeated errors still leave a
            // single retry action.
            retryButton.setOnClickListener(view -> {
                errorInternetLay.setVisibility(View.GONE);
                restatrComents();
            });
        }
        if (ErrInt == 0) {
            commenntsRV.setVisibility(View.INVISIBLE);
            loadCommentsProgrss.setVisibility(View.INVISIBLE);
            emptyErr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Code 1 means a page has loaded: both spinners go and the list shows. Code 0 shows the
     * full-screen loader. Code 3 shows only the footer spinner. Any other value does nothing.
     */
    void progressVisible(int progressInt) {
        if (!isAdded()) {
            return;
        }
        if (progressInt == 1) {
            loadCommentsProgrss.setVisibility(View.GONE);
            commenntsRV.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
        }
        if (progressInt == 0) {
            loadCommentsProgrss.setVisibility(View.VISIBLE);
            commenntsRV.setVisibility(View.INVISIBLE);
        }
        if (progressInt == 3) {
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Resets paging to page 1, clears the list and both error layouts, then loads again. isLoading
     * is forced to false so fetchComments' guard lets the new request through.
     */
    void restatrComents() {
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        comments.clear();
        errorInternetLay.setVisibility(View.GONE);
        emptyErr.setVisibility(View.GONE);
        fetchComments();
    }
}

/*
 * Sets up the comment screen for one work: the "workName" extra of the launching intent selects
 * the Firestore document works/{id} and its "comments" subcollection, layout views are looked up,
 * the screen starts in a loading state, and the action bar gets an up arrow and a title. A text
 * watcher on the input field shows the send button only while the field holds text, and the up
 * arrow is routed to back navigation.
 */
package com.cyvilix.mangawave.ui.comments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.cyvilix.mangawave.R;

public class CommentsActivity extends AppCompatActivity {
    /**
     * Default Firestore instance, fetched when the activity object is built so it is ready before
     * onCreate builds references from it.
     */
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    private CollectionReference commentsRef;
    DocumentReference docRef;
    ProgressBar loadCommentsProgrss;
    RecyclerView commenntsRV;
    EditText commentValueEdit;
    /**
     * Latest text of the input field, refreshed on every text change; it is "" once the field is
     * cleared.
     */
    String commentValue;
    ImageButton sendCommentButton;
    ProgressBar sendCommentProgress;
    CommentsAdapter commentsAdapter;
    ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        Intent workId = getIntent();
        // The extra must be present, because the id is used as a document path segment on the next
        // two lines and a null id cannot name a document.
        String id = workId.getStringExtra("workName");
        commentsRef = db.collection("works").document(id).collection("comments");
        docRef = db.collection("works").document(id);
         commentValueEdit = findViewById(R.id.commentValue);
         sendCommentButton = findViewById(R.id.sendCommentButton);
          loadCommentsProgrss = findViewById(R.id.loadCommentsProgrss);
        commenntsRV = findViewById(R.id.commenntsRV);
        sendCommentProgress = findViewById(R.id.sendCommentProgress);
        loadCommentsProgrss.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the spinner shows.
        commenntsRV.setVisibility(View.INVISIBLE);
        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme supplies no action bar, and then all of
        // this styling is skipped.
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.baseline_arrow_back_24);
            actionBar.setTitle("Comments");
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.backgroung));
        }
        Toast.makeText(this, "true", Toast.LENGTH_SHORT).show();
        commentValueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s; both hold the same text at this point.
                commentValue = commentValueEdit.getText().toString();

                // Hide the send button and shrink the padding while the field is empty
                if (commentValue.equals("")){
                    Animation aniSlide = AnimationUtils.loadAnimation(CommentsActivity.this,android.R.anim.slide_in_left);
                    sendCommentButton.setVisibility(View.INVISIBLE);
                    commentValueEdit.setPadding(10,0,20,0);
                    commentValueEdit.setAnimation(aniSlide);
                    commentValueEdit.clearAnimation();

                }else {
                    Animation aniSlide = AnimationUtils.loadAnimation(CommentsActivity.this,android.R.anim.slide_out_right);
                    sendCommentButton.setVisibility(View.VISIBLE);
                    // Right padding is 120 px here and 20 px in the empty case, so typing "a"
                    // widens it from 20 to 120 and the text stops short of the now visible send
                    // button.
                    commentValueEdit.setPadding(10,0,120,0);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setUpRecyclerView();


    }


    private void setComment(){}

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it is handled like back, and
        // returning true ends handling of the item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void setUpRecyclerView() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

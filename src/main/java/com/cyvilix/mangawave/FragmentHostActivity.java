/*
 * A single activity that hosts one of several fragments, chosen by the "typeIntent" intent extra.
 * onCreate makes the toolbar an up-enabled action bar with a tinted navigation icon, then maps the
 * extra to a new fragment instance. It passes "teamName" and the type key to that fragment as
 * arguments and places it in chsContainer. A few types also change the action bar: "comments" sets
 * its title, and "userInfo" and "chat" hide it. The up button is handled as back navigation.
 */
package com.cyvilix.mangawave;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cyvilix.mangawave.ui.admins.AddCharacterFragment;
import com.cyvilix.mangawave.ui.admins.EditChapterFragment;
import com.cyvilix.mangawave.ui.admins.EditMultipleChapters;
import com.cyvilix.mangawave.ui.admins.EditWorkFragment;
import com.cyvilix.mangawave.ui.admins.ImportChapterFragment;
import com.cyvilix.mangawave.ui.admins.ImportMangaFragment;
import com.cyvilix.mangawave.ui.admins.ImportMultiChapterFragment;
import com.cyvilix.mangawave.ui.chapterreader.CommentsFragment;
import com.cyvilix.mangawave.ui.chat.ChatFragment;
import com.cyvilix.mangawave.ui.comments.RepliesFragment;
import com.cyvilix.mangawave.ui.gallery.GalleryFragment;
import com.cyvilix.mangawave.ui.main.ImageExpandFragment;
import com.cyvilix.mangawave.ui.teams.ui.main.EditeTeamInfoFragment;
import com.cyvilix.mangawave.ui.teams.ui.main.GetTeamWorksFragment;
import com.cyvilix.mangawave.ui.teams.ui.main.TeamJoinRequestsFragment;
import com.cyvilix.mangawave.ui.teams.ui.main.TeamLastChaptersFragment;
import com.cyvilix.mangawave.ui.teams.ui.main.TeamMembersFragment;
import com.cyvilix.mangawave.ui.user.ItemDetailFragment;

import java.util.Objects;

public class FragmentHostActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // SRC_IN repaints the icon's visible pixels with color_bw and keeps its shape.
        // requireNonNull throws at once if the toolbar has no navigation icon at this point.
        Objects.requireNonNull(toolbar.getNavigationIcon()).setColorFilter(ContextCompat.getColor(this, R.color.color_bw), PorterDuff.Mode.SRC_IN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title starts empty, and only the "comments" case below replaces it.
            getSupportActionBar().setTitle("");
        }

        String teamName = getIntent().getStringExtra("teamName");
        String fragment = getIntent().getStringExtra("typeIntent");
        Fragment fragmentToHost = null;
        // A switch on a String throws NullPointerException when the "typeIntent" extra is absent.
        // An unrecognised value leaves fragmentToHost null, so no fragment is added and only the
        // toolbar shows.
        switch (fragment) {
            case "teamMembers":
                fragmentToHost = new TeamMembersFragment();
                break;
            case "teamLastChapters":
                fragmentToHost = new TeamLastChaptersFragment();
                break;
            case "teamWorks":
                fragmentToHost = new GetTeamWorksFragment();
                break;
            case "replies":
                fragmentToHost = new RepliesFragment();
                break;
            case "editTeam":
                fragmentToHost = new EditeTeamInfoFragment();
                break;
            case "showRequests":
                fragmentToHost = new TeamJoinRequestsFragment();
                break;
            case "work":
                fragmentToHost = new ImportMangaFragment();
                break;
            case "chapter":
                fragmentToHost = new ImportChapterFragment();
                break;
            case "multiChapter":
                fragmentToHost = new ImportMultiChapterFragment();
                break;
            case "editChapter":
                fragmentToHost = new EditChapterFragment();
                break;
            case "multiEdit":
                fragmentToHost = new EditMultipleChapters();
                break;
            case "updateWork":
                fragmentToHost = new EditWorkFragment();
                break;
            case "character":
                fragmentToHost = new AddCharacterFragment();
                break;
            case "genreShow":
                fragmentToHost = new GalleryFragment();
                break;
            case "comments":
                fragmentToHost = new CommentsFragment();
                // Titles the bar with the "chapterNumber" extra instead of the empty title set
                // earlier.
                getSupportActionBar().setTitle(getIntent().getStringExtra("chapterNumber"));
                break;
            case "userInfo":
                // Hides the whole action bar, so this fragment is shown without the toolbar.
                getSupportActionBar().hide();
                fragmentToHost = new ItemDetailFragment();
                break;
            case "chat":
                fragmentToHost = new ChatFragment();
                getSupportActionBar().hide();
                break;
            case "expandImg":
                fragmentToHost = new ImageExpandFragment();
                break;
        }
        if (fragmentToHost != null && savedInstanceState == null) {
            // Every hosted fragment gets the same two arguments, whichever one was chosen.
            // teamName is null when that extra is missing, and typeIntent holds the key that
            // selected the fragment.
            Bundle args = new Bundle();
            args.putString("teamName", teamName);
            args.putString("typeIntent", fragment);
            fragmentToHost.setArguments(args);
            // This runs only on the first onCreate. On recreation the fragment manager restores the
            // hosted fragment itself.
            getSupportFragmentManager().beginTransaction().replace(R.id.chsContainer, fragmentToHost).commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. It is routed to onBackPressed, so
        // it behaves like the system back button. Returning true marks the event as consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item);

    }


}

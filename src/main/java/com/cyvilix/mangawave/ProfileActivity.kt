/*
 * Shows the signed-in user's profile in Compose and links to editing, badges and team screens. The
 * user is held in one Compose state field: onCreate installs a screen that reads it, and onResume
 * fills it from UserManager, so each write redraws the texts and images. Until the first onResume
 * sets a value, the screen renders with null and shows empty texts and zeros. Logout ends the
 * session through WaveAuth, UserManager and TokenExpirationHelper, then restarts NavBarActivity as
 * a fresh task.
 */
package com.cyvilix.mangawave

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyvilix.mangawave.auth.TokenExpirationHelper
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.auth.WaveAuth
import com.cyvilix.mangawave.ui.premium.BadgesActivity
import com.cyvilix.mangawave.ui.teams.CreatTeamActivity
import unnamed.MyAppTheme

/**
 * The signed-in user's own page. The user is read again on every resume, so changes made in
 * EditProfileActivity show on return.
 */
class ProfileActivity : ComponentActivity() {
    /**
     * Starts null. Because it is Compose state, each assignment in onResume makes ProfileScreen
     * recompose with the new value.
     */
    private val user = mutableStateOf<User?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MyAppTheme {
                // user.value is read inside the composition, so the read is tracked and later
                // writes redraw the screen without calling setContent again.
                ProfileScreen(user.value)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reading here rather than once in onCreate also covers the first display, since onResume
        // always follows onCreate.
        user.value = UserManager.getUser()
    }

    private fun logout() {
        // All three teardown calls return before the new task is started, so NavBarActivity is
        // created only after they have run.
        WaveAuth.getInstance().setSafedelete()
        UserManager.clearUser()
        TokenExpirationHelper.getInstance().stop()
        val intent = Intent(this, NavBarActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, this one included,
        // so Back cannot return to the signed-in pages.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ProfileScreen(user: User?) {
        // The Scaffold's inner padding is passed to the Column so the content starts below the
        // white top bar instead of under it.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = { IconButton(onClick = { finish() }, content = backIcon) },
                    actions = { IconButton(onClick = { logout() }, content = logoutIcon) },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
                )
            }
        ) { pad ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(pad)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The cover spans the full width at 160dp and the avatar is a 96dp circle. Both
                // receive null links while no user is loaded.
                ProfileImage(user?.cover, Modifier.fillMaxWidth().height(160.dp))
                ProfileImage(user?.avatar, Modifier.size(96.dp), circle = true)
                Text(user?.name ?: "", style = MaterialTheme.typography.titleLarge)
                Text(user?.email ?: "", style = MaterialTheme.typography.bodyMedium)
                Text(user?.desc ?: "", style = MaterialTheme.typography.bodyMedium)
                Text("المستوى " + (user?.level ?: 0), style = MaterialTheme.typography.bodyMedium)
                // Numbers fall back to 0 when there is no user. For example, xp 250 shows as "250
                // xp" and coins 40 as a plain "40".
                Text((user?.xp ?: 0).toString() + " xp", style = MaterialTheme.typography.bodyMedium)
                Text((user?.coins ?: 0).toString(), style = MaterialTheme.typography.bodyMedium)

                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Button(onClick = {
                        startActivity(Intent(this@ProfileActivity, EditProfileActivity::class.java))
                    }, modifier = Modifier.fillMaxWidth(), content = editAccountLabel)
                    Button(onClick = {
                        startActivity(Intent(this@ProfileActivity, BadgesActivity::class.java))
                    }, modifier = Modifier.fillMaxWidth(), content = membershipsLabel)
                    // Opens NavBarActivity with the typeIntent extra set to teams and no intent
                    // flags.
                    Button(onClick = {
                        val intent = Intent(this@ProfileActivity, NavBarActivity::class.java)
                        intent.putExtra("typeIntent", "teams")
                        startActivity(intent)
                    }, modifier = Modifier.fillMaxWidth(), content = joinTeamLabel)
                    Button(onClick = {
                        startActivity(Intent(this@ProfileActivity, CreatTeamActivity::class.java))
                    }, modifier = Modifier.fillMaxWidth(), content = createTeamLabel)
                }
            }
        }
    }

    /**
     * Images go through Glide like the rest of the app; an empty link leaves the view blank.
     */
    @Composable
    private fun ProfileImage(link: String?, modifier: Modifier, circle: Boolean = false) {
        // factory builds the centre-cropping ImageView once. update runs after it and again
        // whenever recomposition passes a different link.
        AndroidView(
            factory = { context -> ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
            modifier = modifier,
            update = { view ->
                if (!link.isNullOrEmpty() && !isDestroyed) {
                    // circleCropTransform gives the round avatar. The cover gets empty options, so
                    // Glide follows the ImageView's CENTER_CROP.
                    val options = if (circle) RequestOptions.circleCropTransform() else RequestOptions()
                    Glide.with(view).load(link).apply(options).into(view)
                }
            }
        )
    }
}

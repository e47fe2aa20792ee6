/*
 * Activity that shows another user's profile. It reads the "username" intent extra, shows a
 * spinner over the hidden main layout, and posts that username to the user-fetch endpoint. On
 * success it fills in the name, the description, a role badge, the creation date and time, the
 * avatar and the cover, then reveals the layout. On error it hides the spinner and shows the error
 * text in a toast.
 */
package com.cyvilix.mangawave.ui.comments

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.AuthRes
import com.cyvilix.mangawave.databinding.FragmentOtherUsersProfileBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.http.Post
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class OtherUsersProfile : AppCompatActivity() {

    private lateinit var avatarProfile: ShapeableImageView
    private lateinit var coverProfile: ImageView
    private lateinit var logOutButton: ImageButton
    private lateinit var userNameProfile: TextView
    private lateinit var descProfile: TextView
    private lateinit var mainLayoutProfileUp: ConstraintLayout
    private lateinit var loadInfoPofileProgressBar: ProgressBar
    private lateinit var toolbar: Toolbar
    private lateinit var goBack : ImageButton
    private lateinit var imageBadges : ImageView
    private lateinit var badgeName : TextView
    /**
     * Stays null when the intent has no "username" extra; the request body then carries a null
     * value.
     */
    private var username : String? = null
    private var role : String? = null
    private lateinit var creatTime : TextView;
    private lateinit var namekey : TextView
    private lateinit var binding: FragmentOtherUsersProfileBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // The view lookups below depend on this layout being set first. The callbacks in
        // showDataInProfile also use these lateinit views, so they must be assigned before the
        // request starts.
        setContentView(R.layout.fragment_other_users_profile)

        avatarProfile = findViewById(R.id.avatarProfile)
        coverProfile = findViewById(R.id.coverProfile)
        userNameProfile = findViewById(R.id.userNameProfile)
        descProfile = findViewById(R.id.descProfile)
        loadInfoPofileProgressBar = findViewById(R.id.loadInfoPofileProgressBar)
        mainLayoutProfileUp = findViewById(R.id.mainLayoutProfileUp)
        creatTime = findViewById(R.id.creatTime)
        imageBadges = findViewById(R.id.imageBadges)
        goBack = findViewById(R.id.goBack)
        goBack.setOnClickListener {
            onBackPressed()
        }

        this.intent?.let {intent->
            this.username = intent.getStringExtra("username")
        }
        // INVISIBLE keeps the layout's space while the spinner shows until a response arrives.
        loadInfoPofileProgressBar.visibility = View.VISIBLE
        mainLayoutProfileUp.visibility = View.INVISIBLE

        // Runs after the username is read and the views are bound, because the request body and
        // both callbacks rely on them.
        showDataInProfile()
    }



    private fun showDataInProfile(){
        username?.let {
            Log.d("fff", "$it")
        }

        Log.d("fff",  "wapi/hanout/v1/user/users/fetch")
        Post.postToEndpoint(
            endpoint = "wapi/hanout/v1/user/users/fetch",
            body = mapOf("username" to username),
            responseType = AuthRes::class.java,
            object : Post.PostCallback<AuthRes> {
                @SuppressLint("SetTextI18n")
                @RequiresApi(Build.VERSION_CODES.O)
                override fun onSuccess(response: AuthRes) {
                    val user = response.user
                    userNameProfile.text = user.name
                    descProfile.text = user.desc

                    // Role codes select the badge: "10b" bronze, "11s" silver, otherwise none
                    user.roles.let { roles ->
                        if (roles.contains("10b")) {
                            avatarProfile.setStrokeColor(
                                ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.bronze_color))
                            )
                            imageBadges.setImageResource(R.drawable.bronze_ic)
                        } else if (roles.contains("11s")) {
                            avatarProfile.setStrokeColor(
                                ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.silver_color))
                            )
                            imageBadges.setImageResource(R.drawable.silver_ic)
                        } else {
                            // In this branch the avatar stroke colour is left as the layout set
                            // it.
                            imageBadges.visibility = View.INVISIBLE
                        }
                    }
                    // The pattern has no fraction of a second and no offset. A creatingDate in any
                    // other shape makes LocalDateTime.parse throw, and that is not caught here.
                    val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    val outputDateFormatter = DateTimeFormatter.ofPattern("dd/MM/yy", Locale.getDefault())
                    // "hh" with "a" gives 12-hour time with a day-period marker, written in the
                    // device's default locale.
                    val outputTimeFormatter = DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault())

                    val date = LocalDateTime.parse(user.creatingDate, dateFormatter)
                    val formattedDate = date.format(outputDateFormatter)
                    val formattedTime = date.format(outputTimeFormatter)
                    // The date and the time are shown on two separate lines of the same TextView.
                    val result = "$formattedDate\n$formattedTime"
                    this@OtherUsersProfile.creatTime.text = result
                    // The avatar and cover paths go through FunctionsFirst.handleImages before
                    // Glide loads them. The empty RequestOptions adds no extra options.
                    Glide.with(this@OtherUsersProfile)
                        .load(FunctionsFirst.handleImages(user.avatar))
                        .apply(RequestOptions())
                        .into(avatarProfile)

                    Glide.with(this@OtherUsersProfile)
                        .load(FunctionsFirst.handleImages(user.cover))
                        .apply(RequestOptions())
                        .into(coverProfile)

                    // The layout is revealed only after every field above is set.
                    loadInfoPofileProgressBar.visibility = View.GONE
                    mainLayoutProfileUp.visibility = View.VISIBLE
                }

                override fun onError(error: String) {
                    // The main layout stays INVISIBLE on this path, so the toast is the only
                    // feedback.
                    Log.d("fff", "$error")
                    loadInfoPofileProgressBar.visibility = View.GONE
                    Toast.makeText(this@OtherUsersProfile, error, Toast.LENGTH_SHORT).show()
                }

            }
        )
    }
}

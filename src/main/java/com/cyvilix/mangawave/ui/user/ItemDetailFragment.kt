/*
 * Shows one user's profile. onCreateView inflates the binding and copies its views into fields. It
 * then reads a username from the host activity's intent and posts it to the server. The success
 * callback fills in the name, description, role badge, creation time, level bar and images, then
 * reveals the layout. The error callback hides the spinner and shows a toast. Separately, a drag
 * listener on the root sets the collapsing toolbar title from a placeholder item whose key is the
 * dropped text. The view fields must be assigned before showDataInProfile runs, and both callbacks
 * return early once onDestroyView has cleared the binding.
 */
package com.cyvilix.mangawave.ui.user

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.imageview.ShapeableImageView
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.AuthRes
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentItemDetailBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.ui.user.placeholder.PlaceholderContent
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A fragment representing a single Item detail screen.
 */
class ItemDetailFragment : Fragment(){

    /**
     * Set only by a drop in dragListener; while it is null, updateContent leaves the toolbar title
     * unchanged.
     */
    private var mItem: PlaceholderContent.PlaceholderItem? = null

    //For profile
    var toolbar: Toolbar? = null
    var logOutButton:ImageButton? = null
    var coverProfile: ImageView? = null
    var imageBadges: ImageView? = null
    var backPress: ImageView? = null
    var avatarProfile: ShapeableImageView? = null
    var userNameProfile: TextView? = null
    var namekey: TextView? = null
    var descProfile: TextView? = null
    var creatTime: TextView? = null
    var username: String? = null
    var role: String? = null
    var badgeCardView: CardView? = null
    var mainLayoutProfileUp: CoordinatorLayout? = null
    var loadInfoPofileProgressBar: ProgressBar ? = null
    var fab: FloatingActionButton? = null
    var appBar: AppBarLayout? = null
    /**
     * Read once when the fragment instance is constructed, so this field keeps that reference even
     * if UserManager.user is reassigned later.
     */
    val user: User? = UserManager.user
    var itemDetailScrollView: NestedScrollView? = null
    /**
     * These lateinit views are assigned in onCreateView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentLevelTxt: TextView
    private lateinit var nextLevelTv: TextView
    private lateinit var levelProgress: ProgressBar
    private lateinit var currentXpTv: TextView
    private lateinit var requiredXpTv: TextView

    // This property is only valid between onCreateView and
    // onDestroyView.
    private var binding: FragmentItemDetailBinding? = null

    /**
     * Shadows Fragment's own context property. It is set only when isAdded holds during
     * onCreateView, and the success callback's context!! calls depend on that.
     */
    private var context: Context? = null
    private var mToolbarLayout: CollapsingToolbarLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentItemDetailBinding.inflate(inflater, container, false)
        val rootView = binding!!.root

        if (isAdded) {
            context = requireContext()
        }

        // Looked up by id instead of through the binding, so it is null if the layout lacks that
        // id; updateContent tolerates that through a safe call.
        mToolbarLayout = rootView.findViewById(R.id.toolbar_layout)
        // Show the placeholder content as the toolbar title.
        updateContent()

        rootView.setOnDragListener(dragListener)

        avatarProfile = binding!!.avatarProfile2
        coverProfile = binding!!.coverProfile2
        userNameProfile = binding!!.userNameProfile2
        descProfile = binding!!.descProfile
        loadInfoPofileProgressBar = binding!!.loadInfoPofileProgressBar2
        mainLayoutProfileUp = binding!!.itemDetailContainer
        creatTime = binding!!.creatTime
        imageBadges= binding!!.imageBadges2
        backPress= binding!!.backPress
        fab = binding!!.fab
        appBar = binding!!.appBar
        itemDetailScrollView = binding!!.itemDetailScrollView
        // The !! makes view creation fail at once with a NullPointerException if any of these
        // binding properties is null.
        currentLevelTxt = binding!!.currentLevelTxt!!
        nextLevelTv = binding!!.nextLevelTv!!
        levelProgress = binding!!.levelProgress!!
        currentXpTv = binding!!.currentXpTv!!
        requiredXpTv = binding!!.requiredXpTv!!


        backPress!!.setOnClickListener {
            requireActivity().onBackPressed()
        }

       // The username comes from the host activity's intent extras, not from fragment arguments;
       // if the extra is absent it stays null and is posted as null.
       val intent = requireActivity().intent
        if (intent != null) {
            username = intent.getStringExtra("username")
        }

        // Called last so that every field the network callbacks touch is already assigned.
        showDataInProfile()
        return rootView
    }

    /**
     * Returning true for every event, including ACTION_DRAG_STARTED, keeps the root view receiving
     * the later events of the drag, such as the drop.
     */
    private val dragListener = View.OnDragListener { _, event ->
        if (event.action == DragEvent.ACTION_DROP) {
            // Only the first clip item's text is used as the map key; an unknown key sets mItem to
            // null, so the title stays as it was.
            val clipItem = event.clipData.getItemAt(0)
            val dragData = clipItem.text.toString()

            mItem = PlaceholderContent.ITEM_MAP[dragData]
            updateContent()
        }
        true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; pending network callbacks check for this null to stop
        // before touching views.
        binding = null
    }

    private fun updateContent() {
        // Show the Toolbar title
        mItem?.let { item ->
            mToolbarLayout?.title = item.content

        }
    }
    /**
     * Swaps the loading spinner for the profile views; the success callback calls it before the
     * data is filled in.
     */
    fun showItems() {
        loadInfoPofileProgressBar!!.visibility = View.INVISIBLE
        avatarProfile!!.visibility = View.VISIBLE
        fab!!.visibility = View.VISIBLE
        appBar!!.visibility = View.VISIBLE
        itemDetailScrollView!!.visibility = View.VISIBLE
    }

    private fun showDataInProfile() {
        val fragment = this
        Log.d("fff","wapi/hanout/v1/user/users/fetch")
        Post.postToEndpoint("wapi/hanout/v1/user/users/fetch", mapOf("username" to username), AuthRes::class.java, object :
            Post.PostCallback<AuthRes> {
            override fun onSuccess(response: AuthRes) {
                // The request can finish after the view is destroyed or the fragment is detached;
                // without this check the callback would write to stale views and could hit
                // context!! on a null.
                if (binding == null || !isAdded) return
                val u = response.user
                    fragment.showItems()
                       userNameProfile?.setText( u.name)
                       descProfile?.setText(u.desc)
                       val role = u.roles
                       fun setBadgeColorAndIcon() {
                           // The checks run in order, so a role string that contains both codes
                           // gets the bronze stroke and icon; with neither match, the badge image
                           // is hidden and the avatar stroke is left unchanged.
                           if (role.contains("10b")) {
                               avatarProfile!!.strokeColor = ColorStateList.valueOf(
                                   ContextCompat.getColor(context!!, R.color.bronze_color)
                               )
                               imageBadges!!.setImageResource(R.drawable.bronze_ic)
                           } else if (role.contains("11s")) {
                               avatarProfile!!.strokeColor = ColorStateList.valueOf(
                                   ContextCompat.getColor(context!!, R.color.silver_color)
                               )

                               imageBadges!!.setImageResource(R.drawable.silver_ic)
                           } else {
                               // No special badge
                               imageBadges!!.visibility=View.INVISIBLE
                           }
                       }
                       setBadgeColorAndIcon()

                    val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    val dateFormatter = DateTimeFormatter.ofPattern("dd/MM/yy", Locale.getDefault())
                    val timeFormatter = DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault())

                    // Parsing needs exactly this pattern: seconds, no fraction and no zone. Any
                    // other shape throws DateTimeParseException inside the callback. The text
                    // shows day/month/two-digit year on one line and 12-hour time with an AM/PM
                    // marker on the next.
                    val dateTime = LocalDateTime.parse(u.creatingDate, dateTimeFormatter)

                    // Using string concatenation with newline character
                    val formattedDateTime = "${dateTime.format(dateFormatter)}\n${dateTime.format(timeFormatter)}"
                    creatTime?.text = formattedDateTime

                      // Set level and max XP
                    currentLevelTxt.text="المستوى "+u.level
                    nextLevelTv.text="المستوى "+u.nextLevel
                    // The bar counts XP within the current level only. With initialXp 100,
                    // requiredXp 300 and xp 250, max is 200 and the animation below runs the
                    // progress from 0 to 150, three quarters full. The labels show the total xp
                    // and requiredXp.
                    levelProgress.max= u.requiredXp-u.initialXp
                    currentXpTv.text=u.xp.toString()+" xp"
                    requiredXpTv.text=u.requiredXp.toString()+" xp"

                    // Set XP progress with animation
                    val animator = ObjectAnimator.ofInt(levelProgress, "progress", 0,u.xp-u.initialXp)
                    // Drives the bar's progress setter by name from 0 to the level-relative value
                    // over two seconds.
                    animator.duration = 2000
                    animator.start()
                    animator.interpolator = DecelerateInterpolator() // Decelerate for a smoother animation

                    // Each image URL passes through FunctionsFirst.handleImages before Glide loads
                    // it. Glide is tied to the context saved in onCreateView.
                    avatarProfile?.let {
                        Glide.with(context!!)
                            .load(FunctionsFirst.handleImages(u.avatar))

                            .apply(RequestOptions())
                            .into(it)
                    }

                    coverProfile?.let {
                        Glide.with(context!!)
                            .load(FunctionsFirst.handleImages(u.cover))

                            .apply(RequestOptions())
                            .into(it)
                    }

                    // GONE here overrides the INVISIBLE set in showItems, so the spinner stops
                    // taking layout space.
                    loadInfoPofileProgressBar!!.visibility = View.GONE
                    mainLayoutProfileUp!!.visibility = View.VISIBLE

                    // The floating button only shows a fixed short toast.
                    fab?.setOnClickListener { _ ->
                        Toast.makeText(context!!, "قيد الصيانة حاليا!", Toast.LENGTH_SHORT).show()
                    }
            }

            override fun onError(error: String) {
              Log.d("fff",error)
              // The error is logged before the lifecycle check, so it is recorded even when the
              // view is already gone.
              if (binding == null || !isAdded) return
              loadInfoPofileProgressBar?.visibility = View.GONE
              Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
            }
        })
    }
    /**
     * Argument key under which an item id would be passed to this fragment.
     */
    companion object {
        /**
         * The fragment argument representing the item ID that this fragment
         * represents.
         */
        const val ARG_ITEM_ID = "item_id"
    }
}

package com.cyvilix.mangawave

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.ActivityNavBarBinding
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.ads.InterstitialFunctions
import com.cyvilix.mangawave.functions.http.toLink
import com.cyvilix.mangawave.ui.chat.ChatActivity
import com.cyvilix.mangawave.ui.home.HomeMainFragment

class NavBarActivity : AppCompatActivity() {
    private lateinit var binding: ActivityNavBarBinding
    private lateinit var mAppBarConfiguration: AppBarConfiguration
    private lateinit var avatarNav: ImageView
    private lateinit var bgNavBarLayOut: ConstraintLayout
    private lateinit var userNameNav: TextView
    private lateinit var loadNavInfoProgress: ProgressBar
    private lateinit var bottomNavigation: BottomNavigationView
    private var bottomNavController: NavController? = null

    /**
     * Read once when the activity instance is created, so a later sign-in is not reflected until
     * the activity is recreated. isUser is derived from it in onCreate.
     */
    private var user: User? = UserManager.user
    private lateinit var messageIntent: ImageView
    private lateinit var emailNavTv: TextView
    private lateinit var coinsTv: TextView
    private var isUser = false

    /**
     * Counts onStart calls, so the first start can skip the interstitial.
     */
    var count = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FirebaseApp.initializeApp(this)
        binding = ActivityNavBarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isUser = user != null

        setSupportActionBar(binding.appBarNavBar.toolbar)

        val drawerLayout: DrawerLayout = binding.drawerLayout
        val navView: NavigationView = binding.navView

        // Initialize views
        avatarNav = navView.getHeaderView(0).findViewById(R.id.teamAvatar)
        // Every header view is looked up in header 0, so the drawer layout must supply that
        // header.
        userNameNav = navView.getHeaderView(0).findViewById(R.id.userNameNav)
        loadNavInfoProgress = navView.getHeaderView(0).findViewById(R.id.loadNavInfoProgress)
        bgNavBarLayOut = navView.getHeaderView(0).findViewById(R.id.bgNavBarLayOut)
        coinsTv = navView.getHeaderView(0).findViewById(R.id.coinsTv)
        emailNavTv = navView.getHeaderView(0).findViewById(R.id.emailNavTv)
        bottomNavigation = binding.appBarNavBar.navViewBottom
        messageIntent = binding.appBarNavBar.messageIntent

        // Set click listeners
        bgNavBarLayOut.setOnClickListener { openProfileOrLogin() }
        messageIntent.setOnClickListener { startActivity(Intent(this, ChatActivity::class.java)) }

        // Set up navigation
        mAppBarConfiguration = AppBarConfiguration
            .Builder(R.id.homeMainFragment)
            .setOpenableLayout(drawerLayout)
            .build()
        val navController = findNavController(R.id.nav_host_fragment_content_nav_bar)
        setupActionBarWithNavController(navController, mAppBarConfiguration)
        // Drawer items navigate through menu ids that match destination ids in the outer graph.
        NavigationUI.setupWithNavController(navView, navController)



        // Set up bottom navigation visibility
        setupBottomNavigation()

        handleIntents(navController)
        setUpData()
        // Runs after setUpData whether or not a user exists, replacing the progress bar with the
        // avatar and name.
        avatarNav.visibility = View.VISIBLE
        userNameNav.visibility = View.VISIBLE
        loadNavInfoProgress.visibility = View.GONE
    }

    private fun setupBottomNavigation() {
        // Set up bottom navigation visibility based on current fragment
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_nav_bar)?.childFragmentManager?.apply {
            // Navigation fragment transactions happen in the host's child manager, so this fires
            // as outer destinations change.
            addOnBackStackChangedListener {
                updateBottomNavigationVisibility()
            }
        }
    }

    private fun updateBottomNavigationVisibility() {
        // A null destination falls into the else branch and hides the bar.
        val currentDestination = findNavController(R.id.nav_host_fragment_content_nav_bar).currentDestination
        when (currentDestination?.id) {
            R.id.homeMainFragment -> {
                showBottomNavigation()
                // Runs on every return to home, so the nested binding and item listener are
                // applied again each time.
                setupBottomNavigationForHome()
            }
            else -> hideBottomNavigation()
        }
    }

    private fun setupBottomNavigationForHome() {
        // Set up bottom navigation for HomeMainFragment's child fragments
        val homeFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_content_nav_bar)
            ?.childFragmentManager
            ?.fragments
            ?.find { it is HomeMainFragment }

        homeFragment?.let {
            if (it.isAdded) {
                // This nested host sits inside HomeMainFragment's layout. If it is not a
                // NavHostFragment, nothing is bound and bottomNavController keeps its earlier
                // value.
                val nestedNavHost = it.childFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)
                if (nestedNavHost is NavHostFragment) {
                    bottomNavController = nestedNavHost.navController
                    bottomNavigation.setupWithNavController(bottomNavController!!)

                    // Set after setupWithNavController, so it replaces the listener that call
                    // installs. The "more" item opens the drawer instead of navigating. Other
                    // items use onNavDestinationSelected, whose result decides whether the item
                    // shows as selected.
                    bottomNavigation.setOnItemSelectedListener { item ->
                        if (item.itemId == R.id.more) {
                            binding.drawerLayout.openDrawer(GravityCompat.START)
                            true
                        } else {
                            item.onNavDestinationSelected(bottomNavController!!)
                        }
                    }
                }
            }
        }
    }

    private fun showBottomNavigation() {
        bottomNavigation.visibility = View.VISIBLE
        messageIntent.visibility = View.VISIBLE
    }

    private fun hideBottomNavigation() {
        bottomNavigation.visibility = View.GONE
        messageIntent.visibility = View.GONE
    }

    private fun openProfileOrLogin() {
        // isUser is fixed in onCreate. A guest gets the outer graph's sign-up screen and the
        // drawer closes.
        if (isUser) {
            startActivity(Intent(this, ProfileActivity::class.java))
        } else {
            findNavController(R.id.nav_host_fragment_content_nav_bar)
                .navigate(R.id.signUpFragment)
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.nav_bar, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment_content_nav_bar)
        // With the drawer as the openable layout and home as the top-level destination, navigateUp
        // opens the drawer on home and pops elsewhere. The super call is the fallback.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration) || super.onSupportNavigateUp()
    }

    private fun setUpData() {
        val name = user?.name
        val avatar = user?.avatar
        val roles = user?.roles

        // Glide.with fails on a destroyed activity, hence the guard before loading.
        if (!isFinishing && !isDestroyed) {
            avatar?.let {
                Log.d("mmm", toLink(avatar))
                Glide.with(this)
                    .load(toLink(avatar))
                    .override(100, 100)
                    .apply(RequestOptions())
                    .into(avatarNav)
            }
        }

        // A guest sees the fixed fallback label in place of a name.
        userNameNav.text = name ?: "سجل الدخول"

        val navMenu = binding.navView.menu
        val workReview = navMenu.findItem(R.id.worksReview)
        val lastWatches = navMenu.findItem(R.id.lastWatchesFragment)
        val favorite = navMenu.findItem(R.id.favouriteFragment)
        val downloads = navMenu.findItem(R.id.downloadList)

        // The items are only made visible here, never hidden, so a guest's state comes from the
        // menu resource. workReview appears only when roles contains "admin" or "reviewer". Null
        // roles leave it as it is.
        if (user != null) {
            lastWatches.isVisible = true
            favorite.isVisible = true
            downloads.isVisible = true
            emailNavTv.visibility = View.VISIBLE
            emailNavTv.text = user?.email
            roles?.let {
                workReview.isVisible = it.contains("admin") || it.contains("reviewer")
            }
        }

        // A null user or null coins shows "0".
        coinsTv.text = user?.coins?.toString() ?: "0"
    }

    private fun handleIntents(navController: NavController) {
        // Read only from the launch intent in onCreate. "downloads" and "teams" navigate, while
        // "work" and unknown values do nothing.
        intent.getStringExtra("typeIntent")?.let { type ->
            when (type) {
                "downloads" -> navController.navigate(R.id.downloadList)
                "teams" -> navController.navigate(R.id.teamsListFragment)
                "work" -> {}
            }
        }
    }



    fun updateNotificationBadge() {
        // A guest gets no badge at all.
        user ?: return
        val notificationsSize = user?.stats?.notificationsSize
        bottomNavigation.getOrCreateBadge(R.id.notificationsFragment).apply {
            // A null size counts as 0. For example, 3 gives a visible badge showing 3, and 0 hides
            // it.
            isVisible = (notificationsSize ?: 0) > 0
            number = notificationsSize ?: 0
        }
    }

    // The activity is singleTask, so the deep link of a sign-in return arrives here; keeping it as
    // the current intent lets onResume route it.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // Check deep link
        val data = intent.data
        // Checked against the current intent on every resume, and only for scheme "wavemanga" with
        // host "callback".
        if (data != null &&
            data.scheme == "wavemanga" &&
            data.host == "callback") {
            // Handle callback and navigate to signup fragment
            findNavController(R.id.nav_host_fragment_content_nav_bar)
                .navigate(R.id.signUpFragment)
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        // Returning from another activity fires no back-stack change, so visibility is recomputed
        // here.
        updateBottomNavigationVisibility()
    }

    override fun onStart() {
        super.onStart()
        // Suppresses the window transition each time the activity becomes visible.
        overridePendingTransition(0, 0)
        updateNotificationBadge()
        // count is 0 on the first start, so the interstitial is first requested on the second
        // onStart, for example after coming back from ChatActivity.
        if (count>0){
            InterstitialFunctions().initializeInterstialAdmob(this, WaveInfos.getInstance().intestial)
        }
        count++

    }

    companion object {
        private const val CHECK_NOTIFICATION = "your_notification_endpoint_here"
    }
}

/*
 * Shows the detail screen for one work: it posts the work id to the work-info endpoint, then fills
 * the header, cover, stats and a tabbed pager from the reply, and offers per-user actions.
 * onCreate binds views, sets listeners, initializes the ad SDKs and then calls getDataWork. Only a
 * successful reply leads to setupUIAfterDataLoad and setupViewPager; a failed request or a reply
 * with success false goes to a retry path. The reply is passed to w.updateResponse and the info
 * and u fields are re-read from w.res, so later handlers work from those fields. Follow, library
 * listing and rating each post to their own endpoint and redraw their control on success; follow
 * and listing results are also written back into u.
 */
package com.cyvilix.mangawave

import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.ads.AudienceNetworkAds
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.ads.MobileAds
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.ActivityShowMangaBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.ads.BannerFunctions
import com.cyvilix.mangawave.functions.ads.InterstitialFunctions
import com.cyvilix.mangawave.functions.ads.RewardFunctions
import com.cyvilix.mangawave.functions.data.UnChapters
import com.cyvilix.mangawave.functions.http.isConnected
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.ui.TextHelper
import com.cyvilix.mangawave.functions.ui.WaveAnimations
import com.cyvilix.mangawave.ui.chapterreader.ChapterReaderActivity
import com.cyvilix.mangawave.ui.comments.ChaptersCommentsBottomSheet
import com.cyvilix.mangawave.ui.main.Info
import com.cyvilix.mangawave.ui.main.MangaModel
import com.cyvilix.mangawave.ui.main.NotifyRes
import com.cyvilix.mangawave.ui.main.RateRes
import com.cyvilix.mangawave.ui.main.SaveListRes
import com.cyvilix.mangawave.ui.main.SectionsPagerAdapter
import com.cyvilix.mangawave.ui.main.Wh
import com.cyvilix.mangawave.ui.main.WorkRes
import com.cyvilix.mangawave.web.WebActivity

import java.util.Locale

import unnamed.NoInternetDialog

/**
 * Expects the work id in the "id" int extra, or, when the action is OPEN_COMMENT, as a numeric
 * string in "workId"; the chapterId and chapterNumber extras are read only for that action.
 */
class ShowMangaActivity : AppCompatActivity() {

    /**
     * These lateinit views are assigned in bindViews, so touching them before initializeComponents
     * runs throws.
     */
    private lateinit var notificationLay: LinearLayout
    private lateinit var feedbackTv: TextInputLayout
    private lateinit var checkBox: CheckBox
    private lateinit var binding: ActivityShowMangaBinding
    /**
     * Hidden while the rating card is open and shown again when that card slides out.
     */
    lateinit var actionsCard: CardView

    private val waveInfos = WaveInfos.getInstance()
    private val db = FirebaseFirestore.getInstance()
    /**
     * Read once when the activity is constructed; isUser and the rating checks all use this
     * snapshot, so a log-in made elsewhere later does not change it here.
     */
    private val user = UserManager.getUser()


    private val unityGameID = "1234567"
    private val testMode = true

    val w: Wh
    var info: Info? = null
    var u: com.cyvilix.mangawave.ui.main.User? = null

    /**
     * info and u start from whatever w.res holds at construction and may be null until getDataWork
     * succeeds and re-reads them.
     */
    init {
        w = Wh
        info = w.res?.info
        u = w.res?.user
    }

    /**
     * Rebuilt with a fresh layout on every showLibrary call; the add_to_list click shows whichever
     * instance was built last.
     */
    private var bottomSheetDialogLibs: BottomSheetDialog? = null
    /**
     * Set to -1 when the "id" extra is absent, and to null when an OPEN_COMMENT intent has no
     * "workId" string.
     */
    private var workId: Int? = null
    private var workNameS: String? = null

    private var adContainer: LinearLayout? = null
    private var viewPager: ViewPager? = null
    private var sectionsPagerAdapter: SectionsPagerAdapter? = null
    private var tabs: TabLayout? = null

    private var headerLay: AppBarLayout? = null
    private var progressBar6: ProgressBar? = null
    var progressBarRating: ProgressBar? = null
    private var publishersOfWorkProgress: ProgressBar? = null
    private var loadInfoProgress: ProgressBar? = null

    private var showTotalRating: TextView? = null
    private var workName: TextView? = null
    private var workRaw: TextView? = null
    private var workStatus: TextView? = null
    private var workYear: TextView? = null
    private var followSizeTv: TextView? = null
    private var inLibTv: TextView? = null

    private var activeNotification: TextView? = null
    private var workArtist: TextView? = null
    private var workStory: TextView? = null
    private var workWriter: TextView? = null
    private var type: TextView? = null
    private var genreContainer: FlexboxLayout? = null
    private var workRating: TextView? = null
    private var retingNumbersTv: TextView? = null
    private var teamInMangaTxt: TextView? = null
    var userAddRating: TextView? = null
    private var backPress: ImageView? = null
    private var teamInMangaImg: ImageView? = null
    private var activeNotifyImg: ImageView? = null
    private var workImage: ImageView? = null
    private var imageBgLay: ImageView? = null
    private var shareImg: ImageView? = null

    private var cancel_rat_btn: Button? = null
    private var retryButton: Button? = null
    private var add_to_list: MaterialButton? = null
    var userStarRat: MaterialButton? = null
    private var continueReadingBtn: Button? = null

    private var totalRatingLay: LinearLayout? = null
    private var target18: TextView? = null
    var save_rat_btn: Button? = null
    private var llmain: NestedScrollView? = null
    private var cardPublisher: CardView? = null
    var ratingWin: CardView? = null
    private var backGroundCb: LinearLayout? = null
    private var notifyTv: TextView? = null
    private var publishersInfos: LinearLayout? = null
    private var bgWorkImageContainer: FrameLayout? = null

    /**
     * Latest progress of the three rating seek bars, combined by updateTotalRating into totalRat,
     * which insertRating sends.
     */
    private var storyRat = 0
    private var artRat = 0
    private var chRat = 0

    private var totalRat = 0

    /**
     * Holds the animation currently playing on ratingWin; it is swapped for the slide-out
     * animation so the end listener is attached to the one that runs.
     */
    private var slide: Animation? = null

    private var story_rating: SeekBar? = null
    private var characters_rating: SeekBar? = null
    private var art_rating: SeekBar? = null

    private var unChapters: UnChapters? = null

    private var bannerFunctions: BannerFunctions? = null
    private var rewardFunctions: RewardFunctions? = null
    private var interstitialFunctions: InterstitialFunctions? = null

    private lateinit var loadingDialog: AlertDialog
    private lateinit var mangaModel: MangaModel
    private var yourFontTypeface: Typeface? = null
    private var noInternetDialog: NoInternetDialog? = null
    private var logInToast: Toast? = null
    /**
     * Decided once in initializeComponents from whether the captured user has a wId.
     */
    private var isUser = false
    /**
     * Toggled by the feedback checkbox; when true, insertRating adds the feedback field's text to
     * the request.
     */
    private var feedbackIncluded = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content view must be set before bindViews, because its findViewById calls search
        // this layout.
        binding = ActivityShowMangaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // These flags let the layout draw behind the status bar, which is then made transparent so
        // the header shows through it.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        window.statusBarColor = Color.TRANSPARENT

        workId = intent.getIntExtra("id", -1)
        workNameS = intent.getStringExtra("workName")
        // For OPEN_COMMENT the string extra replaces the int id; toInt throws if that string is
        // not a whole number.
        if (intent != null && intent.action == "OPEN_COMMENT") {
            workId = intent.getStringExtra("workId")?.toInt()
        }
        // Views must be bound before listeners are attached to them, and the request goes out last
        // so its callback finds every view ready.
        initializeComponents()
        setupClickListeners()
        initializeAds()
        getDataWork()
    }

    private fun initializeComponents() {
        unChapters = UnChapters.getInstance(this@ShowMangaActivity)
        mangaModel = MangaModel()
        // A user without a wId counts as a guest; guest taps on rating, listing and follow only
        // show a log-in message.
        isUser = user?.wId != null
        // Built once and reused, so repeated guest taps show the same toast instead of stacking
        // new ones.
        logInToast = Toast.makeText(this, "سجل الدخول أولا!", Toast.LENGTH_SHORT)

        bannerFunctions = BannerFunctions()
        rewardFunctions = RewardFunctions()
        interstitialFunctions = InterstitialFunctions()

        // The loading dialog and the font are prepared here but are not used by the code below.
        loadingDialog = FunctionsFirst.loadingAlertDialog(this)
        yourFontTypeface = ResourcesCompat.getFont(this, R.font.cairo_semibold)

        bindViews()
    }

    private fun bindViews() {
        viewPager = binding.viewPager
        headerLay = binding.headerLay
        progressBar6 = binding.progressBar6
        tabs = binding.tabs

        shareImg = binding.shareImg
        showTotalRating = binding.showTotalRating

        backPress = binding.backPress

        retryButton = binding.retryButton
        add_to_list = binding.addToList
        totalRatingLay = binding.totalRatingLay
        workName = binding.workName
        workStatus = binding.workStatus
        workRating = binding.workRating
        save_rat_btn = binding.saveRatBtn
        progressBarRating = binding.progressBarRating
        story_rating = binding.storyRating
        characters_rating = binding.charactersRating
        art_rating = binding.artRating
        workYear = binding.workYear
        followSizeTv = binding.followSizeTv
        userStarRat = binding.userStarRat
        activeNotifyImg = binding.activeNotifyImg
        type = binding.type
        imageBgLay = binding.imageBgLay
        userAddRating = binding.userAddRating
        continueReadingBtn = binding.continueReadingBtn
        backGroundCb = binding.backGroundCb
        bgWorkImageContainer = binding.bgWorkImageContainer
        inLibTv = binding.inLibTv

        workImage = binding.workImage

        notificationLay = binding.notificationLay
        notifyTv = binding.notifyTv

        retingNumbersTv = binding.retingNumbersTv

        checkBox = binding.checkBox
        feedbackTv = binding.feedbackTv

        actionsCard = binding.actionsCard

        // Initialize NoInternetDialog right after binding views
        noInternetDialog = NoInternetDialog(this, binding.root)

        // These four views are looked up by id rather than through the binding; this works only
        // because setContentView already ran.
        activeNotification = findViewById(R.id.activeNotification1)

        target18 = findViewById(R.id.target18)
        ratingWin = findViewById(R.id.ratingWin)
        cancel_rat_btn = findViewById(R.id.cancel_rat_btn)
    }


    /**
     * Called only after a successful load, so the pager's fragments are created once the reply is
     * available.
     */
    private fun setupViewPager() {
        sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
        viewPager?.apply {
            adapter = sectionsPagerAdapter
            // Keeps up to three pages on each side of the current one alive, so switching tabs
            // does not rebuild them.
            offscreenPageLimit = 3
        }
        // Linked after the adapter is set so the tabs take their titles from it.
        tabs?.setupWithViewPager(viewPager)

        // Swaps the loading spinner for the header and pager.
        headerLay?.visibility = View.VISIBLE
        progressBar6?.visibility = View.GONE
        viewPager?.visibility = View.VISIBLE
    }

    private fun setupClickListeners() {
        backPress?.setOnClickListener {
            // Runs the default back handling and then also finishes the activity.
            onBackPressed()
            finish()
        }

        workName?.let {
            // Long-pressing the title copies its text.
            TextHelper.enableCopyOnLongClick(it, this@ShowMangaActivity)
        }
    }

    private fun initializeAds() {
        // Starts both ad SDKs at screen creation; the ad helper objects are created in
        // initializeComponents.
        MobileAds.initialize(this) {}
        AudienceNetworkAds.initialize(this)
    }

    fun getDataWork() {
        // Asks for at most 100 chapters, 30 comments and 20 characters with the work; workId may
        // be -1 or null when the extras are missing.
        val data = mapOf(
            "WORK_ID" to workId,
            "CHAPTERS_LIMIT" to 100,
            "COMMENTS_LIMIT" to 30,
            "CHARACTERS_LIMIT" to 20
        )

        Post.postToEndpoint(
            endpoint = "wapi/hanout/v1/series/work-info",
            body = data,
            responseType = WorkRes::class.java,
            callback = object : Post.PostCallback<WorkRes> {
                override fun onSuccess(response: WorkRes) {
                    // A response with success false is handled the same way as a failed request.
                    if (response.success) {
                        // The shared reply is updated first and info and u are re-read after it,
                        // because every UI step below reads those fields.
                        w.updateResponse(response)
                        info = w.res?.info
                        u = w.res?.user
                        loadInfoProgress?.visibility = View.GONE
                        headerLay?.visibility = View.VISIBLE
                        viewPager?.visibility = View.VISIBLE
                        headerLay?.startAnimation(WaveAnimations.fadIn(this@ShowMangaActivity))
                        viewPager?.startAnimation(WaveAnimations.fadIn(this@ShowMangaActivity))

                        // Setup UI with data
                        setupUIAfterDataLoad()
                        setupViewPager()
                        // For comment intents the comments sheet opens after the data is loaded;
                        // this needs a numeric chapterNumber extra, because the non-null assertion
                        // and toInt throw otherwise.
                        if (intent.action == "OPEN_COMMENT") {
                            val chapterId = intent.getStringExtra("chapterId")
                            if (chapterId != null) {
                                ChaptersCommentsBottomSheet.getInstance()
                                    .show(
                                        this@ShowMangaActivity.supportFragmentManager,
                                        chapterId.toInt(),
                                        workId.toString(),
                                        intent.getStringExtra("chapterNumber")!!.toInt()
                                    )
                            }
                        }

                    } else handleWorkDataError()
                }

                override fun onError(error: String) {
                    // Logs the failure reason and then uses the same recovery as a reply with
                    // success false.
                    Log.d("mmmm", error)
                    handleWorkDataError()
                }
            }
        )
    }

    private fun setupUIAfterDataLoad() {
        deviceTokenUiSetup()
        showLibrary()
        userStarRat?.setOnClickListener {
            if (isUser) {
                setRatingWin()
            } else logInToast?.show()
        }
        setUpUi()
    }

    private fun handleWorkDataError() {

        // Hides the spinner so only the retry dialog or snackbar stays on screen; each retry shows
        // it again before requesting.
        progressBar6?.visibility = View.GONE

        // The retry dialog appears when offline. When online, a snackbar offers a retry.
        if (!isConnected(this)) {
            noInternetDialog?.show(retryNoInternetFun = {
                progressBar6?.visibility = View.VISIBLE
                getDataWork()
            })
        } else {
            // The snackbar stays until dismissed or tapped, and its action sends the same request
            // again.
            Snackbar.make(binding.root, "تعذر تحميل البيانات", Snackbar.LENGTH_INDEFINITE)
                .setAction("إعادة المحاولة") {
                    progressBar6?.visibility = View.VISIBLE
                    getDataWork()
                }.show()
        }
    }

    private fun setUpUi() {
        // The reply can arrive after the user has left the screen, so nothing is drawn on a
        // closing activity.
        if (isDestroyed || isFinishing) return

        // Set work name
        info?.name?.let {
            workName?.text = it
        }

        continueReading()
        notifyUi()
        handleNotify()


        // Applies only to logged-in users: a nonzero stored rating is shown with a filled star,
        // and any list value other than -1 marks the work as saved.
        u?.let {
            if (isUser) {
                if (it.rating != 0) {
                    userAddRating?.text = it.rating.toString()
                    userStarRat?.setIconResource(R.drawable.baseline_star_24)
                }
                if (it.list != -1) {
                    add_to_list?.setIconResource(R.drawable.checked_ic)
                }
            }

        }
        // The shared link is the web domain followed by "series/" and the postId, the same address
        // the web button opens.
        shareImg?.setOnClickListener {
            FunctionsFirst.shareUrl(
                waveInfos.webDomain + "series/${info?.postId}",
                this@ShowMangaActivity
            )

        }

        // Shows the library count and follower count straight from info; a missing info shows
        // "null" in the text.
        inLibTv?.text = "اضافها ${info?.inListSize}"

        followSizeTv?.text = "يتابعها (${info?.followSize})"
        binding.webBtn.setOnClickListener {
            WebActivity.getInstance()
                .open("${waveInfos.webDomain}series/${info?.postId}", this@ShowMangaActivity)
        }

        // A rating of 0.0 keeps the layout's default text; otherwise it is formatted with
        // Locale.US and two decimals so the separator is always a dot, e.g. 4.5 becomes "4.50".
        if (info?.rating != 0.0) {
            val formattedNumber = String.format(Locale.US, "%.2f", Wh.res?.info?.rating)
            workRating?.text = formattedNumber
        }
        retingNumbersTv?.text = "(${info?.ratingSize})"


        // The type label joins the type and the chapter count, e.g. a type with 120 chapters shows
        // the type, a bullet and "120" plus the chapter word.
        info?.type?.let { type1 ->
            type?.text = "$type1 • ${info?.chaptersSize} فصل"
        }
        if (info?.isAdult == true) {
            target18?.visibility = View.VISIBLE
        }

        info?.releaseDate?.let { workYear?.text =it }


        // A status of -1 leaves the status text as it is; other codes go through convertStatus.
        if (info?.status != -1) {
           workStatus?.text = info?.let { FunctionsFirst.convertStatus(it.status) }
        }

        // The cover is loaded last, after the text fields are filled.
        loadWorkImage()
    }


    private fun handleNotify() {
        // Kept across clicks: only changes when the follow state is known
        var op = "NON"
        // Guests only get a snackbar; no request is made for them.
        notificationLay.setOnClickListener {
            if (!isUser){
                Snackbar.make(notificationLay, "سجل الدخول لمتابعة هذا العمل!", Snackbar.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Turns the button gray while the request is in flight; notifyUi restores the blue or
            // red tint on both success and error.
            notificationLay.backgroundTintList = ColorStateList.valueOf(Color.GRAY)
            // The operation is the opposite of the current follow state; if notify is null, op
            // keeps its previous value, which is "NON" on the first click.
            if ( u?.notify == true){
                op = "UNFOLLOW"
            }
            if ( u?.notify == false){
                op = "FOLLOW"
            }


            val data = mapOf(
                "workId" to workId,
                "op" to op,
            )
            Post.postToEndpoint(
                endpoint = "wapi/hanout/v1/series/notify",
                body = data,
                responseType = NotifyRes::class.java,
                callback = object : Post.PostCallback<NotifyRes> {
                    override fun onSuccess(res: NotifyRes) {
                        // On success the returned state is written to u and copied into w.res so
                        // other readers see it, then the button is redrawn; a reply with success
                        // false leaves the gray tint in place.
                        if (res.success){
                            u?.notify = res.notify
                            w.res?.user = u
                            notifyUi()
                        }
                    }

                    override fun onError(error: String) {
                        // Redrawing from the unchanged u restores the colour the button had before
                        // the click.
                        notifyUi()
                        Snackbar.make(notificationLay, "تعذر تنفيذ الطلب", Snackbar.LENGTH_SHORT).show()
                    }
                }
            )

        }
    }

    fun notifyUi() {
        // Only an explicit true counts as following; null or false draws the red follow state.
        if (u?.notify == true) {
            notificationLay.apply {
                backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FF0088FF"))
            }
            activeNotifyImg?.apply {
                setImageResource(R.drawable.baseline_notifications_active_24)
            }
            notifyTv?.apply {
                text = "الغاء"
            }
        } else {
            notificationLay.apply {
                backgroundTintList = ColorStateList.valueOf(Color.RED)
            }
            activeNotifyImg?.apply {
                setImageResource(R.drawable.add_ic)
            }
            notifyTv?.apply {
                text = "متابعة"
            }
        }
    }

    private fun loadWorkImage() {

        // Does nothing when there is no info or no cover URL.
        Wh.res?.info?.let { info ->
            info.cover?.let { imgUrl ->
                Glide.with(this)
                    .load(FunctionsFirst.handleImages(imgUrl))
                    .apply(RequestOptions().override(500, 500))
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            workImage?.apply {
                                setImageDrawable(resource)
                                setAnimation(WaveAnimations.fadIn(this@ShowMangaActivity))
                                // Tapping the cover opens the image in FragmentHostActivity in
                                // "expandImg" mode, with no transition animation.
                                setOnClickListener {
                                    val intent = Intent(
                                        this@ShowMangaActivity,
                                        FragmentHostActivity::class.java
                                    ).apply {
                                        putExtra(
                                            "imageUrl",
                                            FunctionsFirst.handleImages(imgUrl)
                                        )
                                        putExtra("typeIntent", "expandImg")
                                    }
                                    startActivity(intent)
                                    overridePendingTransition(0, 0)
                                }
                            }

                            imageBgLay?.apply {
                                // The background gets its own mutated copy of the drawable, so
                                // setting alpha to 20 out of 255 fades only the background and not
                                // the cover, which would otherwise share its state.
                                val d = resource.constantState?.newDrawable()?.mutate()
                                d?.alpha = 20
                                setImageDrawable(d)
                                setAnimation(WaveAnimations.fadIn(this@ShowMangaActivity))
                            }
                        }

                        // Left empty, so the views keep showing the last cover drawable when the
                        // request is cleared.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        }
    }

    private fun deviceTokenUiSetup() {}

    fun continueReading() {
        // The button is set up only when the reply has a user section; its label is the reply's
        // reading message.
        if (Wh.res?.user!=null){
            continueReadingBtn?.text = Wh.res?.user?.reading?.message
            continueReadingBtn?.setOnClickListener {
                // The next chapter value is turned into a string here and parsed back to a number
                // in processChapter.
                processChapter(Wh.res?.user?.reading?.next.toString())
            }
        }
    }

    private fun showLibrary() {
        val saveLibs = Wh.res?.user?.list
        // Inflated with no parent, so the bottom sheet becomes the view's only container.
        val view = LayoutInflater.from(this).inflate(R.layout.library_add_lay, null)
        bottomSheetDialogLibs = BottomSheetDialog(this)
        bottomSheetDialogLibs?.setContentView(view)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroupLibs)
        val btnRemoveFromList = view.findViewById<Button>(R.id.btnRemoveFromList)

        // List codes 0 to 4 each select one radio button; any other value, including -1 and null,
        // leaves none checked.
        when (saveLibs) {
            0 -> radioGroup.check(R.id.radioLib0)
            1 -> radioGroup.check(R.id.radioLib1)
            2 -> radioGroup.check(R.id.radioLib2)
            3 -> radioGroup.check(R.id.radioLib3)
            4 -> radioGroup.check(R.id.radioLib4)
            else -> radioGroup.clearCheck()
        }

        // The listener is added after the initial check so pre-selecting the saved list does not
        // post a save.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val list = when (checkedId) {
                R.id.radioLib0 -> 0
                R.id.radioLib1 -> 1
                R.id.radioLib2 -> 2
                R.id.radioLib3 -> 3
                R.id.radioLib4 -> 4
                else -> null
            }
            if (list != null) {
                saveList(list)
            }
            // The sheet closes after any change, even one that maps to no list.
            bottomSheetDialogLibs?.dismiss()
        }

        btnRemoveFromList.setOnClickListener {
            // -1 is the code for removing the work from every list.
            saveList(-1)
            bottomSheetDialogLibs?.dismiss()
        }

        add_to_list?.setOnClickListener {
            if (isUser){
                bottomSheetDialogLibs?.show()
            }else{
                logInToast?.show()
            }
        }
    }


    /**
     * Sends the chosen list code as a string; on success the returned list is stored in u and the
     * icon redrawn, and on failure nothing changes.
     */
    private fun saveList(list: Int) {
        val data = mapOf(
            "workId" to workId,
            "list" to list.toString()
        )

        Post.postToEndpoint(
            endpoint = "wapi/hanout/v1/series/listing",
            body = data,
            responseType = SaveListRes::class.java,
            callback = object : Post.PostCallback<SaveListRes> {
                override fun onSuccess(response: SaveListRes) {
                    if (response.success) {
                        u?.list = response.list
                        updateLibraryUI()
                    }
                }

                override fun onError(error: String) {

                }
            }
        )
    }


    private fun updateLibraryUI() {
        // A null or -1 list means the work is in no list, so the plus icon is shown; any other
        // value shows the check icon.
        if (u?.list == null || u?.list == -1) {
            add_to_list?.apply {
                setIconResource(R.drawable.add_ic)
            }
        } else {
            add_to_list?.apply {
                setIconResource(R.drawable.checked_ic)
            }
        }
    }

    private fun processChapter(chapterId: String) {

        val intent = Intent(this, ChapterReaderActivity::class.java).apply {
            putExtra("workName", Wh.res?.info?.name)
            putExtra("id", workId.toString())
            putExtra("workNameChapter", Wh.res?.info?.name)
            // The chapter id string is parsed as a decimal and truncated, so "12.0" becomes 12; a
            // string that is not a number throws here.
            putExtra("chapterId", chapterId.toDouble().toInt())
        }
        startActivity(intent)
    }

    /**
     * Registered again each time the rating card opens; each registration replaces the previous
     * listener on that seek bar.
     */
    private fun seekBarDynamic() {
        story_rating?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                this@ShowMangaActivity.storyRat = progress
                updateTotalRating()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        art_rating?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                this@ShowMangaActivity.artRat = progress
                updateTotalRating()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        characters_rating?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                this@ShowMangaActivity.chRat = progress
                updateTotalRating()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Checking the box shows the feedback field and makes insertRating send its text.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            feedbackIncluded = isChecked
            feedbackTv.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
    }

    /**
     * Recomputes the weighted score on every seek bar move; totalRat is not updated when no user
     * was captured.
     */
    fun updateTotalRating() {
        if (user != null) {
            // Weighted score: story 5, art 4, characters 2
            totalRat = (storyRat * 5 + artRat * 4 + chRat * 2) / 11
            showTotalRating?.text = "$totalRat/10"
        }
    }

    /**
     * Opens the rating card in place of actionsCard; every listener it needs is attached here on
     * each opening.
     */
    private fun setRatingWin() {
        if (user != null) {
            // Initialize the slide-in animation
            slide = AnimationUtils.loadAnimation(this, R.anim.slide_from_left)

            seekBarDynamic()
            ratingWin?.visibility = View.VISIBLE
            actionsCard.visibility=View.GONE


            // Cancel plays the slide-out animation and, once it ends, hides the card and fades
            // actionsCard back in.
            cancel_rat_btn?.setOnClickListener {
                // Start the slide-out animation
                val slideOut = AnimationUtils.loadAnimation(this@ShowMangaActivity, R.anim.slide_out_left)
                slide = slideOut
                ratingWin?.startAnimation(slideOut)

                slide?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        ratingWin?.visibility = View.GONE
                        actionsCard.visibility=View.VISIBLE
                        actionsCard.setAnimation(WaveAnimations.fadIn(this@ShowMangaActivity))
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }

            // Plays the slide-in animation loaded above; on cancel the slide field holds the
            // slide-out animation instead.
            ratingWin?.startAnimation(slide)

            // Save button functionality
            save_rat_btn?.setOnClickListener {
                insertRating()
            }

        } else {
            Toast.makeText(this@ShowMangaActivity, "الرجاء تسجيل الدخول!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends totalRat as the score; a value of 0 is sent if no seek bar was moved since the
     * activity started.
     */
    private fun insertRating() {
        // The label is blanked while the progress bar shows. Both are restored when a
        // successful save finishes its slide-out, or when the save fails.
        save_rat_btn?.text = ""
        progressBarRating?.visibility = View.VISIBLE
        // workId is sent as a string, so a missing id is sent as the text "null".
        val data = mutableMapOf<String, Any>(
            "workId" to workId.toString(),
            "rating" to totalRat,
        )
        // Feedback is added only while the checkbox is checked.
        if (feedbackIncluded){ data.put("feedback", feedbackTv.editText?.text.toString()) }

        Post.postToEndpoint(
            endpoint = "wapi/hanout/v1/series/rate",
            body = data,
            responseType = RateRes::class.java,
            callback = object : Post.PostCallback<RateRes> {
                // On success the card slides out and the star and score label are updated when the
                // animation ends; a reply with success false goes straight to onError with a fixed
                // message.
                override fun onSuccess(response: RateRes) {
                    if (response.success) {
                        val slideOut = AnimationUtils.loadAnimation(this@ShowMangaActivity, R.anim.slide_out_left)
                        slide = slideOut
                        ratingWin?.startAnimation(slideOut)

                        slide?.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {}

                            override fun onAnimationEnd(animation: Animation) {
                                save_rat_btn?.text = "حفظ"
                                progressBarRating?.visibility = View.GONE
                                ratingWin?.visibility = View.GONE
                                actionsCard.visibility=View.VISIBLE

                                userAddRating?.text = response.rating.toString()
                                userStarRat?.setIconResource(R.drawable.baseline_star_24)
                            }

                            override fun onAnimationRepeat(animation: Animation) {}
                        })
                    } else onError("rate: success false")
                }

                // Restores the save label and hides the progress bar, leaving the rating card open
                // so the user can try again.
                override fun onError(error: String) {
                    Log.e("mmmm", error)
                    save_rat_btn?.text = "حفظ"
                    progressBarRating?.visibility = View.GONE
                    Toast.makeText(this@ShowMangaActivity, "تعذر حفظ التقييم", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // Passing 0 for both resources turns off the transition animation when the screen starts.
        overridePendingTransition(0, 0)
    }
}

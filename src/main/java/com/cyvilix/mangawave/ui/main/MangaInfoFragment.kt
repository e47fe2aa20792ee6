/*
 * Shows the details of one manga work (story, author, artist, raw link, genre chips and publishing
 * team card) and adds a banner ad for users who lack the "11s" role. The data comes from
 * Wh.res?.info, which is read once when the fragment is constructed. onCreateView inflates the
 * binding and stores the context. onViewCreated then posts initHeavyComponents 200 ms later, and
 * that method binds the view fields, builds the helpers, resolves the work id from the host
 * activity's intent, fills the UI through getDataWork and sets up the banner. onDestroyView clears
 * the binding, so later work has to check isAdded or null before it touches views.
 */
package com.cyvilix.mangawave.ui.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cyvilix.mangawave.FragmentHostActivity
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentMangaInfoBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.ads.BannerFunctions
import com.cyvilix.mangawave.functions.ads.InterstitialFunctions
import com.cyvilix.mangawave.functions.ads.RewardFunctions
import com.cyvilix.mangawave.functions.data.UnChapters
import com.cyvilix.mangawave.ui.teams.TeamInfoActiviy

class MangaInfoFragment : Fragment() {

    /**
     * Assigned from the Wh object in init and used only to reach res?.info.
     */
    private lateinit var wh: Wh
    /**
     * A snapshot taken at construction time. Because the instance is retained, later changes to
     * Wh.res are not picked up unless this field is reassigned.
     */
    private var info: Info? = null


    private var binding: FragmentMangaInfoBinding? = null
    private var pageViewModel: PageViewModel? = null
    private var llmain: NestedScrollView? = null
    private var infoMain: LinearLayout? = null
    private var workStory: TextView? = null
    private var genreContainer: FlexboxLayout? = null
    private var errorInternetLay: LinearLayout? = null
    private var retryButton: Button? = null
    private var publishersOfWorkProgress: ProgressBar? = null
    private var publishersInfos: LinearLayout? = null
    private var teamInMangaImg: ImageView? = null
    private var teamInMangaTxt: TextView? = null
    private var cardPublisher: CardView? = null
    private var bottomSheetDialogLibs: BottomSheetDialog? = null
    private var waveInfos: WaveInfos? = null
    private val user: User?
    private var yourFontTypeface: Typeface? = null


    private var AD_UNIT_ID: String? = null
    private var adContainer: LinearLayout? = null
    private var interstitialFunctions: InterstitialFunctions? = null
    private var bannerFunctions: BannerFunctions? = null
    private var rewardFunctions: RewardFunctions? = null
    private var mangaModel: MangaModel? = null
    private var apiToken: String? = null
    private var loadingDialog: AlertDialog? = null
    private var workId: String? = null
    private var isPayed: String? = null
    private var unChapters: UnChapters? = null

    /**
     * Set in onCreateView while the fragment is added. Everything that needs a Context (fonts,
     * Glide, dialogs, starting the team screen) reads this field, so those steps are skipped while
     * it is null.
     */
    private var context: Context? = null
    private var AD_REWARD_UNIT: String? = null
    private var workWriter: TextView? = null
    private var workArtist: TextView? = null
    private var workRaw: TextView? = null
    private var slide: Animation? = null


    /**
     * Runs when the fragment is constructed, before onCreate, so user and info reflect the state
     * of UserManager and Wh at that moment.
     */
    init {
// تحميل الإعدادات الأساسية
        wh = Wh
        info = wh.res?.info
// تحميل بيانات المستخدم
        user = UserManager.getUser()
        AD_UNIT_ID = ""
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the fields set in init and
        // initHeavyComponents survive with it.
        setRetainInstance(true)
        pageViewModel = ViewModelProvider(this).get(PageViewModel::class.java)
        // Falls back to section 1 when the fragment was created without arguments, for example
        // when newInstance was bypassed.
        val index = if (arguments != null) arguments!!.getInt(ARG_SECTION_NUMBER) else 1
        pageViewModel?.setIndex(index)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ✅ خذه إلى معالج خفيف
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs 200 ms after the view exists. By then the fragment may have been detached,
            // which is why initHeavyComponents begins with an isAdded check.
            initHeavyComponents()
        }, 200)
    }

    private fun initHeavyComponents() {

        if (!isAdded) return

        // If binding is already null, the view fields keep whatever they held before and the later
        // setters write to those views.
        binding?.let { binding ->
            llmain = binding.llmain
            infoMain = binding.infoMain
            workStory = binding.WorkStory
            adContainer = binding.adContainer
            workWriter = binding.workWriter
            workArtist = binding.workArtist
            workRaw = binding.workRaw
            genreContainer = binding.genreContainer
            errorInternetLay = binding.errorInternetLay
            retryButton = binding.retryButton
            publishersOfWorkProgress = binding.publishersOfWorkProgress
            publishersInfos = binding.publishersInfos
            teamInMangaImg = binding.teamInMangaImg as ImageView?
            teamInMangaTxt = binding.teamInMangaTxt
            cardPublisher = binding.cardPublisher
        }

        context?.let {
            unChapters = UnChapters.getInstance(it)
            yourFontTypeface = ResourcesCompat.getFont(it, R.font.cairo_semibold)
        }

        mangaModel = MangaModel()
        waveInfos = WaveInfos.getInstance()
        bannerFunctions = BannerFunctions()
        rewardFunctions = RewardFunctions()
        interstitialFunctions = InterstitialFunctions()

        context?.let { loadingDialog = FunctionsFirst.loadingAlertDialog(it) }

        // Two sources can supply the work id, and the extras are checked second, so they take
        // priority over a deep-link URI.
        val intent = requireActivity().intent
        val data = intent.data
        if (data != null) {
            val workIdQueryParam = data.getQueryParameter("id")
            val workNameQueryParam = data.getQueryParameter("workName")
            // A URI id is accepted only when a workName query parameter is also present.
            if (workIdQueryParam != null && workNameQueryParam != null) {
                workId = workIdQueryParam
            }
        }

        val workNameIntent = intent.getStringExtra("workName")
        // The id extra is read as an Int and turned into a String, so a missing extra becomes
        // "-1". It is only used when a workName extra exists.
        val workIdIntent = intent.getIntExtra("id", -1).toString()
        if (workNameIntent != null) {
            workId = workIdIntent
        }

        if (isAdded) {
            apiToken = waveInfos?.getApiToken()
            AD_UNIT_ID = waveInfos?.getBanner() ?: ""
            AD_REWARD_UNIT = waveInfos?.getReward()
            workStory?.setOnClickListener { workStoryShow() }
        }

        // The UI is filled before the banner is requested, so the content does not wait on ad
        // setup.
        getDataWork()
        setUpBanner()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMangaInfoBinding.inflate(inflater, container, false)
        // Returns null when the fragment is not added. In that case neither context nor the root
        // view is handed back.
        if (isAdded) {
            context = requireContext()
            return binding?.root
        }
        return null
    }

    private fun setUpBanner() {
        // ✅ إذا كانت صلاحيات المستخدم تحتوي على 11s، لا تحمل أي إعلان
        val rolesList = user?.roles
        // A user whose roles contain "11s" gets no banner of either kind.
        if (rolesList != null && rolesList.contains("11s")) return

        val waveNetwork: String = waveInfos?.getNetwork() ?: ""
        // تحقق مما إذا كان هناك بانر تم تعيينه
        if (waveInfos?.getBanner() != null || waveInfos?.getBannerFacebook() != null) {
            // بانر فيسبوك أو AdMob حسب الشبكة
            if (waveNetwork == "facebook") {
                waveInfos?.getBannerFacebook()?.let { adUnitId ->
                    bannerFunctions?.showfacebookBanner(
                        requireActivity() as Activity,
                        adContainer, adUnitId
                    )
                }
            } else {
                waveInfos?.getBanner()?.let { adUnitId ->
                    bannerFunctions?.showAdmobBanner(
                        adContainer,
                        requireActivity() as Activity?, adUnitId
                    )
                }
            }
        }
    }


    private fun workStoryShow() {
        if (workStory != null) {
            // Toggles the story between collapsed and expanded: a limit of 3 or less becomes 20,
            // and 20 goes back to 3.
            if (workStory!!.maxLines < 4) {
                workStory!!.maxLines = 20
            } else if (workStory!!.maxLines > 3) {
                workStory!!.maxLines = 3
            }
        }

    }

    fun getDataWork() {
        if (!isAdded) return

        // setUpUi runs before setupCardPub. Both return early when the fragment is not added.
        setUpUi()
        setupCardPub()

    }

    private fun setupCardPub(){
        if (!isAdded) return

        val teamName = info?.teamName
        teamInMangaTxt?.text = teamName
        // The avatar path goes through handleImages before Glide loads it. With no avatar,
        // coverUrl is null and Glide gets a null model.
        val coverUrl = info?.teamAvatar?.let { FunctionsFirst.handleImages(it) }
        context?.let { teamInMangaImg?.let { it1 -> Glide.with(it).load(coverUrl).into(it1) } }

        // "limit" is sent as the string "3", not an int.
        cardPublisher?.setOnClickListener {
            context?.startActivity(
                Intent(
                    context,
                    TeamInfoActiviy::class.java
                ).apply {
                    // Kotlin's toString on a null receiver gives "null", so a missing info or team
                    // sends the text "null" as teamId.
                    putExtra("teamId", info?.team.toString())
                    putExtra("limit", "3")
                })
        }

    }

    private fun setUpUi() {
        if (!isAdded) return

        // ⚡ عرض الضروري أولاً (القصة)
        val story = info?.story
        workStory?.text = story


        // ⚡ عرض باقي الأشياء
        info?.let { myInfo ->
            // ⚡ الكاتب والفنان
            myInfo.author?.let { workWriter?.text = it }
            myInfo.artist?.let { workArtist?.text = it }
        }

        // ⚡ الرابط الأصلي
        if (FunctionsFirst.isValidUrl(info?.raw)) {
            workRaw?.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(info?.raw))
                startActivity(intent)
            }
        }

        // ⚡ الأنواع
        if (!info?.genre.isNullOrEmpty()) {
            info?.let { infoNotNull ->
                genreContainer?.apply {
                    removeAllViews() // ⚠️ لا تنسى لو فيه كرور أو نداءات بعد الأولى

                    // Caps the number of chips. Fourteen genres give 10 chips, while four genres
                    // give 4.
                    val limit = minOf(10, infoNotNull.genre.size) // لا يتجاوز 10
                    for (i in 0 until limit) {
                        val newGenre = TextView(context)
                        newGenre.text = infoNotNull.genre?.get(i)
                        newGenre.setBackgroundResource(R.drawable.genres_border)
                        newGenre.setTextColor(Color.WHITE)
                        newGenre.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#0088FF"))
                        // Padding and margins are raw pixel values, so the chip spacing changes
                        // with screen density.
                        newGenre.setPadding(25, 10, 25, 10)
                        val layoutParams = FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        layoutParams.setMargins(0, 0,  15, 15)
                        newGenre.layoutParams = layoutParams
                        newGenre.typeface = yourFontTypeface
                        newGenre.textSize = 12f
                        newGenre.setOnClickListener {
                            // Passes the chip's own displayed text, which is the genre string it
                            // was built from.
                            navigateGenre(newGenre.text.toString())
                        }
                        addView(newGenre)
                    }
                }
            }
        }

    }


    /**
     * Opens FragmentHostActivity in its genre mode, identified by typeIntent "genreShow", with the
     * tapped genre as an extra.
     */
    private fun navigateGenre(genre: String) {
        val intent = Intent().apply {
            putExtra("genre", genre)
            putExtra("typeIntent", "genreShow")
            setClass(requireContext(), FragmentHostActivity::class.java)
        }
        startActivity(intent)
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // Only the binding is released here. The view fields assigned in initHeavyComponents keep
        // their references.
        binding = null

    }

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        fun newInstance(index: Int): MangaInfoFragment {
            // The index is stored under ARG_SECTION_NUMBER, which onCreate reads back and passes
            // to the PageViewModel.
            val fragment = MangaInfoFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_SECTION_NUMBER, index)
            fragment.arguments = bundle
            return fragment
        }
    }


}

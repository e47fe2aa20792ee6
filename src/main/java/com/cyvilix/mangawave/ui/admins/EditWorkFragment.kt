/*
 * Lets an admin find an existing work by name, load its details into an edit form, change fields
 * and the cover image, and upload only what changed. Typing two or more characters posts a search
 * scoped to teamId, and choosing a result calls loadWorkData. That response fills the form through
 * displayWorkData and is kept in currentWorkData as the baseline. Radio and chip groups write the
 * user's picks into workStatus, targetWork, workType, selectedDays and selectedGenres, and a
 * picked image is saved to a cache file held in selectedImageFile. updateWork diffs the form
 * against currentWorkData, sends a multipart request and reloads the work on success; async
 * callbacks consult _binding before showing results or messages.
 */
package com.cyvilix.mangawave.ui.admins

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentEditWorkBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.http.Post

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditWorkFragment : Fragment() {

    private var _binding: FragmentEditWorkBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; checkNotNull throws IllegalStateException
     * outside that window, which is why async callbacks test _binding instead.
     */
    private val binding get() = checkNotNull(_binding)

    // Views
    private lateinit var workSearchET: AutoCompleteTextView
    internal lateinit var workCompLay: LinearLayout
    internal lateinit var progressBar8: ProgressBar
    private lateinit var progressBar9: ProgressBar
    private lateinit var imageWorkView2: ImageView
    private lateinit var buttonUpdateWork: Button
    private lateinit var mangaStatusSelect: RadioGroup
    private lateinit var mangaAgeSelect: RadioGroup
    private lateinit var upWorkYear: EditText
    private lateinit var upStory: EditText
    private lateinit var upAnotherNames: EditText
    private lateinit var upRawP: EditText
    private lateinit var upWriter: EditText
    private lateinit var upArtist: EditText
    private lateinit var mangaTypeSelect: RadioGroup
    private lateinit var genreChipGroup: ChipGroup

    // Data
    internal var currentWorkData: WorkData? = null
    /**
     * Cache file holding the picked image, ready for upload; set by handleAnimatedWebP or
     * handleNormalImage, deleted after a successful update or when the view is destroyed.
     */
    private var selectedImageFile: File? = null
    /**
     * Id of the work loaded last; set at the start of loadWorkData, so it is present even if that
     * load fails, and updateWork refuses to run while it is null.
     */
    private var workId: String? = null
    /**
     * Scopes the search request; sent as an empty string when neither the arguments nor the host
     * intent supply it.
     */
    private var teamId: String? = null
    private val user = UserManager.getUser()

    // Selected values
    private var workStatus: Int = -1
    /**
     * Like workStatus, holds the position of the checked child in its radio group, or -1 when
     * nothing has been loaded or picked; compared against WorkData.target in updateWork.
     */
    private var targetWork: Int = -1
    /**
     * Holds the text of the checked type button, so it is matched against WorkData.workType by
     * text rather than by index.
     */
    private var workType: String? = null
    /**
     * Day codes from getDayCode, kept in the order they were added; updateWork joins and compares
     * them in this order.
     */
    private val selectedDays = mutableListOf<String>()
    private val selectedGenres = mutableListOf<String>()

    // Work search data
    private val workNames = mutableListOf<String>()
    /**
     * Kept index-aligned with workNames: both are cleared and refilled together from each search
     * response.
     */
    private val workIds = mutableListOf<String>()

    /**
     * Result of checkIfAnimatedWebP for the most recent pick; sent as isAnimated only when a file
     * is attached.
     */
    private var isAnimatedWebP = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments set by newInstance take priority; the host activity's teamId extra is the
        // fallback.
        teamId = arguments?.getString(ARG_TEAM_ID) ?: activity?.intent?.getStringExtra("teamId")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditWorkBinding.inflate(inflater, container, false)

        initializeViews()
        setupViews()
        // Post is configured here before the user can trigger a request, since the listeners set
        // up above only fire on later input; the timeout of 180 is passed to Post.Config as is.
        initializePost()

        return binding.root
    }

    private fun initializePost() {
        val config = Post.Config(
            timeout = 180
        )
        Post.initialize(FunctionsFirst.getDomain(requireContext()), config)
    }

    private fun initializeViews() {
        workSearchET = binding.workNameET
        workCompLay = binding.workCompLay
        progressBar8 = binding.progressBar8
        progressBar9 = binding.progressBar9
        imageWorkView2 = binding.imageWorkView2
        buttonUpdateWork = binding.buttonUpdateWork
        mangaStatusSelect = binding.mangaStatusSelect
        mangaAgeSelect = binding.mangAgeSelect
        upWorkYear = binding.upWorkYear
        upStory = binding.upStory
        upAnotherNames = binding.upAnotherNames
        upRawP = binding.upRawP
        upWriter = binding.upWriter
        upArtist = binding.upArtist
        mangaTypeSelect = binding.mangaTypeSelect
        genreChipGroup = binding.genreChipGroup
    }

    private fun setupViews() {
        // Initially hide the completion layout
        workCompLay.visibility = View.GONE

        // Setup work search
        setupWorkSearch()

        // Image selection
        imageWorkView2.setOnClickListener {
            chooseWorkImage()
        }

        // Update button
        buttonUpdateWork.setOnClickListener {
            updateWork()
        }

        // Status selection
        mangaStatusSelect.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1) {
                // workStatus is stored as the button's position among the group's children,
                // matching how displayWorkData checks a button by index.
                val radioButton = requireView().findViewById<RadioButton>(checkedId)
                workStatus = mangaStatusSelect.indexOfChild(radioButton)
            }
        }

        // Age/Target selection
        mangaAgeSelect.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1) {
                val radioButton = requireView().findViewById<RadioButton>(checkedId)
                targetWork = mangaAgeSelect.indexOfChild(radioButton)
            }
        }

        // Type selection
        mangaTypeSelect.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1) {
                // The type is kept as the button's visible text, which is what the server value is
                // compared to.
                workType = requireView().findViewById<RadioButton>(checkedId).text.toString()
            }
        }
    }

    private fun setupWorkSearch() {
        workSearchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The length check already rules out null and empty; each qualifying keystroke
                // sends its own request, and the last response to complete decides the
                // suggestions.
                if (!s.isNullOrEmpty() && s.length >= 2) {
                    searchWorkNames(s.toString())
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // With duplicate names, indexOf returns the first match, so the first such work's id is
        // loaded.
        workSearchET.setOnItemClickListener { parent, _, position, _ ->
            val selectedName = parent.getItemAtPosition(position) as String
            // workIds is kept index-aligned with workNames, so the picked name's index in
            // workNames picks the matching id. getOrNull returns null for an out-of-range index,
            // and the click is then ignored.
            val selectedId = workIds.getOrNull(workNames.indexOf(selectedName))
            if (selectedId != null) {
                // setText fires the TextWatcher again, so a search for the chosen name runs as
                // well.
                workSearchET.setText(selectedName)
                loadWorkData(selectedId)
            }
        }
    }

    private fun searchWorkNames(query: String) {
        progressBar9.visibility = View.VISIBLE

        val requestData = mapOf(
            "action" to "search",
            "name" to query,
            "teamId" to (teamId ?: "")
        )

        Post.postToEndpoint(
            endpoint = "wapi/hanout/v1/series/search",
            body = requestData,
            responseType = SearchResponse::class.java,
            callback = object : Post.PostCallback<SearchResponse> {
                override fun onSuccess(response: SearchResponse) {
                    progressBar9.visibility = View.GONE
                    // The spinner is hidden first; if the view has been destroyed meanwhile, the
                    // results are dropped.
                    if (_binding == null) return

                    workNames.clear()
                    workIds.clear()

                    // A null data list leaves both lists empty, giving an empty dropdown.
                    response.data?.forEach { work ->
                        workNames.add(work.workName)
                        workIds.add(work.id.toString())
                    }

                    // Update autocomplete
                    val adapter = ArrayAdapter(
                        requireContext(),
                        android.R.layout.simple_dropdown_item_1line,
                        workNames
                    )
                    // A fresh adapter is built over workNames on each response; threshold 2
                    // matches the watcher's minimum length.
                    workSearchET.setAdapter(adapter)
                    workSearchET.threshold = 2
                }

                override fun onError(error: String) {
                    progressBar9.visibility = View.GONE
                    Log.e("EditWork", "Search error: $error")
                    _binding?.let { Snackbar.make(it.root, "Search failed: $error", Snackbar.LENGTH_SHORT).show() }
                }
            }
        )
    }

    private fun loadWorkData(workId: String) {
        this.workId = workId
        progressBar8.visibility = View.VISIBLE
        workCompLay.visibility = View.GONE

        // The request runs synchronously on an IO thread and its result is applied on the main
        // thread; each branch returns without touching views if _binding is already null.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val requestData = mapOf(
                    "action" to "get",
                    "workId" to workId
                )

                val response = Post.postToEndpointSync(
                    endpoint = "wapi/hanout/v1/series/get",
                    body = requestData,
                    responseType = WorkResponse::class.java
                )

                withContext(Dispatchers.Main) {
                    val root = _binding?.root ?: return@withContext
                    progressBar8.visibility = View.GONE

                    // A null response counts as failure; a response whose data is null still
                    // reveals the form, with currentWorkData cleared and no fields refreshed.
                    if (response != null) {
                        currentWorkData = response.data
                        currentWorkData?.let { displayWorkData(it) }
                        workCompLay.visibility = View.VISIBLE
                    } else {
                        Snackbar.make(root, "Failed to load work data", Snackbar.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Log.e("EditWork", "Error loading work", e)
                    val root = _binding?.root ?: return@withContext
                    progressBar8.visibility = View.GONE
                    Snackbar.make(root, "Error: ${e.message}", Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Seeds the selection fields with the server values, so fields the user leaves alone produce
     * no diff in updateWork. Checking radio buttons here fires the group listeners, which store
     * the same index or text again.
     */
    internal fun displayWorkData(work: WorkData) {
        // Load image - handle animated WebP
        work.workImage?.let { imageName ->
            val imageUrl = FunctionsFirst.handleImages(imageName)
            // An image counts as animated if the server flags it or its name contains "animated";
            // animated images are loaded as GIF with both disk and memory caches skipped.
            val isAnimated = work.isAnimated || imageName.contains("animated")

            if (isAnimated) {
                // Load as GIF for animated WebP
                Glide.with(requireContext())
                    .asGif()
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(imageWorkView2)
            } else {
                Glide.with(requireContext())
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(imageWorkView2)
            }
        }

        // Set text fields
        upWorkYear.setText(work.workYear ?: "")
        upStory.setText(work.workStory ?: "")
        upAnotherNames.setText(work.anotherNames ?: "")
        upArtist.setText(work.artistRaw ?: "")
        upWriter.setText(work.writerRaw ?: "")
        upRawP.setText(work.workRaw ?: "")

        // Set status
        workStatus = work.workStatus
        // An out-of-range status leaves the radio group untouched, but workStatus still holds the
        // server value, so it is not sent as a change unless the user picks a button.
        if (workStatus >= 0 && workStatus < mangaStatusSelect.childCount) {
            (mangaStatusSelect.getChildAt(workStatus) as? RadioButton)?.isChecked = true
        }

        // Set target/age
        work.target?.let { target ->
            targetWork = target
            // Same bounds rule as status; a null target skips this block and leaves targetWork and
            // the group as they were.
            if (targetWork >= 0 && targetWork < mangaAgeSelect.childCount) {
                (mangaAgeSelect.getChildAt(targetWork) as? RadioButton)?.isChecked = true
            }
        }

        // Set work type
        work.workType?.let { type ->
            workType = type
            // Buttons are matched by exact text; if none matches, workType still holds the server
            // value and no new button is checked.
            for (i in 0 until mangaTypeSelect.childCount) {
                val radioButton = mangaTypeSelect.getChildAt(i) as? RadioButton
                if (radioButton?.text?.toString() == type) {
                    radioButton.isChecked = true
                    break
                }
            }
        }

        // Set release days
        handleReleaseDays(work.releaseDays)

        // Set genres
        handleGenres(work.genre)
    }

    private fun handleReleaseDays(releaseDays: String?) {
        // The stored string is split on commas and trimmed, so "mon, wed" becomes [mon, wed]; a
        // null string leaves the list empty.
        selectedDays.clear()
        releaseDays?.split(",")?.forEach { day ->
            selectedDays.add(day.trim())
        }

        // Update chip selections
        val daysChipGroup = binding.root.findViewById<ChipGroup>(R.id.daysChipGroup)
        // findViewById returns null when the layout has no daysChipGroup; the chips are then
        // skipped and only selectedDays is refreshed.
        daysChipGroup?.let { chipGroup ->
            for (i in 0 until chipGroup.childCount) {
                val chip = chipGroup.getChildAt(i) as? Chip
                chip?.let {
                    // The chip's position, not its text, gives its day code, so the chips must run
                    // Monday through Sunday in that order.
                    val dayCode = getDayCode(i)
                    // isChecked is set before this pass replaces the listener; on a reload the
                    // previous listener fires, but it adds or removes the same code that
                    // selectedDays already holds.
                    it.isChecked = selectedDays.contains(dayCode)

                    // Add listener to update selectedDays when chip is clicked
                    it.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            // The contains check keeps duplicates out; a newly checked day is
                            // appended at the end, which changes the joined order.
                            if (!selectedDays.contains(dayCode)) {
                                selectedDays.add(dayCode)
                            }
                        } else {
                            selectedDays.remove(dayCode)
                        }
                    }
                }
            }
        }
    }

    private fun handleGenres(genres: String?) {
        selectedGenres.clear()
        // Same split-and-trim as release days; each genre must equal a chip's text exactly,
        // including case, for that chip to be checked.
        genres?.split(",")?.forEach { genre ->
            selectedGenres.add(genre.trim())
        }

        for (i in 0 until genreChipGroup.childCount) {
            val chip = genreChipGroup.getChildAt(i) as? Chip
            val genreName = chip?.text?.toString()
            if (genreName != null) {
                // Setting isChecked can fire a listener left from a previous load; it only adds or
                // removes genreName, which agrees with the list just built.
                chip.isChecked = selectedGenres.contains(genreName)

                // Add listener to update selectedGenres when chip is clicked
                chip.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (!selectedGenres.contains(genreName)) {
                            selectedGenres.add(genreName)
                        }
                    } else {
                        selectedGenres.remove(genreName)
                    }
                }
            }
        }
    }

    /**
     * Maps a chip position in daysChipGroup to the code stored in releaseDays and selectedDays.
     */
    private fun getDayCode(index: Int): String {
        return when(index) {
            0 -> "mon"
            1 -> "tue"
            2 -> "wed"
            3 -> "thu"
            4 -> "fri"
            5 -> "sat"
            6 -> "sun"
            else -> ""
        }
    }

    private fun chooseWorkImage() {
        val intent = Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }
        // The result is delivered to onActivityResult under PICK_IMAGE_REQUEST.
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val imageUri = data?.data
        // Other request codes, cancelled picks and results without a Uri are ignored.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && imageUri != null) {
            try {
                // The check opens the stream once and each handler opens it again, so the source
                // is read twice.
                isAnimatedWebP = checkIfAnimatedWebP(imageUri)

                if (isAnimatedWebP) {
                    handleAnimatedWebP(imageUri)
                } else {
                    handleNormalImage(imageUri)
                }

                Snackbar.make(
                    binding.root,
                    if (isAnimatedWebP) "Animated WebP loaded" else "Image loaded",
                    Snackbar.LENGTH_SHORT
                ).show()

            } catch (e: Exception) {
                Log.e("EditWork", "Error processing image", e)
                Snackbar.make(binding.root, "Error loading image: ${e.message}", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun checkIfAnimatedWebP(imageUri: Uri): Boolean {
        return try {
            requireContext().contentResolver.openInputStream(imageUri)?.use { inputStream ->
                val buffer = ByteArray(1024)
                // A single read may return fewer than 1024 bytes; only bytesRead bytes are
                // examined, and fewer than 16 counts as not animated.
                val bytesRead = inputStream.read(buffer)

                if (bytesRead < 16) return false

                // Check for WebP signature "RIFF....WEBP"
                if (buffer[0] == 'R'.code.toByte() && buffer[1] == 'I'.code.toByte() &&
                    buffer[2] == 'F'.code.toByte() && buffer[3] == 'F'.code.toByte() &&
                    buffer[8] == 'W'.code.toByte() && buffer[9] == 'E'.code.toByte() &&
                    buffer[10] == 'B'.code.toByte() && buffer[11] == 'P'.code.toByte()) {

                    // Simple check for ANIM flag
                    val content = String(buffer, 0, bytesRead)
                    // The bytes read are decoded as text only to search for the ASCII tag ANIM, so
                    // a tag lying beyond those bytes yields false.
                    return content.contains("ANIM")
                }
            }
            // Reached for a null stream or for data without the RIFF and WEBP markers.
            false
        } catch (e: Exception) {
            Log.e("EditWork", "Error checking WebP type", e)
            false
        }
    }

    private fun handleAnimatedWebP(imageUri: Uri) {
        // Copy the original file for animated WebP
        requireContext().contentResolver.openInputStream(imageUri)?.use { input ->
            val tempFile = File(requireContext().cacheDir, "animated_${System.currentTimeMillis()}.webp")
            selectedImageFile = tempFile
            FileOutputStream(tempFile).use { output ->
                input.copyTo(output)
            }
        }

        // Show it in ImageView as GIF
        Glide.with(requireContext())
            .asGif()
            .load(imageUri)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(imageWorkView2)
    }

    private fun handleNormalImage(imageUri: Uri) {
        // decodeStream returns null for data it cannot decode, in which case neither the preview
        // nor selectedImageFile changes.
        val bitmap = requireContext().contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it) }
        bitmap?.let {
            imageWorkView2.setImageBitmap(it)

            // Convert to WebP and save
            val tempFile = File(requireContext().cacheDir, "work_${System.currentTimeMillis()}.webp")
            selectedImageFile = tempFile
            // Re-encodes at quality 30 as WEBP, so a non-animated upload is always a WebP file,
            // matching the image/webp type sent by updateWork.
            FileOutputStream(tempFile).use { fos ->
                it.compress(Bitmap.CompressFormat.WEBP, 30, fos)
            }
        }
    }

    private fun updateWork() {
        // Without a loaded work there is nothing to update; the spinner and button are left as
        // they are.
        workId ?: run {
            Snackbar.make(binding.root, "No work selected", Snackbar.LENGTH_SHORT).show()
            return
        }

        progressBar8.visibility = View.VISIBLE
        // The button stays hidden while the request runs, and both callbacks show it again.
        buttonUpdateWork.visibility = View.GONE

        val data = mutableMapOf<String, String>()
        // Only id is always sent; other fields go out when they differ from currentWorkData, and
        // if currentWorkData is null only id and any image are sent.
        data["id"] = workId!!

        // Add only changed fields
        currentWorkData?.let { original ->
            if (upWorkYear.text.toString() != original.workYear)
                // Editable text is never null, so a null original compares unequal: a work with no
                // year shows an empty field, and saving sends workYear as an empty string.
                data["workYear"] = upWorkYear.text.toString()
            if (upStory.text.toString() != original.workStory)
                data["workStory"] = upStory.text.toString()
            if (upAnotherNames.text.toString() != original.anotherNames)
                data["anotherNames"] = upAnotherNames.text.toString()
            if (upArtist.text.toString() != original.artistRaw)
                data["artistRaw"] = upArtist.text.toString()
            if (upWriter.text.toString() != original.writerRaw)
                data["writerRaw"] = upWriter.text.toString()
            if (upRawP.text.toString() != original.workRaw)
                data["workRaw"] = upRawP.text.toString()

            // Status changed
            if (workStatus != original.workStatus)
                data["workStatus"] = workStatus.toString()

            // Handle nullable target field
            val originalTarget = original.target
            // For a null original target, -1 means nothing was picked, so only a real pick is
            // sent; for example, picking the second button gives targetWork 1 and sends target=1.
            if (originalTarget != null) {
                if (targetWork != originalTarget)
                    data["target"] = targetWork.toString()
            } else {
                // If original target was null but now we have a value
                if (targetWork != -1)
                    data["target"] = targetWork.toString()
            }

            // Type changed
            if (workType != original.workType)
                data["workType"] = workType ?: ""

            // Release days changed
            val currentDays = selectedDays.joinToString(",")
            // The original is normalised by trimming each part, so "mon, wed" and [mon, wed] both
            // give "mon,wed" and match; order still counts, so unchecking and rechecking mon gives
            // "wed,mon" and it is sent.
            val originalDays = original.releaseDays?.split(",")?.joinToString(",") { it.trim() } ?: ""
            if (currentDays != originalDays)
                data["releaseDays"] = currentDays

            // Genres changed
            val currentGenres = selectedGenres.joinToString(", ")
            // Genres are joined with comma and space and compared to the raw stored string: an
            // original "Action, Drama" matches, while "Action,Drama" differs and is sent in the
            // new form.
            if (currentGenres != original.genre)
                data["genre"] = currentGenres
        }

        // Add animation flag
        if (selectedImageFile != null) {
            // Sent only alongside a file; its value comes from the header check on the last pick.
            data["isAnimated"] = isAnimatedWebP.toString()
        }

        // The picked file is uploaded as image/webp under the form field "file" with a time-based
        // name, not the cache file's own name.
        val files = selectedImageFile?.let { file ->
            listOf(
                Post.FileUpload(
                    file = file,
                    fieldName = "file",
                    mimeType = "image/webp",
                    fileName = "${System.currentTimeMillis()}.webp"
                )
            )
        } ?: emptyList()

        Post.postMultipartToEndpoint(
            endpoint = "wapi/hanout/v1/series/update",
            formData = data,
            files = files,
            responseType = UpdateWorkResponse::class.java,
            callback = object : Post.PostCallback<UpdateWorkResponse> {
                override fun onSuccess(response: UpdateWorkResponse) {
                    // View updates are posted to the UI thread and skipped if the view is gone.
                    activity?.runOnUiThread {
                        if (_binding == null) return@runOnUiThread
                        progressBar8.visibility = View.GONE
                        buttonUpdateWork.visibility = View.VISIBLE

                        if (response.success) {
                            Snackbar.make(
                                binding.root,
                                "تم تحديث العمل بنجاح",
                                Snackbar.LENGTH_LONG
                            ).show()

                            // Reload work data to show updated info
                            workId?.let { loadWorkData(it) }
                        } else {
                            Snackbar.make(
                                binding.root,
                                response.message ?: "Failed to update work",
                                Snackbar.LENGTH_LONG
                            ).show()
                        }
                    }

                    // Clean up temp file
                    if (response.success) {
                        // The file is deleted only on success, so after a failure the same picked
                        // image is sent again on the next attempt.
                        selectedImageFile?.delete()
                        selectedImageFile = null
                    }
                }

                override fun onError(error: String) {
                    activity?.runOnUiThread {
                        if (_binding == null) return@runOnUiThread
                        progressBar8.visibility = View.GONE
                        buttonUpdateWork.visibility = View.VISIBLE
                        Log.e("EditWork", "Update error: $error")
                        Snackbar.make(
                            binding.root,
                            "حصل خطأ ما: $error",
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the screen discards any picked image not yet uploaded; clearing _binding makes
        // pending callbacks skip their view updates.
        selectedImageFile?.delete()
        selectedImageFile = null
        _binding = null
    }

    // Data classes
    data class SearchResponse(
        val success: Boolean,
        val data: List<WorkSearchResult>? = null,
        val message: String? = null
    )

    /**
     * id is numeric here but is turned into a String for workIds and loadWorkData.
     */
    data class WorkSearchResult(
        val id: Int,
        val workName: String
    )

    data class WorkResponse(
        val success: Boolean,
        val data: WorkData? = null,
        val message: String? = null
    )

    /**
     * workStatus and target are positions in the status and age radio groups, workType is the text
     * of a type button, and genre and releaseDays are comma-separated lists; isAnimated has a
     * default of false.
     */
    data class WorkData(
        val id: String,
        val workName: String,
        val workStatus: Int,
        val workImage: String?,
        val workYear: String?,
        val genre: String?,
        val workStory: String?,
        val rating: Float,
        val anotherNames: String?,
        val artistRaw: String?,
        val writerRaw: String?,
        val workRaw: String?,
        val workType: String?,
        val postTime: String?,
        val teamId: String?,
        val status: String?,
        val target: Int?,
        val releaseDays: String?,
        val isAnimated: Boolean = false
    )

    data class UpdateWorkResponse(
        val success: Boolean,
        val message: String?,
        val workId: String?
    )

    companion object {
        /**
         * The request code must match the one checked in onActivityResult; ARG_TEAM_ID is the key
         * onCreate reads.
         */
        private const val PICK_IMAGE_REQUEST = 2
        private const val ARG_TEAM_ID = "teamId"

        /**
         * Puts teamId into the fragment's arguments, which onCreate prefers over the activity's
         * intent extra.
         */
        fun newInstance(teamId: String): EditWorkFragment {
            val fragment = EditWorkFragment()
            val args = Bundle()
            args.putString(ARG_TEAM_ID, teamId)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Lets a team member pick one of the team's works, enter a chapter number, choose a chapter type,
 * select files, upload them, and then record the chapter on the server. When the view is created,
 * the fragment binds its views, reconfigures the shared Post client and loads the team's works.
 * Picking a work sends two POSTs: one loads the work's image and the other loads its existing
 * chapter numbers, which validation needs later. onActivityResult filters the picked files by
 * count and total size, and the import button runs uploadFiles on a worker thread. That method
 * validates the inputs, copies the files into the cache and sends a multipart upload. On success,
 * addChapter posts the chapter record and can then write a Firestore notification, with mutable
 * fields carrying state between these steps.
 */
package com.cyvilix.mangawave.ui.admins

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.cyvilix.mangawave.functions.FunctionsGet
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentImportChapterBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.http.Post
import java.io.File
import java.io.FileOutputStream
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONException

class ImportChapterFragment : Fragment() {

    private lateinit var binding: FragmentImportChapterBinding
    private lateinit var waveInfos: WaveInfos
    private lateinit var chapterNumber: EditText
    private lateinit var buttonImportChapter: Button
    private lateinit var workNameChapter: AutoCompleteTextView
    private lateinit var inputsLay: LinearLayout
    private lateinit var progressBar2: ProgressBar
    private lateinit var buttonChoseFiles: Button
    private lateinit var seekBarProgress: SeekBar
    private lateinit var checkUpdatesDiscord: CheckBox
    private lateinit var checkWorkProgress: ProgressBar
    private lateinit var textViewProgress: TextView
    private lateinit var checkedWorkImage: ImageView
    private lateinit var persentTextView: TextView
    private val db = FirebaseFirestore.getInstance()
    /**
     * Server id of the chosen work, taken from workIds at the same index as the picked name; it
     * becomes the upload folder or workChapter field and addChapter's workChapter.
     */
    private var selectedId: String? = null
    private var workName: String? = null
    private var workImage: String? = null
    private var chapter: String? = null
    /**
     * workNames and workIds are parallel lists: index i of each comes from the same JSON object,
     * and an object is added only when it has both keys, so the lists stay aligned.
     */
    private val workNames = mutableListOf<String>()
    private val workIds = mutableListOf<String>()
    /**
     * Starts as "nothing", and the work requests set it to "yes" or "no".
     */
    private var checkedWork = "nothing"
    private var teamId: String? = null
    /**
     * Set only when getWorkChapters succeeds; uploadFiles checks isInitialized before reading it,
     * so uploading before that response arrives is refused.
     */
    private lateinit var chapterNumbers: List<String>
    private val user = UserManager.user
    /**
     * Null until the picker returns, then replaced on every successful pick; the import button
     * does nothing while it is null.
     */
    private var fileUris: List<Uri>? = null
    private var imagesLink: String? = null
    private var bannerLink: String? = null
    private var imageUrl: String? = null
    private lateinit var chapterTypeGroup: RadioGroup
    private lateinit var radioFree: RadioButton
    private lateinit var radioMoney: RadioButton
    /**
     * Stays "non" until a radio button is chosen, and uploadFiles rejects any value other than "0"
     * or "1".
     */
    private var chapterType = "non"
    /**
     * Read from adsChoicesET by getAdsChoice at upload time; it must be above zero when
     * chapterType is "1".
     */
    private var lockingTime = 0
    private lateinit var layoutAdsChoices : LinearLayout
    private lateinit var adsChoicesET : EditText
    /**
     * Total size of the accepted files in KiB, set by onActivityResult and sent as fileSize.
     */
    private var allFilesSize :Long= 0
    private lateinit var chapterCoins : EditText
    private lateinit var chapterTitle : EditText
    private var title : String? = null

    companion object {
        private const val TAG = "ImportChapterFragment"
        private const val PICK_FILES_REQUEST = 1
        private const val MAX_FILE_COUNT = 200
        private const val MAX_TOTAL_SIZE = 100L * 1024 * 1024 // 100 MB in bytes
    }


    /**
     * Views must be bound before setupListeners and getChapterType attach listeners to them. The
     * inputs stay hidden behind progressBar2 until the work list request answers, whether it
     * succeeds or fails.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentImportChapterBinding.inflate(inflater, container, false)

        initializeViews()
        initializePost()
        setupListeners()

        // Taken from the host activity's intent and later sent as teamIdentification, or as an
        // empty string when absent.
        teamId = requireActivity().intent.getStringExtra("teamId")
        progressBar2.visibility = View.VISIBLE
        inputsLay.visibility = View.INVISIBLE
        getWorkNames()
        getChapterType()
        return binding.root
    }

    private fun initializeViews() {
        waveInfos = WaveInfos.getInstance()
        chapterNumber = binding.chapterNumber
        buttonImportChapter = binding.buttonImportChapter
        workNameChapter = binding.workNameChapter
        inputsLay = binding.inputsLay
        progressBar2 = binding.progressBar2
        buttonChoseFiles = binding.buttonChoseFiles
        seekBarProgress = binding.seekBarProgress
        checkUpdatesDiscord = binding.checkUpdatesDiscord
        checkWorkProgress = binding.checkWorkProgress
        textViewProgress = binding.textViewProgress
        checkedWorkImage = binding.checkedWorkImage
        persentTextView = binding.persentTextView
        chapterTypeGroup = binding.chapterTypeGroup
        radioFree = binding.radioFree
        radioMoney = binding.radioMoney
        layoutAdsChoices = binding.layoutAdsChoices
        adsChoicesET = binding.adsChoicesET
        chapterCoins = binding.chapterCoins
        chapterTitle = binding.chapterTitle
    }
    private fun initializePost() {
        val serverDomain = waveInfos.domain
        val config = Post.config.includeCredentials(true).timeout(1200) // Connection timeout
        // Post is rebuilt with the signed-in user's cookies and a longer timeout each time this
        // view is created; the identity fields go with each upload.
        Post.reinitialize(Post.baseUrl, config)
    }


    /**
     * Each click makes a new single-thread executor, and shutdown lets the queued task finish
     * before the thread ends. uploadFiles therefore runs off the main thread, which is why it
     * wraps every view change in runOnUiThread.
     */
    private fun setupListeners() {
        buttonChoseFiles.setOnClickListener { openFilePicker() }
        buttonImportChapter.setOnClickListener {
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                fileUris?.let { uploadFiles(it) }
            }
            executor.shutdown()
        }
    }

    /**
     * Non-numeric or empty text gives 0; for example "12a" becomes 0, which then fails the check
     * for type "1". The title is captured here as well, at upload time.
     */
    private fun getAdsChoice(){
        lockingTime = adsChoicesET.text.toString().toIntOrNull() ?: 0
        title = chapterTitle.text.toString()
    }

    /**
     * The checked button is matched by its visible text. The first label sets type "0", sets coins
     * to "0" and hides the ads layout. The second label sets type "1", shows that layout and sets
     * coins to "1". Any other text leaves chapterType unchanged. The local selectedId shadows the
     * field of the same name.
     */
    private fun getChapterType(){
        chapterTypeGroup.setOnCheckedChangeListener { group, checkedId ->
            val selectedId = chapterTypeGroup.checkedRadioButtonId
            if (selectedId != -1) {
                val selectedRadioButton = requireView().findViewById<RadioButton>(selectedId)
                when(selectedRadioButton.text.toString()){
                    "مجاني" -> {
                        chapterType = "0"
                        chapterCoins.setText("0")
                        layoutAdsChoices.visibility = View.GONE
                    }
                    "ربحي" -> {
                        chapterType = "1"
                        layoutAdsChoices.visibility = View.VISIBLE
                        chapterCoins.setText("1")
                    }
                }
            }
        }
    }

    /**
     * Asks the server for the works of the intent's teamId; the response is a JSON array of
     * objects that carry name and id.
     */
    private fun getWorkNames() {
        val stringRequest = StringRequest(Request.Method.GET,
            FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/selectTwo.php?teamId=" + requireActivity().intent.getStringExtra(
                "teamId"
            ),
            { response ->
                progressBar2.visibility = View.INVISIBLE
                inputsLay.visibility = View.VISIBLE
                try {
                    val jsonArray = JSONArray(response)
                    val length = jsonArray.length()
                    for (i in 0 until length) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        if (jsonObject.has("name") && jsonObject.has("id")) {
                            workNames.add(jsonObject.getString("name"))
                            workIds.add(jsonObject.getString("id"))
                        }
                    }
                    // A malformed array ends in the catch branch, but entries added before the
                    // failing one stay in the lists without an adapter being set.
                    updateUIWithWorkNames(workNames)
                } catch (e: JSONException) {
                    Toast.makeText(requireContext(), "Error loading data", Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                Log.e(TAG, "Error loading work names: ${error.message}")
                progressBar2.visibility = View.INVISIBLE
                inputsLay.visibility = View.VISIBLE
            })
        FunctionsGet.getRequestQueue(requireContext()).add(stringRequest)
    }

    /**
     * Returns early when the fragment is no longer attached, because requireContext would throw. A
     * threshold of 1 shows suggestions after one typed character.
     */
    private fun updateUIWithWorkNames(workNames: List<String>) {
        if (!isAdded) return
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, workNames)
        workNameChapter.setAdapter(adapter)
        workNameChapter.threshold = 1

        workNameChapter.setOnItemClickListener { parent, view, position, id ->
            val selectedItem = parent.getItemAtPosition(position) as String
            // The id is found by the name's first index, so with duplicate names the first
            // matching id is used.
            selectedId = workIds[workNames.indexOf(selectedItem)]
            workNameChapter.setText(selectedItem)
            // The image and chapter requests run in parallel, and both toggle the same progress
            // and image views.
            getWorkImage(selectedItem)
            getWorkChapters(selectedItem)
            workName = selectedItem
        }
    }

    /**
     * Success only stores the URL and leaves the indicator to getWorkChapters; an error marks the
     * work "no" and shows the error icon.
     */
    private fun getWorkImage(workChapter: String) {
        // Show progress and hide image
        checkWorkProgress.visibility = View.VISIBLE
        checkedWorkImage.visibility = View.INVISIBLE

        val url = FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/getWorkImage.php"

        val stringRequest = object : StringRequest(Method.POST, url,
            Response.Listener { response ->
                // Handle the response
                workImage = if (!response.contains("waveteamy.com") && !response.contains("waveteams.fun")) {
                    FunctionsFirst.getDomain(requireContext()) + response
                } else {
                    response
                }
            },
            Response.ErrorListener { error ->
                // Handle the error
                Log.e(TAG, "Error fetching workImage: ${error.message}")
                checkedWork = "no"
                checkWorkProgress.visibility = View.INVISIBLE
                checkedWorkImage.visibility = View.VISIBLE
                checkedWorkImage.setImageResource(R.drawable.baseline_error_24)
            }) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["workChapter"] = workChapter
                return params
            }
        }

        FunctionsGet.getRequestQueue(requireContext()).add(stringRequest)
    }


    /**
     * The response holds one chapter number per line; for example "1\n2\n3" becomes ["1","2","3"],
     * and a trailing newline adds an empty last entry. Success marks the work "yes" with the
     * verified icon.
     */
    private fun getWorkChapters(workChapter: String) {
        // Show progress and hide image
        checkWorkProgress.visibility = View.VISIBLE
        checkedWorkImage.visibility = View.INVISIBLE

        val url = FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/getWorkChapters.php"

        val stringRequest = object : StringRequest(Method.POST, url,
            Response.Listener { response ->
                // Handle the response
                chapterNumbers = response.split("\n")
                checkedWork = "yes"
                checkWorkProgress.visibility = View.INVISIBLE
                checkedWorkImage.visibility = View.VISIBLE
                checkedWorkImage.setImageResource(R.drawable.baseline_verified_24)
            },
            Response.ErrorListener { error ->
                // Handle the error
                Log.e(TAG, "Error fetching workChapters: ${error.message}")
                checkedWork = "no"
                checkWorkProgress.visibility = View.INVISIBLE
                checkedWorkImage.visibility = View.VISIBLE
                checkedWorkImage.setImageResource(R.drawable.baseline_error_24)
            }) {
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["workChapter"] = workChapter
                return params
            }
        }

        FunctionsGet.getRequestQueue(requireContext()).add(stringRequest)
    }

    /**
     * The result comes back through onActivityResult with PICK_FILES_REQUEST.
     */
    private fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"  // Allow all file types
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)  // Enable multiple file selection
            addCategory(Intent.CATEGORY_OPENABLE)  // Ensure files can be opened
        }
        startActivityForResult(Intent.createChooser(intent, "Select files"), PICK_FILES_REQUEST)
    }

    @SuppressLint("SetTextI18n")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_FILES_REQUEST && resultCode == Activity.RESULT_OK) {
            fileUris = mutableListOf()
            var totalFileSize: Long = 0

            data?.let {
                val clipData = it.clipData

                if (clipData != null) {
                    // At most MAX_FILE_COUNT files are taken
                    val itemCount = minOf(clipData.itemCount, MAX_FILE_COUNT)
                    val filesToUpload = mutableListOf<Uri>()
                    for (i in 0 until itemCount) {
                        val fileUri = clipData.getItemAt(i).uri
                        val fileSize = getFileSize(fileUri)
                        Log.d("File Info", "File: ${getFileNameFromUri(fileUri)}, Size: $fileSize")

                        // Files are taken in order until the next one would pass the limit, and
                        // then the loop stops. For example, with files of 60 MB, 50 MB and 10 MB,
                        // only the first is kept, because 60+50 exceeds 100 and the 10 MB file is
                        // never checked.
                        if (totalFileSize + fileSize <= MAX_TOTAL_SIZE) {
                            totalFileSize += fileSize
                            filesToUpload.add(fileUri)
                        } else {
                            Toast.makeText(requireContext(), "Total file size exceeds limit", Toast.LENGTH_SHORT).show()
                            break
                        }
                    }
                    fileUris = filesToUpload
                    buttonChoseFiles.text = "${filesToUpload.size} files selected"
                    buttonChoseFiles.setBackgroundColor(Color.RED)
                } else {
                    val fileUri = it.data
                    if (fileUri != null) {
                        val fileSize = getFileSize(fileUri)
                        Log.d("File Info", "File: ${getFileNameFromUri(fileUri)}, Size: $fileSize")
                        // A single file over the limit leaves an empty list, which uploadFiles
                        // later rejects.
                        if (fileSize <= MAX_TOTAL_SIZE) {
                            fileUris = listOf(fileUri)
                            buttonChoseFiles.text = "1 file selected"
                            buttonChoseFiles.setBackgroundColor(Color.RED)
                            totalFileSize = fileSize
                        } else {
                            Toast.makeText(requireContext(), "Total file size exceeds limit", Toast.LENGTH_SHORT).show()
                            fileUris = emptyList()
                        }
                    }
                }
            }
            // Integer division into KiB, so 1,536,000 bytes gives 1500.
            allFilesSize = totalFileSize / 1024
        }
    }

    /**
     * Returns 0 when the query gives no cursor, so such a file never counts toward the size limit.
     */
    private fun getFileSize(uri: Uri): Long {
        val cursor = requireContext().contentResolver.query(uri, null, null, null, null)
        return cursor?.use {
            val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
            it.moveToFirst()
            it.getLong(sizeIndex)
        } ?: 0
    }

    /**
     * Returns "" when there is no cursor or no row; getFileFromUri then copies into a file named
     * after that empty name.
     */
    private fun getFileNameFromUri(uri: Uri): String {
        return requireContext().contentResolver.query(uri, null, null, null, null)?.use {
            if (it.moveToFirst()) {
                it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            } else {
                ""
            }
        } ?: ""
    }
    /**
     * Runs on the executor thread. The checks run in this order: work and chapter present, chapter
     * type, locking time for type "1", work known, chapter list loaded, chapter new and non-empty,
     * files present. The first failure shows a message and stops.
     */
    private fun uploadFiles(fileUris: List<Uri>) {
        getAdsChoice()
        requireActivity().runOnUiThread {
            checkedWorkImage.visibility = View.INVISIBLE
        }
        chapter = chapterNumber.text.toString()
        if (workName == null || chapter == null) {
            requireActivity().runOnUiThread {
                Snackbar.make(checkedWorkImage, "معلومات غير صحيح", Snackbar.LENGTH_SHORT).show()
            }
            return
        }
        if (chapterType != "1" && chapterType != "0") {
            requireActivity().runOnUiThread {
                Snackbar.make(chapterTypeGroup,"يرجى تخصيص الفصل", Snackbar.LENGTH_SHORT).show()
            }
            return
        }
        if (chapterType == "1" && lockingTime <= 0) {
            Log.e("locking", lockingTime.toString())
            requireActivity().runOnUiThread {
                Snackbar.make(checkedWorkImage, "حدد مدة الاعلانات", Snackbar.LENGTH_SHORT).show()
            }
            return
        }
        // workName is set only when a dropdown item is picked, so text typed without picking
        // leaves it null or stale.
        if (!workNames.contains(workName)) {
            requireActivity().runOnUiThread { workNameChapter.error = "هذا العمل غير موجود" }
            return
        }
        if (!::chapterNumbers.isInitialized) {
            requireActivity().runOnUiThread {
                Snackbar.make(checkedWorkImage, "معلومات غير صحيح", Snackbar.LENGTH_SHORT).show()
            }
            return
        }
        // The comparison is exact, so "05" is not treated as a duplicate of "5".
        if (chapterNumbers.contains(chapter) || chapter.isNullOrEmpty()) {
            requireActivity().runOnUiThread { chapterNumber.error = "هذا الفصل موجود بالفعل" }
            return
        }
        if (fileUris.isEmpty()) {
            requireActivity().runOnUiThread {
                Toast.makeText(requireContext(), "No files selected", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // Kept so that onError can restore the button's look after it is greyed out.
        val originalTint = buttonImportChapter.backgroundTintList
        requireActivity().runOnUiThread {
            textViewProgress.text = "جاري رفع الفصل..."
            chapterNumber.isEnabled = false
            workNameChapter.isEnabled = false
            buttonImportChapter.isEnabled = false
            buttonImportChapter.backgroundTintList =
                android.content.res.ColorStateList.valueOf(Color.GRAY)
        }

        val data: MutableMap<String, String> = LinkedHashMap()
        var postUrl: String
        var paramName: String
        // The "r2" service receives the files under the folder projects/<workId>/<chapter> in
        // field "files". Any other value sends the chapter and work id with "fileUpload[]" to the
        // PHP endpoint. A null user is sent as the string "null".
        if (waveInfos.uploadService == "r2") {
            data["apiKeyGen"] = user?.providerId.toString()
            data["user"] = user?.wId.toString()
            data["folder"] = "projects/$selectedId/$chapter"
            Log.e("wee","projects/$selectedId/$chapter")
            paramName = "files"
            postUrl = "wapi/hanout/v1/uploadChFiles"
        }
        else {
            data["apiKeyGen"] = user?.providerId.toString()
            data["user"] = user?.wId.toString()
            data["chapterNumber"] = chapter!!
            data["workChapter"] = selectedId!!
            paramName = "fileUpload[]"
            postUrl = "androidV8/hanout/uploadFiles.php"
        }
        // Prepare the file list
        val copiedFiles = mutableListOf<File>()
        val fileItems = fileUris.map { uri ->
            Post.FileUploadWithProgress(
                file = getFileFromUri(uri).also { copiedFiles.add(it) },
                fieldName = paramName,
                mimeType = getMimeType(uri),
                fileName = getFileNameFromUri(uri)
            )
        }

        // Start the file upload
        Post.postMultipartToEndpointWithProgress(postUrl, data, fileItems, UploadResponse::class.java, {
            // At 100 percent all bytes are sent but the server is still working, so the bar turns
            // orange and the text announces finishing until onSuccess or onError.
            val percentage = it.toInt()
            requireActivity().runOnUiThread {
                seekBarProgress.progress = percentage
                textViewProgress.text = "جاري رفع الفصل... $percentage%"

                if (percentage == 100) {
                    seekBarProgress.progressTintList = ColorStateList.valueOf(Color.argb(255, 255, 165, 0))
                    textViewProgress.text = "جاري الانهاء..."
                    textViewProgress.setTextColor(Color.argb(255, 255, 165, 0))
                }
            }
        }, object : Post.PostCallback<UploadResponse> {
            // The returned links are stored in fields because addChapter and pushNotification read
            // them instead of taking parameters.
            override fun onSuccess(response: UploadResponse) {
                imagesLink = response.imagesLink
                bannerLink = response.banner
                Log.e("weerr","imagesLink: $imagesLink, banner: $bannerLink")
                copiedFiles.forEach { it.delete() }
                requireActivity().runOnUiThread {
                    seekBarProgress.progressTintList = ColorStateList.valueOf(Color.GREEN)
                    textViewProgress.text = "تم رفع الفصل بنجاح."
                    textViewProgress.setTextColor(Color.GREEN)
                }
                addChapter()
            }

            // Only this path re-enables the inputs and restores originalTint; after success they
            // stay disabled.
            override fun onError(error: String) {
                Log.e("weerr", "Upload error: $error")
                copiedFiles.forEach { it.delete() }
                requireActivity().runOnUiThread {
                    seekBarProgress.progressTintList = ColorStateList.valueOf(Color.RED)
                    textViewProgress.text = "حصل خطأ ما."
                    textViewProgress.setTextColor(Color.RED)
                    chapterNumber.isEnabled = true
                    workNameChapter.isEnabled = true
                    buttonImportChapter.isEnabled = true
                    buttonImportChapter.backgroundTintList = originalTint
                }
            }
        })

    }

// Utility methods
    private fun getFileFromUri(uri: Uri): File {
        val inputStream = requireContext().contentResolver.openInputStream(uri)
        // Only the last path segment of the provider's name is used, so the copy stays in the cache dir
        val file = File(requireContext().cacheDir, File(getFileNameFromUri(uri)).name)
        inputStream?.use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
        return file
    }

    /**
     * Falls back to a generic binary type when the provider reports none.
     */
    private fun getMimeType(uri: Uri): String {
        val contentResolver = requireContext().contentResolver
        return contentResolver.getType(uri) ?: "application/octet-stream"
    }
    /**
     * Post parses the upload response into this class; banner may be absent, and pushNotification
     * then falls back to workImage.
     */
    data class UploadResponse(
        val imagesLink: String,
        val banner: String? = null
    )


    /**
     * Chapter and work name are re-read from the inputs on the UI thread, while the rest of the
     * method keeps running on the calling thread.
     */
    private fun addChapter() {
        requireActivity().runOnUiThread {
            chapter = chapterNumber.text.toString()
            workName = workNameChapter.text.toString()
        }
        val currentTimestamp = ZonedDateTime.now(ZoneOffset.UTC)
        /**
         * With UTC, the XXX pattern prints "Z", so "10:15:30Z" becomes "10:15:30+00:00" after the
         * replacement below.
         */
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
        val formattedTimestamp = formatter.format(currentTimestamp)

        // Replace the UTC "Z" suffix with an explicit offset
        var disT = formattedTimestamp.replace("Z", "") + "+00:00"
        val url = FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/teams/addChapter.php"

        /**
         * A nullable map, so a missing user sends null for apiKeyGen, user and userIdentification.
         * isPayed carries chapterType, and fileSize is in KiB.
         */
        val params = LinkedHashMap<String, String?>()
        params["apiKeyGen"] = user?.providerId
        params["user"] = user?.wId
        params["chapterNumber"] = chapter!!
        params["workChapter"] = selectedId!!
        params["imagesLink"] = imagesLink ?: ""
        params["postTime"] = disT
        params["views"] = "0"
        params["teamIdentification"] = teamId ?: ""
        params["userIdentification"] = user?.wId
        params["isPayed"] = chapterType
        params["lockingTime"]= lockingTime.toString()
        params["coins"]=chapterCoins.text.toString()
        params["fileSize"] = allFilesSize.toString()
        params["title"] = title ?: ""
        params["epShot"] = bannerLink ?: ""

        val stringRequest = object : StringRequest(Method.POST, url,
            Response.Listener { response ->
                Log.e("errorrr",response)
                // The notification is written only after the server accepts the chapter and only
                // when the checkbox is ticked.
                if (checkUpdatesDiscord.isChecked){
                    checkUpdatesDiscord()
                }
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), "تم رفع الفصل بنجاح", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener { error ->
                // Handle the error
                Log.e("Volley Error", "Error adding chapter: ${error.message}", error)
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), "Error adding chapter", Toast.LENGTH_SHORT).show()
                    // The error message is written into the work name field itself.
                    workNameChapter.setText(error.message)
                }
            }) {
            override fun getParams(): MutableMap<String, String?> {
                return params
            }
        }

        FunctionsGet.getRequestQueue(requireContext()).add(stringRequest)
    }

    private fun checkUpdatesDiscord() {
        pushNotification()
    }

    /**
     * The upload's banner is preferred and passed through handleImages; otherwise the work's image
     * URL is used.
     */
    private fun pushNotification() {
        val url = if (!bannerLink.isNullOrEmpty()) {
            // If bannerLink is not empty, handle it to get the full URL
            FunctionsFirst.handleImages(bannerLink!!)
        } else {
            // If bannerLink is empty, use workImage directly
            workImage
        }
        val docData: MutableMap<String, String?> = HashMap()
        docData["chNum"] = chapter
        docData["pub"] = user?.name
        docData["workName"] = workName
        docData["workImage"] = url
        // Every chapter merges into the same fixed document "new", so each call overwrites the
        // previous chapter's fields there.
        db.collection("notifyChapters").document("new").set(docData, SetOptions.merge())
    }
}

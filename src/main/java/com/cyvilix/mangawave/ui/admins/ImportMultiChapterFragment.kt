/*
 * Lets a team admin import many chapters of one work at once. The form is hidden until the work
 * list loads. The admin picks a work, which loads its image and its existing chapter numbers, then
 * picks a folder tree. Pressing import copies each subfolder's images into the cache and turns
 * each subfolder into a chapter. Chapters then go through a chain of callbacks one at a time:
 * validate, multipart upload through Post, register with addChapter, and optionally push a
 * Firestore notification. Mutable fields such as chapter, selectedId, chapterType, lockingTime,
 * imagesLink and bannerLink carry one chapter's state between these steps and are overwritten for
 * the next chapter.
 */
package com.cyvilix.mangawave.ui.admins

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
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
import com.cyvilix.mangawave.auth.User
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
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONException

/**
 * Keeps per-import state in fields rather than passing it along, so the chain of upload callbacks
 * works on one chapter at a time and never runs two chapters in parallel.
 */
class ImportMultiChapterFragment : Fragment() {

    /**
     * Name of the chapter being uploaded. processNextChapter sets it from the folder name, and
     * addChapter re-reads it from the chapterNumber field before registering.
     */
    private var chapter: String? = null
    /**
     * Lines of the getWorkChapters response. Any chapter whose name appears here is rejected
     * before upload.
     */
    private lateinit var chapterNumbers: List<String>
    /**
     * Refilled by getAdsChoice before every chapter's validation. It is 0 when the field is empty
     * or not a number.
     */
    private var lockingTime: Int = 0
    /**
     * Set from the latest upload response and sent as imagesLink by addChapter. It may still hold
     * the previous chapter's value until the next response arrives.
     */
    private var imagesLink: String? = null
    /**
     * Banner returned by the upload. It is sent as epShot and preferred over workImage for the
     * notification.
     */
    private var bannerLink: String? = null
    private val db = FirebaseFirestore.getInstance()
    /**
     * workNames and workIds are parallel lists: the id at index i belongs to the name at index i.
     */
    private val workNames = mutableListOf<String>()
    private val workIds = mutableListOf<String>()
    private var workName: String? = null
    /**
     * Becomes "yes" when the chapter list loads and "no" when either work lookup fails.
     */
    private var checkedWork = "nothing"
    /**
     * Absolute URL of the work's image. It is the notification image when no banner came back.
     */
    private var workImage: String? = null
    /**
     * Server id of the chosen work. It is used in the upload folder path and as workChapter when
     * registering.
     */
    private var selectedId: String? = null
    /**
     * Total size of the current chapter in KiB, truncated by integer division. For example, three
     * pages of 400000 bytes give 1200000 / 1024 = 1171.
     */
    private var allFileSize: Long = 0
    private var imageUrl: String? = null
    private lateinit var waveInfos: WaveInfos
    private var teamId: String? = null
    private lateinit var chapterNumber: EditText
    private lateinit var buttonImportChapter: Button
    private lateinit var workNameChapter: AutoCompleteTextView
    private lateinit var inputsLay: LinearLayout
    private lateinit var progressBar2: ProgressBar
    private lateinit var buttonChoseFile: Button
    private lateinit var seekBarProgress: SeekBar
    private lateinit var checkUpdatesDiscord: CheckBox
    private lateinit var checkWorkProgress: ProgressBar
    private lateinit var checkedWorkImage: ImageView
    private lateinit var textViewProgress: TextView
    private lateinit var persentTextView: TextView
    private lateinit var progressLoad: ProgressBar
    private lateinit var radioMoney: RadioButton
    private lateinit var radioFree: RadioButton
    private lateinit var layoutAdsChoices: LinearLayout
    private lateinit var adsChoicesET: EditText
    private lateinit var chapterCoins: EditText
    private lateinit var chapterTitle:EditText
    private lateinit var chapterTypeGroup: RadioGroup
    private lateinit var loadingDialog: AlertDialog
    /**
     * Stays "non" until a chapter type radio button is picked. Uploads accept only "0" or "1".
     */
    private var chapterType="non"
    /**
     * Read once when the fragment is created. If it is null, every user-derived request value
     * becomes null or the text "null".
     */
    private val user = UserManager.user
    /**
     * Looked up on every access and needs the fragment to be attached to a context.
     */
    private val requestQueue get() = FunctionsGet.getRequestQueue(requireContext())

    /**
     * Tree URI from the folder picker. Import does nothing but show a toast while this is null.
     */
    private var selectedFolderUri: Uri? = null
    private lateinit var binding: FragmentImportChapterBinding
    companion object {
        private const val TAG = "ImportMultiChapterFragment"
        /**
         * Request code that onActivityResult matches to recognise the folder picker's result.
         */
        private const val PICK_FOLDER_REQUEST = 1
        private const val MAX_FILE_COUNT = 200
        private const val MAX_TOTAL_SIZE = 100 * 1024 * 1024L
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initializeViews must run first: initializePost needs waveInfos, and the listeners need
        // the bound views.
        binding = FragmentImportChapterBinding.inflate(inflater, container, false)
        initializeViews()
        initializePost()
        setupListeners()
        // Team id from the host activity's intent. addChapter sends it as teamIdentification, or
        // an empty string when it is absent.
        teamId=requireActivity().intent.getStringExtra("teamId")
        loadingDialog = FunctionsFirst.loadingAlertDialog(requireContext())
        // Locked because chapter numbers come from folder names. Uploading shows each number here,
        // and the field is unlocked only when the queue ends or the user cancels after a failure.
        chapterNumber.isEnabled = false
        chapterTitle.visibility = View.INVISIBLE
        buttonChoseFile.text = "Choose Folder"
        progressBar2.visibility = View.VISIBLE
        // The form stays hidden until getWorkNames answers. Both of its callbacks reveal it.
        inputsLay.visibility = View.INVISIBLE
        getWorkNames()
        getChapterType()
        return binding.root
    }

    private fun initializeViews() {
        // WaveInfos must be fetched here, because initializePost reads its domain immediately
        // afterwards.
        waveInfos = WaveInfos.getInstance()
        chapterNumber = binding.chapterNumber
        buttonImportChapter = binding.buttonImportChapter
        workNameChapter = binding.workNameChapter
        inputsLay = binding.inputsLay
        progressBar2 = binding.progressBar2
        buttonChoseFile=binding.buttonChoseFiles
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
        chapterCoins=binding.chapterCoins
        chapterTitle=binding.chapterTitle
    }

    private fun initializePost() {
        val domain = waveInfos.domain
        // Post is set up once with the app domain and credentials included. The multipart uploads
        // later use relative endpoints against this setup.
        val config = Post.Config().includeCredentials(true)

        // The !! makes a missing domain throw here, while the view is being created.
        Post.initialize(domain!!, config)
    }

    private fun setupListeners() {
        buttonChoseFile.setOnClickListener {
            openFolderPicker()
        }

        buttonImportChapter.setOnClickListener {
            selectedFolderUri?.let { uri ->
                loadingDialog.show()
                // Copying the folder tree can be slow, so it runs off the main thread.
                // processAndUploadChapters then starts on this same executor thread, and every
                // later chapter is started on a new background thread (processNextChapter). That is why all
                // view changes in the chain go through runOnUiThread.
                val executor = Executors.newSingleThreadExecutor()
                executor.execute {
                    // Any copy failure turns into null, so no chapter starts.
                    // processFolderContents has already shown its own error toast by then.
                    val chapterFiles = try { processFolderContents(uri) } catch (e: Exception) { null }
                    requireActivity().runOnUiThread {
                        loadingDialog.dismiss()
                    }
                    // Runs on the executor thread. The first chapter's validation and upload start
                    // from here, off the main thread.
                    chapterFiles?.let { processAndUploadChapters(it) }
                }
                // shutdown still lets the task already submitted finish, and then releases the
                // single thread.
                executor.shutdown()
            } ?: run {
                Toast.makeText(requireContext(), "يرجى اختيار مجلد", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun getAdsChoice(){
        // An empty or non-numeric field gives 0. A paid chapter with 0 is rejected in
        // uploadFilesWithCallback.
        lockingTime=adsChoicesET.text.toString().toIntOrNull()?:0
    }

    private fun getChapterType(){
        // One listener covers the whole group. It picks the type by comparing the checked button's
        // label with two fixed labels.
        chapterTypeGroup.setOnCheckedChangeListener { _, _ ->
            if (chapterTypeGroup.checkedRadioButtonId != -1) {
                val selectedRadioButton: RadioButton = requireView().findViewById(chapterTypeGroup.checkedRadioButtonId)
                val selectedInfo = selectedRadioButton.text.toString()
                // The first label gives type "0" with 0 coins and hides the ads field. The second
                // gives "1" with 1 coin and shows the ads field. Any other label leaves
                // chapterType unchanged.
                when (selectedInfo){
                    "مجاني"->{
                        chapterType="0"
                        chapterCoins.setText("0")
                        layoutAdsChoices.visibility=View.GONE
                    }
                    "ربحي"->{
                        chapterType="1"
                        layoutAdsChoices.visibility=View.VISIBLE
                        chapterCoins.setText("1")

                    }
                }
            }
        }
    }

    private fun getWorkNames() {
        // The server is expected to return a JSON array of objects with "name" and "id" for the
        // given team.
        val url = FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/selectTwo.php?teamId=${requireActivity().intent.getStringExtra("teamId")}"

        val request = StringRequest(Request.Method.GET, url,
            { response ->
                progressBar2.visibility = View.INVISIBLE
                inputsLay.visibility = View.VISIBLE

                try {
                    val jsonArray = JSONArray(response)
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        // Entries without both keys are skipped, so the two lists stay aligned.
                        if (jsonObject.has("name") && jsonObject.has("id")) {
                            workNames.add(jsonObject.getString("name"))
                            workIds.add(jsonObject.getString("id"))
                        }
                    }
                    updateUIWithWorkNames(workNames)
                } catch (e: JSONException) {
                    // Entries added before a parse error stay in both lists, and the adapter is
                    // not set.
                    Toast.makeText(requireContext(), "Error loading data", Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                Log.e(TAG, "Error loading work names: ${error.message}")
                progressBar2.visibility = View.INVISIBLE
                inputsLay.visibility = View.VISIBLE
            })
        requestQueue.add(request)
    }

    private fun updateUIWithWorkNames(workNames: List<String>) {
        // The response can arrive after the fragment has left its activity, and requireContext
        // would then throw.
        if (!isAdded) return
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, workNames)
        workNameChapter.setAdapter(adapter)
        // Suggestions appear after one typed character.
        workNameChapter.threshold = 1
        workNameChapter.setOnItemClickListener { parent, _, position, _ ->
            val selectedText = parent.getItemAtPosition(position) as String
            // indexOf returns the first match, so a name that appears twice always maps to the id
            // of its first entry.
            selectedId = workIds[workNames.indexOf(selectedText)]
            workNameChapter.setText(selectedText)
            // The image and chapter-list requests run in parallel and share one status icon.
            // workName is set only through this click, so typed text never sets it.
            getWorkImage(selectedText)
            getWorkChapters(selectedText)
            workName=selectedText
        }
    }

    /**
     * On success this sets only workImage and leaves the status icon to getWorkChapters. Its
     * failure shows the error icon, so the final icon depends on which reply arrives last.
     */
    private fun getWorkImage(workChapter: String) {
        checkWorkProgress.visibility = View.VISIBLE
        checkedWorkImage.visibility = View.INVISIBLE
        val url = FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/getWorkImage.php"

        val stringRequest = object : StringRequest(Request.Method.POST, url,
            Response.Listener { response ->
                workImage = if (response.contains("media-one.example")||response.contains("media-two.example")) {
                    response
                } else {
                    FunctionsFirst.getDomain(requireContext())+response
                }
            },
            Response.ErrorListener { error ->
                Log.e(TAG, "Error fetching workImage: ${error.message}")
                checkedWork = "no"
                checkWorkProgress.visibility = View.INVISIBLE
                checkedWorkImage.visibility = View.VISIBLE
                checkedWorkImage.setImageResource(R.drawable.baseline_error_24)
            }) {
            override fun getParams(): Map<String, String> = HashMap<String, String>().apply {
                // The workChapter parameter carries the work's name, not its id.
                put("workChapter", workChapter)
            }
        }

        requestQueue.add(stringRequest)
    }

    private fun getWorkChapters(workChapter: String) {
        checkWorkProgress.visibility = View.VISIBLE
        checkedWorkImage.visibility = View.INVISIBLE
        val url = FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/getWorkChapters.php"

        val stringRequest = object : StringRequest(Request.Method.POST, url,
            Response.Listener { response ->
                chapterNumbers = response.split("\n")
                checkedWork = "yes"
                checkWorkProgress.visibility = View.INVISIBLE
                checkedWorkImage.visibility = View.VISIBLE
                checkedWorkImage.setImageResource(R.drawable.baseline_verified_24)
            },
            Response.ErrorListener { error ->
                Log.e(TAG, "Error fetching workChapters: ${error.message}")
                checkedWork = "no"
                checkWorkProgress.visibility = View.INVISIBLE
                checkedWorkImage.visibility = View.VISIBLE
                checkedWorkImage.setImageResource(R.drawable.baseline_error_24)
            }) {
            override fun getParams(): Map<String, String> = HashMap<String, String>().apply {
                put("workChapter", workChapter)
            }
        }

        requestQueue.add(stringRequest)
    }

    private fun openFolderPicker() {
        // The system picker returns a tree URI, which the DocumentsContract calls in
        // processFolderContents use to list the chosen folder.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        startActivityForResult(intent, PICK_FOLDER_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the picker is cancelled, any earlier selection is kept.
        if (requestCode == PICK_FOLDER_REQUEST && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                selectedFolderUri = uri
                buttonChoseFile.text = "Folder selected"
                buttonChoseFile.setBackgroundColor(Color.GREEN)
            }
        }
    }

    /**
     * Only the direct subfolders of the picked folder become chapters, keyed by their display
     * names. Files at the top level are ignored, and subfolders with no images are dropped.
     */
    private fun processFolderContents(folderUri: Uri): Map<String, MutableList<File>> {
        val chaptersMap = mutableMapOf<String, MutableList<File>>()
        val tempDir = File(requireContext().cacheDir, "chapterFiles")
        if (tempDir.exists()) {
            // The cache folder is wiped on every run, so images from an earlier import never mix
            // into this one.
            deleteRecursive(tempDir)
        }
        tempDir.mkdirs()

        try {
            // Builds the URI that lists the children of the picked tree's root document.
            val docTreeUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                folderUri,
                DocumentsContract.getTreeDocumentId(folderUri)
            )
            val contentResolver = requireContext().contentResolver

            contentResolver.query(
                docTreeUri,
                arrayOf(
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_MIME_TYPE
                ),
                null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val documentId = cursor.getString(0)
                    val displayName = cursor.getString(1)
                    val mimeType = cursor.getString(2)

                    // Only directory rows are used. Each one is treated as a single chapter.
                    if (DocumentsContract.Document.MIME_TYPE_DIR == mimeType) {
                        val chapterUri = DocumentsContract.buildDocumentUriUsingTree(folderUri, documentId)
                        val chapterFiles = getImageFilesFromFolder(chapterUri, displayName, tempDir)
                        if (chapterFiles.isNotEmpty()) {
                            chaptersMap[displayName] = chapterFiles.toMutableList()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            requireActivity().runOnUiThread {
                Toast.makeText(requireContext(), "Error processing folder", Toast.LENGTH_SHORT).show()
            }
            // Rethrown so that the caller's catch turns it into a null result and no upload
            // starts.
            throw e
        }
        return chaptersMap
    }

    /**
     * Copies each image into cache/chapterFiles/<chapterName>/<displayName>. Nested folders inside
     * a chapter are not searched.
     */
    private fun getImageFilesFromFolder(folderUri: Uri, chapterName: String, tempDir: File): List<File> {
        val imageFiles = mutableListOf<File>()
        val chapterDir = File(tempDir, chapterName)
        chapterDir.mkdirs()

        try {
            // The chapter folder's own document id is used to list its children within the same
            // tree grant.
            val docUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                folderUri,
                DocumentsContract.getDocumentId(folderUri)
            )
            val contentResolver = requireContext().contentResolver

            contentResolver.query(
                docUri,
                arrayOf(
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_MIME_TYPE
                ),
                null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val documentId = cursor.getString(0)
                    val displayName = cursor.getString(1)
                    val mimeType = cursor.getString(2)

                    // Both the lowercased extension and the image MIME type must match. For
                    // example, "01.PNG" with "image/png" passes, but a ".jpg" whose provider type
                    // is not an image is skipped.
                    if (isImageFile(displayName.lowercase()) && mimeType != null && mimeType.startsWith("image/")) {
                        val fileUri = DocumentsContract.buildDocumentUriUsingTree(folderUri, documentId)
                        val targetFile = File(chapterDir, displayName)
                        // If the stream cannot be opened, nothing is copied, and the exists check
                        // below then leaves the page out.
                        contentResolver.openInputStream(fileUri)?.use { input ->
                            FileOutputStream(targetFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                        if (targetFile.exists()) {
                            imageFiles.add(targetFile)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "Error processing folder $chapterName: ${e.message}")
            throw e
        }
        // PageNameComparator decides the order in which the pages are uploaded.
        return imageFiles.sortedWith(PageNameComparator)
    }

    private fun processAndUploadChapters(chaptersMap: Map<String, List<File>>) {
        // Chapters upload one at a time, in chapter-number order: folders 1, 2 and 10 upload as 1,
        // 2, 10.
        val sortedChapters = chaptersMap.toList().sortedWith(ChapterNumberComparator()).toMap(LinkedHashMap())
        val chapterQueue = LinkedList<String>(sortedChapters.keys)

        processNextChapter(chapterQueue, sortedChapters)
    }

    /**
     * Handles one chapter per call. The shared queue is consumed with poll, and the next call
     * comes from the upload callback, so the chain ends when the queue is empty or the user
     * cancels.
     */
    private fun processNextChapter(chapterQueue: Queue<String>, chaptersMap: Map<String, List<File>>) {
        // The success message and re-enabled controls appear whenever the queue runs out,
        // including after the user skipped failed chapters.
        if (chapterQueue.isEmpty()) {
            requireActivity().runOnUiThread {
                textViewProgress.text = "تم رفع جميع الفصول بنجاح"
                textViewProgress.setTextColor(Color.GREEN)
                chapterNumber.isEnabled = true
                workNameChapter.isEnabled = true
                buttonImportChapter.isEnabled = true
                buttonImportChapter.backgroundTintList = null
            }
            return
        }

        val currentChapter = chapterQueue.poll()
        val files = chaptersMap[currentChapter] ?: return
        val uris = files.map { file -> Uri.fromFile(file) }
        // Measured from the cached copies. The result is reported to the server as fileSize.
        allFileSize = files.sumOf { it.length() } / 1024
        // Set before validation, because uploadFilesWithCallback checks and uses this field.
        chapter = currentChapter

        requireActivity().runOnUiThread {
            chapterNumber.setText(currentChapter)
            textViewProgress.text = "جاري رفع الفصل $currentChapter..."
        }

        uploadFilesWithCallback(uris, object : UploadCallback {
            override fun onUploadComplete(success: Boolean) {
                if (success) {
                    // The next chapter starts only after this one is fully registered, with a
                    // one-second gap. After the delay, the next chapter is prepared and copied on
                    // a new background thread.
                    Handler(Looper.getMainLooper()).postDelayed({
                        Thread { processNextChapter(chapterQueue, chaptersMap) }.start()
                    }, 1000)
                } else {
                    requireActivity().runOnUiThread {
                        androidx.appcompat.app.AlertDialog.Builder(requireContext())
                            .setTitle("خطأ في الرفع")
                            .setMessage("حدث خطأ أثناء رفع الفصل $currentChapter. هل تريد المتابعة للفصل التالي؟")
                            .setPositiveButton("متابعة") { _, _ ->
                                Thread { processNextChapter(chapterQueue, chaptersMap) }.start()
                            }
                            .setNegativeButton("إلغاء") { _, _ ->
                                chapterNumber.isEnabled = true
                                workNameChapter.isEnabled = true
                                buttonImportChapter.isEnabled = true
                                buttonImportChapter.backgroundTintList = null
                            }
                            .show()
                    }
                }
            }
        })
    }

    /**
     * success is true only after the server accepts the chapter registration in addChapter, not
     * just the file upload.
     */
    interface UploadCallback {
        fun onUploadComplete(success: Boolean)
    }

    /**
     * The checks run in a fixed order: chapter type, ad time for paid chapters, known work, then
     * new chapter name. Each failure reports false, which opens the skip-or-cancel dialog for that
     * chapter.
     */
    private fun uploadFilesWithCallback(fileUris: List<Uri>, callback: UploadCallback) {
        // The ad time is reread for every chapter, so editing the field during an import affects
        // the chapters that come after.
        getAdsChoice()

        requireActivity().runOnUiThread {
            checkedWorkImage.visibility = View.INVISIBLE
            seekBarProgress.progress = 0
            seekBarProgress.progressTintList = ColorStateList.valueOf(Color.BLUE)
            textViewProgress.setTextColor(Color.BLACK)
        }

        when {
            chapterType != "1" && chapterType != "0" -> {
                requireActivity().runOnUiThread {
                    Snackbar.make(chapterTypeGroup, "يرجى تخصيص الفصل", Snackbar.LENGTH_SHORT).show()
                }
                callback.onUploadComplete(false)
                return
            }
            // For a paid chapter the ad time must be positive. For example, an empty field gives 0
            // and is rejected.
            chapterType == "1" -> if (lockingTime <= 0) {
                Log.e("locking",lockingTime.toString())
                requireActivity().runOnUiThread {
                    Snackbar.make(checkedWorkImage, "حدد مدة الاعلانات", Snackbar.LENGTH_SHORT).show()
                }
                callback.onUploadComplete(false)
                return
            }
            else -> {}
        }

        // workName is null until a dropdown item is clicked, and null is never in the list.
        if (!workNames.contains(workName)) {
            requireActivity().runOnUiThread {
                checkedWorkImage.visibility = View.INVISIBLE
                workNameChapter.error = "هذا العمل غير موجود"
            }
            callback.onUploadComplete(false)
            return
        }

        // chapterNumbers is lateinit and is assigned only when getWorkChapters succeeds. A work
        // must therefore be picked and its chapter list loaded before any upload, or each chapter
        // fails here. A folder name already on the server, or an empty one, fails that chapter.
        if (!::chapterNumbers.isInitialized || chapterNumbers.contains(chapter) || chapter.isNullOrEmpty()) {
            requireActivity().runOnUiThread {
                chapterNumber.error = "هذا الفصل موجود بالفعل"
            }
            callback.onUploadComplete(false)
            return
        }

        // The controls stay locked from here until the queue ends or the user cancels.
        requireActivity().runOnUiThread {
            textViewProgress.text = "جاري رفع الفصل..."
            chapterNumber.isEnabled = false
            workNameChapter.isEnabled = false
            buttonImportChapter.isEnabled = false
            buttonImportChapter.backgroundTintList = ColorStateList.valueOf(Color.GRAY)
        }

        // Checked after the controls are locked. The failure dialog's options re-enable them.
        if (fileUris.isEmpty()) {
            requireActivity().runOnUiThread {
                Toast.makeText(requireContext(), "No files selected", Toast.LENGTH_SHORT).show()
            }
            callback.onUploadComplete(false)
            return
        }

        val requestParams: MutableMap<String, String>
        val endpoint: String
        val fileField: String

        // Two upload back ends are supported. "r2" gets a folder path and a "files" field; for
        // example, id "42" and chapter "7" give "projects/42/7". Otherwise the PHP endpoint gets
        // the chapter and work id, with a "fileUpload[]" field.
        if (waveInfos.uploadService == "r2") {
            requestParams = mutableMapOf(
                "apiKeyGen" to user?.providerId.toString(),
                "user" to user?.wId.toString(),
                "folder" to "projects/${selectedId}/${chapter}"
            )
            endpoint = "wapi/hanout/v1/uploadChFiles"
            fileField = "files"
        } else {
            requestParams = mutableMapOf(
                "apiKeyGen" to user?.providerId.toString(),
                "user" to user?.wId.toString(),
                "chapterNumber" to chapter!!,
                "workChapter" to selectedId!!
            )
            endpoint = "androidV8/hanout/uploadFiles.php"
            fileField = "fileUpload[]"
        }

        // Each cached page is copied a second time, into cache/upload_temp, before it is handed to
        // Post.
        val fileParts = fileUris.map { uri ->
            Post.FileUploadWithProgress(
                file = getFileFromUri(uri),
                fieldName = fileField,
                mimeType = getMimeType(uri),
                fileName = getFileNameFromUri(uri)
            )
        }

        Post.postMultipartToEndpointWithProgress(
            endpoint = endpoint,
            formData = requestParams,
            files = fileParts,
            responseType = UploadResponse::class.java,
            onProgress = { progress ->
                val progressInt = progress.toInt()
                requireActivity().runOnUiThread {
                    seekBarProgress.progress = progressInt
                    textViewProgress.text = "جاري رفع الفصل... $progressInt%"
                    // At 100% all bytes are sent but the server is still answering, so the bar
                    // turns orange and shows a finishing message.
                    if (progressInt == 100) {
                        seekBarProgress.progressTintList = ColorStateList.valueOf(Color.rgb(255, 165, 0))
                        textViewProgress.text = "جاري الانهاء..."
                        textViewProgress.setTextColor(Color.rgb(255, 165, 0))
                    }
                }
            },
            callback = object : Post.PostCallback<UploadResponse> {
                override fun onSuccess(response: UploadResponse) {
                    // The links are kept in fields for addChapter. The chapter's callback fires
                    // only once addChapter finishes.
                    imagesLink = response.imagesLink
                    bannerLink = response.banner
                    Log.e("weerr","imagesLink: $imagesLink, banner: $bannerLink")
                    requireActivity().runOnUiThread {
                        seekBarProgress.progressTintList = ColorStateList.valueOf(Color.GREEN)
                        textViewProgress.text = "تم رفع الفصل بنجاح."
                        textViewProgress.setTextColor(Color.GREEN)
                    }
                    addChapter(callback)
                }

                override fun onError(error: String) {
                    Log.e("weerr","Upload error: $error")
                    requireActivity().runOnUiThread {
                        seekBarProgress.progressTintList = ColorStateList.valueOf(Color.RED)
                        textViewProgress.text = "حصل خطأ ما."
                        textViewProgress.setTextColor(Color.RED)
                    }
                    // A failed upload skips registration and goes straight to the failure dialog.
                    callback.onUploadComplete(false)
                }
            }
        )
    }

    // ------------------- API Response Model -------------------
    data class UploadResponse(
        val imagesLink: String,
        val banner: String?
    )

    // Helper function to get file from URI
    private fun getFileFromUri(uri: Uri): File {
        /**
         * Copies the URI's content into cache/upload_temp under the same file name. A file with
         * that name from an earlier chapter is overwritten, for example each chapter's 01.jpg
         * reuses one path.
         */
        val contentResolver = requireContext().contentResolver

        /**
         * Throws when the resolver cannot open the URI, instead of returning an empty file.
         */
        val inputStream = contentResolver.openInputStream(uri)
            ?: throw IllegalArgumentException("Cannot open input stream for URI: $uri")

        // Get actual file name or create a temporary one
        var fileName = getFileNameFromUri(uri)

        // If no real filename, create one based on timestamp and hash
        if (fileName.isEmpty()) {
            // The time and hash keep this fallback name unlikely to match another page.
            fileName = "temp_${System.currentTimeMillis()}_${uri.hashCode()}.tmp"
        }

        val cacheDir = File(requireContext().cacheDir, "upload_temp")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        val file = File(cacheDir, fileName)

        try {
            inputStream.use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error copying file from URI: ${e.message}", e)
            throw e
        }

        return file
    }

    // Helper function to get MIME type
    private fun getMimeType(uri: Uri): String {
        val contentResolver = requireContext().contentResolver
        // Falls back to a generic binary type when the resolver reports none.
        return contentResolver.getType(uri) ?: "application/octet-stream"
    }

    // Helper function to get file name
    private fun getFileNameFromUri(uri: Uri): String {
        // Tries the provider's display name for content URIs, then File.name for file URIs, then
        // the last path segment, and finally a time-based name. The result is never empty.
        var fileName = ""

        try {
            when (uri.scheme) {
                "content" -> {
                    val contentResolver = requireContext().contentResolver
                    contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                        ?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                if (columnIndex >= 0) {
                                    fileName = cursor.getString(columnIndex) ?: ""
                                }
                            }
                        }
                }
                "file" -> {
                    val file = File(uri.path ?: "")
                    fileName = file.name
                }
            }
        } catch (e: Exception) {
            // A failed lookup is only logged, and the fallbacks below still supply a name.
            Log.e(TAG, "Error getting filename from URI: ${e.message}", e)
        }

        // If we couldn't get a filename from the URI, try to extract from the path
        if (fileName.isEmpty()) {
            uri.path?.let { path ->
                if (path.isNotEmpty()) {
                    // For example, "/cache/upload_temp/07.png" gives "07.png".
                    fileName = path.substringAfterLast('/')
                }
            }
        }

        // If we still don't have a filename, create one
        if (fileName.isEmpty()) {
            fileName = "file_${System.currentTimeMillis()}.tmp"
        }

        return fileName
    }

    // Helper function to get file size
    private fun getFileSize(uri: Uri): Long {
        // Reads OpenableColumns.SIZE from the first row. The result is 0 when the query returns no
        // cursor.
        val contentResolver = requireContext().contentResolver
        var fileSize = 0L

        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val columnIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            cursor.moveToFirst()
            fileSize = cursor.getLong(columnIndex)
        }

        return fileSize
    }
    private fun isImageFile(fileName: String): Boolean {
        // Compares suffixes only and is case-sensitive, so callers pass a lowercased name.
        return fileName.endsWith(".jpg") ||
                fileName.endsWith(".jpeg") ||
                fileName.endsWith(".png") ||
                fileName.endsWith(".webp") ||
                fileName.endsWith(".gif") ||
                fileName.endsWith(".bmp")
    }

    private fun deleteRecursive(file: File) {
        // Children are deleted first, because File.delete removes a directory only when it is
        // empty.
        if (file.isDirectory) {
            file.listFiles()?.forEach { deleteRecursive(it) }
        }
        file.delete()
    }

    private fun addChapter(callback: UploadCallback) {
        // These reads are posted to the main thread, and the rest of the method goes on at once on
        // the calling thread.
        requireActivity().runOnUiThread {
            chapter = chapterNumber.text.toString()
            workName = workNameChapter.text.toString()
        }

        // Pattern XXX writes "Z" for UTC, so removing it and appending "+00:00" turns
        // "...T10:15:30Z" into "...T10:15:30+00:00".
        val currentDateTime = ZonedDateTime.now(ZoneOffset.UTC)
        val formattedDateTime = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
            .format(currentDateTime).replace("Z", "") + "+00:00"

        val url = FunctionsFirst.getDomain(requireContext()) + "androidV8/hanout/teams/addChapter.php"

        // coins is read from the field that the chapter type set to 0 or 1 unless the user edited
        // it, isPayed sends chapterType, fileSize is in KiB, and title is always sent empty.
        val params = mapOf(
            "apiKeyGen" to user?.providerId,
            "user" to user?.wId,
            "chapterNumber" to chapter!!,
            "workChapter" to selectedId!!,
            "imagesLink" to (imagesLink ?: ""),
            "postTime" to formattedDateTime,
            "views" to "0",
            "teamIdentification" to (teamId?:""),
            "userIdentification" to user?.wId,
            "isPayed" to chapterType,
            "lockingTime" to lockingTime.toString(),
            "coins" to chapterCoins.text.toString(),
            "fileSize" to allFileSize.toString(),
            "epShot" to (bannerLink ?: ""),
            "title" to "",
        )

        val volleyRequest = object : StringRequest(
            com.android.volley.Request.Method.POST,
            url,
            Response.Listener { response ->
                Log.e("errorrr",response)
                // The Firestore write is not awaited. The chapter counts as done whether or not
                // the notification is stored.
                if (checkUpdatesDiscord.isChecked) pushNotification()
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), "تم رفع الفصل بنجاح", Toast.LENGTH_SHORT).show()
                }
                // Reporting true schedules the next chapter after the one-second delay in
                // processNextChapter.
                callback.onUploadComplete(true)
            },
            Response.ErrorListener { error ->
                Log.e("Volley Error", "Error adding chapter: ${error.message}", error)
                requireActivity().runOnUiThread {
                    Toast.makeText(requireContext(), "Error adding chapter", Toast.LENGTH_SHORT).show()
                    textViewProgress.text = error.message
                }
                callback.onUploadComplete(false)
            }
        ) {
            // Values may be null when user is null, so the map is typed with nullable strings.
            override fun getParams(): Map<String, String?> = params
        }

        requestQueue.add(volleyRequest)
    }

    private fun pushNotification() {
        // Uses the handled banner when the upload returned one, otherwise the work's image, which
        // may still be null if that lookup failed.
        val imagex = if (!bannerLink.isNullOrEmpty()) {
            FunctionsFirst.handleImages(bannerLink!!)
        } else {
            workImage
        }

        val notificationData = mapOf(
            "chNum" to chapter,
            "pub" to user?.name,
            "workName" to workName,
            "workImage" to imagex
        )

        // Every notification merges into the same notifyChapters/new document, so each chapter
        // overwrites the previous one's fields.
        db.collection("notifyChapters").document("new")
            .set(notificationData, SetOptions.merge())
    }
}

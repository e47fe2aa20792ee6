/*
 * Collects a new work's details and a cover image, then submits them as a multipart form to a
 * remote endpoint. onCreateView binds the views, configures the shared Post client with the
 * current domain and a timeout of 180, and shows a spinner while the existing work names load in
 * the background; the form appears once that call ends, whether it succeeded or not. Picking an
 * image decodes it, previews it and re-encodes it as a JPEG in the cache directory, and
 * validateForm requires that file before submitWork reads every input and uploads it. The cached
 * file is deleted after a successful response, when the form is cleared and when the view is
 * destroyed.
 */
package com.cyvilix.mangawave.ui.admins

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentImportWorkBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.http.Post

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImportMangaFragment : Fragment() {

    private var _binding: FragmentImportWorkBinding? = null
    /**
     * Throws once onDestroyView has nulled _binding, which is why the upload callbacks check
     * _binding before touching views.
     */
    private val binding get() = _binding!!
    private val user = UserManager.user

    private lateinit var imageWorkView: ImageView
    private lateinit var upWorkName: EditText
    private lateinit var upWorkYear: EditText
    private lateinit var upStory: EditText
    private lateinit var upAnotherNames: EditText
    private lateinit var upArtist: EditText
    private lateinit var upWriter: EditText
    private lateinit var upRawP: EditText
    private lateinit var upStatus: EditText
    private lateinit var saveWorkInfo: Button
    private lateinit var loadProgressBar: ProgressBar
    private lateinit var maininfo: LinearLayout
    private lateinit var mangaTypeSelect: RadioGroup
    // Select One
    internal var workNames: List<String>? = null
    /**
     * -1 means no status is chosen; getStatus only overwrites it when a radio button is checked,
     * so an unchecked group submits "-1".
     */
    private var workStatus = -1
    private lateinit var mangaStatusSelect: RadioGroup

    // data
    private var workName: String? = null
    private var workYear: String? = null
    private var genre: String? = null
    private var workStory: String? = null
    /**
     * Never read from the form; submitWork always sets it to 8.0.
     */
    private var rating = 0f
    private var anotherNames: String? = null
    private var artistRaw: String? = null
    private var writerRaw: String? = null
    private var workRaw: String? = null
    private var workType: String? = null
    private var postTime: String? = null
    private var workImage: String? = null
    /**
     * Taken from the hosting activity's "teamId" extra and sent as an empty string when the extra
     * is absent.
     */
    private var teamId: String? = null

    // image
    private var filePath: Uri? = null
    private var selectedImageFile: File? = null


    companion object {
        /**
         * Matched in onActivityResult so that only results from chooseWorkImage are handled.
         */
        private const val PICK_IMAGE_REQUEST = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentImportWorkBinding.inflate(inflater, container, false)
        val view = binding.root
        initializeViews()
        setupViews()
        // Post must be configured here, before getWorkNames issues its first request through it.
        initializePost()
        loadProgressBar.visibility = View.VISIBLE
        // The form stays hidden until getWorkNames finishes, so duplicate checks normally have the
        // list available.
        maininfo.visibility = View.GONE
        activity?.intent?.getStringExtra("teamId")?.let {
            teamId = it
        }
        imageWorkView.setOnClickListener { chooseWorkImage() }
        getWorkNames()
        return view
    }


    private fun initializePost() {
        val config = Post.Config(
            timeout = 180,
        )
        Post.initialize(baseUrl = FunctionsFirst.getDomain(requireContext()), config = config)
    }

    private fun initializeViews() {
        upWorkName = binding.upWorkName
        loadProgressBar = binding.loadProgressBar
        mangaStatusSelect = binding.mangaStatusSelect
        upStory = binding.upStory
        upAnotherNames = binding.upAnotherNames
        upWorkYear = binding.upWorkYear
        upRawP = binding.upRawP
        maininfo = binding.mangainfo
        upWriter = binding.upWriter
        upArtist = binding.upArtist
        mangaTypeSelect = binding.mangaTypeSelect
        saveWorkInfo = binding.saveWorkInfo
        imageWorkView = binding.imageWorkView
    }

    private fun setupViews() {
        saveWorkInfo.setOnClickListener {
            if (validateForm()) {
                submitWork()
            }
        }
    }


    /**
     * Runs the synchronous request on the IO dispatcher and switches to Main for every view
     * change, covering the success, null-response and exception paths.
     */
    private fun getWorkNames() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val data = mapOf(
                    "action" to "get_work_names"
                )

                val response = Post.postToEndpointSync(
                    endpoint = "androidV8/hanout/selectOne.php",
                    body = data,
                    responseType = WorkNamesResponse::class.java
                )

                withContext(Dispatchers.Main) {
                    if (response != null) {
                        // Splits one newline-separated string, so "A\nB\n" gives ["A", "B", ""];
                        // the trailing empty entry can never match, because validateForm rejects
                        // empty names first.
                        workNames = response.data.split("\n")
                        loadProgressBar.visibility = View.GONE
                        maininfo.visibility = View.VISIBLE
                    } else {
                        loadProgressBar.visibility = View.GONE
                        maininfo.visibility = View.VISIBLE
                        Snackbar.make(
                            maininfo,
                            "Failed to load work names",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (e: Exception) {
                // Exceptions reveal the form and only log, with no message shown to the user.
                withContext(Dispatchers.Main) {
                    loadProgressBar.visibility = View.GONE
                    maininfo.visibility = View.VISIBLE
                    Log.e("ImportManga", "Error getting work names", e)
                }
            }
        }
    }

    /**
     * Requests any image type; the result arrives in onActivityResult tagged with
     * PICK_IMAGE_REQUEST.
     */
    private fun chooseWorkImage() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and other request codes are ignored, keeping any earlier image and file.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            data?.data?.let { uri ->
                filePath = uri
                try {
                    // Load the image into the ImageView for preview
                    val bitmap =
                        requireContext().contentResolver.openInputStream(filePath!!)?.use { BitmapFactory.decodeStream(it) }
                    bitmap?.let {
                        imageWorkView.setImageBitmap(it)
                        // Convert Uri to File for upload
                        selectedImageFile = saveBitmapToFile(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Snackbar.make(
                        maininfo,
                        "Error loading image",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Writes the bitmap at JPEG quality 90 into the app cache, using a timestamped name so that
     * successive picks do not overwrite each other.
     */
    private fun saveBitmapToFile(bitmap: Bitmap): File {
        val cacheDir = requireContext().cacheDir
        val file = File(cacheDir, "upload_${System.currentTimeMillis()}.jpg")

        FileOutputStream(file).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
        }

        return file
    }

    /**
     * Checks run in order (name present, name not already taken, image file present), and the
     * first failure shows a snackbar and returns false.
     */
    private fun validateForm(): Boolean {
        if (upWorkName.text.toString().trim().isEmpty()) {
            Snackbar.make(maininfo, "Please enter work name", Snackbar.LENGTH_SHORT).show()
            return false
        }
        workNames?.let {
            // The match is exact and case-sensitive after trimming: " Foo " matches "Foo", but
            // "foo" does not.
            if (it.contains(upWorkName.text.toString().trim())) {
                Snackbar.make(
                    maininfo,
                    "العمل موجود بالفعل",
                    Snackbar.LENGTH_LONG
                ).show()
                return false
            }
        }

        // The file must still exist on disk, not just be referenced.
        if (selectedImageFile == null || !selectedImageFile!!.exists()) {
            Snackbar.make(maininfo, "Please select an image", Snackbar.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    /**
     * Copies the inputs into the data fields; getGenres, getStatus and getType must run before the
     * map is built, because it reads genre, workStatus and workType.
     */
    private fun submitWork() {
        // Get form data
        workName = upWorkName.text.toString().trim()
        // Only the name is trimmed; every other text field is sent exactly as typed.
        workYear = upWorkYear.text.toString()
        workStory = upStory.text.toString()
        rating = 8.0f
        anotherNames = upAnotherNames.text.toString()
        artistRaw = upArtist.text.toString()
        writerRaw = upWriter.text.toString()
        workRaw = upRawP.text.toString()
        postTime = FunctionsFirst.getRequestDate()
        getGenres()
        getStatus()
        getType()


        // Show progress
        loadProgressBar.visibility = View.VISIBLE
        maininfo.visibility = View.GONE

        // Upload with multipart
        val file = selectedImageFile!!
        // The upload name is a fresh timestamp, separate from the cache file's own name.
        val fileUpload = Post.FileUpload(
            file = file,
            fieldName = "file",
            mimeType = "image/jpeg",
            fileName = "${System.currentTimeMillis()}.jpg"
        )

        // Prepare data
        val data = mapOf(
            "workName" to (workName ?: ""),
            "workStatus" to workStatus.toString(),
            "workYear" to (workYear ?: ""),
            "genre" to (genre ?: ""),
            "workStory" to (workStory ?: ""),
            "rating" to rating.toString(),
            "anotherNames" to (anotherNames ?: ""),
            "artistRaw" to (artistRaw ?: ""),
            "writerRaw" to (writerRaw ?: ""),
            "workRaw" to (workRaw ?: ""),
            "workType" to (workType ?: ""),
            "postTime" to (postTime ?: ""),
            "teamId" to (teamId ?: ""),
            "status" to "pending"
        )

        // Upload using the wapi endpoint
        Post.postMultipartToEndpoint(
            endpoint = "wapi/hanout/v1/series/create",
            formData = data,
            files = listOf(fileUpload),
            responseType = AddWorkResponse::class.java,
            callback = object : Post.PostCallback<AddWorkResponse> {
                override fun onSuccess(response: AddWorkResponse) {
                    activity?.runOnUiThread {
                        // The view may have been destroyed while the upload was running; returning
                        // early avoids the binding getter throwing.
                        if (_binding == null) return@runOnUiThread
                        if (response.success) {
                            Snackbar.make(
                                maininfo,
                                "تم اضافة العمل بنجاح و هو قيد المراجعة. قد تستغرق المراجعة بضع دقائق الى ساعات",
                                Snackbar.LENGTH_LONG
                            ).show()
                            // The form is cleared only when the server reports success; on a
                            // failure message the inputs stay for correction.
                            clearForm()
                        } else {
                            Snackbar.make(
                                maininfo,
                                response.message ?: "Failed to add work",
                                Snackbar.LENGTH_LONG
                            ).show()
                        }
                        loadProgressBar.visibility = View.GONE
                        maininfo.visibility = View.VISIBLE
                    }
                    // Runs outside the UI block, so the cached file is dropped even when the
                    // activity or view is already gone.
                    selectedImageFile?.delete()
                    selectedImageFile = null
                }

                // Leaves the form and the selected image intact, so the user can resubmit without
                // picking again.
                override fun onError(error: String) {
                    Log.e("Submit Work Error", "Error submitting work: $error")
                    activity?.runOnUiThread {
                        if (_binding == null) return@runOnUiThread
                        Snackbar.make(
                            maininfo,
                            "حصل خطأ ما: $error",
                            Snackbar.LENGTH_LONG
                        ).show()
                        loadProgressBar.visibility = View.GONE
                        maininfo.visibility = View.VISIBLE
                    }
                }
            }
        )
    }

    /**
     * Resets the inputs, the preview, both radio groups and the genre chips, and deletes the
     * cached image so validateForm will demand a new one.
     */
    private fun clearForm() {
        upWorkName.text.clear()
        upWorkYear.text.clear()
        upStory.text.clear()
        upAnotherNames.text.clear()
        upArtist.text.clear()
        upWriter.text.clear()
        upRawP.text.clear()
        imageWorkView.setImageResource(R.drawable.ic_launcher_background)
        selectedImageFile?.delete()
        selectedImageFile = null
        mangaStatusSelect.clearCheck()
        mangaTypeSelect.clearCheck()
        // workType and genre are not reset here, because submitWork recomputes them from the views
        // before each upload.
        workStatus = -1

        val chipGroup = requireView().findViewById<ChipGroup>(R.id.genreChipGroup)
        for (i in 0 until chipGroup.childCount) {
            val view = chipGroup.getChildAt(i)
            if (view is Chip) {
                view.isChecked = false
            }
        }
    }

    /**
     * Stores the position of the checked button among the group's children; for example, checking
     * the third child gives 2.
     */
    private fun getStatus() {
        val checkedId = mangaStatusSelect.checkedRadioButtonId
        if (checkedId != -1) {
            val select = requireView().findViewById<RadioButton>(checkedId)
            workStatus = mangaStatusSelect.indexOfChild(select)
        }
    }

    /**
     * The type is the checked button's label text, or an empty string when none is checked.
     */
    private fun getType() {
        val checkedId = mangaTypeSelect.checkedRadioButtonId
        if (checkedId != -1) {
            val select = requireView().findViewById<RadioButton>(checkedId)
            workType = select.text.toString()
        } else {
            workType = ""
        }
    }

    /**
     * Joins the labels of the checked chips with ", ", so checking "Action" and "Drama" gives
     * "Action, Drama", and checking none gives "".
     */
    private fun getGenres() {
        val chipGroup = requireView().findViewById<ChipGroup>(R.id.genreChipGroup)
        val count = chipGroup.childCount
        val selectedGenres = StringBuilder()

        for (i in 0 until count) {
            val view = chipGroup.getChildAt(i)
            if (view is Chip) {
                if (view.isChecked) {
                    val chipText = view.text.toString()
                    if (selectedGenres.isNotEmpty()) {
                        selectedGenres.append(", ")
                    }
                    selectedGenres.append(chipText)
                }
            } else {
                // Children that are not chips are logged and skipped, so they never affect the
                // genre string.
                Log.e("ImportMangaFragment", "View at index $i is not a Chip")
            }
        }
        genre = selectedGenres.toString()
    }

    /**
     * Deletes any cached image still pending; nulling the binding makes late callbacks return
     * early.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        selectedImageFile?.delete()
        _binding = null
    }

    /**
     * Passed as responseType so that Post builds these objects from the server replies; data
     * carries the newline-separated names.
     */
    data class WorkNamesResponse(
        val data: String
    )

    data class AddWorkResponse(
        val success: Boolean,
        val message: String? = null,
        val workId: String? = null,
        val imageUrl: String? = null
    )
}

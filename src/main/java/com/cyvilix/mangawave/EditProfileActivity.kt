/*
 * Lets the signed-in user edit their name, description, avatar and cover, then sends the changes
 * as one multipart request. onCreate binds the views, fills them from UserManager.user and asks
 * for image-read permission. The avatar and cover buttons only get listeners once that permission
 * is held. A picked image goes through UCrop with an aspect ratio for its slot, is recompressed to
 * WEBP in a per-slot cache file, and that file's Uri is kept for upload. imageWich holds the
 * active slot across the picker and crop round trip, so it must be set before each pick.
 */
package com.cyvilix.mangawave

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.snackbar.Snackbar
import com.cyvilix.mangawave.auth.AuthRes
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.auth.WaveAuth
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.functions.http.Res
import com.cyvilix.mangawave.functions.http.toLink
import com.yalantis.ucrop.UCrop

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayList
import java.util.Locale

class EditProfileActivity : AppCompatActivity() {

    private lateinit var backToProfileFomEditButton: ImageButton
    private lateinit var updateAvatarButton: ImageButton
    private lateinit var updateCoverButton: ImageButton
    /**
     * Most recent cropped image decoded from UCrop's output; it is also what gets recompressed for
     * upload.
     */
    private var bitmap: Bitmap? = null
    private var givenCoverName: String? = null
    private var givenAvatarName: String? = null

    /**
     * Read once, when the activity instance is constructed. Later changes to UserManager.user are
     * not seen by this screen.
     */
    private val user: User? = UserManager.user

    private lateinit var updateUserName: EditText
    private lateinit var updateEmail: EditText
    private lateinit var updateDesc: EditText
    private lateinit var verifieEmailLayout: ConstraintLayout
    private var updateUserNameKey: EditText? = null
    private lateinit var saveUpdatesTextButton: TextView
    lateinit var mainLayoutUp: ConstraintLayout
    private lateinit var avatar: ImageView
    private lateinit var cover: ImageView
    private var avatarUri: Uri? = null
    private var coverUri: Uri? = null

    /**
     * On Android 13 (TIRAMISU) and later only READ_MEDIA_IMAGES is needed; earlier versions need
     * read and write external storage. Both the check and the request use this method, so they
     * always ask about the same set.
     */
    private fun getRequiredPermissions(): Array<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(READ_MEDIA_IMAGES)
        } else {
            arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        }
    }

    private var editAvatar: ShapeableImageView? = null

    private lateinit var saveProgressBar: ProgressBar
    private lateinit var loadInfoProgressBar: ProgressBar
    private lateinit var waveAuth: WaveAuth
    private lateinit var waveInfos: WaveInfos
    /**
     * Either "avatar" or "cover" once a pick has started, and empty before that. It chooses the
     * crop ratio, the target view and the upload file name.
     */
    private var imageWich: String = ""

    private var avatarSub: String? = null

    companion object {
        private const val PICK_IMAGE_REQUEST = 1
        /**
         * Shares the value 1 with PICK_IMAGE_REQUEST without clashing, because permission results
         * and activity results arrive through separate callbacks.
         */
        private const val REQUEST_CODE_PERMISSIONS = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        waveAuth = WaveAuth.getInstance()
        waveInfos = WaveInfos.getInstance()

        updateUserName = findViewById(R.id.updateUserName)
        updateEmail = findViewById(R.id.updateEmail)
        updateDesc = findViewById(R.id.updateDesc)
        updateAvatarButton = findViewById(R.id.updateAvatarButton)
        updateCoverButton = findViewById(R.id.updateCoverButton)
        backToProfileFomEditButton = findViewById(R.id.goBack)
        saveUpdatesTextButton = findViewById(R.id.saveUpdatesTextButton)
        mainLayoutUp = findViewById(R.id.mainLayoutProfileUp)
        avatar = findViewById(R.id.avatar)
        cover = findViewById(R.id.coverProfile)
        saveProgressBar = findViewById(R.id.saveProgressBar)
        loadInfoProgressBar = findViewById(R.id.loadInfoProgressBar)
        verifieEmailLayout = findViewById(R.id.verifieEmailLayout)

        // Hidden until getUserData has filled the fields, which makes it visible again at its end.
        verifieEmailLayout.visibility = View.INVISIBLE
        // For example, a wId of "AbC" gives "abc_images", and a missing user or wId gives
        // "default_images".
        avatarSub = "${user?.wId?.lowercase(Locale.ROOT)?:"default"}_images"

        backToProfileFomEditButton.setOnClickListener {
            onBackPressed()
        }

        saveUpdatesTextButton.setOnClickListener {
            updateInfos()
        }

        // If permission is not yet held, the avatar and cover buttons stay without listeners until
        // the grant arrives in onRequestPermissionsResult. Until then, tapping them does nothing.
        requestPermissionsIfNeeded()
        supportActionBar?.hide()

        getUserData()
    }

    private fun requestPermissionsIfNeeded() {
        if (!arePermissionsGranted()) {
            ActivityCompat.requestPermissions(this, getRequiredPermissions(), REQUEST_CODE_PERMISSIONS)
        } else {
            setButtonListeners()
        }
    }

    private fun arePermissionsGranted(): Boolean {
        // True only when every required permission is granted. A single denied entry makes the
        // whole check fail.
        return getRequiredPermissions().all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun setButtonListeners() {
        updateAvatarButton.setOnClickListener {
            chooseImage("avatar")
        }
        updateCoverButton.setOnClickListener {
            chooseImage("cover")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The actual permission state is checked again rather than reading grantResults. A partial
        // grant therefore counts as a denial and leaves the buttons inactive.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (arePermissionsGranted()) {
                setButtonListeners()
            } else {
                Toast.makeText(this, "Permissions not granted. Cannot update avatar or cover.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun getUserData() {
        updateUserName.setText(user?.name)
        updateEmail.setText(user?.email)
        updateDesc.setText(user?.desc)

        // The stored avatar value is turned into a URL with toLink, while the cover value is
        // passed to Glide unchanged.
        Glide.with(this).load(user?.avatar?.toLink()).apply(RequestOptions()).into(avatar)
        Glide.with(this).load(user?.cover).apply(RequestOptions()).into(cover)

        // Everything comes from the in-memory user, so the loader is swapped for the form straight
        // away.
        loadInfoProgressBar.visibility = View.INVISIBLE
        mainLayoutUp.visibility = View.VISIBLE
        verifieEmailLayout.visibility = View.VISIBLE
    }

    private fun chooseImage(type: String) {
        // Set before launching the picker, because onActivityResult and encodeImageToFileUri read
        // it when the result comes back.
        imageWich = type
        val intent = Intent().apply {
            this.type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Null when the picker returns no data, for example after a cancel. The first branch
        // requires it to be non-null.
        val imageUri = data?.data

        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && imageUri != null) {
            // Both slots share this crop target. The result is copied to a per-slot file right
            // after cropping, so reusing it is harmless.
            val destinationUri = Uri.fromFile(File(cacheDir, "croppedImage.webp"))
            // The cover is cropped to 411:176 and the avatar to a square. With the 500x500 cap
            // below, a cover comes out at most about 500x214 (500 × 176 / 411 ≈ 214).
            val croppedImageSizeSave = if (imageWich == "cover") Pair(411, 176) else Pair(1, 1)

            UCrop.of(imageUri, destinationUri)
                .withAspectRatio(croppedImageSizeSave.first, croppedImageSizeSave.second)
                .withMaxResultSize(500, 500)
                .start(this)
        } else if (requestCode == UCrop.REQUEST_CROP) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val resultUri = UCrop.getOutput(data!!)
                    if (resultUri != null) {
                        try {
                            // This is null if the stream cannot be opened or the data is not a
                            // decodable image. In that case the slot keeps its old image and Uri.
                            bitmap = contentResolver.openInputStream(resultUri)?.use { BitmapFactory.decodeStream(it) }
                            val imageFile = encodeImageToFileUri(bitmap)
                            // Only a decoded bitmap reaches the return below. A null bitmap falls
                            // through to the Snackbar after the if.
                            bitmap?.let {
                                if (imageWich == "avatar") {
                                    avatar.setImageBitmap(it)
                                    avatarUri = imageFile
                                    givenAvatarName = FunctionsFirst.generateRandomString(40)+"_avatar"
                                } else if (imageWich == "cover") {
                                    cover.setImageBitmap(it)
                                    givenCoverName = FunctionsFirst.generateRandomString(40)+"_cover"
                                    coverUri = imageFile
                                }
                                return
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any failure while reading or writing is only printed, and it ends
                            // without a Snackbar.
                            return
                        }
                    }
                    // No cropped output or the image could not be decoded
                    Snackbar.make(avatar, "يجب اختيار صورة للفريق", Snackbar.LENGTH_SHORT).show()
                }
                Activity.RESULT_CANCELED -> Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show()
                else -> {
                    // For a result that is neither OK nor cancelled, UCrop's error is printed if
                    // one is present. Otherwise a generic toast is shown.
                    val cropError = data?.let { UCrop.getError(it) }
                    if (cropError != null) {
                        cropError.printStackTrace()
                    } else {
                        Toast.makeText(this, "Unknown cropping error", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Writes to "avatarUpload.webp" or "coverUpload.webp" according to imageWich. It returns a
     * file: Uri so that updateInfos can turn uri.path back into a File.
     */
    private fun encodeImageToFileUri(bitmap: Bitmap?): Uri {
        // One file per slot, so a later crop of the other picture does not overwrite it before upload.
        val file = File(cacheDir, "${imageWich}Upload.webp")
        // Quality 30 trades detail for a small payload. If bitmap is null nothing is written, and
        // the file is empty.
        file.outputStream().use { bitmap?.compress(Bitmap.CompressFormat.WEBP, 30, it) }
        return Uri.fromFile(file)
    }

    private fun updateInfos() {
        // Only name and desc go into the form. The email field is shown but is not part of the
        // update.
        val name = updateUserName.text.toString().trim()
        val desc = updateDesc.text.toString().trim()

        // Validate inputs
        if (!isValidTeamName(name) || name.length > 20 || name.length < 5) {
            // After trimming, the name must be 5 to 20 characters long and have at most 3 words.
            // For example, "ab" fails on length, and "a b c d e" (9 characters, 5 words) fails on
            // word count.
            Snackbar.make(updateUserName, "اسم غير صالح", Snackbar.LENGTH_SHORT).show()
            return
        }

        // The length is counted in String.length units, so a 61-character description is rejected
        // before any network call.
        if (desc.length > 60) {
            Snackbar.make(updateDesc, "الوصف يجب أن لا يتجاوز 60 حرف", Snackbar.LENGTH_SHORT).show()
            return
        }

        // Update UI state
        saveProgressBar.visibility = View.VISIBLE
        // The save button stays hidden while the request is in flight, which prevents a second
        // submit. Both callbacks restore it.
        saveUpdatesTextButton.visibility = View.INVISIBLE

        // Prepare data map
        val updateData = mutableMapOf<String, String>(
            "name" to name,
            "desc" to desc
        )

        // Handle file uploads
        val files = ArrayList<Post.FileUpload>()
        // A slot is attached only if its file still exists on disk. If it does not, the request
        // goes out with just the text fields and whichever image remains.
        avatarUri?.let { uri ->
            try {
                // A null path becomes File(""), which does not exist, so the slot is skipped
                // instead of throwing.
                val file = File(uri.path ?: "")
                if (file.exists()) {
                    files.add(Post.FileUpload(file, "avatar"))
                }
            } catch (e: Exception) {
                Log.e("EditProfile", "Error adding avatar file", e)
            }
        }

        // Same rule as the avatar block, under the form field name "cover".
        coverUri?.let { uri ->
            try {
                val file = File(uri.path ?: "")
                if (file.exists()) {
                    files.add(Post.FileUpload(file, "cover"))
                }
            } catch (e: Exception) {
                Log.e("EditProfile", "Error adding cover file", e)
            }
        }

        // Upload form data and files
        Post.postMultipartToEndpoint(
            "wapi/hanout/v1/user/users/update",
            updateData,
            files,
            Res::class.java,
            object : Post.PostCallback<Res> {
                // The server's message is shown first. The screen is left only after WaveAuth has
                // refreshed the user data.
                override fun onSuccess(response: Res) {
                    saveProgressBar.visibility = View.INVISIBLE
                    saveUpdatesTextButton.visibility = View.VISIBLE
                    Snackbar.make(mainLayoutUp, response.message, Snackbar.LENGTH_SHORT).show()
                    waveAuth.notifyDataChanged(object : WaveAuth.Listener<AuthRes> {
                        override fun onRes(res: AuthRes) {
                            Snackbar.make(mainLayoutUp, "تم تطبيق التغييرات", Snackbar.LENGTH_SHORT).show()
                            onBackPressed()
                        }
                        // If the refresh fails, the activity stays open after the success Snackbar
                        // and only logs the error.
                        override fun onErr(err: String) {
                            Log.e("EditProfile", "Auth error: $err")
                        }
                    })
                }

                // The button comes back, so the user can correct the input and retry with the same
                // selected files.
                override fun onError(error: String) {
                    saveProgressBar.visibility = View.INVISIBLE
                    saveUpdatesTextButton.visibility = View.VISIBLE
                    Snackbar.make(mainLayoutUp, "حصل خطأ ما: $error", Snackbar.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * The name is split on runs of whitespace, so "Ali   Ben" counts as 2 words. The caller trims
     * first, so no empty leading word is produced.
     */
    private fun isValidTeamName(name: String): Boolean {
        if (name.isEmpty()) return false // Empty name is invalid
        val words = name.split("\\s+".toRegex())
        return words.size <= 3 // Allow up to 3 words
    }
}

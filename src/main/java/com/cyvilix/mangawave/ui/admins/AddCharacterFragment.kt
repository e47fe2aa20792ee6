/*
 * Admin screen for adding a character to a work: the user picks a work by typing, crops a picture,
 * fills in name, type and description, and uploads them as one multipart form. Each keystroke in
 * the work field posts a search, rebuilds the dropdown from the reply and clears the chosen id.
 * Only a dropdown pick sets that id again. Picking an image opens a system picker, whose result
 * opens the cropper, and only a successful crop shows the image and arms the add button with the
 * cropped file. Server callbacks check _binding first because the view may be gone when they
 * arrive.
 */
package com.cyvilix.mangawave.ui.admins

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.Toast
import androidx.core.net.toFile
import androidx.fragment.app.Fragment
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.FragmentAddCharacterBinding
import com.cyvilix.mangawave.functions.http.Post
import com.yalantis.ucrop.UCrop
import java.io.ByteArrayOutputStream
import java.io.File
import okhttp3.internal.toImmutableList

class AddCharacterFragment : Fragment() {

    private var _binding: FragmentAddCharacterBinding? = null
    private var type: String = ""
    /**
     * Sent as workId by addCharacter as its decimal string.
     */
    private var selectedId: Int = 0
    /**
     * Throws if read outside onCreateView to onDestroyView, where _binding is null. Callbacks test
     * _binding directly for that reason.
     */
    private val binding get() = _binding!!
    private val user = UserManager.getUser()
    /**
     * Latest search results. Dropdown clicks are matched back to this list by the clicked name,
     * since the adapter filters what it shows.
     */
    var series : List<SearchItem> = emptyList<SearchItem>().toImmutableList()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddCharacterBinding.inflate(inflater, container, false)

        binding.characterPicture.setOnClickListener {
            choosePicture()
        }

        binding.workNameCharacter.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                selectedId = 0
                // Empty text, such as after clearing the field, sends no search, though the id is
                // still reset above.
                s?.toString()?.takeIf { it.isNotEmpty() }?.let { getWorkNames(keyValue = it) }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        return binding.root
    }
    /**
     * Shows the spinner and posts the typed text as keyValue. Each keystroke starts its own
     * request, and whichever reply lands last sets the list and the adapter.
     */
    private fun getWorkNames(keyValue : String) {
        binding.findProgress.visibility = View.VISIBLE
        Post.postToEndpoint(
            endpoint = Constants.FIND_TEAM_WORKS,
            body = mapOf("keyValue" to keyValue),
            responseType = SearWorkRes::class.java,
            callback = object : Post.PostCallback<SearWorkRes> {
                override fun onSuccess(response: SearWorkRes) {
                    if (_binding == null) return
                    // This is replaced before the adapter is built, and a clicked row is matched
                    // back by its name. Example: works [A(id 4), B(id 9)]; clicking B sets
                    // selectedId to 9.
                    series = response.works
                    val result = series.map { it.name }
                    val suggestions = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, result)
                    binding.workNameCharacter.setAdapter(suggestions)

                    // selectedId stays 0 until a suggestion is picked. Typing resets it to 0.
                    binding.workNameCharacter.setOnItemClickListener { parent, view, position, id ->
                        // Find the selected item based on the position
                        series.firstOrNull { it.name == parent.getItemAtPosition(position) }?.let { picked ->
                            binding.workNameCharacter.setText(picked.name)
                            selectedId = picked.id
                        }
                    }

                    binding.findProgress.visibility = View.GONE
                }

                override fun onError(error: String) {
                    Log.d("mmm", error)
                    // The error is logged before the binding check, so it is recorded even when
                    // the view is gone.
                    if (_binding == null) return
                    binding.findProgress.visibility = View.GONE
                }
            }
        )
    }
    // Opens the system picker and allows the user to choose an image
    private fun choosePicture() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(intent, PICK_IMAGE_REQUEST)
    }

    // Handles the result from the image picker and the cropper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            data?.data?.let { imageUri ->
                val destinationUri = Uri.fromFile(File(requireContext().cacheDir, "cropped_${System.currentTimeMillis()}.webp"))
                val options = UCrop.Options().apply {
                    setCompressionFormat(Bitmap.CompressFormat.WEBP)
                    // The cropper writes WEBP at quality 30. This file is uploaded as it is, with
                    // no further encoding.
                    setCompressionQuality(30)
                }

                UCrop.of(imageUri, destinationUri)
                    .withOptions(options)
                    .withAspectRatio(11f, 15f)
                    .start(requireContext(), this)
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null) {
            val resultUri = UCrop.getOutput(data)
            try {
                binding.characterPicture.setImageURI(resultUri)
                // The add button is wired only here, after a successful crop. Each new crop
                // replaces the listener, so the latest file is the one sent.
                binding.addCharacterButton.setOnClickListener {
                    resultUri?.let {
                        addCharacter(it.toFile())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            val cropError = data?.let { UCrop.getError(it) }
            if (cropError != null) {
                Log.e("UCrop", "Error cropping image: ${cropError.message}")
            }
        }
    }

    companion object {
        private const val PICK_IMAGE_REQUEST = 1 // Static code for intent result
    }

    /**
     * Compresses the bitmap in memory to WEBP at quality 95 and returns the bytes as Base64 text.
     * Base64.DEFAULT inserts line breaks into that text.
     */
    private fun encodeImageToBase64(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.WEBP, 95, byteArrayOutputStream) // Adjust quality as needed
        val byteArray = byteArrayOutputStream.toByteArray()
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * Maps the checked radio button's label to "1" or "0". No selection, or any other label,
     * yields an empty string, which is then sent as the type.
     */
    private fun getType(): String {
        val selectedId = binding.typeSelect.checkedRadioButtonId
        return if (selectedId != -1) {
            val selectedRadioButton = requireView().findViewById<RadioButton>(selectedId)
            when (selectedRadioButton?.text.toString()) {
                "رئيسية" -> "1"
                "ثانوية" -> "0"
                else -> ""
            }
        } else {
            ""  // No selection made
        }
    }

    /**
     * Hides the form and shows a spinner, then posts the fields with the cropped file as part
     * "file". The form comes back in both callbacks, so the user can retry.
     */
    private fun addCharacter(imageUri: File) {
        binding.addCharacterLay.visibility = View.GONE
        binding.progressBarCharactersAd.visibility = View.VISIBLE

        // Values are read at send time. Name and desc are sent as typed, without trimming or an
        // emptiness check.
        val params = mutableMapOf(
            "workId" to selectedId.toString(),
            "name" to binding.characterName.text.toString(),
            "type" to getType(),
            "desc" to binding.characterDesc.text.toString(),
        )

        val imageFile = Post.FileUpload(
            file = imageUri,
            fieldName = "file",
            mimeType = "image/webp",
            fileName = "${System.currentTimeMillis()}.webp"
        )

        Post.postMultipartToEndpoint(
            endpoint = "wapi/hanout/v1/series/characters/add",
            formData = params,
            files = listOf(imageFile),
            responseType = Res::class.java,
            callback = object : Post.PostCallback<Res> {
                override fun onSuccess(response: Res) {
                    // Callbacks may arrive after onDestroyView, and a null binding skips every UI
                    // update.
                    if (_binding == null) return
                    // The form comes back whatever the outcome, and the toast shows the server
                    // message.
                    binding.addCharacterLay.visibility = View.VISIBLE
                    binding.progressBarCharactersAd.visibility = View.GONE
                    Toast.makeText(requireContext(), response.message, Toast.LENGTH_SHORT).show()
                }

                override fun onError(error: String) {
                    Log.e("AddCharacter", error)
                    if (_binding == null) return
                    binding.addCharacterLay.visibility = View.VISIBLE
                    binding.progressBarCharactersAd.visibility = View.GONE
                    Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view and makes pending callbacks skip their UI work.
        _binding = null
    }
}

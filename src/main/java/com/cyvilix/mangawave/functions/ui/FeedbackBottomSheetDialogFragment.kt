/*
 * Builds a bottom sheet where the user describes a problem, then posts that note with the given id
 * and op to the report endpoint. feedbackBottomSheet inflates the layout, wires the send button
 * and returns the dialog without showing it, so the caller must call show(). On send, a non-empty
 * note goes to submitFeedback and the sheet closes at once, without waiting for the reply. One
 * snackbar, built up front, shows progress and is then reused for the server message or the error.
 */
package com.cyvilix.mangawave.functions.ui

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.cyvilix.mangawave.R
import com.cyvilix.mangawave.functions.http.Post

fun feedbackBottomSheet(
    context: Context,
    id: String = "",
    op: String,
): BottomSheetDialog {
    val fullScreenBottomSheetDialog = BottomSheetDialog(context)

    val bottomSheetView =
        LayoutInflater.from(context).inflate(R.layout.report_ch_sheet, null)

    val desEditText: TextInputEditText = bottomSheetView.findViewById(R.id.editTextText2)
    val sendButton: MaterialButton = bottomSheetView.findViewById(R.id.button2)
    // The cast throws ClassCastException unless context is an Activity. The snackbar hangs on that
    // activity's content view, not on the sheet, so it stays visible after the dismiss.
    val loadSnackbar = Snackbar.make((context as Activity).findViewById(android.R.id.content), "جاري الارسال...", Snackbar.LENGTH_INDEFINITE)

    sendButton.setOnClickListener {
        val desc = desEditText.text.toString().trim()

        // The text is trimmed first, so whitespace-only input sends nothing and puts an error on
        // the field instead.
        if (desc.isNotEmpty()) {
            submitFeedback(loadSnackbar, context, desc, id, op)

            fullScreenBottomSheetDialog.dismiss()

        } else {
            desEditText.error = "الرجاء وصف المشكلة"
        }

    }

    fullScreenBottomSheetDialog.setContentView(bottomSheetView)

    return fullScreenBottomSheetDialog
}

private fun submitFeedback(loadSnackbar: Snackbar, context: Context, desc: String, id: String, op: String) {
    val params: MutableMap<String, String> = HashMap()
    params["note"] = desc
    params["id"] = id
    params["op"] = op

    loadSnackbar.show()

    Post.postToEndpoint(
        endpoint = "wapi/hanout/v1/series/report",
        body = params,
        responseType = Res::class.java,
        callback = object : Post.PostCallback<Res> {
            override fun onSuccess(response: Res) {
                loadSnackbar.setText(response.message)
                // The same indefinite snackbar switches to short here so it hides itself after
                // showing the result.
                loadSnackbar.duration = Snackbar.LENGTH_SHORT
                loadSnackbar.show()
            }

            override fun onError(error: String) {
                Log.e("FeedbackError", error)
                loadSnackbar.setText(error)
                loadSnackbar.duration = Snackbar.LENGTH_SHORT
                loadSnackbar.show()
            }
        }
    )
}

/*
 * Volley POST request whose form body holds a single field, workChapter, taken from the
 * constructor. The reply reaches the listener as a string.
 */
package com.cyvilix.mangawave.ui.admins

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class GetWorkChaptersStringRequest(val workChapter: String, url: String,
                                   listener: Response.Listener<String>,
                                   errorListener: Response.ErrorListener
) : StringRequest(Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val params = mapOf(
            "workChapter" to workChapter
        )
        return params
    }
}

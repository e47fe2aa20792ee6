/*
 * Volley POST that form-encodes the workChapter value as its only parameter and passes the string
 * reply to the given listener.
 */
package com.cyvilix.mangawave.ui.admins

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class GetWorkImageStringRequest(val workChapter: String, url: String,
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

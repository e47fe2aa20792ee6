/*
 * Volley POST request that sends the caller's map as its body. Volley reads getParams while
 * building the request and URL-encodes the pairs as a form.
 */
package com.cyvilix.mangawave.ui.admins

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class AddChapterStringRequest(url: String,
                              private val params: Map<String, String>,
                              listener: Response.Listener<String>,
                              errorListener: Response.ErrorListener
) : StringRequest(Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        return params
    }
}

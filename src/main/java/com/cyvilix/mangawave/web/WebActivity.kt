package com.cyvilix.mangawave.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.cyvilix.mangawave.R

/**
 * Shows a page of the web site inside the app. open() starts this screen for a URL.
 */
class WebActivity : AppCompatActivity() {
    companion object {
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun getInstance(): WebActivity = WebActivity()
    }

    private lateinit var webView: WebView

    fun open(url: String, context: Context) {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra(EXTRA_URL, url)
        // Outside an activity a new task is needed to start one.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links stay inside this view instead of opening the browser.
        webView.webViewClient = WebViewClient()

        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}

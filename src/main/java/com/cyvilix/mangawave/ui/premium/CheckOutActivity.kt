/*
 * Runs a subscription checkout screen. It takes the plan price, type and month count from the
 * launching intent or from private preferences, and offers buttons that open external pages or
 * start a PayPal order. For PayPal, the backend creates an order and its approval URL loads in an
 * embedded WebView; a redirect that matches a finish pattern hides the WebView and starts polling
 * the backend for the order status every five seconds. An APPROVED status triggers a capture call,
 * and a COMPLETED status (from polling or from capture) shows the success layout, updates the
 * subscription through DataSeter and opens ProfileActivity two seconds later. Boolean flags shared
 * by the coroutine, the network callbacks and the UI stop a second capture or a second success,
 * and the order ID is saved with a timestamp so onResume can pick a pending order back up.
 */
package com.cyvilix.mangawave.ui.premium

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.net.toUri

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.cyvilix.mangawave.ProfileActivity
import com.cyvilix.mangawave.auth.User
import com.cyvilix.mangawave.auth.UserManager
import com.cyvilix.mangawave.databinding.ActivityCheckoutBinding
import com.cyvilix.mangawave.functions.FunctionsFirst
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.data.DataSeter
import com.cyvilix.mangawave.functions.json.JsonArray

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class CheckOutActivity : AppCompatActivity() {
    /**
     * Read once when the activity is constructed; onCreate turns its wId into userId, and a null
     * user leaves userId empty, which makes startPayPalCheckout refuse to run.
     */
    val user: User? = UserManager.user
    /**
     * backendBaseUrl and methodes are initialised from this instance at construction, before
     * onCreate fetches the singleton again.
     */
    private var waveInfos: WaveInfos = WaveInfos.getInstance()
    /**
     * Prefix for all three backend calls: paypal/create-order, paypal/order-status/{orderid} and
     * paypal/capture-order/{orderid}.
     */
    private val backendBaseUrl = waveInfos.domain + "wapi/hanout/v1/"
    /**
     * Enabled payment method names parsed from the pay string; whether it contains "paypal" or
     * "kofi" decides what the two buttons do and whether the PayPal button is shown at all.
     */
    private var methodes: MutableList<String> =
        FunctionsFirst.jsonArrayToList(JsonArray.parse(waveInfos.pay))
    private lateinit var webView: WebView
    /**
     * Any WebView navigation whose URL contains this app-scheme string counts as the end of the
     * hosted approval flow.
     */
    private val returnUrl = "com.cyvilix.mangawave://demoapp"
    /**
     * Backend order ID for the current attempt. Empty means no active order, which makes status
     * checks and capture return early. It is set from the create-order response or restored from
     * preferences in onResume, and emptied by clearAllPaymentData.
     */
    private var orderid = ""
    private var price: String = "0"
    private var typeString: String = "00n"
    private var uniqueId: String? = null
    private var months: Int = 0
    private var userId: String = ""
    private lateinit var binding: ActivityCheckoutBinding
    /**
     * True while a capture request is in flight: set when APPROVED is first seen, cleared by the
     * capture callbacks or clearAllPaymentData. While true, status checks send nothing and WebView
     * load errors show no error UI.
     */
    private var isProcessingPayment = false
    /**
     * At most one polling coroutine is kept here; each new start cancels the previous one first.
     */
    private var paymentStatusJob: Job? = null
    /**
     * Set by showSuccessState before it posts the layout change; it blocks a second
     * handleSuccessfulPayment and ends polling. Only resetPaymentState clears it.
     */
    private var hasShownSuccessOnce = false
    /**
     * Set when a COMPLETED status is first acted on and again in navigateToProfile; it ends the
     * polling loop and makes onResume skip its check.
     */
    private var isNavigatingAway = false
    private var isWebViewError = false
    /**
     * Start of the current attempt in wall-clock milliseconds, used by the polling timeout; zero
     * means not yet set.
     */
    private var paymentStartTime: Long = 0
    /**
     * 10 × 60 × 1000 = 600,000 ms, measured from paymentStartTime and checked in every polling
     * round separately from the attempt counter.
     */
    private val PAYMENT_TIMEOUT_MS = 10 * 60 * 1000L // 10 دقيقة

    companion object {
        const val TAG = "PayPalCheckout"
    }

    /**
     * Networking is initialised before any request, the binding is inflated before setupWebView
     * and the listeners touch views, and the plan details are resolved before a button can start
     * an order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidNetworking.initialize(applicationContext)
        binding = ActivityCheckoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        waveInfos = WaveInfos.getInstance()
        supportActionBar?.title = "الدفع"

        // Get user ID
        userId = user?.wId?.toString() ?: ""

        // Get payment details from intent
        price = intent.getStringExtra("price").toString()
        typeString = intent.getStringExtra("typeString").toString()
        months = intent.getIntExtra("months", 0)

        // Full details in the intent are persisted; if any is missing, all three are read back
        // instead. Example: a launch with price "4.99", a type and months 3 saves them, and a
        // later launch with months 0 restores those same three values.
        if (typeString.isEmpty() || months == 0 || price.isEmpty()) {
            loadPaymentData()
        } else {
            savePaymentData()
        }
        Log.e("mmm", methodes.toString())

        // Initialize WebView
        setupWebView()

        // Starts checkout only when "paypal" is enabled; otherwise it shows a coming-soon toast.
        binding.startOrderBtn.setOnClickListener {
            if (methodes != null) {
                if (methodes.contains("paypal")) {
                    startPayPalCheckout()
                } else {
                    Toast.makeText(this.applicationContext, "سيتم تفعيل طريقة الدفع هذه قريبا.", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this.applicationContext, "خدمة الدفع غير متوفرة حاليا",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Same check for "kofi", which opens the external support page instead of the in-app flow.
        binding.kofiBtn.setOnClickListener {
            if (methodes != null) {
                if (methodes.contains("kofi")) {
                    openkofi()
                } else {
                    Toast.makeText(this.applicationContext, "سيتم تفعيل طريقة الدفع هذه قريبا.", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this.applicationContext, "خدمة الدفع غير متوفرة حاليا",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Opens a fixed invite page in whatever app handles ACTION_VIEW; no payment state is
        // touched.
        binding.otherBtn.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW).setData("https://discord.gg/exampleinvite".toUri()))
        }

        // Generate unique ID
        uniqueId = UUID.randomUUID().toString()
        // The PayPal button is hidden when that method is disabled, so the click-time check above
        // is a second guard.
        updatePayPalButtonVisibility()
    }

    /**
     * Hands a fixed external page to the system browser; payment through it is not tracked by any
     * of the order logic below.
     */
    fun openkofi() {
        val userInput = "https://ko-fi.com/examplecreator"
        startActivity(Intent(Intent.ACTION_VIEW).setData(userInput.toUri()))
    }

    /**
     * The WebView shows the approval page with script and DOM storage on, a single window, no zoom
     * controls and the page fitted to the view width. It starts hidden and only showWebView
     * reveals it once an approval URL arrives.
     */
    private fun setupWebView() {
        webView = binding.paypalWebView

        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setSupportMultipleWindows(false)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        webView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading a matching URL, and the result is
            // decided by the backend status instead of the page. Cancel and error patterns also
            // lead to polling, so a cancellation is recognised only when the backend reports
            // VOIDED or CANCELLED.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    Log.d(TAG, "WebView URL: $url")

                    // Check if PayPal redirects to our return URL
                    if (url.contains(returnUrl) ||
                        url.contains("paypal.com/checkoutnow/success") ||
                        url.contains("paypal.com/checkoutnow/error") ||
                        url.contains("paypal.com/checkoutnow/cancel") ||
                        url.contains("paypal.me") ||
                        url.contains("/payment/success") ||
                        url.contains("/payment/cancel")) {

                        Log.d(TAG, "Payment flow completed, checking status...")

                        // Hide WebView and show loading
                        hideWebView()
                        showLoadingState()

                        // Start status checking
                        startPaymentStatusCheck()

                        return true
                    }
                }
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.d(TAG, "Page started loading: $url")
                // Each new page clears the error flag, so an error on an earlier page does not
                // affect the next one.
                isWebViewError = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d(TAG, "Page finished loading: $url")

                if (!isWebViewError) {
                    if (url != null && url.contains("about:blank")) {
                        // Blank page: nothing to do
                    }
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                Log.e(TAG, "WebView error: $description for URL: $failingUrl")

                // Recorded even when no UI is shown, so onPageFinished can tell a failed load from
                // a good one.
                isWebViewError = true

                // Don't show error if we're processing or navigating away
                if (!isProcessingPayment && !isNavigatingAway) {
                    // Errors during a capture or after navigation has begun are only logged, so
                    // they cannot replace the loading or success layout.
                    runOnUiThread {
                        hideWebView()
                        showMainLayout()
                        Toast.makeText(this@CheckOutActivity,
                            "خطأ في تحميل صفحة الدفع، يرجى المحاولة مرة أخرى",
                            Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                Log.e(TAG, "WebView HTTP error: ${errorResponse?.statusCode} for ${request?.url}")

                // Handle HTTP errors
                if (request?.isForMainFrame == true) {
                    isWebViewError = true

                    if (!isProcessingPayment && !isNavigatingAway) {
                        runOnUiThread {
                            hideWebView()
                            showMainLayout()
                            Toast.makeText(this@CheckOutActivity,
                                "خطأ في الاتصال بخدمة الدفع",
                                Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }

        webView.visibility = View.GONE
    }

    private fun updatePayPalButtonVisibility() {
        if (methodes.contains("paypal")) {
            binding.startOrderBtn.visibility = android.view.View.VISIBLE
        } else {
            binding.startOrderBtn.visibility = android.view.View.GONE
        }
    }

    /**
     * showMainLayout, showLoadingState, showSuccessState and showWebView each leave exactly one of
     * the four areas visible. They post to the UI thread so that network callbacks and the IO
     * coroutine can call them, and onBackPressed reads these visibilities to decide what Back
     * does.
     */
    private fun showMainLayout() {
        runOnUiThread {
            binding.progressBar7.visibility = View.GONE
            binding.successLinLay.visibility = View.GONE
            binding.mainLinLay.visibility = View.VISIBLE
            webView.visibility = View.GONE
        }
    }

    private fun showLoadingState() {
        runOnUiThread {
            binding.mainLinLay.visibility = View.GONE
            binding.successLinLay.visibility = View.GONE
            binding.progressBar7.visibility = View.VISIBLE
            webView.visibility = View.GONE
        }
    }

    private fun showSuccessState() {
        // The flag is set before the post, so a second call that arrives before the UI update runs
        // is already ignored.
        if (!hasShownSuccessOnce) {
            hasShownSuccessOnce = true
            runOnUiThread {
                binding.mainLinLay.visibility = View.GONE
                binding.progressBar7.visibility = View.GONE
                binding.successLinLay.visibility = View.VISIBLE
                webView.visibility = View.GONE
            }
        }
    }

    private fun showWebView() {
        runOnUiThread {
            binding.mainLinLay.visibility = View.GONE
            binding.progressBar7.visibility = View.GONE
            binding.successLinLay.visibility = View.GONE
            webView.visibility = View.VISIBLE
        }
    }

    private fun hideWebView() {
        runOnUiThread {
            webView.visibility = View.GONE
        }
    }

    private fun startPayPalCheckout() {
        // Without a user ID no order is created; the screen stays on the main layout.
        if (userId.isEmpty()) {
            Toast.makeText(this, "خطأ في تحديد المستخدم", Toast.LENGTH_SHORT).show()
            return
        }

        // Reset processing states
        resetPaymentState()

        // Record start time
        paymentStartTime = System.currentTimeMillis()

        // Show loading state
        showLoadingState()

        // Create order through backend
        createOrderThroughBackend()
    }

    /**
     * Cancelling the old polling job keeps a stale loop from acting on the new order. The order ID
     * and saved preferences are left as they are; createOrderThroughBackend overwrites them on
     * success.
     */
    private fun resetPaymentState() {
        isProcessingPayment = false
        isNavigatingAway = false
        isWebViewError = false
        hasShownSuccessOnce = false
        paymentStatusJob?.cancel()
        paymentStatusJob = null
    }

    /**
     * Sends price, months, typeString and userId, and expects success, orderId and approvalUrl
     * back (error is optional). getBoolean and getString throw when a key is missing, which the
     * catch turns into the main layout and a toast.
     */
    private fun createOrderThroughBackend() {
        // Prepare request body
        val requestBody = JSONObject().apply {
            put("price", price)
            put("months", months)
            put("typeString", typeString)
            put("userId", userId)
        }

        AndroidNetworking.post("${backendBaseUrl}paypal/create-order")
            .addHeaders("Content-Type", "application/json")
            .addJSONObjectBody(requestBody)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    try {
                        val success = response.getBoolean("success")

                        if (success) {
                            orderid = response.getString("orderId")
                            val approvalUrl = response.getString("approvalUrl")

                            // Save order ID
                            saveOrderId(orderid)

                            // An empty approval URL leaves the saved order ID in place but returns
                            // to the main layout.
                            if (approvalUrl.isNotEmpty()) {
                                // Show WebView with PayPal approval URL
                                showWebView()
                                webView.loadUrl(approvalUrl)
                            } else {
                                showMainLayout()
                                Toast.makeText(this@CheckOutActivity,
                                    "خطأ في إنشاء رابط الدفع",
                                    Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            showMainLayout()
                            val error = response.optString("error", "خطأ في إنشاء الطلب")
                            Toast.makeText(this@CheckOutActivity, error, Toast.LENGTH_SHORT).show()
                        }

                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing create order response", e)
                        showMainLayout()
                        Toast.makeText(this@CheckOutActivity,
                            "خطأ في إنشاء الطلب", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(anError: ANError) {
                    Log.e(TAG, "Error creating order: ${anError.errorDetail}")
                    showMainLayout()
                    Toast.makeText(this@CheckOutActivity,
                        "فشل في الاتصال بالخادم", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun startPaymentStatusCheck() {
        // Cancel any existing job
        paymentStatusJob?.cancel()

        // Polls on the IO dispatcher, checking status at most 120 times. Each round waits 5 s
        // before checking, so the first check is 5 s after the redirect, and 120 × 5 s = 600 s
        // matches PAYMENT_TIMEOUT_MS.
        paymentStatusJob = GlobalScope.launch(Dispatchers.IO) {
            var attempts = 0
            val maxAttempts = 120 // 10 minutes with 5-second intervals

            while (attempts < maxAttempts && !isNavigatingAway && !isFinishing) {
                delay(5000) // Wait 5 seconds
                attempts++

                // Check if payment timed out
                if (System.currentTimeMillis() - paymentStartTime > PAYMENT_TIMEOUT_MS) {
                    clearAllPaymentData()
                    runOnUiThread {
                        if (!this@CheckOutActivity.isFinishing) {
                            showMainLayout()
                            Toast.makeText(this@CheckOutActivity,
                                "انتهت مهلة انتظار الدفع، يرجى المحاولة مرة أخرى",
                                Toast.LENGTH_LONG).show()
                        }
                    }
                    break
                }

                try {
                    // The check runs on the main thread but only starts an asynchronous request,
                    // so the flags tested just after it reflect responses from earlier rounds, not
                    // this round.
                    withContext(Dispatchers.Main) {
                        if (!this@CheckOutActivity.isFinishing) {
                            // Use the non-returning version for the loop
                            this@CheckOutActivity.checkOrderStatusForLoop()
                        }
                    }

                    // Break if navigation started or payment completed
                    if (isNavigatingAway || isProcessingPayment || hasShownSuccessOnce) {
                        break
                    }
                } catch (e: Exception) {
                    // A failed round is logged and the loop continues until the timeout or the
                    // attempt limit.
                    Log.e(TAG, "Error checking payment status", e)
                }
            }

            // If job completed without success and activity still exists
            if (attempts >= maxAttempts && !isNavigatingAway && !hasShownSuccessOnce) {
                runOnUiThread {
                    if (!this@CheckOutActivity.isFinishing) {
                        showMainLayout()
                        clearAllPaymentData()
                        Toast.makeText(this@CheckOutActivity,
                            "انتهت مهلة انتظار الدفع، يرجى المحاولة مرة أخرى",
                            Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    // Void version for the coroutine loop
    fun checkOrderStatusForLoop() {
        // Does nothing until an order ID exists; results reach this loop only through the callback
        // below.
        if (isFinishing || orderid.isEmpty()) {
            return
        }

        // The callback pairs are (stop polling, outcome still good). (true, true) was already
        // handled inside checkOrderStatusThroughBackend; (true, false) means cancelled or voided
        // and clears everything; (false, false) keeps polling.
        checkOrderStatusThroughBackend { shouldStopJob, shouldContinue ->
            if (shouldStopJob) {
                paymentStatusJob?.cancel()
                if (!shouldContinue) {
                    // Payment failed or was cancelled
                    runOnUiThread {
                        showMainLayout()
                        clearAllPaymentData()
                        Toast.makeText(this@CheckOutActivity,
                            "تم إلغاء الدفع أو فشل", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            return@checkOrderStatusThroughBackend shouldStopJob
        }
    }

    private fun checkOrderStatusThroughBackend(callback: (Boolean, Boolean) -> Boolean) {
        // Returns without a request or any callback while a capture is in flight, when there is no
        // order, or when the activity is finishing.
        if (isProcessingPayment || orderid.isEmpty() || isFinishing) {
            return
        }

        AndroidNetworking.get("${backendBaseUrl}paypal/order-status/${orderid}")
            .addHeaders("Content-Type", "application/json")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    // Check if activity is still valid
                    if (isFinishing) return

                    try {
                        val success = response.getBoolean("success")

                        if (success) {
                            val status = response.getString("status")
                            Log.d(TAG, "Order status: $status")

                            // APPROVED captures once and reports (true, true); COMPLETED shows
                            // success once and reports (true, true); VOIDED or CANCELLED reports
                            // (true, false); any other status reports (false, false), so polling
                            // goes on.
                            when (status) {
                                "APPROVED" -> {
                                    // Payment approved, capture through backend
                                    if (!isProcessingPayment) {
                                        // Set before the capture is posted, so the next polling
                                        // round returns early at the top of this method instead of
                                        // capturing twice.
                                        isProcessingPayment = true
                                        runOnUiThread {
                                            if (!isFinishing) {
                                                captureOrderThroughBackend()
                                            }
                                        }
                                    }
                                    callback(true, true) // Stop job, continue
                                }
                                "COMPLETED" -> {
                                    // Payment completed
                                    if (!isNavigatingAway && !hasShownSuccessOnce) {
                                        // Set before posting, so a later poll or capture response
                                        // that also sees COMPLETED skips the success path.
                                        isNavigatingAway = true
                                        runOnUiThread {
                                            if (!isFinishing) {
                                                handleSuccessfulPayment()
                                            }
                                        }
                                    }
                                    callback(true, true) // Stop job, continue
                                }
                                "VOIDED", "CANCELLED" -> {
                                    // Payment cancelled or voided
                                    callback(true, false) // Stop job, don't continue
                                }
                                else -> {
                                    // Any other status
                                    callback(false, false) // Don't stop job, continue checking
                                }
                            }
                        } else {
                            // Error checking status
                            Log.e(TAG, "Error checking order status: ${response.optString("error")}")
                            // A backend-reported error is treated as temporary; only the timeout
                            // or the attempt limit ends polling in that case.
                            callback(false, false) // Don't stop job, continue checking
                        }

                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing order status", e)
                        callback(false, false) // Don't stop job, continue checking
                    }
                }

                override fun onError(anError: ANError) {
                    Log.e(TAG, "Error checking order status: ${anError.errorDetail}")
                    callback(false, false) // Don't stop job, continue checking
                }
            })
    }

    /**
     * Capture needs the order ID; if it is empty on a live activity the user is sent back to the
     * main layout, and a finishing activity gets no UI at all.
     */
    private fun captureOrderThroughBackend() {
        if (orderid.isEmpty() || isFinishing) {
            if (!isFinishing) {
                showMainLayout()
                Toast.makeText(this, "خطأ في معرف الطلب", Toast.LENGTH_SHORT).show()
            }
            return
        }

        // The request has no body; the order ID in the path is all the backend receives.
        AndroidNetworking.post("${backendBaseUrl}paypal/capture-order/${orderid}")
            .addHeaders("Content-Type", "application/json")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    // Check if activity is still valid
                    if (isFinishing) return

                    try {
                        val success = response.getBoolean("success")

                        if (success) {
                            val status = response.getString("status")

                            // Only COMPLETED counts as a successful capture; any other status is
                            // treated as failure and erases the saved order and plan details.
                            if (status == "COMPLETED") {
                                // Payment captured successfully
                                if (!isNavigatingAway && !hasShownSuccessOnce) {
                                    isNavigatingAway = true
                                    runOnUiThread {
                                        if (!isFinishing) {
                                            handleSuccessfulPayment()
                                        }
                                    }
                                }
                            } else {
                                // Unexpected status
                                Log.w(TAG, "Capture completed but status is: $status")
                                runOnUiThread {
                                    if (!isFinishing) {
                                        showMainLayout()
                                        clearAllPaymentData()
                                        Toast.makeText(this@CheckOutActivity,
                                            "فشل في تأكيد الدفع: $status", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }

                        } else {
                            // Capture failed
                            val error = response.optString("error", "فشل في تأكيد الدفع")
                            runOnUiThread {
                                if (!isFinishing) {
                                    showMainLayout()
                                    clearAllPaymentData()
                                    Toast.makeText(this@CheckOutActivity, error, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }

                    } catch (e: Exception) {
                        Log.e(TAG, "Error parsing capture response", e)
                        runOnUiThread {
                            if (!isFinishing) {
                                showMainLayout()
                                clearAllPaymentData()
                                Toast.makeText(this@CheckOutActivity,
                                    "خطأ في معالجة الدفع", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } finally {
                        // The finally block clears the flag on every parsed path, including
                        // failures, but the early return for a finishing activity above skips it.
                        isProcessingPayment = false
                    }
                }

                override fun onError(anError: ANError) {
                    Log.e(TAG, "Error capturing order: ${anError.errorDetail}")
                    runOnUiThread {
                        if (!isFinishing) {
                            showMainLayout()
                            clearAllPaymentData()
                            Toast.makeText(this@CheckOutActivity,
                                "فشل في تأكيد الدفع", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // Cleared here because network failures do not pass through the finally block
                    // of onResponse.
                    isProcessingPayment = false
                }
            })
    }

    private fun handleSuccessfulPayment() {
        // showSuccessState sets hasShownSuccessOnce, so any later call returns here.
        if (hasShownSuccessOnce || isFinishing) return

        // Show success state
        showSuccessState()

        // Update subscription
        handleSuccess()

        // Clear saved order ID
        clearSavedOrderId()

        Toast.makeText(this, "تم الدفع بنجاح!", Toast.LENGTH_SHORT).show()

        // Navigate to profile after delay
        Handler(Looper.getMainLooper()).postDelayed({
            if (!this@CheckOutActivity.isFinishing) {
                navigateToProfile()
            }
        }, 2000)
    }

    private fun navigateToProfile() {
        if (isFinishing) return

        // Set again here in case this method is reached without a COMPLETED status having set it.
        isNavigatingAway = true

        val intent = Intent(this, ProfileActivity::class.java)
        // Clear-top with new-task brings up ProfileActivity, and finish() removes this screen from
        // the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun onResume() {
        super.onResume()

        // Don't check anything if navigating away or payment completed
        if (isNavigatingAway || isFinishing || hasShownSuccessOnce) return

        // Check if we have a saved order ID and payment is not processing
        val savedOrderId = getSavedOrderId()
        // Runs only when the saved order differs from the one in memory: during a normal resume
        // they match and nothing happens, while after a restart orderid is empty and an unexpired
        // saved ID is restored.
        if (savedOrderId.isNotEmpty() && savedOrderId != orderid) {
            // Restored order ID from saved data
            orderid = savedOrderId
            // An earlier start time is kept; only a missing one is replaced, so in that case the
            // timeout counts from the restore.
            if (paymentStartTime == 0L) paymentStartTime = System.currentTimeMillis()

            // Show loading
            showLoadingState()

            // Check order status
            checkOrderStatusThroughBackend { shouldStopJob, shouldContinue ->
                if (shouldStopJob && shouldContinue) {
                    // Payment already processed
                } else if (shouldStopJob && !shouldContinue) {
                    // Payment cancelled or failed
                    runOnUiThread {
                        showMainLayout()
                        clearAllPaymentData()
                        Toast.makeText(this@CheckOutActivity,
                            "تم إلغاء الدفع", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Payment pending, start checking
                    startPaymentStatusCheck()
                }
                return@checkOrderStatusThroughBackend shouldStopJob
            }
        }
    }

    /**
     * Plan details share the PAYPAL_PREFS file with the order ID, so clearAllPaymentData erases
     * both.
     */
    private fun savePaymentData() {
        val prefs = getSharedPreferences("PAYPAL_PREFS", MODE_PRIVATE)
        prefs.edit {
            putString("typeString", typeString)
            putString("price", price)
            putInt("months", months)
        }
    }

    private fun loadPaymentData() {
        val prefs = getSharedPreferences("PAYPAL_PREFS", MODE_PRIVATE)
        // Defaults when nothing is saved: empty type, price "0", zero months.
        typeString = prefs.getString("typeString", "") ?: ""
        price = prefs.getString("price", "0") ?: "0"
        months = prefs.getInt("months", 0)
    }

    /**
     * The timestamp stored with the ID is what getSavedOrderId uses for its three-hour expiry.
     */
    private fun saveOrderId(orderId: String) {
        val prefs = getSharedPreferences("PAYPAL_PREFS", MODE_PRIVATE)
        prefs.edit {
            putString("order_id", orderId)
            putLong("order_timestamp", System.currentTimeMillis())
        }
    }

    private fun getSavedOrderId(): String {
        val prefs = getSharedPreferences("PAYPAL_PREFS", MODE_PRIVATE)
        val orderId = prefs.getString("order_id", "") ?: ""
        val timestamp = prefs.getLong("order_timestamp", 0)

        // Check if order is not expired (3 hours = 10800000 ms)
        val isExpired = System.currentTimeMillis() - timestamp > 3 * 60 * 60 * 1000

        return if (isExpired && orderId.isNotEmpty()) {
            Log.d(TAG, "Saved order is expired, clearing...")
            clearSavedOrderId()
            ""
        } else {
            orderId
        }
    }

    private fun clearSavedOrderId() {
        val prefs = getSharedPreferences("PAYPAL_PREFS", MODE_PRIVATE)
        prefs.edit {
            // Removes only the order keys; the plan details saved by savePaymentData stay.
            remove("order_id").remove("order_timestamp")
        }
    }

    private fun clearAllPaymentData() {
        val prefs = getSharedPreferences("PAYPAL_PREFS", MODE_PRIVATE)
        // Clears the whole file, plan details included, so a later launch without intent extras
        // falls back to the defaults in loadPaymentData.
        prefs.edit().clear().apply()

        // Also reset memory variables
        orderid = ""
        // Only orderid and isProcessingPayment are reset in memory; hasShownSuccessOnce and
        // isNavigatingAway keep their values.
        isProcessingPayment = false

        Log.d(TAG, "All payment data cleared")
    }

    fun handleSuccess() {
        // Call the updateSub function from DataSeter to update the user's subscription
        DataSeter.updateSub(applicationContext, months, typeString)
    }

    override fun onBackPressed() {
        // While the WebView is visible, Back moves through the page history first and cancels the
        // attempt only when there is no history left.
        if (webView.visibility == View.VISIBLE) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                hideWebView()
                showMainLayout()
                clearAllPaymentData()
                paymentStatusJob?.cancel()
                Toast.makeText(this, "تم إلغاء عملية الدفع", Toast.LENGTH_SHORT).show()
            }
        } else if (binding.progressBar7.visibility == View.VISIBLE) {
            // On loading state, cancel the payment
            clearAllPaymentData()
            paymentStatusJob?.cancel()
            showMainLayout()
            Toast.makeText(this, "تم إلغاء عملية الدفع", Toast.LENGTH_SHORT).show()
        } else if (binding.successLinLay.visibility == View.VISIBLE) {
            // On success state, do nothing (prevent going back)
            return
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a polling loop from outliving the activity; the WebView is
        // destroyed only if setupWebView got as far as assigning it.
        paymentStatusJob?.cancel()

        // Clean up WebView
        if (::webView.isInitialized) {
            webView.destroy()
        }

        Log.d(TAG, "CheckOutActivity destroyed")
    }

    override fun onPause() {
        super.onPause()
        // The payment status check keeps running
    }

    override fun onStop() {
        super.onStop()
        // The payment status check keeps running
    }
}

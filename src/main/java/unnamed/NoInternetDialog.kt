package unnamed

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * The no-connection dialog, shown once the given view is laid out. Retry runs onRetry, or
 * retryNoInternetFun when no onRetry is given; the skip button shows only with an onSkip.
 */
class NoInternetDialog(private val activity: Activity, private val view: View) {
    private var dialog: AlertDialog? = null

    fun show(
        title: String = "لا يوجد اتصال بالإنترنت",
        message: String = "يرجى التحقق من اتصالك بالإنترنت والمحاولة مرة أخرى.",
        showRetryButton: Boolean = true,
        onRetry: (() -> Unit)? = null,
        onSkip: (() -> Unit)? = null,
        retryNoInternetFun: (() -> Unit)? = null
    ) {
        view.post {
            if (activity.isFinishing || activity.isDestroyed) return@post
            dialog?.dismiss()
            val builder = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
            if (showRetryButton) {
                builder.setPositiveButton("إعادة المحاولة") { _, _ ->
                    (onRetry ?: retryNoInternetFun)?.invoke()
                }
            }
            if (onSkip != null) {
                builder.setNegativeButton("التنزيلات") { _, _ -> onSkip() }
            } else if (!showRetryButton) {
                builder.setCancelable(true)
            }
            dialog = builder.show()
        }
    }
}

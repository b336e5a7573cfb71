package app.feedback

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.match.share.ShareHelper

/** Rating and sharing the app, and the dialogs that ask for them after won levels. */
object FeedbackActions {
    private const val PREFS = "feedback"
    private const val ACTED = "acted"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Opens the app's page in the store app, or on the web store without one. */
    fun rateApp(context: Context) {
        val id = context.packageName
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }

    fun shareApp(context: Context) = ShareHelper.shareApp(context)

    /** The user rated or shared: neither dialog is offered again. Static for the Java click listeners. */
    @JvmStatic
    fun recordAction(context: Context) = prefs(context).edit().putBoolean(ACTED, true).apply()

    /**
     * After the won level [wonLevelId]: the rate dialog after levels 5, 15, 25, ..., the share dialog
     * after levels 10, 20, ..., until the user has rated or shared.
     */
    fun offerFeedback(context: Context, wonLevelId: Long) {
        if (prefs(context).getBoolean(ACTED, false)) return
        val fill: (AlertDialog.Builder) -> Unit = when (wonLevelId % 10) {
            5L -> RateDialogBuilder(context)
            0L -> ShareDialogBuilder(context)
            else -> return
        }
        AlertDialog.Builder(context).also(fill).show()
    }
}

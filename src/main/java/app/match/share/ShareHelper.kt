package app.match.share

import android.content.Context
import android.content.Intent
import dev.appfountain.emojimatch.R

/** Shares the app: a text with its store page, through the system share sheet. */
object ShareHelper {
    fun shareApp(context: Context) {
        val link = "https://play.google.com/store/apps/details?id=${context.packageName}"
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.svc_share_text, link))
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share)))
    }
}

package app.promo.moreapps

import android.content.Context
import android.content.Intent
import android.net.Uri
import dev.appfountain.emojimatch.R

/** Opens the list of the publisher's other apps. */
interface MoreAppsLauncher {
    fun open(context: Context)
}

/** The list in the store app. */
object NativeMoreAppsLauncher : MoreAppsLauncher {
    override fun open(context: Context) = context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + context.getString(R.string.svc_publisher)))
    )
}

/** The publisher's page of the web store, in a browser. */
class WebMoreAppsLauncher : MoreAppsLauncher {
    override fun open(context: Context) = context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" +
            Uri.encode(context.getString(R.string.svc_publisher))))
    )
}

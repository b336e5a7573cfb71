package app.navigation

import android.app.Activity

/**
 * What the host activity is built from: its layout, the nav host and banner slot in it, and the
 * activity class.
 */
class NavConfig(
    val layoutRes: Int,
    val navHostFragmentId: Int,
    val bannerPlaceholderId: Int,
    val activityClass: Class<out Activity>
)

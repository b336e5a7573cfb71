@file:JvmName("IconAdUtil")

package com.briralix.match.ui

import android.content.Context
import app.coins.IconAdSetup
import app.databinding.IconAdBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fills this icon ad with one cross promotion of an app not installed here (body: IconAdSetup). */
@Suppress("UNCHECKED_CAST")
suspend fun IconAdBinding.setupIconAd(context: Context) =
    withContext(Dispatchers.Main, IconAdSetup(context, this, null) as suspend CoroutineScope.() -> Unit)

package com.briralix.match

import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.startup.Initializer

class MatchApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // On a device androidx.startup's provider has already run the initializers listed in the
        // manifest (AppInitializer then returns their results); hosts that create no manifest
        // providers, such as Robolectric, get them started here.
        val provider = ComponentName(this, InitializationProvider::class.java)
        val metaData = packageManager.getProviderInfo(provider, PackageManager.GET_META_DATA).metaData
        val startup = getString(androidx.startup.R.string.androidx_startup)
        for (name in metaData.keySet().filter { metaData.getString(it) == startup }) {
            @Suppress("UNCHECKED_CAST")
            AppInitializer.getInstance(this)
                .initializeComponent(Class.forName(name) as Class<out Initializer<Any>>)
        }
    }
}

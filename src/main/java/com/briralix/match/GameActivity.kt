package com.briralix.match

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.navigation.NavRegistry

/**
 * The single host activity: its layout, registered by GameAppInitializer, holds the nav host with
 * the game screens, the confetti overlay and the ad slot.
 */
class GameActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(NavRegistry.config.layoutRes)
    }
}

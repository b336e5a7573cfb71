package com.briralix.match

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start command (see README): launches GameActivity as the system would (the Application runs
 * the manifest's startup initializers), prints the texts of the visible views and saves a
 * screenshot to target/start-screen.png (real pixels with -Drobolectric.graphicsMode=NATIVE). Not
 * a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartGame {
    @Test
    fun start() {
        // Paused vsync: a running Choreographer would never let the looper idle.
        val activity = buildGame().get()
        // The saved game is read on an IO thread; give the first level time to show.
        repeat(30) {
            Thread.sleep(100)
            tick(100)
        }
        val root = activity.window.decorView
        println("Visible texts of ${activity.javaClass.simpleName}:")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath} (${root.width}x${root.height})")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

/*
 * Makes a view draggable inside its parent and lets the onDrop callback decide whether each
 * release is kept; a rejected or cancelled drag animates back to where it began. enableDrag
 * installs one touch listener that records the finger-to-view offset and start position on down,
 * moves the view within the parent's bounds on move, and consults onDrop on up. The dragging flag
 * and startX/startY are shared between that listener and any code holding the controller. The
 * controller passes itself to onDrop, so the callback can use isNearTarget and animateTo to
 * compare and align centers against a target view.
 */
package app.dragdrop

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator
import app.common.dipToPixels
import kotlin.math.abs

class DragController(
    val view: View,
    val onDrop: (DragController) -> Boolean,
) {
    var dragging = false
    var startX = 0f
    var startY = 0f

    fun isNearTarget(target: View, threshold: Float = 30f): Boolean {
        // Distance between the two centers on each axis; the width and height halves use integer
        // division. Example: view x=100, width 50 gives center 125; target x=110, width 40 gives
        // center 130; dx=5.
        val dx = abs(view.x + view.width / 2 - target.x - target.width / 2)
        val dy = abs(view.y + view.height / 2 - target.y - target.height / 2)

        // You can adjust the threshold value for snap sensitivity
        val thresholdPx = view.context.dipToPixels(threshold)

        // Both axes must be strictly under the threshold, so the snap zone is a square around the
        // target center rather than a circle.
        return dx < thresholdPx && dy < thresholdPx
    }

    /**
     * Places the view so its center lands on the target's center. Example: target x=200, width 100
     * gives center 250; a view of width 60 goes to x=220.
     */
    fun animateTo(target: View): ViewPropertyAnimator = view.animate()
        .x(target.x + target.width / 2 - view.width / 2)
        .y(target.y + target.height / 2 - view.height / 2)
        .setInterpolator(OvershootInterpolator())

    @SuppressLint("ClickableViewAccessibility")
    fun enableDrag() {
        var dX = 0f
        var dY = 0f

        // Define movement bounds
        val parentView = view.parent as View
        val screenHeight = parentView.height
        val screenWidth = parentView.width
        // Bounds are read once, when enableDrag runs, so the parent must already be laid out. A
        // view larger than its parent gives a negative max, which coerceIn rejects as an empty
        // range. Example: parent 1080 and view 200 give maxX=880.
        val maxX = (screenWidth - view.width).toFloat()
        val maxY = (screenHeight - view.height).toFloat()

        dragging = false

        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!dragging) {
                        // Offset that keeps the grab point under the finger. Example: view x=300
                        // and rawX=350 give dX=-50; a later rawX=500 moves the view to 450.
                        dX = v.x - event.rawX
                        dY = v.y - event.rawY
                        startX = v.x
                        startY = v.y

                        dragging = true
                        view.bringToFront()
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    if (dragging) {
                        v.x = (event.rawX + dX).coerceIn(0f, maxX)
                        v.y = (event.rawY + dY).coerceIn(0f, maxY)
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (dragging) {
                        // Only an accepted drop clears dragging here; a rejected one keeps it set
                        // while the view animates back to startX/startY.
                        val accepted = onDrop.invoke(this)
                        if (accepted) {
                            dragging = false
                        } else if (dragging) {
                            view.animate().x(startX).y(startY)
                                .setInterpolator(OvershootInterpolator())
                                .withEndAction(SettleRunnable(this))
                                .start()
                        }
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    // A cancelled gesture, e.g. one a parent takes over, goes back as a rejected drop.
                    if (dragging) view.animate().x(startX).y(startY).setInterpolator(OvershootInterpolator())
                        .withEndAction(SettleRunnable(this)).start()
                }
            }
            // Consuming every event keeps the later move and up events of the gesture coming to
            // this view.
            true
        }
    }
}

package app.dragdrop

/**
 * Ends a rejected drag once its view has animated back to where the drag began.
 */
class SettleRunnable(private val controller: DragController) : Runnable {
    override fun run() {
        controller.dragging = false
    }
}

package app.dragdrop

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.coins.GameViewModel
import app.coins.NoOpPairAction
import app.coins.centerPoint
import app.common.databinding.DragDropBinding
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay

class ShapeMatchTutorial(
    private val host: DragDropGame,
    private val layout: ConstraintLayout,
    private val emojiIds: List<Int>,
    private val binding: DragDropBinding,
    private val matched: Set<String>,
    private val shapes: Map<String, ImageView>,

    ) {

    /**
     * Repeats a drag hint from the first emoji view to the shape keyed by that emoji's text,
     * while the level is PLAYING.
     */
    suspend operator fun invoke() {
        delay(500)
        while (host.viewModel.getLevelState() == GameViewModel.LevelState.PLAYING) {
            val emojiView = layout.findViewById<TextView>(emojiIds.first())
            val emoji = emojiView.text.toString()
            binding.tutorial.tutorialView.bringToFront()
            // Ends the tutorial for good once the emoji's text is in matched, or when no shape
            // matches it.
            if (matched.contains(emoji)) return
            val shape = shapes[emoji] ?: return
            val anim = binding.tutorial.tutorialView.moveFromTo(
                emojiView.centerPoint(layout),
                shape.centerPoint(layout),
                NoOpPairAction.INSTANCE as (Float, Float) -> Unit,
            )
            // A cancelled sequence never resumes, so the loop waits here indefinitely.
            suspendCoroutine { binding.tutorial.tutorialView.playMoves(listOf(anim)) { isCancelled ->  if (!isCancelled) it.resume(true) } }
            delay(500)
        }
    }
}

package app.dragdrop

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.databinding.DragDropBinding
import app.coins.GameViewModel
import app.coins.centerPoint
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class InitUiGridTutorial(
    private val host: DragDropGame,
    private val layout: ConstraintLayout,
    private val solutionIds: List<Int>,
    private val hintedBlank: Ref.IntRef,
    private val binding: DragDropBinding,

    ) {
    /**
     * Shows a circling hint around the solution view chosen by hintedBlank until the level leaves
     * PLAYING. The index is read again on each pass, so changing hintedBlank moves the hint.
     */
    suspend operator fun invoke() {
        delay(2000L)
        while (host.viewModel.getLevelState() == GameViewModel.LevelState.PLAYING) {
            val solutionView = layout.findViewById<View>(solutionIds[hintedBlank.element])
            binding.tutorial.tutorialView.bringToFront()
            val anim = binding.tutorial.tutorialView.circleAround(
                point = solutionView.centerPoint(layout),
                radius = solutionView.width / 2f
            )
            // Resumes only when the sequence finishes uncancelled. After a cancel, this coroutine
            // stays suspended.
            suspendCoroutine { binding.tutorial.tutorialView.playMoves(listOf(anim)) { isCancelled -> if (!isCancelled) it.resume(true) } }
            delay(2000)
        }
    }
}

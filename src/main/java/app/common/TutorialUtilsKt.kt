/*
 * Helper and extension functions for the tutorial and game screens. showTutorial chooses the cells
 * to demonstrate, builds finger animations through moveFingerAnim and hands them to the tutorial
 * view to play. The other functions are independent helpers that share no state.
 */
@file:JvmName("TutorialUtilsKt")

package app.common

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import androidx.fragment.app.Fragment
import app.common.databinding.TutorialBinding
import app.common.ui.DialogTheme
import app.coins.ViewPointMapper
import app.coins.centerPoint
import app.ralteren.BallStack
import app.ralteren.BallStacksState
import app.ralteren.StackState
import app.common.ui.tutorial.CellOrder
import app.common.ui.tutorial.FingerEndListener
import app.common.ui.tutorial.FingerMoveAction
import app.common.ui.tutorial.FingerStartListener
import app.common.ui.tutorial.PuzzleCell
import app.common.ui.tutorial.PuzzleCompletion
import app.common.ui.tutorial.PuzzleState
import app.common.ui.tutorial.TutorialScope
import app.feedback.EventLogger
import app.feedback.EventTracker
import app.shared.model.PuzzleType
import com.afollestad.materialdialogs.MaterialDialog
import com.briralix.generator.proto.AppSharedProto.MatchPuzzle
import com.briralix.match.ui.TutorialView
import com.briralix.service.proto.ExperimentStorage.ExperimentData
import com.google.protobuf.Parser
import kotlin.math.roundToInt

/**
 * Applies the caller's settings to the dialog before showing it, then returns the shown dialog.
 */
fun Fragment.showDialog(func: MaterialDialog.() -> Unit): MaterialDialog {
    val ctx = requireContext()
    val dlg = MaterialDialog(ctx, DialogTheme)
    dlg.func()
    dlg.show()
    return dlg
}

fun TutorialScope.moveFingerAnim(
    binding: TutorialBinding,
    tutorialView: TutorialView,
    puzzleState: PuzzleState,
    start: PuzzleCell,
    end: PuzzleCell
): Animator = with(binding) {
    // Both cell centres are measured against root, and the mapper relates the puzzle section to
    // root while the finger moves. Start and end must already have views.
    val mapper = ViewPointMapper(puzzleSection, root)
    tutorialView.moveFromTo(
        start.view!!.centerPoint(root), end.view!!.centerPoint(root),
        FingerMoveAction(this@moveFingerAnim, mapper, binding, puzzleState)
    ).apply {
        addListener(FingerStartListener(this@moveFingerAnim, puzzleState, start))
        addListener(FingerEndListener(this@moveFingerAnim, puzzleState, start))
    }
}

fun TutorialScope.showTutorial(
    binding: TutorialBinding,
    tutorialView: TutorialView,
    puzzleState: PuzzleState,
    puzzle: MatchPuzzle
) {
    val moves = ArrayList<Animator>()
    // Uses the first cell's colour. The same-coloured cells, in CellOrder, give a drag from the
    // first to the second, and for MATCH_GRID a second drag from the second to the third, so that
    // type needs at least three such cells.
    val color = puzzleState.cells[0].color

    val colorCells = puzzleState.cells.filter { it.color == color }
        .sortedWith(CellOrder())

    moves.add(
        moveFingerAnim(
            binding, tutorialView, puzzleState, colorCells[0], colorCells[1]
        )
    )

    if (puzzle.type == PuzzleType.MATCH_GRID)
        moves.add(
            moveFingerAnim(
                binding, tutorialView, puzzleState, colorCells[1], colorCells[2]
            )
        )

    tutorialView.playMoves(moves, PuzzleCompletion(puzzleState))
}

fun mergeExperimentDefinitions(
    builder: ExperimentData.Builder,
    payload: ExperimentData
) {
    // Only keys missing from the builder are copied, and existing definitions are kept. Tag 3 is
    // added only when it is absent, so a definition tagged [1] is stored as [1, 3].
    payload.experimentDefinitionMap.forEach { (key, definition) ->
        if (builder.experimentDefinitionMap[key] == null) {
            // definitions taken from the payload carry tag 3
            builder.putExperimentDefinition(key, definition.takeIf {
                it.tagList.contains(3)
            } ?: definition.toBuilder().addTag(3).build()
            )
        }
    }
    builder.wasRetrievedFromServer = true
}

fun Context.dipToPixels(dipValue: Float): Float {
    // Scales by display density; for example, 8 dp at density 2.0 gives 16 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        dipValue, resources.displayMetrics)
}

fun EventTracker.logEvent(name: String?, params: Bundle? = null) {
    (this as EventLogger).log(name, params)
}

fun scaleColor(color: Int, factor: Float): Int {
    // Alpha is kept, and each channel is scaled and capped at 255. Red 200 at factor 1.5 gives
    // 300, which is capped to 255; at factor 0.5 it gives 100.
    val a = Color.alpha(color)
    val r = (Color.red(color) * factor).roundToInt()
    val g = (Color.green(color) * factor).roundToInt()
    val b = (Color.blue(color) * factor).roundToInt()
    return Color.argb(a,
        if (r > 255) 255 else r,
        if (g > 255) 255 else g,
        if (b > 255) 255 else b)
}

fun packBytes(stacks: List<BallStack>): BallStacksState {

    // Each stack becomes a byte array of its balls' colour indices, in list order.
    val states = stacks.map { StackState(it.balls.map { ball -> ball.colorIndex.toByte() }.toByteArray()) }.toTypedArray()

    return BallStacksState(0, stacks = states)
}

fun <T> Fragment.protoArg(key: String, parser: Parser<T>): T {
    val bundle = arguments ?: throw IllegalStateException("Fragment $this does not have any arguments.")

    // The value stored under key must be a serialised message held in a ByteArray.
    return parser.parseFrom(bundle.get(key) as ByteArray)!!
}

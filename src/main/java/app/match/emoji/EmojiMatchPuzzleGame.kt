package app.match.emoji

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.coins.GameViewModel
import app.coins.ViewUtilsKt
import app.common.databinding.TutorialBinding
import app.common.dipToPixels
import app.common.protoArg
import app.common.scaleColor
import app.common.showTutorial
import app.common.ui.tutorial.PuzzleCell
import app.common.ui.tutorial.PuzzleState
import app.common.ui.tutorial.TutorialScope
import app.effects.EffectsManager
import com.briralix.generator.proto.AppSharedProto.Content
import dev.appfountain.emojimatch.R
import kotlinx.coroutines.launch

/**
 * The emoji match puzzle. Each group of emojis that go together has a row of cells in its own
 * colour; the emojis start mixed up. The player drags an emoji onto another cell to swap the two.
 * The level is won when every row holds its own group, and lost when the swaps run out first.
 */
class EmojiMatchPuzzleGame : Fragment(R.layout.tutorial), TutorialScope {

    /** An emoji; those of one group share the group's id, so their order in its row is free. */
    data class Emoji(val id: Int, val text: String)

    /** One place on the board: the emoji expected there and the cell with the current one. */
    class Item(val expected: Emoji, val cell: PuzzleCell) {
        val current: Emoji get() = cell.emoji
    }

    class Group(val items: List<Item>, val effect: String) {
        /** Bounces the group's cells; [view] is the board, which draws the cells' backgrounds. */
        fun animate(view: View, anim: EmojiAnimations) {
            ValueAnimator.ofFloat(1f, anim.scale, 1f).apply {
                duration = anim.duration
                addUpdateListener {
                    val scale = it.animatedValue as Float
                    items.forEach { item -> item.cell.view?.run { scaleX = scale; scaleY = scale } }
                    view.invalidate()
                }
            }.start()
        }
    }

    class Board(val groups: List<Group>, val view: BoardView)

    /**
     * Lays the cells' emoji views out in a grid and draws each cell in its colour behind them, the
     * cell a drag started on and the one under the finger darker.
     */
    class BoardView(context: Context, private val state: PuzzleState) : ViewGroup(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val gap = context.dipToPixels(8f)

        init {
            setWillNotDraw(false)
            state.cells.forEach { addView(it.view) }
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            measureChildren(widthMeasureSpec, heightMeasureSpec)
            setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)
            )
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            val size = state.cells[0].view!!.measuredWidth
            val step = size + gap
            val left = (width - (state.cells.maxOf { it.col } + 1) * step + gap) / 2
            state.cells.forEach {
                val x = (left + it.col * step).toInt()
                val y = (gap + it.row * step).toInt()
                it.view!!.layout(x, y, x + size, y + size)
            }
        }

        override fun onDraw(canvas: Canvas) {
            state.cells.forEach {
                val view = it.view!!
                paint.color = if (it === state.selected || it === state.hovered) {
                    scaleColor(it.color, 0.8f)
                } else it.color
                // The cell grows with its emoji when it bounces.
                val half = (view.width / 2f + gap / 3) * view.scaleX
                val cx = view.left + view.width / 2f
                val cy = view.top + view.height / 2f
                canvas.drawRoundRect(cx - half, cy - half, cx + half, cy + half, gap, gap, paint)
            }
        }
    }

    private val viewModel by activityViewModels<GameViewModel>()
    private lateinit var board: Board
    private lateinit var state: PuzzleState
    private lateinit var binding: TutorialBinding
    private var movesLeft = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads the sounds ahead of the win.
        EffectsManager.getInstance(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = TutorialBinding.bind(view)
        val puzzle = protoArg("content", Content.parser()).matchPuzzle
        val emojis = puzzle.groupsList.flatMapIndexed { id, group ->
            group.emojisList.map { Emoji(id, it) }
        }.associateBy { it.text }
        val colors = resources.obtainTypedArray(R.array.emojimatch_group_colors)
        var next = 0
        val groups = puzzle.groupsList.mapIndexed { row, group ->
            val color = colors.getColor(row % colors.length(), 0)
            Group(group.emojisList.mapIndexed { col, text ->
                val start = emojis.getValue(puzzle.getStart(next++))
                val cellView = ViewUtilsKt.createEmojiView(requireContext(), start.text, 64f)
                Item(emojis.getValue(text), PuzzleCell(row, col, color, start, cellView))
            }, group.effect)
        }
        colors.recycle()
        state = PuzzleState(groups.flatMap { group -> group.items.map { it.cell } })
        board = Board(groups, BoardView(requireContext(), state))
        binding.puzzleSection.addView(board.view)
        board.view.setOnTouchListener(::onBoardTouch)
        movesLeft = puzzle.moves
        showMoves()
        if (viewModel.isLevelSolved()) {
            binding.root.doOnLayout {
                showTutorial(binding, binding.tutorial.tutorialView, state, puzzle)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onBoardTouch(view: View, event: MotionEvent): Boolean {
        if (state.locked) return false
        val cell = state.cellAt(event.x, event.y, board.view)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> state.press(cell ?: return false)
            MotionEvent.ACTION_MOVE -> state.hovered = cell
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (event.actionMasked == MotionEvent.ACTION_CANCEL) state.hovered = null
                if (state.selected?.let(state::drop) == true) onSwapped()
            }
        }
        view.invalidate()
        return true
    }

    private fun onSwapped() {
        movesLeft--
        showMoves()
        if (board.groups.all { group -> group.items.all { it.expected.id == it.current.id } }) {
            end { OnWinAction(this)(); viewModel.completeLevel() }
        } else if (movesLeft == 0) {
            end {
                OnLevelLostAction(this)()
                viewModel.levelState.value = GameViewModel.LevelState.LOST
            }
        }
    }

    private fun end(action: suspend () -> Unit) {
        state.locked = true
        viewLifecycleOwner.lifecycleScope.launch { action() }
    }

    private fun showMoves() {
        binding.moves.text = getString(R.string.emojimatch_moves, movesLeft)
    }

    override fun onPuzzleChanged(state: PuzzleState) {
        board.view.invalidate()
    }

    companion object {
        @JvmStatic
        fun boardOf(game: EmojiMatchPuzzleGame): Board = game.board
    }
}

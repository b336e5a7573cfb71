package app.dragdrop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.coins.GameViewModel
import app.coins.ViewUtilsKt.createEmojiBitmap
import app.coins.ViewUtilsKt.createEmojiView
import app.common.databinding.DragDropBinding
import app.common.databinding.SortBinding
import app.common.dipToPixels
import app.common.protoArg
import com.briralix.generator.proto.AppSharedProto.Content
import com.briralix.generator.proto.AppSharedProto.DragDropGame.Type
import dev.appfountain.emojimatch.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * A drag-and-drop level, by its content's type: the sort puzzle, shape matching or the grid.
 * Pieces are dragged with DragController; a won level calls completeLevel. The first level of
 * each kind runs its tutorial, which hints until the level leaves PLAYING.
 */
class DragDropGame : Fragment() {
    val viewModel by activityViewModels<GameViewModel>()

    /** A piece on the sort board: its colour (the emoji it shows) and its view. */
    class Piece(val color: String, val view: View?)

    private val game by lazy { protoArg("content", Content.parser()).dragDropGame }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(if (game.type == Type.SORT) R.layout.sort else R.layout.drag_drop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        when (game.type) {
            Type.SORT -> initSort(SortBinding.bind(view))
            Type.SHAPE_MATCH -> initShapeMatch(DragDropBinding.bind(view))
            else -> initUiGrid(DragDropBinding.bind(view))
        }
    }

    /** Adds view as a square of size dp, placed by translation at (x, y) dp. */
    private fun <V : View> ConstraintLayout.place(view: V, x: Int, y: Int, size: Float = 56f): V {
        val px = context.dipToPixels(size).toInt()
        addView(view, ConstraintLayout.LayoutParams(px, px))
        view.translationX = context.dipToPixels(x.toFloat())
        view.translationY = context.dipToPixels(y.toFloat())
        return view
    }

    private fun ConstraintLayout.cell(x: Int, y: Int) =
        place(View(context).apply { setBackgroundResource(R.drawable.dragdrop_cell) }, x, y)

    private fun ConstraintLayout.emoji(emoji: String, x: Int, y: Int) =
        place(createEmojiView(context, emoji, 56f), x, y)

    /** Drag bounds are taken from the laid-out board, so dragging starts after layout. */
    private fun drag(view: View, onDrop: (DragController) -> Boolean) {
        val controller = DragController(view, onDrop)
        (view.parent as View).doOnLayout { controller.enableDrag() }
    }

    private fun tutorial(block: suspend () -> Unit) {
        if (viewModel.isLevelSolved()) viewLifecycleOwner.lifecycleScope.launch { block() }
    }

    /** Four tubes of four cells; a piece moves to any empty cell. Sorted as the solver's goal test says wins. */
    private fun initSort(binding: SortBinding) {
        val board = binding.root
        val pieces = LinkedHashMap<Int, Piece>()
        val boardChanged = Ref.BooleanRef().apply { element = true }
        val x = { i: Int -> 16 + i / 4 * 72 }
        val y = { i: Int -> 16 + i % 4 * 64 }
        val cells = List(16) { board.cell(x(it), y(it)) }
        game.cellsList.forEachIndexed { i, color ->
            if (color.isEmpty()) return@forEachIndexed
            val piece = Piece(color, board.emoji(color, x(i), y(i)))
            pieces[i] = piece
            drag(piece.view!!) { ctl ->
                val to = cells.indices.firstOrNull { it !in pieces && ctl.isNearTarget(cells[it]) }
                    ?: return@drag false
                ctl.animateTo(cells[to]).start()
                pieces.remove(pieces.entries.first { it.value == piece }.key)
                pieces[to] = piece
                boardChanged.element = true
                val colors = pieces.values.map { it.color }.distinct()
                val state = SortPuzzleSolver.SortPuzzleState(IntArray(16) { c ->
                    pieces[c]?.let { colors.indexOf(it.color) + 1 } ?: 0
                })
                if (state.solvedCount >= 3) viewModel.completeLevel()
                true
            }
        }
        tutorial { SortTutorial(this, binding, boardChanged, pieces, board, cells)() }
    }

    /** Each emoji is dragged onto its shape, a silhouette of it; all matched wins. */
    private fun initShapeMatch(binding: DragDropBinding) {
        val board = binding.root
        val emojis = game.emojisList
        val matched = mutableSetOf<String>()
        val shapes = emojis.shuffled().withIndex().associate { (i, emoji) ->
            emoji to board.place(ImageView(board.context).apply {
                setImageBitmap(createEmojiBitmap(context, emoji, 56f))
                setColorFilter(ContextCompat.getColor(context, R.color.dragdrop_shape))
                contentDescription = emoji
            }, 16 + i * 72, 16)
        }
        val emojiIds = emojis.mapIndexed { i, emoji ->
            val view = board.emoji(emoji, 16 + i * 72, 200)
            drag(view) { ctl ->
                val shape = shapes.getValue(emoji)
                if (!ctl.isNearTarget(shape)) return@drag false
                ctl.animateTo(shape).start()
                matched += emoji
                if (matched.size == emojis.size) viewModel.completeLevel()
                true
            }
            view.id
        }
        tutorial { ShapeMatchTutorial(this, board, emojiIds, binding, matched, shapes)() }
    }

    /**
     * A grid, three to a row, with blanks; below it the pieces that fill them and extra ones that
     * fit none. A piece stays only in a blank that it fills; all blanks filled wins.
     */
    private fun initUiGrid(binding: DragDropBinding) {
        val board = binding.root
        val grid = game.emojisList
        val blanks = game.missingList
        val filled = mutableSetOf<Int>()
        val hintedBlank = Ref.IntRef()
        val cells = grid.indices.map { i ->
            if (i in blanks) board.cell(16 + i % 3 * 72, 16 + i / 3 * 72)
            else board.emoji(grid[i], 16 + i % 3 * 72, 16 + i / 3 * 72)
        }
        val offered = blanks.map { grid[it] } + game.choicesList
        val order = offered.indices.shuffled()
        // The piece that fills each blank, in the order of blanks.
        val solutionIds = offered.mapIndexed { k, emoji ->
            val view = board.emoji(emoji, 16 + order[k] * 72, 40 + (grid.size + 2) / 3 * 72)
            drag(view) { ctl ->
                val blank = blanks.firstOrNull {
                    it !in filled && grid[it] == emoji && ctl.isNearTarget(cells[it])
                } ?: return@drag false
                ctl.animateTo(cells[blank]).start()
                filled += blank
                if (filled.size == blanks.size) viewModel.completeLevel()
                else hintedBlank.element = blanks.indexOfFirst { it !in filled }
                true
            }
            view.id
        }.take(blanks.size)
        tutorial { InitUiGridTutorial(this, board, solutionIds, hintedBlank, binding)() }
    }
}

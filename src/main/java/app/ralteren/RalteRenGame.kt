package app.ralteren

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.coins.GameViewModel
import app.coins.centerPoint
import app.common.binding.BallSortGameBinding
import app.common.packBytes
import app.common.protoArg
import com.briralix.generator.proto.AppSharedProto
import com.briralix.match.ui.ralteren.BallsView
import dev.appfountain.emojimatch.R
import es.usc.citius.hipster.algorithm.Algorithm
import es.usc.citius.hipster.algorithm.Hipster
import es.usc.citius.hipster.model.impl.WeightedNode
import es.usc.citius.hipster.model.problem.ProblemBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Ball sort: bottles of coloured balls, sorted by tapping (BallTouchListener). The level is made
 * by shuffling the sorted bottles backwards, so it can always be solved.
 */
class RalteRenGame : Fragment(R.layout.ball_sort_game) {
    val viewModel: GameViewModel by activityViewModels()

    lateinit var config: AppSharedProto.RalteRenGame

    /** The number of moves made since the start position. */
    @JvmField
    var moveCount = 0

    /** Moves of the search's solution from the start position; at most this many earn double. */
    @JvmField
    var optimalMoves = 0

    private lateinit var startState: RalteRenGameState
    private lateinit var state: RalteRenGameState
    private var helpJob: Job? = null

    val ballStacks: List<BallStack> get() = state.stacks

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val content = protoArg("content", AppSharedProto.Content.parser())
        config = content.ralteRenGame
        val binding = BallSortGameBinding.bind(view)
        // Seeded by the level, so a level always starts the same way.
        val random = Random(content.id)
        val sorted = BallStacksState(0, Array(config.stacks) { i ->
            StackState(if (i < config.colors) ByteArray(config.ballsPerStack) { i.toByte() } else ByteArray(0))
        })
        // The score (moves so far + moves left to the target) is flat, so A* wanders the shuffled
        // moves until it has made shuffleMoves of them.
        val shuffle = ProblemBuilder.create().initialState(sorted).defineProblemWithoutActions()
            .useTransitionFunction(ShuffledMoveGenerator(config.stacks, config.ballsPerStack, random))
            .useCostFunction(UnitScore<Void?, BallStacksState, Double>())
            .useHeuristicFunction(StackDistanceFunction<Any, Any>(config.shuffleMoves)).build()
        val start = Hipster.createAStar(shuffle)
            .search(MinCountPredicate<WeightedNode<Void?, BallStacksState, Double>>(config.shuffleMoves))
            .goalNode.state()
        startState = RalteRenGameState(start.stacks.map { stack ->
            BallStack(stack.colors.map { Ball(it.toInt(), 0f, 0f, 0f, null) }.toMutableList(), config.ballsPerStack, false)
        }, BallsView.ballColors.indices.shuffled(random))
        optimalMoves = solve(packBytes(startState.stacks)).size - 1

        repeat(config.stacks) {
            binding.stacks.addView(
                StackView(requireContext(), null, 0, 4),
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            )
        }
        @Suppress("UNCHECKED_CAST")
        val stackViews = binding.stacks.children.filter(IsStackView.INSTANCE).toList() as List<StackView>
        restart(binding, stackViews)
        stackViews.forEach {
            it.setOnTouchListener(BallTouchListener(it, this, ballStacks, binding.root, binding, stackViews))
        }
        binding.reset.setOnClickListener { restart(binding, stackViews) }
    }

    /** Puts a fresh copy of the start position into the bottles. */
    private fun restart(binding: BallSortGameBinding, stackViews: List<StackView>) {
        state = startState.deepCopy()
        moveCount = 0
        stackViews.forEachIndexed { i, stackView ->
            stackView.ballStack = state.stacks[i]
            stackView.requestLayout()
        }
        binding.ballsView.balls = state.stacks.flatMap { it.balls }
        binding.ballsView.colorMapping = state.colorMapping
        binding.ballsView.invalidate()
        binding.reset.isEnabled = false
        scheduleHelp(stackViews, binding, 1000L)
    }

    /** The states along the search's solution, from start (first) to sorted (last). */
    private fun solve(start: BallStacksState): List<BallStacksState> {
        val problem = ProblemBuilder.create().initialState(start).defineProblemWithoutActions()
            .useTransitionFunction(MoveGenerator(config.stacks, config.ballsPerStack))
            .useCostFunction(UnitCost<Void?, BallStacksState, Double>())
            .useHeuristicFunction(ColorRunScore<Any, Any>(config.ballsPerStack)).build()
        val result = Hipster.createAStar(problem)
            .search(FullMonochromeStackPredicate<WeightedNode<Void?, BallStacksState, Double>>(config.ballsPerStack))
        return Algorithm.recoverStatePath(result.goalNode)
    }

    /**
     * Each call replaces the pending help. Once delayMs pass without another call, the finger shows
     * the move from one bottle to another that leads to the search's next state.
     */
    fun scheduleHelp(stackViews: List<StackView>, binding: BallSortGameBinding, delayMs: Long) {
        helpJob?.cancel()
        helpJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(delayMs)
            if (viewModel.getLevelState() != GameViewModel.LevelState.PLAYING) return@launch
            val next = solve(packBytes(ballStacks)).getOrNull(1) ?: return@launch
            val colors = ballStacks.map { stack -> stack.balls.map { it.colorIndex.toByte() } }
            for (from in colors.indices) for (to in colors.indices) {
                if (from == to || colors[from].isEmpty() || !ballStacks[to].canAccept(ballStacks[from].topBall())) continue
                val moved = colors.mapIndexed { i, c ->
                    StackState((if (i == from) c.dropLast(1) else if (i == to) c + colors[from].last() else c).toByteArray())
                }
                if (BallStacksState(0, moved.toTypedArray()) == next) {
                    val tutorialView = binding.tutorial.tutorialView
                    tutorialView.playMoves(listOf(tutorialView.moveFromTo(
                        stackViews[from].centerPoint(binding.root), stackViews[to].centerPoint(binding.root)
                    ) { _, _ -> }))
                    return@launch
                }
            }
        }
    }
}

package app.dragdrop

import es.usc.citius.hipster.algorithm.Algorithm
import es.usc.citius.hipster.algorithm.Hipster
import es.usc.citius.hipster.model.Transition
import es.usc.citius.hipster.model.function.ActionFunction
import es.usc.citius.hipster.model.function.ActionStateTransitionFunction
import es.usc.citius.hipster.model.function.CostFunction
import es.usc.citius.hipster.model.function.HeuristicFunction
import es.usc.citius.hipster.model.impl.WeightedNode
import es.usc.citius.hipster.model.problem.ProblemBuilder
import es.usc.citius.hipster.util.Predicate

/**
 * Cells are grouped four to a tube, and only cells 0 to 15 are checked for solved tubes, so only
 * the first four tubes can count or be locked.
 */
object SortPuzzleSolver {

    // State of the board: cells are grouped four to a tube, 0 means an empty cell.
    class SortPuzzleState(val emojis: IntArray) {

        // Number of tubes among the first 16 cells whose four cells hold the same value (empty tubes included)
        val solvedCount: Byte = run {
            var count = 0
            for (i in 0..15 step 4) {
                val value = emojis[i]
                if (emojis[i+1] == value && emojis[i+2] == value && emojis[i+3] == value) {
                    count++
                }
            }
            count.toByte()
        }

        // One bit per tube whose four cells hold the same non-empty value
        val solvedMask = run {
            var result = 0
            for (i in 0..15 step 4) {
                val pos = i / 4
                val bit = 1 shl pos
                val value = emojis[i]
                
                if (emojis[i+1] == value && emojis[i+2] == value && emojis[i+3] == value) {
                    if (value != 0) result = result or bit
                }
            }
            result.toByte()
        }

        override fun toString(): String {
            return emojis.joinToString(" ")
        }

        /**
         * States compare by cell contents, so equal boards match as hash keys.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SortPuzzleState) return false
            return emojis.contentEquals(other.emojis)
        }

        override fun hashCode(): Int {
            return emojis.contentHashCode()
        }
    }

    data class PuzzleMove(val moveFrom: Int, val moveTo: Int)

    object StateSuccessors : ActionFunction<PuzzleMove, SortPuzzleState> {

        override fun actionsFor(state: SortPuzzleState): Iterable<PuzzleMove> = sequence {
            val currentColors = state.emojis
            
            // Allow moving any non-empty cell outside a completed tube to any empty cell
            for (fromCell in currentColors.indices) {
                val fromColor = currentColors[fromCell]
                if (fromColor == 0) continue

                val tubeIndex = fromCell / 4
                // Cells inside a full tube of one colour are never moved out again.
                if ((state.solvedMask.toInt() and (1 shl tubeIndex)) != 0) continue
                
                // A cell may only move into an empty cell, which may be in its own tube.
                for (toCell in currentColors.indices) {
                    if (fromCell != toCell && currentColors[toCell] == 0) {
                        yield(PuzzleMove(fromCell, toCell))
                    }
                }
            }
        }.asIterable()
    }

    object MoveApplier : ActionStateTransitionFunction<PuzzleMove, SortPuzzleState> {
        override fun apply(action: PuzzleMove, state: SortPuzzleState): SortPuzzleState {
            // The board is copied so the given state stays unchanged. Because the target is empty,
            // the swap leaves a 0 at the source.
            val newColors = state.emojis.copyOf()
            val temp = newColors[action.moveTo]
            newColors[action.moveTo] = newColors[action.moveFrom]
            newColors[action.moveFrom] = temp
            return SortPuzzleState(newColors)
        }
    }

    object UnitCost : CostFunction<PuzzleMove, SortPuzzleState, Double> {
        override fun evaluate(transition: Transition<PuzzleMove, SortPuzzleState>): Double = 1.0
    }

    object MovesRemainingHeuristic : HeuristicFunction<SortPuzzleState, Double> {
        override fun estimate(state: SortPuzzleState): Double {
            // For example, two solved tubes give 20 - 2 = 18.
            return (20.0 - state.solvedCount)
        }
    }

    // Goal check
    object SolvedGoalTest : Predicate<WeightedNode<PuzzleMove, SortPuzzleState, Double>> {
        override fun apply(node: WeightedNode<PuzzleMove, SortPuzzleState, Double>): Boolean {
            val state = node.state()
            // Empty tubes count toward the three.
            return state.solvedCount >= 3
        }
    }

    /**
     * Searches for moves leading from the given state to a state in which at least three tubes hold four equal cells.
     * @param initialState The starting state of the board.
     * @return The moves along the path to the goal node.
     */
    fun solve(initialState: SortPuzzleState): List<PuzzleMove> {
        val builder = ProblemBuilder.create().initialState(initialState)
        val actions = builder
            .defineProblemWithExplicitActions().useActionFunction(StateSuccessors).useTransitionFunction(
                MoveApplier
            )
        val problem = actions
            .useCostFunction(
                UnitCost,
            )
        val heuristicSearch = problem.useHeuristicFunction(
            MovesRemainingHeuristic,
        )

        val searchProblem = heuristicSearch.build()

        val aStar = Hipster.createAStar(searchProblem)
        
        
        val result = aStar
            .search(SolvedGoalTest)

        // This takes the first goal node. If the result is empty, next() throws.
        val goalNode = result.goalNodes.iterator().next()
        return Algorithm.recoverActionPath(goalNode)
    }

}

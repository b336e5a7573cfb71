/*
 * Represents a position of ball stacks kept in canonical sorted order, so equality and hashing
 * ignore which index a stack sits at. moveTop builds the next position from this one.
 */
package app.ralteren

class BallStacksState(@JvmField val stackCount: Int, @JvmField val stacks: Array<StackState>) {
    init {
        // Sorts the given array in place, so src and dst indices passed to moveTop refer to this
        // sorted order.
        stacks.sortDescending()
    }

    fun moveTop(src: Int, dst: Int): BallStacksState {
        // The source stack must be non-empty. The new state's init re-sorts this copy.
        val newStacks = stacks.copyOf()

        val top = stacks[src].colors.last()
        newStacks[src] = StackState(stacks[src].colors.copyOf(stacks[src].colors.size - 1))
        val dstSz = stacks[dst].colors.size
        newStacks[dst] = StackState(stacks[dst].colors.copyOf(dstSz + 1))
        newStacks[dst].colors[dstSz] = top

        return BallStacksState(stackCount + 1, newStacks)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BallStacksState) return false
        // Two states with the same stacks in any input order compare equal, since both were
        // sorted.
        return stacks contentEquals other.stacks
    }

    override fun hashCode(): Int {
        return stacks.contentHashCode()
    }
}

/*
 * Wraps one stack's ball colors and orders stacks by size first, then by color bytes from the
 * bottom up, so BallStacksState can sort stacks into a canonical order.
 */
package app.ralteren

class StackState(@JvmField val colors: ByteArray) : Comparable<StackState> {
    override fun compareTo(other: StackState): Int {
        if (colors.size != other.colors.size) {
            // Example: [2] sorts below [1,1], because size is compared before colors.
            return colors.size.compareTo(other.colors.size)
        }
        for (i in colors.indices) {
            val result = colors[i].compareTo(other.colors[i])
            if (result != 0) return result
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StackState) return false
        return this.compareTo(other) == 0
    }

    override fun hashCode(): Int {
        return colors.contentHashCode()
    }
}

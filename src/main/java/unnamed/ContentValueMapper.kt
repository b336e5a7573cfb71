package unnamed

import androidx.arch.core.util.Function

/**
 * Hands on the content that LiveDataMapper chose: index 0 for the current source's content, 1 for
 * level 1's content when there was none.
 */
class ContentValueMapper<I, O>(@JvmField val index: Int) : Function<I, O> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: I): O = input as O
}

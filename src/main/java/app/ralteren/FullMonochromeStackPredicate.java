/*
 * Tests whether a search node is a solved board. It reads the BallStacksState inside the
 * WeightedNode and fails at the first non-empty stack that is short or mixed.
 */
package app.ralteren;

import es.usc.citius.hipster.model.impl.WeightedNode;
import es.usc.citius.hipster.util.Predicate;

public final class FullMonochromeStackPredicate<T> implements Predicate<T> {
    public final int capacity;

    public FullMonochromeStackPredicate(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean apply(Object obj) {
        // every stack is either empty or full with a single colour
        for (StackState stackState : ((BallStacksState) ((WeightedNode) obj).state()).stacks) {
            byte[] colors = stackState.colors;
            if (colors.length != 0) {
                if (colors.length != this.capacity) {
                    return false;
                }
                // Example with capacity 3: [2,2,2] passes, [2,2] fails on length and [2,1,2] fails
                // on colour.
                for (byte color : colors) {
                    if (color != stackState.colors[0]) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}

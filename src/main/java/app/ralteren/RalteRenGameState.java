/*
 * Pairs the board's stacks with a colour mapping list and gives value equality over both. deepCopy
 * builds an independent board, so moving balls in the copy leaves the original stacks and balls
 * untouched.
 */
package app.ralteren;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class RalteRenGameState {
    public final List<BallStack> stacks;
    public final List<Integer> colorMapping;


    public RalteRenGameState(List<BallStack> stacks, List<Integer> colorMapping) {
        Intrinsics.checkNotNullParameter(stacks, "stacks");
        Intrinsics.checkNotNullParameter(colorMapping, "colorMapping");
        this.stacks = stacks;
        this.colorMapping = colorMapping;
    }

    /**
     * Every Ball and BallStack is new, and each ball list is its own mutable list, but
     * colorMapping is the same list object in both states. Each copied stack starts unselected, so
     * a copy of a state with a lifted stack is not equal to it.
     */
    public final RalteRenGameState deepCopy() {
        List<BallStack> list = this.stacks;
        ArrayList copiedStacks = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<BallStack> it = list.iterator();
        while (it.hasNext()) {
            BallStack ballStack = it.next();
            Iterable iterable = ballStack.balls;
            ArrayList ballCopies = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator it2 = iterable.iterator();
            while (it2.hasNext()) {
                Ball ball = (Ball) it2.next();
                ballCopies.add(new Ball(ball.colorIndex, ball.x, ball.y, ball.radius, ball.emoji));
            }
            // toMutableList gives a separate list that moveTopBallTo can add to and remove from.
            List copiedBalls = CollectionsKt.toMutableList(ballCopies);
            int ballLimit = ballStack.ballLimit;
            copiedStacks.add(new BallStack(copiedBalls, ballLimit, false));
        }
        return new RalteRenGameState(copiedStacks, this.colorMapping);
    }


    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof RalteRenGameState)) {
                return false;
            }
            RalteRenGameState other = (RalteRenGameState) obj;
            // Equality goes through BallStack.equals, which also compares the selected flags and
            // the balls' coordinates.
            if (!Objects.equals(this.stacks, other.stacks) || !Objects.equals(this.colorMapping, other.colorMapping)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<BallStack> list = this.stacks;
        int hash = (list != null ? list.hashCode() : 0) * 31;
        List<Integer> list2 = this.colorMapping;
        return hash + (list2 != null ? list2.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("RalteRenGameState(stacks=");
        builder.append(this.stacks);
        builder.append(", colorMapping=");
        builder.append(this.colorMapping);
        builder.append(")");
        return builder.toString();
    }
}

/*
 * Models one column of balls in which the list's last element is the top. Touch handling asks
 * canAccept before calling moveTopBallTo, which checks space but not colour. isComplete and
 * isMonochrome decide when a stack, and so the level, is done. selected marks the stack whose top
 * ball is lifted.
 */
package app.ralteren;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class BallStack {
    public final List<Ball> balls;
    public final int ballLimit;
    public boolean selected;

    /**
     * Bit 4 of mask forces selected to false. The balls list is kept, not copied, so later moves
     * change the caller's list.
     */
    public BallStack(List balls, int ballLimit, boolean selected, int mask) {
        boolean isSelected = (mask & 4) != 0 ? false : selected;
        Intrinsics.checkNotNullParameter(balls, "balls");
        this.balls = balls;
        this.ballLimit = ballLimit;
        this.selected = isSelected;
    }

    /**
     * An empty stack takes any ball. Otherwise there must be room and the top colour must match.
     * Example: with limit 4 and balls [1,2,2], a colour 2 ball fits; with [1,2,2,2] it does not.
     */
    public final boolean canAccept(Ball ball) {
        Intrinsics.checkNotNullParameter(ball, "ball");
        return isEmpty() || (hasSpace() && topBall().colorIndex == ball.colorIndex);
    }

    /**
     * Compares every ball with the bottom ball's colour. An empty stack counts as one colour.
     */
    public final boolean isMonochrome() {
        if (isEmpty()) {
            return true;
        }
        Collection<Ball> ballList = this.balls;
        boolean allSameColor = (ballList instanceof Collection) && ballList.isEmpty();
        if (!allSameColor) {
            Iterator<Ball> it = ballList.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().colorIndex != this.balls.get(0).colorIndex) {
                        allSameColor = false;
                        break;
                    }
                } else {
                    allSameColor = true;
                    break;
                }
            }
        }

        return allSameColor;
    }

    public BallStack(List<Ball> balls, int ballLimit, boolean selected) {
        Intrinsics.checkNotNullParameter(balls, "balls");
        this.balls = balls;
        this.ballLimit = ballLimit;
        this.selected = selected;
    }

    public final boolean hasSpace() {
        return this.balls.size() < this.ballLimit;
    }

    public final boolean isEmpty() {
        return this.balls.isEmpty();
    }

    /**
     * Empty stacks count as complete. Otherwise the stack must hold exactly ballLimit balls of one
     * colour. Example: with limit 4, [3,3,3,3] is complete and [3,3,3] is not.
     */
    public final boolean isComplete() {
        if (!isEmpty()) {
            if (!(this.balls.size() == this.ballLimit) || !isMonochrome()) {
                return false;
            }
        }
        return true;
    }

    public final Ball moveTopBallTo(BallStack other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // equals compares contents, so a different stack with equal balls, limit and flag is
        // refused as well.
        if (Objects.equals(other, this)) {
            throw new IllegalStateException("can't move ball to same stack");
        }
        if (isEmpty()) {
            throw new IllegalStateException("stack is empty");
        }
        if (other.hasSpace()) {
            // Removing the last element and appending it to other keeps both stacks in top-last
            // order.
            Ball moved = CollectionsKt.removeLast(this.balls);
            other.balls.add(moved);
            return moved;
        }
        throw new IllegalStateException("other stack is full");
    }


    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof BallStack)) {
                return false;
            }
            BallStack other = (BallStack) obj;
            if (!Objects.equals(this.balls, other.balls) || this.ballLimit != other.ballLimit || this.selected != other.selected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Throws NoSuchElementException on an empty stack, so callers such as canAccept check isEmpty
     * first.
     */
    public final Ball topBall() {
        return CollectionsKt.last(this.balls);
    }

    @Override
    public int hashCode() {
        List<Ball> list = this.balls;
        int hash = (((list != null ? list.hashCode() : 0) * 31) + this.ballLimit) * 31;
        return hash + (this.selected ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("BallStack(balls=");
        builder.append(this.balls);
        builder.append(", ballLimit=");
        builder.append(this.ballLimit);
        builder.append(", selected=");
        builder.append(this.selected);
        builder.append(")");
        return builder.toString();
    }
}

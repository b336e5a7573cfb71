package app.ralteren;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Snapshot of the stacks plus colorMapping. Equality covers both lists, and through BallStack and
 * Ball it also covers selection and ball coordinates.
 */
public final class RalteRenGameState {
    public final List<BallStack> stacks;
    public final List<Integer> colorMapping;


    public RalteRenGameState(List<BallStack> stacks, List<Integer> colorMapping) {
        o.t.c.j_2.e(stacks, "stacks");
        o.t.c.j_2.e(colorMapping, "colorMapping");
        this.stacks = stacks;
        this.colorMapping = colorMapping;
    }

    /**
     * Builds new Ball and BallStack objects, so moving or animating balls in the copy leaves this
     * state unchanged. Example: 3 stacks of 4 balls give 3 new stacks holding 12 new balls.
     */
    public final RalteRenGameState deepCopy() {
        List<BallStack> list = this.stacks;
        ArrayList arrayList = new ArrayList(n.a.a.a.q(list, 10));
        Iterator<BallStack> it = list.iterator();
        while (it.hasNext()) {
            BallStack ballStack = it.next();
            Iterable iterable = ballStack.balls;
            ArrayList arrayList2 = new ArrayList(n.a.a.a.q(iterable, 10));
            Iterator it2 = iterable.iterator();
            while (it2.hasNext()) {
                Ball ball = (Ball) it2.next();
                arrayList2.add(new Ball(ball.colorIndex, ball.x, ball.y, ball.radius, ball.emoji));
            }
            List copiedBalls = o.o.c.A(arrayList2);
            int ballLimit = ballStack.ballLimit;
            o.t.c.j_2.e(copiedBalls, "balls");
            // Every copied stack starts unselected, whatever the source's selected flag.
            arrayList.add(new BallStack(copiedBalls, ballLimit, false));
        }
        // colorMapping is passed by reference, so both states share the same list.
        List<Integer> list2 = this.colorMapping;
        return new RalteRenGameState(arrayList, list2);
    }


    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof RalteRenGameState)) {
                return false;
            }
            RalteRenGameState ralteRenGameState = (RalteRenGameState) obj;
            if (!o.t.c.j_2.a(this.stacks, ralteRenGameState.stacks) || !o.t.c.j_2.a(this.colorMapping, ralteRenGameState.colorMapping)) {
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
        StringBuilder builder = b.c.c.a.a.o("RalteRenGameState(stacks=");
        builder.append(this.stacks);
        builder.append(", colorMapping=");
        builder.append(this.colorMapping);
        builder.append(")");
        return builder.toString();
    }
}

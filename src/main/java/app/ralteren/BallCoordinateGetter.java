package app.ralteren;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Reads one coordinate of a Ball as a Float. index 0 selects x and 1 selects y, as in the two
 * shared instances.
 */
public final class BallCoordinateGetter extends Lambda implements Function1 {
    public static final BallCoordinateGetter xGetter = new BallCoordinateGetter(0);
    public static final BallCoordinateGetter yGetter = new BallCoordinateGetter(1);
    public final int index;

    public BallCoordinateGetter(int index) {
        super(1);
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                Ball ball = (Ball) obj;
                return Float.valueOf(ball.x);
            case 1:
                Ball ball2 = (Ball) obj;
                return Float.valueOf(ball2.y);
            // Any other index throws a NullPointerException.
            default:
                throw null;
        }
    }
}

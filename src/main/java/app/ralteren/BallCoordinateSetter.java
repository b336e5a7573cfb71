/*
 * Writes an animated value back into a Ball's x or y, chosen by index. Any Number is accepted and
 * narrowed with floatValue.
 */
package app.ralteren;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Writes a value into one coordinate of a Ball. index 0 sets x and 1 sets y. Animators reach it
 * through Ball.xProperty and Ball.yProperty.
 */
public final class BallCoordinateSetter extends Lambda implements Function2 {
    public static final BallCoordinateSetter xSetter = new BallCoordinateSetter(0);
    public static final BallCoordinateSetter ySetter = new BallCoordinateSetter(1);
    public final int index;

    public BallCoordinateSetter(int index) {
        super(2);
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object number) {
        // An index other than 0 or 1 reaches the default branch, where throw null raises a
        // NullPointerException.
        switch (this.index) {
            case 0:
                Ball ball = (Ball) obj;
                float value = ((Number) number).floatValue();
                // A null ball fails this check, so no coordinate is written. The Unit result only
                // signals completion.
                Intrinsics.checkNotNullParameter(ball, "obj");
                ball.x = value;
                return Unit.INSTANCE;
            case 1:
                Ball ball2 = (Ball) obj;
                float value2 = ((Number) number).floatValue();
                Intrinsics.checkNotNullParameter(ball2, "obj");
                ball2.y = value2;
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}

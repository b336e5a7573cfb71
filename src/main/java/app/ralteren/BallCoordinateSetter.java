package app.ralteren;

/**
 * Writes a value into one coordinate of a Ball. $index 0 sets x and 1 sets y. Animators reach it
 * through Ball.xProperty and Ball.yProperty.
 */
public final class BallCoordinateSetter extends o.t.c.k_2 implements o.t.b.p_2 {
    public static final BallCoordinateSetter xSetter = new BallCoordinateSetter(0);
    public static final BallCoordinateSetter ySetter = new BallCoordinateSetter(1);
    public final int $index;

    public BallCoordinateSetter(int index) {
        super(2);
        this.$index = index;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        switch (this.$index) {
            case 0:
                Ball ball = (Ball) obj;
                // Any Number is narrowed to float. A value that is not a Number throws
                // ClassCastException before the ball is touched.
                float value = ((Number) obj2).floatValue();
                o.t.c.j_2.e(ball, "obj");
                ball.x = value;
                return o.n_2.a;
            case 1:
                Ball ball2 = (Ball) obj;
                float value2 = ((Number) obj2).floatValue();
                o.t.c.j_2.e(ball2, "obj");
                ball2.y = value2;
                return o.n_2.a;
            default:
                throw null;
        }
    }
}

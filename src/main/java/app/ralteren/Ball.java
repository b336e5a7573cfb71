/*
 * Holds one ball's colour, on-screen centre, radius and emoji as a value with field-by-field
 * equality. Its x and y stay mutable so StackView.onLayout can place balls and ObjectAnimator can
 * move them. xProperty and yProperty make this possible by pairing each name with the matching
 * BallCoordinateGetter and BallCoordinateSetter instance.
 */
package app.ralteren;

import app.coins.FunctionProperty;

import java.util.Objects;

public final class Ball {
    public static final Ball EMPTY = null;

    /**
     * Animators pass this property to ObjectAnimator.ofFloat. Reads go through xGetter, and writes
     * go through xSetter, which changes x in place.
     */
    public static final FunctionProperty<Ball> xProperty =
            new FunctionProperty<Ball>("x", BallCoordinateGetter.xGetter, BallCoordinateSetter.xSetter);

    public static final FunctionProperty<Ball> yProperty =
            new FunctionProperty<Ball>("y", BallCoordinateGetter.yGetter, BallCoordinateSetter.ySetter);

    /**
     * Only the colour is fixed. BallStack compares it to decide whether a move is allowed and
     * whether a stack is complete.
     */
    public final int colorIndex;

    public float x;

    public float y;

    public float radius;

    public String emoji;

    /**
     * Each set bit in mask drops its argument: 2 zeroes x, 4 zeroes y, 8 zeroes radius and 16
     * nulls emoji. Example: mask 6 keeps colour, radius and emoji but puts the ball at 0,0.
     */
    public Ball(int colorIndex, float x, float y, float radius, String emoji, int mask) {
        x = (mask & 2) != 0 ? 0.0f : x;
        y = (mask & 4) != 0 ? 0.0f : y;
        radius = (mask & 8) != 0 ? 0.0f : radius;
        emoji = (mask & 16) != 0 ? null : emoji;
        this.colorIndex = colorIndex;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.emoji = emoji;
    }

    public Ball(int colorIndex, float x, float y, float radius, String emoji) {
        this.colorIndex = colorIndex;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.emoji = emoji;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Ball)) {
                return false;
            }
            Ball ball = (Ball) obj;
            if (this.colorIndex != ball.colorIndex) {
                return false;
            }
            // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
            // matches the floatToIntBits values used in hashCode.
            if (Float.compare(this.x, ball.x) != 0) {
                return false;
            }
            if (Float.compare(this.y, ball.y) != 0) {
                return false;
            }
            if (Float.compare(this.radius, ball.radius) != 0) {
                return false;
            }
            if (!Objects.equals(this.emoji, ball.emoji)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = ((this.colorIndex * 31) + Float.floatToIntBits(this.x)) * 31;
        int combined = (((hash + Float.floatToIntBits(this.y)) * 31) + Float.floatToIntBits(this.radius)) * 31;
        String str = this.emoji;
        return combined + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Ball(colorIndex=");
        builder.append(this.colorIndex);
        builder.append(", x=");
        builder.append(this.x);
        builder.append(", y=");
        builder.append(this.y);
        builder.append(", radius=");
        builder.append(this.radius);
        builder.append(", emoji=");
        return builder.append(this.emoji).append(")").toString();
    }
}

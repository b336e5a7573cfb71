/*
 * Holds four public, mutable floats for a coin's x, y, rotation and scale, and exposes each as a
 * named property built from the CoinGetter and CoinSetter constants for that field. Equality and
 * hashing both go by the exact float values, so two coins are equal only when all four fields
 * match.
 */
package app.coins;

public final class Coin {
    /**
     * Each property pairs its name with the getter and setter for the same field, for example x
     * with CoinGetter.X and CoinSetter.X.
     */
    public static final FunctionProperty<Coin> X_PROPERTY =
            new FunctionProperty<>("x", CoinGetter.X, CoinSetter.X);
    public static final FunctionProperty<Coin> Y_PROPERTY =
            new FunctionProperty<>("y", CoinGetter.Y, CoinSetter.Y);
    public static final FunctionProperty<Coin> ROTATION_PROPERTY =
            new FunctionProperty<>("rotation", CoinGetter.ROTATION, CoinSetter.ROTATION);
    public static final FunctionProperty<Coin> SCALE_PROPERTY =
            new FunctionProperty<>("scale", CoinGetter.SCALE, CoinSetter.SCALE);
    public float x;
    public float y;
    public float rotation;
    public float scale;

    public Coin(float x, float y, float rotation, float scale) {
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.scale = scale;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Coin) {
                Coin other = (Coin) o;
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
                // agrees with the floatToIntBits values that hashCode uses.
                if (Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0
                        && Float.compare(rotation, other.rotation) == 0 && Float.compare(scale, other.scale) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each step adds the next field's bits and multiplies by 31, wrapping on int overflow; for
        // x=y=rotation=0 and scale=1 every product is 0, so the hash is the bits of 1f,
        // 1065353216.
        int hash = Float.floatToIntBits(x) * 31;
        hash = (Float.floatToIntBits(y) + hash) * 31;
        hash = (Float.floatToIntBits(rotation) + hash) * 31;
        return Float.floatToIntBits(scale) + hash;
    }

    @Override
    public String toString() {
        return new StringBuilder("Coin(x=").append(x).append(", y=").append(y).append(", rotation=").append(rotation)
                .append(", scale=").append(scale).append(")").toString();
    }
}

package app.coins;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Writes one float field of a Coin as a Kotlin two-argument function. Its constants use the same
 * indexes as CoinGetter (0 rotation, 1 scale, 2 x, 3 y), so matching getter and setter constants
 * touch the same field.
 */
public final class CoinSetter extends Lambda<Unit> implements Function2<Coin, Number, Unit> {
    public static final CoinSetter ROTATION = new CoinSetter(0);
    public static final CoinSetter SCALE = new CoinSetter(1);
    public static final CoinSetter X = new CoinSetter(2);
    public static final CoinSetter Y = new CoinSetter(3);
    public final int index;

    public CoinSetter(int index) {
        super(2);
        this.index = index;
    }

    // The index selects which coin property is written.
    @Override
    public final Unit invoke(Coin coin, Number value) {
        // Any Number is narrowed to float first, so an Integer 90 becomes 90.0f and a Double 0.1
        // becomes the nearest float.
        float floatValue = value.floatValue();
        switch (index) {
            case 0:
                coin.rotation = floatValue;
                return Unit.INSTANCE;
            case 1:
                coin.scale = floatValue;
                return Unit.INSTANCE;
            case 2:
                coin.x = floatValue;
                return Unit.INSTANCE;
            case 3:
                coin.y = floatValue;
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}

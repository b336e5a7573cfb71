package app.coins;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Reads one float field of a Coin as a Kotlin one-argument function. The four shared constants
 * differ only in the index that picks the field, and Coin's property definitions use them as
 * getters.
 */
public final class CoinGetter extends Lambda<Float> implements Function1<Coin, Float> {
    public static final CoinGetter ROTATION = new CoinGetter(0);
    public static final CoinGetter SCALE = new CoinGetter(1);
    public static final CoinGetter X = new CoinGetter(2);
    public static final CoinGetter Y = new CoinGetter(3);
    public final int index;

    public CoinGetter(int index) {
        // Kotlin's Lambda base class takes the function's arity, 1 here to match Function1.
        super(1);
        this.index = index;
    }

    // The index selects which coin property is read.
    @Override
    public final Float invoke(Coin coin) {
        switch (index) {
            case 0:
                return coin.rotation;
            case 1:
                return coin.scale;
            case 2:
                return coin.x;
            case 3:
                return coin.y;
            default:
                throw null;
        }
    }
}

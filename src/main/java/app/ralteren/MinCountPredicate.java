package app.ralteren;

/**
 * True when the wrapped state's stackCount is at least $minCount. Equal counts pass.
 */
public final class MinCountPredicate<T> implements n.b.a.a.c.e {
    public final int $minCount;

    public MinCountPredicate(int minCount) {
        this.$minCount = minCount;
    }

    @Override
    public boolean a(Object obj) {
        return ((BallStacksState) ((n.b.a.a.b.e.a) obj).g).stackCount >= this.$minCount;
    }
}

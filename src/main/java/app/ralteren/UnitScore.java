package app.ralteren;

/**
 * Returns 1.0 for every input, so all candidates score the same.
 */
public final class UnitScore<A, S, C extends Comparable<? super C>> implements n.b.a.a.b.d.d {
    public static final UnitScore INSTANCE = new UnitScore<>();

    @Override // n.b.a.a.b.d.d
    public Comparable a(n.b.a.a.b.c cVar) {
        return Double.valueOf(1.0d);
    }
}

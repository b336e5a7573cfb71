package app.ralteren;

/**
 * Returns 1.0 for every input, giving each step the same cost.
 */
public final class UnitCost<A, S, C extends Comparable<? super C>> implements n.b.a.a.b.d.d {
    public static final UnitCost INSTANCE = new UnitCost<>();

    @Override // n.b.a.a.b.d.d
    public Comparable a(n.b.a.a.b.c cVar) {
        return Double.valueOf(1.0d);
    }
}

package b.d.a0;

import java.util.List;

/** Stand-in for the AppBrain SDK's (not served here) experiment arm: {@code a} key, {@code b} arm, {@code c} tags. */
public final class b_2 {
    public String a;
    public String b;
    public List<Integer> c;
}

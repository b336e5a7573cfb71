package b.d.g0;

/** Stand-in for the AppBrain SDK's (not served here) storage namespaces; {@code k} holds the experiments. */
public final class e {
    public static final String k = "experiments";
}

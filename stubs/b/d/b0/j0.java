package b.d.b0;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the AppBrain SDK's (com.appbrain, shipped obfuscated, not served here) internal
 * initialisation singleton, as app.feedback.ExperimentFetcher uses it: {@code g} the instance,
 * {@code f()} starts the initialisation, {@code f_3} its state, {@code c_3.b()} waits for it.
 */
public final class j0 {
    public enum c { NOT_INITIALIZED, INITIALIZED }

    /** Opened once the SDK is initialised; {@code b()} blocks until then. */
    public static final class Latch {
        private final CountDownLatch latch = new CountDownLatch(1);

        public void b() {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static final j0 g = new j0();

    public volatile c f_3 = c.NOT_INITIALIZED;
    public final Latch c_3 = new Latch();

    /** Nothing is set up here beyond the local storage (b.d.y.h1), so initialising completes at once. */
    public synchronized void f() {
        if (f_3 != c.INITIALIZED) {
            f_3 = c.INITIALIZED;
            c_3.latch.countDown();
        }
    }
}

package b.d.y;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the AppBrain SDK's (not served here) internal key-value storage, as
 * app.feedback.ExperimentFetcher uses it: {@code c()} the instance, {@code b(namespace, key)} the
 * stored bytes or null. Here the store is a local directory named by the system property
 * {@value #DIR_PROPERTY}; a value is the file {@code <dir>/<namespace>/<key>}. Without the
 * property or the file, nothing is stored.
 */
public final class h1 {
    public static final String DIR_PROPERTY = "appbrain.storage.dir";
    private static final h1 INSTANCE = new h1();

    public static h1 c() {
        return INSTANCE;
    }

    public byte[] b(String namespace, String key) throws IOException {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null) return null;
        File file = new File(new File(dir, namespace), key);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }
}

package b.d.e0;

import java.io.IOException;

/** Stand-in for the AppBrain SDK's (not served here) shaded InvalidProtocolBufferException. */
public class a extends IOException {
    public a(IOException cause) {
        super(cause);
    }
}

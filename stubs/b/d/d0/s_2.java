package b.d.d0;

import b.d.e0.a;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/**
 * Stand-in for the AppBrain SDK's (not served here) shaded protobuf-lite message base:
 * {@code i(defaultInstance, bytes)} parses bytes into a new message of the default instance's type.
 */
public abstract class s_2 {
    /** Reads a new message of this type from the stream. */
    protected abstract s_2 parse(CodedInputStream input) throws IOException;

    public static s_2 i(s_2 defaultInstance, byte[] bytes) throws a {
        try {
            return defaultInstance.parse(CodedInputStream.newInstance(bytes));
        } catch (IOException e) {
            throw new a(e);
        }
    }
}

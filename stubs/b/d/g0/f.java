package b.d.g0;

import b.d.d0.s_2;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AppBrain SDK's (not served here) stored experiments message, as
 * app.feedback.ExperimentFetcher reads it: {@code j} the default instance, {@code i} the setups.
 * Wire format: field 1, repeated Setup {1: string name, 2: string arm, 3: repeated int32 tag}.
 */
public final class f extends s_2 {
    /** One experiment: {@code j} its name, {@code k} the arm, {@code l} its tags. */
    public static final class Setup {
        public String j = "";
        public String k = "";
        public List<Integer> l = new ArrayList<>();
    }

    public static final f j = new f();

    public final List<Setup> i = new ArrayList<>();

    @Override
    protected s_2 parse(CodedInputStream input) throws IOException {
        f message = new f();
        for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
            if (tag == 10) {
                message.i.add(readSetup(CodedInputStream.newInstance(input.readByteArray())));
            } else {
                input.skipField(tag);
            }
        }
        return message;
    }

    private static Setup readSetup(CodedInputStream input) throws IOException {
        Setup setup = new Setup();
        for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
            switch (tag) {
                case 10: setup.j = input.readString(); break;
                case 18: setup.k = input.readString(); break;
                case 24: setup.l.add(input.readInt32()); break;
                case 26: // packed tags
                    CodedInputStream packed = CodedInputStream.newInstance(input.readByteArray());
                    while (!packed.isAtEnd()) setup.l.add(packed.readInt32());
                    break;
                default: input.skipField(tag);
            }
        }
        return setup;
    }
}

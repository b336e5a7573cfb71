package app.coins;

import com.briralix.generator.proto.AppSharedProto;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Produces a CrossPromotion builder for one of three promoted apps, chosen by the index of the
 * shared constant used. Each call makes a fresh builder with the same title and its own icon URL
 * and package name. The caller does the building, so more fields can still be set. CrossPromotions
 * wraps each constant in a lazy value, which calls it only on first access.
 */
public final class CrossPromotionFactory extends Lambda<AppSharedProto.CrossPromotion.Builder>
        implements Function0<AppSharedProto.CrossPromotion.Builder> {
    public static final CrossPromotionFactory EMOJI_MATCH = new CrossPromotionFactory(0);
    public static final CrossPromotionFactory EMOJI_BRAIN = new CrossPromotionFactory(1);
    public static final CrossPromotionFactory MAZE = new CrossPromotionFactory(2);
    public final int index;

    public CrossPromotionFactory(int index) {
        // Kotlin's Lambda base class takes the function's arity, 0 for this no-argument function.
        super(0);
        this.index = index;
    }

    // Returns an unbuilt builder for the promotion selected by index.
    @Override
    public final AppSharedProto.CrossPromotion.Builder invoke() {
        AppSharedProto.CrossPromotion.Builder builder;
        switch (index) {
            // The indexes map 0 to EMOJI_MATCH, 1 to EMOJI_BRAIN and 2 to MAZE, in the order the
            // constants are declared.
            case 0:
                builder = AppSharedProto.CrossPromotion.newBuilder();
                builder.setTitle("Check this out!");
                builder.setIconUrl("https://play-lh.googleusercontent.com/PhV5eIAFzgZMRKmfre6jfNYrSLzf1-tvrcJ7OOvkmzrbdB-FymwmVlIM-mo5G0gG1w");
                builder.setPkg("com.example.emojimatch");
                return builder;
            case 1:
                builder = AppSharedProto.CrossPromotion.newBuilder();
                builder.setTitle("Check this out!");
                builder.setIconUrl("https://play-lh.googleusercontent.com/43vJjm6J91yIiNVjEVsRM8MEUFPyDAhAHt-tpfnI8ds8Vx8e86QrT9r2fzmrMaHJWE0");
                builder.setPkg("com.example.emojibrain");
                return builder;
            case 2:
                builder = AppSharedProto.CrossPromotion.newBuilder();
                builder.setTitle("Check this out!");
                builder.setIconUrl("https://play-lh.googleusercontent.com/Y7cyBLNf2ePNQgTubV1IqxZ2qaC8asodbxK58MRlakVfX6yuKrVEb1QjSotIQWtUxsg");
                builder.setPkg("com.example.maze");
                return builder;
            default:
                throw null;
        }
    }
}

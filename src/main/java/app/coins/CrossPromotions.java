package app.coins;

import com.briralix.generator.proto.AppSharedProto;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds one lazily created CrossPromotion builder per promoted app. LazyKt.lazy runs the factory
 * once on first access, synchronized, and then returns that same mutable builder to every caller.
 */
public final class CrossPromotions {
    public static final CrossPromotions INSTANCE = new CrossPromotions();
    public static final Lazy<AppSharedProto.CrossPromotion.Builder> emojiMatchPromo =
            LazyKt.lazy(CrossPromotionFactory.EMOJI_MATCH);
    public static final Lazy<AppSharedProto.CrossPromotion.Builder> mazePromo =
            LazyKt.lazy(CrossPromotionFactory.MAZE);
    public static final Lazy<AppSharedProto.CrossPromotion.Builder> emojiBrainPromo =
            LazyKt.lazy(CrossPromotionFactory.EMOJI_BRAIN);
}

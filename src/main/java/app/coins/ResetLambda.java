/*
 * Two-argument callback tied to a SkipLevelAction: it requires a non-null type string, ignores
 * both argument values, and calls completeLevel on the owner fragment's view model.
 */
package app.coins;

import com.briralix.match.ui.GameFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResetLambda extends Lambda implements Function2 {

        public ResetLambda(SkipLevelAction skipLevelAction) {
            super(2);
            this.owner = skipLevelAction;
        }

        public final SkipLevelAction owner;

    @Override
    public Object invoke(Object type, Object amount) {
        // Both arguments are cast first, so a non-String type or a non-Number amount fails with
        // ClassCastException before the null check runs.
        String typeName = (String) type;
        ((Number) amount).intValue();
        Intrinsics.checkNotNullParameter(typeName, "type");
        GameFragment gameFragment = owner.fragment;
        gameFragment.getGameViewModel().completeLevel();
        return Unit.INSTANCE;
    }
}

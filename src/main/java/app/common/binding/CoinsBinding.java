/*
 * Wraps the coin screen's root and three of its views, so callers reach them through fields
 * instead of repeated findViewById calls.
 */
package app.common.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.briralix.match.ui.CoinsView;
import com.robinhood.ticker.TickerView;

import dev.appfountain.emojimatch.R;

/**
 * View binding of coins.xml, the coin screen.
 */
public final class CoinsBinding {
    public final ConstraintLayout root;
    public final CoinsView coinsView;
    public final EmojiAppCompatTextView coinEmoji;
    public final TickerView coinAmount;

    private CoinsBinding(ConstraintLayout root) {
        this.root = root;
        this.coinsView = root.findViewById(R.id.coins_view);
        this.coinEmoji = root.findViewById(R.id.coin_emoji);
        this.coinAmount = root.findViewById(R.id.coin_amount);
    }

    public static CoinsBinding bind(View root) {
        // The cast happens here, before any lookup, so a root of another type fails with
        // ClassCastException; an id absent from the layout yields a null field.
        return new CoinsBinding((ConstraintLayout) root);
    }
}

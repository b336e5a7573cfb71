/*
 * Holds the completion screen's views as handed in, with no lookups or null checks;
 * GameEndCoroutine reveals congrats, congrats2 and congrats3 in that order, each with a confetti
 * burst.
 */
package app.emoji.game.databinding;

import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of fragment_game_completed.xml; GameEndFragment looks the views up itself.
 */
public final class FragmentGameCompletedBinding {
    public final ConstraintLayout root;
    public final TextView congrats;
    public final TextView congrats2;
    public final TextView congrats3;
    public final ConstraintLayout gameCompleted;
    public final Button nextButton;
    public final ScrollView scroll;

    /**
     * There is no bind factory here: the caller supplies every view, and root and gameCompleted
     * are separate parameters even though both are ConstraintLayouts.
     */
    public FragmentGameCompletedBinding(ConstraintLayout root, TextView congrats, TextView congrats2,
            TextView congrats3, ConstraintLayout gameCompleted, Button nextButton, ScrollView scroll) {
        this.root = root;
        this.congrats = congrats;
        this.congrats2 = congrats2;
        this.congrats3 = congrats3;
        this.gameCompleted = gameCompleted;
        this.nextButton = nextButton;
        this.scroll = scroll;
    }
}

package app.match.common.databinding;

import android.view.View;

import dev.appfountain.emojimatch.R;

/**
 * View binding of level_result.xml: the won and lost panels of the game screen.
 */
public final class LevelResultBinding {
    public final LevelWonBinding levelWon;
    public final LevelLostBinding levelLost;

    private LevelResultBinding(LevelWonBinding levelWon, LevelLostBinding levelLost) {
        this.levelWon = levelWon;
        this.levelLost = levelLost;
    }

    public static LevelResultBinding bind(View root) {
        return new LevelResultBinding(LevelWonBinding.bind(root.findViewById(R.id.level_won)),
                LevelLostBinding.bind(root.findViewById(R.id.level_lost)));
    }
}

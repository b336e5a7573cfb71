/*
 * Looks up the ball sort screen's views once from the inflated root and keeps them in final
 * fields; bind is the only way to build one, and the nested tutorial overlay gets its own binding.
 */
package app.common.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.databinding.TutorialOverlayBinding;

import com.briralix.match.ui.ralteren.BallsView;

import dev.appfountain.emojimatch.R;

/**
 * View binding of ball_sort_game.xml. The StackViews are added to stacks in code.
 */
public final class BallSortGameBinding {
    public final ConstraintLayout root;
    public final LinearLayout stacks;
    public final BallsView ballsView;
    public final Button reset;
    public final TutorialOverlayBinding tutorial;

    private BallSortGameBinding(View root) {
        // The cast throws ClassCastException unless the layout's root is a ConstraintLayout, and
        // an id missing from the layout leaves its field null.
        this.root = (ConstraintLayout) root;
        this.stacks = root.findViewById(R.id.stacks);
        this.ballsView = root.findViewById(R.id.balls_view);
        this.reset = root.findViewById(R.id.reset);
        this.tutorial = TutorialOverlayBinding.bind(root.findViewById(R.id.tutorial));
    }

    public static BallSortGameBinding bind(View root) {
        return new BallSortGameBinding(root);
    }
}

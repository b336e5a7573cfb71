/*
 * Binds the emoji match tutorial screen; FingerMoveAction passes puzzleSection to
 * PuzzleState.cellAt, so cell hits are tested in that section's coordinates, and the overlay gets
 * its own binding.
 */
package app.common.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import dev.appfountain.emojimatch.R;

/**
 * View binding of tutorial.xml, the emoji match puzzle with the tutorial overlay.
 */
public final class TutorialBinding {
    public final FrameLayout root;
    public final TextView moves;
    public final FrameLayout puzzleSection;
    public final TutorialOverlayBinding tutorial;

    private TutorialBinding(FrameLayout root) {
        this.root = root;
        this.moves = root.findViewById(R.id.moves);
        this.puzzleSection = root.findViewById(R.id.puzzle_section);
        this.tutorial = TutorialOverlayBinding.bind(root.findViewById(R.id.tutorial));
    }

    public static TutorialBinding bind(View root) {
        // Casting here fails unless the layout's root is a FrameLayout.
        return new TutorialBinding((FrameLayout) root);
    }
}

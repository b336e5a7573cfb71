/*
 * Wraps an overlay whose root view is itself the TutorialView, so root and tutorialView are one
 * object under two names.
 */
package app.common.databinding;

import android.view.View;

import com.briralix.match.ui.TutorialView;

/**
 * View binding of tutorial_overlay.xml, the tutorial finger over a game.
 */
public final class TutorialOverlayBinding {
    public final TutorialView root;
    public final TutorialView tutorialView;

    private TutorialOverlayBinding(TutorialView root) {
        this.root = root;
        this.tutorialView = root;
    }

    public static TutorialOverlayBinding bind(View view) {
        // A null view casts to null without error, giving a binding with null fields.
        return new TutorialOverlayBinding((TutorialView) view);
    }
}

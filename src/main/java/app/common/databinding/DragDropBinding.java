/*
 * Binds the drag-and-drop board's root and its tutorial overlay; DragDropGame adds the cells and
 * pieces to root in code.
 */
package app.common.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import dev.appfountain.emojimatch.R;

/**
 * View binding of drag_drop.xml, a drag-and-drop board with the tutorial overlay.
 */
public final class DragDropBinding {
    public final ConstraintLayout root;
    public final TutorialOverlayBinding tutorial;

    private DragDropBinding(ConstraintLayout root) {
        this.root = root;
        // A missing tutorial id gives a null view, which casts without error, so tutorial then
        // holds null fields.
        this.tutorial = TutorialOverlayBinding.bind(root.findViewById(R.id.tutorial));
    }

    public static DragDropBinding bind(View root) {
        return new DragDropBinding((ConstraintLayout) root);
    }
}

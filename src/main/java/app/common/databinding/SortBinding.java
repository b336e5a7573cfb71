/*
 * Has the same shape as DragDropBinding, for the sort board, which DragDropGame inflates only for
 * the SORT type and fills with cells and pieces in code.
 */
package app.common.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import dev.appfountain.emojimatch.R;

/**
 * View binding of sort.xml, a drag-and-drop board with the tutorial overlay.
 */
public final class SortBinding {
    public final ConstraintLayout root;
    public final TutorialOverlayBinding tutorial;

    private SortBinding(ConstraintLayout root) {
        this.root = root;
        this.tutorial = TutorialOverlayBinding.bind(root.findViewById(R.id.tutorial));
    }

    public static SortBinding bind(View root) {
        return new SortBinding((ConstraintLayout) root);
    }
}

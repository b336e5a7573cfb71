/*
 * Wraps a lost panel view: bind looks up its retry button once, so callers use the field instead
 * of searching the view tree.
 */
package app.match.common.databinding;

import android.view.View;
import android.widget.Button;

import dev.appfountain.emojimatch.R;

/**
 * View binding of level_lost.xml, the lost panel.
 */
public final class LevelLostBinding {
    public final View root;
    public final Button retryButton;

    private LevelLostBinding(View root) {
        this.root = root;
        this.retryButton = root.findViewById(R.id.retry_button);
    }

    public static LevelLostBinding bind(View root) {
        return new LevelLostBinding(root);
    }
}

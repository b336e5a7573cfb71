/*
 * Wraps a won panel view: bind looks up the next button and the icon ad slot once, so callers use
 * fields.
 */
package app.match.common.databinding;

import android.view.View;
import android.widget.Button;

import app.databinding.IconAdBinding;

import dev.appfountain.emojimatch.R;

/**
 * View binding of level_won.xml, the won panel.
 */
public final class LevelWonBinding {
    public final View root;
    public final Button nextButton;
    public final IconAdBinding iconAd;

    private LevelWonBinding(View root) {
        this.root = root;
        this.nextButton = root.findViewById(R.id.next_button);
        // IconAdBinding.bind receives whatever findViewById returns for icon_ad, including null
        // when the panel lacks that view.
        this.iconAd = IconAdBinding.bind(root.findViewById(R.id.icon_ad));
    }

    public static LevelWonBinding bind(View root) {
        return new LevelWonBinding(root);
    }
}

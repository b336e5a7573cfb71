/*
 * Binds the icon ad's root, image and title, each found by id inside the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dev.appfountain.emojimatch.R;

/**
 * View binding of icon_ad.xml, the cross-promotion icon ad.
 */
public final class IconAdBinding {
    public final ConstraintLayout root;
    public final ImageView icon;
    public final TextView iconAdTitle;

    private IconAdBinding(ConstraintLayout root) {
        this.root = root;
        this.icon = root.findViewById(R.id.icon);
        this.iconAdTitle = root.findViewById(R.id.icon_ad_title);
    }

    public static IconAdBinding bind(View root) {
        // Throws ClassCastException unless the root is a ConstraintLayout; ids absent from it
        // leave null fields.
        return new IconAdBinding((ConstraintLayout) root);
    }
}

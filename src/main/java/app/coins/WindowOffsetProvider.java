/*
 * Maps a point from the view's local coordinates to window coordinates by adding the view's window
 * position, which is read again on every call into one reused array.
 */
package app.coins;

import android.graphics.Point;
import android.view.View;

public final class WindowOffsetProvider implements PointMapper {

        public WindowOffsetProvider(View view) {
            this.view = view;
            this.location = new int[2];
        }

        public final View view;
        public final int[] location;

    @Override
    public Point mapPoint(int x, int y) {
        view.getLocationInWindow(location);
        return new Point(x + location[0], y + location[1]);
    }
}

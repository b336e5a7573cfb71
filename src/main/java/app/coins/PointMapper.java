/*
 * Contract for turning an x, y position into a Point in some other coordinate space.
 */
package app.coins;

import android.graphics.Point;

public interface PointMapper {
   Point mapPoint(int x, int y);
}

/*
 * Converts a point from a child view's coordinates into those of an ancestor view.
 */
package app.coins;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPointMapper implements PointMapper {
   public final View childView;
   public final ViewGroup parent;

   public ViewPointMapper(View childView, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(childView, "childView");
      Intrinsics.checkNotNullParameter(parent, "parent");
      this.childView = childView;
      this.parent = parent;
   }

   @Override
   public Point mapPoint(int x, int y) {
      // Only left and top carry the point, and only they are read back, so right and bottom do not
      // matter.
      Rect rect = new Rect(x, y, 0, 0);
      // Adds the child's offset within the parent, scroll included, e.g. a child at (20, 50) with
      // no scroll maps (5, 5) to (25, 55); this throws if childView is not a descendant of parent.
      this.parent.offsetDescendantRectToMyCoords(this.childView, rect);
      return new Point(rect.left, rect.top);
   }
}

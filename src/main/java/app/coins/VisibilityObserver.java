package app.coins;

import android.view.View;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/**
 * True shows the view. False uses GONE, not INVISIBLE, so the hidden view takes no layout
 * space.
 */
public final class VisibilityObserver<T> implements Observer {
   public final View view;

   public VisibilityObserver(View view) {
      this.view = view;
   }

   @Override
   public void onChanged(Object value) {
      Boolean visible = (Boolean) value;
      Intrinsics.checkNotNullExpressionValue(visible, "it");
      int visibility;
      if (visible.booleanValue()) {
         visibility = View.VISIBLE;
      } else {
         visibility = View.GONE;
      }

      view.setVisibility(visibility);
   }
}

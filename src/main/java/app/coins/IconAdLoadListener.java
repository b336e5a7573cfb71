/*
 * Glide listener that reveals the icon ad only after its image has loaded. On success it sets the
 * drawable, makes the container visible and scales it in, then starts a pulse. A failed load
 * leaves the container as it was.
 */
package app.coins;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.IconAdBinding;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.briralix.ui.util.AnimationUtilKt;

public final class IconAdLoadListener implements RequestListener<Drawable> {
   public final IconAdBinding binding;
   public final ConstraintLayout view;

   public IconAdLoadListener(IconAdBinding binding, ConstraintLayout view) {
      this.binding = binding;
      this.view = view;
   }

   /**
    * The pulse starts only after the scale-in finishes.
    */
   @Override
   public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
      this.binding.icon.setImageDrawable(resource);
      this.view.setVisibility(View.VISIBLE);
      AnimationUtilKt.scaleIn(this.view).withEndAction(new IconAdPulseRunnable(this));
      // Returning true tells Glide the result is handled, so Glide does not also put the drawable
      // into the target itself.
      return true;
   }

   @Override
   public boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
      // Returning true here also marks the failure as handled, so the target gets no failure
      // callback.
      return true;
   }
}

package app.coins;

import android.graphics.drawable.Drawable;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.IconAdBinding;

import b.f.a.m.a;

import com.briralix.ui.util.AnimationUtilKt;

/**
 * Reveals the icon ad only after its icon image has loaded.
 */
public final class IconAdLoadListener implements b.f.a.q.e {
   public final IconAdBinding $this_setupIconAd;
   public final ConstraintLayout $view;

   public IconAdLoadListener(IconAdBinding binding, ConstraintLayout view) {
      this.$this_setupIconAd = binding;
      this.$view = view;
   }

   /**
    * 0 is View.VISIBLE. The pulse starts only after the scale-in finishes.
    */
   @Override
   public boolean a(Object resource, Object model, b.f.a.q.j.i target, a dataSource, boolean isFirstResource) {
      Drawable drawable = (Drawable) resource;
      this.$this_setupIconAd.icon.setImageDrawable(drawable);
      this.$view.setVisibility(0);
      AnimationUtilKt.scaleIn(this.$view).withEndAction(new IconAdPulseRunnable(this));
      return true;
   }

   /**
    * On failure the visibility stays as it was, so a failed load never reveals the ad.
    */
   @Override
   public boolean b(b.f.a.m.u.r_2 error, Object model, b.f.a.q.j.i target, boolean isFirstResource) {
      return true;
   }
}

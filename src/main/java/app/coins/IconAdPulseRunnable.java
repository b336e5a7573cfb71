/*
 * Runs when the icon ad's scale-in ends and starts the host container pulsating, passing 1.05.
 */
package app.coins;

import com.briralix.ui.util.AnimationUtilKt;

public final class IconAdPulseRunnable implements Runnable {
   public final IconAdLoadListener host;

   public IconAdPulseRunnable(IconAdLoadListener host) {
      this.host = host;
   }

   @Override
   public final void run() {
      AnimationUtilKt.pulsate(this.host.view, 1.05F);
   }
}

/*
 * Finds the finger image in the tutorial view each time it is invoked. It throws
 * NullPointerException if no view with id finger exists there, and ClassCastException if that view
 * is not an ImageView.
 */
package app.coins;

import android.view.View;
import android.widget.ImageView;

import com.briralix.match.ui.TutorialView;

import java.util.Objects;

import dev.appfountain.emojimatch.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TutorialFingerFinder extends Lambda implements Function0 {
   public final TutorialView tutorialView;

   public TutorialFingerFinder(TutorialView tutorialView) {
      super(0);
      this.tutorialView = tutorialView;
   }

   @Override
   public Object invoke() {
      View finger = this.tutorialView.findViewById(R.id.finger);
      Objects.requireNonNull(finger);
      return (ImageView) finger;
   }
}

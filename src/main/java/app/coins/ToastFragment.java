/*
 * Base fragment that shares its activity's GameViewModel and shows string resources through a task
 * that runs only while the fragment is at least started.
 */
package app.coins;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public class ToastFragment extends Fragment {
   /**
    * The store and factory both come from the hosting activity, so every fragment in that activity
    * gets the same GameViewModel; it is created on the first getViewModel call.
    */
   public final Lazy viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(GameViewModel.class), new Function0() {
      @Override
      public Object invoke() {
         // requireActivity throws IllegalStateException when the fragment is detached, so the view
         // model must first be read while the fragment is attached.
         ComponentActivity activity = ToastFragment.this.requireActivity();
         ViewModelStore store = activity.getViewModelStore();
         Intrinsics.checkNotNullExpressionValue(store, "requireActivity().viewModelStore");
         return store;
      }
   }, new Function0() {
      @Override
      public Object invoke() {
         ComponentActivity activity = ToastFragment.this.requireActivity();
         return activity.getDefaultViewModelProviderFactory();
      }
   });

   public final GameViewModel getViewModel() {
      return (GameViewModel) this.viewModelLazy.getValue();
   }

   public final void showText(int resText) {
      // The string is resolved now, but launchWhenStarted holds ShowTextTask until the lifecycle
      // reaches STARTED and suspends it while below that state.
      String text = this.getResources().getString(resText);
      Intrinsics.checkNotNullExpressionValue(text, "getString(resText)");
      LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(new ShowTextTask(this, text));
   }
}

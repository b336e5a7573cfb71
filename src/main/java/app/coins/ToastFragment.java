package app.coins;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public class ToastFragment extends k.p.b.m_2 {
   /**
    * Scoped to the hosting activity's ViewModelStore, so this fragment shares one GameViewModel
    * with the activity and its other fragments.
    */
   public final Lazy viewModel$delegate = k.i.b.e.u(this, o.t.c.u.a(GameViewModel.class), new Function0() {
      @Override
      public Object invoke() {
         ComponentActivity activity = ToastFragment.this.h0();
         o.t.c.j_2.d(activity, "requireActivity()");
         ViewModelStore store = activity.getViewModelStore();
         o.t.c.j_2.d(store, "requireActivity().viewModelStore");
         return store;
      }
   }, new Function0() {
      @Override
      public Object invoke() {
         ComponentActivity activity = ToastFragment.this.h0();
         o.t.c.j_2.d(activity, "requireActivity()");
         return activity.l();
      }
   });

   public final GameViewModel getViewModel() {
      return (GameViewModel) this.viewModel$delegate.getValue();
   }

   public final void showText(int resText) {
      // The string is resolved before launching, so the task gets plain text rather than a
      // resource id.
      String text = this.u().getString(resText);
      o.t.c.j_2.d(text, "getString(resText)");
      o.t.c.j_2.e(text, "text");
      k.t.n_2.b(this).k(new ShowTextTask(this, text, null));
   }
}

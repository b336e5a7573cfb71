/*
 * Observer that, on each change, refreshes the fragment's video hint and then subscribes a
 * LevelResultObserver to the view model's level state under the fragment's view lifecycle. Each
 * call makes its own empty job holder and hands it to the new observer, which uses it to cancel
 * the coroutine launched for the previous level state.
 */
package app.coins;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.briralix.generator.proto.AppSharedProto;
import com.briralix.match.ui.GameFragment;

import java.util.Objects;

import kotlin.jvm.internal.Ref;

public final class GameResultObserver<T> implements Observer {

        public GameResultObserver(GameFragment.ContentObserver contentObserver, AppSharedProto.Content content) {
            this.listener = contentObserver;
            this.content = content;
        }

        public final GameFragment.ContentObserver listener;
        public final AppSharedProto.Content content;

    @Override
    public void onChanged(Object value) {
        GameViewModel.LevelState levelState = (GameViewModel.LevelState) value;
        GameFragment.updateVideoHintVisibility(listener.fragment, listener.binding);
        // Starts empty, so the first level state the new observer handles has no job to cancel.
        Ref.ObjectRef jobHolder = new Ref.ObjectRef<>();
        jobHolder.element = null;
        LiveData liveData = listener.fragment.getGameViewModel().levelState;
        LifecycleOwner owner = listener.fragment.getViewLifecycleOwner();
        Objects.requireNonNull(liveData);
        // Remove every observer attached to this view lifecycle before observing again
        liveData.removeObservers(owner);
        // After the removal there is one LevelResultObserver on this lifecycle, and LiveData
        // delivers the current value to it once the owner is active.
        listener.fragment.getGameViewModel().levelState.observe(listener.fragment.getViewLifecycleOwner(), new LevelResultObserver<>(this, jobHolder));
    }
}

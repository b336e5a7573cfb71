/*
 * Shows the level-completed screen. onCreateView inflates the layout, finds each required view by
 * id into a binding, and throws naming the first id it cannot find. The next button sets the
 * activity-scoped view model to level 1 in the playing state and pops the navigation back stack. A
 * GameEndCoroutine receives the binding and runs in the fragment's lifecycle scope. showConfetti
 * streams coloured squares and circles from a point through a KonfettiView.
 */
package com.briralix.match.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.emoji.game.coins.GameEndCoroutine;
import app.coins.GameViewModel;
import app.emoji.game.databinding.FragmentGameCompletedBinding;

import dev.appfountain.emojimatch.R;

import java.util.Objects;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import nl.dionsegijn.konfetti.KonfettiView;

import kotlin.jvm.internal.Reflection;
import androidx.fragment.app.FragmentViewModelLazyKt;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public final class GameEndFragment extends Fragment {

    // View model shared with the hosting activity.
    public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(GameViewModel.class),
            () -> requireActivity().getViewModelStore(),
            () -> requireActivity().getDefaultViewModelProviderFactory());

    public static final int INITIAL_VALUE = 0;

    /**
     * Bit 32 of mask replaces duration with 80 ms; the other arguments pass through unchanged.
     */
    public static void showConfettiWithDefaults(GameEndFragment fragment, KonfettiView view, double minAngle, double maxAngle, int x, int y, long duration, int mask) {

        if ((mask & 32) != 0) {
            duration = 80;
        }

        fragment.showConfetti(view, minAngle, maxAngle, x, y, duration);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_completed, container, false);
        // Holds the id currently being looked up, so the exception at the end names the first view
        // that was missing.
        int missingId = R.id.congrats;

        TextView congrats = view.findViewById(R.id.congrats);
        if (congrats == null) {

        } else {
            missingId = R.id.congrats2;
            TextView congrats2 = view.findViewById(R.id.congrats2);
            if (congrats2 == null) {

            } else {
                missingId = R.id.congrats3;
                TextView congrats3 = view.findViewById(R.id.congrats3);
                if (congrats3 == null) {

                } else {
                    // The inflated root is used as a ConstraintLayout and passed twice to the
                    // binding.
                    ConstraintLayout layout = (ConstraintLayout) view;
                    missingId = R.id.nextButton;
                    Button nextButton = view.findViewById(R.id.nextButton);
                    if (nextButton == null) {

                    } else {
                        missingId = R.id.scroll;
                        ScrollView scrollView = view.findViewById(R.id.scroll);
                        if (scrollView == null) {

                        } else {
                            FragmentGameCompletedBinding binding =
                                    new FragmentGameCompletedBinding(layout, congrats, congrats2, congrats3, layout, nextButton, scrollView);
                            ConstraintLayout root = binding.root;
                            binding.nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View button) {
                                    ((GameViewModel) viewModel.getValue()).levelId.setValue(1L);
                                    ((GameViewModel) viewModel.getValue()).levelState.setValue(GameViewModel.LevelState.PLAYING);

                                    // Returns to the previous destination on the back stack.
                                    NavHostFragment.findNavController(GameEndFragment.this).popBackStack();
                                }
                            });

                            // Launched in the fragment's lifecycle scope, so it is cancelled when
                            // the fragment is destroyed.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GameEndCoroutine(this, binding, null));
                            return root;
                        }
                    }
                }
            }
        }

        // The full resource name, including package and type, is what the exception reports.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void showConfetti(KonfettiView view, double minAngle, double maxAngle, int x, int y, long spawnDuration) {
        // A null view fails here with NullPointerException before any particles are set up.
        Objects.requireNonNull(view);
        ParticleSystem party = new ParticleSystem(view);
        party.addColors(new int[]{Color.YELLOW, Color.GREEN, Color.MAGENTA});

        party.setDirection(minAngle, maxAngle);
        // Each particle gets a speed between 12 and 25.
        party.setSpeed(12f, 25f);

        party.setFadeOutEnabled(true);

        // Each particle lives 2000 ms and fades out as it expires.
        party.setTimeToLive(2000L);

        party.addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE);
        party.addSizes(new Size(12, 5f));

        party.setPosition(x, y);
        // Emits 1000 particles per second for spawnDuration ms, so the 80 ms default gives about
        // 80 particles.
        party.streamFor(1000, spawnDuration);
    }
}

/*
 * Handles a tap on one StackView of the board. With nothing selected, or with the tapped stack
 * itself selected, the tap toggles the lift of that stack's top ball. If another stack is selected
 * and the tapped one can accept its top ball, the ball moves and bounces into place. Otherwise the
 * selection switches to the tapped stack. After a move it checks whether every stack is complete,
 * then awards coins and completes the level; every branch reschedules the help hint.
 */
package app.ralteren;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.coins.GameViewModel;
import app.common.GamePersistence;
import app.common.binding.BallSortGameBinding;

import com.briralix.generator.proto.AppSharedProto;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class BallTouchListener implements View.OnTouchListener {
    public final BallSortGameBinding binding;
    public final RalteRenGame game;
    public final List stackList;
    public final List stackViews;
    public final StackView stackView;

    public BallTouchListener(StackView stackView, RalteRenGame game, List stacks, ConstraintLayout root, BallSortGameBinding binding, List stackViews) {
        this.stackView = stackView;
        this.game = game;
        this.stackList = stacks;
        this.binding = binding;
        this.stackViews = stackViews;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN acts. Every event still invalidates the balls view and returns
        // false, so the event is never consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            List<BallStack> ballStacks = this.game.getBallStacks();
            Iterator<BallStack> it = ballStacks.iterator();
            // The first stack with the selected flag is the source of a move. null means no ball
            // is lifted.
            BallStack selected = null;
            while (it.hasNext()) {
                BallStack next = it.next();
                if (next.selected) {
                    selected = next;
                    break;
                }
            }
            BallStack ballStack = this.stackView.getBallStack();
            long delay = 400;
            // Tapping the selected stack again lowers its ball, and with nothing selected the tap
            // lifts this stack's top ball. animateSelection ignores empty stacks, so tapping one
            // here changes nothing visible.
            if (selected == null || Objects.equals(selected, ballStack)) {
                this.stackView.animateSelection(this.binding, !ballStack.selected);
                this.game.scheduleHelp(this.stackViews, this.binding, delay);
            } else if (ballStack.canAccept(selected.topBall())) {
                // Reached only when canAccept allows the selected stack's top ball here. The reset
                // button is enabled once a move has happened.
                this.binding.reset.setEnabled(true);

                // moveCount goes up by one per move and is compared with optimalMoves below for
                // the coin bonus.
                this.game.moveCount++;

                // The flag is cleared directly rather than through animateSelection, because the
                // lifted ball is the one that leaves.
                selected.selected = false;
                Ball movedBall = selected.moveTopBallTo(ballStack);
                float ballX = this.stackView.getBallX();

                // The ball first rises to the slot above a full stack, then drops to the new top
                // slot. restingY is read after the move, so getLastIndex already counts the moved
                // ball. Example: a stack that held 2 balls receives it at index 2.
                float liftedY = this.stackView.yForIndex(ballStack.ballLimit);
                float ballX2 = this.stackView.getBallX();
                float restingY = this.stackView.yForIndex(CollectionsKt.getLastIndex(ballStack.balls));

                // Completeness of the target is read after the move and before the animations
                // start.
                boolean isComplete = ballStack.isComplete();
                // Each update invalidates the balls view so the ball is redrawn along the bounce.
                // x and y share the same 500 ms timing.
                ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(movedBall, Ball.yProperty, new float[]{movedBall.y, liftedY, restingY});
                objectAnimatorY.setDuration(500L);
                objectAnimatorY.addUpdateListener(this.binding.ballsView.getInvalidateListener());
                objectAnimatorY.setInterpolator(new BounceInterpolator());
                objectAnimatorY.start();
                ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(movedBall, Ball.xProperty, new float[]{movedBall.x, ballX, ballX2});
                objectAnimatorX.setDuration(500L);
                objectAnimatorX.addUpdateListener(this.binding.ballsView.getInvalidateListener());
                objectAnimatorX.setInterpolator(new BounceInterpolator());
                objectAnimatorX.start();

                // Only a target filled by this move launches MoveBallLambda, which runs once the
                // game's lifecycle is at least started.
                if (isComplete) {
                    LifecycleOwnerKt.getLifecycleScope(this.game).launchWhenStarted(new MoveBallLambda(this.game, this.stackView));
                }

                List<BallStack> allStacks = this.game.getBallStacks();
                // An empty stack list counts as all complete, because the loop is skipped.
                boolean allComplete = (allStacks instanceof Collection) && allStacks.isEmpty();
                if (!allComplete) {
                    Iterator<BallStack> it2 = allStacks.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            if (!it2.next().isComplete()) {
                                allComplete = false;
                                break;
                            }
                        } else {
                            allComplete = true;
                            break;
                        }
                    }
                }

                if (allComplete) {
                    AppSharedProto.RalteRenGame config = this.game.config;
                    // An unset config throws here, so config must be set before a level can end.
                    if (config == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("config");
                        throw null;
                    }
                    int stacks = config.getStacks();

                    // Reward is stacks × ballsPerStack, doubled when moveCount is at most
                    // optimalMoves. Example: 5 stacks of 4 balls, optimalMoves 12: 12 moves give
                    // 40 coins, 13 moves give 20.
                    int coins = stacks * config.getBallsPerStack() * (this.game.moveCount <= this.game.optimalMoves ? 2 : 1);
                    GameViewModel viewModel = this.game.getViewModel();
                    viewModel.state.set("coinScreen", Boolean.TRUE);

                    // newCoins grows by this level's coins instead of being replaced. The same
                    // amount is saved through GamePersistence.
                    viewModel.state.set("newCoins", viewModel.getNewCoins() + coins);

                    GamePersistence.INSTANCE.addCoins(coins);

                    this.game.getViewModel().completeLevel();
                }

                // After a move the hint gets a longer delay, 800 against 400.
                this.game.scheduleHelp(this.stackViews, this.binding, 800L);
            } else {
                // Every other view is lowered, matched against the touched view, and then this
                // stack's lift is toggled.
                for (StackView otherStackView : (List<StackView>) this.stackViews) {
                    if (!Objects.equals(otherStackView, view)) {
                        otherStackView.animateSelection(this.binding, false);
                    }
                }
                this.stackView.animateSelection(this.binding, !ballStack.selected);
                this.game.scheduleHelp(this.stackViews, this.binding, delay);
            }
        }
        this.binding.ballsView.invalidate();
        return false;
    }
}

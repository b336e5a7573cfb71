package app.ralteren;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.coins.GameViewModel;
import app.common.GamePersistence;
import app.common.binding.BallSortGameBinding;

import com.briralix.generator.proto.AppSharedProto;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Handles taps on one stack. It toggles selection, moves the selected stack's top ball here when
 * allowed, and awards coins once every stack is complete.
 */
public final class BallTouchListener implements View.OnTouchListener {
    public final BallSortGameBinding binding;
    public final RalteRenGame game;
    public final List stackList;
    public final List stackViews;
    public final StackView stackView;

    public BallTouchListener(StackView stackView, RalteRenGame ralteRenGame, List list, ConstraintLayout constraintLayout, BallSortGameBinding ralteRenGameBinding, List list2) {
        this.stackView = stackView;
        this.game = ralteRenGame;
        this.stackList = list;
        this.binding = ralteRenGameBinding;
        this.stackViews = list2;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullExpressionValue(motionEvent, "event");
        // Only ACTION_DOWN (0) acts. Every event still invalidates the balls view and returns
        // false, so the event is never consumed.
        if (motionEvent.getAction() == 0) {
            RalteRenGame ralteRenGame = this.game;
            List<BallStack> ballStacks = ralteRenGame.getBallStacks();
            Iterator<BallStack> it = ballStacks.iterator();
            // The first selected stack found is taken.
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
            // With no selection, or a tap on the selected stack itself, only this stack's
            // selection toggles.
            if (selected == null || Intrinsics.areEqual(selected, ballStack)) {
                this.stackView.animateSelection(this.binding, !ballStack.selected);
                this.game.scheduleHelp(this.stackViews, this.binding, delay);
            } else if (ballStack.canAccept(selected.topBall())) {
                Button button = this.binding.reset;
                Intrinsics.checkNotNullExpressionValue(button, "binding.reset");
                button.setEnabled(true);
                RalteRenGame ralteRenGame2 = this.game;
                StackView stackView = this.stackView;
                BallSortGameBinding ralteRenGameBinding = this.binding;

                // hintCount goes up by one per move and is compared with optimalMoves below for
                // the coin bonus.
                ralteRenGame2.hintCount++;

                selected.selected = false;
                Ball movedBall = selected.moveTopBallTo(ballStack);
                float ballX = stackView.getBallX();

                // The ball is keyed through three points: where it is now, lifted to index
                // ballLimit above this stack, then down to the slot computed from this stack's
                // balls after the move.
                float yForIndex = stackView.yForIndex(ballStack.ballLimit);
                float ballX2 = stackView.getBallX();
                float yForIndex2 = stackView.yForIndex(CollectionsKt.getLastIndex(ballStack.balls));

                // Read after the move, so the ball just added is counted.
                boolean isComplete = ballStack.isComplete();
                ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(movedBall, Ball.yProperty, new float[]{movedBall.y, yForIndex, yForIndex2});
                objectAnimatorY.setDuration(500L);
                objectAnimatorY.addUpdateListener(ralteRenGameBinding.ballsView.getInvalidateListener());
                objectAnimatorY.setInterpolator(new BounceInterpolator());
                objectAnimatorY.start();
                // ballX and ballX2 are equal, so horizontally the ball reaches this stack and then
                // holds while the bounce plays on y.
                ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(movedBall, Ball.xProperty, new float[]{movedBall.x, ballX, ballX2});
                objectAnimatorX.setDuration(500L);
                objectAnimatorX.addUpdateListener(ralteRenGameBinding.ballsView.getInvalidateListener());
                objectAnimatorX.setInterpolator(new BounceInterpolator());
                objectAnimatorX.start();

                if (isComplete) {
                    LifecycleOwnerKt.getLifecycleScope(ralteRenGame2).launchWhenStarted(new MoveBallLambda(ralteRenGame2, stackView));
                }

                List<BallStack> ballStacks2 = ralteRenGame2.getBallStacks();
                // This checks that every stack is complete. An empty stack list counts as all
                // complete.
                boolean z = (ballStacks2 instanceof Collection) && ballStacks2.isEmpty();
                if (!z) {
                    Iterator<BallStack> it2 = ballStacks2.iterator();
                    while (true) {
                        if (it2.hasNext()) {
                            if (!it2.next().isComplete()) {
                                z = false;
                                break;
                            }
                        } else {
                            z = true;
                            break;
                        }
                    }
                }

                if (z) {
                    // config must be set by now. If it is null, an exception is thrown before any
                    // coins are granted.
                    AppSharedProto.RalteRenGame appSharedProto$RalteRenGame = ralteRenGame2.config;
                    if (appSharedProto$RalteRenGame == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("config");
                        throw null;
                    }
                    int stacks = appSharedProto$RalteRenGame.getStacks();

                    AppSharedProto.RalteRenGame appSharedProto$RalteRenGame2 = ralteRenGame2.config;
                    if (appSharedProto$RalteRenGame2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("config");
                        throw null;
                    }
                    // Reward is stacks × ballsPerStack, doubled when hintCount is at most
                    // optimalMoves. Example: 5 stacks of 4 balls, optimalMoves 12: 12 moves give
                    // 40 coins, 13 moves give 20.
                    int coins = stacks * appSharedProto$RalteRenGame2.getBallsPerStack() * (ralteRenGame2.hintCount <= ralteRenGame2.optimalMoves ? 2 : 1);
                    GameViewModel game2 = ralteRenGame2.getViewModel();
                    // The coin screen flag and the running newCoins total go into saved state
                    // before the coins are persisted on the IO path.
                    game2.state.set("coinScreen", Boolean.TRUE);

                    game2.state.set("newCoins", game2.getNewCoins() + coins);

                    GamePersistence.INSTANCE.addCoins(coins);

                    ralteRenGame2.getViewModel().completeLevel();
                }

                // Help waits 800 ms after a move, longer than the 500 ms move animation.
                this.game.scheduleHelp(this.stackViews, this.binding, 800L);
            } else {
                // Another stack is selected but this one cannot take its ball. Every other view is
                // deselected, compared against the touched view, and this one toggles.
                for (StackView otherStackView : (List<StackView>) this.stackViews) {
                    if (!Intrinsics.areEqual(otherStackView, view)) {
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

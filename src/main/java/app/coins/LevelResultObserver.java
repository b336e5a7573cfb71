/*
 * Applies each level state to the result screens: ordinal 1 shows the won panel, 2 shows the lost
 * panel, 0 hides both, and null or any other ordinal leaves the panels as they are. Before
 * handling a state, it cancels and clears the job in the holder it shares with GameResultObserver,
 * so only the latest state's coroutine keeps running. On a win it animates any new coins, moves
 * them into the saved balance, sets up the next button, confetti and icon ad, then launches the
 * win coroutine and stores its job. On a loss it disables retry and stores the lost coroutine's
 * job in the same holder.
 */
package app.coins;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.lifecycle.Observer;

import app.match.ads.config.AdConfig;
import app.common.binding.CoinsBinding;
import app.databinding.IconAdBinding;
import app.match.common.databinding.LevelLostBinding;
import app.match.common.databinding.LevelResultBinding;
import app.match.common.databinding.LevelWonBinding;
import app.match.effects.ConfettiUtils;

import com.briralix.generator.proto.AppSharedProto;
import com.briralix.match.ui.CoinsView;
import com.briralix.match.ui.GameFragment;
import com.robinhood.ticker.TickerView;

import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import nl.dionsegijn.konfetti.KonfettiView;

public final class LevelResultObserver<T> implements Observer {

        public LevelResultObserver(GameResultObserver gameResultObserver, Ref.ObjectRef objectRef) {
            this.parent = gameResultObserver;
            this.jobHolder = objectRef;
        }

        public final GameResultObserver parent;
        /**
         * A mutable holder created empty by the parent; this observer reads it, cancels the job in
         * it and stores the job of each new win or lost coroutine.
         */
        public final Ref.ObjectRef jobHolder;

    @Override
    public void onChanged(Object value) {
        GameViewModel.LevelState levelState = (GameViewModel.LevelState) value;
        // The job stored by the previous state is passed to Job.cancel and the holder is cleared first.
        // This way a job from an earlier state is never left in the holder when a new one is
        // stored.
        Job job = (Job) jobHolder.element;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        jobHolder.element = null;
        // Runs for every state, null included, before the switch.
        GameFragment.updateVideoHintVisibility(parent.listener.fragment, parent.listener.binding);
        // A null state only cancels the old job and refreshes the hint; both panels keep their
        // current visibility.
        if (levelState != null) {
            // The switch uses the ordinal, so it depends on the declaration order of the
            // LevelState constants; reordering them would change which panel each state shows.
            switch (levelState.ordinal()) {
                case 1:
                    LevelWonBinding levelWonBinding = parent.listener.binding.levelWon;
                    Intrinsics.checkNotNullExpressionValue(levelWonBinding, "binding.levelWon");
                    View wonRoot = levelWonBinding.root;
                    Intrinsics.checkNotNullExpressionValue(wonRoot, "binding.levelWon.root");
                    wonRoot.setVisibility(View.VISIBLE);
                    LevelLostBinding levelLostBinding = parent.listener.binding.levelLost;
                    Intrinsics.checkNotNullExpressionValue(levelLostBinding, "binding.levelLost");
                    View lostRoot = levelLostBinding.root;
                    Intrinsics.checkNotNullExpressionValue(lostRoot, "binding.levelLost.root");
                    lostRoot.setVisibility(View.GONE);
                    Ref.ObjectRef holder = jobHolder;
                    GameResultObserver gameResultObserver = parent;
                    GameFragment gameFragment = gameResultObserver.listener.fragment;
                    LevelResultBinding levelResultBinding = gameResultObserver.listener.binding;
                    AppSharedProto.Content content = gameResultObserver.content;
                    Intrinsics.checkNotNullExpressionValue(content, "content");
                    // Read now and used further down to decide whether the icon ad is loaded.
                    long id = content.getId();
                    CoinAmountAnimator coinAmountAnimator = parent.listener.coinAnimator;
                    Objects.requireNonNull(gameFragment);
                    View coinRoot = coinAmountAnimator.binding.root;
                    Intrinsics.checkNotNullExpressionValue(coinRoot, "coinScreen.binding.root");
                    // GONE, not INVISIBLE, so the coin screen takes no space at all unless
                    // there are new coins to show.
                    coinRoot.setVisibility(gameFragment.getGameViewModel().hasNewCoins() ? View.VISIBLE : View.GONE);
                    // With no new coins, the animation and the balance update are both skipped and
                    // only the panel, button, confetti and ad setup run.
                    if (gameFragment.getGameViewModel().hasNewCoins()) {
                        int newCoins = gameFragment.getGameViewModel().getNewCoins();
                        // The ticker starts at the balance before the new coins are added, with
                        // grouping separators; for example, 12345 shows as 12,345 in an English
                        // locale. The same number is also kept in pendingAmount.
                        String balanceText = String.format("%,d",
                                coinAmountAnimator.pendingAmount = gameFragment.getGameViewModel().getCoinBalance());
                        coinAmountAnimator.currentText = balanceText;
                        TickerView ticker = coinAmountAnimator.binding.coinAmount;
                        // Lists the characters the ticker can roll between when its text changes.
                        ticker.setCharacterLists("0123456789");
                        TextView coinEmoji = coinAmountAnimator.binding.coinEmoji;
                        Intrinsics.checkNotNullExpressionValue(coinEmoji, "binding.coinEmoji");
                        // Gives the number the same typeface as the coin emoji next to it.
                        ticker.setTypeface(coinEmoji.getTypeface());
                        ticker.setAnimationDuration(100L);
                        ticker.setAnimationDelay(0L);
                        ticker.setText(coinAmountAnimator.currentText);
                        View root = coinAmountAnimator.binding.root;
                        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                        // The target point needs real positions, so coins start at once only if
                        // the root is laid out and no new layout is pending; otherwise the
                        // listener below starts them.
                        if (root.isLaidOut() && !root.isLayoutRequested()) {
                            CoinsBinding coinsBinding = coinAmountAnimator.binding;
                            CoinsView coinsView = coinsBinding.coinsView;
                            EmojiAppCompatTextView emojiView = coinsBinding.coinEmoji;
                            Intrinsics.checkNotNullExpressionValue(emojiView, "binding.coinEmoji");
                            ConstraintLayout layout = coinAmountAnimator.binding.root;
                            Intrinsics.checkNotNullExpressionValue(layout, "binding.root");
                            // Coins fly to the centre of the coin emoji, expressed in the root's
                            // coordinates by centerPoint.
                            coinsView.setTargetPoint(ViewUtilsKt.centerPoint(emojiView, layout));
                            // A fresh counter, starting at zero, is passed to the ticker task for
                            // each animation.
                            Ref.LongRef lastTick = new Ref.LongRef();
                            lastTick.element = 0L;
                            coinAmountAnimator.binding.coinsView.addCoins(newCoins, new CoinsTickerTask(lastTick, coinAmountAnimator, newCoins, 1));
                        } else {
                            // Start the coin animation once the coin screen has been laid out
                            root.addOnLayoutChangeListener(new CoinsLayoutListener(coinAmountAnimator, newCoins, 1));
                        }
                        // The saved state changes right away and does not wait for the animation.
                        // For example, a balance of 100 with 30 new coins writes coinBalance 130
                        // and newCoins 30 minus 30, which is 0.
                        GameViewModel gameViewModel = gameFragment.getGameViewModel();
                        int coinBalance = gameViewModel.getCoinBalance() + newCoins;
                        gameViewModel.state.set("coinBalance", coinBalance);
                        int remainingCoins = gameViewModel.getNewCoins() - newCoins;
                        gameViewModel.state.set("newCoins", remainingCoins);
                    }
                    View nextButtonView = levelResultBinding.levelWon.nextButton;
                    Intrinsics.checkNotNullExpressionValue(nextButtonView, "binding.levelWon.nextButton");
                    // In limited mode the next button is hidden once getLevelsPlayed returns 5 or
                    // more; in every other case it is visible.
                    nextButtonView.setVisibility(gameFragment.isLimitedMode() && gameFragment.getGameViewModel().getLevelsPlayed() >= 5 ? View.GONE : View.VISIBLE);
                    // Confetti is skipped when findKonfettiView returns null; otherwise
                    // showConfetti runs twice, once with 0 and once with the konfetti view's
                    // width.
                    KonfettiView konfettiView = ConfettiUtils.findKonfettiView(gameFragment);
                    if (konfettiView != null) {
                        gameFragment.showConfetti(konfettiView, 270.0, 360.0, 0);
                        gameFragment.showConfetti(konfettiView, 180.0, 270.0, konfettiView.getWidth());
                    }
                    Button nextButton = levelResultBinding.levelWon.nextButton;
                    Intrinsics.checkNotNullExpressionValue(nextButton, "binding.levelWon.nextButton");
                    // Disabled on every win; nothing in this observer enables it again.
                    nextButton.setEnabled(false);
                    // The icon ad is shown only from content id 3 upward, outside limited mode,
                    // and when enabled. Otherwise its root is set INVISIBLE, which keeps its
                    // layout space.
                    if (id >= 3 && !gameFragment.isLimitedMode() && AdConfig.isIconAdEnabled()) {
                        // This job is not put in the holder, so a later state change does not
                        // cancel the icon ad coroutine.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(gameFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowIconAdCoroutine(gameFragment, levelResultBinding));
                    } else {
                        IconAdBinding iconAdBinding = levelResultBinding.levelWon.iconAd;
                        Intrinsics.checkNotNullExpressionValue(iconAdBinding, "binding.levelWon.iconAd");
                        ViewGroup iconAdRoot = iconAdBinding.root;
                        Intrinsics.checkNotNullExpressionValue(iconAdRoot, "binding.levelWon.iconAd.root");
                        iconAdRoot.setVisibility(View.INVISIBLE);
                    }
                    // The job is kept in the shared holder so that the next state change passes it
                    // to Job.cancel before anything else runs.
                    holder.element = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(gameFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ShowWinCoroutineKt.showWin(gameFragment, levelResultBinding, continuation));
                    return;
                // Lost: the panels swap the other way, and the lost coroutine's job replaces the
                // holder's content just as the win job does.
                case 2:
                    LevelWonBinding levelWonBinding2 = parent.listener.binding.levelWon;
                    Intrinsics.checkNotNullExpressionValue(levelWonBinding2, "binding.levelWon");
                    View wonRoot2 = levelWonBinding2.root;
                    Intrinsics.checkNotNullExpressionValue(wonRoot2, "binding.levelWon.root");
                    wonRoot2.setVisibility(View.GONE);
                    LevelLostBinding levelLostBinding2 = parent.listener.binding.levelLost;
                    Intrinsics.checkNotNullExpressionValue(levelLostBinding2, "binding.levelLost");
                    View lostRoot2 = levelLostBinding2.root;
                    Intrinsics.checkNotNullExpressionValue(lostRoot2, "binding.levelLost.root");
                    lostRoot2.setVisibility(View.VISIBLE);
                    Ref.ObjectRef holder2 = jobHolder;
                    GameFragment gameFragment2 = parent.listener.fragment;
                    LevelResultBinding levelResultBinding2 = parent.listener.binding;
                    Objects.requireNonNull(gameFragment2);
                    Button retryButton = levelResultBinding2.levelLost.retryButton;
                    Intrinsics.checkNotNullExpressionValue(retryButton, "binding.levelLost.retryButton");
                    // Disabled on every loss; nothing in this observer enables it again.
                    retryButton.setEnabled(false);
                    holder2.element = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(gameFragment2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowLostCoroutine(levelResultBinding2));
                    return;
                // Hides both panels and launches nothing, so the holder stays empty after the
                // cancel above.
                case 0:
                    LevelWonBinding levelWonBinding3 = parent.listener.binding.levelWon;
                    Intrinsics.checkNotNullExpressionValue(levelWonBinding3, "binding.levelWon");
                    View wonRoot3 = levelWonBinding3.root;
                    Intrinsics.checkNotNullExpressionValue(wonRoot3, "binding.levelWon.root");
                    wonRoot3.setVisibility(View.GONE);
                    LevelLostBinding levelLostBinding3 = parent.listener.binding.levelLost;
                    Intrinsics.checkNotNullExpressionValue(levelLostBinding3, "binding.levelLost");
                    View lostRoot3 = levelLostBinding3.root;
                    Intrinsics.checkNotNullExpressionValue(lostRoot3, "binding.levelLost.root");
                    lostRoot3.setVisibility(View.GONE);
                    return;
                // Any other ordinal changes nothing beyond the job cancel and the hint refresh.
                default:
                    return;
            }
        }
    }
}

package com.briralix.match.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.coins.ClickListenerAdapter
import app.coins.CoinAmountAnimator
import app.coins.GameResultObserver
import app.coins.GameViewModel
import app.coins.GameViewModel.LevelState
import app.coins.ListDialogLambda
import app.coins.RemoveAdsClickListener
import app.coins.SkipLevelAction
import app.coins.ToastFragment
import app.coins.updateHintButton
import app.common.binding.CoinsBinding
import app.common.showDialog
import app.dragdrop.DragDropGame
import app.feedback.FeedbackActions
import app.feedback.ReviewLauncher
import app.match.common.databinding.LevelResultBinding
import app.match.emoji.EmojiMatchPuzzleGame
import app.ralteren.RalteRenGame
import com.afollestad.materialdialogs.MaterialDialog
import com.briralix.billing.RemoveAds
import com.briralix.generator.proto.AppSharedProto.Content
import dev.appfountain.emojimatch.R
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

/**
 * The level screen: the game of the current level's kind in its container, the won and lost panels
 * with the coin screen, and the menu, remove-ads and skip-level (rewarded video) buttons.
 */
class GameFragment : Fragment(R.layout.fragment_game) {

    val gameViewModel: GameViewModel by activityViewModels()

    lateinit var reviewHelper: ReviewLauncher

    /** Shows short texts as toasts. */
    val toast: ToastFragment
        get() = childFragmentManager.findFragmentByTag(TOAST) as ToastFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(ToastFragment(), TOAST).commitNow()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        reviewHelper = ReviewLauncher(requireActivity())
        val binding = LevelResultBinding.bind(view.findViewById(R.id.level_result))
        val coins = CoinsBinding.bind(view.findViewById(R.id.coins))
        binding.levelWon.nextButton.setOnClickListener(ClickListenerAdapter { _: View -> next() })
        binding.levelLost.retryButton.setOnClickListener(ClickListenerAdapter { _: View -> retry() })
        view.findViewById<View>(R.id.video_hint).setOnClickListener(SkipLevelAction(this))
        view.findViewById<View>(R.id.menu_button).setOnClickListener {
            @Suppress("UNCHECKED_CAST")
            showDialog(ListDialogLambda(this, requireContext()) as MaterialDialog.() -> Unit)
        }
        view.findViewById<View>(R.id.remove_ads_button)
            .setOnClickListener(RemoveAdsClickListener(this, RemoveAds(requireActivity())))
        gameViewModel.steps.observe(viewLifecycleOwner, ContentObserver(this, binding, CoinAmountAnimator(coins)))
    }

    /** A fresh game fragment for this content's kind, replacing the one shown. */
    fun showGame(content: Content) {
        val game: Fragment = when (content.contentCase) {
            Content.ContentCase.RALTE_REN_GAME -> RalteRenGame()
            Content.ContentCase.DRAG_DROP_GAME -> DragDropGame()
            Content.ContentCase.MATCH_PUZZLE -> EmojiMatchPuzzleGame()
            else -> error("No game for ${content.contentCase}")
        }
        game.arguments = bundleOf("content" to content.toByteArray())
        gameCount++
        childFragmentManager.beginTransaction().replace(R.id.game_container, game).commit()
    }

    // The won panel's button: the next level, or after the last one the game completed screen.
    private fun next() {
        val wonLevelId = gameViewModel.getLevelId()
        FeedbackActions.offerFeedback(requireContext(), wonLevelId)
        if (gameViewModel.hasMoreLevels()) {
            gameViewModel.nextLevel()
        } else {
            NavHostFragment.findNavController(this).navigate(R.id.action_game_end)
        }
    }

    // The lost panel's button: the same level again, in a new game fragment.
    private fun retry() {
        gameViewModel.retryLevel()
        showGame(gameViewModel.steps.value!!)
    }

    // Instant apps run in limited mode.
    fun isLimitedMode(): Boolean =
        Build.VERSION.SDK_INT >= 26 && requireContext().packageManager.isInstantApp

    // Two angles, then the x of the burst's origin on the bottom edge.
    fun showConfetti(view: KonfettiView, minAngle: Double, maxAngle: Double, x: Int) {
        view.build()
            .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
            .setDirection(minAngle, maxAngle)
            .setSpeed(12f, 25f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(Size(12))
            .setPosition(x.toFloat(), view.height.toFloat())
            .streamFor(1000, 80L)
    }

    // The skip-level button shows only while the level is played; it pulses in when it appears.
    private fun updateVideoHintVisibility() {
        val hint = requireView().findViewById<EmojiMaterialButton>(R.id.video_hint)
        val playing = gameViewModel.getLevelState() == LevelState.PLAYING
        if (playing && hint.visibility != View.VISIBLE) {
            hint.visibility = View.VISIBLE
            viewLifecycleOwner.lifecycleScope.launch { hint.updateHintButton() }
        } else if (!playing) {
            hint.visibility = View.GONE
        }
    }

    /** For each level's content: shows its game and wires the result panels to the level state. */
    class ContentObserver(
        @JvmField val fragment: GameFragment,
        @JvmField val binding: LevelResultBinding,
        @JvmField val coinAnimator: CoinAmountAnimator
    ) : Observer<Content> {
        override fun onChanged(content: Content) {
            fragment.showGame(content)
            fragment.gameViewModel.levelState.observe(
                fragment.viewLifecycleOwner, GameResultObserver<LevelState>(this, content)
            )
        }
    }

    companion object {
        private const val TOAST = "toast"

        /** Game fragments shown since the app started. */
        @JvmField
        var gameCount = 0

        // The result panels' binding is not needed: the level state decides.
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun updateVideoHintVisibility(fragment: GameFragment, binding: LevelResultBinding) =
            fragment.updateVideoHintVisibility()
    }
}

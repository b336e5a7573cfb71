/*
 * Runs one coin game session: the level id, coin counts and play state live in the
 * SavedStateHandle, so they survive process recreation. Saved game state sets the starting level
 * and copies the coin balance. The level id is mapped through the config's start levels to a
 * content id, whose content is exposed as steps. completeLevel records a LevelResult and moves to
 * WON, and nextLevel goes back to PLAYING and raises the id, which reloads steps. Quiz images of
 * all step content are preloaded with Glide.
 */
package app.coins

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.common.GamePersistence
import app.common.logEvent
import app.content.AppContentRepository
import app.feedback.ConfigState
import app.feedback.EventLogger
import app.metrics.UserProperties
import com.briralix.generator.proto.AppSharedProto.Content
import com.briralix.match.proto.MatchProto.LevelResult
import com.briralix.ui.util.getLatestValueOrNull
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class GameViewModel(
    application: Application,
    @JvmField val state: SavedStateHandle
) : AndroidViewModel(application) {

    @JvmField val levelId: MutableLiveData<Long> = state.getLiveData("levelId")

    val coinBalance: Int get() = state["coinBalance"] ?: 0
    val newCoins: Int get() = state["newCoins"] ?: 0
    val coinScreen: Boolean get() = state["coinScreen"] ?: false

    val steps: LiveData<Content>

    // The bundled levels are loaded before anything below reads them.
    init {
        AppContentRepository.instance.init(application)
    }

    init {
        viewModelScope.launch {
            GamePersistence.stateFlow.collect { gameState ->
                if (gameState == null) return@collect
                // The next level follows the highest saved id: results with ids 1, 2 and 5 give 6,
                // and no results give 1.
                val nextLevelId =
                    if (gameState.levelCount == 0) 1L else 1 + gameState.levelList.maxOf { it.id }
                // This is only set while the id is unset, so a restored or in-progress level is
                // not replaced when persistence emits again.
                if (levelId.value == null) {
                    levelId.value = nextLevelId
                }
                state.set("coinBalance", gameState.coinBalance)
            }
        }

        viewModelScope.launch {
            AppContentRepository.instance.contentFlow.collect {
                val contents =
                    it.contents.values.filter { it.contentCase == Content.ContentCase.STEPS }
                //preload
                contents.flatMap { it.steps.contentList.map { it.quiz } }
                    .map { it.imageUrl }.toSet().forEach { url ->
                        Glide.with(application)
                            .load(url)
                            .preload()
                    }
            }

        }

        // Each new level id resets the timer and the attempt count that completeLevel reports.
        this.steps = levelId.switchMap { contentId ->
            levelStartTime = System.currentTimeMillis()
            attempts = 1
            // A new config emission resolves the same level id again against the updated start
            // levels.
            val resolvedContentId = ConfigState.configFlow.asLiveData().switchMap { config ->
                MutableLiveData(resolveLevelId(contentId, config.startLevels))
            }
            resolvedContentId.switchMap {
                AppContentRepository.instance.getContent(
                    it
                ).asLiveData()
            }
        }
    }

    @JvmField val levelState = state.getLiveData("gameState", LevelState.PLAYING)

    private var attempts = 1
    private var levelStartTime: Long = System.currentTimeMillis()

    fun hasMoreLevels(): Boolean {
        val levelId = levelId.value!!
        // The repository is refreshed before its content count is read; the result is false once
        // the id reaches the count, so that id is the last level.
        return levelId < AppContentRepository.instance.let { it.refresh(); it.settings }.contentCount
    }

    // Start levels come first, followed by the remaining ids in ascending order.
    fun resolveLevelId(levelId: Long, startLevels: List<Long>): Long {
        if (startLevels.isEmpty()) return levelId
        // Ids within the start list map by position: with start levels [5, 3], id 2 gives index 1,
        // which is 3.
        if ((levelId - 1).toInt() < startLevels.size) {
            return startLevels[(levelId - 1).toInt()]
        }
        // Range and set keep ascending order: for id 4 with [5, 3], 1..6 minus {5, 3} is {1, 2, 4,
        // 6}, the combined list is [5, 3, 1, 2, 4, 6], and index 3 gives 2.
        val defaultLevels =
            (1..levelId + startLevels.size).toSet() - startLevels
        return (startLevels + defaultLevels).get((levelId - 1).toInt())
    }

    fun completeLevel() {
        // Only a level still in PLAYING is recorded, so repeated calls after a win add no second
        // result.
        if (getLevelState() == LevelState.PLAYING) {
            val levelId = levelId.value ?: error("level not initialized")
            val levelResult = LevelResult.newBuilder().setId(levelId).setSolvedTimestamp(
                System.currentTimeMillis()
            ).setTime(System.currentTimeMillis() - levelStartTime).setAttempts(attempts)
                .build()
            GamePersistence.addResult(levelResult)
            // Per-level analytics cover levels 1 to 10 and then every tenth level.
            if (levelId.toInt() <= 10 || levelId % 10 == 0L) {
                UserProperties.getInstance().setProperty("level${levelId}", attempts)
                EventLogger.log(
                    "level${levelId}", bundleOf(
                        "attempts" to attempts
                    )
                )
            }
            // A level with no level after it also logs a game-completed event named with its id.
            if (!hasMoreLevels()) {
                UserProperties.getInstance().setProperty("game_completed_${levelId}", 1)
                EventLogger.logEvent(
                    "game_completed_${levelId}"
                )
            }

            levelState.value = LevelState.WON
        }
    }

    /**
     * Runtime content is grouped by content case plus drag-drop type, and only the lowest id of
     * each group is kept; this id set is what levelSolvedState checks.
     */
    private val solvedLevels = AppContentRepository.instance.contentFlow.asLiveData().map {
        it.runtimeSettings.contentList.groupBy {
            it.contentCase.toString() + it.dragDropGame.type
        }.mapValues { (_, value) ->
            value.minWithOrNull(Comparator { lhs: Content, rhs: Content ->
                compareValues(
                    lhs.id,
                    rhs.id
                )
            })!!
        }.values.map { it.id }.toSet()
    }

    val levelSolvedState = SolvedLevelsLiveData(this)

    /**
     * Either source emitting recomputes the value from the latest level id and id set, so the
     * result stays current whichever changes first.
     */
    class SolvedLevelsLiveData(viewModel: GameViewModel) : MediatorLiveData<Boolean>() {

        init {
            addSource(viewModel.solvedLevels, Observer {
                solvedLevels = it
                value = solvedLevels.contains(levelId)
            })
            addSource(viewModel.levelId, Observer {
                levelId = it
                value = solvedLevels.contains(levelId)
            })
        }

        // This stays 0 until levelId emits, so earlier emissions test id 0.
        private var levelId = 0L

        private var solvedLevels = emptySet<Long>()
    }

    // True while coins won in this level wait to be shown on the coin screen.
    fun hasNewCoins() = newCoins > 0

    // Levels with a saved result.
    fun getLevelsPlayed(): Int = GamePersistence.stateFlow.value?.levelCount ?: 0

    // Plays the same level again; the attempt counts towards its LevelResult.
    fun retryLevel() {
        // Attempts are reset only when the level id changes, so every retry of the same level adds
        // one.
        attempts++
        levelState.value = LevelState.PLAYING
    }

    // PLAYING goes first, so the result panels close before the next level's content arrives.
    fun nextLevel() {
        levelState.value = LevelState.PLAYING
        levelId.value = getLevelId() + 1
    }

    fun getLevelId() = levelId.value ?: 1L
    fun getLevelState(): LevelState = levelState.value!!

    fun isLevelSolved(): Boolean {
        // Without an emitted value yet, the level counts as not solved.
        return levelSolvedState.getLatestValueOrNull() ?: false
    }

    enum class LevelState {
        PLAYING,
        WON,
        LOST
    }
}

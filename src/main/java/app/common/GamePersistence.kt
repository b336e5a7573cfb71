/*
 * Keeps the saved game state in a protobuf file, caches a mutable builder of it in memory and
 * publishes built snapshots through stateFlow. Every change goes through runIO, which chains
 * coroutines on the IO dispatcher so that each one waits for the previous one. The file must be
 * set, and init queued, before any update, because later updates reuse the cached builder and
 * write it back to the file.
 */
package app.common

import app.core.scope.AppScope
import com.briralix.match.proto.MatchProto.LevelResult
import com.briralix.match.proto.MatchProto.SavedGameState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import java.io.IOException

object GamePersistence {

    /**
     * Null until init has loaded the state; after each write, collectors get a new snapshot.
     */
    val stateFlow = MutableStateFlow<SavedGameState?>(null)

    val scope = AppScope.scope
    var job: Job? = null

    // Each block waits for the previously launched one, so updates run in order.
    fun runIO(block: suspend CoroutineScope.() -> Unit) {
        val prev = job
        job = scope.launch(Dispatchers.IO) {
            prev?.join()
            this.block()
        }
    }

    /**
     * Returns the cached builder itself, so callers change the shared state. The file is read only
     * before a builder is cached, and a missing or unreadable file falls back to the default
     * instance.
     */
    fun loadState(): SavedGameState.Builder {
        savedState?.let { return it }
        return (
                if (file.exists()) {
                    try {
                        SavedGameState.parseFrom(file.readBytes())
                    } catch (e: IOException) {
                        SavedGameState.getDefaultInstance()
                    }
                } else
                    SavedGameState.getDefaultInstance()
                ).toBuilder()
    }

    lateinit var file: File

    var savedState: SavedGameState.Builder? = null

    fun init() {
        runIO {
            savedState = loadState()
            stateFlow.emit(savedState!!.build())
        }
    }

    /**
     * The timestamp is set on the builder that was passed in, so it also stays in the cached
     * state.
     */
    suspend fun writeFile(builder: SavedGameState.Builder) {
        withContext(Dispatchers.IO) {
            builder.lastSavedTimestamp = System.currentTimeMillis()
            val state = builder.build()
            file.outputStream().use { out ->
                state.writeTo(out)
            }
            stateFlow.emit(state)
        }
    }

    fun addCoins(coins: Int) = runIO {
        val state = loadState()
        state.coinBalance = state.coinBalance + coins
        writeFile(state)
        stateFlow.emit(savedState!!.build())
    }

    fun addResult(result: LevelResult) = runIO {
        val builder = loadState()
        // A result with an existing id replaces the old entry, and the new entry goes to the end
        // of the list.
        val index = builder.levelList.indexOfFirst { it.id == result.id }
        if (index != -1) {
            builder.removeLevel(index)
        }
        builder.addLevel(result)
        writeFile(builder)
        stateFlow.emit(savedState!!.build())
    }
}

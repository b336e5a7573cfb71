package app.content

import android.content.Context
import com.briralix.generator.proto.AppSharedProto.AppContent
import com.briralix.generator.proto.AppSharedProto.Content
import com.briralix.generator.proto.AppSharedProto.RuntimeSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import java.io.InputStream

/**
 * The app's content: the levels and the runtime settings. It ships as the asset content.pb (an
 * AppContent); [open] reads it, so a test may point it at other bytes and call [refresh].
 */
class AppContentRepository {
    var open: (() -> InputStream)? = null

    private val content = MutableStateFlow<AppContent?>(null)

    /** Emits once the content is loaded, and again whenever a refresh changes it. */
    val contentFlow: Flow<AppContent> = content.filterNotNull()

    val settings: RuntimeSettings
        get() = content.value?.runtimeSettings ?: RuntimeSettings.getDefaultInstance()

    fun init(context: Context) {
        val assets = context.applicationContext.assets
        open = { assets.open("content.pb") }
        refresh()
    }

    /** Reads the content again. The levels are listed in runtime_settings; `contents` maps their ids. */
    fun refresh() {
        val loaded = open!!().use { AppContent.parseFrom(it) }
        content.value = loaded.toBuilder()
            .putAllContents(loaded.runtimeSettings.contentList.associateBy { it.id }).build()
    }

    fun getContent(id: Long): Flow<Content> =
        contentFlow.mapNotNull { it.contentsMap[id] }.distinctUntilChanged()

    /** Waits for the content if it is not loaded yet. */
    suspend fun getRuntimeSettings(): RuntimeSettings = contentFlow.first().runtimeSettings

    companion object {
        val instance = AppContentRepository()
    }
}

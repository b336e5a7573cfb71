package app.levels.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.content.AppContentRepository
import com.briralix.generator.proto.AppSharedProto.Content

object LevelContentSource {
    /** The content with this id, as the repository streams it. */
    @JvmStatic
    fun observeLevel(levelId: Long): LiveData<Content> =
        AppContentRepository.instance.getContent(levelId).asLiveData()
}

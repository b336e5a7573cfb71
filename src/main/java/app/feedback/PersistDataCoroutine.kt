package app.feedback

import com.briralix.service.proto.ExperimentStorage.ExperimentData

/**
 * Holds one prebuilt snapshot; every run() writes that same data again.
 */
class PersistDataCoroutine(
  private val service: ExperimentService,
  private val experimentData: ExperimentData
) {
  suspend fun run() {
    // Replaces whatever is stored with the freshly built data
    service.dataStore.updateData { experimentData }
  }
}

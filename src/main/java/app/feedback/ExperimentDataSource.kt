/*
 * Declares a suspending fetch of experiment data that may throw IOException.
 */
package app.feedback

import com.briralix.service.proto.ExperimentStorage.ExperimentData
import java.io.IOException

interface ExperimentDataSource {
    @Throws(IOException::class)
    suspend fun fetchExperimentData(): ExperimentData
}

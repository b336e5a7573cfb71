package app.feedback;

import com.briralix.service.proto.ExperimentStorage.ExperimentData;

import java.io.IOException;

import kotlin.coroutines.Continuation;

/**
 * Kotlin suspend function seen from Java; the result comes back through the continuation.
 */
public interface ExperimentDataSource {
    @Throws(IOException::class) suspend fun fetchExperimentData(): ExperimentData
}

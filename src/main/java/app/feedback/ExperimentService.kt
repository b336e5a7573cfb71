/*
 * Keeps this install's experiment data in a proto DataStore: fetchExperimentData fetches new
 * definitions, merges them into the stored value, passes the result to PersistDataCoroutine and
 * returns it.
 */
package app.feedback

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import app.common.mergeExperimentDefinitions
import com.briralix.service.proto.ExperimentStorage.ExperimentData
import com.google.protobuf.InvalidProtocolBufferException
import kotlinx.coroutines.flow.first
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/** The experiments this install takes part in: kept in [dataStore], fetched from [source]. */
class ExperimentService(context: Context) {
    private val source: ExperimentDataSource = ExperimentFetcher()

    /**
     * DataStore permits one active instance per file per process, so only one ExperimentService
     * should exist at a time.
     */
    val dataStore: DataStore<ExperimentData> = DataStoreFactory.create(ExperimentDataSerializer) {
        File(context.filesDir, "datastore/experiments.pb")
    }

    /** Adds the fetched definitions to the stored ones (stored keys win) and stores the result. */
    suspend fun fetchExperimentData(): ExperimentData {
        // The fetch runs first, so an IOException from it leaves the stored data unread and
        // unwritten.
        val payload = source.fetchExperimentData()
        val merged = dataStore.data.first().toBuilder().also { mergeExperimentDefinitions(it, payload) }.build()
        PersistDataCoroutine(this, merged).run()
        return merged
    }
}

object ExperimentDataSerializer : Serializer<ExperimentData> {
    /**
     * DataStore serves this while the file does not exist, so first() on a fresh install gives an
     * empty ExperimentData.
     */
    override val defaultValue: ExperimentData = ExperimentData.getDefaultInstance()

    /**
     * With no corruption handler given, the CorruptionException made here reaches every reader of
     * data.
     */
    override suspend fun readFrom(input: InputStream): ExperimentData = try {
        ExperimentData.parseFrom(input)
    } catch (e: InvalidProtocolBufferException) {
        throw CorruptionException("Cannot read experiment data", e)
    }

    override suspend fun writeTo(t: ExperimentData, output: OutputStream) = t.writeTo(output)
}

/*
 * Runs one experiment-data fetch on the service, ignoring any result.
 */
package app.feedback

class ExperimentServiceRunner(private val service: ExperimentService) {
  suspend fun run() {
    service.fetchExperimentData()
  }
}

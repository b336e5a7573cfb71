package com.briralix.app

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import androidx.work.WorkManagerInitializer
import app.core.scope.AppScope
import app.feedback.ExperimentService
import app.feedback.ExperimentServiceRunner
import app.feedback.NotificationScheduler
import app.feedback.RemoteConfigFetchContinuation
import app.match.privacy.PrivacyManager
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts the app's background services: the consent state, the remote config fetch, the experiments
 * fetch and the reminder notifications. Its result is the experiment service.
 */
class AppFountainInitializer : Initializer<ExperimentService> {
    override fun create(context: Context): ExperimentService {
        PrivacyManager.update(context)
        val fetch = RemoteConfigFetchContinuation(System.currentTimeMillis(), FirebaseRemoteConfig.getInstance())
        Tasks.forResult<Void?>(null).continueWithTask(fetch)
        // A failed fetch or reset is logged; the app goes on without it.
        val onFailure = CoroutineExceptionHandler { _, e -> Log.w(TAG, "background start failed", e) }
        val experiments = ExperimentService(context)
        AppScope.scope.launch(Dispatchers.IO + onFailure) { ExperimentServiceRunner(experiments).run() }
        AppScope.scope.launch(Dispatchers.IO + onFailure) { NotificationScheduler.resetNotifications(context) }
        return experiments
    }

    // WorkManager must be ready before the notifications are reset.
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(WorkManagerInitializer::class.java)

    private companion object {
        const val TAG = "AppFountain"
    }
}

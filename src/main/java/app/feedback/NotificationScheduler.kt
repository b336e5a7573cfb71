/*
 * Reschedules notifications: jobs tagged "af_not" are cancelled, then one delayed
 * NotificationWorker job is enqueued per non-blank message in the runtime notification settings, a
 * day or a week out. Each job gets its message under the "msg" key and waits for a network and a
 * battery that is not low.
 */
package app.feedback

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.content.AppContentRepository
import com.briralix.service.NotificationWorker
import java.util.concurrent.TimeUnit

object NotificationScheduler {
  suspend fun resetNotifications(context: Context) {
    // Every job below uses this tag, so repeated resets don't stack duplicates.
    WorkManager.getInstance(context).cancelAllWorkByTag("af_not")
    AppContentRepository.instance.apply {
      with(getRuntimeSettings().notificationSettings) {
        if (!message24H.isBlank()) {
          // 24 hours, in seconds
          scheduleNotification(context, 86400L, message24H)
        }
        if (!message7D.isBlank()) {
          // 7 days, in seconds
          scheduleNotification(context, 604800L, message7D)
        }
      }
    }
  }

  fun scheduleNotification(context: Context, time: Long, message: String) {
    val constraints = Constraints.Builder().apply {
      setRequiresBatteryNotLow(true)
      setRequiredNetworkType(NetworkType.CONNECTED)
    }.build()
    val request = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
      .setConstraints(constraints)
      .setInitialDelay(time, TimeUnit.SECONDS)
      .addTag("af_not")
      .setInputData(workDataOf("msg" to message))
      .build()
    WorkManager.getInstance(context)
      .beginWith(request)
      .enqueue()
  }
}

/*
 * Builds and posts one reminder notification when WorkManager runs this worker, using the "msg"
 * input as its text. On Android O and later it first creates the "reminders" channel, because
 * notifications there need one. Tapping the notification opens the package's launch activity and
 * then dismisses it. Every run posts under notification id 1, so a newer reminder replaces one
 * that is still shown.
 */
package com.briralix.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import dev.appfountain.emojimatch.R

/** Posts the reminder notification with the message of its input "msg"; tapping it opens the game. */
class NotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        // Work without a "msg" input fails and posts nothing.
        val message = inputData.getString("msg") ?: return Result.failure()
        val manager = NotificationManagerCompat.from(applicationContext)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = applicationContext.getString(R.string.svc_reminder_channel)
            manager.createNotificationChannel(NotificationChannel(CHANNEL, name, NotificationManager.IMPORTANCE_DEFAULT))
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity; the
        // notification is then posted with no content intent.
        val launch = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL)
            .setSmallIcon(R.drawable.svc_notification_icon)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(launch?.let { PendingIntent.getActivity(applicationContext, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .build()
        manager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    private companion object {
        const val CHANNEL = "reminders"
        const val NOTIFICATION_ID = 1
    }
}

/*
 * Robolectric tests of the feedback and start-up services. They cover event logging for won
 * levels, the rate and share dialogs, the review launcher, the config published at app start,
 * merging of stored experiment arms, and reminder notifications. Logged events and user properties
 * are read back from ShadowLog by tag. System properties and the WorkManager delegate that a test
 * sets are undone in clear, after every test, so later tests see the defaults.
 */
package app.feedback

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.ResultReceiver
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.startup.AppInitializer
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo.State
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.content.AppContentRepository
import b.d.y.h1
import com.briralix.app.AppFountainInitializer
import com.briralix.match.startGame
import com.briralix.match.tick
import com.briralix.match.vm
import com.briralix.match.waitFor
import com.briralix.service.NotificationWorker
import com.briralix.service.proto.ExperimentStorage.ExperimentData
import com.briralix.service.proto.ExperimentStorage.ExperimentSetup
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FeedbackServicesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * setDelegate(null) drops the test WorkManager, and clearing both properties restores the
     * default experiment directory and config source.
     */
    @After
    fun clear() {
        WorkManagerImpl.setDelegate(null)
        System.clearProperty(h1.DIR_PROPERTY)
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY)
    }

    @Test
    fun wonLevelsLogTheirAttemptsAndTheLastOneTheCompletedGame() {
        // Level 9 is won at the first attempt and level 10 after one retry, so 10 logs attempts=2.
        // Winning 10 also logs game_completed_10, with each value mirrored as a user property.
        val vm = startGame().vm
        vm.levelId.value = 9
        waitFor(step = 100) { vm.steps.value?.id == 9L }
        vm.completeLevel()
        vm.nextLevel()
        waitFor(step = 100) { vm.steps.value?.id == 10L }
        vm.retryLevel()
        vm.completeLevel()
        assertEquals(listOf("level9 {attempts=1}", "level10 {attempts=2}", "game_completed_10 {}"), logs("EventLogger"))
        assertEquals(listOf("level9=1", "level10=2", "game_completed_10=1"), logs("UserProperties"))
    }

    @Test
    fun rateAndShareDialogsActUntilTheUserHasActed() {
        val activity = activity()
        // After the offers for levels 4 and 5, the latest dialog's positive button logs rate_app
        // and opens the market page for this package.
        FeedbackActions.offerFeedback(activity, 4)
        FeedbackActions.offerFeedback(activity, 5)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        tick(100)
        assertEquals(listOf("rate_app {}"), logs("EventLogger"))
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
        val rate = ShadowDialog.getLatestDialog()
        // Once the user has rated, the offer at level 10 shows no new dialog, so the latest dialog
        // stays the same object.
        FeedbackActions.offerFeedback(activity, 10)
        assertSame(rate, ShadowDialog.getLatestDialog())

        // Clearing the "feedback" preferences forgets the rating. The offer at level 10 then shows
        // the share dialog, whose positive button starts a chooser.
        activity.getSharedPreferences("feedback", 0).edit().clear().commit()
        FeedbackActions.offerFeedback(activity, 10)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        tick(100)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        val share = ShadowDialog.getLatestDialog()
        FeedbackActions.offerFeedback(activity, 15)
        assertSame(share, ShadowDialog.getLatestDialog())
    }

    @Test
    fun reviewRunsNextAtOnceWithoutAReviewAndAfterTheShownOneWithItsDuration() {
        val activity = activity()
        val launcher = ReviewLauncher(activity)
        tick(100)
        var ran = 0
        // While reviewInfo is unset, next runs at once. With a reviewInfo set, it waits until the
        // review screen reports back, and a review_duration event is logged.
        launcher.launchReviewFlow(next = { ran++ })
        assertEquals(1, ran)
        launcher.reviewInfo = FakeReviewManager(activity).requestReviewFlow().result
        launcher.launchReviewFlow(next = { ran++ })
        assertEquals(1, ran)
        // The store's review screen reports that it closed.
        shadowOf(activity).nextStartedActivity.getParcelableExtra<ResultReceiver>("result_receiver")!!.send(0, null)
        tick(100)
        assertEquals(2, ran)
        assertTrue(logs("EventLogger").single().startsWith("review_duration {duration="))
    }

    @Test
    fun appStartPublishesTheLocalConfigOrWithoutOneAnEmptyMapAndTheGameStarts() {
        // The properties file becomes the config source. Start publishes its entries; with the
        // property cleared, start publishes an empty map and the game still starts.
        val source = File.createTempFile("config", ".properties").apply { writeText("start_levels=3,1\n") }
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, source.path)
        AppFountainInitializer().create(app)
        waitFor(step = 100) { ConfigState.configFlow.value == mapOf("start_levels" to "3,1") }
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY)
        AppFountainInitializer().create(app)
        waitFor(step = 100) { ConfigState.configFlow.value.isEmpty() }
        val vm = startGame().vm
        waitFor(step = 100) { vm.steps.value != null }
    }

    /**
     * Encodes protobuf fields in the order given: an Int as int32, a String as a string, and
     * anything else as the bytes of a nested message. A field number may repeat, as it does for
     * repeated fields.
     */
    private fun message(vararg fields: Pair<Int, Any>): ByteString = ByteString.newOutput().also { out ->
        CodedOutputStream.newInstance(out).run {
            fields.forEach { (n, v) -> if (v is Int) writeInt32(n, v) else if (v is String) writeString(n, v) else writeBytes(n, v as ByteString) }
            flush()
        }
    }.toByteString()

    @Test
    fun storedArmsJoinTheLocalDefinitionsTaggedAndAFirstRunWithoutArmsAddsNone() {
        val service = AppInitializer.getInstance(app).initializeComponent(AppFountainInitializer::class.java)
        // The start's own fetch finds nothing stored yet, and completes.
        waitFor(step = 100) { runBlocking { service.dataStore.data.first() }.wasRetrievedFromServer }
        assertTrue(runBlocking { service.dataStore.data.first() }.experimentDefinitionMap.isEmpty())
        val local = ExperimentSetup.newBuilder().setArm("local").build()
        runBlocking { PersistDataCoroutine(service, ExperimentData.newBuilder().putExperimentDefinition("a", local).build()).run() }
        // The temp file is deleted to reuse its unique path as a directory, which gets an
        // experiments subdirectory.
        val dir = File.createTempFile("appbrain", "").apply { delete(); File(this, "experiments").mkdirs() }
        // Two entries in field 1: "a" with arm "x", and "b" with arm "y" and 7 in field 3.
        File(dir, "experiments/exp").writeBytes(message(1 to message(1 to "a", 2 to "x"), 1 to message(1 to "b", 2 to "y", 3 to 7)).toByteArray())
        System.setProperty(h1.DIR_PROPERTY, dir.path)
        runBlocking { ExperimentServiceRunner(service).run() }
        val data = runBlocking { service.dataStore.data.first() }
        // The definition already stored for "a" is kept over the file's arm "x". "b" is added with
        // arm "y" and tags 7 then 3.
        assertEquals(local, data.experimentDefinitionMap["a"])
        assertEquals(ExperimentSetup.newBuilder().setArm("y").addTag(7).addTag(3).build(), data.experimentDefinitionMap["b"])
        assertTrue(data.wasRetrievedFromServer)
    }

    @Test
    fun resetReplacesTheRemindersAndTheWorkerPostsItsMessage() {
        // Synchronous executors run enqueued work on the calling thread. The delegate makes
        // getInstance return this WorkManager.
        val config = Configuration.Builder().setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        val wm = WorkManagerImpl.getInstance(app)
        // An hour-delayed request tagged af_not stands for an earlier reminder that the reset must
        // cancel.
        val old = OneTimeWorkRequest.Builder(NotificationWorker::class.java).addTag("af_not").setInitialDelay(1, TimeUnit.HOURS).build()
        wm.enqueue(old).result.get()
        AppContentRepository.instance.init(app)
        runBlocking { NotificationScheduler.resetNotifications(app) }
        assertEquals(State.CANCELLED, wm.getWorkInfoById(old.id).get().state)
        val texts = AppContentRepository.instance.settings.notificationSettings
        val specs = wm.getWorkInfosByTag("af_not").get().filter { it.state == State.ENQUEUED }
            .map { wm.workDatabase.workSpecDao().getWorkSpec(it.id.toString()) }
        // Two reminders are expected, the 24 h message at 86,400,000 ms and the 7 day message at
        // 604,800,000 ms.
        assertEquals(mapOf(texts.message24H to TimeUnit.HOURS.toMillis(24), texts.message7D to TimeUnit.DAYS.toMillis(7)),
            specs.associate { it.input.getString("msg") to it.initialDelay })

        // An untagged, undelayed request runs at once, and the worker posts a single notification
        // whose text is its "Hi".
        wm.enqueue(OneTimeWorkRequest.Builder(NotificationWorker::class.java).setInputData(workDataOf("msg" to "Hi")).build())
        tick(100)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Hi", posted.extras.getString(Notification.EXTRA_TEXT))
    }
}

/*
 * Runs a script of network tests parsed from XML, in order, and turns each finished result into a
 * data snapshot on the event queue. start picks the SIM, loads and parses the script, applies the
 * scheduling gates, creates a worker HandlerThread and calls doNextTask, which maps the current
 * test to a task and starts it. Tasks report back through the TestTaskListener callbacks, which
 * store the result, hand it to queueTestResult on the worker thread and post the next doNextTask
 * on the main looper. Scheduled runs keep the script text and index in shared preferences so a
 * WaitUntil step can resume, and a PublishSubject reports whether the script finished.
 */
package com.bralatro.mcc.api.scriptprocessor

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.PowerManager
import android.util.Log

import androidx.core.content.ContextCompat

import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.datacollectorlib.telephony.BralatroTelephonyManager
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.queue.EventQueue
import com.bralatro.mcc.api.scriptprocessor.parser.BaseTest
import com.bralatro.mcc.api.scriptprocessor.parser.BrowserGroupTest
import com.bralatro.mcc.api.scriptprocessor.parser.DataExperienceTest
import com.bralatro.mcc.api.scriptprocessor.parser.DownloadTest
import com.bralatro.mcc.api.scriptprocessor.parser.EmailTest
import com.bralatro.mcc.api.scriptprocessor.parser.PingTest
import com.bralatro.mcc.api.scriptprocessor.parser.ScriptProcessorXmlParser
import com.bralatro.mcc.api.scriptprocessor.parser.SpeedTest
import com.bralatro.mcc.api.scriptprocessor.parser.UploadTest
import com.bralatro.mcc.api.scriptprocessor.parser.VideoDownloadTest
import com.bralatro.mcc.api.scriptprocessor.parser.WaitTest
import com.bralatro.mcc.api.scriptprocessor.parser.WaitUntil
import com.bralatro.mcc.api.scriptprocessor.parser.WifiOffTest
import com.bralatro.mcc.api.scriptprocessor.parser.WifiRestoreTest
import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTaskListener
import com.bralatro.mcc.api.scriptprocessor.tasks.browsergrouptest.BrowserGroupTestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.browsergrouptest.BrowserGroupTestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.dataexperience.DataExperienceTestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.dataexperience.DataExperienceTestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.download.DownloadTestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.download.DownloadTestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.emailtest.EmailTestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.emailtest.EmailTestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.ping.PingTestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.ping.PingTestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.speedtest.SpeedTestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.speedtest.SpeedTestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.upload.UploadTestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.upload.UploadTestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.videodownload.VideoDownloadTestResult
import com.bralatro.mcc.api.scriptprocessor.tasks.videodownload.VideoDownloadTestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.wait.WaitTestTask
import com.bralatro.mcc.api.scriptprocessor.tasks.wait.WaitUntilTask
import com.bralatro.mcc.api.tools.BralatroLogger
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.types.DataCollection
import com.bralatro.mcc.api.types.DataSnapshotProvider
import com.bralatro.mcc.api.types.LocationEnvironment
import com.bralatro.mcc.api.workers.ScriptProcessorScheduler
import com.bralatro.mcc.api.workers.TimeStampChecker
import com.bralatro.mcc.avroevent.AvroEvent
import com.bralatro.timesyncapi.BralatroTime

import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.Random

import org.json.JSONArray
import org.json.JSONObject

/**
 * Drives one script per start call and receives every task callback as the TestTaskListener passed
 * into each task. The constructor flag separates scheduled background runs, which persist
 * progress, pad test durations, apply the randomizer and stop when roaming, from on-demand runs,
 * which start the next test at once and post speed test progress.
 */
class ScriptProcessorManager(private val context: Context, private val isScheduledScriptProcessorManager: Boolean) :
    TestTaskListener {
    /**
     * Set by setLocationEnvironment and written as "location_activity" into each later speed test
     * snapshot; null means the key is left out.
     */
    private var locationActivity: String? = null
    /**
     * Uid of the last speed test snapshot put on the queue, so a later setLocationEnvironment call
     * can also patch that already queued event.
     */
    private var lastEventUid: String? = null
    /**
     * Marker values for wifiStateChanged; only a WifiOffTest that found Wi-Fi enabled switches the
     * state to turned off.
     */
    private var wifiStateUnknown = 0
    private var wifiStateTurnedOff = 1
    /**
     * Lets WifiRestoreTest turn Wi-Fi back on only when a WifiOffTest on this instance turned it
     * off, not when it was off before the script began.
     */
    private var wifiStateChanged = wifiStateUnknown
    /**
     * Same value as the constructor flag; the class reads both names interchangeably.
     */
    private val isScheduled = isScheduledScriptProcessorManager

    /**
     * Handler on the worker thread made in start; restart and shutdown quit its looper and set it
     * to null, after which queueTestResult returns without posting, so results arriving later are
     * not queued.
     */
    private var workerHandler: Handler? = null
    /**
     * True while a network task started by doNextTask is active; the network branches there
     * require it to be false, and the completion, error and timeout callbacks plus shutdown clear
     * it.
     */
    private var testRunning = false
    /**
     * Set by start and doNextTask and cleared on every stop path; restart only calls
     * onScriptComplete while it is still true.
     */
    private var scriptRunning = false

    private var currentTest: BaseTest? = null // Actual test
    private var tests: ArrayList<BaseTest>? =
        null // Script to be run
    /**
     * Filled by the task callbacks only for results that pass their type filter, so the upload,
     * download and ping parts of a speed test are not added separately.
     */
    private var results: ArrayList<TestResult>? =
        null // Results of all the tests that finished in a test runner
    private var currentTask: TestTask? = null // Actual task

    /**
     * Holds the script loaded from settings when start got no script text; shutdown and a failed
     * start clear it.
     */
    private var currentXmlScript: String? = null
    /**
     * doNextTask starts tests only while this is exactly true. Only the randomizer branch of start
     * assigns it, so a start without a randomizer reuses whatever value an earlier start on this
     * instance left.
     */
    private var probabilityPassed: Boolean? = true

    /**
     * Index of the next test to take. doNextTask increments it as soon as it takes a test, so
     * currentTestIndex - 1 is the running test and is what the listener callbacks report.
     */
    private var currentTestIndex = 0

    /**
     * doNextTask only advances while this is false, and its stop paths reset it to false.
     */
    private var paused = false

    /**
     * Partial wake lock kept while a test runs; obtainWakeLock reuses it while held and
     * releaseWakeLock releases it and sets it to null.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Delay used when posting restartRunnable; with zero the restart runs as soon as the main
     * looper reaches it.
     */
    private val restartDelay: Long = 0

    private var listener: ScriptProcessorManagerListener? = null

    /**
     * Emits one flag and then completes: true once the last test's result has been handled, false
     * when the script is abandoned. After the first publishCompletion the subject is terminated,
     * so later calls deliver nothing.
     */
    private val scriptResultSubject = PublishSubject.create<Boolean>()

    /**
     * Preference keys for the scheduled script text and the index to resume from; both sit in the
     * same preferences file and are written or removed together.
     */
    private val scriptPrefKey = "scriptprocessor_test_script"
    private val scriptIndexPrefKey = "scriptprocessor_test_index"

    /**
     * Main looper handler that holds restartRunnable, so restart runs on the main thread after
     * doNextTask finds nothing left to run.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val restartRunnable = Runnable { restart() }

    /**
     * Chosen in start from the data SIM's telephony manager and passed to every task and snapshot
     * lookup, so results are tagged with the SIM that was tested.
     */
    private var simIdentifier = SimIdentifier.PRIMARY

    /**
     * MCC/MNC of the chosen SIM, set in start; it keys the settings lookups and the per-SIM map
     * inside the event queue, and stays empty until start gets that far.
     */
    private var simMccMnc: String = ""

    /**
     * Abandons the script: drops the test list, clears the persisted script and index for
     * scheduled runs so the next first start begins at index 0, and publishes false. commit writes
     * synchronously, so the removal is stored before the subscriber hears of it.
     */
    private fun clearSchedule() {
        tests = null
        scriptRunning = false
        if (isScheduled) {
            //clear stored script
            val prefs = context.getSharedPreferences(
                "com.bralatro.mcc.sdk.SHARED_PREFERNCES", Context.MODE_PRIVATE
            )
            val edit = prefs.edit()
            edit.remove(scriptPrefKey)
            edit.remove(scriptIndexPrefKey)
            edit.commit()
        }
        publishCompletion(false)
    }

    /**
     * Sizes the wake lock timeout from the scheduled script for the current MCC/MNC rather than
     * from the running test list: the parser's total duration plus 20 percent. Any exception while
     * reading or parsing gives 0.
     */
    private fun estimateWakeLockTimeout(): Long {
        return try {
            val xmlScript = MccServiceSettings.getScheduledTestScript(context, simMccMnc)

            val parser = ScriptProcessorXmlParser()
            parser.parse(xmlScript)

            val duration: Long

            val totalDuration = parser.getTotalDuration()
            // Example: a total of 300000 ms gives 300000 * 1.2 = 360000 ms; a null or zero total
            // gives 0.
            duration = if (totalDuration == null || totalDuration == 0L) {
                0L
            } else {
                (parser.getTotalDuration()!! * 1.2).toLong()
            }
            duration
        } catch (ex: Exception) {
            0L
        }
    }

    /**
     * Called at the end of each result block that queueTestResult posts. Because doNextTask
     * increments the index when it takes a test, the index reaches the list size once the last
     * test has been taken; with three tests that is index 3, so the third result publishes true
     * and releases the wake lock.
     */
    private fun finishIfLastTest() {
        if (this.tests != null && this.tests!!.size <= currentTestIndex) {
            BralatroTools.log(
                ScriptProcessorManager::class.java.name,
                "Submitted final test point, notifying Script Worker to finish the job"
            )
            publishCompletion(true)
            releaseWakeLock()
        }
    }

    /**
     * True when the roaming setting allows data tests, or when the user is not roaming on the data
     * SIM; only the scheduled paths in start and doNextTask consult it.
     */
    private fun isDataTestingAllowed(context: Context): Boolean {
        var dataTestAllowed = false
        if (MccServiceSettings.isDataTestingAllowedWhileRoaming) {
            dataTestAllowed = true
        } else {
            // Roaming settings not allowed
            if (!MccServiceSettings.isUserRoamingOnDataSim(context)) {
                dataTestAllowed = true
            }
        }
        return dataTestAllowed
    }

    /**
     * Decides whether a snapshot's location is good enough to keep a result. A threshold of zero
     * or less turns that check off, and with both off any location passes, including null;
     * otherwise a null location fails.
     */
    private fun isLocationValid(location: Location?): Boolean {
        var isLocationValid = true

        val accuracyThresholdInMeters =
            MccServiceSettings.getDatTestLocationAccuracyThreshold(context, simMccMnc)

        val ageThresholdInMS =
            MccServiceSettings.getDataTestLocationAgeThreshold(context, simMccMnc)

        if (ageThresholdInMS <= 0 && accuracyThresholdInMeters <= 0) {
            return isLocationValid
        }

        if (location == null) {
            isLocationValid = false
            BralatroTools.logWarning(
                ScriptProcessorManager::class.java.name,
                "DataTest location invalid, ignoring the results"
            )
        } else {
            // Age is current synced time minus the fix time. Example: threshold 60000 ms and a fix
            // 90000 ms old gives 90000 > 60000, so the method returns false before the accuracy
            // check.
            if (ageThresholdInMS > 0) {
                val ageInMS = BralatroTime.currentTimeMillis() - location.time

                if (ageInMS > ageThresholdInMS) {
                    BralatroTools.logWarning(
                        "ScriptProcessorManager",
                        "DataTest location too old ($ageInMS > $ageThresholdInMS) , ignoring the results"
                    )
                    return false
                }
            }
            // Example: threshold 50 m and reported accuracy 80 m marks the location invalid; 30 m
            // passes.
            if (accuracyThresholdInMeters > 0 && location.accuracy > accuracyThresholdInMeters) {
                isLocationValid = false
                BralatroTools.logWarning(
                    "ScriptProcessorManager",
                    "DataTest location inaccurate (${location.accuracy} > $accuracyThresholdInMeters) , ignoring the results"
                )
            }
        }
        return isLocationValid
    }

    /**
     * Patches the location activity of one event already on the queue for the current MCC/MNC,
     * then saves the queue. Synchronized on this instance, like the other public methods that
     * change state.
     */
    @Synchronized
    private fun setEventLocationActivity(uid: String, choice: String) {
        val eventQueue = EventQueue.getInstance(context)
        val queue = eventQueue.mEvents[simMccMnc]

        if (queue == null) {
            BralatroTools.logWarning(
                "ScriptProcessorManager",
                "No specific queue found for SIM MCC/MNC: $simMccMnc. Cannot set location environment. Returning early."
            )
            return
        }

        val event = queue[uid]

        if (event == null) {
            BralatroTools.logWarning(
                "ScriptProcessorManager",
                "No event data found for UID: $uid. Cannot set location environment. Returning early."
            )
            return
        }

        // Queued events may be JSON text or AvroEvent objects; the JSON form is parsed, given the
        // new key and written back as text under the same uid.
        if (event is String) {
            val jsonEventData = JSONObject(event)

            jsonEventData.put("location_activity", choice)
            queue[uid] = jsonEventData.toString()

        } else if (event is AvroEvent) {
            // For Avro events the choice string is mapped through DataCollection before being
            // stored, and the event is put back under its uid.
            event.locationActivity = DataCollection.getLocationActivity(choice)
            queue[uid] = event
        } else {
            BralatroTools.logError(
                "ScriptProcessorManager",
                "Unknown event data type, cannot set locationActivity"
            )
        }
        // The queue is saved even when the event type was not recognised and nothing changed.
        eventQueue.saveQueue(context)
    }

    /**
     * Terminates the subject right after the value, so only the first call per instance reaches
     * subscribers.
     */
    private fun publishCompletion(isCompleted: Boolean) {
        scriptResultSubject.onNext(isCompleted)
        scriptResultSubject.onComplete()
    }

    /**
     * Run next test in queue
     */

    @Synchronized
    fun doNextTask() {
        // Only logs; execution continues, and the !testRunning conditions on the network branches
        // below keep a second network task from starting while one is active.
        if (testRunning) {
            BralatroLogger.getInstance().log(
                Log.DEBUG, ScriptProcessorManager::class.java.name,
                "Already running a test. Cannot run another test"
            )
        }
        try {
            // If scheduled and user is roaming, stop the background script
            if (isScheduled && !isDataTestingAllowed(context)) {
                paused = false

                BralatroTools.log(
                    ScriptProcessorManager::class.java.name,
                    "User is roaming and not on Wi-Fi, stopping background script"
                )

                Handler(Looper.getMainLooper()).post {
                        releaseWakeLock()
                        mainHandler.postDelayed(restartRunnable, restartDelay)
                    }

                return
            }
            // Advances only with a test list, a test left to take, no pause and a passed
            // probability draw; anything else goes to the final else, which posts restart.
            if (tests != null && tests!!.size > currentTestIndex && !paused && probabilityPassed == true) {
                scriptRunning = true
                // The index moves past the test before it starts, so every later step, including
                // failure, treats this test as consumed.
                currentTest = tests!![currentTestIndex++]

                BralatroTools.log(
                    ScriptProcessorManager::class.java.name,
                    "Starting " + (currentTestIndex - 1) + ": " + currentTest
                )
                // WaitTest gets this instance as listener but does not set testRunning, so it ends
                // through the same callbacks that post the next step.
                if (currentTest is WaitTest) {
                    obtainWakeLock()
                    currentTask = WaitTestTask(currentTest, this)
                    currentTask!!.start()
                } else if (currentTest is WaitUntil) {
                    obtainWakeLock()
                    currentTask = WaitUntilTask(currentTest)

                    if (this.isScheduled) {
                        val prefs = context.getSharedPreferences(
                            "com.bralatro.mcc.sdk.SHARED_PREFERNCES", Context.MODE_PRIVATE
                        )
                        val edit = prefs.edit()
                        edit.putInt(scriptIndexPrefKey, currentTestIndex - 1)
                        edit.commit()
                    }

                    val ms = (currentTest as WaitUntil?)!!.getWaitUntilDuration()
                    // A negative wait ends the script: the task is dropped, the instance shut down
                    // and false published.
                    if (ms < 0) {
                        currentTask = null
                        releaseWakeLock()
                        shutdown()
                        publishCompletion(false)
                        return
                    } else {
                        // currentTask stays non-null on this path, so no follow-up doNextTask is
                        // posted below; continuation is left to the one-time work request enqueued
                        // with ms.
                        BralatroTools.log(
                            ScriptProcessorManager::class.java.name,
                            "Waiting for $ms ms (${BralatroTools.ageToDigitString(ms)})"
                        )
                        ScriptProcessorScheduler(context).enqueueOneTimeWorkRequest(ms)
                        releaseWakeLock()
                    }
                } else if (!testRunning && currentTest is DownloadTest) {
                    // Network tests set testRunning and pass this instance as listener; the
                    // matching taskComplete, taskError or taskTimedOut clears it and schedules the
                    // next step.
                    obtainWakeLock()
                    testRunning = true
                    currentTask =
                        DownloadTestTask(
                            context,
                            currentTest,
                            this,
                            simIdentifier,
                            isScheduledScriptProcessorManager
                        )
                    currentTask!!.start()
                } else if (!testRunning && currentTest is UploadTest) {
                    obtainWakeLock()
                    testRunning = true
                    currentTask = UploadTestTask(
                        context,
                        currentTest,
                        this,
                        simIdentifier,
                        isScheduledScriptProcessorManager
                    )
                    currentTask!!.start()
                } else if (!testRunning && currentTest is PingTest) {
                    obtainWakeLock()
                    testRunning = true
                    currentTask =
                        PingTestTask(
                            context,
                            currentTest,
                            this,
                            simIdentifier,
                            isScheduledScriptProcessorManager
                        )
                    currentTask!!.start()
                } else if (!testRunning && currentTest is SpeedTest) {
                    obtainWakeLock()
                    testRunning = true
                    currentTask = SpeedTestTask(
                        context, currentTest, this, simIdentifier, isScheduled
                    )
                    (currentTask as SpeedTestTask).setPostProgressUpdates(!isScheduled)
                    (currentTask as SpeedTestTask).start()
                } else if (!testRunning && currentTest is VideoDownloadTest) {
                    obtainWakeLock()
                    testRunning = true
                    currentTask =
                        VideoDownloadTestTask(context, currentTest, this, simIdentifier)
                    currentTask!!.start()
                } else if (!testRunning && currentTest is EmailTest) {
                    obtainWakeLock()
                    testRunning = true
                    currentTask = EmailTestTask(currentTest, this)
                    currentTask!!.start()
                } else if (!testRunning && currentTest is WifiOffTest) {
                    // Wi-Fi off is done inline with no task, so currentTask is null and the next
                    // test is polled 5000 ms later. Nothing changes without both Wi-Fi
                    // permissions, the state is only marked when Wi-Fi was on, and a failing
                    // setter is ignored.
                    obtainWakeLock()

                    currentTask = null

                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CHANGE_WIFI_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_WIFI_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        val wifiMan =
                            (this.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)!!
                        if (wifiMan.isWifiEnabled) {
                            // Wifi is on, turn it off
                            wifiStateChanged = wifiStateTurnedOff
                            try {
                                BralatroTools.log(
                                    ScriptProcessorManager::class.java.name,
                                    "Turning WIFI OFF"
                                )
                                wifiMan.isWifiEnabled = false
                            } catch (e: Exception) {
                            }
                        }
                    }
                    releaseWakeLock()
                } else if (!testRunning && currentTest is WifiRestoreTest) {
                    // Turns Wi-Fi back on only when it is still off and this instance turned it
                    // off, then continues like the Wi-Fi off step.
                    obtainWakeLock()

                    currentTask = null

                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CHANGE_WIFI_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_WIFI_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        val wifiMan =
                            (this.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)!!
                        if (!wifiMan.isWifiEnabled && wifiStateChanged == wifiStateTurnedOff) {
                            try {
                                BralatroTools.log(
                                    ScriptProcessorManager::class.java.name,
                                    "Restoring WIFI, turning back ON"
                                )
                                wifiMan.isWifiEnabled = true
                            } catch (e: Exception) {
                            }
                        }
                    }
                    releaseWakeLock()
                } else if (!testRunning && currentTest is BrowserGroupTest) {
                    obtainWakeLock()
                    testRunning = true
                    currentTask = BrowserGroupTestTask(currentTest, this, context)
                    currentTask!!.start()
                } else if (!testRunning && currentTest is DataExperienceTest) {
                    obtainWakeLock()
                    testRunning = true
                    currentTask = DataExperienceTestTask(
                        context, currentTest!!, this, simIdentifier
                    )
                    currentTask!!.start()
                } else {
                    // No new task, cancel wakelock
                    currentTask = null
                    releaseWakeLock()
                }

                // Steps without a callback, namely the Wi-Fi steps and the unmatched case, would
                // otherwise stall the script, so doNextTask is polled again after 5000 ms.
                if (currentTask == null) {
                    // No task, queue next one
                    Handler(Looper.getMainLooper()).postDelayed(
                        { doNextTask() }, 5000L
                    )
                }
            } else {
                // Nothing left to run, paused or probability failed: restart is posted on the main
                // looper, which reports completion to the listener while scriptRunning is true and
                // stops the worker thread.
                paused = false

                Handler(Looper.getMainLooper()).post {
                        mainHandler.postDelayed(restartRunnable, restartDelay)
                    }
            }
        } catch (ex: Exception) {
            // An exception during a step is logged and scriptRunning cleared; no completion value
            // is published on this path.
            BralatroTools.logException(
                ScriptProcessorManager::class.java.name,
                ex
            )
            scriptRunning = false
        }
    }


    /**
     * Returns the subject itself; as a PublishSubject it does not replay, so a subscriber must
     * attach before the script ends to see the flag.
     */
    fun getScriptResultObservable(): PublishSubject<Boolean> {
        return scriptResultSubject
    }

    /**
     * Acquires a partial wake lock only when the WAKE_LOCK permission is granted and none is held,
     * with the timeout from estimateWakeLockTimeout. Every exception is ignored, so the script
     * carries on without a lock when it fails.
     */
    @Synchronized
    fun obtainWakeLock() {
        try {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WAKE_LOCK
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (wakeLock != null && wakeLock!!.isHeld) {
                    // Wake lock is already obtained
                } else {
                    val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
                    wakeLock = pm!!.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "script_processor"
                    )

                    wakeLock!!.acquire(estimateWakeLockTimeout())
                    BralatroTools.log(
                        ScriptProcessorManager::class.java.name,
                        "Obtaining wake lock ..."
                    )
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Converts one result into snapshot fields for the chosen SIM and queues it. The work is
     * posted to the worker handler, so the callback thread only posts; without a worker handler
     * the method returns and finishIfLastTest is not reached for that result.
     */
    @Synchronized
    fun queueTestResult(result: TestResult?) {
       try {
           if (result is SpeedTestResult) {
               // This return leaves queueTestResult entirely, not just the branch.
               val handler = workerHandler ?: return

               handler.post {
                   val downloadTestResult = result.getDownloadTestResult()
                   val uploadTestResult = result.getUploadTestResult()
                   val pingTestResult = result.getPingTestResult()
                   // A missing snapshot drops the result silently, but finishIfLastTest still runs
                   // at the end of the block.
                   val snapshot = DataSnapshotProvider.getInstance(context)
                       .getSnapshot(simIdentifier)
                   if (snapshot != null) {
                       val locationIsValid = isLocationValid(snapshot.getBestLocation())

                       if (locationIsValid) {
                           // A missing, failed or timed-out download writes zeros for speed, size
                           // and duration; a null result falls back to entry 2 of ERROR_CODES for
                           // the error code.
                           if (downloadTestResult == null || downloadTestResult.isError || downloadTestResult.hasTimedOut()) {
                               snapshot.putInt("download_avg", 0)
                               snapshot.putInt("download_max", 0)
                               snapshot.putInt("download_size", 0)
                               snapshot.putInt("download_duration", 0)
                               snapshot.putString(
                                   "download_error_code",
                                   TestTask.ERROR_CODES[downloadTestResult?.errorCode
                                       ?: 2]
                               )
                           } else {
                               snapshot.putInt("download_avg", downloadTestResult.avgSpeed.toInt())
                               snapshot.putInt("download_max", downloadTestResult.maxSpeed.toInt())
                               snapshot.putInt("download_size", downloadTestResult.size.toInt())
                               // DNS time is written only when it is neither -1 nor at least
                               // Int.MAX_VALUE; for example -1 or 2147483647 is left out and 35 is
                               // written.
                               if (!(downloadTestResult.getDnsTime() >= Int.MAX_VALUE.toLong() || downloadTestResult.getDnsTime() == -1L)) {
                                   snapshot.putLong(
                                       "download_dns_time",
                                       downloadTestResult.getDnsTime()
                                   )
                               }
                               snapshot.putInt(
                                   "download_duration",
                                   downloadTestResult.duration.toInt()
                               )
                               // Each stored speed sample is wrapped in a JSONObject and the list
                               // is written as one JSON array.
                               if (downloadTestResult.hasSpeedSamples()) {
                                   snapshot.putObject(
                                       "data_download_points",
                                       JSONArray(downloadTestResult.jsonSpeedSamples.map { JSONObject(it) })
                                   )
                               }
                               snapshot.putString(
                                   "download_error_code",
                                   TestTask.ERROR_CODES[downloadTestResult.errorCode]
                               )
                               // A non-empty technology reported by the download replaces both
                               // network type fields taken by the snapshot.
                               if (downloadTestResult.technology != null && downloadTestResult.technology.isNotEmpty()) {
                                   snapshot.putString(
                                       "network_type", downloadTestResult.technology
                                   )
                                   snapshot.putString(
                                       "mobile_data_subtype", downloadTestResult.technology
                                   )
                               }
                           }

                           if (uploadTestResult == null || uploadTestResult.isError || uploadTestResult.hasTimedOut()) {
                               snapshot.putInt("upload_avg", 0)
                               snapshot.putInt("upload_max", 0)
                               snapshot.putInt("upload_size", 0)
                               snapshot.putInt("upload_duration", 0)
                               snapshot.putString(
                                   "upload_error_code",
                                   TestTask.ERROR_CODES[uploadTestResult?.errorCode
                                       ?: 2]
                               )
                           } else {
                               snapshot.putInt("upload_avg", uploadTestResult.avgSpeed.toInt())
                               snapshot.putInt("upload_max", uploadTestResult.maxSpeed.toInt())
                               snapshot.putInt("upload_size", uploadTestResult.size.toInt())
                               if (!(uploadTestResult.getDnsTime() >= Int.MAX_VALUE.toLong() || uploadTestResult.getDnsTime() == -1L)) {
                                   snapshot.putLong(
                                       "upload_dns_time",
                                       uploadTestResult.getDnsTime()
                                   )
                               }
                               snapshot.putInt("upload_duration", uploadTestResult.duration.toInt())
                               if (uploadTestResult.hasSpeedSamples()) {
                                   snapshot.putObject(
                                       "data_upload_points",
                                       JSONArray(uploadTestResult.jsonSpeedSamples.map { JSONObject(it) })
                                   )
                               }
                               snapshot.putString(
                                   "upload_error_code",
                                   TestTask.ERROR_CODES[uploadTestResult.errorCode]
                               )
                           }

                           // A missing, failed or timed-out ping writes zero time and jitter, with
                           // the same fallback to entry 2 of ERROR_CODES when the result is null.
                           if (pingTestResult == null || pingTestResult.isError || pingTestResult.hasTimedOut()) {
                               snapshot.putInt("data_ping_time", 0)
                               snapshot.putInt("data_ping_jitter", 0)
                               snapshot.putString(
                                   "ping_error_code",
                                   TestTask.ERROR_CODES[pingTestResult?.errorCode
                                       ?: 2]
                               )
                           } else {
                               snapshot.putInt("data_ping_time", pingTestResult.getPingTime().toInt())
                               snapshot.putInt(
                                   "data_ping_jitter",
                                   pingTestResult.getJitter().toInt()
                               )
                               if (!(pingTestResult.getDnsTime() >= Int.MAX_VALUE.toLong() || pingTestResult.getDnsTime() == -1L)) {
                                   snapshot.putLong(
                                       "ping_dns_time",
                                       pingTestResult.getDnsTime()
                                   )
                               }
                               snapshot.putString(
                                   "ping_error_code",
                                   TestTask.ERROR_CODES[pingTestResult.errorCode]
                               )
                           }

                           // URLs are written for any part result that exists, including failed
                           // ones, and a null URL becomes an empty string.
                           uploadTestResult?.let {
                               snapshot.putString("upload_url", it.url ?: "")
                           }
                           downloadTestResult?.let {
                               snapshot.putString("download_url", it.url ?: "")

                               snapshot.putBoolean(
                                   "download_multithreaded",
                                   it.isMultithreaded
                               )
                           }

                           pingTestResult?.let {
                               snapshot.putString("data_ping_url", it.url ?: "")
                           }

                           // The event type pair differs per result type: 5/10 here, 14/0 for
                           // video, 12/0 for email, 5/18 for browser and 20/0 for data experience.
                           snapshot.setEventType(5, 10)

                           // Only speed test snapshots carry the location activity chosen through
                           // setLocationEnvironment.
                           locationActivity?.let {
                               snapshot.putString(
                                   "location_activity",
                                   it
                               )
                           }

                           // Only speed test events are remembered, so setLocationEnvironment
                           // patches the latest speed test event and never a video, email, browser
                           // or data experience one.
                           lastEventUid = snapshot.getUid()

                           val eventQueue = EventQueue.getInstance(context)
                           eventQueue.add(context, snapshot, simIdentifier)
                           eventQueue.saveQueue(context)
                       } else {
                           BralatroTools.log(
                               ScriptProcessorManager::class.java.name,
                               "Not saving SpeedTestResult, location is missing"
                           )
                       }
                   }
                   // Runs whether or not the snapshot was saved, so an invalid location or missing
                   // snapshot still lets the last test end the script.
                   finishIfLastTest()
               }
           } else if (result is VideoDownloadTestResult) {
               val handler = workerHandler ?: return
               handler.post {
                   val snapshot = DataSnapshotProvider.getInstance(context)
                       .getSnapshot(simIdentifier)

                   if (snapshot != null) {
                       val locationIsValid = isLocationValid(snapshot.getBestLocation())

                       if (locationIsValid) {
                           snapshot.setEventType(14, 0)
                           result?.let {
                               snapshot.putString(
                                   "video_test_error_code",
                                   TestTask.ERROR_CODES[it.errorCode]
                               )
                               snapshot.putString(
                                   "video_test_url",
                                   it.url
                               )

                               // A failed video test stores one placeholder entry with resolution
                               // 240 and all timings zero instead of the per-resolution results.
                               if (it.errorCode != 0) {
                                   val array = JSONArray()
                                   val jsonObject = JSONObject()
                                   jsonObject.put("resolution", 240)
                                   jsonObject.put("play_time", 0)
                                   jsonObject.put("buffer_time", 0)
                                   jsonObject.put("buffer_size", 0)
                                   jsonObject.put("rebuffer_count", 0)
                                   jsonObject.put("rebuffer_time", 0)
                                   array.put(jsonObject)
                                   snapshot.putObject(
                                       "video_test_tests",
                                       array
                                   )
                               } else {
                                   if (it.technology != null && it.technology.isNotEmpty()) {
                                       snapshot.putString(
                                           "network_type", it.technology
                                       )
                                       snapshot.putString(
                                           "mobile_data_subtype", it.technology
                                       )
                                   }
                                   snapshot.putLong(
                                       "video_test_setup_time",
                                       it.pingTime
                                   )
                                   // Each speed is kept only within 0 to Int.MAX_VALUE; for
                                   // example -1 or 3000000000 is left out.
                                   if (!(it.minSpeed < 0 || it.minSpeed > Int.MAX_VALUE.toLong())) {
                                       snapshot.putLong(
                                           "video_test_download_speed_min",
                                           it.minSpeed
                                       )
                                   }
                                   if (!(it.maxSpeed < 0 || it.maxSpeed > Int.MAX_VALUE.toLong())) {
                                       snapshot.putLong(
                                           "video_test_download_speed_max",
                                           it.maxSpeed
                                       )
                                   }
                                   if (!(it.avgSpeed < 0 || it.avgSpeed > Int.MAX_VALUE.toLong())) {
                                       snapshot.putLong(
                                           "video_test_download_speed_avg",
                                           it.avgSpeed
                                       )
                                   }
                                   snapshot.putLong(
                                       "video_test_total_downloaded",
                                       it.size
                                   )
                                   snapshot.putLong(
                                       "video_test_total_download_duration",
                                       it.duration
                                   )
                                   snapshot.putObject(
                                       "video_test_tests",
                                       it.getTestResultsAsJsonArray()
                                   )
                                   if (it.hasSpeedSamples()) {
                                       snapshot.putObject(
                                           "video_test_download_points",
                                           JSONArray(it.jsonSpeedSamples.map { JSONObject(it) })
                                       )
                                   }
                               }
                               val eventQueue = EventQueue.getInstance(context)
                               eventQueue.add(context, snapshot, simIdentifier)
                               eventQueue.saveQueue(context)
                           }
                       } else {
                           BralatroTools.log(
                               ScriptProcessorManager::class.java.name,
                               "Not saving VideoDownloadTestResult, location is missing"
                           )
                       }
                   }
                   finishIfLastTest()
               }
           } else if (result is EmailTestResult) {
               val handler = workerHandler ?: return
               handler.post {
                   val snapshot = DataSnapshotProvider.getInstance(context)
                       .getSnapshot(simIdentifier)

                   if (snapshot != null) {
                       val locationIsValid = isLocationValid(snapshot.getBestLocation())

                       if (locationIsValid) {
                           snapshot.setEventType(12, 0)
                           result?.let {
                               snapshot.putString(
                                   "email_test_host_name",
                                   it.hostName
                               )
                               snapshot.putInt(
                                   "email_test_host_port",
                                   it.port
                               )
                               snapshot.putBoolean(
                                   "email_test_is_secure",
                                   it.isSecure()
                               )
                               snapshot.putInt(
                                   "email_test_email_size",
                                   it.emailSize
                               )
                               snapshot.putString(
                                   "email_test_email_from",
                                   it.emailAddressFrom
                               )
                               snapshot.putString(
                                   "email_test_email_to",
                                   it.emailAddressTo
                               )
                               snapshot.putLong(
                                   "email_test_ping_time",
                                   it.pingTime
                               )
                               snapshot.putLong(
                                   "email_test_total_send_time",
                                   it.totalTime
                               )
                               snapshot.putInt(
                                   "email_test_error_code",
                                   it.errorCode
                               )
                               val eventQueue = EventQueue.getInstance(context)
                               eventQueue.add(context, snapshot, simIdentifier)
                               eventQueue.saveQueue(context)
                           }
                       } else {
                           BralatroTools.log(
                               ScriptProcessorManager::class.java.name,
                               "Not saving EmailTestResult, location is missing"
                           )
                       }
                   }
                   finishIfLastTest()
               }
           } else if (result is BrowserGroupTestResult) {
               val handler = workerHandler ?: return
               handler.post {
                   val snapshot = DataSnapshotProvider.getInstance(context)
                       .getSnapshot(simIdentifier)

                   if (snapshot != null) {
                       val locationIsValid = isLocationValid(snapshot.getBestLocation())

                       if (locationIsValid) {
                           snapshot.setEventType(5, 18)
                           // The browser group result serialises itself into one JSON array stored
                           // under a single key.
                           val bodyData = result.toJsonArray()
                           snapshot.putObject(
                               "browser_test_results",
                               bodyData
                           )
                           val eventQueue = EventQueue.getInstance(context)
                           eventQueue.add(context, snapshot, simIdentifier)
                           eventQueue.saveQueue(context)
                       } else {
                           BralatroTools.log(
                               ScriptProcessorManager::class.java.name,
                               "Not saving BrowserGroupTestResult, location is missing"
                           )
                       }
                   }
                   finishIfLastTest()
               }
           } else if (result is UploadTestResult) {
               //In this case we are saving a SpeedTestResult
           } else if (result is DownloadTestResult) {
               //In this case we are saving a SpeedTestResult
           } else if (result is PingTestResult) {
               //In this case we are saving a SpeedTestResult
           } else if (result is DataExperienceTestResult) {
               val handler = workerHandler ?: return
               handler.post {
                   val snapshot = DataSnapshotProvider.getInstance(context)
                       .getSnapshot(simIdentifier)
                   if (snapshot != null) {
                       val locationIsValid = isLocationValid(snapshot.getBestLocation())

                       if (locationIsValid) {
                           snapshot.setEventType(20, 0)

                           if (!(result.downloadSetupTime >= Int.MAX_VALUE.toLong() || result.downloadSetupTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_setup_time",
                                   result.downloadSetupTime
                               )
                           }
                           if (!(result.download50KbTime >= Int.MAX_VALUE.toLong() || result.download50KbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_download_50kb_time",
                                   result.download50KbTime
                               )
                           }
                           if (!(result.download100KbTime >= Int.MAX_VALUE.toLong() || result.download100KbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_download_100k_downloadb_time",
                                   result.download100KbTime
                               )
                           }
                           if (!(result.download250KbTime >= Int.MAX_VALUE.toLong() || result.download250KbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_download_250kb_time",
                                   result.download250KbTime
                               )
                           }
                           if (!(result.download500KbTime >= Int.MAX_VALUE.toLong() || result.download500KbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_download_500kb_time",
                                   result.download500KbTime
                               )
                           }
                           if (!(result.download1MbTime >= Int.MAX_VALUE.toLong() || result.download1MbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_download_1mb_time",
                                   result.download1MbTime
                               )
                           }
                           if (!(result.download2MbTime >= Int.MAX_VALUE.toLong() || result.download2MbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_download_2mb_time",
                                   result.download2MbTime
                               )
                           }
                           if (!(result.download4MbTime >= Int.MAX_VALUE.toLong() || result.download4MbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_download_4mb_time",
                                   result.download4MbTime
                               )
                           }
                           if (!(result.download8MbTime >= Int.MAX_VALUE.toLong() || result.download8MbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_download_8mb_time",
                                   result.download8MbTime
                               )
                           }
                           if (!(result.download16MbTime >= Int.MAX_VALUE.toLong() || result.download16MbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_download_16mb_time",
                                   result.download16MbTime
                               )
                           }
                           if (!(result.downloadDnsTime >= Int.MAX_VALUE.toLong() || result.downloadDnsTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_download_dns_time",
                                   result.downloadDnsTime
                               )
                           }
                           snapshot.putString(
                               "dataexperience_test_download_error",
                               TestTask.ERROR_CODES[result.downloadErrorCode]
                           )
                           // The three URLs are asserted non-null; a null one throws inside the
                           // posted block on the worker thread.
                           val downloadUrl = result.downloadUrl
                           snapshot.putString(
                               "dataexperience_test_download_url",
                               downloadUrl!!
                           )

                           if (!(result.upload50KbTime >= Int.MAX_VALUE.toLong() || result.upload50KbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_upload_50kb_time",
                                   result.upload50KbTime
                               )
                           }
                           if (!(result.upload250KbTime >= Int.MAX_VALUE.toLong() || result.upload250KbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_upload_250kb_time",
                                   result.upload250KbTime
                               )
                           }
                           if (!(result.upload500KbTime >= Int.MAX_VALUE.toLong() || result.upload500KbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_upload_500kb_time",
                                   result.upload500KbTime
                               )
                           }
                           if (!(result.upload1MbTime >= Int.MAX_VALUE.toLong() || result.upload1MbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_upload_1mb_time",
                                   result.upload1MbTime
                               )
                           }
                           if (!(result.upload2MbTime >= Int.MAX_VALUE.toLong() || result.upload2MbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_upload_2mb_time",
                                   result.upload2MbTime
                               )
                           }
                           if (!(result.upload4MbTime >= Int.MAX_VALUE.toLong() || result.upload4MbTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_upload_4mb_time",
                                   result.upload4MbTime
                               )
                           }
                           if (!(result.uploadDnsTime >= Int.MAX_VALUE.toLong() || result.uploadDnsTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_upload_dns_time",
                                   result.uploadDnsTime
                               )
                           }
                           snapshot.putString(
                               "dataexperience_test_upload_error",
                               TestTask.ERROR_CODES[result.uploadErrorCode]
                           )
                           val uploadUrl = result.uploadUrl
                           snapshot.putString(
                               "dataexperience_test_upload_url",
                               uploadUrl!!
                           )

                           if (!(result.pingLatency >= Int.MAX_VALUE.toLong() || result.pingLatency == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_ping_latency",
                                   result.pingLatency
                               )
                           }
                           if (!(result.pingJitter >= Int.MAX_VALUE.toLong() || result.pingJitter == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_ping_jitter",
                                   result.pingJitter
                               )
                           }
                           // Packet loss uses a lower bound: it is kept only when below
                           // Byte.MAX_VALUE (127) and not -1.
                           if (!(result.pingPacketLoss >= Byte.MAX_VALUE || result.pingPacketLoss == -1)) {
                               snapshot.putLong(
                                   "dataexperience_test_ping_packet_loss",
                                   result.pingPacketLoss.toLong()
                               )
                           }
                           if (!(result.pingDnsTime >= Int.MAX_VALUE.toLong() || result.pingDnsTime == -1L)) {
                               snapshot.putLong(
                                   "dataexperience_test_ping_dns_time",
                                   result.pingDnsTime
                               )
                           }
                           snapshot.putString(
                               "dataexperience_test_ping_error",
                               TestTask.ERROR_CODES[result.pingErrorCode]
                           )
                           val pingUrl = result.pingUrl
                           snapshot.putString(
                               "dataexperience_test_ping_url",
                               pingUrl!!
                           )
                           val eventQueue = EventQueue.getInstance(context)
                           eventQueue.add(context, snapshot, simIdentifier)
                           eventQueue.saveQueue(context)
                       } else {
                           BralatroTools.log(
                               ScriptProcessorManager::class.java.name,
                               "Not saving DataExperienceTestResult, location is missing"
                           )
                       }
                   }

                   // As in the other branches, the end check runs whatever happened to the
                   // snapshot.
                   finishIfLastTest()
               }
           }
       }catch (ex:Exception){
           BralatroTools.logException("ScriptProcessorManager",ex)
       }
    }

    /**
     * Releases the wake lock only when the WAKE_LOCK permission is granted and the lock is held,
     * then drops the reference so obtainWakeLock makes a new one. Any Throwable is ignored.
     */
    @Synchronized
    fun releaseWakeLock() {
        try {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WAKE_LOCK
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (wakeLock != null && wakeLock!!.isHeld) {
                    wakeLock!!.release()
                    wakeLock = null
                    BralatroTools.log(
                        ScriptProcessorManager::class.java.name,
                        "Releasing wake lock ..."
                    )
                }
            }
        } catch (ex: Throwable) {
        }
    }

    /**
     * Ends a script: the listener gets the collected results only when the script was still marked
     * running, then the worker looper quits and the handler is dropped. quitSafely lets messages
     * already due run but drops delayed ones.
     */
    @Synchronized
    fun restart() {
        if (listener != null && scriptRunning) {
            listener!!.onScriptComplete(results)
            BralatroTools.log(
                ScriptProcessorManager::class.java.name,
                "script complete"
            )
        }
        scriptRunning = false
        workerHandler?.looper?.quitSafely()
        workerHandler = null
        BralatroTools.log(
            ScriptProcessorManager::class.java.name,
            "Script complete, stopping."
        )
    }

    fun setListener(listener: ScriptProcessorManagerListener) {
        this.listener = listener
    }

   /**
    * Stores the host app's choice for future speed test snapshots and, when a speed test event was
    * already queued, rewrites that event too.
    */
   fun setLocationEnvironment(environment: LocationEnvironment) {
        BralatroTools.log(
            ScriptProcessorManager::class.java.name,
            "Environment choice (${environment.value}) passed from the hosting app."
        )

        locationActivity = environment.value

        lastEventUid?.let { lastEventUid ->
            setEventLocationActivity(lastEventUid, environment.value)
        }
    }

    /**
     * Stops the script on the spot: cancels the running task, forgets the script and tests,
     * releases the wake lock and stops the worker thread. It publishes no completion value and
     * does not notify the listener.
     */
    @Synchronized
    fun shutdown() {
        try {
            scriptRunning = false
            testRunning = false
            currentTask?.cancel()
            currentXmlScript = null
            tests = null

            releaseWakeLock()
            workerHandler?.looper?.quitSafely()
            workerHandler = null
        } catch (ex: Exception) {
        }
    }

    /**
     * Entry point for a run. xmlScript null means load the scheduled script for the SIM;
     * isFirstStart lets a scheduled run resume at the stored index when the stored script text
     * matches.
     */
    @Synchronized
    fun start(isFirstStart: Boolean, xmlScript: String?) {
        var xmlScript = xmlScript

        scriptRunning = true

        try {
            // Prefers the telephony manager whose SIM is collected for data and otherwise takes
            // the first one available.
            val dataSimManager =
                BralatroTelephonyManager.getAllInstances(context)
                    .firstOrNull { it.isDataSimCollected } // Primary data SIM

            val telephonyManager = dataSimManager ?: BralatroTelephonyManager.getAllInstances(context).firstOrNull()


            val wifiConnected = BralatroNetworkTools.isWifiConnected(context)

            // No telephony manager, or a SIM not collected for data while Wi-Fi is not connected,
            // abandons the run and publishes false.
            if(telephonyManager==null || (!telephonyManager.isDataSimCollected && !wifiConnected)){
                BralatroTools.logWarning("ScriptProcessorManager", "Data tests not allowed in the current setup")
                clearSchedule()
                return
            }

            simMccMnc = BralatroTools.getSimMccMnc(context, telephonyManager.simIdentifier).toString()

            // A script loaded from settings is also copied into a separate preferences file under
            // "currentXmlScript"; apply writes it in the background.
            if (xmlScript == null) {
                xmlScript = MccServiceSettings.getScheduledTestScript(context, simMccMnc)
                currentXmlScript = xmlScript

                val prefs = context.getSharedPreferences(
                    "com.bralatro.mcc.sdk.SHARED_PREFERNCESsettings",
                    Context.MODE_PRIVATE
                )
                val editor = prefs.edit()
                editor.putString("currentXmlScript", currentXmlScript)
                editor.apply()
            }

            // A null or empty script stops without publishing a completion value, unlike the other
            // early exits that go through clearSchedule.
            if (xmlScript == null || xmlScript.isEmpty()) {
                scriptRunning = false
                releaseWakeLock()

                if (isScheduled) {
                    //clear stored script
                    val prefs = context.getSharedPreferences(
                        "com.bralatro.mcc.sdk.SHARED_PREFERNCES", Context.MODE_PRIVATE
                    )
                    val edit = prefs.edit()
                    edit.remove(scriptPrefKey)
                    edit.remove(scriptIndexPrefKey)
                    edit.commit()
                }

                return
            } else {
                BralatroTools.log(
                    ScriptProcessorManager::class.java.name,
                    "Parsing test script ..."
                )
                BralatroTools.log(
                    ScriptProcessorManager::class.java.name,
                    xmlScript
                )

                val prefs = context.getSharedPreferences(
                    "com.bralatro.mcc.sdk.SHARED_PREFERNCES", Context.MODE_PRIVATE
                )

                val parser = ScriptProcessorXmlParser()
                var script: Collection<BaseTest>? = null
                // A parse failure is ignored and leaves script null; the later script!! then
                // throws and the outer catch ends the start.
                try {
                    script = parser.parse(xmlScript)
                } catch (e: Exception) {
                }

                // Scheduled scripts without randomizer settings must contain a WaitUntil step,
                // checked below.
                var doesScriptContainWaitUntilTest = false
                if (script != null) {
                    for (test in script) {
                        if (test is WaitUntil) {
                            doesScriptContainWaitUntilTest = true
                            break
                        }
                    }
                }
                // Scheduled scripts with randomizer settings pass three gates in order: the
                // scheduler must say the script is due now, enough time must have passed since the
                // last "datatest" run for the parser's periodicity, and a random draw must pass.
                if (isScheduled && parser.isRandomizerSetUp()) {
                    if (!ScriptProcessorScheduler(context).isScheduledWithRandomizerToRunNow(
                            parser,
                            false
                        )
                    ) {
                        clearSchedule()
                        return
                    }

                    if (!TimeStampChecker().hasEnoughTimePassed(
                            context,
                            "datatest",
                            parser.getPeriodicity().toLong(),
                            simMccMnc
                        )
                    ) {
                        BralatroTools.log(
                            ScriptProcessorManager::class.java.name,
                            "Not enough time passed since the last test script execution, cancelling the test script execution"
                        )

                        clearSchedule()
                        return
                    }

                    // nextFloat lies in [0, 1) and passes when it is at most the probability.
                    // Example: probability 0.25 and a draw of 0.4 sets false, so doNextTask runs
                    // no test and posts restart.
                    val randomFloat = Random().nextFloat()
                    probabilityPassed = if (randomFloat <= parser.getProbability().toFloat()) {
                        BralatroTools.log(
                            ScriptProcessorManager::class.java.name,
                            "Script probability - ${parser.getProbability()
                                .toFloat()}Random selected probability - $randomFloat"
                        )
                        BralatroTools.log(
                            ScriptProcessorManager::class.java.name,
                            "Test probability was a success - will continue"
                        )
                        true
                    } else {
                        BralatroTools.log(
                            ScriptProcessorManager::class.java.name,
                            "Script probability - ${parser.getProbability()
                                .toFloat()}Random selected probability - $randomFloat"
                        )
                        BralatroTools.log(
                            ScriptProcessorManager::class.java.name,
                            "Test probability was a failure - skipping"
                        )
                        false
                    }
                } else {
                    BralatroTools.log(
                        ScriptProcessorManager::class.java.name,
                        "Randomizer values are not present or onDemand test, not randomizing the script execution."
                    )

                    if (isScheduled && !doesScriptContainWaitUntilTest) {
                        BralatroTools.log(
                            ScriptProcessorManager::class.java.name,
                            "Scheduled test script contains no WaitUntil task, aborting!"
                        )

                        clearSchedule()
                        return
                    }
                }

                // An empty script abandons the run and publishes false.
                if (script!!.isEmpty()) {
                    BralatroTools.log(
                        ScriptProcessorManager::class.java.name,
                        "Script contains no tests!"
                    )

                    clearSchedule()
                    return
                }
                simIdentifier = telephonyManager.simIdentifier

                // Checked again here so a scheduled run that starts while roaming stops before any
                // test is taken.
                if (isScheduled && !isDataTestingAllowed(context)) {
                    BralatroTools.log(
                        ScriptProcessorManager::class.java.name,
                        "Not starting the background script, the user is roaming and not on Wi-Fi."
                    )

                    clearSchedule()
                    return
                }

                // A start creates a worker thread when none is running. All result snapshots are
                // built and queued on it rather than on the caller's thread.
                if (workerHandler == null) {
                    val handlerThread = HandlerThread("HandlerThread")
                    handlerThread.start()
                    workerHandler = Handler(handlerThread.looper)
                }

                // The parsed tests are copied into a new list, and results and the index are reset
                // for this run.
                tests = ArrayList(script)
                results = ArrayList()
                currentTestIndex = 0

                // On a scheduled first start the stored index is used only when the stored script
                // text is identical. Example: a stored index of 4 with the same script resumes at
                // test 4; any change in the text starts from 0.
                if (isScheduled) {
                    if (isFirstStart) {
                        try {
                            val storedIndex: Int =
                                prefs.getInt(scriptIndexPrefKey, 0)
                            val storedScript: String? = prefs.getString(scriptPrefKey, "")
                            if (storedScript == xmlScript) {
                                BralatroTools.log(
                                    ScriptProcessorManager::class.java.name,
                                    "Jumping to test index $storedIndex"
                                )
                                currentTestIndex = storedIndex
                            } else {
                                BralatroTools.log(
                                    ScriptProcessorManager::class.java.name,
                                    "Test script modified, starting from beginning."
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // The script and start index are stored on every scheduled start, so a later
                    // WaitUntil save or first start compares against this run's text.
                    val edit = prefs.edit()
                    edit.putString(scriptPrefKey, xmlScript)
                    edit.putInt(scriptIndexPrefKey, currentTestIndex)
                    edit.commit()
                }

                if (listener != null) {
                    // The listener hears about the start on the main thread, while doNextTask runs
                    // right away on the calling thread.
                    Handler(Looper.getMainLooper()).post {
                            listener!!.onScriptStarted(tests)
                        }
                }
                doNextTask()
            }
        } catch (ex: Exception) {
            BralatroTools.logException(
                ScriptProcessorManager::class.java.name,
                ex
            )
            tests = null
            currentXmlScript = null
            scriptRunning = false
            releaseWakeLock()
        }
    }

    /**
     * With && binding tighter than ||, the first block runs for every result except upload,
     * download and ping part results; parts of a speed test are skipped here, and a
     * VideoDownloadTestResult always enters. The listener is notified in either case.
     */
    override fun taskComplete(task: TestTask, result: TestResult) {
        // Queue SpeedTestResult when all tasks are finished and not the single tasks
        if (result !is UploadTestResult &&
            result !is DownloadTestResult &&
            result !is PingTestResult || result is VideoDownloadTestResult
        ) {
            testRunning = false

            // A callback from a task other than the current one releases the wake lock and logs,
            // but does not store the result or schedule the next step.
            if (task !== currentTask) {
                // Not current task
                releaseWakeLock()
                BralatroTools.logError(
                    ScriptProcessorManager::class.java.name,
                    "onTaskComplete: Unexpected task completion: ${task.test}"
                )
            } else {
                BralatroTools.log(
                    ScriptProcessorManager::class.java.name,
                    "onTaskComplete: ${(currentTestIndex - 1)}: ${task.test}"
                )
                BralatroTools.log(
                    ScriptProcessorManager::class.java.name,
                    "results: ${currentTestIndex - 1}: $result"
                )
                // Stores the result, queues it on the worker thread and then schedules the next
                // test; results must have been created by start.
                results!!.add(result)
                queueTestResult(result)

                // Check for duration
                val timeOfTestMillis = task.duration
                var waitTimeMillis: Long = 0
                // Scheduled runs pad each test to its configured duration. Example: duration 30000
                // ms and a task that took 12000 ms waits 18000 ms; a task taking 40000 ms waits 0.
                // On-demand runs always continue at once.
                if (task.test.getDuration() > 0) {
                    if (timeOfTestMillis < task.test.getDuration()) {
                        waitTimeMillis = task.test.getDuration() - timeOfTestMillis
                    }
                }
                if (!isScheduled) {
                    waitTimeMillis = 0
                }
                BralatroTools.log(
                    ScriptProcessorManager::class.java.name,
                    "Starting next task in $waitTimeMillis ms ..."
                )
                Handler(Looper.getMainLooper()).postDelayed(
                    { doNextTask() }, waitTimeMillis
                )
            }
        }
        // currentTestIndex is read when the posted block runs on the main looper, not when this
        // callback arrives.
        if (listener != null) {
            Handler(Looper.getMainLooper()).post {
                    listener!!.onTaskComplete(
                        currentTestIndex - 1,
                        task,
                        result
                    )
                }
        }
    }

    /**
     * Handles a failed task like a completed one, with the same type filter, padding wait and
     * result queueing; the listener also receives the exception, which may be null.
     */
    override fun taskError(task: TestTask, e: Exception?, result: TestResult) {
        // Queue SpeedTestResult when all tasks are finished and not the single tasks
        if (result !is UploadTestResult &&
            result !is DownloadTestResult &&
            result !is PingTestResult || result is VideoDownloadTestResult
        ) {
            testRunning = false

            if (task !== currentTask) {
                // Not current task
                releaseWakeLock()
                BralatroTools.logError(
                    ScriptProcessorManager::class.java.name,
                    "onTaskError: Unexpected task error: ${task.test}"
                )
            } else {
                BralatroTools.log(
                    ScriptProcessorManager::class.java.name,
                    "onTaskError: ${(currentTestIndex - 1)}: ${task.test}"
                )
                results!!.add(result)
                queueTestResult(result)

                // Check for duration
                val timeOfTestMillis = task.duration
                var waitTimeMillis: Long = 0
                if (task.test.getDuration() > 0) {
                    if (timeOfTestMillis < task.test.getDuration()) {
                        waitTimeMillis = task.test.getDuration() - timeOfTestMillis
                    }
                }
                if (!isScheduled) {
                    waitTimeMillis = 0
                }
                BralatroTools.log(
                    ScriptProcessorManager::class.java.name,
                    "Starting next task in $waitTimeMillis ms ..."
                )
                Handler(Looper.getMainLooper()).postDelayed(
                    { doNextTask() }, waitTimeMillis
                )
            }
        }
        if (listener != null) {
            Handler(Looper.getMainLooper()).post {
                    listener!!.onTaskError(
                        currentTestIndex - 1,
                        task,
                        e,
                        result
                    )
                }
        }
    }

    /**
     * Only forwards progress to the listener on the main thread; no script state changes.
     */
    override fun taskProgressUpdated(
        task: TestTask,
        result: TestResult
    ) {
        BralatroTools.log(
            ScriptProcessorManager::class.java.name,
            "onTaskProgressUpdated"
        )
        if (listener != null) {
            Handler(Looper.getMainLooper()).post {
                    listener!!.onTaskProgressUpdated(currentTestIndex - 1, task, result)
                }
        }
    }

    /**
     * Only forwards the start to the listener, with the index of the test being run.
     */
    override fun taskStarted(task: TestTask) {
        if (listener != null) {
            Handler(Looper.getMainLooper()).post {
                    listener!!.onTaskStarted(currentTestIndex - 1, task)
                }
        }
    }

    /**
     * A timed-out task stores and queues its result like a completed one, but the next test is
     * posted at once with no padding wait.
     */
    override fun taskTimedOut(task: TestTask, result: TestResult) {
        // Queue SpeedTestResult when all tasks are finished and not the single tasks
        if (result !is UploadTestResult &&
            result !is DownloadTestResult &&
            result !is PingTestResult || result is VideoDownloadTestResult
        ) {
            testRunning = false

            if (task !== currentTask) {
                // Not current task
                releaseWakeLock()
                BralatroTools.logError(
                    ScriptProcessorManager::class.java.name,
                    "onTaskTimedOut: Unexpected task timeout: ${task.test}"
                )
            } else {
                BralatroTools.log(
                    ScriptProcessorManager::class.java.name,
                    "onTaskTimedOut: ${(currentTestIndex - 1)}: ${task.test}"
                )
                results!!.add(result)
                queueTestResult(result)
                Handler(Looper.getMainLooper()).post { doNextTask() }
            }
        }
        if (listener != null) {
            Handler(Looper.getMainLooper()).post {
                    listener!!.onTaskTimedOut(
                        currentTestIndex - 1,
                        task,
                        result
                    )
                }
        }
    }
}

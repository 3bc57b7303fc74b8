package com.bralatro.mcc.api.queue

import android.content.Context
import com.bralatro.datacollectorlib.SimIdentifier
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.api.tools.FileTools
import com.bralatro.mcc.api.types.AlertEvent
import com.bralatro.mcc.api.types.DataCollection

/**
 * The events waiting to be sent, per SIM MCC+MNC and then by event uid, in the form the SIM's
 * collection type sends them: an AvroEvent for "bigdata", the JSON text for "sql". Kept in the
 * private file event_queue_v2.ser across restarts; DataFlushingThread empties it.
 */
class EventQueue private constructor() {

    var mEvents: MutableMap<String, MutableMap<String, Any>> = LinkedHashMap()
        private set

    /**
     * An alert or call adds its start and, once ended, its end event.
     */
    @Synchronized
    fun add(context: Context, event: AlertEvent, simIdentifier: SimIdentifier) {
        event.startDataCollection?.let { add(context, it, simIdentifier) }
        event.endDataCollection?.let { add(context, it, simIdentifier) }
    }

    @Synchronized
    fun add(context: Context, event: DataCollection, simIdentifier: SimIdentifier) {
        val simMccMnc = BralatroTools.getSimMccMnc(context, simIdentifier)
        val form: Any = if (MccServiceSettings.getCollectionType(context, simMccMnc) == "bigdata") {
            event.toAvroEvent(context)
        } else {
            event.toJsonString()
        }
        mEvents.getOrPut(simMccMnc) { LinkedHashMap() }[event.getUid()] = form
        BralatroTools.log(TAG, "Queued event ${event.getUid()} for $simMccMnc")
    }

    /**
     * Removes the events sent; SIMs left with no events are dropped.
     */
    @Synchronized
    fun remove(simMccMnc: String, uids: Collection<String>) {
        val queue = mEvents[simMccMnc] ?: return
        uids.forEach { queue.remove(it) }
        if (queue.isEmpty()) mEvents.remove(simMccMnc)
    }

    @Synchronized
    fun saveQueue(context: Context) {
        try {
            FileTools.saveObjectToPrivateFile(context, FILE_NAME, mEvents, true)
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
        }
    }

    @Synchronized
    private fun loadQueue(context: Context) {
        try {
            if (FileTools.privateFileExists(context, FILE_NAME)) {
                @Suppress("UNCHECKED_CAST")
                (FileTools.loadObjectFromPrivateFile(context, FILE_NAME) as? MutableMap<String, MutableMap<String, Any>>)
                    ?.let { mEvents = it }
            }
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
        }
    }

    companion object {
        private const val TAG = "EventQueue"
        private const val FILE_NAME = "event_queue_v2.ser"

        private var instance: EventQueue? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): EventQueue =
            instance ?: EventQueue().also {
                it.loadQueue(context)
                instance = it
            }
    }
}

package com.bralatro.mcc.api.http

import android.content.Context
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.queue.EventQueue
import com.bralatro.mcc.api.tools.BralatroNetworkTools
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.avroevent.AvroEvent
import com.bralatro.timesyncapi.BralatroTime
import org.apache.avro.file.DataFileWriter
import org.apache.avro.specific.SpecificDatumWriter
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends the event queue to the collection URL, one POST per SIM and form: the Avro events as an
 * Avro data file ("avro/binary"), the JSON events as a JSON array. The events of a POST leave the
 * queue only when the server answers 2xx.
 */
class DataFlushingThread(private val context: Context) : Thread() {

    /** Set after run: whether every queued event was sent. */
    var successful = false
        private set

    override fun run() {
        successful = flush()
    }

    private fun flush(): Boolean {
        MccServiceSettings.updateSettings(context)
        if (!BralatroNetworkTools.isWifiConnected(context)) {
            if (MccServiceSettings.isUserRoamingOnDataSim(context) && !MccServiceSettings.isDataFlushingAllowedWhileRoaming) {
                BralatroTools.log(TAG, "User is roaming and not on Wi-Fi, not sending data")
                return false
            }
            if (MccServiceSettings.getSendDataOnWifiOnly(context)) {
                BralatroTools.log(TAG, "Not on Wi-Fi, and only Wi-Fi is allowed for sending data")
                return false
            }
        }
        val queue = EventQueue.getInstance(context)
        var allSent = true
        val snapshot = synchronized(queue) { queue.mEvents.mapValues { LinkedHashMap(it.value) } }
        for ((simMccMnc, events) in snapshot) {
            val avro = events.filterValues { it is AvroEvent }
            val json = events.filterValues { it is String }
            if (avro.isNotEmpty() && !post(simMccMnc, avro.keys, avroFile(avro.values), "avro/binary", queue)) allSent = false
            if (json.isNotEmpty() && !post(simMccMnc, json.keys, "[" + json.values.joinToString(",") + "]", "application/json", queue)) allSent = false
        }
        if (allSent) {
            context.getSharedPreferences(MccServiceSettings.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putLong(LAST_SENDING_TIMESTAMP, BralatroTime.currentTimeMillis()).apply()
        }
        return allSent
    }

    private fun avroFile(events: Collection<Any>): ByteArray {
        val out = ByteArrayOutputStream()
        DataFileWriter(SpecificDatumWriter(AvroEvent::class.java)).use { writer ->
            writer.create(AvroEvent.getClassSchema(), out)
            events.forEach { writer.append(it as AvroEvent) }
        }
        return out.toByteArray()
    }

    private fun post(simMccMnc: String, uids: Set<String>, body: Any, contentType: String, queue: EventQueue): Boolean {
        val url = MccServiceSettings.collectionUrl
        var response: String
        var sent = false
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 30000
                connection.readTimeout = 30000
                connection.setRequestProperty("Content-Type", contentType)
                connection.setRequestProperty("X-Mcc-Mnc", simMccMnc)
                connection.outputStream.use { it.write(if (body is ByteArray) body else body.toString().toByteArray(Charsets.UTF_8)) }
                val status = connection.responseCode
                sent = status in 200..299
                response = "HTTP $status"
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            BralatroTools.logException(TAG, e)
            response = e.toString()
        }
        BralatroTools.log(TAG, "Sent ${uids.size} events of $simMccMnc ($contentType): $response")
        MccServiceSettings.logRequest(context, "data_flushing_$simMccMnc.txt", url, "${uids.size} events", response)
        if (sent) {
            queue.remove(simMccMnc, uids)
            queue.saveQueue(context)
        }
        return sent
    }

    companion object {
        private const val TAG = "DataFlushingThread"
        private const val LAST_SENDING_TIMESTAMP = "last_sending_timestamp"

        @JvmStatic
        fun resetLastSendingTimestamp(context: Context) {
            try {
                context.getSharedPreferences(MccServiceSettings.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                    .remove(LAST_SENDING_TIMESTAMP).apply()
            } catch (ignored: Exception) {
            }
        }
    }
}

/*
 * Holds one measurement event as a map from snake_case keys to loosely typed values, written
 * through put methods and read through typed getters that fall back to a default for missing,
 * "null" or unconvertible values. The two-argument puts and setEventType call generateUid, which
 * rewrites uid and the three time keys. setEventType turns numeric ids into the string keys that
 * choose event-specific output. toJsonString renders the map through FIELD_MAPPINGS into grouped
 * JSON. toAvroEvent reads the same keys into an AvroEvent and its nested records, parsing stored
 * point and result arrays again, element by element, at conversion time.
 */
package com.bralatro.mcc.api.types

import android.content.Context
import android.location.Location
import android.os.Build
import com.bralatro.datacollectorlib.model.CellDataModel
import com.bralatro.datacollectorlib.model.WifiScan
import com.bralatro.mcc.api.MccServiceSettings
import com.bralatro.mcc.api.extensionfunctions.asSha256Hash
import com.bralatro.mcc.api.tools.BralatroTools
import com.bralatro.mcc.avroevent.AvroEvent
import com.bralatro.mcc.avroevent.BatteryStatusEnum
import com.bralatro.mcc.avroevent.CallStateEnum
import com.bralatro.mcc.avroevent.CellNeighbourRecord
import com.bralatro.mcc.avroevent.DuplexModeEnum
import com.bralatro.mcc.avroevent.EventAutoRecord
import com.bralatro.mcc.avroevent.EventAutoTypeEnum
import com.bralatro.mcc.avroevent.EventCallRecord
import com.bralatro.mcc.avroevent.EventCallTypeEnum
import com.bralatro.mcc.avroevent.EventDataExperienceTestRecord
import com.bralatro.mcc.avroevent.EventHttppageloadRecord
import com.bralatro.mcc.avroevent.EventNetworkChangeRecord
import com.bralatro.mcc.avroevent.EventNetworkChangeTypeEnum
import com.bralatro.mcc.avroevent.EventSpeedtestErrorCodeEnum
import com.bralatro.mcc.avroevent.EventSpeedtestPointRecord
import com.bralatro.mcc.avroevent.EventSpeedtestRecord
import com.bralatro.mcc.avroevent.EventTypeEnum
import com.bralatro.mcc.avroevent.EventVideoStreamSessionCloseReasonEnum
import com.bralatro.mcc.avroevent.EventVideoStreamSessionMediaStreamTypeEnum
import com.bralatro.mcc.avroevent.EventVideoStreamSessionMediaTypeEnum
import com.bralatro.mcc.avroevent.EventVideoStreamSessionRecord
import com.bralatro.mcc.avroevent.EventVideoStreamSessionSequencePositionEnum
import com.bralatro.mcc.avroevent.EventVideostreamtestPointRecord
import com.bralatro.mcc.avroevent.EventVideostreamtestRecord
import com.bralatro.mcc.avroevent.EventVideostreamtestTestRecord
import com.bralatro.mcc.avroevent.HttpErrorCodeEnum
import com.bralatro.mcc.avroevent.LocationActivityEnum
import com.bralatro.mcc.avroevent.MobileDataNrStateEnum
import com.bralatro.mcc.avroevent.MobileDataStateEnum
import com.bralatro.mcc.avroevent.MobileDataTechnologyEnum
import com.bralatro.mcc.avroevent.PermissionEnum
import com.bralatro.mcc.avroevent.ServiceStateEnum
import com.bralatro.mcc.avroevent.ServingCellTechnologyEnum
import com.bralatro.mcc.avroevent.WifiHotspotRecord
import com.bralatro.mcc.avroevent.WifiSecurityEnum
import com.bralatro.mcc.avroevent.WifiStateEnum
import com.bralatro.timesyncapi.BralatroTime
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serializable so the whole map can travel through Java serialization; the companion's
 * serialVersionUID fixes the stream version, so changing it makes instances serialized earlier
 * unreadable.
 */
class DataCollection : Serializable {
    private var mData: ConcurrentHashMap<String, Any>

    /**
     * Starts with uid, time_stamp, time_stamp_string and time_stamp_zone already present, so a
     * fresh instance is never empty and getUid has a real value at once.
     */
    constructor() {
        mData = ConcurrentHashMap()
        // Must follow the assignment of mData, since generateUid writes into it.
        generateUid()
    }

    /**
     * Copies src key by key without calling generateUid, so the copy keeps src's uid and time
     * stamps. Only the value types tested below are carried over; anything else, such as a Short
     * from putShort or an ArrayList under a key other than wifi_hotspots or cell_neighbours, is
     * dropped. A null src leaves the map empty with no uid, so getUid falls back to its empty
     * default and getTimestamp returns -1.
     */
    constructor(src: DataCollection?) {
        mData = ConcurrentHashMap()
        if (src != null) {
            // Reading src while another thread writes to it is allowed by ConcurrentHashMap; keys
            // added during this loop may or may not be copied.
            for (key in src.keySet()) {
                var value = src[key]

                // Strings, boxed numbers and booleans are immutable, so storing the same reference
                // already gives the copy an independent value.
                if (value is String) {
                    mData.put(key, value)
                } else if (value is Int) {
                    value = value.toInt()
                    mData.put(key, value)
                } else if (value is Boolean) {
                    mData.put(key, value)
                } else if (value is Long) {
                    value = value.toLong()
                    mData.put(key, value)
                } else if (value is Double) {
                    value = value.toDouble()
                    mData.put(key, value)
                } else if (value is Float) {
                    value = value.toFloat()
                    mData.put(key, value)
                } else if (value is JSONObject) {
                    try {
                        // Re-parsing the text gives the copy its own JSONObject, so later changes
                        // to one instance do not show in the other; if parsing fails the key is
                        // left out without any log.
                        mData.put(key, JSONObject(value.toString()))
                    } catch (e: Exception) {
                        // do nothing
                    }
                } else if (value is JSONArray) {
                    try {
                        // Same independent copy for arrays, which is how point lists and browser
                        // results are held when stored as JSONArray.
                        mData.put(key, JSONArray(value.toString()))
                    } catch (e: Exception) {
                        // do nothing
                    }
                } else if (value is PermissionsList) {
                    try {
                        // The same PermissionsList instance is stored, so src and the copy share
                        // it and a change to the list is seen through both.
                        mData.put(key, value)
                    } catch (e: Exception) {
                        // do nothing
                    }
                } else if (key == "wifi_hotspots" && value is ArrayList<*>) {
                    // The hotspot list is shared by reference as well; getWifiHotspotsJson and
                    // getWifiHotspotRecords later cast its elements to WifiScan.
                    try {
                        mData.put(key, value)
                    } catch (e: Exception) {
                        // do nothing
                    }
                } else if (key == "cell_neighbours" && value is ArrayList<*>) {
                    // Shared by reference too; the neighbour helpers later cast its elements to
                    // CellDataModel.
                    try {
                        mData.put(key, value)
                    } catch (e: Exception) {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * The two-argument put overloads all pass regenerateUid = true, so every call replaces uid and
     * the three time keys. For example, two calls a second apart leave time_stamp at the clock
     * value of the second call. The three-argument forms with false add fields without changing
     * the event's identity.
     */
    fun putBoolean(key: String, b: Boolean) {
        putBoolean(key, b, true)
    }

    fun putDouble(key: String, d: Double) {
        putDouble(key, d, true)
    }

    fun putInt(key: String, i: Int) {
        putInt(key, i, true)
    }

    fun putLong(key: String, l: Long) {
        putLong(key, l, true)
    }

    /**
     * Any object can be stored, but toJsonString emits it only when its key is listed in
     * FIELD_MAPPINGS, and the copy constructor keeps it only if its type is one of those it tests.
     */
    fun putObject(key: String, o: Any) {
        putObject(key, o, true)
    }

    /**
     * A Short is read back by getInt, getLong and getDouble because Short is a Number, but the
     * copy constructor does not carry it over.
     */
    fun putShort(k: String, i: Short) {
        putShort(k, i, true)
    }

    /**
     * An empty string is stored, but toJsonString leaves empty strings out of its output.
     */
    fun putString(key: String, string: String) {
        putString(key, string, true)
    }

    /**
     * Compact form, one line with no indentation; the Boolean overload does the work.
     */
    @Synchronized
    fun toJsonString(): String {
        return toJsonString(false)
    }

    /**
     * A null key is ignored: nothing is stored and the uid is left as it was.
     */
    fun putBoolean(k: String?, b: Boolean, regenerateUid: Boolean) {
        if (k != null) {
            mData.put(k, b)
            if (regenerateUid) {
                generateUid()
            }
        }
    }

    fun putDouble(k: String?, d: Double, regenerateUid: Boolean) {
        if (k != null) {
            mData.put(k, d)
            if (regenerateUid) {
                generateUid()
            }
        }
    }

    /**
     * Stored as Int; getLong and getDouble widen it, while direct casts such as the one on
     * auto_duration in buildAutoEventRecord expect a Long and throw on it.
     */
    fun putInt(k: String?, i: Int, regenerateUid: Boolean) {
        if (k != null) {
            mData.put(k, i)
            if (regenerateUid) {
                generateUid()
            }
        }
    }

    /**
     * The value type is nullable but is unwrapped with !!, so a null l with a non-null key throws
     * NullPointerException before anything is stored or the uid changes.
     */
    fun putLong(k: String?, l: Long?, regenerateUid: Boolean) {
        if (k != null) {
            mData.put(k, l!!)
            if (regenerateUid) {
                generateUid()
            }
        }
    }

    /**
     * Key and value must both be non-null; otherwise the call does nothing, which also keeps
     * ConcurrentHashMap from throwing on a null value.
     */
    fun putObject(k: String?, o: Any?, regenerateUid: Boolean) {
        if (k != null && o != null) {
            mData.put(k, o)
            if (regenerateUid) {
                generateUid()
            }
        }
    }

    fun putShort(k: String?, i: Short, regenerateUid: Boolean) {
        if (k != null) {
            mData.put(k, i)
            if (regenerateUid) {
                generateUid()
            }
        }
    }

    /**
     * A null string is skipped silently, so a put with null never removes or changes an existing
     * value.
     */
    fun putString(k: String?, s: String?, regenerateUid: Boolean) {
        if (k != null && s != null) {
            mData.put(k, s)
            if (regenerateUid) {
                generateUid()
            }
        }
    }

    /**
     * Builds a JSONObject by looking each stored key up in FIELD_MAPPINGS, which gives the output
     * field name and, unless the group is "null", the name of a nested object the field goes into.
     * wifi_hotspots, browser_test_results, cell_neighbours and permission lists get their own
     * conversion. With addNewlines true the result is indented by four spaces per level.
     */
    @Synchronized
    fun toJsonString(addNewlines: Boolean): String {
        val json = JSONObject()
        // Fields are visited in the map's iteration order, not in FIELD_MAPPINGS order, so the
        // order of fields in the output is not fixed.
        for (key in mData.keys) {
            val value = mData[key]

            // "null" marks "no mapping". A key absent from FIELD_MAPPINGS keeps jsonName "null"
            // and is skipped, so keys such as time_stamp_string, event_type_id, event_subtype and
            // linked_event_uid never appear in the JSON.
            var jsonName = "null"
            var jsonGroup = "null"
            // Linear search; the first row whose source key matches wins.
            for (i in FIELD_MAPPINGS.indices) {
                if (FIELD_MAPPINGS[i][0] == key) {
                    jsonName = FIELD_MAPPINGS[i][1]
                    jsonGroup = FIELD_MAPPINGS[i][2]
                    break
                }
            }
            try {
                // A value stored as the text "null" is left out the same way as an unmapped key.
                if (value != "null" && jsonName != "null") {
                    if (jsonGroup == "null") {
                        if (key == "wifi_hotspots") {
                            // The stored WifiScan list is rebuilt into JSON objects instead of
                            // being put as it is.
                            json.put(jsonName, getWifiHotspotsJson())
                        } else if (key == "browser_test_results") {
                            if (value is String) {
                                // Text is parsed so the output nests a real array instead of a
                                // quoted string; malformed text throws JSONException, which the
                                // handler below logs before the loop moves on without this field.
                                json.put(jsonName, JSONArray(value))
                            } else if (value is JSONArray) {
                                json.put(jsonName, value)
                            }
                        } else if (key == "cell_neighbours") {
                            try {
                                // Own handler, so a failed neighbour conversion drops only this
                                // field and is not logged by the handler below.
                                json.put(jsonName, getCellNeighboursJson())
                            } catch (e: Exception) {
                                //do nothing
                            }
                        } else if (value is String) {
                            // Empty strings at the top level are left out.
                            if (value.length > 0) {
                                json.put(jsonName, value)
                            }
                        } else if (value is PermissionsList) {
                            val permissions = value

                            if (permissions.size <= 0) {
                                // An empty permission list adds no "permissions" field; continue
                                // moves straight to the next key.
                                continue
                            }

                            val array = permissions.toJsonArray()

                            json.put(jsonName, array)
                        } else {
                            // Numbers, booleans, JSON values and any other objects are handed to
                            // JSONObject.put as they are.
                            json.put(jsonName, value)
                        }
                    } else {//If it is defined as being in a group, for instance a location
                        //First, make sure the json object exists
                        var jsonObject: JSONObject
                        // The group object is created the first time any of its keys is seen and
                        // reused for the rest; for example gps_location_lat and gps_location_lon
                        // both land under "gps_location" as "latitude" and "longitude". Because it
                        // is created before doAdd is decided, a group whose only key is skipped
                        // still appears as an empty object.
                        if (json.has(jsonGroup)) {
                            jsonObject = json.getJSONObject(jsonGroup)
                        } else {
                            jsonObject = JSONObject()
                            json.put(jsonGroup, jsonObject)
                        }

                        //Do rules for adding to the json group for edge cases
                        val doAdd: Boolean =
                            when (key) {
                                "video_test_download_points",
                                "data_upload_points",
                                "data_download_points",
                                "video_test_tests",
                                    ->
                                    value is JSONArray
                                else ->
                                    value !is String || value.length > 0
                            }

                        //If this item should be added, add it
                        if (doAdd) {
                            // doAdd keeps the four point and test lists only when they are
                            // JSONArrays and drops empty strings, so a point list still held as
                            // text is left out of its group.
                            jsonObject.put(jsonName, value)
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure on one key is logged and the loop continues, so one bad value costs
                // only its own field.
                BralatroTools.logException(DataCollection::class.java.name, e)
            }
        }

        return if (addNewlines) {
            try {
                // Indents nested values by four spaces.
                json.toString(4)
            } catch (e: Exception) {
                // this exception should never occur with the above parameters, but just catch it to
                // be safe
                json.toString()
            }
        } else {
            // Without addNewlines the output is a single line with no extra whitespace.
            json.toString()
        }
    }

    /**
     * True for any stored key, including one whose value is the text "null", which the typed
     * getters treat as absent.
     */
    fun containsKey(key: String): Boolean {
        return mData.containsKey(key)
    }

    /**
     * Draws a random UUID and the current time, stores the time as time_stamp and as the text from
     * utcToSafeTimestamp, and packs time, operator id and UUID into a byte array whose Base64 form
     * becomes uid; time_stamp_zone comes from the same instant. It is public and is called by the
     * no-argument constructor, by every put with regenerateUid true and at the end of
     * setEventType.
     */
    fun generateUid() {
        val uuid = UUID.randomUUID()
        // One clock reading feeds all four keys, so uid, time_stamp, time_stamp_string and
        // time_stamp_zone always describe the same instant.
        val timestamp = BralatroTime.currentTimeMillis()

        mData.put("time_stamp", timestamp)

        mData.put("time_stamp_string", BralatroTools.utcToSafeTimestamp(timestamp))

        val operatorUid = MccServiceSettings.appOperator

        /*
         * Use a byte buffer to create a byte[] with the following format:
         *  8 Bytes:    timestamp
         *  4 Bytes:    operatorId
         *  16 Bytes:   uuid
         *  Total 28 Bytes
         */
        val bb = ByteBuffer.wrap(ByteArray(32))
        // ByteBuffer writes big-endian by default, so the first eight bytes hold the timestamp
        // with its most significant byte first.
        bb.putLong(timestamp)
        // Needs an Int; after it the buffer position is 12.
        bb.putInt(operatorUid)
        // Bytes 12 to 27 hold the UUID, high half first.
        bb.putLong(uuid.mostSignificantBits)
        bb.putLong(uuid.leastSignificantBits)

        // The array is 32 bytes long and 28 are written, so the last four bytes stay zero; the
        // whole array, those four included, is what bytesToBase64 receives.
        val uid = BralatroTools.bytesToBase64(bb.array())
        // TimeZone.getOffset(long) gives milliseconds for that instant, daylight saving included;
        // a zone two hours ahead of UTC gives 7200000, and toAvroEvent later passes this number on
        // unchanged.
        val timeZone = TimeZone.getDefault().getOffset(timestamp)

        mData.put("time_stamp_zone", timeZone)
        mData.put("uid", uid)
    }

    /**
     * Raw read with no type conversion and no check for the text "null"; returns null for an
     * absent key.
     */
    operator fun get(key: String): Any? {
        return mData[key]
    }

    // Returns 0 to use the gps location, 1 to use the network location, -1 if neither is usable
    private fun compareLocations(gpsLocation: Location?, networkLocation: Location?): Int {
        if (gpsLocation == null && networkLocation == null) {
            return -1
        }
        if (gpsLocation == null && networkLocation != null) {
            return 1
        }
        if (gpsLocation != null && networkLocation == null) {
            return 0
        }
        // Reached only with both locations present; two zero fix times mean neither is usable.
        if (gpsLocation!!.time == 0L && networkLocation!!.time == 0L) {
            return -1
        }
        // Positive when the GPS fix is newer. With GPS at 1000 and network at 2000, delta is
        // -1000.
        val timeDelta = gpsLocation.time - networkLocation!!.time
        // A location without accuracy counts as worst possible, so it loses the accuracy test
        // below. getGpsLocation and getNetworkLocation both set accuracy, so within this class
        // both sides have one.
        val gpsAccuracy = if (gpsLocation.hasAccuracy()) gpsLocation.accuracy else Float.MAX_VALUE
        val networkAccuracy =
            if (networkLocation.hasAccuracy()) networkLocation.accuracy else Float.MAX_VALUE
        // A GPS fix as new as or newer than the network fix wins whatever the accuracies.
        if (timeDelta >= 0L) {
            return 0
        }
        // An older GPS fix still wins if it is less than five minutes (300000 ms) older and more
        // accurate. With delta -1000, GPS accuracy 5 and network accuracy 20, GPS is chosen; with
        // delta -600000 the network fix is chosen regardless of accuracy.
        if (Math.abs(timeDelta) < 300000L && gpsAccuracy < networkAccuracy) {
            return 0
        }
        return 1
    }

    @Synchronized
    fun getBestLocation(): Location? {
        try {
            val gps = getGpsLocation()
            val network = getNetworkLocation()

            val compare = compareLocations(gps, network)

            return when (compare) {
                0 -> gps
                1 -> network
                else -> null
            }
        } catch (e: Exception) {
            BralatroTools.logException(DataCollection::class.java.name, e)
        }
        return null
    }

    /**
     * Only a stored Boolean is returned; the text "true", a number or the text "null" gives
     * defaultValue. Callers pass null as default to tell an absent value from false.
     */
    fun getBoolean(key: String, defaultValue: Boolean? = false): Boolean? {
        val value = mData[key]
        if (value != null && value != "null") {
            if (value is Boolean) {
                return value
            } else {
                return defaultValue // cant retrieve this type as a boolean
            }
        }

        return defaultValue
    }

    /**
     * Any Number is converted, so an Int 3 gives 3.0. Text such as "1.5" is not parsed and gives
     * defaultValue.
     */
    fun getDouble(key: String, defaultValue: Double?): Double? {
        val value = mData[key]
        if (value != null && value != "null") {
            return when (value) {
                is Number -> value.toDouble()
                else -> defaultValue // cant retrieve this type as an Double
            }
        }

        return defaultValue
    }

    /**
     * Used for GPS and network accuracy, speed and bearing; a stored Double such as 12.345 becomes
     * a Float with less precision.
     */
    fun getFloat(key: String, defaultValue: Float?): Float? {
        val value = mData[key]
        if (value != null && value != "null") {
            return when (value) {
                is Number -> value.toFloat()
                else -> defaultValue // cant retrieve this type as a Float
            }
        }

        return defaultValue
    }

    /**
     * Number.toInt truncates fractions and wraps large Longs: 2.9 gives 2 and 3000000000L gives
     * -1294967296. toAvroEvent checks the serving cell id's range before calling here for that
     * reason.
     */
    fun getInt(key: String, defaultValue: Int? = 0): Int? {
        val value = mData[key]

        if (value != null && value != "null") {
            return when (value) {
                is Number -> value.toInt()
                else -> defaultValue // unknown type - cant retrieve
            }
        }

        return defaultValue
    }

    /**
     * Text is not parsed, so a numeric id stored as a String gives defaultValue.
     */
    fun getLong(key: String, defaultValue: Long? = 0L): Long? {
        val value = mData[key]
        if (value != null && value != "null") {
            return when (value) {
                is Number -> value.toLong()
                else -> defaultValue // cant retrieve this type as a Long
            }
        }

        return defaultValue
    }

    /**
     * Unlike the other getters, the text "null" is returned as it is, and any non-String is turned
     * into text with toString: Int 5 gives "5", Boolean true gives "true". toAvroEvent relies on
     * this to read device_id and subscriber_id whatever their stored type.
     */
    fun getString(key: String, defaultValue: String? = null): String? {
        val value = mData[key]

        if (value != null) {
            return if (value is String) {
                value
            } else {
                value.toString()
            }
        }

        return defaultValue
    }

    /**
     * -1 when no time was ever generated, which happens only for a copy made from a null source.
     */
    fun getTimestamp(): Long? {
        return getLong("time_stamp", -1L)
    }

    /**
     * Serving cell country code, -1 when absent; used for the single default point in
     * getDownloadPoints and getUploadPoints.
     */
    fun getNetworkMcc(): Int? {
        return getInt("cell_location_gsm_mcc", -1)
    }

    fun getNetworkMnc(): Int? {
        return getInt("cell_location_gsm_mnc", -1)
    }

    /**
     * null rather than 0 when no signal is stored.
     */
    fun getSignal(): Int? {
        return getInt("signal_strength", null)
    }

    /**
     * Falls back to empty text when no uid is stored, as for a copy of a null source.
     */
    fun getUid(): String {
        return getString("uid", "") ?: ""
    }

    /**
     * A live view of the map's keys: later puts show up in it, and iterating it is weakly
     * consistent.
     */
    fun keySet(): Set<String> {
        return mData.keys
    }

    /**
     * Records a related event's uid under linked_event_uid and also under call_linked_uid or
     * auto_linked_uid, depending on the kind of this event; call_type is checked first, so a map
     * holding both only gets call_linked_uid. It writes straight to mData and keeps this event's
     * uid. buildAutoEventRecord reads linked_event_uid, buildCallRecord reads call_linked_uid, and
     * only the two prefixed keys appear in toJsonString output.
     */
    fun setAssociatedUid(uid: String) {
        mData.put("linked_event_uid", uid)

        if (mData["call_type"] != null && mData["call_type"] != "null") {
            mData.put("call_linked_uid", uid)
        } else if (mData["auto_event_type"] != null && mData["auto_event_type"] != "null") {
            mData.put("auto_linked_uid", uid)
        }
    }

    /**
     * Both ids index the arrays directly. eventTypeId must lie in 0..21 and eventSubtypeId in
     * 0..33, or this line throws before any key is written. Keys set by an earlier call are not
     * cleared, so calling this twice can leave, for example, an auto_event_type beside a
     * call_type.
     */
    fun setEventType(eventTypeId: Int, eventSubtypeId: Int) {
        // The table name is written first and stays when no branch below overrides it; for example
        // (7, 12) leaves event_type "call" and (8, 0) leaves "sms", both of which getEventType
        // recognises.
        mData.put("event_type", EVENT_TYPES[eventTypeId])
        mData.put("event_type_id", eventTypeId)

        mData.put("event_subtype", EVENT_SUBTYPES[eventSubtypeId])
        mData.put("event_subtype_id", eventSubtypeId)

        // Worked case: (2, 1) stores event_type "call", event_type_id 2, event_subtype
        // "dropped_call", event_subtype_id 1 and call_type "call_end_dropped".
        when (eventTypeId) {
            // With a subtype not listed here, event_type is "auto" but no auto_event_type is
            // written, so buildAutoEventRecord returns null for the event.
            1 -> { //AUTO
                mData.put("event_type", "auto")
                when (eventSubtypeId) {
                    2 -> mData.put("auto_event_type", "NO_DATA_START") // DATA START
                    3 -> mData.put("auto_event_type", "NO_SERVICE_START") // SERVICE START
                    8 -> mData.put("auto_event_type", "ROAMING_START") // ROAMING START
                    4 -> mData.put(
                        "auto_event_type",
                        "EMERGENCY_SERVICE_START"
                    ) // EMERGENCY SERVICE START
                    // A call start arriving as type 1 becomes a call event, so getEventType gives
                    // CALL and no auto record is built.
                    12 -> {
                        mData.put("event_type", "call") // CALL_START
                        mData.put("call_type", "call_start")
                    }
                    // buildCallRecord has no case for "ringing_call_start", so the call record for
                    // this event carries no type.
                    28 -> {
                        mData.put("event_type", "call") // CALL_START
                        mData.put("call_type", "ringing_call_start")
                    }
                }
            }
            2 -> { //AUTO
                mData.put("event_type", "auto")
                when (eventSubtypeId) {
                    2 -> mData.put("auto_event_type", "NO_DATA_END") // DATA END
                    3 -> mData.put("auto_event_type", "NO_SERVICE_END") // SERVICE END
                    8 -> mData.put("auto_event_type", "ROAMING_END") // ROAMING END
                    4 -> mData.put(
                        "auto_event_type",
                        "EMERGENCY_SERVICE_END"
                    ) // EMERGENCY SERVICE END
                    12 -> {
                        mData.put("event_type", "call") // CALL_END
                        mData.put("call_type", "call_end_success")
                    }
                    28 -> {
                        mData.put("event_type", "call") // CALL_END
                        // Likewise "ringing_call_end_success" leaves the call record's type unset.
                        mData.put("call_type", "ringing_call_end_success")
                    }
                    1 -> {
                        mData.put("event_type", "call") // DROPPED_CALL
                        mData.put("call_type", "call_end_dropped")
                    }
                    19 -> {
                        mData.put("event_type", "call") // CALL_SETUP_FAIL
                        mData.put("call_type", "call_setup_fail")
                    }
                    13 -> {
                        mData.put("event_type", "call") // PROBLEM_CALL
                        mData.put("call_type", "call_end_problem")
                    }
                }
            }
            // marked_event_type reaches only the JSON, under "event_marked"; toAvroEvent builds no
            // record from it.
            3 -> { //MARKED
                mData.put("event_type", "marked")
                when (eventSubtypeId) {
                    1 -> mData.put("marked_event_type", "DROPPED_CALL")
                    2 -> mData.put("marked_event_type", "NO_DATA")
                    3 -> mData.put("marked_event_type", "NO_SERVICE")
                    19 -> mData.put("marked_event_type", "CALL_SETUP_FAIL")
                    5 -> mData.put("marked_event_type", "BAD_QUALITY")
                    6 -> mData.put("marked_event_type", "SLOW_DATA")
                    7 -> mData.put("marked_event_type", "USER_SPECIFIED")
                }
            }
            // Other subtypes get no event_type here, so the table's "manual_report" stays, and
            // getEventType maps that to null.
            5 -> { //SPEEDTEST
                when (eventSubtypeId) {
                    16 -> {
                        mData.put("event_type", "speedtestag")
                        // speedtestag_event_type reaches only the JSON, under "event_speedtestag";
                        // "speedtestag" has no case in getEventType, so the Avro event type is
                        // null.
                        mData["speedtestag_event_type"] = "SPEEDTESTAG" // SPEEDTEST_AG_COMPLETED
                    }
                    17 -> {
                        mData.put("event_type", "wifi")
                        // "wifi" maps to WIFI, while wifi_type appears only in the JSON under
                        // "event_wifi".
                        mData["wifi_type"] = "CONNECTED" // WIFI CONNECTED
                    }
                    // Makes toAvroEvent fill the page-load records through getHttpPageLoadRecords.
                    18 -> mData.put("event_type", "httppageload")
                    10 -> {
                        mData.put("event_type", "speedtest")
                        // Makes toAvroEvent call buildSpeedtestRecord; speedtest_event_type itself
                        // only reaches the JSON.
                        mData["speedtest_event_type"] = "SPEEDTEST"
                    }
                }
            }
            9 -> {//NETWORK_CHANGE
                // The type text is set for any subtype, but buildNetworkChangeRecord returns null
                // unless one of the four network_change_type values below is stored.
                mData.put("event_type", "network_change") // NETWORK CHANGE
                when (eventSubtypeId) {
                    24 -> mData.put("network_change_type", "signal_change") // SIGNAL CHANGE
                    23 -> mData.put("network_change_type", "cell_change") // CELL CHANGE
                    22 -> mData.put(
                        "network_change_type",
                        "first_roaming_internet"
                    ) // FIRST ROAMING DATA
                    21 -> mData.put("network_change_type", "mnc_change") // MNC CHANGE
                }
            }
            // Makes toAvroEvent call buildVideoTestRecord.
            14 -> mData.put("event_type", "videostreamtest")
            // getEventType has no case for "videostreamtestv2", so toAvroEvent sets a null event
            // type and builds no video test record.
            17 -> mData.put("event_type", "videostreamtestv2")
            // Makes toAvroEvent call buildVideoSessionRecord.
            21 -> mData.put("event_type", "videostreamingsession")
            20 -> mData.put("event_type", "dataexperiencetest")
            // YOUTUBETEST is recognised by getEventType but no nested record is built for it; the
            // same holds for EMAILTEST below, whose fields reach only the JSON through the
            // event_emailtest group.
            16 -> mData.put("event_type", "youtubetest")
            12 -> mData.put("event_type", "emailtest")
        }

        // The keys above are written straight into mData, so this call is what gives the event a
        // new uid and timestamp.
        generateUid()
    }

    @Synchronized
    fun toAvroEvent(context: Context): AvroEvent {
        BralatroTools.log(
            DataCollection::class.java.name,
            "Converting data collection to an Avro event"
        )

        // Created outside the try, so the method returns an event even when conversion stops part
        // way.
        val avroEvent = AvroEvent()
        try {
            avroEvent.setUid(getUid())
            avroEvent.setUtcTimestamp(getTimestamp())
            avroEvent.setOperatorId(MccServiceSettings.appOperator)
            avroEvent.setAppType(MccServiceSettings.appType)
            avroEvent.setEventType(getEventType())

            // Compares the enum constant's name; a null event type matches no branch and no nested
            // record is set.
            when (avroEvent.getEventType()?.name) {
                "VIDEOSTREAMSESSION" -> {
                    avroEvent.setEventVideostreamsession(buildVideoSessionRecord())
                }
                "VIDEOSTREAMTEST" -> {
                    avroEvent.setEventVideostreamtest(buildVideoTestRecord())
                }
                "HTTPPAGELOAD" -> {
                    avroEvent.setEventHttppageload(getHttpPageLoadRecords())
                }
                "DATAEXPERIENCETEST" -> {
                    avroEvent.setEventDataexperiencetest(buildDataExperienceTestRecord())
                }
                "SPEEDTEST" -> {
                    avroEvent.setEventSpeedtest(buildSpeedtestRecord())
                }
                else -> {}
            }


            // The id is read as text, so a stored Long or numeric String both work; text that is
            // not a whole number, or is too large for a Long, gives null.
            avroEvent.setImei(getString("device_id")?.toLongOrNull())
            avroEvent.setImeiSv(BralatroTools.getImeiSv(context)?.toIntOrNull())
            avroEvent.setImsi(getString("subscriber_id")?.toLongOrNull())
            avroEvent.setMsisdn(getString("msisdn"))
            avroEvent.setPlatform(getString("app_platform"))

            avroEvent.setOsVersion(getString("os_version"))
            // Kernel version comes from the JVM's os.version property at conversion time, not from
            // a stored key.
            avroEvent.setKernelVersion(System.getProperty("os.version"))
            // Build.DISPLAY is the build id string of the device doing the conversion, also read
            // now rather than stored.
            avroEvent.setBuildNumber(Build.DISPLAY)
            avroEvent.setAppVersion(getString("app_version"))

            val hostingAppVersion = BralatroTools.getHostingAppVersionName(context)
            if (!hostingAppVersion.isNullOrBlank()) {
                avroEvent.setHostingAppVersion(hostingAppVersion)
            }

            // The application context's package name identifies the hosting app.
            val packageName = context.applicationContext.packageName
            avroEvent.setHostingAppId(packageName)

            avroEvent.setHandsetModel(getString("build_model"))
            avroEvent.setHandsetManufacturer(getString("build_manufacturer"))

            // null, not 0, when absent, so the Avro field stays empty.
            avroEvent.setSimMcc(getInt("sim_mcc", null))
            avroEvent.setSimMnc(getInt("sim_mnc", null))

            avroEvent.setSimSerial(this.getString("sim_serial_number"))

            // getString returns null for an absent key, which is not "0", so the block runs and
            // the safe call passes null on. The value "0" skips the setter and leaves the field at
            // the AvroEvent default.
            if (this.getString("subscriber_id") != "0") {
                val subscriberId: String? = this.getString("subscriber_id")
                // The hash is applied here to subscriber_id; setImsi above already received the
                // same value as a number when it parses as one.
                avroEvent.setSubscriberId(subscriberId?.asSha256Hash(true))
            }

            if (this.getString("device_id") != "0") {
                val deviceId: String? = this.getString("device_id")
                avroEvent.setDeviceId(deviceId?.asSha256Hash(true))
            }

            if (this.getString("sim_serial_number") != "0") {
                val simSerial: String? = this.getString("sim_serial_number")
                avroEvent.setSimId(simSerial?.asSha256Hash(true))
            }

            // The installation id comes from settings and the context, not from the map.
            avroEvent.setInstallationId(MccServiceSettings.getUniqueInstallationId(context))
            // Only the three known permission names are passed on.
            avroEvent.setPermissions(getPermissionEnums())

            // These Boolean reads use a null default, so an absent key gives null rather than
            // false.
            avroEvent.setIsDualSim(
                getBoolean("is_dual_sim", null)
            )
            avroEvent.setSimSlot(
                getInt("collection_sim_slot", null)
            )
            avroEvent.setIsVoiceSim(
                getBoolean("is_voice_sim", null)
            )
            avroEvent.setIsDataSim(
                getBoolean("is_data_sim", null)
            )
            avroEvent.setIsUsingCarrierAggregation(
                getBoolean("is_using_carrier_aggregation", null)
            )

            avroEvent.setProfileId(
                getInt("profile_id", null)
            )

            val dns1 = this.getString("primary_dns")
            avroEvent.setPrimaryDns(dns1)
            val dns2 = this.getString("secondary_dns")
            avroEvent.setSecondaryDns(dns2)

            // The offset stored with the event is used; the offset at conversion time is used
            // only when none was stored.
            avroEvent.setTimeZone(getInt("time_stamp_zone", null) ?: TimeZone.getDefault().getOffset(BralatroTime.currentTimeMillis()))
            // Each of these enum lookups returns null for absent or unrecognised text.
            avroEvent.setCallState(getCallState())
            avroEvent.setServiceState(getServiceState())
            avroEvent.setDuplexMode(getDuplexMode())
            avroEvent.setBatteryStatus(getBatteryStatus())
            avroEvent.setBatteryLevel(getInt("battery_level", null))

            // Sensor fields are always sent empty.
            avroEvent.setSensorLight(null)
            avroEvent.setSensorProximity(null)

            // Never null: an absent or unreadable neighbour list gives an empty list.
            avroEvent.setCellNeighbours(getCellNeighbourRecords())
            avroEvent.setMobileDataState(getMobileDataState())
            // Reads the network_type key.
            avroEvent.setMobileDataTechnology(getMobileDataTechnology())
            avroEvent.setMobileDataApn(getString("mobile_data_apn"))

            avroEvent.setMobileDataUpBwKbps(getInt("mobile_data_up_bw_kbps", null))
            avroEvent.setMobileDataDownBwKbps(getInt("mobile_data_down_bw_kbps", null))
            avroEvent.setMobileDataNrState(getNrState())

            avroEvent.setWifiUpBwKbps(getInt("wifi_up_bw_kbps", null))
            avroEvent.setWifiDownBwKbps(getInt("wifi_down_bw_kbps", null))
            avroEvent.setWifiTxMbps(getInt("wifi_tx_mbps", null))
            avroEvent.setWifiRxMbps(getInt("wifi_rx_mbps", null))

            // The text lookup lives in the companion.
            avroEvent.setLocationActivity(getLocationActivity(this.getString("location_activity")))
            avroEvent.setLocationPassive(
                getBoolean("location_passive", null)
            )
            avroEvent.setGpsLocationEnabled(
                getBoolean("gps_hardware_enabled", null)
            )
            // GPS and network fields are copied key by key here, independently of getGpsLocation,
            // so a fix missing its latitude still sends its other fields.
            avroEvent.setGpsLocationUtcTimestamp(
                getLong("gps_location_fix_time", null)
            )
            avroEvent.setGpsLocationLatitude(
                getDouble("gps_location_lat", null)
            )
            avroEvent.setGpsLocationLongitude(
                getDouble("gps_location_lon", null)
            )
            avroEvent.setGpsLocationAltitude(
                getInt("gps_location_alt", null)
            )
            avroEvent.setGpsLocationBearing(
                getInt("gps_location_bearing", null)
            )
            avroEvent.setGpsLocationSpeed(
                getInt("gps_location_speed", null)
            )
            // Accuracy stored as a Float is truncated by getInt: 12.7 becomes 12.
            avroEvent.setGpsLocationAccuracy(
                getInt("gps_location_accuracy", null)
            )
            avroEvent.setGpsLocationVerticalAccuracy(
                getInt("gps_location_vertical_accuracy", null)
            )
            avroEvent.setNetworkLocationEnabled(
                getBoolean("network_location_enabled", null)
            )
            avroEvent.setNetworkLocationUtcTimestamp(
                getLong("network_location_fix_time", null)
            )
            avroEvent.setNetworkLocationLatitude(
                getDouble("network_location_lat", null)
            )
            avroEvent.setNetworkLocationLongitude(
                getDouble("network_location_lon", null)
            )
            avroEvent.setNetworkLocationAccuracy(
                getInt("network_location_accuracy", null)
            )
            avroEvent.setFusedLocationUtcTimestamp(
                getLong("fused_location_fix_time", null)
            )
            avroEvent.setFusedLocationLatitude(
                getDouble("fused_location_lat", null)
            )
            avroEvent.setFusedLocationLongitude(
                getDouble("fused_location_lon", null)
            )
            avroEvent.setFusedLocationAltitude(
                getInt("fused_location_alt", null)
            )
            avroEvent.setFusedLocationBearing(
                getInt("fused_location_bearing", null)
            )
            avroEvent.setFusedLocationSpeed(
                getInt("fused_location_speed", null)
            )
            avroEvent.setFusedLocationAccuracy(
                getInt("fused_location_accuracy", null)
            )
            avroEvent.setFusedLocationVerticalAccuracy(
                getInt("fused_location_vertical_accuracy", null)
            )
            avroEvent.setOperatorName(this.getString("network_operator_name"))
            // Taken from cell_location_type through getServingCellTechnology.
            avroEvent.setServingCellTechnology(getServingCellTechnology())
            avroEvent.setServingCellArfcn(
                getInt("cell_location_gsm_arfcn", null)
            )
            avroEvent.setServingCellSignal(
                getInt("signal_strength", null)
            )
            avroEvent.setServingCellEcno(
                getInt("signal_gsm_ecno", null)
            )
            avroEvent.setServingCellSnr(
                getInt("signal_lte_rssnr", null)
            )
            avroEvent.setServingCellTa(
                getInt("signal_timing_advance", null)
            )
            avroEvent.setServingCellRsrq(
                getInt("signal_lte_rsrq", null)
            )
            avroEvent.setServingCellRxqual(
                getInt("signal_gsm_bit_error_rate", null)
            )
            avroEvent.setServingCellCqi(
                getInt("signal_lte_cqi", null)
            )
            avroEvent.setServingCellPsc(
                getInt("cell_location_gsm_psc", null)
            )
            avroEvent.setServingCellRnc(
                getInt("cell_location_gsm_rnc", null)
            )
            avroEvent.setServingCellTac(
                getInt("cell_location_gsm_tac", null)
            )
            avroEvent.setServingCellBsic(
                getInt("cell_location_gsm_bsic", null)
            )
            // The Int field is set only when the stored id fits in an Int. For 268435455 both
            // fields carry the id; for 3000000000 this one is null and only the long field below
            // holds it, so getInt's wrap never reaches the record.
            avroEvent.setServingCellCid(
                getLong("cell_location_gsm_cid", null)
                    ?.takeIf{ it <= Int.MAX_VALUE }
                    ?.let {
                        getInt("cell_location_gsm_cid", null)
                    }
            )
            // Always set from the same key, whatever its size.
            avroEvent.setServingCellLongCid(
                getLong("cell_location_gsm_cid", null)
            )
            avroEvent.setServingCellPci(
                getInt("cell_location_gsm_pci", null)
            )
            avroEvent.setServingCellLac(
                getInt("cell_location_gsm_lac", null)
            )
            avroEvent.setServingCellMcc(
                getInt("cell_location_gsm_mcc", null)
            )
            avroEvent.setServingCellMnc(
                getInt("cell_location_gsm_mnc", null)
            )
            avroEvent.setServingCellBandwidth(
                getInt("cell_identity_bandwidth", null)
            )
            avroEvent.setWifiState(getWifiState())
            // null, not empty, when no hotspot list is stored.
            avroEvent.setWifiHotspots(getWifiHotspotRecords())
            avroEvent.setIsRoaming(
                getBoolean("is_roaming", null)
            )
            avroEvent.setIsVpnEnabled(
                getBoolean("is_vpn_enabled", null)
            )
            avroEvent.setLanguage(this.getString("device_language"))
            avroEvent.setLocale(this.getString("device_locale"))
            avroEvent.setIsScreenOn(
                getBoolean("screen_on", null)
            )
            avroEvent.setIsWifiCallingActive(
                getBoolean("is_wifi_calling_active", null)
            )

            // Each builder returns null when its keys are missing or not recognised, so all three
            // are attempted for every event.
            avroEvent.setEventAuto(buildAutoEventRecord())
            avroEvent.setEventNetworkChange(buildNetworkChangeRecord())
            avroEvent.setEventCall(buildCallRecord())
        } catch (e: Exception) {
            // Only the exception's text is logged, without a stack trace.
            BralatroTools.logError(DataCollection::class.java.name, e.toString())
        }

        return avroEvent
    }

    /**
     * Turns the stored WifiScan list into JSON objects for toJsonString, one per scan, including
     * link bandwidth and speed fields that the Avro hotspot records leave out; null when no list
     * is stored. Elements are cast to WifiScan while iterating, so another element type throws and
     * toJsonString logs it and skips the field.
     */
    private fun getWifiHotspotsJson(): JSONArray? {
        if (this.get("wifi_hotspots") == null) return null

        val jArray = JSONArray()

        for (scan in this.get("wifi_hotspots") as ArrayList<WifiScan>) {
            val wifiJson = JSONObject()
            wifiJson.put("signal", scan.signal)
            wifiJson.put("frequency_band", scan.frequency)
            wifiJson.put("bssid", scan.bssid)
            wifiJson.put("ssid", scan.ssid)
            wifiJson.put("is_connected", scan.isConnected)

            // Any other security value leaves the "security" field out.
            when (scan.security) {
                "open" -> wifiJson.put("security", "open")
                "wep" -> wifiJson.put("security", "wep")
                "wpa" -> wifiJson.put("security", "wpa")
            }

            wifiJson.put("wifi_link_up_bw_kbps", scan.wifiLinkUpstreamBandwidthKbps)
            wifiJson.put("wifi_link_down_bw_kbps", scan.wifiLinkDownstreamBandwidthKbps)
            wifiJson.put("wifi_tx_link_mbps", scan.wifiTxLinkSpeed)
            wifiJson.put("wifi_rx_link_mbps", scan.wifiRxLinkSpeed)

            jArray.put(wifiJson)
        }

        return jArray
    }

    /**
     * Maps the stored event_type text to the Avro enum; any text without a case, including
     * "manual_report", "speedtestag" and "videostreamtestv2" that setEventType can write, gives
     * null after a log line.
     */
    private fun getEventType(): EventTypeEnum? {
        return when (get("event_type")) {
            "auto" -> EventTypeEnum.AUTO
            "marked" -> EventTypeEnum.MARKED
            "speedtest" -> EventTypeEnum.SPEEDTEST
            "call" -> EventTypeEnum.CALL
            "wifi" -> EventTypeEnum.WIFI
            "videostreamtest" -> EventTypeEnum.VIDEOSTREAMTEST
            "httppageload" -> EventTypeEnum.HTTPPAGELOAD
            "network_change" -> EventTypeEnum.NETWORKCHANGE
            "sms" -> EventTypeEnum.SMS
            "smstest" -> EventTypeEnum.SMSTEST
            "emailtest" -> EventTypeEnum.EMAILTEST
            "youtubetest" -> EventTypeEnum.YOUTUBETEST
            "dataexperiencetest" -> EventTypeEnum.DATAEXPERIENCETEST
            "videostreamingsession" -> EventTypeEnum.VIDEOSTREAMSESSION
            else -> {
                BralatroTools.log(DataCollection::class.java.name, "EVENT_TYPE: ${get("event_type")}" )
                null
            }
        }
    }

    /**
     * Absent or unrecognised text, and any non-String value, gives null.
     */
    private fun getServiceState(): ServiceStateEnum? {
        return when (get("service_state")) {
            "in_service" -> ServiceStateEnum.IN_SERVICE
            "out_of_service" -> ServiceStateEnum.OUT_OF_SERVICE
            "emergency_only" -> ServiceStateEnum.EMERGENCY_ONLY
            "telephony_off" -> ServiceStateEnum.TELEPHONY_OFF
            "searching" -> ServiceStateEnum.SEARCHING
            "denied" -> ServiceStateEnum.DENIED
            else -> null
        }
    }

    /**
     * Same pattern for the duplex mode text.
     */
    private fun getDuplexMode(): DuplexModeEnum? {
        return when (get("duplex_mode")) {
            "unknown" -> DuplexModeEnum.UNKNOWN
            "fdd" -> DuplexModeEnum.FDD
            "tdd" -> DuplexModeEnum.TDD
            else -> null
        }
    }

    /**
     * The battery text must match one of these seven values exactly, including case.
     */
    private fun getBatteryStatus(): BatteryStatusEnum? {
        return when (get("battery_status")) {
            "full" -> BatteryStatusEnum.FULL
            "full_ac" -> BatteryStatusEnum.FULL_AC
            "full_usb" -> BatteryStatusEnum.FULL_USB
            "charging" -> BatteryStatusEnum.CHARGING
            "charging_ac" -> BatteryStatusEnum.CHARGING_AC
            "charging_usb" -> BatteryStatusEnum.CHARGING_USB
            "discharging" -> BatteryStatusEnum.DISCHARGING
            else -> null
        }
    }

    /**
     * Public, and also used for the single default point when a speedtest has no stored point
     * list.
     */
    fun getMobileDataState(): MobileDataStateEnum? {
        return when (get("mobile_data_state")) {
            "disconnected" -> MobileDataStateEnum.DISCONNECTED
            "connected" -> MobileDataStateEnum.CONNECTED
            "disabled" -> MobileDataStateEnum.DISABLED
            "disabled_available" -> MobileDataStateEnum.DISABLED_AVAILABLE
            "disconnected_available" -> MobileDataStateEnum.DISCONNECTED_AVAILABLE
            "unavailable" -> MobileDataStateEnum.UNAVAILABLE
            else -> null
        }
    }

    /**
     * Reads network_type, the key toJsonString puts under mobile_data as "technology"; values are
     * matched in upper case, e.g. "LTE", unlike the lower-case cell types.
     */
    private fun getMobileDataTechnology(): MobileDataTechnologyEnum? {
        return when (get("network_type")) {
            "GPRS" -> MobileDataTechnologyEnum.GPRS
            "EDGE" -> MobileDataTechnologyEnum.EDGE
            "UMTS" -> MobileDataTechnologyEnum.UMTS
            "HSDPA" -> MobileDataTechnologyEnum.HSDPA
            "CDMA" -> MobileDataTechnologyEnum.CDMA
            "SIP" -> MobileDataTechnologyEnum.SIP
            "EVDO_REV0" -> MobileDataTechnologyEnum.EVDO_REV0
            "EVDO_REVA" -> MobileDataTechnologyEnum.EVDO_REVA
            "EVDO_REVB" -> MobileDataTechnologyEnum.EVDO_REVB
            "X1RTT" -> MobileDataTechnologyEnum.X1RTT
            "HSUPA" -> MobileDataTechnologyEnum.HSUPA
            "HSPA" -> MobileDataTechnologyEnum.HSPA
            "IDEN" -> MobileDataTechnologyEnum.IDEN
            "LTE" -> MobileDataTechnologyEnum.LTE
            "EHRPD" -> MobileDataTechnologyEnum.EHRPD
            "HSPAP" -> MobileDataTechnologyEnum.HSPAP
            "NR" -> MobileDataTechnologyEnum.NR
            else -> null
        }
    }

    /**
     * Upper-case values, matched exactly.
     */
    private fun getNrState(): MobileDataNrStateEnum? {
        return when (get("nr_state")) {
            "CONNECTED" -> MobileDataNrStateEnum.CONNECTED
            "AVAILABLE" -> MobileDataNrStateEnum.AVAILABLE
            "UNAVAILABLE" -> MobileDataNrStateEnum.UNAVAILABLE
            else -> null
        }
    }

    private fun getWifiState(): WifiStateEnum? {
        // A stored value that is not a String makes this cast throw ClassCastException, which
        // stops toAvroEvent at this field.
        return when (get("wifi_state") as String?) {
            "disabled" -> WifiStateEnum.DISABLED
            "connected" -> WifiStateEnum.CONNECTED
            "unavailable" -> WifiStateEnum.UNAVAILABLE
            "disconnected" -> WifiStateEnum.DISCONNECTED
            else -> null
        }
    }

    /**
     * Builds Avro hotspot records from the stored WifiScan list; null when no list is stored, an
     * empty list when the list is empty.
     */
    private fun getWifiHotspotRecords(): ArrayList<WifiHotspotRecord>? {
        if (this.get("wifi_hotspots") == null) return null

        val wifiHotspotRecords = ArrayList<WifiHotspotRecord>()
        for (scan in this.get("wifi_hotspots") as ArrayList<WifiScan>) {
            val wifHotspot = WifiHotspotRecord()
            wifHotspot.setIsConnected(scan.isConnected)
            wifHotspot.setBssid(scan.bssid)
            wifHotspot.setSsid(scan.ssid)
            wifHotspot.setSignal(scan.signal)

            // toString turns a null security into the text "null", which matches nothing, so no
            // security is set.
            when (scan.security.toString()) {
                "wep" -> wifHotspot.setWifiSecurity(WifiSecurityEnum.WEP)
                "wpa" -> wifHotspot.setWifiSecurity(WifiSecurityEnum.WPA)
                "open" -> wifHotspot.setWifiSecurity(WifiSecurityEnum.OPEN)
                else -> {}
            }

            wifHotspot.setFrequencyBand(scan.frequency)

            wifiHotspotRecords.add(wifHotspot)
        }

        return wifiHotspotRecords
    }

    /**
     * Returns a record only when event_type is "auto" and auto_event_type is one of the eight
     * known values; otherwise null.
     */
    private fun buildAutoEventRecord(): EventAutoRecord? {
        // auto_duration must be stored as a Long; an Int from putInt makes this cast throw
        // ClassCastException outside the try below, and the exception reaches toAvroEvent's
        // handler. toInt wraps durations above Int.MAX_VALUE.
        val duration = this.get("auto_duration") as Long?
        val durationInt = duration?.toInt()

        val linkedEventUid = this.get("linked_event_uid") as String?
        val autoType = this.get("auto_event_type")

        var autoRecord: EventAutoRecord? = null
        // Events that setEventType turned into calls have event_type "call" and skip this.
        if (getEventType() == EventTypeEnum.AUTO) {
            try {
                autoRecord = EventAutoRecord()
                autoRecord.setDuration(durationInt)
                autoRecord.setLinkedEventUid(linkedEventUid)
                // The else branch returns null from the whole method, discarding the record made
                // above.
                autoRecord.setType(
                    when (autoType) {
                        "NO_DATA_START" -> EventAutoTypeEnum.NO_DATA_START
                        "NO_DATA_END" -> EventAutoTypeEnum.NO_DATA_END
                        "NO_SERVICE_START" -> EventAutoTypeEnum.NO_SERVICE_START
                        "NO_SERVICE_END" -> EventAutoTypeEnum.NO_SERVICE_END
                        "ROAMING_START" -> EventAutoTypeEnum.ROAMING_START
                        "ROAMING_END" -> EventAutoTypeEnum.ROAMING_END
                        "EMERGENCY_SERVICE_START" -> EventAutoTypeEnum.EMERGENCY_SERVICE_START
                        "EMERGENCY_SERVICE_END" -> EventAutoTypeEnum.EMERGENCY_SERVICE_END
                        else -> return null
                    }
                )
            } catch (e: Exception) {
                // whatever was filled in so far is still returned
            }
        }
        return autoRecord
    }

    /**
     * Not tied to event_type: any event holding a known network_change_type gets this record.
     */
    private fun buildNetworkChangeRecord(): EventNetworkChangeRecord? {
        val networkChange = EventNetworkChangeRecord()
        networkChange.setType(
            when (get("network_change_type")) {
                "signal_change" -> EventNetworkChangeTypeEnum.SIGNAL_CHANGE
                "cell_change" -> EventNetworkChangeTypeEnum.CELL_CHANGE
                "mnc_change" -> EventNetworkChangeTypeEnum.MNC_CHANGE
                "first_roaming_internet" -> EventNetworkChangeTypeEnum.FIRST_ROAMING_INTERNET
                else -> return null
            }
        )
        return networkChange
    }

    private fun getCallState(): CallStateEnum? {
        return when (get("call_state")) {
            "idle" -> CallStateEnum.IDLE
            "ringing" -> CallStateEnum.RINGING
            "off_hook" -> CallStateEnum.OFF_HOOK
            else -> null
        }
    }

    private fun buildCallRecord(): EventCallRecord? {
        // No call_type means no call record.
        val type = this.get("call_type") ?: return null

        val call = EventCallRecord()

        // Must be a Long, as with auto_duration; other types throw here.
        val duration = this.get("call_duration") as Long?
        val durationInt = duration?.toInt()
        call.setDuration(durationInt)

        call.setLinkedEventUid(this.get("call_linked_uid") as CharSequence?)

        // The two ringing call types have no case and leave the type unset.
        when (this.get("call_type")) {
            "call_start" -> call.setType(EventCallTypeEnum.CALL_START)
            "call_end_success" -> call.setType(EventCallTypeEnum.CALL_END_SUCCESS)
            "call_end_dropped" -> call.setType(EventCallTypeEnum.CALL_END_DROPPED)
            "call_setup_fail" -> call.setType(EventCallTypeEnum.CALL_SETUP_FAIL)
            "call_end_problem" -> call.setType(EventCallTypeEnum.CALL_END_PROBLEM)
            else -> {}
        }

        // These casts expect Int, Int and Boolean; a stored Long or text throws
        // ClassCastException.
        call.setModemErrorCode(this.get("modem_error_code") as Int?)

        call.setCsfbTime(this.get("call_csfb_time") as Int?)

        call.setIsWifiCall(this.get("is_wifi_call") as Boolean?)

        return call
    }
    /**
     * "unknown" and any other text give null.
     */
    private fun getServingCellTechnology(): ServingCellTechnologyEnum? {
        return when (get("cell_location_type")) {
            "gsm" -> ServingCellTechnologyEnum.T2G
            "umts" -> ServingCellTechnologyEnum.T3G
            "lte" -> ServingCellTechnologyEnum.T4G
            "nr" -> ServingCellTechnologyEnum.T5G
            "unknown" -> null
            else -> null
        }
    }

    /**
     * Converts the stored CellDataModel list into Avro neighbour records; an absent list gives an
     * empty list.
     */
    private fun getCellNeighbourRecords(): List<CellNeighbourRecord> {

        try {

            if (this.get("cell_neighbours") == null) return emptyList()

            val neighbourRecords: ArrayList<CellNeighbourRecord> = arrayListOf()
            // Elements are cast to CellDataModel while iterating; a foreign element throws and the
            // handler at the end discards every record built so far.
            for (cellNeighbour in this.get("cell_neighbours") as ArrayList<CellDataModel>) {
                val neighbour = CellNeighbourRecord()

                // Each field is copied only when the model has a value, so absent fields stay at
                // the record's default.
                cellNeighbour.technology?.let {
                    neighbour.setTechnology(parseTechnology(it))
                }
                cellNeighbour.cid?.let {
                    // An id in Int range goes into both id fields; a larger id only into the long
                    // field.
                    if (it.toLong() <= Int.MAX_VALUE) {
                        neighbour.setCid(it.toInt())
                    }
                }
                cellNeighbour.cid?.let {
                    neighbour.setLongCid(it.toLong())
                }
                cellNeighbour.lac?.let {
                    neighbour.setLac(it.toInt())
                }
                cellNeighbour.rnc?.let {
                    neighbour.setRnc(it.toInt())
                }
                // dbm becomes the record's signal.
                cellNeighbour.dbm?.let {
                    neighbour.setSignal(it.toInt())
                }
                cellNeighbour.psc?.let {
                    neighbour.setPsc(it.toInt())
                }
                cellNeighbour.tac?.let {
                    neighbour.setTac(it.toInt())
                }
                cellNeighbour.pci?.let {
                    neighbour.setPci(it.toInt())
                }
                cellNeighbour.bsic?.let {
                    neighbour.setBsic(it.toInt())
                }
                cellNeighbour.rsrq?.let {
                    neighbour.setRsrq(it.toInt())
                }
                // rssnr is written as snr; mcc, mnc, timing advance and bandwidth are not copied
                // into the Avro record, unlike the JSON form.
                cellNeighbour.rssnr?.let {
                    neighbour.setSnr(it.toInt())
                }
                cellNeighbour.rxQual?.let {
                    neighbour.setRxqual(it.toInt())
                }
                cellNeighbour.channel?.let {
                    neighbour.setArfcn(it.toInt())
                }
                cellNeighbour.cqi?.let {
                    neighbour.setCqi(it.toInt())
                }

                neighbourRecords.add(neighbour)
            }
            return neighbourRecords
        } catch (e: Exception) {
            // Any failure yields an empty list, not a partial one.
            return emptyList()
        }

    }

    /**
     * JSON form of the same list for toJsonString; fields are renamed (dbm to "signal", rssnr to
     * "snr", channel to "arfcn") and the technology text is kept as stored rather than mapped. Any
     * failure gives null.
     */
    private fun getCellNeighboursJson(): JSONArray? {
        try {
            if (this.get("cell_neighbours") == null) return null

            val jArray = JSONArray()

            for (cellNeighbour in this.get("cell_neighbours") as ArrayList<CellDataModel>) {
                val cellNeighbourJSON = JSONObject()
                cellNeighbour.technology?.let {
                    cellNeighbourJSON.put("technology", it)
                }
                cellNeighbour.cid?.let {
                    // Written as a Long, so ids above Int range keep their value.
                    cellNeighbourJSON.put("cid", it.toLong())
                }
                cellNeighbour.lac?.let {
                    cellNeighbourJSON.put("lac", it.toInt())
                }
                cellNeighbour.rnc?.let {
                    cellNeighbourJSON.put("rnc", it.toInt())
                }
                cellNeighbour.mcc?.let {
                    cellNeighbourJSON.put("mcc", it.toInt())
                }
                cellNeighbour.mnc?.let {
                    cellNeighbourJSON.put("mnc", it.toInt())
                }
                cellNeighbour.dbm?.let {
                    cellNeighbourJSON.put("signal", it.toInt())
                }
                cellNeighbour.psc?.let {
                    cellNeighbourJSON.put("psc", it.toInt())
                }
                cellNeighbour.tac?.let {
                    cellNeighbourJSON.put("tac", it.toInt())
                }
                cellNeighbour.pci?.let {
                    cellNeighbourJSON.put("pci", it.toInt())
                }
                cellNeighbour.bsic?.let {
                    cellNeighbourJSON.put("bsic", it.toInt())
                }
                cellNeighbour.rsrq?.let {
                    cellNeighbourJSON.put("rsrq", it.toInt())
                }
                cellNeighbour.cqi?.let {
                    cellNeighbourJSON.put("cqi", it.toInt())
                }
                cellNeighbour.rssnr?.let {
                    cellNeighbourJSON.put("snr", it.toInt())
                }
                cellNeighbour.timingAdvance?.let {
                    cellNeighbourJSON.put("timing_advance", it.toInt())
                }
                cellNeighbour.bandwidth?.let {
                    cellNeighbourJSON.put("bandwidth", it.toInt())
                }
                cellNeighbour.rxQual?.let {
                    cellNeighbourJSON.put("rxqual", it.toInt())
                }
                cellNeighbour.channel?.let {
                    cellNeighbourJSON.put("arfcn", it.toInt())
                }

                jArray.put(cellNeighbourJSON)
            }
            return jArray
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same text-to-generation mapping as getServingCellTechnology, used for neighbour records.
     */
    private fun parseTechnology(tech: String?): ServingCellTechnologyEnum? {
        return when (tech) {
            "nr" -> ServingCellTechnologyEnum.T5G
            "gsm" -> ServingCellTechnologyEnum.T2G
            "lte" -> ServingCellTechnologyEnum.T4G
            "umts" -> ServingCellTechnologyEnum.T3G
            else -> null
        }
    }

    /**
     * Rebuilds a GPS Location from stored keys, using MAX_VALUE defaults as markers for "missing".
     * Fix time, accuracy, latitude and longitude are required; a stored value equal to the marker
     * counts as missing too.
     */
    @Synchronized
    private fun getGpsLocation(): Location? {
        val fixTime = getLong("gps_location_fix_time", Long.MAX_VALUE)
        val accuracy = getFloat("gps_location_accuracy", Float.MAX_VALUE)
        val lat = getDouble("gps_location_lat", Double.MAX_VALUE)
        val lon = getDouble("gps_location_lon", Double.MAX_VALUE)

        // Any missing required field gives null, which compareLocations treats as no GPS location.
        if ((fixTime == Long.MAX_VALUE ||
                    accuracy == Float.MAX_VALUE ||
                    lat == Double.MAX_VALUE ||
                    lon == Double.MAX_VALUE)
        ) {
            return null
        }

        val speed = getFloat("gps_location_speed", Float.MAX_VALUE)
        val alt = getDouble("gps_location_alt", Double.MAX_VALUE)
        val bearing = getFloat("gps_location_bearing", Float.MAX_VALUE)

        // The provider name "gps" is only a label on this object.
        val location = Location("gps")
        // The non-null defaults passed above make these getters return non-null, so the !! never
        // fires here.
        location.time = fixTime!!
        location.accuracy = accuracy!!
        location.latitude = lat!!
        location.longitude = lon!!

        // Optional fields keep Location's defaults when absent.
        if (speed != Float.MAX_VALUE) {
            location.speed = speed!!
        }
        if (alt != Double.MAX_VALUE) {
            location.altitude = alt!!
        }
        if (bearing != Float.MAX_VALUE) {
            location.bearing = bearing!!
        }

        return location
    }

    /**
     * Same as getGpsLocation for the network keys, without speed, altitude or bearing.
     */
    @Synchronized
    private fun getNetworkLocation(): Location? {
        val fixTime = getLong("network_location_fix_time", Long.MAX_VALUE)
        val accuracy = getFloat("network_location_accuracy", Float.MAX_VALUE)
        val lat = getDouble("network_location_lat", Double.MAX_VALUE)
        val lon = getDouble("network_location_lon", Double.MAX_VALUE)

        if ((fixTime == Long.MAX_VALUE ||
                    accuracy == Float.MAX_VALUE ||
                    lat == Double.MAX_VALUE ||
                    lon == Double.MAX_VALUE)
        ) {
            return null
        }

        val location = Location("network")
        location.time = fixTime!!
        location.accuracy = accuracy!!
        location.latitude = lat!!
        location.longitude = lon!!

        return location
    }

    /**
     * Maps stored permission names to enums, dropping unknown names: ["telephony", "camera"] gives
     * [TELEPHONY]. An absent key gives an empty list; a value of another type is logged and also
     * gives an empty list.
     */
    private fun getPermissionEnums(): List<PermissionEnum> {
        try {
            if (get("event_permissions") == null) return emptyList()

            return (get("event_permissions") as PermissionsList).mapNotNull {
                when (it) {
                    "telephony" -> {
                        PermissionEnum.TELEPHONY
                    }
                    "background_location" -> {
                        PermissionEnum.BACKGROUND_LOCATION
                    }
                    "location" -> {
                        PermissionEnum.LOCATION
                    }
                    else -> {
                        null
                    }
                }
            }
        } catch (e: Exception) {
            BralatroTools.logException(DataCollection::class.java.name, e)
        }
        return emptyList()
    }

    /**
     * Reads the call state of one stored download point. The array is fetched and indexed again on
     * every call, so getDownloadPoints makes four such look-ups per point; the index must lie
     * within the array.
     */
    private fun getDownloadPointCallState(index: Int): CallStateEnum? {
        val downloadPoints: JSONArray = get("data_download_points") as JSONArray

        val downloadPoint: JSONObject = downloadPoints.getJSONObject(index)

        // The test is a case-insensitive substring search over the whole serialized object, so it
        // also passes when the text appears inside another key or value; get then throws
        // JSONException if the exact key is missing.
        if (downloadPoint.toString().contains("call_state", true)) {
            val callState: Any = downloadPoint.get("call_state")

            // Any other value, including a non-text one, gives null.
            when (callState) {
                "idle" -> return CallStateEnum.IDLE
                "ringing" -> return CallStateEnum.RINGING
                "off_hook" -> return CallStateEnum.OFF_HOOK
                else -> return null
            }
        } else {
            return null
        }
    }

    /**
     * Same pattern as getDownloadPointCallState, for mobile_data_state.
     */
    private fun getDownloadPointMobileDataState(index: Int): MobileDataStateEnum? {
        val downloadPoints: JSONArray = get("data_download_points") as JSONArray

        val downloadPoint: JSONObject = downloadPoints.getJSONObject(index)

        if (downloadPoint.toString().contains("mobile_data_state", true)) {
            val mobileDataState: Any = downloadPoint.get("mobile_data_state")

            return when (mobileDataState) {
                "disconnected" -> MobileDataStateEnum.DISCONNECTED
                "connected" -> MobileDataStateEnum.CONNECTED
                "disabled" -> MobileDataStateEnum.DISABLED
                "disabled_available" -> MobileDataStateEnum.DISABLED_AVAILABLE
                "disconnected_available" -> MobileDataStateEnum.DISCONNECTED_AVAILABLE
                "unavailable" -> MobileDataStateEnum.UNAVAILABLE
                else -> null
            }
        } else {
            return null
        }
    }

    /**
     * Same pattern, for service_state.
     */
    private fun getDownloadPointServiceState(index: Int): ServiceStateEnum? {
        val downloadPoints: JSONArray = get("data_download_points") as JSONArray

        val downloadPoint: JSONObject = downloadPoints.getJSONObject(index)

        if (downloadPoint.toString().contains("service_state", true)) {
            val serviceState: Any = downloadPoint.get("service_state")

            return when (serviceState) {
                "in_service" -> ServiceStateEnum.IN_SERVICE
                "out_of_service" -> ServiceStateEnum.OUT_OF_SERVICE
                "emergency_only" -> ServiceStateEnum.EMERGENCY_ONLY
                "telephony_off" -> ServiceStateEnum.TELEPHONY_OFF
                "searching" -> ServiceStateEnum.SEARCHING
                "denied" -> ServiceStateEnum.DENIED
                else -> null
            }
        } else {
            return null
        }
    }

    /**
     * Unlike getServingCellTechnology, "nr" has no case here and gives null.
     */
    private fun getDownloadPointTechnology(index: Int): ServingCellTechnologyEnum? {
        val downloadPoints: JSONArray = get("data_download_points") as JSONArray

        val downloadPoint: JSONObject = downloadPoints.getJSONObject(index)

        if (downloadPoint.toString().contains("technology", true)) {
            val technology: Any = downloadPoint.get("technology")

            return when (technology) {
                "gsm" -> ServingCellTechnologyEnum.T2G
                "umts" -> ServingCellTechnologyEnum.T3G
                "lte" -> ServingCellTechnologyEnum.T4G
                else -> null
            }
        } else {
            return null
        }
    }

    /**
     * Upload twin of getDownloadPointCallState, reading data_upload_points.
     */
    private fun getUploadPointCallState(index: Int): CallStateEnum? {
        val uploadPoints: JSONArray = get("data_upload_points") as JSONArray

        val uploadPoint: JSONObject = uploadPoints.getJSONObject(index)

        if (uploadPoint.toString().contains("call_state", true)) {
            val callState: Any = uploadPoint.get("call_state")

            when (callState) {
                "idle" -> return CallStateEnum.IDLE
                "ringing" -> return CallStateEnum.RINGING
                "off_hook" -> return CallStateEnum.OFF_HOOK
                else -> return null
            }
        } else {
            return null
        }
    }

    /**
     * Upload twin for mobile_data_state.
     */
    private fun getUploadPointMobileDataState(index: Int): MobileDataStateEnum? {
        val uploadPoints: JSONArray = get("data_upload_points") as JSONArray

        val uploadPoint: JSONObject = uploadPoints.getJSONObject(index)

        if (uploadPoint.toString().contains("mobile_data_state", true)) {
            val mobileDataState: Any = uploadPoint.get("mobile_data_state")

            return when (mobileDataState) {
                "disconnected" -> MobileDataStateEnum.DISCONNECTED
                "connected" -> MobileDataStateEnum.CONNECTED
                "disabled" -> MobileDataStateEnum.DISABLED
                "disabled_available" -> MobileDataStateEnum.DISABLED_AVAILABLE
                "disconnected_available" -> MobileDataStateEnum.DISCONNECTED_AVAILABLE
                "unavailable" -> MobileDataStateEnum.UNAVAILABLE
                else -> null
            }
        } else {
            return null
        }
    }

    /**
     * Upload twin for service_state.
     */
    private fun getUploadPointServiceState(index: Int): ServiceStateEnum? {
        val uploadPoints: JSONArray = get("data_upload_points") as JSONArray

        val uploadPoint: JSONObject = uploadPoints.getJSONObject(index)

        if (uploadPoint.toString().contains("service_state", true)) {
            val serviceState: Any = uploadPoint.get("service_state")

            return when (serviceState) {
                "in_service" -> ServiceStateEnum.IN_SERVICE
                "out_of_service" -> ServiceStateEnum.OUT_OF_SERVICE
                "emergency_only" -> ServiceStateEnum.EMERGENCY_ONLY
                "telephony_off" -> ServiceStateEnum.TELEPHONY_OFF
                "searching" -> ServiceStateEnum.SEARCHING
                "denied" -> ServiceStateEnum.DENIED
                else -> null
            }
        } else {
            return null
        }
    }

    /**
     * "nr" gives null here too.
     */
    private fun getUploadPointTechnology(index: Int): ServingCellTechnologyEnum? {
        val uploadPoints: JSONArray = get("data_upload_points") as JSONArray

        val uploadPoint: JSONObject = uploadPoints.getJSONObject(index)

        if (uploadPoint.toString().contains("technology", true)) {
            val technology: Any = uploadPoint.get("technology")

            return when (technology) {
                "gsm" -> ServingCellTechnologyEnum.T2G
                "umts" -> ServingCellTechnologyEnum.T3G
                "lte" -> ServingCellTechnologyEnum.T4G
                else -> null
            }
        } else {
            return null
        }
    }

    /**
     * Video twin, reading video_test_download_points.
     */
    private fun getVideoPointCallState(index: Int): CallStateEnum? {
        val videoPoints: JSONArray = get("video_test_download_points") as JSONArray

        val videoPoint: JSONObject = videoPoints.getJSONObject(index)

        if (videoPoint.toString().contains("call_state", true)) {
            val callState: Any = videoPoint.get("call_state")

            when (callState) {
                "idle" -> return CallStateEnum.IDLE
                "ringing" -> return CallStateEnum.RINGING
                "off_hook" -> return CallStateEnum.OFF_HOOK
                else -> return null
            }
        } else {
            return null
        }
    }

    /**
     * Video twin for mobile_data_state.
     */
    private fun getVideoPointMobileDataState(index: Int): MobileDataStateEnum? {
        val videoPoints: JSONArray = get("video_test_download_points") as JSONArray

        val videoPoint: JSONObject = videoPoints.getJSONObject(index)

        if (videoPoint.toString().contains("mobile_data_state", true)) {
            val mobileDataState: Any = videoPoint.get("mobile_data_state")

            return when (mobileDataState) {
                "disconnected" -> MobileDataStateEnum.DISCONNECTED
                "connected" -> MobileDataStateEnum.CONNECTED
                "disabled" -> MobileDataStateEnum.DISABLED
                "disabled_available" -> MobileDataStateEnum.DISABLED_AVAILABLE
                "disconnected_available" -> MobileDataStateEnum.DISCONNECTED_AVAILABLE
                "unavailable" -> MobileDataStateEnum.UNAVAILABLE
                else -> null
            }
        } else {
            return null
        }
    }

    /**
     * Video twin for service_state.
     */
    private fun getVideoPointServiceState(index: Int): ServiceStateEnum? {
        val videoPoints: JSONArray = get("video_test_download_points") as JSONArray

        val videoPoint: JSONObject = videoPoints.getJSONObject(index)

        if (videoPoint.toString().contains("service_state", true)) {
            val serviceState: Any = videoPoint.get("service_state")

            return when (serviceState) {
                "in_service" -> ServiceStateEnum.IN_SERVICE
                "out_of_service" -> ServiceStateEnum.OUT_OF_SERVICE
                "emergency_only" -> ServiceStateEnum.EMERGENCY_ONLY
                "telephony_off" -> ServiceStateEnum.TELEPHONY_OFF
                "searching" -> ServiceStateEnum.SEARCHING
                "denied" -> ServiceStateEnum.DENIED
                else -> null
            }
        } else {
            return null
        }
    }

    /**
     * Three generations only, as for the speedtest points.
     */
    private fun getVideoPointTechnology(index: Int): ServingCellTechnologyEnum? {
        val videoPoints: JSONArray = get("video_test_download_points") as JSONArray

        val videoPoint: JSONObject = videoPoints.getJSONObject(index)

        if (videoPoint.toString().contains("technology", true)) {
            val technology: Any = videoPoint.get("technology")

            return when (technology) {
                "gsm" -> ServingCellTechnologyEnum.T2G
                "umts" -> ServingCellTechnologyEnum.T3G
                "lte" -> ServingCellTechnologyEnum.T4G
                else -> null
            }
        } else {
            return null
        }
    }

    /**
     * The error text must match one of these twelve values exactly, in upper case; absent or other
     * text gives null. The same twelve-way mapping repeats below for upload, ping and the data
     * experience keys.
     */
    private fun getDownloadErrorCode(): EventSpeedtestErrorCodeEnum? {
        return when (get("download_error_code")) {
            "NO_ERROR" -> EventSpeedtestErrorCodeEnum.NO_ERROR
            "FILE_NOT_FOUND" -> EventSpeedtestErrorCodeEnum.FILE_NOT_FOUND
            "NETWORK_ERROR" -> EventSpeedtestErrorCodeEnum.NETWORK_ERROR
            "NETWORK_TIMEOUT" -> EventSpeedtestErrorCodeEnum.NETWORK_TIMEOUT
            "INTERNAL_ERROR" -> EventSpeedtestErrorCodeEnum.INTERNAL_ERROR
            "NOT_EXECUTED" -> EventSpeedtestErrorCodeEnum.NOT_EXECUTED
            "NO_CONNECTION" -> EventSpeedtestErrorCodeEnum.NO_CONNECTION
            "UNKNOWN_URL" -> EventSpeedtestErrorCodeEnum.UNKNOWN_URL
            "DNS_IP_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_IP_ERROR
            "DNS_TIMEOUT" -> EventSpeedtestErrorCodeEnum.DNS_TIMEOUT
            "DNS_QUERY_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_QUERY_ERROR
            "DNS_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_ERROR
            else -> null
        }
    }

    /**
     * Reads upload_error_code.
     */
    private fun getUploadErrorCode(): EventSpeedtestErrorCodeEnum? {
        return when (get("upload_error_code")) {
            "NO_ERROR" -> EventSpeedtestErrorCodeEnum.NO_ERROR
            "FILE_NOT_FOUND" -> EventSpeedtestErrorCodeEnum.FILE_NOT_FOUND
            "NETWORK_ERROR" -> EventSpeedtestErrorCodeEnum.NETWORK_ERROR
            "NETWORK_TIMEOUT" -> EventSpeedtestErrorCodeEnum.NETWORK_TIMEOUT
            "INTERNAL_ERROR" -> EventSpeedtestErrorCodeEnum.INTERNAL_ERROR
            "NOT_EXECUTED" -> EventSpeedtestErrorCodeEnum.NOT_EXECUTED
            "NO_CONNECTION" -> EventSpeedtestErrorCodeEnum.NO_CONNECTION
            "UNKNOWN_URL" -> EventSpeedtestErrorCodeEnum.UNKNOWN_URL
            "DNS_IP_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_IP_ERROR
            "DNS_TIMEOUT" -> EventSpeedtestErrorCodeEnum.DNS_TIMEOUT
            "DNS_QUERY_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_QUERY_ERROR
            "DNS_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_ERROR
            else -> null
        }
    }

    /**
     * Reads ping_error_code.
     */
    private fun getPingErrorCode(): EventSpeedtestErrorCodeEnum? {
        return when (get("ping_error_code")) {
            "NO_ERROR" -> EventSpeedtestErrorCodeEnum.NO_ERROR
            "FILE_NOT_FOUND" -> EventSpeedtestErrorCodeEnum.FILE_NOT_FOUND
            "NETWORK_ERROR" -> EventSpeedtestErrorCodeEnum.NETWORK_ERROR
            "NETWORK_TIMEOUT" -> EventSpeedtestErrorCodeEnum.NETWORK_TIMEOUT
            "INTERNAL_ERROR" -> EventSpeedtestErrorCodeEnum.INTERNAL_ERROR
            "NOT_EXECUTED" -> EventSpeedtestErrorCodeEnum.NOT_EXECUTED
            "NO_CONNECTION" -> EventSpeedtestErrorCodeEnum.NO_CONNECTION
            "UNKNOWN_URL" -> EventSpeedtestErrorCodeEnum.UNKNOWN_URL
            "DNS_IP_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_IP_ERROR
            "DNS_TIMEOUT" -> EventSpeedtestErrorCodeEnum.DNS_TIMEOUT
            "DNS_QUERY_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_QUERY_ERROR
            "DNS_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_ERROR
            else -> null
        }
    }

    /**
     * Reads the data experience test's download error from its own key.
     */
    private fun getDataExperienceDownloadErrorCode(): EventSpeedtestErrorCodeEnum? {
        return when (get("dataexperience_test_download_error")) {
            "NO_ERROR" -> EventSpeedtestErrorCodeEnum.NO_ERROR
            "FILE_NOT_FOUND" -> EventSpeedtestErrorCodeEnum.FILE_NOT_FOUND
            "NETWORK_ERROR" -> EventSpeedtestErrorCodeEnum.NETWORK_ERROR
            "NETWORK_TIMEOUT" -> EventSpeedtestErrorCodeEnum.NETWORK_TIMEOUT
            "INTERNAL_ERROR" -> EventSpeedtestErrorCodeEnum.INTERNAL_ERROR
            "NOT_EXECUTED" -> EventSpeedtestErrorCodeEnum.NOT_EXECUTED
            "NO_CONNECTION" -> EventSpeedtestErrorCodeEnum.NO_CONNECTION
            "UNKNOWN_URL" -> EventSpeedtestErrorCodeEnum.UNKNOWN_URL
            "DNS_IP_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_IP_ERROR
            "DNS_TIMEOUT" -> EventSpeedtestErrorCodeEnum.DNS_TIMEOUT
            "DNS_QUERY_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_QUERY_ERROR
            "DNS_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_ERROR
            else -> null
        }
    }

    /**
     * Data experience upload error.
     */
    private fun getDataExperienceUploadErrorCode(): EventSpeedtestErrorCodeEnum? {
        return when (get("dataexperience_test_upload_error")) {
            "NO_ERROR" -> EventSpeedtestErrorCodeEnum.NO_ERROR
            "FILE_NOT_FOUND" -> EventSpeedtestErrorCodeEnum.FILE_NOT_FOUND
            "NETWORK_ERROR" -> EventSpeedtestErrorCodeEnum.NETWORK_ERROR
            "NETWORK_TIMEOUT" -> EventSpeedtestErrorCodeEnum.NETWORK_TIMEOUT
            "INTERNAL_ERROR" -> EventSpeedtestErrorCodeEnum.INTERNAL_ERROR
            "NOT_EXECUTED" -> EventSpeedtestErrorCodeEnum.NOT_EXECUTED
            "NO_CONNECTION" -> EventSpeedtestErrorCodeEnum.NO_CONNECTION
            "UNKNOWN_URL" -> EventSpeedtestErrorCodeEnum.UNKNOWN_URL
            "DNS_IP_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_IP_ERROR
            "DNS_TIMEOUT" -> EventSpeedtestErrorCodeEnum.DNS_TIMEOUT
            "DNS_QUERY_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_QUERY_ERROR
            "DNS_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_ERROR
            else -> null
        }
    }

    /**
     * Data experience ping error.
     */
    private fun getDataExperiencePingErrorCode(): EventSpeedtestErrorCodeEnum? {
        return when (get("dataexperience_test_ping_error")) {
            "NO_ERROR" -> EventSpeedtestErrorCodeEnum.NO_ERROR
            "FILE_NOT_FOUND" -> EventSpeedtestErrorCodeEnum.FILE_NOT_FOUND
            "NETWORK_ERROR" -> EventSpeedtestErrorCodeEnum.NETWORK_ERROR
            "NETWORK_TIMEOUT" -> EventSpeedtestErrorCodeEnum.NETWORK_TIMEOUT
            "INTERNAL_ERROR" -> EventSpeedtestErrorCodeEnum.INTERNAL_ERROR
            "NOT_EXECUTED" -> EventSpeedtestErrorCodeEnum.NOT_EXECUTED
            "NO_CONNECTION" -> EventSpeedtestErrorCodeEnum.NO_CONNECTION
            "UNKNOWN_URL" -> EventSpeedtestErrorCodeEnum.UNKNOWN_URL
            "DNS_IP_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_IP_ERROR
            "DNS_TIMEOUT" -> EventSpeedtestErrorCodeEnum.DNS_TIMEOUT
            "DNS_QUERY_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_QUERY_ERROR
            "DNS_ERROR" -> EventSpeedtestErrorCodeEnum.DNS_ERROR
            else -> null
        }
    }

    /**
     * Builds the data experience record with null defaults, so an absent timing stays null rather
     * than 0, unlike buildSpeedtestRecord.
     */
    private fun buildDataExperienceTestRecord(): EventDataExperienceTestRecord {
        val dataExperience = EventDataExperienceTestRecord()
        dataExperience.setDownloadTime50Kb(getInt("dataexperience_test_download_50kb_time", null))
        // The key must match exactly as written here and in FIELD_MAPPINGS.
        dataExperience.setDownloadTime100Kb(getInt("dataexperience_test_download_100k_downloadb_time", null))
        dataExperience.setDownloadTime250Kb(getInt("dataexperience_test_download_250kb_time", null))
        dataExperience.setDownloadTime500Kb(getInt("dataexperience_test_download_500kb_time", null))
        dataExperience.setDownloadTime1Mb(getInt("dataexperience_test_download_1mb_time", null))
        dataExperience.setDownloadTime2Mb(getInt("dataexperience_test_download_2mb_time", null))
        dataExperience.setDownloadTime4Mb(getInt("dataexperience_test_download_4mb_time", null))
        dataExperience.setDownloadTime8Mb(getInt("dataexperience_test_download_8mb_time", null))
        dataExperience.setDownloadTime16Mb(getInt("dataexperience_test_download_16mb_time", null))
        dataExperience.setDownloadDnsTime(getInt("dataexperience_test_download_dns_time", null))
        // Reads dataexperience_test_setup_time, which toJsonString names download_setup_time.
        dataExperience.setConnectionSetupTime(getInt("dataexperience_test_setup_time", null))
        dataExperience.setDownloadError(getDataExperienceDownloadErrorCode())
        dataExperience.setDownloadUrl(getString("dataexperience_test_download_url"))
        dataExperience.setUploadTime50Kb(getInt("dataexperience_test_upload_50kb_time", null))
        dataExperience.setUploadTime250Kb(getInt("dataexperience_test_upload_250kb_time", null))
        dataExperience.setUploadTime500Kb(getInt("dataexperience_test_upload_500kb_time", null))
        dataExperience.setUploadTime1Mb(getInt("dataexperience_test_upload_1mb_time", null))
        dataExperience.setUploadTime2Mb(getInt("dataexperience_test_upload_2mb_time", null))
        dataExperience.setUploadTime4Mb(getInt("dataexperience_test_upload_4mb_time", null))
        dataExperience.setUploadDnsTime(getInt("dataexperience_test_upload_dns_time", null))
        dataExperience.setUploadError(getDataExperienceUploadErrorCode())
        dataExperience.setUploadUrl(getString("dataexperience_test_upload_url"))
        dataExperience.setPingLatencyTime(getInt("dataexperience_test_ping_latency", null))
        dataExperience.setPingJitterTime(getInt("dataexperience_test_ping_jitter", null))
        dataExperience.setPingPacketLoss(getInt("dataexperience_test_ping_packet_loss", null))
        dataExperience.setPingDnsTime(getInt("dataexperience_test_ping_dns_time", null))
        dataExperience.setPingError(getDataExperiencePingErrorCode())
        dataExperience.setPingUrl(getString("dataexperience_test_ping_url"))
        return dataExperience
    }

    /**
     * Builds speedtest download points. With no stored array, one point is built from the event's
     * own state with elapsed, rate and size 0; with an array, one record per element. An element
     * missing elapsed or rate, or missing size while signal is present, throws JSONException and
     * stops toAvroEvent.
     */
    private fun getDownloadPoints(): List<EventSpeedtestPointRecord> {

        val downloadPointsList: ArrayList<EventSpeedtestPointRecord> = arrayListOf()

        // A stored value that is not a JSONArray, such as text, throws ClassCastException here.
        val downloadpoints: JSONArray? = get("data_download_points") as JSONArray?

        if (downloadpoints == null) {
            // Default point: current service state, technology, data state, call state and signal,
            // with the serving cell mcc and mnc (-1 when absent).
            val point = EventSpeedtestPointRecord()

            point.setElapsed(0)
            point.setRate(0)
            point.setServiceState(getServiceState())
            point.setTechnology(getServingCellTechnology())
            point.setMobileDataState(getMobileDataState())
            point.setCallState(getCallState())
            point.setSignal(getSignal())
            point.setSize(0)
            point.setMnc(getNetworkMnc())
            point.setMcc(getNetworkMcc())

            downloadPointsList.add(point)
        } else {
            // An empty array gives an empty list, not the default point.
            for(index in 0..< downloadpoints.length()) {
                val downloadpoint = EventSpeedtestPointRecord()

                val elapsedDownPoint: JSONObject = downloadpoints.getJSONObject(index)
                // elapsed and rate are required on every element.
                downloadpoint.setElapsed(elapsedDownPoint.getInt("elapsed"))
                downloadpoint.setRate(elapsedDownPoint.getInt("rate"))
                downloadpoint.setServiceState(getDownloadPointServiceState(index))
                downloadpoint.setTechnology(getDownloadPointTechnology(index))
                downloadpoint.setMobileDataState(getDownloadPointMobileDataState(index))
                downloadpoint.setCallState(getDownloadPointCallState(index))

                // Case-insensitive substring search over the serialized point; when it passes,
                // signal and size are both required.
                if (elapsedDownPoint.toString().contains("signal", true)) {
                    downloadpoint.setSignal(elapsedDownPoint.getInt("signal"))
                    downloadpoint.setSize(elapsedDownPoint.getInt("size"))
                    if (elapsedDownPoint.toString().contains("cid", true)) {
                        // Same Int range rule as the serving cell id: 3000000000 sets only the
                        // long id.
                        if(elapsedDownPoint.getLong("cid") <= Int.MAX_VALUE) {
                            downloadpoint.setCid(elapsedDownPoint.getInt("cid"))
                        }
                        downloadpoint.setLongCid(elapsedDownPoint.getLong("cid"))
                    }
                    // lac, mnc and mcc are read only inside the signal block, so a point without
                    // signal keeps none of them.
                    if (elapsedDownPoint.toString().contains("lac", true)) {
                        downloadpoint.setLac(elapsedDownPoint.getInt("lac"))
                    }
                    if (elapsedDownPoint.toString().contains("mnc", true)) {
                        downloadpoint.setMnc(elapsedDownPoint.getInt("mnc"))
                    }
                    if (elapsedDownPoint.toString().contains("mcc", true)) {
                        downloadpoint.setMcc(elapsedDownPoint.getInt("mcc"))
                    }
                }

                downloadPointsList.add(downloadpoint)
            }
        }

        return downloadPointsList
    }

    /**
     * Upload twin of getDownloadPoints over data_upload_points, with the same default point and
     * the same required fields.
     */
    private fun getUploadPoints(): List<EventSpeedtestPointRecord> {

        val uploadPointsList: ArrayList<EventSpeedtestPointRecord> = arrayListOf()

        val uploadpoints: JSONArray? = get("data_upload_points") as JSONArray?

        if (uploadpoints == null) {
            val point = EventSpeedtestPointRecord()

            point.setElapsed(0)
            point.setRate(0)
            point.setServiceState(getServiceState())
            point.setTechnology(getServingCellTechnology())
            point.setMobileDataState(getMobileDataState())
            point.setCallState(getCallState())
            point.setSignal(getSignal())
            point.setSize(0)
            point.setMnc(getNetworkMnc())
            point.setMcc(getNetworkMcc())

            uploadPointsList.add(point)
        } else {
            for(index in 0..< uploadpoints.length()) {
                val uploadpoint = EventSpeedtestPointRecord()

                val elapsedUpPoint: JSONObject = uploadpoints.getJSONObject(index)
                uploadpoint.setElapsed(elapsedUpPoint.getInt("elapsed"))
                uploadpoint.setRate(elapsedUpPoint.getInt("rate"))
                uploadpoint.setServiceState(getUploadPointServiceState(index))
                uploadpoint.setTechnology(getUploadPointTechnology(index))
                uploadpoint.setMobileDataState(getUploadPointMobileDataState(index))
                uploadpoint.setCallState(getUploadPointCallState(index))

                if (elapsedUpPoint.toString().contains("signal", true)) {
                    uploadpoint.setSignal(elapsedUpPoint.getInt("signal"))
                    uploadpoint.setSize(elapsedUpPoint.getInt("size"))
                    if (elapsedUpPoint.toString().contains("cid", true)) {
                        if(elapsedUpPoint.getLong("cid") <= Int.MAX_VALUE) {
                            uploadpoint.setCid(elapsedUpPoint.getInt("cid"))
                        }
                        uploadpoint.setLongCid(elapsedUpPoint.getLong("cid"))
                    }
                    if (elapsedUpPoint.toString().contains("lac", true)) {
                        uploadpoint.setLac(elapsedUpPoint.getInt("lac"))
                    }
                    if (elapsedUpPoint.toString().contains("mnc", true)) {
                        uploadpoint.setMnc(elapsedUpPoint.getInt("mnc"))
                    }
                    if (elapsedUpPoint.toString().contains("mcc", true)) {
                        uploadpoint.setMcc(elapsedUpPoint.getInt("mcc"))
                    }
                }

                uploadPointsList.add(uploadpoint)
            }
        }

        return uploadPointsList
    }

    /**
     * Unlike the speedtest lists, no stored array gives an empty list, with no default point.
     */
    private fun getVideoDownloadPoints(): List<EventVideostreamtestPointRecord> {
        val videoPointsList: ArrayList<EventVideostreamtestPointRecord> = arrayListOf()

        val videopoints: JSONArray? = get("video_test_download_points") as JSONArray?

        if(videopoints == null) return videoPointsList

        for(index in 0..< videopoints.length()) {
            val videopoint = EventVideostreamtestPointRecord()

            val elapsedVideoPoint: JSONObject = videopoints.getJSONObject(index)
            // elapsed and rate are required; signal and the fields after it follow the same rules
            // as in getDownloadPoints.
            videopoint.setElapsed(elapsedVideoPoint.getInt("elapsed"))
            videopoint.setRate(elapsedVideoPoint.getInt("rate"))
            videopoint.setServiceState(getVideoPointServiceState(index))
            videopoint.setTechnology(getVideoPointTechnology(index))
            videopoint.setMobileDataState(getVideoPointMobileDataState(index))
            videopoint.setCallState(getVideoPointCallState(index))

            if (elapsedVideoPoint.toString().contains("signal", true)) {
                videopoint.setSignal(elapsedVideoPoint.getInt("signal"))
                videopoint.setSize(elapsedVideoPoint.getInt("size"))
                if (elapsedVideoPoint.toString().contains("cid", true)) {
                    if(elapsedVideoPoint.getLong("cid") <= Int.MAX_VALUE) {
                        videopoint.setCid(elapsedVideoPoint.getInt("cid"))
                    }
                    videopoint.setLongCid(elapsedVideoPoint.getLong("cid"))
                }
                if (elapsedVideoPoint.toString().contains("lac", true)) {
                    videopoint.setLac(elapsedVideoPoint.getInt("lac"))
                }
                if (elapsedVideoPoint.toString().contains("mnc", true)) {
                    videopoint.setMnc(elapsedVideoPoint.getInt("mnc"))
                }
                if (elapsedVideoPoint.toString().contains("mcc", true)) {
                    videopoint.setMcc(elapsedVideoPoint.getInt("mcc"))
                }
            }

            videoPointsList.add(videopoint)
        }

        return videoPointsList
    }

    /**
     * Speedtest fields use getInt's default of 0, so an absent value is sent as 0, not null.
     */
    private fun buildSpeedtestRecord(): EventSpeedtestRecord {
        val speedtest = EventSpeedtestRecord()
        speedtest.setDownlinkRateMax(getInt("download_max"))
        speedtest.setUplinkRateMax(getInt("upload_max"))
        speedtest.setDownlinkRateAvg(getInt("download_avg"))
        speedtest.setUplinkRateAvg(getInt("upload_avg"))
        speedtest.setPingJitter(getInt("data_ping_jitter"))
        speedtest.setPingTime(getInt("data_ping_time"))
        speedtest.setTotalDownloaded(getInt("download_size"))
        speedtest.setTotalUploaded(getInt("upload_size"))
        speedtest.setTotalDownloadDuration(getInt("download_duration"))
        speedtest.setTotalUploadDuration(getInt("upload_duration"))
        speedtest.setDownloadUrl(getString("download_url"))
        speedtest.setUploadUrl(getString("upload_url"))
        speedtest.setPingUrl(getString("data_ping_url"))
        // false when absent or not a Boolean.
        speedtest.setDownloadMultithreaded(getBoolean("download_multithreaded"))

        speedtest.setDownloadErrorCode(getDownloadErrorCode())
        speedtest.setUploadErrorCode(getUploadErrorCode())
        speedtest.setPingErrorCode(getPingErrorCode())

        // Each list holds at least the default point when its array is absent.
        speedtest.setDownloadPoints(getDownloadPoints())
        speedtest.setUploadPoints(getUploadPoints())

        speedtest.setDownloadDnsTime(getInt("download_dns_time"))
        speedtest.setUploadDnsTime(getInt("upload_dns_time"))
        speedtest.setPingDnsTime(getInt("ping_dns_time"))

        return speedtest
    }

    /**
     * Reads the error code of one browser result. getBrowserTestResults parses stored text again
     * on each call, so each page costs one more full parse when the results are text; !! throws if
     * the key is gone.
     */
    private fun getBrowserErrorCode(index: Int): HttpErrorCodeEnum? {
        val webpages: JSONArray = getBrowserTestResults()!!

        val webpage: JSONObject = webpages.getJSONObject(index)

        webpage.toString().let { json ->
            when {
                // This test is case-sensitive, unlike the point helpers.
                json.contains("browser_error_code") -> {
                    val errorCode: Any = webpage.get("browser_error_code")

                    // Only five codes are recognised here; others give null.
                    return when (errorCode) {
                        "NO_ERROR" -> HttpErrorCodeEnum.NO_ERROR
                        "FILE_NOT_FOUND" -> HttpErrorCodeEnum.FILE_NOT_FOUND
                        "NETWORK_ERROR" -> HttpErrorCodeEnum.NETWORK_ERROR
                        "NETWORK_TIMEOUT" -> HttpErrorCodeEnum.NETWORK_TIMEOUT
                        "INTERNAL_ERROR" -> HttpErrorCodeEnum.INTERNAL_ERROR
                        else -> null
                    }
                }
                else -> {
                    return null
                }
            }
        }
    }

    /**
     * One record per stored browser result; none when the key is absent.
     */
    private fun getHttpPageLoadRecords(): List<EventHttppageloadRecord> {
        val http = arrayListOf<EventHttppageloadRecord>()

        // JSON text and a JSONArray are both accepted; any other stored type throws.
        val httpTests: JSONArray? = getBrowserTestResults()

        httpTests?.apply {
            for(index in 0..< length()) {
                val test = EventHttppageloadRecord()

                val webpage: JSONObject = getJSONObject(index)
                // url, setup_time, duration, data_downloaded and error are all required; a missing
                // one throws JSONException and ends toAvroEvent's filling.
                test.setUrl(webpage.getString("url"))
                test.setSetupTime(webpage.getInt("setup_time"))
                test.setDuration(webpage.getInt("duration"))
                test.setDataDownloaded(webpage.getInt("data_downloaded"))
                test.setIsError(webpage.getBoolean("error"))
                // Passes the index so the error code is read from the same page.
                test.setErrorCode(getBrowserErrorCode(index))

                http.add(test)
            }
        }

        return http
    }

    /**
     * Text is parsed into a new JSONArray on each call; malformed text throws JSONException.
     */
    private fun getBrowserTestResults(): JSONArray? {
        val value = get("browser_test_results")
        return if (value is String) JSONArray(value) else value as JSONArray?
    }

    /**
     * The same five codes as getBrowserErrorCode.
     */
    private fun getVideoTestErrorCode(): HttpErrorCodeEnum? {
        return when (get("video_test_error_code")) {
            "NO_ERROR" -> HttpErrorCodeEnum.NO_ERROR
            "FILE_NOT_FOUND" -> HttpErrorCodeEnum.FILE_NOT_FOUND
            "NETWORK_ERROR" -> HttpErrorCodeEnum.NETWORK_ERROR
            "NETWORK_TIMEOUT" -> HttpErrorCodeEnum.NETWORK_TIMEOUT
            "INTERNAL_ERROR" -> HttpErrorCodeEnum.INTERNAL_ERROR
            else -> null
        }
    }

    /**
     * One record per stored video test; all six fields are required, and a missing one throws
     * JSONException.
     */
    private fun getVideoTestTests(): List<EventVideostreamtestTestRecord> {
        val videoTests = arrayListOf<EventVideostreamtestTestRecord>()

        val tests: JSONArray? = get("video_test_tests") as JSONArray?

        tests?.apply {
            for(index in 0..< length()) {
                val test = EventVideostreamtestTestRecord()

                val videoTest: JSONObject = getJSONObject(index)
                test.setBufferTime(videoTest.getInt("buffer_time"))
                test.setPlayTime(videoTest.getInt("play_time"))
                test.setBufferSize(videoTest.getInt("buffer_size"))
                test.setResolution(videoTest.getInt("resolution"))
                test.setRebufferTime(videoTest.getInt("rebuffer_time"))
                test.setRebufferCount(videoTest.getInt("rebuffer_count"))

                videoTests.add(test)
            }
        }

        return videoTests
    }

    /**
     * Video test fields also default to 0 when absent.
     */
    private fun buildVideoTestRecord(): EventVideostreamtestRecord {
        val video = EventVideostreamtestRecord()
        video.setTotalDownloaded(getInt("video_test_total_downloaded"))
        video.setTotalDownloadDuration(getInt("video_test_total_download_duration"))
        video.setSetupTime(getInt("video_test_setup_time"))
        video.setDownloadRateMin(getInt("video_test_download_speed_min"))
        video.setDownloadRateMax(getInt("video_test_download_speed_max"))
        video.setDownloadRateAvg(getInt("video_test_download_speed_avg"))
        video.setUrl(getString("video_test_url"))
        video.setErrorCode(getVideoTestErrorCode())
        video.setTests(getVideoTestTests())
        video.setDownloadPoints(getVideoDownloadPoints())
        return video
    }

    /**
     * when compares with Int constants through equals, so the value must be stored as an Int: a
     * Long 2L does not equal 2 and gives null.
     */
    private fun getVideoMediaType(): EventVideoStreamSessionMediaTypeEnum? {
        return when (this.get("videostream_media_type")) {
            1 -> EventVideoStreamSessionMediaTypeEnum.AUDIO
            2 -> EventVideoStreamSessionMediaTypeEnum.VIDEO
            3 -> EventVideoStreamSessionMediaTypeEnum.AUDIO_VIDEO
            else -> null
        }
    }

    /**
     * Same Int-only matching; only 1 and 2 are known.
     */
    private fun getVideoMediaStreamType(): EventVideoStreamSessionMediaStreamTypeEnum? {
        return when (this.get("videostream_media_stream_type")) {
            1 -> EventVideoStreamSessionMediaStreamTypeEnum.ON_DEMAND
            2 -> EventVideoStreamSessionMediaStreamTypeEnum.LIVE
            else -> null
        }
    }

    /**
     * Int values 1 to 3 only.
     */
    private fun getVideoSequencePosition(): EventVideoStreamSessionSequencePositionEnum? {
        return when (this.get("videostream_sequence_position")) {
            1 -> EventVideoStreamSessionSequencePositionEnum.START
            2 -> EventVideoStreamSessionSequencePositionEnum.PROGRESS
            3 -> EventVideoStreamSessionSequencePositionEnum.END
            else -> null
        }
    }

    /**
     * Int values 1 to 4; anything else gives null.
     */
    private fun getVideoCloseReason(): EventVideoStreamSessionCloseReasonEnum? {
        return when (this.get("videostream_close_reason")) {
            1 -> EventVideoStreamSessionCloseReasonEnum.QUIT
            2 -> EventVideoStreamSessionCloseReasonEnum.END_OF_CONTENT
            3 -> EventVideoStreamSessionCloseReasonEnum.NETWORK_ERROR
            4 -> EventVideoStreamSessionCloseReasonEnum.OTHER
            else -> null
        }
    }

    /**
     * Descriptive fields default to null, while buffer, seek and pause counters and times default
     * to 0, so those are never null in the record.
     */
    private fun buildVideoSessionRecord(): EventVideoStreamSessionRecord {
        val session = EventVideoStreamSessionRecord()

        session.setSessionUid(getString("videostream_session_uid", null))
        session.setSequenceNumber(getInt("videostream_sequence_number", null))
        // Key spelled exactly as in FIELD_MAPPINGS; writers must use the same text.
        session.setSequenceDuration(getInt("videostream_sequence_duation", null))
        session.setSequencePosition(getVideoSequencePosition())
        session.setMediaType(getVideoMediaType())
        session.setMediaStreamType(getVideoMediaStreamType())
        session.setMediaDuration(getInt("videostream_media_duration", null))
        session.setVideoWidth(getInt("videostream_video_width", null))
        session.setVideoHeight(getInt("videostream_video_height", null))
        session.setVideoFramerate(getInt("videostream_video_framerate", null))
        session.setVideoBitrate(getInt("videostream_video_bitrate", null))
        session.setAudioSamplingRate(getInt("videostream_audio_sampling_rate", null))
        session.setAudioNumOfChannels(getInt("videostream_audio_num_of_channels", null))
        session.setAudioBitrate(getInt("videostream_audio_bitrate", null))
        session.setCloseReason(getVideoCloseReason())
        session.setPlaybackPosition(getInt("videostream_playback_position", null))
        session.setAverageBitrate(getInt("videostream_average_bitrate", null))
        // From here on absent values are sent as 0.
        session.setInitBufferTime(getInt("videostream_init_buffer_time", 0))
        session.setInitBufferSize(getInt("videostream_init_buffer_size", 0))
        session.setPlaybackBufferCount(getInt("videostream_playback_buffer_count", 0))
        session.setPlaybackBufferTime(getInt("videostream_playback_buffer_time", 0))
        session.setPlaybackBufferSize(getInt("videostream_playback_buffer_size", 0))
        session.setSeekBufferCount(getInt("videostream_seek_buffer_count", 0))
        session.setSeekBufferTime(getInt("videostream_seek_buffer_time", 0))
        session.setSeekBufferSize(getInt("videostream_seek_buffer_size", 0))
        session.setPauseCount(getInt("videostream_pause_count", 0))
        session.setPauseTime(getInt("videostream_pause_time", 0))
        session.setSeekCount(getInt("videostream_seek_count", 0))

        return session
    }

    companion object {
        /**
         * Fixed stream version for Java serialization of this class.
         */
        private const val serialVersionUID = -2682324231645049343L

        // Event Types
        private val EVENT_TYPES = arrayOf(
            "unknown", // 0
            "alert_start", // Auto 1
            "alert_end", // Auto 2
            "unhappy_face", // Marked 3
            "check_status", // 4
            "manual_report", // 5
            "drive_test", // 6
            "call", // 7
            "sms", // 8
            "network_change", // 9
            "data_session", // 10
            "smstest", // 11
            "emailtest", // 12
            "testgroup", // 13
            "videotest", // 14
            "quest_testgroup", // 15
            "youtubetest", // 16
            "videotest_v2", // 17
            "questionnaire", // 18
            "cdcalltest", // 19
            "dataexperiencetest", // 20
            "videostreamingsession" // 21
        )

        /**
         * Public and exposed to Java as a static field. setEventType stores the entry at
         * eventSubtypeId, so positions matter: ids 10 and 16 both give "speed_test", and
         * setEventType's cases, such as 12 for a call and 28 for a ringing call, rely on these
         * positions.
         */
        @JvmField
        val EVENT_SUBTYPES = arrayOf(
            "unknown",
            "dropped_call",
            "no_data",
            "no_service",
            "emergency_service",
            "bad_quality",
            "slow_data",
            "user_specified",
            "roaming",
            "telephony_off",
            "speed_test",
            "drive_test",
            "call",
            "problem_call",
            "spam",
            "fraud",
            "speed_test",
            "wifi_connected",
            "httppageload",
            "call_setup_fail",
            "service_tracker",
            "mnc_change",
            "first_roaming_internet",
            "cell_change",
            "signal_change",
            "data_session",
            "on_demand",
            "scheduled",
            "ringing_call",
            "poi",
            "roi",
            "rate_app",
            "rate_coverage",
            "rate_operator",
        )

        // Mapping between data key, JSON field and JSON group
        private val FIELD_MAPPINGS = arrayOf(
            arrayOf("uid", "uid", "null"),
            arrayOf("event_permissions", "permissions", "null"),
            arrayOf("is_roaming", "is_roaming", "null"),
            arrayOf("is_vpn_enabled", "is_vpn_enabled", "null"),
            arrayOf("time_stamp", "utc_timestamp", "null"),
            arrayOf("time_stamp_zone", "time_zone", "null"),
            arrayOf("event_type", "event_type", "null"),
            arrayOf("service_state", "service_state", "null"),
            arrayOf("duplex_mode", "duplex_mode", "null"),
            arrayOf("call_state", "call_state", "null"),
            arrayOf("network_operator_name", "operator_name", "null"),
            arrayOf("battery_level", "battery_level", "null"),
            arrayOf("battery_status", "battery_status", "null"),
            arrayOf("gps_hardware_enabled", "gps_enabled", "null"),
            arrayOf("network_location_enabled", "network_location_enabled", "null"),
            arrayOf("device_language", "language", "null"),
            arrayOf("device_locale", "locale", "null"),
            arrayOf("screen_on", "is_screen_on", "null"),
            arrayOf("is_wifi_calling_active", "is_wifi_calling_active", "null"),
            arrayOf("is_dual_sim", "is_dual_sim", "null"),
            arrayOf("collection_sim_slot", "collection_sim_slot", "null"),
            arrayOf("is_voice_sim", "is_voice_sim", "null"),
            arrayOf("is_data_sim", "is_data_sim", "null"),
            arrayOf("is_using_carrier_aggregation", "is_using_carrier_aggregation", "null"),
            arrayOf("profile_id", "profile_id", "null"),
            arrayOf("primary_dns", "primary_dns", "null"),
            arrayOf("secondary_dns", "secondary_dns", "null"),
            arrayOf("network_type", "technology", "mobile_data"),
            arrayOf("mobile_data_state", "state", "mobile_data"),
            arrayOf("mobile_data_apn", "apn", "mobile_data"),
            arrayOf("nr_state", "nr_state", "mobile_data"),
            arrayOf("cell_location_gsm_cid", "cid", "serving_cell"),
            arrayOf("cell_location_gsm_lac", "lac", "serving_cell"),
            arrayOf("cell_location_gsm_tac", "tac", "serving_cell"),
            arrayOf("cell_location_gsm_rnc", "rnc", "serving_cell"),
            arrayOf("cell_location_gsm_psc", "psc", "serving_cell"),
            arrayOf("cell_location_gsm_mcc", "mcc", "serving_cell"),
            arrayOf("cell_location_gsm_mnc", "mnc", "serving_cell"),
            arrayOf("cell_location_type", "technology", "serving_cell"),
            arrayOf("cell_location_gsm_pci", "pci", "serving_cell"),
            arrayOf("signal_strength", "signal", "serving_cell"),
            arrayOf("signal_lte_cqi", "cqi", "serving_cell"),
            arrayOf("signal_lte_rsrq", "rsrq", "serving_cell"),
            arrayOf("signal_lte_rssnr", "snr", "serving_cell"),
            arrayOf("signal_gsm_bit_error_rate", "rxqual", "serving_cell"),
            arrayOf("signal_gsm_ecno", "ecno", "serving_cell"),
            arrayOf("signal_timing_advance", "timing_advance", "serving_cell"),
            arrayOf("cell_identity_bandwidth", "bandwidth", "serving_cell"),
            arrayOf("cell_location_gsm_arfcn", "arfcn", "serving_cell"),
            arrayOf("cell_neighbours", "cell_neighbours", "null"),
            arrayOf("location_activity", "location_activity", "null"),
            arrayOf("location_passive", "location_passive", "null"),
            arrayOf("gps_location_accuracy", "accuracy", "gps_location"),
            arrayOf("gps_location_lat", "latitude", "gps_location"),
            arrayOf("gps_location_lon", "longitude", "gps_location"),
            arrayOf("gps_location_alt", "altitude", "gps_location"),
            arrayOf("gps_location_vertical_accuracy", "vertical_accuracy", "gps_location"),
            arrayOf("gps_location_speed", "speed", "gps_location"),
            arrayOf("gps_location_bearing", "bearing", "gps_location"),
            arrayOf("gps_location_fix_time", "utc_timestamp", "gps_location"),
            arrayOf("network_location_accuracy", "accuracy", "network_location"),
            arrayOf("network_location_lat", "latitude", "network_location"),
            arrayOf("network_location_lon", "longitude", "network_location"),
            arrayOf("network_location_fix_time", "utc_timestamp", "network_location"),
            arrayOf("fused_location_accuracy", "accuracy", "fused_location"),
            arrayOf("fused_location_lat", "latitude", "fused_location"),
            arrayOf("fused_location_lon", "longitude", "fused_location"),
            arrayOf("fused_location_alt", "altitude", "fused_location"),
            arrayOf("fused_location_vertical_accuracy", "vertical_accuracy", "fused_location"),
            arrayOf("fused_location_speed", "speed", "fused_location"),
            arrayOf("fused_location_bearing", "bearing", "fused_location"),
            arrayOf("fused_location_fix_time", "utc_timestamp", "fused_location"),
            arrayOf("wifi_state", "wifi_state", "null"),
            arrayOf("wifi_hotspots", "wifi_in_range", "null"),
            arrayOf("auto_event_type", "type", "event_auto"),
            arrayOf("auto_duration", "duration", "event_auto"),
            arrayOf("auto_linked_uid", "linked_event_uid", "event_auto"),
            arrayOf("marked_event_type", "type", "event_marked"),
            arrayOf("network_change_type", "type", "event_network_change"),
            arrayOf("wifi_type", "type", "event_wifi"),
            arrayOf("speedtest_event_type", "type", "event_speedtest"),
            arrayOf("download_max", "downlink_rate_max", "event_speedtest"),
            arrayOf("download_avg", "downlink_rate_avg", "event_speedtest"),
            arrayOf("download_size", "total_downloaded", "event_speedtest"),
            arrayOf("download_dns_time", "download_dns_time", "event_speedtest"),
            arrayOf("download_duration", "total_download_duration", "event_speedtest"),
            arrayOf("download_error_code", "download_error_code", "event_speedtest"),
            arrayOf("data_download_points", "download_points", "event_speedtest"),
            arrayOf("upload_avg", "uplink_rate_avg", "event_speedtest"),
            arrayOf("upload_max", "uplink_rate_max", "event_speedtest"),
            arrayOf("upload_size", "total_uploaded", "event_speedtest"),
            arrayOf("upload_dns_time", "upload_dns_time", "event_speedtest"),
            arrayOf("upload_duration", "total_upload_duration", "event_speedtest"),
            arrayOf("upload_error_code", "upload_error_code", "event_speedtest"),
            arrayOf("data_upload_points", "upload_points", "event_speedtest"),
            arrayOf("data_ping_time", "ping_time", "event_speedtest"),
            arrayOf("data_ping_jitter", "ping_jitter", "event_speedtest"),
            arrayOf("ping_dns_time", "ping_dns_time", "event_speedtest"),
            arrayOf("download_url", "download_url", "event_speedtest"),
            arrayOf("upload_url", "upload_url", "event_speedtest"),
            arrayOf("data_ping_url", "ping_url", "event_speedtest"),
            arrayOf("ping_error_code", "ping_error_code", "event_speedtest"),
            arrayOf("download_multithreaded", "download_multithreaded", "event_speedtest"),
            arrayOf("email_test_host_name", "hostname", "event_emailtest"),
            arrayOf("email_test_host_port", "port", "event_emailtest"),
            arrayOf("email_test_is_secure", "secure", "event_emailtest"),
            arrayOf("email_test_email_size", "size", "event_emailtest"),
            arrayOf("email_test_email_from", "email_from", "event_emailtest"),
            arrayOf("email_test_email_to", "email_to", "event_emailtest"),
            arrayOf("email_test_ping_time", "ping_time", "event_emailtest"),
            arrayOf("email_test_total_send_time", "total_time", "event_emailtest"),
            arrayOf("email_test_error_code", "error_code", "event_emailtest"),
            arrayOf("speedtestag_event_type", "type", "event_speedtestag"),
            arrayOf("browser_test_results", "event_httppageload", "null"),
            arrayOf("call_type", "type", "event_call"),
            arrayOf("call_duration", "duration", "event_call"),
            arrayOf("call_linked_uid", "linked_event_uid", "event_call"),
            arrayOf("modem_error_code", "modem_error_code", "event_call"),
            arrayOf("call_csfb_time", "csfb_time", "event_call"),
            arrayOf("is_wifi_call", "is_wifi_call", "event_call"),
            arrayOf("video_test_setup_time", "setup_time", "event_videostreamtest"),
            arrayOf("video_test_download_speed_min", "download_rate_min", "event_videostreamtest"),
            arrayOf("video_test_download_speed_avg", "download_rate_avg", "event_videostreamtest"),
            arrayOf("video_test_download_speed_max", "download_rate_max", "event_videostreamtest"),
            arrayOf("video_test_total_downloaded", "total_downloaded", "event_videostreamtest"),
            arrayOf(
                "video_test_total_download_duration",
                "total_download_duration",
                "event_videostreamtest"
            ),
            arrayOf("video_test_tests", "tests", "event_videostreamtest"),
            arrayOf("video_test_download_points", "download_points", "event_videostreamtest"),
            arrayOf("video_test_url", "url", "event_videostreamtest"),
            arrayOf("video_test_error_code", "error_code", "event_videostreamtest"),
            arrayOf(
                "dataexperience_test_setup_time",
                "download_setup_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_download_50kb_time",
                "download_50kb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_download_100k_downloadb_time",
                "download_100kb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_download_250kb_time",
                "download_250kb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_download_500kb_time",
                "download_500kb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_download_1mb_time",
                "download_1mb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_download_2mb_time",
                "download_2mb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_download_4mb_time",
                "download_4mb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_download_8mb_time",
                "download_8mb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_download_16mb_time",
                "download_16mb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_download_dns_time",
                "download_dns_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_download_error",
                "download_error",
                "event_dataexperiencetest"
            ),
            arrayOf("dataexperience_test_download_url", "download_url", "event_dataexperiencetest"),
            arrayOf(
                "dataexperience_test_upload_50kb_time",
                "upload_50kb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_upload_250kb_time",
                "upload_250kb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_upload_500kb_time",
                "upload_500kb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_upload_1mb_time",
                "upload_1mb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_upload_2mb_time",
                "upload_2mb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_upload_4mb_time",
                "upload_4mb_time",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_upload_dns_time",
                "upload_dns_time",
                "event_dataexperiencetest"
            ),
            arrayOf("dataexperience_test_upload_error", "upload_error", "event_dataexperiencetest"),
            arrayOf("dataexperience_test_upload_url", "upload_url", "event_dataexperiencetest"),
            arrayOf(
                "dataexperience_test_ping_latency",
                "ping_latency",
                "event_dataexperiencetest"
            ),
            arrayOf("dataexperience_test_ping_jitter", "ping_jitter", "event_dataexperiencetest"),
            arrayOf(
                "dataexperience_test_ping_packet_loss",
                "ping_packet_loss",
                "event_dataexperiencetest"
            ),
            arrayOf(
                "dataexperience_test_ping_dns_time",
                "ping_dns_time",
                "event_dataexperiencetest"
            ),
            arrayOf("dataexperience_test_ping_error", "ping_error", "event_dataexperiencetest"),
            arrayOf("dataexperience_test_ping_url", "ping_url", "event_dataexperiencetest"),

            arrayOf(
                "videostream_session_uid",
                "videostream_session_uid",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_sequence_number",
                "videostream_sequence_number",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_sequence_duation",
                "videostream_sequence_duation",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_sequence_position",
                "videostream_sequence_position",
                "event_videostreamsession"
            ),
            arrayOf("videostream_media_type", "videostream_media_type", "event_videostreamsession"),
            arrayOf(
                "videostream_media_stream_type",
                "videostream_media_stream_type",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_media_duration",
                "videostream_media_duration",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_video_width",
                "videostream_video_width",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_video_height",
                "videostream_video_height",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_video_framerate",
                "videostream_video_framerate",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_video_bitrate",
                "videostream_video_bitrate",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_audio_sampling_rate",
                "videostream_audio_sampling_rate",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_audio_num_of_channels",
                "videostream_audio_num_of_channels",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_audio_bitrate",
                "videostream_audio_bitrate",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_close_reason",
                "videostream_close_reason",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_playback_position",
                "videostream_playback_position",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_average_bitrate",
                "videostream_average_bitrate",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_init_buffer_time",
                "videostream_init_buffer_time",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_init_buffer_size",
                "videostream_init_buffer_size",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_playback_buffer_count",
                "videostream_playback_buffer_count",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_playback_buffer_time",
                "videostream_playback_buffer_time",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_playback_buffer_size",
                "videostream_playback_buffer_size",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_seek_buffer_count",
                "videostream_seek_buffer_count",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_seek_buffer_time",
                "videostream_seek_buffer_time",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_seek_buffer_size",
                "videostream_seek_buffer_size",
                "event_videostreamsession"
            ),
            arrayOf(
                "videostream_pause_count",
                "videostream_pause_count",
                "event_videostreamsession"
            ),
            arrayOf("videostream_pause_time", "videostream_pause_time", "event_videostreamsession"),
            arrayOf("videostream_seek_count", "videostream_seek_count", "event_videostreamsession")
        )

        /**
         * Maps stored location_activity text to the Avro enum; indoors and outdoors are matched
         * against the values of LocationEnvironment, the rest against fixed text, and anything
         * else gives null. Public in the companion, so it can be used without an instance.
         */
        fun getLocationActivity(locationActivity: String?): LocationActivityEnum? {
            return when (locationActivity) {
                "still" -> LocationActivityEnum.STILL
                LocationEnvironment.INDOORS.value -> LocationActivityEnum.INDOORS
                LocationEnvironment.OUTDOORS.value -> LocationActivityEnum.OUTDOORS
                "on_foot" -> LocationActivityEnum.ON_FOOT
                "running" -> LocationActivityEnum.RUNNING
                "in_vehicle" -> LocationActivityEnum.IN_VEHICLE
                "on_bicycle" -> LocationActivityEnum.ON_BICYCLE
                "walking" -> LocationActivityEnum.WALKING
                else -> null
            }
        }
    }
}

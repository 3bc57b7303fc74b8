/*
 * Holds nullable battery and screen status and serializes part of it to JSON.
 */
package com.bralatro.datacollectorlib.model

import org.json.JSONException
import org.json.JSONObject

data class DeviceStatusModel(
    var state: String? = null,
    var stateInt: Int? = null,
    var level: Int? = null,
    var plugged: String? = null,
    var pluggedInt: Int? = null,
    var isScreenOn: Boolean? = null,
    var temperature: Int? = null,
    var health: String? = null
) {
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()
        // Only level, state and plugged are written, and a null field leaves its key out of the
        // object.
        json.put("level", this.level)
        json.put("state", this.state)
        json.put("plugged", this.plugged)
        return json
    }
}

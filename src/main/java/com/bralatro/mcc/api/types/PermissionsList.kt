package com.bralatro.mcc.api.types

import org.json.JSONArray

/**
 * The names of the runtime permissions granted when an event was collected ("location",
 * "telephony", "background_location").
 */
class PermissionsList : ArrayList<String>() {

    fun toJsonArray(): JSONArray = JSONArray(this)

    companion object {
        private const val serialVersionUID = 1L
    }
}

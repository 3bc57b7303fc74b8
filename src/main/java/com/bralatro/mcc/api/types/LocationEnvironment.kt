package com.bralatro.mcc.api.types

/**
 * Where the user says a data test ran; value is the event's location_activity.
 */
enum class LocationEnvironment(val value: String) {
    INDOORS("indoors"),
    OUTDOORS("outdoors")
}

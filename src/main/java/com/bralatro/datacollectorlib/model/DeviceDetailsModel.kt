/*
 * Groups handset, operating-system, SIM and locale values in one mutable record whose fields all
 * start as null.
 */
package com.bralatro.datacollectorlib.model

/**
 * As a data class, equality compares all thirteen fields.
 */
data class DeviceDetailsModel(
    var handsetManufacturer: String? = null,
    var handsetModel: String? = null,
    var osPlatform: String? = null,
    var kernelVersion: String? = null,
    var buildNumber: String? = null,
    var osVersion: String? = null,
    var imsi: String? = null,
    var imei: String? = null,
    var simSerial: String? = null,
    var simMcc: Int? = null,
    var simMnc: Int? = null,
    var language: String? = null,
    var locale: String? = null
)

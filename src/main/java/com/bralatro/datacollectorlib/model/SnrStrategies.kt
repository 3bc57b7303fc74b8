package com.bralatro.datacollectorlib.model

import kotlinx.serialization.Serializable

/**
 * The remote SNR configuration: which SNR collection methods to use on which OS version,
 * manufacturer and model. A null os, manufacturer or model matches any.
 */
@Serializable
data class SnrStrategies(val snrStrategies: List<SnrStrategy>)

@Serializable
data class SnrStrategy(
    val os: String? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    val primaryMethod: String? = null,
    val secondaryMethod: String? = null
)

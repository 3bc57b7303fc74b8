package com.bralatro.datacollectorlib

/**
 * The SIM a repository, telephony manager or data source collects for: the primary collection SIM
 * and, on dual-SIM devices, the secondary one.
 */
enum class SimIdentifier {
    PRIMARY,
    SECONDARY
}

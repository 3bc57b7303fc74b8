package com.bralatro.mcc.api

/**
 * A meta-data value of the service's manifest entry that the service can't accept.
 */
class InvalidAptusServiceTagException(message: String) : RuntimeException(message)

package com.bralatro.mcc.api.extensionfunctions

import org.apache.commons.codec.digest.DigestUtils

/**
 * The SHA-256 hash of the text as hex, upper case when asked.
 */
fun String.asSha256Hash(upperCase: Boolean): String {
    val hex = DigestUtils.sha256Hex(this)
    return if (upperCase) hex.uppercase() else hex
}

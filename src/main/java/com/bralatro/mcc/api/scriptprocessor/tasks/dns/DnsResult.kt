/*
 * Carries one DNS lookup outcome: reply time, -1 if none, and an error code, 0 if none.
 */
package com.bralatro.mcc.api.scriptprocessor.tasks.dns

data class DnsResult(
    var time: Long = -1,
    var errorCode: Int = 0
)

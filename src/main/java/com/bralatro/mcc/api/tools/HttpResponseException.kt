package com.bralatro.mcc.api.tools

/**
 * An HTTP answer other than 2xx; the status code and the body the server sent.
 */
class HttpResponseException(val statusCode: Int, val body: String?) :
    Exception("HTTP $statusCode: ${body ?: ""}")

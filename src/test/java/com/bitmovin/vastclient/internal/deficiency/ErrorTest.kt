package com.bitmovin.vastclient.internal.deficiency

import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorTest {

    @Test
    fun vastErrorsCarryTheirCodes() {
        assertEquals(300, Error.NetworkError("unreachable", 503).adErrorCode.code)
        assertEquals(300, Error.NetworkError("not found", 404).adErrorCode.code)
        assertEquals(303, Error.NoAdsError().adErrorCode.code)
        assertEquals(300, Error.TimeoutError(VastError.GeneralWrapperError).adErrorCode.code)
    }
}

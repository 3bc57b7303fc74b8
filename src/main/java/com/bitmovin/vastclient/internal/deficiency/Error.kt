/*
 * Models failure kinds, each carrying an AdErrorCode: network failures are fixed to
 * GeneralWrapperError, no-ads defaults to WrapperErrorNoVastResponse, and parse and timeout errors
 * take the caller's code.
 */
package com.bitmovin.vastclient.internal.deficiency

interface Error {
    val adErrorCode: AdErrorCode

    data class NetworkError(val error: String, val responseCode: Int) : Error {
        override val adErrorCode = VastError.GeneralWrapperError
    }
    data class NoAdsError(override val adErrorCode: VastError = VastError.WrapperErrorNoVastResponse) : Error
    data class ParseError(val message: String, override val adErrorCode: AdErrorCode) : Error
    class TimeoutError(override val adErrorCode: AdErrorCode) : Error
}

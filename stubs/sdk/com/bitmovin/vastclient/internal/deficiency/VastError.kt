// Stand-in for a video player SDK internal as its pieces here call it (the real SDK is served by no registry): the VAST error codes (from the VAST specification) an ad error carries.
package com.bitmovin.vastclient.internal.deficiency

interface AdErrorCode {
    val code: Int
}

enum class VastError(override val code: Int) : AdErrorCode {
    GeneralWrapperError(300),
    WrapperErrorNoVastResponse(303),
}

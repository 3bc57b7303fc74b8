// Stand-in for the video player SDK API as its pieces here call it (the real SDK is served by no registry): the codes of the warnings and errors the pieces send.
package com.bitmovin.player.api.deficiency

enum class SourceWarningCode { IncorrectApiUsage }

enum class SourceErrorCode { General }

enum class PlayerWarningCode { AdvertisingGeneral }

package com.bitmovin.player.core.serialization

import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.network.HttpRequestType
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class TweaksConfigSerializerTest {

    /** The retry callback is not serialized: compare the rest. */
    private fun assertSameSettings(expected: TweaksConfig, actual: TweaksConfig) =
        assertEquals(expected, actual.copy(retryPlaybackConfig = expected.retryPlaybackConfig))

    @Test
    fun tweaksEncodeTheirChangedSettingsToJsonAndDecodeBack() {
        val config = TweaksConfig(
            timeChangedInterval = 0.5,
            languagePropertyNormalization = false,
            enableMainContentDecodingDuringAds = null,
            forceReuseVideoCodecReasons = setOf(ForceReuseVideoCodecReason.MaxInputSizeExceeded),
            releasePlayerTimeout = 3.0,
            httpResponseTypesToPreprocess = listOf(HttpRequestType.MediaVideo),
            enableHlsInterstitials = false,
        )

        val json = Json.encodeToString(TweaksConfigSerializer, config)

        assertEquals(
            """{"timeChangedInterval":0.5,"languagePropertyNormalization":false,"enableMainContentDecodingDuringAds":null,""" +
                """"forceReuseVideoCodecReasons":["MaxInputSizeExceeded"],"releasePlayerTimeout":3.0,""" +
                """"httpResponseTypesToPreprocess":["MediaVideo"],"enableHlsInterstitials":false}""",
            json,
        )
        assertSameSettings(config, Json.decodeFromString(TweaksConfigSerializer, json))
    }

    @Test
    fun missingKeysTakeTheDefaultsThatEncodingLeavesOut() {
        assertEquals("{}", Json.encodeToString(TweaksConfigSerializer, TweaksConfig()))
        val decoded = Json.decodeFromString(TweaksConfigSerializer, "{}")
        assertSameSettings(TweaksConfig(), decoded)
        assertEquals(true, decoded.enableMainContentDecodingDuringAds)
        assertNull(Json.decodeFromString(TweaksConfigSerializer, """{"enableMainContentDecodingDuringAds":null}""")
            .enableMainContentDecodingDuringAds)
    }

    @Test
    fun unknownKeysAreRejectedUnlessTheFormatIgnoresThem() {
        val json = """{"notATweak":1,"discardAdsWhileCasting":true}"""
        assertThrows(SerializationException::class.java) { Json.decodeFromString(TweaksConfigSerializer, json) }
        assertTrue(Json { ignoreUnknownKeys = true }.decodeFromString(TweaksConfigSerializer, json).discardAdsWhileCasting)
    }
}

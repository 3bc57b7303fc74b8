@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.bitmovin.player.core.serialization

import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.recovery.RetryPlaybackAction
import com.bitmovin.player.api.recovery.RetryPlaybackConfig

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LinkedHashSetSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Serializes TweaksConfig element by element. Element indices 0 to 29 follow the order of the
 * addElement calls below, and encode and deserialize use the same numbering. Inserting, removing
 * or reordering an element means renumbering every use of its index and of all later indices.
 */
internal object TweaksConfigSerializer : GeneratedSerializer<TweaksConfig> {
    override fun serialize(encoder: Encoder, value: TweaksConfig) = encode(encoder, value)

    /** The serializer of each element, in index order: the descriptor gives their descriptors to the format. */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        DoubleSerializer, BooleanSerializer, DoubleSerializer.nullable, BooleanSerializer, BooleanSerializer,
        BooleanSerializer, ArrayListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())),
        BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, DoubleSerializer.nullable,
        DoubleSerializer.nullable, BooleanSerializer.nullable, BooleanSerializer,
        LinkedHashSetSerializer(
            createSimpleEnumSerializer("com.bitmovin.player.api.ForceReuseVideoCodecReason", ForceReuseVideoCodecReason.values())
        ),
        DoubleSerializer.nullable, DoubleSerializer.nullable, BooleanSerializer, BooleanSerializer,
        ContextualSerializer(
            LoadErrorFallbackConfig::class,
            PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable as KSerializer<LoadErrorFallbackConfig>,
            emptyArray()
        ).nullable,
        BooleanSerializer, PolymorphicSerializer(BandwidthMeterType::class), BooleanSerializer, BooleanSerializer,
        ArrayListSerializer(createSimpleEnumSerializer("com.bitmovin.player.api.network.HttpRequestType", HttpRequestType.values())),
        BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer,
    )

    /**
     * The size argument 30 must equal the number of addElement calls. Every element is marked
     * optional, so a decoder accepts input where any key is missing, and deserialize then falls
     * back to the defaults.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.TweaksConfig", this, 30).apply {
            addElement("timeChangedInterval", true)
            addElement("languagePropertyNormalization", true)
            addElement("localDynamicDashWindowUpdateInterval", true)
            addElement("useFiletypeExtractorFallbackForHls", true)
            addElement("useDrmSessionForClearPeriods", true)
            addElement("useDrmSessionForClearSources", true)
            addElement("devicesThatRequireSurfaceWorkaround", true)
            addElement("discardAdsWhileCasting", true)
            addElement("allowChunklessPreparationForHls", true)
            addElement("allowChunklessPreparationForHlsStreamingAds", true)
            addElement("enableFrameAboutToBeRenderedEvent", true)
            addElement("minForwardBufferLevelForQualityIncrease", true)
            addElement("maxForwardBufferLevelForQualityDecrease", true)
            addElement("enableMainContentDecodingDuringAds", true)
            addElement("assumeEmsgMetadataForHlsChunklessPreparations", true)
            addElement("forceReuseVideoCodecReasons", true)
            addElement("releasePlayerTimeout", true)
            addElement("detachSurfaceTimeout", true)
            addElement("disableAudioTracksWhileInBackground", true)
            addElement("disableVideoTracksWhileInBackground", true)
            addElement("loadErrorFallbackConfig", true)
            addElement("reuseAdsLoaderAcrossImaAds", true)
            addElement("bandwidthMeterType", true)
            addElement("attemptVideoFreezeRecovery", true)
            addElement("parseSubtitlesDuringExtraction", true)
            addElement("httpResponseTypesToPreprocess", true)
            addElement("enableDrmLicenseRenewRetry", true)
            addElement("constantBitrateSeekingEnabled", true)
            addElement("relaxedPeriodDiscardingForLiveStreams", true)
            addElement("enableHlsInterstitials", true)
        }

    /**
     * Each element is written only when the format asks for defaults or the value differs from its
     * default. Every default tested here must match the fallback used in deserialize. If they
     * differ, a value that is skipped here comes back as something else. For example,
     * timeChangedInterval 0.2 is omitted and decoded back as 0.2.
     */
    internal fun encode(encoder: Encoder, value: TweaksConfig) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // This is an exact Double comparison, so any value that is not bit-equal to the literal
        // 0.2 is written out.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.timeChangedInterval != 0.2) {
            compositeEncoder.encodeDoubleElement(descriptor, 0, value.timeChangedInterval)
        }
        // The default is true, so this element is written only when it is false.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || !value.languagePropertyNormalization) {
            compositeEncoder.encodeBooleanElement(descriptor, 1, value.languagePropertyNormalization)
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(
                descriptor,
                2
            ) || value.localDynamicDashWindowUpdateInterval != null
        ) {
            // The default is null, so this element is written only when it holds a number.
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                2,
                DoubleSerializer,
                value.localDynamicDashWindowUpdateInterval
            )
        }
        // The default is false, so this element is written only when it is true.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.useFiletypeExtractorFallbackForHls) {
            compositeEncoder.encodeBooleanElement(descriptor, 3, value.useFiletypeExtractorFallbackForHls)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.useDrmSessionForClearPeriods) {
            compositeEncoder.encodeBooleanElement(descriptor, 4, value.useDrmSessionForClearPeriods)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.useDrmSessionForClearSources) {
            compositeEncoder.encodeBooleanElement(descriptor, 5, value.useDrmSessionForClearSources)
        }
        // List equality compares elements, so an empty list of any implementation counts as the
        // default and is skipped.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor,
                6
            ) || value.devicesThatRequireSurfaceWorkaround != emptyList<DeviceDescription>()
        ) {
            // This contextual serializer has no fallback. A serializer for DeviceDescription must
            // be registered in the format's serializers module, or encoding a non-empty list
            // fails.
            compositeEncoder.encodeSerializableElement(
                descriptor,
                6,
                ArrayListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())),
                value.devicesThatRequireSurfaceWorkaround
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || value.discardAdsWhileCasting) {
            compositeEncoder.encodeBooleanElement(descriptor, 7, value.discardAdsWhileCasting)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || value.allowChunklessPreparationForHls) {
            compositeEncoder.encodeBooleanElement(descriptor, 8, value.allowChunklessPreparationForHls)
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(
                descriptor,
                9
            ) || !value.allowChunklessPreparationForHlsStreamingAds
        ) {
            compositeEncoder.encodeBooleanElement(descriptor, 9, value.allowChunklessPreparationForHlsStreamingAds)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 10) || value.enableFrameAboutToBeRenderedEvent) {
            compositeEncoder.encodeBooleanElement(descriptor, 10, value.enableFrameAboutToBeRenderedEvent)
        }
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor,
                11
            ) || value.minForwardBufferLevelForQualityIncrease != null
        ) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                11,
                DoubleSerializer,
                value.minForwardBufferLevelForQualityIncrease
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor,
                12
            ) || value.maxForwardBufferLevelForQualityDecrease != null
        ) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                12,
                DoubleSerializer,
                value.maxForwardBufferLevelForQualityDecrease
            )
        }
        // The default is true. False is written, and so is null, which goes out as an explicit
        // null. That lets deserialize tell an explicit null apart from a missing key, which falls
        // back to true.
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor,
                13
            ) || value.enableMainContentDecodingDuringAds != true
        ) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                13,
                BooleanSerializer,
                value.enableMainContentDecodingDuringAds
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(
                descriptor,
                14
            ) || value.assumeEmsgMetadataForHlsChunklessPreparations
        ) {
            compositeEncoder.encodeBooleanElement(
                descriptor,
                14,
                value.assumeEmsgMetadataForHlsChunklessPreparations
            )
        }
        // Set equality ignores order, so only a set with different members is written.
        if (
            compositeEncoder.shouldEncodeElementDefault(
                descriptor,
                15
            ) || value.forceReuseVideoCodecReasons != emptySet<ForceReuseVideoCodecReason>()
        ) {
            // The enum serial name passed here must stay identical in the decode paths, because it
            // identifies the enum's descriptor.
            compositeEncoder.encodeSerializableElement(
                descriptor,
                15,
                LinkedHashSetSerializer(
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.ForceReuseVideoCodecReason",
                        ForceReuseVideoCodecReason.values()
                    )
                ),
                value.forceReuseVideoCodecReasons
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 16) || value.releasePlayerTimeout != null) {
            // The default is null, so this element is written only when a timeout is set.
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                16,
                DoubleSerializer,
                value.releasePlayerTimeout
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 17) || value.detachSurfaceTimeout != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                17,
                DoubleSerializer,
                value.detachSurfaceTimeout
            )
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 18) ||
            value.disableAudioTracksWhileInBackground
        ) {
            compositeEncoder.encodeBooleanElement(descriptor, 18, value.disableAudioTracksWhileInBackground)
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 19) ||
            value.disableVideoTracksWhileInBackground
        ) {
            compositeEncoder.encodeBooleanElement(descriptor, 19, value.disableVideoTracksWhileInBackground)
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 20)
            || value.loadErrorFallbackConfig != null
        ) {
            // The contextual lookup falls back to a polymorphic serializer when nothing is
            // registered for LoadErrorFallbackConfig. That serializer needs the concrete
            // subclasses registered. The nullable fallback is cast to the non-null type under the
            // file-level UNCHECKED_CAST suppression.
            compositeEncoder.encodeNullableSerializableElement(
                descriptor,
                20,
                ContextualSerializer(
                    LoadErrorFallbackConfig::class,
                    PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable
                        as KSerializer<LoadErrorFallbackConfig>,
                    emptyArray()
                ),
                value.loadErrorFallbackConfig,
            )
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 21)
            || value.reuseAdsLoaderAcrossImaAds
        ) {
            compositeEncoder.encodeBooleanElement(descriptor, 21, value.reuseAdsLoaderAcrossImaAds)
        }
        // The value is compared by equals against a freshly built Default instance. Only a value
        // equal to that instance is omitted.
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 22)
            || value.bandwidthMeterType != BandwidthMeterType.Default()
        ) {
            // As a polymorphic value, it needs its concrete subclasses registered in the
            // serializers module to encode.
            compositeEncoder.encodeSerializableElement(
                descriptor,
                22,
                PolymorphicSerializer(BandwidthMeterType::class),
                value.bandwidthMeterType,
            )
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 23)
            || value.attemptVideoFreezeRecovery
        ) {
            compositeEncoder.encodeBooleanElement(descriptor, 23, value.attemptVideoFreezeRecovery)
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 24)
            || !value.parseSubtitlesDuringExtraction
        ) {
            compositeEncoder.encodeBooleanElement(descriptor, 24, value.parseSubtitlesDuringExtraction)
        }
        // List equality depends on order. A list with the same members in another order, or a
        // subset, is written in full. This literal must stay identical to the fallback list in
        // deserialize.
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 25) ||
            value.httpResponseTypesToPreprocess != listOf(
                HttpRequestType.ManifestDash,
                HttpRequestType.ManifestHlsMaster,
                HttpRequestType.ManifestHlsVariant,
                HttpRequestType.ManifestSmooth,
                HttpRequestType.MediaAudio,
                HttpRequestType.MediaVideo,
                HttpRequestType.MediaSubtitles,
                HttpRequestType.MediaThumbnails,
                HttpRequestType.DrmLicenseWidevine,
                HttpRequestType.DrmLicenseNagraConnect,
                HttpRequestType.DrmLicensePlayReady,
                HttpRequestType.KeyHlsAes,
                HttpRequestType.HlsInterstitialsAssetList,
                HttpRequestType.Unknown,
            )
        ) {
            compositeEncoder.encodeSerializableElement(
                descriptor,
                25,
                ArrayListSerializer(
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.network.HttpRequestType",
                        HttpRequestType.values()
                    )
                ),
                value.httpResponseTypesToPreprocess,
            )
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 26)
            || value.enableDrmLicenseRenewRetry
        ) {
            compositeEncoder.encodeBooleanElement(descriptor, 26, value.enableDrmLicenseRenewRetry)
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 27)
            || value.constantBitrateSeekingEnabled
        ) {
            compositeEncoder.encodeBooleanElement(descriptor, 27, value.constantBitrateSeekingEnabled)
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 28)
            || !value.relaxedPeriodDiscardingForLiveStreams
        ) {
            compositeEncoder.encodeBooleanElement(
                descriptor,
                28,
                value.relaxedPeriodDiscardingForLiveStreams,
            )
        }
        if (
            compositeEncoder.shouldEncodeElementDefault(descriptor, 29)
            || !value.enableHlsInterstitials
        ) {
            compositeEncoder.encodeBooleanElement(descriptor, 29, value.enableHlsInterstitials)
        }
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * Each local starts as null to mean "not seen". The defaults are applied only when
     * TweaksConfig is built at the end. Fields whose default is null cannot tell a missing key
     * from an explicit null, and both give null.
     */
    override fun deserialize(decoder: Decoder): TweaksConfig {
        var timeChangedInterval: Double? = null
        var languagePropertyNormalization: Boolean? = null
        var localDynamicDashWindowUpdateInterval: Double? = null
        var useFiletypeExtractorFallbackForHls: Boolean? = null
        var useDrmSessionForClearPeriods: Boolean? = null
        var useDrmSessionForClearSources: Boolean? = null
        var devicesThatRequireSurfaceWorkaround: List<DeviceDescription>? = null
        var discardAdsWhileCasting: Boolean? = null
        var allowChunklessPreparationForHls: Boolean? = null
        var allowChunklessPreparationForHlsStreamingAds: Boolean? = null
        var enableFrameAboutToBeRenderedEvent: Boolean? = null
        var minForwardBufferLevelForQualityIncrease: Double? = null
        var maxForwardBufferLevelForQualityDecrease: Double? = null
        var enableMainContentDecodingDuringAds: Boolean? = null
        // A decoded null is kept as null, so presence is tracked separately from the value
        var enableMainContentDecodingDuringAdsDecoded = false
        var assumeEmsgMetadataForHlsChunklessPreparations: Boolean? = null
        var forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason>? = null
        var releasePlayerTimeout: Double? = null
        var detachSurfaceTimeout: Double? = null
        var disableAudioTracksWhileInBackground: Boolean? = null
        var disableVideoTracksWhileInBackground: Boolean? = null
        var loadErrorFallbackConfig: LoadErrorFallbackConfig? = null
        var reuseAdsLoaderAcrossImaAds: Boolean? = null
        var bandwidthMeterType: BandwidthMeterType? = null
        var parseSubtitlesDuringExtraction: Boolean? = null
        var attemptVideoFreezeRecovery: Boolean? = null
        var httpResponseTypesToPreprocess: List<HttpRequestType>? = null
        var enableDrmLicenseRenewRetry: Boolean? = null
        var constantBitrateSeekingEnabled: Boolean? = null
        var relaxedPeriodDiscardingForLiveStreams: Boolean? = null
        var enableHlsInterstitials: Boolean? = null

        // beginStructure and endStructure must stay paired around all element reads.
        val compositeDecoder = decoder.beginStructure(descriptor)
        // With sequential decoding, the format supplies every element once, in descriptor order.
        // The reads below must stay in index order from 0 to 29.
        if (compositeDecoder.decodeSequentially()) {
            timeChangedInterval = compositeDecoder.decodeDoubleElement(descriptor, 0)
            languagePropertyNormalization = compositeDecoder.decodeBooleanElement(descriptor, 1)
            localDynamicDashWindowUpdateInterval = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                2,
                DoubleSerializer,
                localDynamicDashWindowUpdateInterval
            )
            useFiletypeExtractorFallbackForHls = compositeDecoder.decodeBooleanElement(descriptor, 3)
            useDrmSessionForClearPeriods = compositeDecoder.decodeBooleanElement(descriptor, 4)
            useDrmSessionForClearSources = compositeDecoder.decodeBooleanElement(descriptor, 5)
            // In this path each element is read exactly once, so there is no earlier value to
            // merge and null is passed.
            devicesThatRequireSurfaceWorkaround = compositeDecoder.decodeSerializableElement(
                descriptor,
                6,
                ArrayListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())),
                null
            )
            discardAdsWhileCasting = compositeDecoder.decodeBooleanElement(descriptor, 7)
            allowChunklessPreparationForHls = compositeDecoder.decodeBooleanElement(descriptor, 8)
            allowChunklessPreparationForHlsStreamingAds = compositeDecoder.decodeBooleanElement(descriptor, 9)
            enableFrameAboutToBeRenderedEvent = compositeDecoder.decodeBooleanElement(descriptor, 10)
            minForwardBufferLevelForQualityIncrease = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                11,
                DoubleSerializer,
                minForwardBufferLevelForQualityIncrease
            )
            maxForwardBufferLevelForQualityDecrease = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                12,
                DoubleSerializer,
                maxForwardBufferLevelForQualityDecrease
            )
            enableMainContentDecodingDuringAds = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                13,
                BooleanSerializer,
                enableMainContentDecodingDuringAds
            )
            // In sequential mode element 13 is always present, so the flag is always set and a
            // decoded null is kept.
            enableMainContentDecodingDuringAdsDecoded = true
            assumeEmsgMetadataForHlsChunklessPreparations = compositeDecoder.decodeBooleanElement(descriptor, 14)
            forceReuseVideoCodecReasons = compositeDecoder.decodeSerializableElement(
                descriptor,
                15,
                LinkedHashSetSerializer(
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.ForceReuseVideoCodecReason",
                        ForceReuseVideoCodecReason.values()
                    )
                ),
                null
            )
            releasePlayerTimeout = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                16,
                DoubleSerializer,
                releasePlayerTimeout
            )
            detachSurfaceTimeout = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                17,
                DoubleSerializer,
                detachSurfaceTimeout
            )
            disableAudioTracksWhileInBackground = compositeDecoder.decodeBooleanElement(descriptor, 18)
            disableVideoTracksWhileInBackground = compositeDecoder.decodeBooleanElement(descriptor, 19)
            loadErrorFallbackConfig = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                20,
                ContextualSerializer(
                    LoadErrorFallbackConfig::class,
                    PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable
                        as KSerializer<LoadErrorFallbackConfig>,
                    emptyArray()
                ),
                null,
            )
            reuseAdsLoaderAcrossImaAds = compositeDecoder.decodeBooleanElement(descriptor, 21)
            bandwidthMeterType = compositeDecoder.decodeSerializableElement(
                descriptor,
                22,
                PolymorphicSerializer(BandwidthMeterType::class),
                bandwidthMeterType,
            )
            attemptVideoFreezeRecovery = compositeDecoder.decodeBooleanElement(descriptor, 23)
            parseSubtitlesDuringExtraction = compositeDecoder.decodeBooleanElement(descriptor, 24)
            // previousValue is left out here and takes its default of null, the same as the other
            // single-read calls in this path.
            httpResponseTypesToPreprocess = compositeDecoder.decodeSerializableElement(
                descriptor,
                25,
                ArrayListSerializer(
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.network.HttpRequestType",
                        HttpRequestType.values()
                    )
                ),
            )
            enableDrmLicenseRenewRetry = compositeDecoder.decodeBooleanElement(descriptor, 26)
            constantBitrateSeekingEnabled = compositeDecoder.decodeBooleanElement(descriptor, 27)
            relaxedPeriodDiscardingForLiveStreams = compositeDecoder.decodeBooleanElement(descriptor, 28)
            enableHlsInterstitials = compositeDecoder.decodeBooleanElement(descriptor, 29)
        } else {
            // Elements can arrive in any order, and only the ones present are read. The loop ends
            // when decodeElementIndex returns DECODE_DONE, and an index outside 0 to 29 raises
            // UnknownFieldException.
            while (true) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    0 -> timeChangedInterval = compositeDecoder.decodeDoubleElement(descriptor, index)
                    1 -> languagePropertyNormalization = compositeDecoder.decodeBooleanElement(descriptor, index)
                    // The value read so far is passed as previousValue, so a format that merges
                    // repeated keys can build on it. Otherwise the last occurrence wins.
                    2 -> localDynamicDashWindowUpdateInterval = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        DoubleSerializer,
                        localDynamicDashWindowUpdateInterval
                    )
                    3 -> useFiletypeExtractorFallbackForHls = compositeDecoder.decodeBooleanElement(descriptor, index)
                    4 -> useDrmSessionForClearPeriods = compositeDecoder.decodeBooleanElement(descriptor, index)
                    5 -> useDrmSessionForClearSources = compositeDecoder.decodeBooleanElement(descriptor, index)
                    // An earlier list for this key is passed as previousValue. Whether it merges
                    // with the new one or is replaced depends on the format.
                    6 -> devicesThatRequireSurfaceWorkaround = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        index,
                        ArrayListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())),
                        devicesThatRequireSurfaceWorkaround
                    )
                    7 -> discardAdsWhileCasting = compositeDecoder.decodeBooleanElement(descriptor, index)
                    8 -> allowChunklessPreparationForHls = compositeDecoder.decodeBooleanElement(descriptor, index)
                    9 -> allowChunklessPreparationForHlsStreamingAds =
                        compositeDecoder.decodeBooleanElement(descriptor, index)
                    10 -> enableFrameAboutToBeRenderedEvent = compositeDecoder.decodeBooleanElement(descriptor, index)
                    11 -> minForwardBufferLevelForQualityIncrease = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        DoubleSerializer,
                        minForwardBufferLevelForQualityIncrease
                    )
                    12 -> maxForwardBufferLevelForQualityDecrease = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        DoubleSerializer,
                        maxForwardBufferLevelForQualityDecrease
                    )
                    // The flag is set even when the decoded value is null, so only a missing key
                    // leads to the default of true.
                    13 -> {
                        enableMainContentDecodingDuringAds = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            BooleanSerializer,
                            enableMainContentDecodingDuringAds
                        )
                        enableMainContentDecodingDuringAdsDecoded = true
                    }
                    14 -> assumeEmsgMetadataForHlsChunklessPreparations =
                        compositeDecoder.decodeBooleanElement(descriptor, index)
                    // A LinkedHashSet keeps the order in which the reasons appear in the input. A
                    // repeated reason is stored only once.
                    15 -> forceReuseVideoCodecReasons = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        index,
                        LinkedHashSetSerializer(
                            createSimpleEnumSerializer(
                                "com.bitmovin.player.api.ForceReuseVideoCodecReason",
                                ForceReuseVideoCodecReason.values()
                            )
                        ),
                        forceReuseVideoCodecReasons
                    )
                    16 -> releasePlayerTimeout = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        DoubleSerializer,
                        releasePlayerTimeout
                    )
                    17 -> detachSurfaceTimeout = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        DoubleSerializer,
                        detachSurfaceTimeout
                    )
                    18 -> disableAudioTracksWhileInBackground =
                        compositeDecoder.decodeBooleanElement(descriptor, index)
                    19 -> disableVideoTracksWhileInBackground =
                        compositeDecoder.decodeBooleanElement(descriptor, index)
                    // This uses the same contextual serializer with a polymorphic fallback as
                    // encode, so both directions resolve the same concrete type.
                    20 -> loadErrorFallbackConfig = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        index,
                        ContextualSerializer(
                            LoadErrorFallbackConfig::class,
                            PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable
                                as KSerializer<LoadErrorFallbackConfig>,
                            emptyArray()
                        ),
                        loadErrorFallbackConfig,
                    )
                    21 -> reuseAdsLoaderAcrossImaAds = compositeDecoder.decodeBooleanElement(descriptor, index)
                    22 -> bandwidthMeterType = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        index,
                        PolymorphicSerializer(BandwidthMeterType::class),
                        bandwidthMeterType,
                    )
                    23 -> attemptVideoFreezeRecovery = compositeDecoder.decodeBooleanElement(descriptor, index)
                    24 -> parseSubtitlesDuringExtraction = compositeDecoder.decodeBooleanElement(descriptor, index)
                    25 -> httpResponseTypesToPreprocess = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        index,
                        ArrayListSerializer(
                            createSimpleEnumSerializer(
                                "com.bitmovin.player.api.network.HttpRequestType",
                                HttpRequestType.values()
                            )
                        ),
                        httpResponseTypesToPreprocess,
                    )
                    26 -> enableDrmLicenseRenewRetry = compositeDecoder.decodeBooleanElement(descriptor, index)
                    27 -> constantBitrateSeekingEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                    28 -> relaxedPeriodDiscardingForLiveStreams =
                        compositeDecoder.decodeBooleanElement(descriptor, index)
                    29 -> enableHlsInterstitials = compositeDecoder.decodeBooleanElement(descriptor, index)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // This runs only after every element has been read, either after the sequential block or
        // after DECODE_DONE.
        compositeDecoder.endStructure(descriptor)

        // Every fallback below must match the default tested in encode for the same element. For
        // example, allowChunklessPreparationForHlsStreamingAds is skipped in encode when it is
        // true, and it falls back to true here.
        return TweaksConfig(
            timeChangedInterval = timeChangedInterval ?: 0.2,
            languagePropertyNormalization = languagePropertyNormalization ?: true,
            localDynamicDashWindowUpdateInterval = localDynamicDashWindowUpdateInterval,
            useFiletypeExtractorFallbackForHls = useFiletypeExtractorFallbackForHls ?: false,
            useDrmSessionForClearPeriods = useDrmSessionForClearPeriods ?: false,
            useDrmSessionForClearSources = useDrmSessionForClearSources ?: false,
            devicesThatRequireSurfaceWorkaround = devicesThatRequireSurfaceWorkaround ?: emptyList(),
            discardAdsWhileCasting = discardAdsWhileCasting ?: false,
            allowChunklessPreparationForHls = allowChunklessPreparationForHls ?: false,
            allowChunklessPreparationForHlsStreamingAds = allowChunklessPreparationForHlsStreamingAds ?: true,
            enableFrameAboutToBeRenderedEvent = enableFrameAboutToBeRenderedEvent ?: false,
            minForwardBufferLevelForQualityIncrease = minForwardBufferLevelForQualityIncrease,
            maxForwardBufferLevelForQualityDecrease = maxForwardBufferLevelForQualityDecrease,
            enableMainContentDecodingDuringAds = if (enableMainContentDecodingDuringAdsDecoded) {
                // The element was present, so its decoded value is kept even when it is null.
                enableMainContentDecodingDuringAds
            } else {
                true
            },
            assumeEmsgMetadataForHlsChunklessPreparations = assumeEmsgMetadataForHlsChunklessPreparations ?: false,
            forceReuseVideoCodecReasons = forceReuseVideoCodecReasons ?: emptySet(),
            releasePlayerTimeout = releasePlayerTimeout,
            detachSurfaceTimeout = detachSurfaceTimeout,
            disableAudioTracksWhileInBackground = disableAudioTracksWhileInBackground ?: false,
            disableVideoTracksWhileInBackground = disableVideoTracksWhileInBackground ?: false,
            loadErrorFallbackConfig = loadErrorFallbackConfig,
            reuseAdsLoaderAcrossImaAds = reuseAdsLoaderAcrossImaAds ?: false,
            bandwidthMeterType = bandwidthMeterType ?: BandwidthMeterType.Default(),
            parseSubtitlesDuringExtraction = parseSubtitlesDuringExtraction ?: true,
            attemptVideoFreezeRecovery = attemptVideoFreezeRecovery ?: false,
            httpResponseTypesToPreprocess = httpResponseTypesToPreprocess ?: listOf(
                HttpRequestType.ManifestDash,
                HttpRequestType.ManifestHlsMaster,
                HttpRequestType.ManifestHlsVariant,
                HttpRequestType.ManifestSmooth,
                HttpRequestType.MediaAudio,
                HttpRequestType.MediaVideo,
                HttpRequestType.MediaSubtitles,
                HttpRequestType.MediaThumbnails,
                HttpRequestType.DrmLicenseWidevine,
                HttpRequestType.DrmLicenseNagraConnect,
                HttpRequestType.DrmLicensePlayReady,
                HttpRequestType.KeyHlsAes,
                HttpRequestType.HlsInterstitialsAssetList,
                HttpRequestType.Unknown,
            ),
            enableDrmLicenseRenewRetry = enableDrmLicenseRenewRetry ?: false,
            constantBitrateSeekingEnabled = constantBitrateSeekingEnabled ?: false,
            // Not part of the serialized form; always set up to never retry
            retryPlaybackConfig = RetryPlaybackConfig { RetryPlaybackAction.None },
            relaxedPeriodDiscardingForLiveStreams = relaxedPeriodDiscardingForLiveStreams ?: true,
            enableHlsInterstitials = enableHlsInterstitials ?: true
        )
    }
}

// Stand-in for the video player SDK API as its pieces here call it (the real SDK is served by no registry): the kinds of HTTP request the player makes.
package com.bitmovin.player.api.network

enum class HttpRequestType {
    ManifestDash,
    ManifestHlsMaster,
    ManifestHlsVariant,
    ManifestSmooth,
    MediaAudio,
    MediaVideo,
    MediaSubtitles,
    MediaThumbnails,
    DrmLicenseWidevine,
    DrmLicenseNagraConnect,
    DrmLicensePlayReady,
    KeyHlsAes,
    HlsInterstitialsAssetList,
    Unknown,
}

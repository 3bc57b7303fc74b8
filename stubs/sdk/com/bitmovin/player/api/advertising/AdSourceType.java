// Stand-in for the video player SDK API as this app calls it (the real SDK is served by no registry): the kind of ad server an AdSource names.
package com.bitmovin.player.api.advertising;

public enum AdSourceType {
    Ima
}

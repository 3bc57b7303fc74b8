package com.bralatro.mcc.api.scriptprocessor.parser;

/** The script's video step. */
public class VideoDownloadTest extends BaseTest {
    VideoDownloadTest() {
        super("video");
    }
}

package com.bralatro.mcc.api.scriptprocessor.parser;

/** The script's wifi off step. */
public class WifiOffTest extends BaseTest {
    WifiOffTest() {
        super("wifi off");
    }
}

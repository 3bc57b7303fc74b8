package com.bralatro.mcc.api.scriptprocessor.parser;

/** The script's wifi restore step. */
public class WifiRestoreTest extends BaseTest {
    WifiRestoreTest() {
        super("wifi restore");
    }
}

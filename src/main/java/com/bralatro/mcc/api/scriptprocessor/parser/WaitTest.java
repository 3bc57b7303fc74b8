package com.bralatro.mcc.api.scriptprocessor.parser;

/** The script's wait step. */
public class WaitTest extends BaseTest {
    WaitTest() {
        super("wait");
    }
}

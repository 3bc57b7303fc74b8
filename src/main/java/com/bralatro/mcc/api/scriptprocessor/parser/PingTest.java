package com.bralatro.mcc.api.scriptprocessor.parser;

/** The script's ping step. */
public class PingTest extends BaseTest {
    PingTest() {
        super("ping");
    }
}

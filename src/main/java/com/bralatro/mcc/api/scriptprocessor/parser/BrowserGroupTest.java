package com.bralatro.mcc.api.scriptprocessor.parser;

import java.util.ArrayList;
import java.util.List;

/** The script's browser step: a group of pages, each loaded in turn. */
public class BrowserGroupTest extends BaseTest {
    private final List<String> pageUrls = new ArrayList<>();

    BrowserGroupTest() {
        super("browser");
    }

    public List<String> getPageUrls() {
        return pageUrls;
    }
}

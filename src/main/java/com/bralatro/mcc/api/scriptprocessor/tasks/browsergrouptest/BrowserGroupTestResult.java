package com.bralatro.mcc.api.scriptprocessor.tasks.browsergrouptest;

import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult;
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A browser step's result: per page, its URL, load time (ms), size (bytes) and error code. */
public class BrowserGroupTestResult extends TestResult {
    private final JSONArray pages = new JSONArray();

    public void addPage(String url, long loadTime, long size, int errorCode) throws JSONException {
        pages.put(new JSONObject().put("url", url).put("load_time", loadTime).put("size", size)
                .put("error_code", TestTask.ERROR_CODES[errorCode]));
    }

    public JSONArray toJsonArray() {
        return pages;
    }
}

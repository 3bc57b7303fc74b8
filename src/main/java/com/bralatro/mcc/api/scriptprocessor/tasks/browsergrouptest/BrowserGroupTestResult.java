package com.bralatro.mcc.api.scriptprocessor.tasks.browsergrouptest;

import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult;
import com.bralatro.mcc.api.scriptprocessor.tasks.TestTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A browser step's result: per page, its URL, the time to connect (setup_time) and to load it
 * (duration) in ms, the bytes downloaded, and its error.
 */
public class BrowserGroupTestResult extends TestResult {
    private final JSONArray pages = new JSONArray();

    public void addPage(String url, long setupTime, long duration, long dataDownloaded, int errorCode) throws JSONException {
        pages.put(new JSONObject().put("url", url).put("setup_time", setupTime).put("duration", duration)
                .put("data_downloaded", dataDownloaded).put("error", errorCode != 0)
                .put("browser_error_code", TestTask.ERROR_CODES[errorCode]));
    }

    public JSONArray toJsonArray() {
        return pages;
    }
}

package com.bralatro.mcc.api.scriptprocessor.tasks.videodownload;

import com.bralatro.mcc.api.scriptprocessor.tasks.download.DownloadTestResult;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/** A video step's result: the download, and how each resolution would have played over it. */
public class VideoDownloadTestResult extends DownloadTestResult {
    private final List<VirtualVideoDownload> videos = new ArrayList<>();

    void addVideo(VirtualVideoDownload video) {
        videos.add(video);
    }

    public JSONArray getTestResultsAsJsonArray() throws JSONException {
        JSONArray array = new JSONArray();
        for (VirtualVideoDownload video : videos) {
            array.put(video.toJson());
        }
        return array;
    }
}

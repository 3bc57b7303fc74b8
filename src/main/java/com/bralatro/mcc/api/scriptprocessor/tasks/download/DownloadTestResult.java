package com.bralatro.mcc.api.scriptprocessor.tasks.download;

import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult;

/** A download step's result. */
public class DownloadTestResult extends TestResult {
}

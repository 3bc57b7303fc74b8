package com.bralatro.mcc.api.scriptprocessor.tasks.upload;

import com.bralatro.mcc.api.scriptprocessor.tasks.TestResult;

/** An upload step's result. */
public class UploadTestResult extends TestResult {
}

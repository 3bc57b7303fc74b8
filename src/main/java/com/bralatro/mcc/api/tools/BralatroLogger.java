package com.bralatro.mcc.api.tools;

import android.content.Context;
import android.util.Log;

import com.bralatro.timesyncapi.BralatroTime;

import java.nio.charset.StandardCharsets;

/**
 * The service's log: to the console and, in debug mode, appended to "&lt;logDirectory&gt;/MCC.log"
 * in the app's external files directory (MccServiceSettings.updateSettings switches both).
 */
public final class BralatroLogger {

    private static final BralatroLogger INSTANCE = new BralatroLogger();

    private String logDirectory;
    private boolean logToConsole;
    private boolean logToFile;
    private Context context;

    private BralatroLogger() {
    }

    public static BralatroLogger getInstance() {
        return INSTANCE;
    }

    public String getLogDirectory() {
        return logDirectory;
    }

    public void setLogDirectory(String logDirectory) {
        this.logDirectory = logDirectory;
    }

    public void setLogToConsole(boolean enabled) {
        logToConsole = enabled;
    }

    public void setLogToFile(boolean enabled) {
        logToFile = enabled;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void log(int priority, String tag, String message) {
        if (logToConsole) {
            Log.println(priority, tag == null ? "Bralatro" : tag, String.valueOf(message));
        }
        Context ctx = context;
        if (logToFile && ctx != null) {
            try {
                String line = BralatroTools.utcToPrettyTimestamp(BralatroTime.currentTimeMillis()) + " " + tag + ": " + message + "\n";
                SdCardTools.appendBytesToFile(logDirectory == null ? "aptus" : logDirectory, "MCC.log",
                        line.getBytes(StandardCharsets.UTF_8), ctx);
            } catch (Exception ignored) {
            }
        }
    }
}

package com.bralatro.mcc.api.scriptprocessor.parser;

import com.bralatro.timesyncapi.BralatroTime;
import java.util.Calendar;

/**
 * The script's wait-until step: the rest of the script runs at a time of day (time="HH:mm", the
 * next such time) or at a moment (until, ms since the epoch; one that has passed ends the script).
 */
public class WaitUntil extends BaseTest {
    private String time;
    private long until;

    WaitUntil() {
        super("wait until");
    }

    void setTime(String time) {
        this.time = time;
    }

    void setUntil(long until) {
        this.until = until;
    }

    public long getWaitUntilDuration() {
        long now = BralatroTime.currentTimeMillis();
        if (time == null) {
            return until - now;
        }
        String[] hourMinute = time.trim().split(":");
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
        next.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= now) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis() - now;
    }
}

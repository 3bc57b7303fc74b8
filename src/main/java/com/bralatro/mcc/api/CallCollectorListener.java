package com.bralatro.mcc.api;

import com.bralatro.mcc.api.types.AlertEvent;

/**
 * Told by CallCollector when a call starts and when it ends (normally, dropped, failed to set up
 * or a problem call).
 */
public interface CallCollectorListener {
    void callEventStarted(AlertEvent event, int alertType);

    void callEventEnded(AlertEvent event, int alertType);
}

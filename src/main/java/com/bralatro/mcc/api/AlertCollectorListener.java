package com.bralatro.mcc.api;

import com.bralatro.mcc.api.types.AlertEvent;

/**
 * Told by AlertCollector when an alert (no data, no service, emergency only, roaming) starts and,
 * after its end delay, ends.
 */
public interface AlertCollectorListener {
    void alertEventStarted(AlertEvent event, int alertType);

    void alertEventEnded(AlertEvent event, int alertType, boolean queueImmediately);
}

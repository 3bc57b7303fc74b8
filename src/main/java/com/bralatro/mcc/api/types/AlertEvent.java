package com.bralatro.mcc.api.types;

import com.bralatro.timesyncapi.BralatroTime;

import java.io.Serializable;

/**
 * One alert or call, from the snapshot at its start to the one at its end. The start collection is
 * typed as the start (event type 1) of the alert type, the end collection as its end (event type 2)
 * of the end subtype, which is the alert type unless set otherwise (a dropped call, a setup
 * failure), and carries the duration and the start's uid.
 */
public class AlertEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The alert types and their names (DataCollection.EVENT_SUBTYPES). */
    private final int type;
    private int endType;
    private Long startTime;
    private long endTime;
    private DataCollection startDataCollection;
    private DataCollection endDataCollection;

    public AlertEvent(int type, DataCollection startDataCollection) {
        this.type = type;
        this.endType = type;
        this.startDataCollection = new DataCollection(startDataCollection);
        this.startDataCollection.setEventType(1, type);
        this.startTime = this.startDataCollection.getTimestamp();
    }

    /** A copy with copies of both collections. */
    public AlertEvent(AlertEvent other) {
        this.type = other.type;
        this.endType = other.endType;
        this.startTime = other.startTime;
        this.endTime = other.endTime;
        this.startDataCollection = other.startDataCollection == null ? null : new DataCollection(other.startDataCollection);
        this.endDataCollection = other.endDataCollection == null ? null : new DataCollection(other.endDataCollection);
    }

    public boolean endEvent(DataCollection endData) {
        return endEvent(endData, false);
    }

    /**
     * Ends the alert with this snapshot; an alert that has already ended is ended again only when
     * forced, with the fresh snapshot but the time it ended at. Returns whether the end was taken.
     */
    public boolean endEvent(DataCollection endData, boolean force) {
        if (endData == null || (hasFinished() && !force)) {
            return false;
        }
        if (!hasFinished()) {
            endTime = BralatroTime.currentTimeMillis();
        }
        endDataCollection = new DataCollection(endData);
        typeEnd();
        return true;
    }

    /** The end's subtype, e.g. 1 for a dropped call, 19 for a call setup failure, 13 for a problem call. */
    public void setEndAlertSubtype(int subtype) {
        endType = subtype;
        if (endDataCollection != null) {
            typeEnd();
        }
    }

    private void typeEnd() {
        endDataCollection.setEventType(2, endType);
        long duration = getDuration();
        endDataCollection.putLong(type == 12 ? "call_duration" : "auto_duration", duration, false);
        endDataCollection.setAssociatedUid(startDataCollection.getUid());
    }

    public boolean hasFinished() {
        return endDataCollection != null;
    }

    /** Milliseconds from start to end; 0 while the alert is open. */
    public long getDuration() {
        return hasFinished() && startTime != null ? endTime - startTime : 0L;
    }

    /** Milliseconds since the start. */
    public long getRunningDuration() {
        return startTime != null ? BralatroTime.currentTimeMillis() - startTime : 0L;
    }

    /** Both ends are there, so both events can be queued. */
    public boolean isValidToEnqueue() {
        return startDataCollection != null && endDataCollection != null;
    }

    public String getTypeString() {
        return DataCollection.EVENT_SUBTYPES[type];
    }

    public int getType() {
        return type;
    }

    public int getEndType() {
        return endType;
    }

    public Long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public DataCollection getStartDataCollection() {
        return startDataCollection;
    }

    public DataCollection getEndDataCollection() {
        return endDataCollection;
    }
}

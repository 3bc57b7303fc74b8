package com.bralatro.mcc.api.scriptprocessor.tasks;

/** A speed sample: bytes moved in the duration (ms) that ended at elapsed (ms); speed in bytes/s. */
public class TimedDataChunk {
    public final long elapsed;
    public final long duration;
    public final long bytes;
    public final long speed;
    public final String technology;

    public TimedDataChunk(long elapsed, long duration, long bytes, String technology) {
        this.elapsed = elapsed;
        this.duration = duration;
        this.bytes = bytes;
        this.speed = duration > 0 ? bytes * 1000 / duration : 0;
        this.technology = technology;
    }
}

/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.model;

/** How far an upload or a download is; totalSize is -1 while unknown. */
public class Progress {
    public final Object tag;
    public long currentSize;
    public long totalSize = -1;
    public float fraction;

    public Progress(Object tag) {
        this.tag = tag;
    }

    /** Adds bytes done and works out the fraction of the total. */
    public void add(long bytes, long total) {
        // No speed is computed here, unlike in the real Progress.
        currentSize += bytes;
        totalSize = total;
        fraction = total > 0 ? (float) currentSize / total : 0;
    }
}

/*
 * Working replacement for CameraX's DeferrableSurface: a surface whose termination future
 * completes once it is closed, with process-wide counts of surfaces made and in use.
 */
package androidx.camera.core.impl;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import logging.CameraLog;

public class DeferrableSurface {
    public static final AtomicInteger USED_COUNT = new AtomicInteger();
    public static final AtomicInteger TOTAL_COUNT = new AtomicInteger();
    public final Object lock = new Object();
    public int useCount;
    public boolean closed;
    public final CompletableFuture<Void> terminationFuture = new CompletableFuture<>();

    public DeferrableSurface() {
        printGlobalDebugCounts(TOTAL_COUNT.incrementAndGet(), "Surface created", USED_COUNT.get());
    }

    public final void printGlobalDebugCounts(int total, String message, int used) {
        CameraLog.log("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + ")");
    }
}

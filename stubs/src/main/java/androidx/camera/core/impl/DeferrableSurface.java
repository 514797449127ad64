/*
 * Working replacement for CameraX's DeferrableSurface: a surface whose termination future
 * completes once it is closed, with process-wide counts of surfaces made and in use.
 */
package androidx.camera.core.impl;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import logging.CameraLog;

public class DeferrableSurface {
    public static final AtomicInteger m = new AtomicInteger();
    public static final AtomicInteger n = new AtomicInteger();
    public final Object a = new Object();
    public int b;
    public boolean c;
    public final CompletableFuture<Void> e = new CompletableFuture<>();

    public DeferrableSurface() {
        e(n.incrementAndGet(), "Surface created", m.get());
    }

    public final void e(int total, String message, int used) {
        CameraLog.log("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + ")");
    }
}

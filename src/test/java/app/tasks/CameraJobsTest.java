/*
 * Drives TaskRunner, which runs the job chosen by an integer kind on two operands, against camera,
 * GL and scanner helpers, and checks what each job leaves in their public fields. The test class
 * is itself the CallResult, so success and error append to calls, and a test can compare the whole
 * sequence of replies. GL jobs go through onGl, which queues them on the processor's executor and
 * drains its looper before the assertions. Every other job runs at once on the test thread through
 * run. p is a new GlSurfaceProcessor for each test.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;
import androidx.camera.core.impl.*;
import camera.*;
import camera2.*;
import cameraevents.CameraStateUpdate;
import channel.CallResult;
import common.SharedComponent;
import completion.FutureCompleter;
import functional.ValueConsumer;
import futures.CombinedFuture;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicReference;
import observables.StateSnapshot;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import processing.*;
import scanner.ScannerStartResult;
import scannererrors.*;
import util.BarcodeScannerHandler;

@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest implements CallResult {
    /**
     * Holds success values and formatted error strings in the order they arrive.
     */
    final List<Object> calls = new ArrayList<>();
    final GlSurfaceProcessor p = new GlSurfaceProcessor();

    public void success(Object r) {
        calls.add(r);
    }

    /**
     * Drops the details argument and joins code and message with ": ", as in "MobileScanner:
     * Unknown error occurred.".
     */
    public void error(String code, String m, Object d) {
        calls.add(code + ": " + m);
    }

    static void run(int kind, Object a, Object b) {
        new TaskRunner(kind, a, b).run();
    }

    /**
     * Idling the GL handler's looper after queuing runs the task, and anything it posts, before
     * the method returns.
     */
    void onGl(Runnable r) {
        p.glExecutor.execute(r);
        shadowOf(p.glHandler.getLooper()).idle();
    }

    /**
     * Each call wraps a new Surface, so two outputs never share a key in the renderer's surface
     * map.
     */
    static ProcessorSurfaceOutput output() {
        return new ProcessorSurfaceOutput(new Surface(new SurfaceTexture(0)));
    }

    @Test
    public void outputRegisteredAndClosed() {
        // Kind 1 registers the output. Its callbacks run on glExecutor, the renderer maps its
        // surface to the NO_OUTPUT_SURFACE placeholder, and the processor maps output to surface.
        // requestClose on the GL thread removes both entries.
        ProcessorSurfaceOutput out = output();
        onGl(new TaskRunner(1, p, out));
        assertSame(p.glExecutor, out.callbackExecutor);
        assertSame(GlRenderer.NO_OUTPUT_SURFACE, p.renderer.outputSurfaceMap.get(out.surface));
        assertSame(out.surface, p.outputSurfaces.get(out));
        onGl(out::requestClose);
        assertTrue(p.outputSurfaces.isEmpty() && p.renderer.outputSurfaceMap.isEmpty());
    }

    @Test
    public void earlyCloseAndKnownSurface() {
        // An output closed before kind 1 runs is never added. A surface already in the renderer's
        // map keeps its value "egl" and is not replaced by the placeholder.
        ProcessorSurfaceOutput early = output(), shared = output();
        early.requestClose();
        onGl(new TaskRunner(1, p, early));
        assertTrue(p.outputSurfaces.isEmpty() && p.renderer.outputSurfaceMap.isEmpty());
        p.renderer.outputSurfaceMap.put(shared.surface, "egl");
        onGl(new TaskRunner(1, p, shared));
        assertEquals("egl", p.renderer.outputSurfaceMap.get(shared.surface));
    }

    @Test
    public void inputSurfaceProvidedAndReleased() {
        // Kind 2 provides an input surface of the requested size and raises inputSurfaceCount.
        // Releasing the request invalidates the surface and lowers the count. Running kind 2 again
        // on the released request throws IllegalStateException, as does checkInitialized(true) on
        // a new renderer.
        CameraSurfaceRequest request = new CameraSurfaceRequest(new Size(640, 480));
        onGl(new TaskRunner(2, p, request));
        assertTrue(request.surface.isValid());
        assertEquals(1, p.inputSurfaceCount);
        onGl(request::release);
        assertFalse(request.surface.isValid());
        assertEquals(0, p.inputSurfaceCount);
        assertThrows(IllegalStateException.class, () -> run(2, p, request));
        assertThrows(IllegalStateException.class, () -> new GlRenderer().checkInitialized(true));
    }

    @Test
    public void outputEvent() {
        ProcessorSurfaceOutput out = output();
        // Kind 3 hands the consumer stored in the AtomicReference an event whose output is the
        // first operand.
        ValueConsumer<SurfaceOutputEvent> consumer = e -> calls.add(e.output);
        run(3, out, new AtomicReference<>(consumer));
        assertEquals(List.of(out), calls);
    }

    @Test
    public void surfaceTermination() {
        DeferrableSurface ok = new DeferrableSurface(), bad = new DeferrableSurface();
        ok.terminationFuture.complete(null);
        // TOTAL_COUNT is static and shared across tests, so it is read before the run and checked
        // relative to that value. A normally completed termination future lowers it by one. An
        // exceptional one throws with the state "[closed: false, use_count: 0]" and logs a message
        // ending in the second operand.
        int total = DeferrableSurface.TOTAL_COUNT.get();
        run(7, ok, "trace");
        assertEquals(total - 1, DeferrableSurface.TOTAL_COUNT.get());
        bad.terminationFuture.completeExceptionally(new RuntimeException());
        Exception e = assertThrows(IllegalArgumentException.class, () -> run(7, bad, "trace"));
        assertTrue(e.getMessage().contains("[closed: false, use_count: 0]"));
        assertTrue(ShadowLog.getLogsForTag("DeferrableSurface").stream().anyMatch(l -> l.msg.endsWith("Stack Trace:\ntrace")));
    }

    @Test
    public void surfaceListTimeout() {
        CompletableFuture<Object> input = new CompletableFuture<>();
        CombinedFuture pending = new CombinedFuture(input), done = new CombinedFuture(CompletableFuture.completedFuture(1));
        FutureCompleter failed = new FutureCompleter(), untouched = new FutureCompleter();
        // Kind 8 on an unfinished combined future cancels it and its input and fails the completer
        // with a TimeoutException. On an already completed one it changes nothing.
        run(8, pending, failed);
        run(8, done, untouched);
        assertTrue(pending.delegate.isCancelled() && input.isCancelled());
        assertTrue(assertThrows(ExecutionException.class, failed.future::get).getCause() instanceof TimeoutException);
        assertFalse(untouched.future.isDone() || done.delegate.isCancelled());
    }

    @Test
    public void scannerStartAndErrors() {
        // Kind 14 turns the start result into a map: texture 7, size 640x480, torch state 1 and 2
        // cameras. Kind 15 maps each known exception to its MobileScanner message, and any other
        // exception to the unknown-error message.
        run(14, this, new ScannerStartResult(7, 640, 480, 1, 2));
        for (Exception e : new Exception[] {new AlreadyStartedException(), new CameraSetupException(), new NoCameraException(), new RuntimeException()}) {
            run(15, e, this);
        }
        assertEquals("[{textureId=7, size={width=640, height=480}, currentTorchState=1, numberOfCameras=2},"
                + " MobileScanner: Called start() while already started, MobileScanner: Error occurred when setting up camera!,"
                + " MobileScanner: No camera found or failed to open camera!, MobileScanner: Unknown error occurred.]", calls.toString());
    }

    @Test
    public void barcodeAnsweredOnce() {
        BarcodeScannerHandler h = new BarcodeScannerHandler();
        // The first answer uses up pendingResult, so the "late" calls of kinds 16 and 17 add
        // nothing. pendingResult is set again so the error case gets its own answer.
        h.pendingResult = this;
        run(16, h, List.of("code"));
        run(16, h, List.of("late"));
        h.pendingResult = this;
        run(17, h, "failed");
        run(17, h, "late");
        assertEquals("[{name=barcode, data=[code]}, MobileScanner: failed]", calls.toString());
    }

    @Test
    public void sequenceFinished() {
        CaptureSessionHandle session = new CaptureSessionHandle();
        FutureCompleter c = new FutureCompleter();
        // Finishing sequence 2 leaves the completer pending, and only finishing sequence 1
        // completes it.
        run(20, session, c);
        session.onSequenceFinished(2);
        assertFalse(c.future.isDone());
        session.onSequenceFinished(1);
        assertTrue(c.future.isDone());
    }

    @Test
    public void sessionStateSnapshotResults() {
        CaptureSession session = new CaptureSession();
        SessionConfig config = new SessionConfig(List.of("a"));
        CameraStateUpdate state = new CameraStateUpdate();
        StateSnapshot snapshot = new StateSnapshot();
        run(21, session, config);
        run(22, session, state);
        run(28, snapshot, (StateObserver) calls::add);
        assertSame(config, session.sessionConfig);
        assertSame(state, session.cameraState);
        CaptureResultDispatcher d = new CaptureResultDispatcher();
        d.resultListeners.addAll(List.<CaptureResultListener>of(r -> calls.add("done"), r -> !calls.add("more")));
        // Kind 23 runs each result listener. The one returning true runs only on the first pass,
        // and the one returning false runs on both, giving one "done" and two "more". The middle
        // of the list is sorted so the check ignores listener order.
        run(23, d, null);
        run(23, d, null);
        calls.subList(1, 4).sort(null);
        assertEquals(List.of(snapshot, "done", "more", "more"), calls);
    }

    @Test
    public void useCaseAttachedAndInactive() {
        CameraImplementation cam = new CameraImplementation();
        FutureCompleter none = new FutureCompleter(), detached = new FutureCompleter(), attached = new FutureCompleter();
        // Kind 25 answers false with no repeating session and false while its use case is
        // unattached. It answers true once the attach map holds that id as attached and active.
        run(25, cam, none);
        cam.repeatingSession = new SharedComponent(null);
        String id = CameraImplementation.getUseCaseId(cam.repeatingSession);
        run(25, cam, detached);
        for (String name : new String[] {id, "b", "c"}) {
            UseCaseAttachInfo info = new UseCaseAttachInfo();
            info.attached = !name.equals("b");
            info.active = true;
            cam.attachState.attachInfoMap.put(name, info);
        }
        run(25, cam, attached);
        assertEquals(List.of(false, false, true), List.of(none.future.join(), detached.future.join(), attached.future.join()));
        // Kind 26 removes "b", whose info is not attached, and only marks "c" inactive. The
        // session config ends up listing just the repeating session's id.
        run(26, cam, "b");
        run(26, cam, "c");
        assertFalse(cam.attachState.attachInfoMap.containsKey("b") || cam.attachState.attachInfoMap.get("c").active);
        assertEquals(List.of(id), cam.session.sessionConfig.useCaseIds);
    }

    @Test
    public void defaultReleases() {
        ReleasableResource a = () -> calls.add("a"), b = () -> calls.add("b");
        // Kind 99 releases each operand in order and skips a null second operand.
        run(99, a, b);
        run(99, a, null);
        assertEquals(List.of("a", "b", "a"), calls);
    }
}

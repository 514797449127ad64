/*
 * Bundles many small deferred actions into one Runnable: the constructor stores an integer kind
 * and two untyped operands, and run() switches on kind to cast them and perform one action.
 * Callers must pass operands of exactly the types the chosen branch casts to, or run() throws
 * ClassCastException. The branches cover posting WebView JavaScript messages over a Pigeon
 * channel, wiring GL surface inputs and outputs, forwarding events and channel replies, cancelling
 * work and starting a background Dart worker, camera session and capture-result bookkeeping,
 * scanner replies, and releasing resources. Instances share no state; each carries everything its
 * branch needs.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.CaptureSession;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StateObserver;
import androidx.camera.core.impl.UseCaseAttachInfo;
import androidx.work.impl.WorkDatabase;

import callbacks.DartCallbackSpec;

import camera.CameraSurfaceRequest;
import camera.ReleasableResource;
import camera.SurfaceOutputEvent;

import camera2.CameraImplementation;
import camera2.CaptureResultDispatcher;
import camera2.CaptureResultListener;
import camera2.CaptureSessionHandle;
import camera2.SessionFutureResolver;

import cameraevents.CameraStateUpdate;

import channel.CallResult;

import channelcore.ChannelCodec;
import channelcore.ChannelMessenger;
import channelcore.ChannelReply;

import collections.ListHelper;
import collections.MapHelper;

import common.ReplyCallbacks;
import common.SharedComponent;
import common.StringHelper;

import completion.FutureCompleter;

import concurrency.GlExecutor;

import constraints.ConstraintTracker;

import dart.DartRunner;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import engine.BackgroundEngine;

import events.EventCallbacks;

import fonts.TypefaceCallback;

import functional.ValueConsumer;

import futures.CombinedFuture;
import futures.FutureUtils;

import io.flutter.view.FlutterCallbackInformation;

import loader.FlutterAssetLoader;

import logging.CameraLog;

import messaging.PigeonChannel;

import observables.StateSnapshot;

import processing.GlRenderer;
import processing.GlSurfaceProcessor;
import processing.ProcessorSurfaceOutput;
import processing.SurfaceReleaseCallback;

import replies.ReplyHolder;

import scanner.ScannerStartResult;

import scannererrors.AlreadyStartedException;
import scannererrors.CameraSetupException;
import scannererrors.NoCameraException;

import scheduling.TokenStopper;

import streams.EventForwarder;

import threading.CompletionSignal;

import tracking.ConstraintListener;

import tuples.KeyValuePair;

import util.BarcodeScannerHandler;
import util.DatabaseUtils;
import util.DirectExecutors;
import util.FutureAdapter;

import workmanagerapi.WorkmanagerApi;

import workmodel.GenerationalWorkId;
import workmodel.PreferenceEntry;
import workmodel.WorkSpecQueries;

import workresult.FailureResult;

import workruntime.ExecutionListener;
import workruntime.StartStopToken;
import workruntime.WorkManagerCore;
import workruntime.WorkProcessor;

import workutils.WorkCanceller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunner implements Runnable {

  /**
   * Selects the branch in run(); 0 to 28 have their own cases and any other value falls to
   * default, which releases resources.
   */
  public final int kind;

  /**
   * Type and meaning depend on kind, e.g. kind 0 expects a JsBridge and kind 15 an Exception.
   */
  public final Object payload;
  /**
   * May be null only where the branch allows it, e.g. default checks it before releasing.
   */
  public final Object extra;

  public TaskRunner(int kind, Object payload, Object extra) {
    this.kind = kind;
    this.payload = payload;
    this.extra = extra;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        {
          LambdaGroup callback = new LambdaGroup(1);
          // The message is a two-element list: the bridge instance itself followed by the posted
          // text.
          Object[] args = new Object[2];
          JsBridge bridge = (JsBridge) payload;
          args[0] = bridge;
          args[1] = (String) extra;
          SharedComponent registrar = bridge.host.registrar;
          ChannelCodec codec = registrar.getCodec();
          ChannelMessenger messenger = registrar.messenger;
          // A new channel is built per message; the name is fixed, so all bridges post on one
          // channel and differ only by the first list element.
          new PigeonChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null)
              .send(ListHelper.listOf(args), new CallbackGroup(15, callback));
          return;
        }
      case 1:
        {
          GlSurfaceProcessor processor = (GlSurfaceProcessor) payload;
          ProcessorSurfaceOutput output = (ProcessorSurfaceOutput) extra;
          GlExecutor executor = processor.glExecutor;
          EventCallbacks listener = new EventCallbacks(1, processor, output);
          boolean closeRequested;
          // The close flag is read under the same lock that installs the executor and listener, so
          // a close requested before registration is not lost; requestClose then runs outside the
          // lock.
          synchronized (output.lock) {
            output.callbackExecutor = executor;
            output.eventListener = listener;
            closeRequested = output.closeRequested;
          }
          if (closeRequested) {
            output.requestClose();
          }
          Surface surface = output.surface;
          GlRenderer renderer = processor.renderer;
          // Both checks run before outputSurfaceMap is touched, so this branch must run on the GL
          // thread after the renderer is initialized.
          renderer.checkInitialized(true);
          renderer.checkGlThread();
          HashMap surfaces = renderer.outputSurfaceMap;
          // An existing entry is kept; only a new Surface gets the NO_OUTPUT_SURFACE placeholder,
          // so two outputs sharing one Surface share one renderer entry.
          if (!surfaces.containsKey(surface)) {
            surfaces.put(surface, GlRenderer.NO_OUTPUT_SURFACE);
          }
          // Keyed by output, so outputs that share a Surface still get separate entries here.
          processor.outputSurfaces.put(output, surface);
          return;
        }
      case 2:
        {
          GlSurfaceProcessor processor = (GlSurfaceProcessor) payload;
          processor.inputSurfaceCount++;
          GlRenderer renderer = processor.renderer;
          renderer.checkInitialized(true);
          renderer.checkGlThread();
          // Backed by the renderer's existing texture name rather than a newly generated one.
          SurfaceTexture texture = new SurfaceTexture(renderer.textureName);
          CameraSurfaceRequest request = (CameraSurfaceRequest) extra;
          Size resolution = request.resolution;
          // Buffer size follows the request, e.g. a 1920x1080 request yields 1920x1080 buffers.
          texture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
          Surface surface = new Surface(texture);
          SurfaceReleaseCallback releaseCallback = new SurfaceReleaseCallback(processor, texture, surface);
          // SurfaceReleaseCallback holds both the texture and the surface, so both can be cleaned
          // up when the requester releases the surface.
          request.provideSurface(surface, processor.glExecutor, releaseCallback);
          // Frame callbacks arrive on glHandler, the same thread the renderer checks above demand.
          texture.setOnFrameAvailableListener(processor, processor.glHandler);
          return;
        }
      case 3:
        {
          ProcessorSurfaceOutput output = (ProcessorSurfaceOutput) payload;
          ((ValueConsumer) ((AtomicReference) extra).get()).accept(new SurfaceOutputEvent(output));
          return;
        }
      case 4:
        ((TypefaceCallback) payload).onTypefaceReady((Typeface) extra);
        return;
      case 5:
        ((EventForwarder) payload).sink.send(extra);
        return;
      case 6:
        ((EventForwarder) payload).sink.send(extra);
        return;
      case 7:
        {
          DeferrableSurface surface = (DeferrableSurface) payload;
          String stackTrace = (String) extra;
          // If the first call returns normally, a "Surface terminated" entry is produced and the
          // branch ends; any exception instead logs the string operand as the stack trace and is
          // rethrown.
          try {
            surface.terminationFuture.get();
            surface.printGlobalDebugCounts(
                DeferrableSurface.TOTAL_COUNT.decrementAndGet(),
                "Surface terminated",
                DeferrableSurface.USED_COUNT.get());
            return;
          } catch (Exception ex) {
            CameraLog.log(
                "DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
            // The closed flag and count are read under the surface's lock so the message shows one
            // consistent state; the original exception is kept as the cause.
            synchronized (surface.lock) {
              throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, surface.closed, surface.useCount), ex);
            }
          }
        }

      case 8:
        // Works as a timeout check: if the combined future is still pending, the completer fails
        // with TimeoutException and the future is cancelled with interruption; if it is done,
        // nothing happens.
        if (!((CombinedFuture) payload).delegate.isDone()) {
          ((FutureCompleter) extra).setException(new TimeoutException("Cannot complete surfaceList within 5000"));
          ((CombinedFuture) payload).cancel(true);
          return;
        }

        return;
      case 9:
        {
          WorkProcessor processor = (WorkProcessor) payload;
          GenerationalWorkId workId = (GenerationalWorkId) extra;

          // Listeners are called while holding processor.lock, so the listener list cannot change
          // mid-loop; each receives the work id with false.
          synchronized (processor.lock) {
            for (ExecutionListener listener : processor.executionListeners) {
              listener.onExecuted(workId, false);
            }
          }
          return;
        }
      case 10:
        ((TokenStopper) payload).workLauncher.stopWork((StartStopToken) extra, 3);
        return;
      case 11:
        {
          BackgroundWorker worker = (BackgroundWorker) payload;

          // A new engine is created and stored on the worker before any lookup, so it exists even
          // if the callback handle fails to resolve.
          worker.engine = new BackgroundEngine(worker.applicationContext);

          Context context = worker.applicationContext;
          // A missing key yields -1, which is passed to the lookup as is.
          SharedPreferences sharedPreferences = context.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE);
          long handle = sharedPreferences.getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1L);

          FlutterCallbackInformation information = FlutterCallbackInformation.lookupCallbackInformation(handle);
          // An unresolvable handle, e.g. -1 when the key was never stored, sets FailureResult when
          // a result holder exists and returns before any Dart code runs.
          if (information == null) {
            if (worker.result != null) {
              worker.result.set(new FailureResult());
            }
            return;
          }

          Object dartTaskObj = worker.workerParams.inputData.values.get("dev.fluttercommunity.workmanager.DART_TASK");
          // A non-String value is treated like a missing one and also ends in FailureResult.
          String dartTask = dartTaskObj instanceof String ? (String) dartTaskObj : null;
          if (dartTask == null) {
            if (worker.result != null) {
              worker.result.set(new FailureResult());
            }
            return;
          }

          // The app bundle path from the asset loader is the bundle handed to the Dart callback.
          String appBundlePath = ((FlutterAssetLoader) extra).applicationInfo.appBundlePath;
          worker.recordStartTime();

          BackgroundEngine localEngine = worker.engine;
          // The engine is read back from the worker field; if it is null, no Dart code runs and no
          // message is sent.
          if (localEngine != null) {
            DartRunner dartExecutor = localEngine.dartRunner;
            worker.flutterApi = new WorkmanagerApi(dartExecutor.binaryMessenger);

            AssetManager assets = context.getAssets();
            // The Dart callback is started before the initialization message is sent on the same
            // messenger.
            dartExecutor.executeDartCallback(new DartCallbackSpec(assets, appBundlePath, information, 23));

            WorkmanagerApi flutterApi = worker.flutterApi;
            WorkerCallbacks listener = new WorkerCallbacks(worker, 0);
            String suffix = flutterApi.messageChannelSuffix;
            // A non-empty suffix is appended after a dot, e.g. suffix "bg" gives
            // "...backgroundChannelInitialized.bg"; an empty suffix leaves the base name.
            String channelName = StringHelper.concat(
                "dev.flutter.pigeon.workmanager_platform_interface.WorkmanagerFlutterApi.backgroundChannelInitialized",
                suffix.length() > 0 ? ".".concat(suffix) : "");
            ChannelCodec codec = WorkmanagerApi.codec.getValue();
            new PigeonChannel(flutterApi.binaryMessenger, channelName, codec, null)
                .send(null, new ReplyCallbacks(4, listener, channelName));
          }
          return;
        }
      case 12:
        {
          Iterator it = ((List) payload).iterator();
          while (it.hasNext()) {
            ConstraintListener listener = (ConstraintListener) it.next();
            // currentState is re-read for each listener, so each gets the value current at its own
            // call.
            listener.onConstraintChanged(((ConstraintTracker) extra).currentState);
          }
          return;
        }
      case 13:
        {
          ChannelReply handler = ((ReplyHolder) payload).reply;
          // A cleared reply is skipped silently; otherwise the operand, even null, is sent as the
          // reply.
          if (handler != null) {
            handler.reply(extra);
          }
          return;
        }
      case 14:
        {
          ScannerStartResult res = (ScannerStartResult) extra;
          // Builds the start() success payload with width and height nested under size, e.g.
          // {textureId, size: {width: 1280, height: 720}, currentTorchState, numberOfCameras}.
          Map map = MapHelper.mapOf(new KeyValuePair[] {
                  new KeyValuePair("textureId", res.textureId),
                  new KeyValuePair("size", MapHelper.mapOf(new KeyValuePair[] {new KeyValuePair("width", res.width), new KeyValuePair("height", res.height)})),
                  new KeyValuePair("currentTorchState", res.torchState),
                  new KeyValuePair("numberOfCameras", res.numberOfCameras)
          });

          ((CallResult) payload).success(map);
          return;
        }
      case 15:
        {
          Exception error = (Exception) payload;
          // Known start failures map to fixed messages under the MobileScanner code, checked in
          // order; any other exception type gets the unknown-error message.
          if (error instanceof AlreadyStartedException) {
            ((CallResult) extra).error("MobileScanner", "Called start() while already started", null);
          } else if (error instanceof CameraSetupException) {
            ((CallResult) extra).error("MobileScanner", "Error occurred when setting up camera!", null);
          } else if (error instanceof NoCameraException) {
            ((CallResult) extra).error("MobileScanner", "No camera found or failed to open camera!", null);
          } else {
            ((CallResult) extra).error("MobileScanner", "Unknown error occurred.", null);
          }
          return;
        }
      case 16:
        {
          BarcodeScannerHandler barcodeScannerHandler = (BarcodeScannerHandler) payload;
          CallResult pendingResult = barcodeScannerHandler.pendingResult;
          // Answers the pending call at most once: it is cleared afterwards, so a later barcode
          // event with no new pending call is dropped.
          if (pendingResult != null) {
            pendingResult.success(MapHelper.mapOf(new KeyValuePair[]{
                    new KeyValuePair("name", "barcode"),
                    new KeyValuePair("data", (List) extra)
            }));
          }

          barcodeScannerHandler.pendingResult = null;

          return;
        }
      case 17:
        {
          BarcodeScannerHandler barcodeScannerHandler = (BarcodeScannerHandler) payload;
          CallResult pendingResult = barcodeScannerHandler.pendingResult;
          if (pendingResult != null) {
            // The error text comes from the operand; as in the success branch, the pending result
            // is cleared so it cannot be answered twice.
            pendingResult.error("MobileScanner", (String) extra, null);
          }

          barcodeScannerHandler.pendingResult = null;

          return;
        }
      case 18:
        // The UUID is passed in string form, the same form the cancel-all branch reads from the
        // database.
        WorkCanceller.cancelWork((WorkManagerCore) payload, ((UUID) extra).toString());
        return;
      case 19:
        {
          WorkDatabase database = (WorkDatabase) payload;
          WorkSpecQueries workSpecs = database.workSpecQueries();
          LambdaGroup query = new LambdaGroup(12);
          // The LambdaGroup 12 query runs as a blocking call on the work spec database; each
          // returned id string is cancelled in turn.
          List workSpecIds = (List) DatabaseUtils.performBlocking(workSpecs.database, true, false, query);
          WorkManagerCore workManager = (WorkManagerCore) extra;

          for (Iterator iterator = workSpecIds.iterator(); iterator.hasNext();) {
            String workSpecId = (String) iterator.next();
            WorkCanceller.cancelWork(workManager, workSpecId);
          }

          // Taken after all cancellations and stored under last_cancel_all_time_ms as milliseconds
          // since the epoch.
          Long now = System.currentTimeMillis();

          PreferenceEntry prefToSet = new PreferenceEntry("last_cancel_all_time_ms", now);
          database.preferences().insertPreference(prefToSet);
          return;
        }
      case 20:
        {
          CaptureSessionHandle session = (CaptureSessionHandle) payload;
          // A new sequence number goes to the resolver, whose future is forwarded to the completer
          // on the completing thread through the direct executor.
          long sequence = session.nextSequence();
          FutureCompleter completer = (FutureCompleter) extra;
          FutureUtils.propagate(true, FutureAdapter.getFuture(new SessionFutureResolver(session, sequence)), completer, DirectExecutors.directExecutor());
          return;
        }
      case 21:
        {
          SessionConfig sessionConfig = (SessionConfig) extra;
          CaptureSession session = (CaptureSession) payload;
          session.setSessionConfig(sessionConfig);
          return;
        }
      case 22:
        {
          CameraStateUpdate stateUpdate = (CameraStateUpdate) extra;
          CaptureSession session = (CaptureSession) payload;
          session.setCameraState(stateUpdate);
          return;
        }
      case 23:
        {
          CaptureResultDispatcher dispatcher = (CaptureResultDispatcher) payload;
          // Listeners returning true are collected and removed only after the loop ends, so
          // iteration never sees removals; once removed they receive no later results.
          HashSet set = new HashSet();
          for (CaptureResultListener listener : dispatcher.resultListeners) {
            if (listener.onCaptureResult((TotalCaptureResult) extra)) {
              set.add(listener);
            }
          }
          if (!set.isEmpty()) {
            dispatcher.resultListeners.removeAll(set);
          }
          return;
        }
      case 24:
        {
          Surface surface = (Surface) payload;
          // The Surface is released before its SurfaceTexture, the reverse of the creation order
          // in kind 2.
          surface.release();
          SurfaceTexture surfaceTexture = (SurfaceTexture) extra;
          surfaceTexture.release();
          return;
        }
      case 25:
        {
          CameraImplementation camera = (CameraImplementation) payload;
          SharedComponent selectedUseCase = camera.repeatingSession;
          FutureCompleter completer = (FutureCompleter) extra;
          // With no repeating use case the answer is false; otherwise it is whether that use
          // case's id is currently attached.
          if (selectedUseCase == null) {
            completer.set(false);
          } else {
            String name = CameraImplementation.getUseCaseId(selectedUseCase);
            boolean isActive = camera.attachState.isUseCaseAttached(name);
            completer.set(isActive);
          }
          return;
        }
      case 26:
        {
          CameraImplementation camera = (CameraImplementation) payload;
          String useCaseName = (String) extra;
          camera.debugLog("Use case " + useCaseName + " INACTIVE", null);
          Map group = camera.attachState.attachInfoMap;
          // The entry is removed only when its second flag is also false; updateSessionConfig runs
          // whether or not the name was present.
          if (group.containsKey(useCaseName)) {
            UseCaseAttachInfo mutableInfo = (UseCaseAttachInfo) group.get(useCaseName);
            mutableInfo.active = false;
            if (!mutableInfo.attached) {
              group.remove(useCaseName);
            }
          }
          camera.updateSessionConfig();
          return;
        }
      case 27:
        {
          Runnable runnable = (Runnable) payload;
          CompletionSignal signal = (CompletionSignal) extra;
          // The finally always signals, even if the runnable throws, so anything waiting on the
          // signal is released while the exception still propagates.
          try {
            runnable.run();
          } finally {
            signal.signal();
          }
          return;
        }
      case 28:
        {
          StateSnapshot snapshot = (StateSnapshot) payload;
          ((StateObserver) extra).onNewData(snapshot);

          return;
        }
      default:
        {
          // Any unlisted kind releases the first operand, which must be non-null, and the second
          // only when present.
          ReleasableResource sessionConfigAdapter = (ReleasableResource) payload;
          sessionConfigAdapter.release();
          ReleasableResource selectedConfig = (ReleasableResource) extra;
          if (selectedConfig != null) {
            selectedConfig.release();
            return;
          }
          return;
        }
    }
  }
}

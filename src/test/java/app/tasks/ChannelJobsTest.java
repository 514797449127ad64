/*
 * Checks jobs that carry messages between host code and the Dart side through DartMessenger, whose
 * handler map is static. A handler registered through dart therefore also receives sends from the
 * messengers built inside the objects under test. cleanUp removes the channel names these tests
 * register and callback handle 42, so that static state does not carry into the next test. The
 * worker tests run kind 11, which looks up the stored callback handle, runs that callback with the
 * asset bundle path and then sends the init message.
 */
package app.tasks;

import static org.junit.Assert.*;

import android.content.Context;
import common.SharedComponent;
import completion.FutureCompleter;
import dart.DartMessenger;
import dev.fluttercommunity.workmanager.BackgroundWorker;
import io.flutter.view.FlutterCallbackInformation;
import java.util.*;
import loader.FlutterAssetLoader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import replies.ReplyHolder;
import streams.EventForwarder;
import workresult.FailureResult;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    static final String POST = "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage";
    static final String INIT = "dev.flutter.pigeon.workmanager_platform_interface.WorkmanagerFlutterApi.backgroundChannelInitialized";
    /**
     * Input-data key whose value names the Dart task for BackgroundWorker.
     */
    static final String TASK = "dev.fluttercommunity.workmanager.DART_TASK";
    final DartMessenger dart = new DartMessenger();
    final List<Object> got = new ArrayList<>();

    @After
    public void cleanUp() {
        DartMessenger.handlers.keySet().removeAll(List.of(POST, INIT, "events", "held"));
        FlutterCallbackInformation.registered.remove(42L);
    }

    @Test
    public void postMessageReachesDartSideOnMainLooper() {
        // postMessage posts to the main looper, so nothing arrives until the looper is idled. Each
        // message arrives as [bridge, text] in posting order.
        dart.setMessageHandler(POST, (m, r) -> { got.add(m); r.reply(List.of("ok")); });
        Host host = new Host(new SharedComponent(new DartMessenger()));
        JsBridge one = new JsBridge("one", host), two = new JsBridge("two", host);
        one.postMessage("hi");
        two.postMessage("yo");
        assertTrue(got.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(List.of(one, "hi"), List.of(two, "yo")), got);
    }

    @Test
    public void forwarderSendsOperandToDartSide() {
        // Kinds 5 and 6 both forward the second operand unchanged on the forwarder's channel,
        // whether it is a string or an integer.
        dart.setMessageHandler("events", (m, r) -> got.add(m));
        EventForwarder forwarder = new EventForwarder(new DartMessenger(), "events");
        new TaskRunner(5, forwarder, "a").run();
        new TaskRunner(6, forwarder, 7).run();
        assertEquals(List.of("a", 7), got);
    }

    @Test
    public void heldReplyAnswersWithOperandUnlessCleared() {
        // The handler keeps each incoming reply in holder, and kind 13 answers it with the
        // operand, null included. Once the reply is cleared, "late" goes nowhere, so got ends as
        // ["x", null].
        ReplyHolder holder = new ReplyHolder(null);
        dart.setMessageHandler("held", (m, r) -> holder.reply = r);
        dart.send("held", "ask", got::add);
        new TaskRunner(13, holder, "x").run();
        dart.send("held", "ask", got::add);
        new TaskRunner(13, holder, null).run();
        holder.reply = null;
        new TaskRunner(13, holder, "late").run();
        assertEquals(Arrays.asList("x", null), got);
    }

    @Test
    public void workerStartsDartCallbackAndSignalsChannel() {
        // Handle 42 is saved under the plugin's preference key and registered to info. An init
        // answer of [null] is not an error, so the worker's result stays pending.
        FlutterCallbackInformation info = storeHandle();
        dart.setMessageHandler(INIT, (m, r) -> { got.add(m); r.reply(Collections.singletonList(null)); });
        BackgroundWorker worker = runWorker(Map.of(TASK, "sync"));
        assertSame(info, worker.engine.dartRunner.executedCallback.callbackInfo);
        assertEquals("flutter_assets", worker.engine.dartRunner.executedCallback.bundlePath);
        assertEquals(Collections.singletonList(null), got);
        assertFalse(worker.result.future.isDone());
    }

    @Test
    public void workerFailsWithoutHandleOrStringTaskOrOnErrorAnswer() {
        // This handler answers init with an error pair. The first worker runs before any handle is
        // stored. The next two lack the task key or hold a non-string task. Each of the three
        // creates an engine, runs no callback, sends no init and fails. Only the last worker runs
        // the callback and sends init, and the error answer then fails it.
        dart.setMessageHandler(INIT, (m, r) -> { got.add(m); r.reply(List.of("E", "boom")); });
        BackgroundWorker noHandle = runWorker(Map.of(TASK, "sync"));
        storeHandle();
        for (BackgroundWorker worker : List.of(noHandle, runWorker(Map.of()), runWorker(Map.of(TASK, 5)))) {
            assertNotNull(worker.engine);
            assertNull(worker.engine.dartRunner.executedCallback);
            assertTrue(worker.result.future.getNow(null) instanceof FailureResult);
        }
        assertTrue(got.isEmpty());
        BackgroundWorker worker = runWorker(Map.of(TASK, "sync"));
        assertNotNull(worker.engine.dartRunner.executedCallback);
        assertEquals(1, got.size());
        assertTrue(worker.result.future.getNow(null) instanceof FailureResult);
    }

    private FlutterCallbackInformation storeHandle() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the worker that runs next reads the handle. Mode 0 is
        // MODE_PRIVATE.
        context.getSharedPreferences("flutter_workmanager_plugin", 0).edit()
            .putLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", 42L).commit();
        FlutterCallbackInformation info = new FlutterCallbackInformation("dispatcher");
        FlutterCallbackInformation.registered.put(42L, info);
        return info;
    }

    private BackgroundWorker runWorker(Map<String, Object> input) {
        BackgroundWorker worker = new BackgroundWorker(RuntimeEnvironment.getApplication(), input, 0, new FutureCompleter());
        // Kind 11 starts the worker's engine with the loader, whose bundle path the callback run
        // must carry.
        new TaskRunner(11, worker, new FlutterAssetLoader("flutter_assets")).run();
        return worker;
    }
}

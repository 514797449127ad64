/*
 * The example: plays the Dart side of the app. It starts MainActivity under Robolectric and, for
 * each line "<channel> <method> <JSON arguments>" of the calls file named by -Dcalls, sends that
 * method call on the channel and prints the answer. Run it as the README says.
 */
package example;

import static org.junit.Assume.assumeNotNull;

import com.cyvivex.cyvivex_app.MainActivity;

import dart.DartMessenger;

import io.flutter.plugin.common.MethodCall;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DartSide {
    /** Sends a method call on a channel and returns the answer as text. */
    public static String call(String channel, String method, Map<String, Object> arguments) {
        Object[] answer = new Object[1];
        new DartMessenger().send(channel, new MethodCall(method, arguments), reply -> answer[0] = reply);
        if (!(answer[0] instanceof List)) {
            return "not implemented";
        }
        List<?> list = (List<?>) answer[0];
        return list.size() == 1 ? "value " + list.get(0) : "error " + list.get(0) + ": " + list.get(1);
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        assumeNotNull(calls);
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(calls))) {
            String[] parts = line.trim().split(" ", 3);
            if (parts.length < 2) {
                continue;
            }
            Map<String, Object> arguments = new HashMap<>();
            JSONObject json = new JSONObject(parts.length > 2 ? parts[2] : "{}");
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                arguments.put(key, json.isNull(key) ? null : json.get(key));
            }
            System.out.println(parts[1] + " -> " + call(parts[0], parts[1], arguments));
        }
    }
}

/*
 * Exercises the two method channels that a started MainActivity registers, under Robolectric, by
 * sending calls through DartSide.call and comparing the reply rendered as a string: "value ..."
 * for success, "error code: message" for failures, or "not implemented". JUnit builds a new
 * instance for each test, so every test gets its own started activity and notification manager.
 * The manager lets a test create channels and change the interruption filter before the handler
 * reads them. files sends to the downloads channel, notify sends to the notifications channel, and
 * args builds their argument maps.
 */
package app.notify;

import static example.DartSide.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import com.cyvivex.cyvivex_app.MainActivity;
import com.cyvivex.cyvivex_app.R;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationChannelHandlerTest {
    /**
     * Built in a field initializer, so the activity is set up, and its channels registered, before
     * any test body runs.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final NotificationManager notifications = activity.getSystemService(NotificationManager.class);

    /**
     * The first pair is required, so the map is never empty. Further pairs come as alternating key
     * and value in more, which needs an even length and String keys. A repeated key keeps the last
     * value, as HashMap.put overwrites.
     */
    private static Map<String, Object> args(String key, Object value, Object... more) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        for (int i = 0; i < more.length; i += 2) {
            map.put((String) more[i], more[i + 1]);
        }
        return map;
    }

    private static String files(String method, Map<String, Object> arguments) {
        return call(MainActivity.DOWNLOADS_CHANNEL, method, arguments);
    }

    private static String notify(String method, Map<String, Object> arguments) {
        return call(MainActivity.NOTIFICATIONS_CHANNEL, method, arguments);
    }

    @Test
    public void saveToDownloadsCopiesIntoTheAppFolder() throws Exception {
        // The source holds three real bytes, so the file exists. The expected path keeps the
        // display name, not the temp file's name, inside the app folder under Download.
        File source = File.createTempFile("src", ".pdf");
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        assertEquals("value {ok=true, path=Download/星桥文档/report.pdf}",
                files("saveToDownloads", args("srcPath", source.getPath(), "displayName", "report.pdf")));
    }

    @Test
    public void saveToDownloadsRejectsBadArguments() {
        // A missing srcPath and an empty displayName give the same args error, so absent and empty
        // are treated alike. A path that does not exist passes that check and fails later with an
        // io error naming the path.
        assertEquals("error args: srcPath/displayName 不能为空", files("saveToDownloads", args("displayName", "a.txt")));
        assertEquals("error args: srcPath/displayName 不能为空", files("saveToDownloads", args("srcPath", "/tmp", "displayName", "")));
        assertEquals("error io: 源文件不存在: /no/such/file",
                files("saveToDownloads", args("srcPath", "/no/such/file", "displayName", "a.txt")));
    }

    @Test
    public void channelStateDescribesAnAppChannel() {
        // Clearing the sound makes the handler report hasSound=false and sound=null.
        // IMPORTANCE_HIGH is reported as 4.
        NotificationChannel alarms = new NotificationChannel("alarms", "Alarms", NotificationManager.IMPORTANCE_HIGH);
        alarms.setSound(null, null);
        notifications.createNotificationChannel(alarms);
        // A channel created with IMPORTANCE_NONE keeps the default notification sound but is
        // reported muted=true. An unknown id answers value null, not an error.
        notifications.createNotificationChannel(new NotificationChannel("quiet", "Quiet", NotificationManager.IMPORTANCE_NONE));
        assertEquals("value {id=alarms, importance=4, hasSound=false, sound=null, vibration=false, muted=false}",
                notify("channelState", args("id", "alarms")));
        assertEquals("value {id=quiet, importance=0, hasSound=true, sound=" + Settings.System.DEFAULT_NOTIFICATION_URI
                + ", vibration=false, muted=true}", notify("channelState", args("id", "quiet")));
        assertEquals("value null", notify("channelState", args("id", "unknown")));
    }

    @Test
    public void resolveNotificationSoundPrefersTheBuiltinSound() {
        // The builtin sound is an android.resource URI built from the package and the raw resource
        // id. A call with no kind falls back to that same URI, and kind "system" gives the default
        // alarm alert URI.
        String builtin = "value android.resource://com.cyvivex.cyvivex_app/" + R.raw.todo_alarm;
        assertEquals(builtin, notify("resolveNotificationSound", args("kind", "builtin")));
        assertEquals(builtin, notify("resolveNotificationSound", Map.of()));
        assertEquals("value " + Settings.System.DEFAULT_ALARM_ALERT_URI, notify("resolveNotificationSound", args("kind", "system")));
    }

    @Test
    public void openChannelSettingsStartsTheSettingsScreen() {
        // A non-empty id returns true and starts the per-channel settings screen with the package
        // and channel extras. An empty id returns false and starts nothing, which the null
        // next-started activity confirms.
        assertEquals("value true", notify("openChannelSettings", args("id", "alarms")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.CHANNEL_NOTIFICATION_SETTINGS", intent.getAction());
        assertEquals("com.cyvivex.cyvivex_app", intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
        assertEquals("alarms", intent.getStringExtra("android.provider.extra.CHANNEL_ID"));
        assertEquals("value false", notify("openChannelSettings", args("id", "")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void audioStateReportsVolumeRingerAndDoNotDisturb() {
        // The alarm stream is set to 4 of its maximum 7, and ringerMode 2 is
        // AudioManager.RINGER_MODE_NORMAL. Policy access is granted before the filter is changed
        // to alarms-only, and the handler then reports dnd=true.
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_ALARM, 4, 0);
        assertEquals("value {alarmVolume=4, alarmMax=7, ringerMode=2, dnd=false}", notify("audioState", Map.of()));
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS);
        assertEquals("value {alarmVolume=4, alarmMax=7, ringerMode=2, dnd=true}", notify("audioState", Map.of()));
        // Each channel handles only its own methods, so saveToDownloads sent on the notifications
        // channel answers not implemented.
        assertEquals("not implemented", notify("saveToDownloads", Map.of()));
    }
}

/*
 * Starting MainActivity registers two separate channel handlers: audioState is unknown on the
 * downloads channel but answers with the audio map on the notifications channel.
 */
package com.cyvivex.cyvivex_app;

import static example.DartSide.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRegistersBothChannels() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("not implemented", call(MainActivity.DOWNLOADS_CHANNEL, "audioState", Map.of()));
        assertTrue(call(MainActivity.NOTIFICATIONS_CHANNEL, "audioState", Map.of()).startsWith("value {alarmVolume="));
    }
}

/*
 * On API 28, saving the same display name twice into the app's Download folder gives the second
 * copy " (1)" before the extension instead of replacing the first, and both files hold the source
 * bytes.
 */
package com.cyvivex.cyvivex_app;

import static example.DartSide.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 28)
public class SaveToDownloadsSdk28Test {
    @Test
    public void belowApi29TheCopyGetsAFreeName() throws Exception {
        // The activity is set up first, so the downloads channel is registered before any call.
        Robolectric.buildActivity(MainActivity.class).setup();
        File source = File.createTempFile("src", ".pdf");
        byte[] bytes = {7, 8, 9};
        Files.write(source.toPath(), bytes);
        Map<String, Object> args = Map.of("srcPath", source.getPath(), "displayName", "report.pdf");
        assertEquals("value {ok=true, path=Download/星桥文档/report.pdf}", call(MainActivity.DOWNLOADS_CHANNEL, "saveToDownloads", args));
        assertEquals("value {ok=true, path=Download/星桥文档/report (1).pdf}", call(MainActivity.DOWNLOADS_CHANNEL, "saveToDownloads", args));
        // The files are read back from the public Downloads directory to check that both copies
        // exist with the same bytes.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "星桥文档");
        assertArrayEquals(bytes, Files.readAllBytes(new File(folder, "report.pdf").toPath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(folder, "report (1).pdf").toPath()));
    }
}

/*
 * Hosts the app's main screen and copies a local file into a fixed subfolder of the shared
 * Downloads area, returning a storage-relative path to the copy. On API 29 and above the copy goes
 * through a MediaStore Downloads entry that stays pending until it is written and is deleted if
 * anything fails. Below API 29 the method writes straight into the public directory under a free
 * name. onCreate registers the file and notification method channels on the engine's messenger
 * and attaches a splash-screen exit listener, on API 31 and above.
 */
package com.cyvivex.cyvivex_app;

import activity.BaseActivity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import ioutil.ByteStreams;
import ioutil.CloseableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import app.notify.NotificationChannelHandler;
import app.notify.SplashExitListener;

import channelcore.ChannelMessenger;

import io.flutter.plugin.common.MethodChannel;

import text.StringUtils;

public final class MainActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /** Mode 0 of NotificationChannelHandler: saveToDownloads. */
    public static final String DOWNLOADS_CHANNEL = "com.cyvivex.cyvivex_app/downloads";
    /** Mode 1 of NotificationChannelHandler: notification channels, sound and audio state. */
    public static final String NOTIFICATIONS_CHANNEL = "com.cyvivex.cyvivex_app/notifications";

    /**
     * Copies the file at {@code sourcePath} into a folder of the public downloads directory
     * and returns the saved file's path relative to the storage root.
     */
    public final String saveToDownloads(String sourcePath, String displayName) throws IOException {
        // fileName starts as the requested name. On the MediaStore path the provider's stored name
        // replaces it; on the file path it becomes the base name without its extension.
        String fileName = displayName;
        File sourceFile = new File(sourcePath);
        // A missing path or a directory fails here, before anything is created in shared storage.
        if (!sourceFile.isFile()) {
            throw new IllegalArgumentException("\u6e90\u6587\u4ef6\u4e0d\u5b58\u5728: ".concat(sourcePath));
        }
        String extension = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Scoped storage: write through MediaStore and publish the entry once the copy is done.
            String suffix = StringUtils.substringAfterLast(displayName, '.', "").toLowerCase(Locale.ROOT);
            String mimeType = "application/octet-stream";
            if (suffix.length() != 0) {
                String extensionMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
                if (extensionMimeType != null) {
                    mimeType = extensionMimeType;
                }
            }
            ContentValues values = new ContentValues();
            values.put("_display_name", displayName);
            values.put("mime_type", mimeType);
            values.put("relative_path", Environment.DIRECTORY_DOWNLOADS + "/\u661f\u6865\u6587\u6863");
            // Pending set to 1 keeps the entry hidden from other apps until it is cleared to 0
            // after the copy.
            values.put("is_pending", 1);
            ContentResolver contentResolver = getContentResolver();
            Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            // A null Uri means no row was created, so there is nothing to clean up; this throw
            // sits outside the delete-on-failure block.
            if (uri == null) {
                throw new IllegalStateException("MediaStore \u5199\u5165\u5931\u8d25");
            }
            try {
                OutputStream output = contentResolver.openOutputStream(uri);
                if (output == null) {
                    throw new IllegalStateException("\u6253\u5f00\u8f93\u51fa\u6d41\u5931\u8d25");
                }
                // Each nested stream records what was thrown, so closeFinally receives both the
                // stream and the primary failure. The input is closed before the output.
                Throwable outputFailure = null;
                try {
                    FileInputStream input = new FileInputStream(sourceFile);
                    Throwable inputFailure = null;
                    try {
                        ByteStreams.copy(input, output, 8192);
                    } catch (Throwable copyError) {
                        inputFailure = copyError;
                        throw copyError;
                    } finally {
                        CloseableUtils.closeFinally(input, inputFailure);
                    }
                } catch (Throwable writeError) {
                    outputFailure = writeError;
                    throw writeError;
                } finally {
                    CloseableUtils.closeFinally(output, outputFailure);
                }
                // The provider may have renamed the entry; read back the name it stored.
                Cursor cursor = contentResolver.query(uri, new String[]{"_display_name"}, null, null, null);
                if (cursor != null) {
                    String storedName;
                    Throwable cursorFailure = null;
                    try {
                        if (cursor.moveToFirst()) {
                            storedName = cursor.getString(0);
                        } else {
                            storedName = fileName;
                        }
                    } catch (Throwable readError) {
                        cursorFailure = readError;
                        throw readError;
                    } finally {
                        CloseableUtils.closeFinally(cursor, cursorFailure);
                    }
                    if (storedName != null) {
                        fileName = storedName;
                    }
                }
                // The update sends only is_pending, so the name and folder set at insert stay as
                // they are.
                values.clear();
                values.put("is_pending", 0);
                contentResolver.update(uri, values, null, null);
                return Environment.DIRECTORY_DOWNLOADS + "/\u661f\u6865\u6587\u6863/" + fileName;
            } catch (Exception e) {
                contentResolver.delete(uri, null, null);
                throw e;
            }
        }
        File targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "\u661f\u6865\u6587\u6863");
        // An existing folder is reused. If the folder is missing and cannot be created, the method
        // throws SecurityException instead of writing.
        if (!targetDirectory.exists() && !targetDirectory.mkdirs()) {
            throw new SecurityException("\u65e0\u516c\u5171\u4e0b\u8f7d\u76ee\u5f55\u5199\u5165\u6743\u9650");
        }
        File targetFile = new File(targetDirectory, displayName);
        // A dot at index 0 or no dot at all leaves the whole name as the base with an empty
        // extension, so ".env" becomes ".env (1)".
        int dotIndex = StringUtils.lastIndexOf(displayName, '.');
        if (dotIndex > 0) {
            fileName = displayName.substring(0, dotIndex);
        }
        if (dotIndex > 0) {
            extension = displayName.substring(dotIndex);
        }
        // Append " (n)" to the base name until the target name is free.
        int copyNumber = 1;
        // With "report.pdf" and "report (1).pdf" already present, the loop tries "report (1).pdf"
        // and then settles on "report (2).pdf".
        while (targetFile.exists()) {
            targetFile = new File(targetDirectory, fileName + " (" + copyNumber + ")" + extension);
            copyNumber++;
        }
        FileInputStream input = new FileInputStream(sourceFile);
        Throwable inputFailure = null;
        try {
            FileOutputStream output = new FileOutputStream(targetFile);
            Throwable outputFailure = null;
            try {
                ByteStreams.copy(input, output, 8192);
            } catch (Throwable copyError) {
                outputFailure = copyError;
                throw copyError;
            } finally {
                CloseableUtils.closeFinally(output, outputFailure);
            }
        } catch (Throwable writeError) {
            inputFailure = writeError;
            throw writeError;
        } finally {
            CloseableUtils.closeFinally(input, inputFailure);
        }
        // The returned path uses the chosen file's actual name, which may carry the " (n)" suffix.
        return Environment.DIRECTORY_DOWNLOADS + "/\u661f\u6865\u6587\u6863/" + targetFile.getName();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ChannelMessenger messenger = engine.dartRunner.binaryMessenger;
        new MethodChannel(messenger, DOWNLOADS_CHANNEL).setMethodCallHandler(new NotificationChannelHandler(this, 0));
        new MethodChannel(messenger, NOTIFICATIONS_CHANNEL).setMethodCallHandler(new NotificationChannelHandler(this, 1));
        // The splash-screen API used here exists only from API 31.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getSplashScreen().setOnExitAnimationListener(new SplashExitListener());
        }
    }
}

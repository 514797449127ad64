/*
 * Answers Flutter method-channel calls, and the mode fixed at construction chooses which set of
 * methods is served. Mode 0 serves only saveToDownloads, hands the copy to the activity and maps
 * failures to error codes. Every other mode reads notification-channel, sound, settings and audio
 * state through the activity's system services. Unknown method names get notImplemented in both
 * modes.
 */
package app.notify

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import com.cyvivex.cyvivex_app.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

// Mode 0 saves files to Downloads; any other mode reads notification channel / audio state,
// resolves the notification sound and opens channel settings.
class NotificationChannelHandler(
    val activity: MainActivity,
    val mode: Int,
) : MethodChannel.MethodCallHandler {

    /**
     * Every path below replies exactly once, through success, error or notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (mode) {
            0 -> {
                if (call.method == "saveToDownloads") {
                    // orEmpty turns a missing argument into an empty string, so absent and empty
                    // values are rejected by the same check.
                    val src: String = call.argument<String>("srcPath").orEmpty()
                    val name: String = call.argument<String>("displayName").orEmpty()
                    if (src.isEmpty() || name.isEmpty()) {
                        result.error("args", "srcPath/displayName 不能为空", null)
                    } else {
                        try {
                            val path = activity.saveToDownloads(src, name)
                            result.success(mapOf("ok" to true, "path" to path))
                        } catch (e: SecurityException) {
                            result.error("permission", e.message, null)
                        } catch (e: Exception) {
                            result.error("io", e.message, null)
                        }
                    }
                } else {
                    result.notImplemented()
                }
            }
            else -> when (call.method) {
                "channelState" -> {
                    val id: String = call.argument<String>("id").orEmpty()
                    var state: Any? = null
                    // Notification channels exist only from API 26; on older devices, or for an
                    // unknown id, state stays null and the reply is null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val channel = manager.getNotificationChannel(id)
                        if (channel != null) {
                            // muted is derived from importance, with IMPORTANCE_NONE meaning the
                            // channel is blocked; hasSound is false when the channel sound is
                            // null.
                            state = mapOf(
                                "id" to channel.id,
                                "importance" to channel.importance,
                                "hasSound" to (channel.sound != null),
                                "sound" to channel.sound?.toString(),
                                "vibration" to channel.shouldVibrate(),
                                "muted" to (channel.importance == NotificationManager.IMPORTANCE_NONE),
                            )
                        }
                    }
                    result.success(state)
                }
                "resolveNotificationSound" -> {
                    // A missing kind defaults to builtin; any other value skips straight to the
                    // system default lookup.
                    val kind: String = call.argument<String>("kind") ?: "builtin"
                    val sound: String? = run {
                        if (kind == "builtin") {
                            // getIdentifier returns 0 when no raw resource of that name exists, so
                            // the bundled path is built only when one does.
                            val identifier = activity.resources
                                .getIdentifier("todo_alarm", "raw", activity.packageName)
                            if (identifier != 0) {
                                val builtin = "android.resource://" + activity.packageName + "/" + identifier
                                // Only use the bundled sound if it can actually be opened
                                try {
                                    val descriptor = activity.contentResolver
                                        .openAssetFileDescriptor(Uri.parse(builtin), "r")
                                    if (descriptor != null) {
                                        descriptor.close()
                                        // return@run leaves only the run block and hands builtin
                                        // to sound; any failure to open falls through to the
                                        // defaults.
                                        return@run builtin
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }
                        // The default alarm sound is preferred over the notification sound; if
                        // both are null, the reply is null.
                        val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        defaultUri?.toString()
                    }
                    result.success(sound)
                }
                "openChannelSettings" -> {
                    val id: String = call.argument<String>("id").orEmpty()
                    var opened = false
                    // Both API 26 and a non-empty id are required; otherwise no intent is sent and
                    // false is returned.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && id.isNotEmpty()) {
                        try {
                            val intent = Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                                .putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                                .putExtra("android.provider.extra.CHANNEL_ID", id)
                            activity.startActivity(intent)
                            // opened becomes true only after startActivity returns, so a thrown
                            // exception reports false.
                            opened = true
                        } catch (e: Exception) {
                        }
                    }
                    result.success(opened)
                }
                "audioState" -> {
                    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val notificationManager =
                        activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Any filter other than INTERRUPTION_FILTER_ALL counts as Do Not Disturb,
                    // including priority-only, alarms-only and unknown.
                    val dnd = notificationManager.currentInterruptionFilter !=
                        NotificationManager.INTERRUPTION_FILTER_ALL
                    // Volumes are raw stream indices, so alarmMax lets the caller compute a
                    // fraction, for example 4 of 7.
                    result.success(
                        mapOf(
                            "alarmVolume" to audioManager.getStreamVolume(AudioManager.STREAM_ALARM),
                            "alarmMax" to audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM),
                            "ringerMode" to audioManager.ringerMode,
                            "dnd" to dnd,
                        )
                    )
                }
                else -> result.notImplemented()
            }
        }
    }
}

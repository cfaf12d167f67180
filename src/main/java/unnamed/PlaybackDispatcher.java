/*
 * Throttles playback requests into two independent queues: voice clips that animate an ImageView,
 * and plain URIs. A queue flushes only when more than 1000 ms have passed since its own last flush
 * timestamp. A flush plays just the newest queued entry and drops the rest; requests arriving
 * between flushes only accumulate. A voice flush first stops the shared MediaPlayerUtil and parks
 * any running frame animation. It then either toggles playback off or starts a new animation plus
 * a background VoicePlayTask. The static lists and timestamps are shared by every caller, and only
 * list creation takes the class lock.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.base.lib.util.StringUtils;
import com.core.lib.util.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlaybackDispatcher {
    private static List<PendingVoice> pendingVoices;
    private static List<Uri> pendingUris;
    public static long lastVoiceFlushTime;
    public static long lastUriFlushTime;

    /**
     * Creates the list on first use under the class lock and returns the same list afterwards.
     */
    private static List<PendingVoice> getPendingVoices() {
        if (pendingVoices == null) {
            synchronized (PlaybackDispatcher.class) {
                if (pendingVoices == null) {
                    pendingVoices = new ArrayList<>();
                }
            }
        }
        return pendingVoices;
    }

    private static List<Uri> getPendingUris() {
        if (pendingUris == null) {
            synchronized (PlaybackDispatcher.class) {
                if (pendingUris == null) {
                    pendingUris = new ArrayList<>();
                }
            }
        }
        return pendingUris;
    }

    public static void enqueueRequest(QueuedItem item) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Kind 0 carries a voice request; any other kind is treated as a URI. A null voice request
        // is dropped before queueing, but a null URI is queued.
        if (item.kind == 0) {
            if (item.voice == null) {
                return;
            }
            getPendingVoices().add(item.voice);
            // Example: last flush at 10 000 ms. A call at 10 800 only queues its item. A call at
            // 11 200 flushes and plays the item queued at 11 200, and the 10 800 item is
            // discarded.
            if (currentTime - lastVoiceFlushTime > 1000L) {
                lastVoiceFlushTime = currentTime;
                if (!getPendingVoices().isEmpty()) {
                    // The newest entry wins, and everything queued before it is skipped.
                    int index = getPendingVoices().size() - 1;
                    String url = getPendingVoices().get(index).url;
                    ImageView target = getPendingVoices().get(index).target;
                    List<Drawable> frames = getPendingVoices().get(index).frames;
                    MediaPlayerUtil mediaUtil = MediaPlayerUtil.getInstance();
                    if (target != null && !StringUtils.isEmpty(url)) {
                        // This is the last index of this request's frames, or -1 when it has none.
                        // The same index parks the old animation and decides whether a new one
                        // starts.
                        mediaUtil.frameIndex = frames != null ? frames.size() - 1 : -1;
                        // A running animation is stopped, and its view is left showing this
                        // request's last drawable before the animation is released.
                        if (mediaUtil.animation != null && mediaUtil.frameIndex >= 0) {
                            mediaUtil.animation.stop();
                            mediaUtil.animation.selectDrawable(mediaUtil.frameIndex);
                            if (mediaUtil.imageView != null) {
                                mediaUtil.imageView.setImageDrawable(frames.get(mediaUtil.frameIndex));
                            }
                            mediaUtil.animation = null;
                        }
                        // The player is nulled once a clip ends, so this is false after the end.
                        boolean playing = mediaUtil.player != null;
                        MediaPlayerUtil.getInstance().stop(false);
                        // Asking again for the view that is still playing acts as a toggle: the
                        // clip is stopped and nothing new starts.
                        if (playing && mediaUtil.imageView != null && target == mediaUtil.imageView) {
                            mediaUtil.imageView = null;
                        } else {
                            // With no frames (index -1) no animation is attached, but the clip is
                            // still played in the background.
                            if (mediaUtil.frameIndex >= 0) {
                                mediaUtil.imageView = target;
                                mediaUtil.animation = Tools.getFrameAnim(frames, true, 200);
                                target.setImageDrawable(mediaUtil.animation);
                                if (mediaUtil.animation != null) {
                                    mediaUtil.animation.start();
                                }
                            }
                            TaskExecutors.executeBackground(new VoicePlayTask(mediaUtil, url, target, frames));
                        }
                    }
                    // Clearing drops every queued voice, even when a missing target or empty URL
                    // meant nothing was played.
                    getPendingVoices().clear();
                    return;
                }
            }
        } else {
            // URIs use the same one-second window logic but their own timestamp, so voice and URI
            // flushes never block each other.
            getPendingUris().add(item.uri);
            if (currentTime - lastUriFlushTime > 1000L) {
                lastUriFlushTime = currentTime;
                if (!getPendingUris().isEmpty()) {
                    int index = getPendingUris().size() - 1;
                    Uri uri = getPendingUris().get(index);
                    NotifyAudioPlayerUtil audioUtil = NotifyAudioPlayerUtil.getInstance();
                    TaskExecutors.executeBackground(new PlaybackTask(audioUtil, uri));
                    getPendingUris().clear();
                }
            }
        }
    }

    /**
     * Holds one voice request; its package-private fields are read directly by enqueueRequest.
     */
    public static final class PendingVoice {
        String url;
        ImageView target;
        List<Drawable> frames;

        public PendingVoice(String url, ImageView target, List<Drawable> frames) {
            this.url = url;
            this.target = target;
            this.frames = frames;
        }
    }

    /**
     * kind selects which of voice or uri enqueueRequest reads; the other field is ignored.
     */
    public static final class QueuedItem {
        int kind;
        PendingVoice voice;
        Uri uri;

        public QueuedItem(int kind, PendingVoice voice, Uri uri) {
            this.kind = kind;
            this.voice = voice;
            this.uri = uri;
        }
    }
}

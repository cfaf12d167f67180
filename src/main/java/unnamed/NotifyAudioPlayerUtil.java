package unnamed;

import android.media.MediaPlayer;

/**
 * 通知音频播放工具类
 * 用于播放推送通知音频
 */
public class NotifyAudioPlayerUtil {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NotifyAudioPlayerUtil instance;

    /**
     * Shared with PlaybackTask, which replaces and releases it under this object's lock.
     */
    MediaPlayer player;

    private NotifyAudioPlayerUtil() {}

    public static NotifyAudioPlayerUtil getInstance() {
        if (instance == null) {
            synchronized (NotifyAudioPlayerUtil.class) {
                if (instance == null) {
                    instance = new NotifyAudioPlayerUtil();
                }
            }
        }
        return instance;
    }

    public interface AudioCallback {
    }
}

/*
 * Process-wide holder of one MediaPlayer plus the animation, image view and saved frame index that
 * playback tasks share. stop releases the player under the instance lock, then puts the animation
 * back on the saved frame.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.base.lib.logger.ILogger;

/**
 * 媒体播放工具类
 * 用于播放音频
 */
public class MediaPlayerUtil {

    private static volatile MediaPlayerUtil instance;
    AnimationDrawable animation;
    ImageView imageView;
    /**
     * -1 means no saved frame; stop sets it back to -1 after restoring one.
     */
    int frameIndex = -1;

    MediaPlayer player;

    private MediaPlayerUtil() {
    }

    /**
     * Double-checked lazy creation; volatile lets other threads see the fully built instance once
     * it is set.
     */
    public static MediaPlayerUtil getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerUtil.class) {
                if (instance == null) {
                    instance = new MediaPlayerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 停止播放
     * @param isClear 是否清理图片视图
     */
    final public void stop(boolean isClear) {
        // With no player, stop does nothing at all, leaving the animation and image view as they
        // are.
        if (player != null) {
            synchronized (this) {
                try {
                    if (player != null) {
                        // Stop throws while idle or preparing, which would skip the release.
                        if (player.isPlaying()) {
                            player.stop();
                        }
                        player.reset();
                        player.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ILogger.e("MediaPlayer stop mPlayer " + player);

                // Cleared even when release threw, so the next playback creates a fresh player.
                player = null;
            }
            if (animation != null) {
                animation.stop();

                if (frameIndex >= 0) {
                    try {
                        animation.selectDrawable(frameIndex);

                        frameIndex = -1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Only drops this holder's reference; the view itself is not changed.
            if (isClear) {
                if (imageView != null) {
                    imageView = null;
                }
            }

        }
    }

    final public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public interface CompletionCallback {
        void onFinished();
    }
}

package unnamed;

import android.media.MediaPlayer;
import android.net.Uri;

import com.base.lib.logger.ILogger;
import com.base.lib.util.StringUtils;
import com.core.lib.MyApplication;

/**
 * Plays one notification sound on the shared player of NotifyAudioPlayerUtil.
 */
final class PlaybackTask implements Runnable {

    final NotifyAudioPlayerUtil util;
    final Uri uri;
    final NotifyAudioPlayerUtil.AudioCallback callback;


        PlaybackTask(NotifyAudioPlayerUtil util, Uri uri) {

        this.util=util;

        this.uri=uri;

        this.callback=null;
    }

    /**
         * 播放通知音频
         */
        @Override
        final public void run() {

            String path = null;

            ILogger.e("NotifyAudioPlayerUtil MediaPlayer last mPlayer " + util.player + ", path " + path + ", uri " + uri);

            // The lock keeps two sounds' tasks (on different pool threads) and the player's
            // callbacks from releasing or nulling the shared player while another uses it.
            synchronized (util) {
                // The previous player is released first, so only one notification sound plays at a
                // time and its resources are freed.
                if (util.player != null) {
                    util.player.reset();
                    util.player.release();
                    util.player = null;
                }
                // 创建新的播放器
                if (util.player == null)
                    util.player = new MediaPlayer();
                ILogger.e("NotifyAudioPlayerUtil MediaPlayer new mPlayer " + util.player);
                try {
                    // A non-empty path takes precedence over uri.
                    if (!StringUtils.isEmpty(path)) {
                        util.player.setDataSource(path);
                    } else if (uri != null) {
                        util.player.setDataSource(MyApplication.getInstance(), uri);
                    }
                    // 设置播放的一些监听
                    util.player.prepare();
                    util.player.start();
                    // Completion and error both release the player and clear the shared field, so the
                    // next run starts from a new player.
                    util.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            synchronized (util) {
                                util.player.stop();
                                util.player.reset();
                                util.player.release();
                                ILogger.e("NotifyAudioPlayerUtil MediaPlayer setOnCompletionListener mPlayer " + util.player);
                                util.player = null;
                            }

                        }
                    });
                    util.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {


                            synchronized (util) {
                                // Stop is invalid in the error state, so reset and release alone free it.
                                util.player.reset();
                                util.player.release();
                                ILogger.e("NotifyAudioPlayerUtil MediaPlayer setOnErrorListener mPlayer " + util.player);
                                util.player = null;
                            }

                            // Returning true marks the error as handled, so the completion listener is
                            // not also called.
                            return true;
                        }
                    });
                } catch (Exception e) {

                    // Any failure while setting up or starting releases the player and clears the
                    // field. The player never got prepared, so stop would be invalid and throw.
                    util.player.reset();
                    util.player.release();
                    ILogger.e("NotifyAudioPlayerUtil MediaPlayer Exception mPlayer " + util.player);
                    util.player = null;
                    e.printStackTrace();
                }
            }





    }
}

/*
 * Replaces the shared player with a new one and plays path on it. On completion, error or a setup
 * failure it releases that player, clears the field and has the callback restore the saved frame
 * on the view's thread. Frame state is read from util, while the player is reached through
 * MediaPlayerUtil.getInstance().
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.base.lib.logger.ILogger;

import java.util.List;

/**
 * Plays the audio at path on the shared MediaPlayerUtil player. When playback ends or fails, it
 * shows the saved frame from frames in imageView.
 */
final class VoicePlayTask implements Runnable {

    final MediaPlayerUtil util;
    final String path;
    final ImageView imageView;
    /**
     * Drawables indexed by util.frameIndex; the one at that index is shown after playback.
     */
    final List frames;

        VoicePlayTask(MediaPlayerUtil util, String path, ImageView imageView, List frames) {
            this.util = util;
            this.path = path;
            this.imageView = imageView;
            this.frames = frames;
        }

        /**
         * prepare blocks the calling thread until the file is ready, and UI changes are posted to
         * imageView so they run on its thread.
         */
        public final void run() {

            MediaPlayerUtil playerUtil=MediaPlayerUtil.getInstance();
            MediaPlayerUtil.CompletionCallback callback=new MediaPlayerUtil.CompletionCallback()
            {
                @Override
                public void onFinished() {
                    // A null view means there is nothing to restore.
                    if (imageView != null) {

                        imageView.post(() -> showFrame(frames, imageView));
                    }
                }

                private void showFrame(List list,ImageView imageView){
                    // Only an index inside the list restores a frame; e.g. frameIndex 2 with three
                    // frames shows frames.get(2), while -1 does nothing.
                    if(util.frameIndex >= 0 && util.frameIndex < list.size()) {
                        try {
                            if (util.animation != null) {
                                // Stopping first keeps the animation from moving past the selected
                                // frame.
                                util.animation.stop();
                                util.animation.selectDrawable(util.frameIndex);
                            }
                            imageView.setImageDrawable((Drawable) list.get(util.frameIndex));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };


            ILogger.e("MediaPlayer last mPlayer " + playerUtil.player + ", path " + path);
            // 停止上一次的播放
            try{
                // Releases any earlier playback so only this clip plays on the shared player.
                if (playerUtil.player != null) {
                    playerUtil.player.reset();
                    playerUtil.player.release();
                    playerUtil.player = null;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // 创建新的播放器
            synchronized (playerUtil) {
                // Creation is locked on the holder, the same lock that stop and isPlaying use.
                if (playerUtil.player == null)
                    playerUtil.player = new MediaPlayer();
            }
            ILogger.e("MediaPlayer new mPlayer " + playerUtil.player);
            try {
                playerUtil.player.setDataSource(path);

                // 设置播放的一些监听
                playerUtil.player.prepare();
                // prepare above has already finished synchronously, so start begins playback right
                // away.
                playerUtil.player.start();
                playerUtil.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        ILogger.e("MediaPlayer onPrepared mPlayer " + playerUtil.player);
                    }
                });
                // mp is ignored; the handler acts on whatever playerUtil.player holds when it
                // fires.
                playerUtil.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            if (playerUtil.player != null) {
                                playerUtil.player.stop();
                                playerUtil.player.reset();
                                playerUtil.player.release();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        ILogger.e("MediaPlayer setOnCompletionListener mPlayer " + playerUtil.player);
                        // Nulling the field lets the next task and isPlaying see no active player.
                        playerUtil.player = null;

                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
                playerUtil.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        try {
                            if (playerUtil.player != null) {
                                // Stop is invalid in the error state and would skip the release.
                                playerUtil.player.reset();
                                playerUtil.player.release();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        ILogger.e("MediaPlayer setOnErrorListener mPlayer " + playerUtil.player);
                        playerUtil.player = null;

                        if (callback != null) {
                            callback.onFinished();
                        }
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener, and onFinished runs once.
                        return true;
                    }
                });
            } catch (Throwable t) {
                // A failure anywhere in setup still releases the player and restores the frame
                // through the callback. The player never got prepared, so stop would throw and
                // skip the release.
                try {
                    if (playerUtil.player != null) {
                        playerUtil.player.reset();
                        playerUtil.player.release();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                ILogger.e("MediaPlayer Exception mPlayer " + playerUtil.player);
                // Clearing the field here matches the listener paths, so the next play starts from
                // a null player.
                playerUtil.player = null;
                // callback is non-null here, so the frame is restored even when setup failed.
                callback.onFinished();
                t.printStackTrace();
            }

        }
    }

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.core.lib.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Voice messages (record, play with the bubble animation) and notification sounds (throttled).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Test
    public void voiceClipRecordsToAFileAndPlaysBackWithItsAnimation() throws Exception {
        File dir = new File(MyApplication.getInstance().getCacheDir(), "voice");
        AudioRecorder recorder = new AudioRecorder(dir.getPath());
        boolean[] started = new boolean[1];
        recorder.listener = () -> started[0] = true;

        recorder.startRecording();
        ShadowMediaRecorder shadowRecorder = shadowOf(recorderOf(recorder));
        assertTrue(started[0]);
        assertTrue(dir.isDirectory());
        assertEquals(recorder.filePath, shadowRecorder.getOutputPath());
        assertTrue(recorder.filePath.endsWith(".aac"));
        assertEquals(MediaRecorder.OutputFormat.AAC_ADTS, shadowRecorder.getOutputFormat());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        recorder.stopRecording();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());

        // The clip lasts 1 s; the bubble shows frame 0, 1, 2 while it plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.filePath), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView bubble = new ImageView(chat);
        chat.setContentView(bubble);
        List<Drawable> frames = Arrays.asList(new ColorDrawable(1), new ColorDrawable(2), new ColorDrawable(3));
        ImageDispatcher.lastImageFlushTime = 0;
        ImageDispatcher.enqueueRequest(new ImageDispatcher.QueuedItem(0,
                new ImageDispatcher.PendingImage(recorder.filePath, bubble, frames), null));

        AnimationDrawable animation = (AnimationDrawable) bubble.getDrawable();
        assertTrue(animation.isRunning());
        MediaPlayerUtil util = MediaPlayerUtil.getInstance();
        waitFor(util::isPlaying);
        assertEquals(DataSource.toDataSource(recorder.filePath), shadowOf(util.player).getDataSource());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The player may schedule its end only after the clock moved on: keep the clock moving.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return bubble.getDrawable() == frames.get(2);
        });
        assertFalse(util.isPlaying());
        assertFalse(animation.isRunning());

        recorder.deleteRecording();
        assertNull(recorder.filePath);
    }

    @Test
    public void notificationSoundsPlayOnlyTheNewestOfEachSecond() throws Exception {
        Uri first = Uri.parse("content://sounds/1");
        Uri second = Uri.parse("content://sounds/2");
        Uri newest = Uri.parse("content://sounds/3");
        for (Uri uri : Arrays.asList(first, second, newest)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MyApplication.getInstance(), uri), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // A sound played just now: the next ones within the second only queue.
        ImageDispatcher.lastUriFlushTime = Calendar.getInstance().getTimeInMillis();
        ImageDispatcher.enqueueRequest(new ImageDispatcher.QueuedItem(1, null, first));
        ImageDispatcher.enqueueRequest(new ImageDispatcher.QueuedItem(1, null, second));
        ImageDispatcher.lastUriFlushTime -= 2000;
        ImageDispatcher.enqueueRequest(new ImageDispatcher.QueuedItem(1, null, newest));

        waitFor(() -> !players.isEmpty() && players.get(0).isReallyPlaying());
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(MyApplication.getInstance(), newest), players.get(0).getDataSource());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(NotifyAudioPlayerUtil.getInstance().player);
    }

    private static MediaRecorder recorderOf(AudioRecorder recorder) throws Exception {
        Field field = AudioRecorder.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return (MediaRecorder) field.get(recorder);
    }

    /** Waits for the background pool's work to show. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}

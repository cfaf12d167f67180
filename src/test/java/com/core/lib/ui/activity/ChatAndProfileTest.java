/*
 * Drives the chat screen, the push path and the profile screen end to end under Robolectric after
 * a real sign-in, and asserts what each screen shows and stores. Each test signs in through
 * signIn, opens screens through launch so the @After hook can close them, and waits on conditions
 * with awaitTrue rather than fixed sleeps. Shared helpers bind list rows by forcing a 720 by 1280
 * layout, run Room work on a separate thread, and install MediaPlayer create listeners that
 * collect each new player's shadow so a test can inspect or fail it. The static flush times of
 * PlaybackDispatcher are reset to zero before each playback a test expects to start.
 */
package com.core.lib.ui.activity;

import static com.core.lib.ui.activity.StartAndLoginTest.awaitTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.TestMyApplication;
import com.core.lib.http.model.Message;
import com.core.lib.http.model.MsgBox;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.server.StandInServer;
import com.core.lib.service.PushIntentService;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import unnamed.AliPayClient;
import unnamed.AudioRecorder;
import unnamed.CacheManager;
import unnamed.PlaybackDispatcher;
import unnamed.PhotoBinder;
import unnamed.R;

/** The chat and the profile, reached as the app reaches them after a login. */
@RunWith(RobolectricTestRunner.class)
public class ChatAndProfileTest {
    /**
     * Logs in, asks the repository for the profile, and blocks until the stored currentUserId
     * equals userId. Later steps read data keyed to that id, so they must not start before the
     * preference is written. With nothing stored, the read falls back to 0, which matches no test
     * user.
     */
    private static void signIn(String mobile, long userId) {
        MyBaseActivityJobsTest.login(mobile);
        UserRepository.getInstance().myinfo();
        awaitTrue(() -> PreferencesTools.getInstance().getLong("currentUserId", 0L) == userId);
    }

    /**
     * Closes the screens opened through launch, so activities from one test do not carry into the
     * next.
     */
    @After
    public void destroyScreens() {
        TestMyApplication.closeOpened();
    }

    /**
     * Goes through TestMyApplication rather than a Robolectric controller, so destroyScreens can
     * close the screen through closeOpened.
     */
    private <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return TestMyApplication.open(screen, intent);
    }

    /**
     * Walks one conversation from the receiving side: stored incoming rows, a typed send, a quick
     * reply, two gift attempts, a refused and then a granted microphone, and a voice clip played
     * twice. The row count climbs from 2 to 6, and each step waits for its own count before it
     * checks the newest row.
     */
    @Test
    public void chatShowsTheConversationAndSendsTextRepliesGiftsAndVoice() throws Exception {
        signIn("13800000002", 1002L);
        // Two messages from 1001, as the message pull stores them.
        store(received(1L, "你好"), received(2L, "在吗？"));
        // The target is 1001, the sender of both stored messages, so the screen shows their
        // conversation.
        Activity chat = openChat("1001");
        RecyclerView messages = chat.findViewById(R.id.rv_chat_messages);
        awaitRows(messages, 2);
        // Opening the conversation must bring the unread total to zero; the count is read through
        // db, off the main thread.
        awaitTrue(() -> db(() -> MyApplication.getInstance().getDatabase().messageDao().getUnreadTotal()) == 0);

        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("晚上好");
        // The row count moves from 2 to 3, and the newest row carries the typed text.
        chat.findViewById(R.id.btn_chat_send).performClick();
        awaitRows(messages, 3);
        assertEquals("晚上好", lastText(messages));

        RecyclerView replies = chat.findViewById(R.id.rv_chat_reply);
        // The first quick-reply row sends its text as message four; the expected text pins which
        // reply sits at index 0.
        row(replies, 0).performClick();
        awaitRows(messages, 4);
        assertEquals("你好呀", lastText(messages));

        // The gift panel: 30 diamonds buy a rose (10), not a ring (99).
        chat.findViewById(R.id.btn_chat_gift).performClick();
        RecyclerView gifts = chat.findViewById(R.id.rv_gift_list);
        TextView balance = chat.findViewById(R.id.tv_gift_balance);
        // The gift list and the balance load separately, so both are awaited before a gift is
        // picked; 30 is this account's starting balance on the server.
        awaitTrue(() -> gifts.getAdapter().getItemCount() == 4 && balance.getText().toString().equals("钻石余额：30"));
        // Index 0 is the rose at 10 diamonds. Sending it adds a gift row and takes the balance
        // from 30 to 20.
        row(gifts, 0).performClick();
        chat.findViewById(R.id.btn_gift_send).performClick();
        awaitRows(messages, 5);
        assertEquals("[礼物] 玫瑰", lastText(messages));
        awaitTrue(() -> balance.getText().toString().equals("钻石余额：20"));
        // A successful send also hides the panel, which is why it is opened again below.
        assertEquals(View.GONE, chat.findViewById(R.id.gift_panel).getVisibility());
        chat.findViewById(R.id.btn_chat_gift).performClick();
        // Index 2 is the ring at 99, more than the 20 left. The send is refused with a toast, and
        // the count stays at 5.
        row(gifts, 2).performClick();
        chat.findViewById(R.id.btn_gift_send).performClick();
        awaitTrue(() -> "钻石余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, messages.getAdapter().getItemCount());

        // The microphone is asked for with its rationale: refused, nothing records.
        shadowOf(MyApplication.getInstance().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // With the rationale flag set, the voice button shows a dialog whose message holds the
        // record-audio string.
        chat.findViewById(R.id.btn_chat_voice).performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(rationale).getMessage().toString().contains(chat.getString(R.string.str_record_audio)));
        // The negative button refuses. Idling the main looper runs anything the click posted
        // before the recorder's path is checked.
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recordingPath(chat));
        // A voice clip: recorded once granted (the device's recorder writes the file), sent, and played from the server.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission now granted, the first tap starts recording; the wait detects the
        // path being set.
        chat.findViewById(R.id.btn_chat_voice).performClick();
        awaitTrue(() -> recordingPath(chat) != null);
        String clip = recordingPath(chat);
        // Robolectric's recorder writes no audio, so four bytes are written by hand to give the
        // upload a file with content.
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // The second tap stops the recording and sends it, adding a sixth row shown with the voice
        // tag.
        chat.findViewById(R.id.btn_chat_voice).performClick();
        awaitRows(messages, 6);
        assertEquals("[语音]", lastText(messages));
        List<Message> stored = allMessages();
        // The newest stored message holds the uploaded clip's URL, which must lie under the base
        // host's media files path.
        String url = stored.get(stored.size() - 1).getContent();
        assertTrue(url, url.startsWith(MyApplication.getInstance().getBaseHost() + "files/media/"));
        // Media info with a 1000 ms duration is registered for that URL; without it, the shadow
        // player has no entry for the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Players are collected only from here on, so index 0 is the first voice playback.
        List<ShadowMediaPlayer> players = strictPlayers();
        PlaybackDispatcher.lastVoiceFlushTime = 0;
        View voiceRow = row(messages, 5);
        // Tapping the bubble starts playback and the voice icon's frame animation, which must be
        // running right after the click.
        voiceRow.findViewById(R.id.ll_msg_bubble).performClick();
        ImageView wave = voiceRow.findViewById(R.id.iv_msg_voice);
        assertTrue(((AnimationDrawable) wave.getDrawable()).isRunning());
        // The first player is failed through its error listener and must end released, in state
        // END.
        failWhilePlaying(players, 0);
        // Ended, the clip plays again on the next tap.
        PlaybackDispatcher.lastVoiceFlushTime = 0;
        // After another reset, a second tap makes a new player at index 1, and it too must be
        // freed on error.
        voiceRow.findViewById(R.id.ll_msg_bubble).performClick();
        failWhilePlaying(players, 1);
        // Every stored message, sent or received, must end with a server id above zero and be
        // marked read.
        for (Message message : stored) {
            assertTrue(message.toString(), message.getMsgId() > 0 && message.getState() == Message.STATE_READ);
        }
    }

    /**
     * A question pushed by 1001 shows up both as a chat row and as an answer list. Picking an
     * answer sends its text and hides the list.
     */
    @Test
    public void aQaQuestionFromTheServerOffersItsAnswersAndSendsTheChosenOne() {
        signIn("13800000002", 1002L);
        Activity chat = openChat("1001");
        RecyclerView messages = chat.findViewById(R.id.rv_chat_messages);
        RecyclerView answers = chat.findViewById(R.id.rv_qa_answers);
        // sendQa builds a payload with the question and two answers, and deliver runs it through
        // the push service.
        deliver(StandInServer.sendQa(1001L, 1002L, "喜欢旅行吗？", "喜欢", "不喜欢"));
        awaitTrue(() -> answers.getVisibility() == View.VISIBLE && answers.getAdapter().getItemCount() == 2);
        awaitRows(messages, 1);
        assertEquals("喜欢旅行吗？", lastText(messages));
        // Index 1 is the second answer, and its text becomes the sent row.
        row(answers, 1).performClick();
        awaitRows(messages, 2);
        assertEquals("不喜欢", lastText(messages));
        assertEquals(View.GONE, answers.getVisibility());
    }

    /**
     * Native graphics mode gives real bitmap decoding, so the last wait can see a drawable on the
     * gift picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void giftCellsShowTheirPictureNameAndPrice() {
        signIn("13800000002", 1002L);
        Activity chat = openChat("1001");
        chat.findViewById(R.id.btn_chat_gift).performClick();
        RecyclerView gifts = chat.findViewById(R.id.rv_gift_list);
        awaitRows(gifts, 4);
        // Index 2 is the ring; its name and price text come from the gift list the panel loaded.
        View ring = row(gifts, 2);
        assertEquals("钻戒", ((TextView) ring.findViewById(R.id.tv_gift_cell_name)).getText().toString());
        assertEquals("99钻石", ((TextView) ring.findViewById(R.id.tv_gift_cell_price)).getText().toString());
        ImageView picture = ring.findViewById(R.id.iv_gift_cell);
        awaitTrue(() -> picture.getDrawable() != null);
    }

    /**
     * User 1001 starts with 2 stamps. Buying the 20-stamp pack through the payment dialog must
     * reload the count to 22.
     */
    @Test
    public void chatShowsMyStampsAndTheirPricesAndReloadsThemAfterAPaidPack() {
        signIn("13800000001", 1001L);
        Activity chat = openChat("1002");
        TextView stamps = chat.findViewById(R.id.tv_chat_stamps);
        awaitTrue(() -> stamps.getText().toString().equals("邮票：2"));
        chat.findViewById(R.id.btn_chat_stamps).performClick();
        RecyclerView prices = chat.findViewById(R.id.rv_stamp_prices);
        awaitRows(prices, 2);
        // The second price row is the pack of 20 at 18.
        View pack = row(prices, 1);
        assertEquals("20张邮票", ((TextView) pack.findViewById(R.id.tv_stamp_name)).getText().toString());
        assertEquals("¥18", ((TextView) pack.findViewById(R.id.tv_stamp_price)).getText().toString());

        // Paid, and the pay server credits the 20 stamps: the count is loaded again.
        pack.performClick();
        AlertDialog pay = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The status is queued as the payment client's next result before the dialog's confirm
        // button is pressed.
        AliPayClient.setNextResultStatus("9000");
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog must close and the count must read 2 plus 20, that is 22.
        awaitTrue(() -> !pay.isShowing() && stamps.getText().toString().equals("邮票：22"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Two pushes inside one second, with the app marked foreground, must create and play exactly
     * one notification player.
     */
    @Test
    public void messagePushesInTheForegroundRingTheNotificationSoundOncePerSecond() {
        signIn("13800000001", 1001L);
        MyApplication app = MyApplication.getInstance();
        // The default notification URI gets a 500 ms media info, so a player created for it can
        // prepare.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Players are collected without the strict checks, and the test counts them at the end.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The activity service reports this process as foreground, the case the test name targets.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        PlaybackDispatcher.lastUriFlushTime = 0;
        // A screen registers the push service.
        launch(MainActivity.class, new Intent(app, MainActivity.class));
        // Idling runs the work the launch posted before any push is delivered.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject push = new JSONObject();
        // The payload carries type 1 and names the signed-in user as the receiver.
        push.put("type", 1);
        push.put("recvUserId", 1001L);
        // Two messages within a second: one sound.
        PushManager.getInstance().deliverPayload(app, StandInServer.push(1001L, push));
        PushManager.getInstance().deliverPayload(app, StandInServer.push(1001L, push));
        // Each delivery starts the push service. Other started services are skipped until its
        // intent turns up, and the service is run by hand, since Robolectric records started
        // services without running them.
        for (int i = 0; i < 2; i++) {
            Intent started;
            do {
                started = shadowOf(app).getNextStartedService();
            } while (!PushIntentService.class.getName().equals(started.getComponent().getClassName()));
            Robolectric.buildService(PushIntentService.class, started).create().startCommand(0, 1);
        }
        // Player 0 must reach playing with the notification sound, and only one player may exist
        // for both pushes.
        awaitTrue(() -> !players.isEmpty() && players.get(0).isReallyPlaying());
        assertEquals(DataSource.toDataSource(app, sound), players.get(0).getDataSource());
        assertEquals(1, players.size());
    }

    /**
     * A sound source that throws on open must leave its player released, and a good one must be
     * released when it errors while playing. A burst of 200 failing requests must all end
     * released, with no pool thread dying.
     */
    @Test
    public void aNotificationSoundThatFailsFreesItsPlayer() {
        Uri unreadable = Uri.parse("content://media/missing");
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The unreadable URI makes setDataSource throw an IOException; the default sound gets
        // normal media info.
        ShadowMediaPlayer.addException(DataSource.toDataSource(MyApplication.getInstance(), unreadable), new IOException("unreadable"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MyApplication.getInstance(), sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<ShadowMediaPlayer> players = strictPlayers();
        PlaybackDispatcher.lastUriFlushTime = 0;
        // A request for the unreadable URI: its one player must reach END once setDataSource
        // fails.
        PlaybackDispatcher.enqueueRequest(new PlaybackDispatcher.QueuedItem(1, null, unreadable));
        awaitTrue(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.END);
        PlaybackDispatcher.lastUriFlushTime = 0;
        // The readable sound's player, index 1, gets to playing and is then failed through its
        // listener.
        PlaybackDispatcher.enqueueRequest(new PlaybackDispatcher.QueuedItem(1, null, sound));
        failWhilePlaying(players, 1);

        // Sounds whose tasks overlap on the pool's threads: each player is freed and no thread dies.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler crashReport = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is swapped to collect any exception that escapes a thread. The old
        // one is restored in finally, so later tests keep normal reporting.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Each of the 200 requests resets the flush time first, as the single requests above
            // did, so their tasks overlap on the dispatcher's threads.
            for (int i = 0; i < 200; i++) {
                PlaybackDispatcher.lastUriFlushTime = 0;
                PlaybackDispatcher.enqueueRequest(new PlaybackDispatcher.QueuedItem(1, null, unreadable));
            }
            int[] seen = {0};
            // seen keeps the size from the previous poll, and the left side is read before the
            // assignment. The condition holds only when the count is unchanged since the last poll
            // and every player is in END. For example, polls seeing 150, 202 and 202 fail, fail,
            // then pass if all 202 are ended.
            awaitTrue(() -> seen[0] == (seen[0] = players.size()) && players.stream().allMatch(p -> p.getState() == ShadowMediaPlayer.State.END));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashReport);
        }
        // Any collected throwable fails the test, with the list printed.
        assertEquals(Collections.emptyList(), crashes);
    }

    /**
     * Runs with FailingRecorder shadowing MediaRecorder, so start can be made to throw and stop
     * always throws.
     */
    @Test
    @Config(shadows = FailingRecorder.class)
    public void aVoiceClipThatFailsToStartOrStopFreesTheRecorder() {
        // The recorder writes under the cache directory, and its listener records whether it
        // reported a start.
        AudioRecorder recorder = new AudioRecorder(MyApplication.getInstance().getCacheDir().getPath());
        boolean[] started = {false};
        recorder.listener = () -> started[0] = true;
        // A busy start throws. The listener is not called, no path is kept, and the created
        // recorder must be released.
        FailingRecorder.busy = true;
        recorder.startRecording();
        assertFalse(started[0]);
        assertNull(recorder.filePath);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, FailingRecorder.last.getState());
        // Stopped right after its start, before any data.
        FailingRecorder.busy = false;
        // The start succeeds and stop throws at once; the listener has fired, and the recorder
        // must still end released.
        recorder.startRecording();
        recorder.stopRecording();
        assertTrue(started[0]);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, FailingRecorder.last.getState());
    }

    /** The device's recorder while the microphone is busy (start fails), stopped before any data (stop fails). */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * Static, since Robolectric creates the shadow instance and the test sets the flag before
         * startRecording.
         */
        static boolean busy;
        /**
         * The recorder whose start ran last, kept so the test can read its state.
         */
        static FailingRecorder last;

        @Implementation
        protected void start() {
            // Stored before any throw, so a failed start is still reachable.
            last = this;
            if (busy) {
                throw new IllegalStateException("start failed");
            }
            super.start();
        }

        @Implementation
        protected void stop() {
            // Each stop throws, whatever the recorder's state.
            throw new RuntimeException("stop failed");
        }
    }

    /** The players made from now on; a call their state does not allow fails, as it throws on a device. */
    private static List<ShadowMediaPlayer> strictPlayers() {
        // Copy-on-write, since players may be added from the thread that creates them while the
        // test thread reads the list.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Replaces any earlier create listener, so only the newest list collects players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // ASSERT turns a call made in a wrong state into a test failure instead of ignoring
            // it.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        return players;
    }

    /** Player index, once playing with its listeners set, reports an error: it ends up freed. */
    private static void failWhilePlaying(List<ShadowMediaPlayer> players, int index) {
        // Waits until the player exists and its errorListener field, read by reflection, is set,
        // so the error is not fired before the code under test has registered its listener.
        awaitTrue(() -> players.size() > index && ReflectionHelpers.getField(players.get(index), "errorListener") != null);
        // Firing the error must make the listener release the player, leaving it in END.
        players.get(index).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(ShadowMediaPlayer.State.END, players.get(index).getState());
    }

    /**
     * A chat to 9999, a user the server rejects, keeps the text as one row with a resend marker.
     * Resending fails again without adding a row.
     */
    @Test
    public void aFailedSendIsKeptWithAResendNote() {
        signIn("13800000001", 1001L);
        Activity chat = openChat("9999");
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("有人吗");
        chat.findViewById(R.id.btn_chat_send).performClick();
        RecyclerView messages = chat.findViewById(R.id.rv_chat_messages);
        awaitRows(messages, 1);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        View failed = row(messages, 0).findViewById(R.id.tv_msg_resend);
        assertEquals(View.VISIBLE, failed.getVisibility());

        // Sent again: the server refuses it again, and the one row stays, pending.
        failed.performClick();
        // A second toast shows that the resend reached the server and was refused.
        awaitTrue(() -> ShadowToast.shownToastCount() == 2);
        // The database still holds exactly one message, now pending, so the resend did not add a
        // second row.
        awaitTrue(() -> allMessages().size() == 1 && allMessages().get(0).getState() == Message.STATE_PENDING);
        awaitRows(messages, 1);
        assertEquals("有人吗", lastText(messages));
    }

    /**
     * From the message tab, the sender's avatar opens a profile that shows name, photos, gifts and
     * labels, a locked private photo, and the report, like and chat actions.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarInTheMessageTabOpensAFilledProfile() throws Exception {
        signIn("13800000004", 1004L);
        // One inbox entry from 1002, inserted through db before the tab loads.
        MsgBox box = new MsgBox();
        box.setSendUserId(1002L);
        box.setSendUserName("阿杰");
        box.setContent("在吗？");
        box.setSendTime("1700000500000");
        db(() -> {
            MyApplication.getInstance().getDatabase().msgBoxDao().insert(box);
            return null;
        });
        Intent tab = new Intent(MyApplication.getInstance(), MainActivity.class).putExtra("from", "PrivateMsgFragment");
        MainActivity main = launch(MainActivity.class, tab);
        awaitTrue(() -> CacheManager.getInstance(MyApplication.getInstance()).getAsObject("dictionary") != null);
        RecyclerView boxes = main.findViewById(R.id.rv_msg_box);
        View[] avatar = new View[1];
        // Lays the list out through row and then scans the children for the sender's name instead
        // of trusting a position; the wait repeats until that row's avatar is found.
        awaitTrue(() -> {
            row(boxes, 0);
            for (int i = 0; i < boxes.getChildCount(); i++) {
                TextView name = boxes.getChildAt(i).findViewById(R.id.tv_msg_nickname);
                if (name != null && "阿杰".contentEquals(name.getText())) {
                    avatar[0] = boxes.getChildAt(i).findViewById(R.id.iv_msg_avatar);
                }
            }
            return avatar[0] != null;
        });
        avatar[0].performClick();
        // Robolectric records started activities without creating them, so the profile intent is
        // taken and launched by hand.
        Intent open = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), open.getComponent().getClassName());

        UserDetailActivity profile = launch(UserDetailActivity.class, open);
        awaitTrue(() -> "阿杰".contentEquals(((TextView) profile.findViewById(R.id.tv_user_name)).getText()));
        RecyclerView photos = profile.findViewById(R.id.rv_user_photos);
        RecyclerView gifts = profile.findViewById(R.id.rv_user_gifts);
        // Three album photos: index 0 is public and index 2 private, as the lock icons show.
        awaitRows(photos, 3);
        awaitTrue(() -> gifts.getAdapter().getItemCount() > 0);
        assertEquals(2, ((RecyclerView) profile.findViewById(R.id.rv_user_labels)).getAdapter().getItemCount());
        assertEquals(View.GONE, row(photos, 0).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.VISIBLE, row(photos, 2).findViewById(R.id.iv_lock).getVisibility());
        // The first received gift row shows a count of one.
        assertEquals("收到1个", ((TextView) row(gifts, 0).findViewById(R.id.tv_gift_number)).getText().toString());
        // The server's pictures decode: the album's photo and the received gift show them.
        awaitTrue(() -> ((ImageView) row(photos, 0).findViewById(R.id.riv_cover)).getDrawable() != null
                && ((ImageView) row(gifts, 0).findViewById(R.id.iv_gift)).getDrawable() != null);

        // The private photo opens full screen, locked; a tap closes it.
        row(photos, 2).performClick();
        // The tap on the private photo starts the preview, opened at position 2.
        Intent preview = shadowOf(profile).getNextStartedActivity();
        PhotoPreviewActivity pages = launch(PhotoPreviewActivity.class, preview);
        // The pager is the content view's first child.
        ViewPager pager = (ViewPager) ((ViewGroup) pages.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getCurrentItem());
        // The pager adds the page it opens at first.
        View page = pager.getChildAt(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_lock_layout).getVisibility());
        // Tapping the image finishes the preview.
        page.findViewById(R.id.iv_itemimg).performClick();
        assertTrue(pages.isFinishing());
        // A VIP sees the private photo.
        PreferencesTools.getInstance().putBoolean("userIsVip", true);
        ((PhotoBinder) photos.getAdapter()).notifier.refresh();
        // After the VIP flag is set and the adapter's notifier refreshes, row 2 loses its lock.
        assertEquals(View.GONE, row(photos, 2).findViewById(R.id.iv_lock).getVisibility());

        profile.findViewById(R.id.btn_user_report).performClick();
        AlertDialog report = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        awaitTrue(() -> report.findViewById(R.id.tv_dialog_report) != null);
        // The reasons list is found as the parent of the first reason view, once the dialog has
        // inflated it.
        RecyclerView reasons = (RecyclerView) report.findViewById(R.id.tv_dialog_report).getParent();
        assertEquals(3, reasons.getAdapter().getItemCount());
        // Child 1 is the second of three reasons; choosing it sends the report and shows the done
        // toast.
        reasons.getChildAt(1).performClick();
        awaitTrue(() -> profile.getString(R.string.str_report_done).equals(ShadowToast.getTextOfLatestToast()));

        profile.findViewById(R.id.btn_user_like).performClick();
        awaitTrue(() -> profile.getString(R.string.str_like_done).equals(ShadowToast.getTextOfLatestToast()));

        profile.findViewById(R.id.btn_user_chat).performClick();
        Intent chat = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat button must start ChatActivity with toUid set to the profile's user id.
        assertEquals("1002", chat.getStringExtra("toUid"));
    }

    /** Opens the chat as the app does, through the router. */
    private Activity openChat(String userId) {
        // The router gets a nickname, a null argument and the user id; the started intent must
        // target ChatActivity before it is launched.
        DatingPluginRouter.openChat("阿杰", null, userId, "test");
        Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return launch(ChatActivity.class, intent);
    }

    /** Hands payload to the push SDK's stand-in and runs the push service it starts. */
    private static void deliver(byte[] payload) {
        PushManager.getInstance().deliverPayload(MyApplication.getInstance(), payload);
        Intent started;
        // Skips services started by other code until the push service's intent appears. An empty
        // queue yields null, and the class check then throws NullPointerException.
        do {
            started = shadowOf(MyApplication.getInstance()).getNextStartedService();
        } while (!PushIntentService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric records started services without running them, so the service is built and
        // sent one start command here.
        Robolectric.buildService(PushIntentService.class, started).create().startCommand(0, 1);
    }

    /**
     * Reads the chat fragment's private recorder field by reflection and returns its file path,
     * which the tests expect to be null before a recording starts. A missing field surfaces as an
     * AssertionError.
     */
    private static String recordingPath(Activity chat) {
        Object fragment = ((ChatActivity) chat).getSupportFragmentManager().findFragmentById(R.id.chat_container);
        try {
            java.lang.reflect.Field field = fragment.getClass().getDeclaredField("recorder");
            field.setAccessible(true);
            return ((unnamed.AudioRecorder) field.get(fragment)).filePath;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds an unread incoming text from 1001 to host 1002, with send time 1700000000000 plus
     * msgId, so ids 1 and 2 get 1700000000001 and 1700000000002 and keep their order.
     */
    private static Message received(long msgId, String content) {
        Message message = new Message();
        message.setMsgId(msgId);
        message.setHostId("1002");
        message.setUserId("1001");
        message.setBaseType(1);
        message.setContent(content);
        message.setSendTime(String.valueOf(1700000000000L + msgId));
        message.setState(Message.STATE_UNREAD);
        return message;
    }

    /**
     * Inserts all given messages in one DAO call through db.
     */
    private static void store(Message... messages) {
        db(() -> {
            MyApplication.getInstance().getDatabase().messageDao().insertAll(Arrays.asList(messages));
            return null;
        });
    }

    private static List<Message> allMessages() {
        return db(() -> MyApplication.getInstance().getDatabase().messageDao().getAllMessages());
    }

    /** Database work, off the main thread as Room wants it. */
    private static <T> T db(Callable<T> work) {
        try {
            // Each call makes a new single-thread executor and blocks on the result; any
            // exception, including one thrown by the work, comes back as an AssertionError.
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void awaitRows(RecyclerView list, int count) {
        // Counts adapter items rather than laid-out children, so rows off screen count too.
        awaitTrue(() -> list.getAdapter().getItemCount() == count);
    }

    private static String lastText(RecyclerView list) {
        // The last adapter item is laid out through row first, so its holder exists.
        return ((TextView) row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.tv_msg_content)).getText().toString();
    }

    /** The view of item index, laid out afresh. */
    private static View row(RecyclerView list, int index) {
        // Lays out the whole window at a fixed 720 by 1280, scrolls to the item, and lays out
        // again so the holder for index gets bound. Without the second pass, a row outside the
        // first layout has no holder, and findViewHolderForAdapterPosition returns null.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        list.scrollToPosition(index);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }
}

/*
 * The stored conversation, observed as LiveData, drives the screen: each database write re-emits
 * it into showMessages, which redraws, scrolls to the end and reports newly seen incoming unread
 * messages once through batchRead. Every send builds a request, creates a MessageViewModel,
 * observes it and then calls refresh. The answer goes to onSent, which writes to the database on
 * TaskExecutors and rebuilds this chat's message-box row in updateBox. EventBus subscribers on the
 * main thread handle QA prompts, stamp changes, friend pushes and resends, and the voice button
 * toggles AudioRecorder through its filePath.
 */
package com.core.lib.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.base.lib.http.Api.ApiObserver;
import com.base.lib.util.PreferencesTools;
import com.core.lib.MyApplication;
import com.core.lib.db.RocketDatabase;
import com.core.lib.http.model.DictPayService;
import com.core.lib.http.model.Gift;
import com.core.lib.http.model.Message;
import com.core.lib.http.model.MsgBox;
import com.core.lib.http.model.QaAnswer;
import com.core.lib.http.model.request.BatchReadRequest;
import com.core.lib.http.model.request.GetVipServiceRequest;
import com.core.lib.http.model.request.QAAnswerRequest;
import com.core.lib.http.model.request.SendGiftRequest;
import com.core.lib.http.model.request.SendMediaRequest;
import com.core.lib.http.model.request.SendTextRequest;
import com.core.lib.http.model.response.GetUserAccountResponse;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.ui.activity.ChatActivity;
import com.core.lib.ui.widget.DialogGiftContentView;
import com.core.lib.util.Tools;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import unnamed.UpdateMsgBoxEvent;
import unnamed.ApiResult;
import unnamed.AudioRecorder;
import unnamed.BaseFragment;
import unnamed.ChatMessageAdapter;
import unnamed.ChatReplyAdapter;
import unnamed.ChatSendResultEvent;
import unnamed.ResendMessageEvent;
import unnamed.KeyboardLayoutListener;
import unnamed.MessageViewModel;
import unnamed.PermissionRationaleDialog;
import unnamed.QaAnswerAdapter;
import unnamed.R;
import unnamed.StampNumEvent;
import unnamed.StampPriceBinder;
import unnamed.QaMessageEvent;
import unnamed.AddFriendPushEvent;
import unnamed.TaskExecutors;
import unnamed.UserBalanceLoader;
import unnamed.VipServiceViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The chat with one user (arguments "toUid", "nickName", "icon"): the stored messages of the
 * conversation, read on sight; text, quick replies, QA answers, voice clips and gifts are sent
 * through MessageViewModel and stored as the server answers them. My stamps show from my account,
 * and "buy stamps" lists the stamp packs (pay services of type 3), a tapped one paid as the pay
 * screens pay.
 */
public class ChatFragment extends BaseFragment {
    /**
     * Base type of a text message; gifts and voice pass 0 to onSent, so only texts are kept as
     * pending after a failure.
     */
    private static final int TYPE_TEXT = 1;
    /**
     * Service type asked of VipServiceViewModel for the stamp packs.
     */
    private static final int SERVICE_STAMPS = 3;

    private String toUid;
    private String nickName;
    private String icon;
    /**
     * The current user's id as a string, or "0" when none is stored; together with toUid it picks
     * this conversation's rows.
     */
    private String hostId;
    private RecyclerView messageList;
    private ChatMessageAdapter messageAdapter;
    private QaAnswerAdapter qaAdapter;
    private RecyclerView qaList;
    private EditText input;
    private TextView voiceButton;
    private DialogGiftContentView giftPanel;
    private TextView stampNum;
    private AudioRecorder recorder;
    /**
     * Ids already sent in a batchRead; Set.add returns false for a repeat, so re-emissions of the
     * conversation do not report the same message twice.
     */
    private final Set<Long> readIds = new HashSet<>();

    /**
     * A friend request to userId was accepted: the chat list gets (or renews) userId's row, saying
     * so, off the main thread. userId must be a decimal user id.
     */
    public static void onApplyFriendSuccess(String icon, String nickName, String userId) {
        // Without a database nothing is written.
        RocketDatabase database = MyApplication.getInstance().getDatabase();
        if (database == null) {
            return;
        }
        // The insert runs on TaskExecutors, off the main thread, so the caller returns at once.
        TaskExecutors.execute(() -> {
            MsgBox box = new MsgBox();
            box.setSendUserId(Long.parseLong(userId));
            box.setSendUserName(nickName);
            box.setSendUserIcon(icon);
            box.setContent(MyApplication.getInstance().getString(R.string.str_friend_added));
            // The send time is stored as epoch milliseconds in a string, the same form onSent uses
            // for pending texts.
            box.setSendTime(String.valueOf(System.currentTimeMillis()));
            database.msgBoxDao().insert(box);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments bundle is required, and toUid must be a decimal id because every send
        // parses it with Long.parseLong.
        toUid = args.getString("toUid");
        nickName = args.getString("nickName");
        icon = args.getString("icon");
        hostId = String.valueOf(PreferencesTools.getInstance().getLong("currentUserId", 0L));
        ((TextView) rootView.findViewById(R.id.tv_chat_title)).setText(nickName);

        messageList = rootView.findViewById(R.id.rv_chat_messages);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new ChatMessageAdapter(getContext());
        messageList.setAdapter(messageAdapter);
        // Observed with the view's lifecycle: every write to this conversation's rows re-emits the
        // list into showMessages, which is how sent, read and pending messages appear.
        LiveData<List<Message>> conversation = MyApplication.getInstance().getDatabase().messageDao().queryConversation(hostId, toUid);
        conversation.observe(getViewLifecycleOwner(), this::showMessages);

        qaList = rootView.findViewById(R.id.rv_qa_answers);
        qaList.setLayoutManager(new LinearLayoutManager(getContext()));
        qaAdapter = new QaAnswerAdapter(getContext(), R.layout.item_qa_answer);
        // Tapping a QA answer sends its content as a QA answer, not as plain text.
        qaAdapter.itemClickListener = (parent, view, answer, position) -> sendQaAnswer(((QaAnswer) answer).getContent());
        qaList.setAdapter(qaAdapter);

        RecyclerView replyList = rootView.findViewById(R.id.rv_chat_reply);
        replyList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ChatReplyAdapter replyAdapter = new ChatReplyAdapter(getContext());
        // Arrays.asList is fixed-size, so the quick replies are copied into an ArrayList for the
        // adapter.
        replyAdapter.setData(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.chat_quick_replies))));
        replyAdapter.itemClickListener = (parent, view, reply, position) -> sendText((String) reply);
        replyList.setAdapter(replyAdapter);

        input = rootView.findViewById(R.id.et_chat_input);
        // Blank input is ignored; the box is cleared before sending, and a failed send keeps the
        // text only as a pending message.
        rootView.findViewById(R.id.btn_chat_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                input.setText("");
                sendText(text);
            }
        });
        voiceButton = rootView.findViewById(R.id.btn_chat_voice);
        // Recordings go under the "voice" path in the cache directory.
        recorder = new AudioRecorder(new File(MyApplication.getInstance().getCacheDir(), "voice").getPath());
        voiceButton.setOnClickListener(v -> toggleRecording());

        giftPanel = rootView.findViewById(R.id.gift_panel);
        giftPanel.sendListener = this::sendGift;
        rootView.findViewById(R.id.btn_chat_gift).setOnClickListener(v -> {
            // Each opening of the gift panel calls load again; closing only hides it.
            boolean show = giftPanel.getVisibility() != View.VISIBLE;
            giftPanel.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                giftPanel.load();
            }
        });
        stampNum = rootView.findViewById(R.id.tv_chat_stamps);
        loadStamps();
        RecyclerView stampPrices = rootView.findViewById(R.id.rv_stamp_prices);
        stampPrices.setLayoutManager(new LinearLayoutManager(getContext()));
        StampPriceBinder prices = new StampPriceBinder(getContext(), R.layout.item_stamp_price);
        // The cast requires the host to be ChatActivity; its buyStamps takes the tapped pack.
        prices.itemClickListener = (parent, view, stamps, position) -> ((ChatActivity) requireActivity()).buyStamps((DictPayService) stamps);
        stampPrices.setAdapter(prices);
        VipServiceViewModel stampServices = ViewModelProviders.of(this).get(VipServiceViewModel.class);
        // Code 2 with data lists the packs, code 3 toasts the error, and other codes change
        // nothing.
        stampServices.getServices(new GetVipServiceRequest(SERVICE_STAMPS)).observe(getViewLifecycleOwner(), result -> {
            if (result.code == 2 && result.data != null) {
                prices.setData(result.data.getServiceList());
                prices.notifyDataSetChanged();
            } else if (result.code == 3 && result.exception != null) {
                Tools.showToast(result.exception.getMessage());
            }
        });
        rootView.findViewById(R.id.btn_chat_stamps).setOnClickListener(v -> {
            boolean show = stampPrices.getVisibility() != View.VISIBLE;
            stampPrices.setVisibility(show ? View.VISIBLE : View.GONE);
            // The packs load each time the list is opened, not when the view is created.
            if (show) {
                stampServices.loadServices();
            }
        });
        // Global layout changes go to KeyboardLayoutListener, which is given scrollToLast to call.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(rootView, this::scrollToLast));
    }

    private void showMessages(List<Message> messages) {
        messageAdapter.setData(messages);
        messageAdapter.notifyDataSetChanged();
        scrollToLast();
        List<Long> unread = new ArrayList<>();
        List<Message> toMark = new ArrayList<>();
        for (Message message : messages) {
            // Only incoming (sender 0) unread messages not yet in readIds are reported; for
            // example, three unread with one already sent yield two ids.
            if (message.getSender() == 0 && message.getState() == Message.STATE_UNREAD && readIds.add(message.getMsgId())) {
                unread.add(message.getMsgId());
                toMark.add(message);
            }
        }
        if (unread.isEmpty()) {
            return;
        }
        BatchReadRequest request = new BatchReadRequest();
        request.setMsgIds(unread);
        MessageViewModel vm = new MessageViewModel();
        // On code 2 these copies are marked read and written back, followed by updateBox, off the
        // main thread; the write re-emits the conversation, and readIds stops a second report. On
        // other codes they stay unread locally, and because they are already in readIds this
        // fragment does not retry them.
        vm.batchRead(request).observe(getViewLifecycleOwner(), result -> {
            if (result.code == 2) {
                for (Message message : toMark) {
                    message.setState(Message.STATE_READ);
                }
                TaskExecutors.execute(() -> {
                    MyApplication.getInstance().getDatabase().messageDao().insertAll(toMark);
                    updateBox();
                });
            }
        });
        // refresh comes after observe so the result of this batch reaches the observer.
        vm.refresh();
    }

    private void scrollToLast() {
        // Guards the empty list, where the last index would be -1.
        if (messageAdapter.getItemCount() > 0) {
            messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    private void sendText(String content) {
        SendTextRequest request = new SendTextRequest();
        request.setUserId(Long.parseLong(toUid));
        request.setContent(content);
        // Each send uses its own MessageViewModel, observed first and then refreshed, so each
        // result is tied to its own request.
        MessageViewModel vm = new MessageViewModel();
        // The answer to sendText wraps the message in getMessage, while QA and gift answers are
        // the message itself.
        vm.sendText(request).observe(getViewLifecycleOwner(), result ->
                onSent(result, result.data == null ? null : result.data.getMessage(), TYPE_TEXT, content));
        vm.refresh();
    }

    private void sendQaAnswer(String content) {
        QAAnswerRequest request = new QAAnswerRequest();
        request.setUserId(Long.parseLong(toUid));
        request.setContent(content);
        MessageViewModel vm = new MessageViewModel();
        vm.sendQaAnswer(request).observe(getViewLifecycleOwner(), result -> {
            onSent(result, result.data, TYPE_TEXT, content);
            if (result.code == 2) {
                // The answer list hides only after a successful send; a failure leaves it up for
                // another pick.
                qaList.setVisibility(View.GONE);
            }
        });
        vm.refresh();
    }

    private void sendGift(Gift gift) {
        SendGiftRequest request = new SendGiftRequest();
        request.setUserId(Long.parseLong(toUid));
        request.setGiftId(gift.getGiftId());
        MessageViewModel vm = new MessageViewModel();
        vm.sendGiftMessage(request).observe(getViewLifecycleOwner(), result -> {
            // A sent gift closes the panel and reloads the balance before the message is stored.
            if (result.code == 2) {
                giftPanel.setVisibility(View.GONE);
                UserBalanceLoader.loadUserBalance();
            }
            onSent(result, result.data, 0, null);
        });
        vm.refresh();
    }

    private void toggleRecording() {
        // A null filePath means idle: this tap asks for RECORD_AUDIO and starts recording;
        // otherwise the tap stops and uploads.
        if (recorder.filePath == null) {
            AndPermission.with(this).runtime().permission(Permission.RECORD_AUDIO)
                    .rationale(new PermissionRationaleDialog())
                    .onGranted(permissions -> {
                        recorder.startRecording();
                        // A start that failed leaves no file, and the button stays on record.
                        if (recorder.filePath != null) {
                            voiceButton.setText(R.string.str_chat_voice_stop);
                        }
                    })
                    .start();
            return;
        }
        recorder.stopRecording();
        voiceButton.setText(R.string.str_chat_voice);
        File clip = new File(recorder.filePath);
        // Cleared before the upload so the next tap starts a new recording.
        recorder.filePath = null;
        Map<String, RequestBody> fields = new HashMap<>();
        // The upload is multipart: userId as a text part, and the clip as the "file" part typed
        // audio/aac.
        fields.put("userId", RequestBody.create(MediaType.parse("text/plain"), toUid));
        SendMediaRequest request = new SendMediaRequest();
        request.setMedia(fields);
        request.setPart(MultipartBody.Part.createFormData("file", clip.getName(), RequestBody.create(MediaType.parse("audio/aac"), clip)));
        MessageViewModel vm = new MessageViewModel();
        vm.sendMedia(request).observe(getViewLifecycleOwner(), result ->
                onSent(result, result.data == null ? null : result.data.getMessage(), 0, null));
        vm.refresh();
    }

    /**
     * A sent message is stored as the server answered it; a text whose send failed is stored as
     * pending, to be resent with a tap.
     */
    private void onSent(ApiResult<?> result, Message sent, int baseType, String content) {
        // Success needs both code 2 and a message; the message is stored as read and the chat row
        // is updated. Code 3 toasts, and other codes do nothing.
        if (result.code == 2 && sent != null) {
            sent.setState(Message.STATE_READ);
            TaskExecutors.execute(() -> {
                MyApplication.getInstance().getDatabase().messageDao().insert(sent);
                updateBox();
            });
        } else if (result.code == 3) {
            if (result.exception != null) {
                Tools.showToast(result.exception.getMessage());
            }
            if (baseType == TYPE_TEXT) {
                // The pending text is stored as sent by this side (sender 1) at the current time,
                // so it shows in the conversation and resendMessage can find it.
                Message failed = new Message();
                failed.setHostId(hostId);
                failed.setUserId(toUid);
                failed.setSender(1);
                failed.setBaseType(TYPE_TEXT);
                failed.setContent(content);
                failed.setSendTime(String.valueOf(System.currentTimeMillis()));
                failed.setState(Message.STATE_PENDING);
                TaskExecutors.execute(() -> MyApplication.getInstance().getDatabase().messageDao().insert(failed));
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        recorder.deleteRecording();
        super.onDestroyView();
    }

    /** A QA message from userId: answers (a JSON array of QaAnswer) are listed to choose one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getQaMsg(QaMessageEvent event) {
        // Events for another user, or with no answers, are ignored.
        if (!TextUtils.equals(toUid, event.userId) || TextUtils.isEmpty(event.answers)) {
            return;
        }
        // The list from parseArray is copied into a new ArrayList for the adapter.
        qaAdapter.setData(new ArrayList<>(JSON.parseArray(event.answers, QaAnswer.class)));
        qaAdapter.notifyDataSetChanged();
        qaList.setVisibility(View.VISIBLE);
    }

    /** The outcome of a call placed from the chat: its message is shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatSendCall(ChatSendResultEvent event) {
        if (!TextUtils.isEmpty(event.message)) {
            Tools.showToast(event.message);
        }
    }

    /** The message tab's row of this chat shows its last message, read. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgBoxDao(UpdateMsgBoxEvent event) {
        // Only active events trigger the update, and it runs off the main thread because updateBox
        // queries the database.
        if (event.active) {
            TaskExecutors.execute(this::updateBox);
        }
    }

    /**
     * Must run off the main thread; it reads every stored message and writes the message-box row.
     */
    private void updateBox() {
        RocketDatabase database = MyApplication.getInstance().getDatabase();
        Message last = null;
        // All messages are scanned and the last match in the DAO's order is kept, so the row
        // reflects the final message in that order.
        for (Message message : database.messageDao().getAllMessages()) {
            if (toUid.equals(message.getUserId()) && hostId.equals(message.getHostId())) {
                last = message;
            }
        }
        // With no message in this chat, no row is created.
        if (last == null) {
            return;
        }
        // The existing row for toUid is reused so fields not set here keep their values; a new row
        // gets only the user id first.
        MsgBox box = database.msgBoxDao().getMsgBox(Long.parseLong(toUid));
        if (box == null) {
            box = new MsgBox();
            box.setSendUserId(Long.parseLong(toUid));
        }
        box.setSendUserName(nickName);
        box.setSendUserIcon(icon);
        box.setContent(last.getContent());
        box.setBaseType(last.getBaseType());
        box.setSendTime(last.getSendTime());
        // The row marks the last message as mine when its sender is 1.
        box.setMyMsg(last.getSender() == 1);
        // The unread count is zeroed here each time the row is written.
        box.setCount(0);
        database.msgBoxDao().insert(box);
    }

    /** My stamps changed (a stamp payment ended): they are loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStampNum(StampNumEvent event) {
        loadStamps();
    }

    private void loadStamps() {
        UserRepository.getInstance().getUserAccount(new ApiObserver<GetUserAccountResponse>() {
            @Override
            public void onNext(GetUserAccountResponse account) {
                // isAdded guards getString, which needs an attached fragment, in case the account
                // arrives after the fragment has left.
                if (account != null && isAdded()) {
                    stampNum.setText(getString(R.string.str_chat_stamps_format, account.getStampNum()));
                }
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                Tools.showToast(message);
            }
        });
    }

    /** This chat's user accepted a friend request (type 18): the user is told so. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(AddFriendPushEvent event) {
        if (event.type == 18 && TextUtils.equals(toUid, event.userId)) {
            Tools.showToast(R.string.str_friend_added);
        }
    }

    /** A failed message of this chat (id, content) is sent again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resendMessage(ResendMessageEvent event) {
        for (Message message : messageAdapter.getData()) {
            // Only a still-pending message present in the current list is resent: its row is
            // deleted and the text is sent again, so a second failure stores a fresh pending row.
            if (message.getId() == event.id && message.getState() == Message.STATE_PENDING) {
                TaskExecutors.execute(() -> MyApplication.getInstance().getDatabase().messageDao().deleteById(event.id));
                sendText(event.content);
                // Stops after the first match, so one event sends once.
                return;
            }
        }
    }
}

package com.core.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.core.lib.MyApplication;
import com.core.lib.R;
import com.core.lib.db.RocketDatabase;
import com.core.lib.http.model.MsgBox;

import unnamed.ActiveFlag;
import unnamed.CodeMessagePair;
import unnamed.IdNamePair;
import unnamed.StampNumEvent;
import unnamed.StringPair;
import unnamed.TaggedText;
import unnamed.TaskExecutors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Fragment named by EventSubscriberIndex; its subscriber methods as the index lists them. */
public class ChatFragment extends Fragment {

    /**
     * A friend request to userId was accepted: the chat list gets (or renews) userId's row, saying
     * so, off the main thread. userId must be a decimal user id.
     */
    public static void onApplyFriendSuccess(String icon, String nickName, String userId) {
        RocketDatabase database = MyApplication.getInstance().getDatabase();
        if (database == null) {
            return;
        }
        TaskExecutors.execute(() -> {
            MsgBox box = new MsgBox();
            box.setSendUserId(Long.parseLong(userId));
            box.setSendUserName(nickName);
            box.setSendUserIcon(icon);
            box.setContent(MyApplication.getInstance().getString(R.string.str_friend_added));
            box.setSendTime(String.valueOf(System.currentTimeMillis()));
            database.msgBoxDao().insert(box);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getQaMsg(StringPair event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatSendCall(CodeMessagePair event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgBoxDao(ActiveFlag event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStampNum(StampNumEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(TaggedText event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resendMessage(IdNamePair event) {
    }
}

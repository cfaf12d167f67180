package com.core.lib.ui.activity;

import android.os.Bundle;

import com.base.lib.util.EventUtils;
import com.core.lib.MyApplication;
import com.core.lib.db.RocketDatabase;

import unnamed.ApplyAddEvent;
import unnamed.BaseActivity;
import unnamed.SeeMeReadEvent;
import unnamed.FriendsListFragment;
import unnamed.AddFriendPushEvent;
import unnamed.TaskExecutors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The friends screen (the friends entry of the message tab): FriendsListFragment's three tabs. */
public class DatingMessageActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, FriendsListFragment.newInstance(0)).commitNow();
        }
    }

    /** A new friend request (type 7) reloads the requests tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushAddFriends(AddFriendPushEvent event) {
        if (event.type == 7) {
            EventUtils.getInstance().postEvent("applyAdd", new ApplyAddEvent());
        }
    }

    /** The "who saw me" entry of the message centre is read: its count goes back to 0. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSeeMeRead(SeeMeReadEvent event) {
        RocketDatabase database = MyApplication.getInstance().getDatabase();
        if (database != null) {
            TaskExecutors.execute(() -> database.msgBoxDao().resetCountByUserId(3L));
        }
    }
}

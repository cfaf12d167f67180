/*
 * Shows the viewers in the shared message-list layout. On open it posts SeeMeReadEvent, then loads
 * the list for a VIP or shows VipDialog otherwise. Later SeeMePushEvent deliveries reload the
 * list, again only for a VIP.
 */
package com.core.lib.ui.activity;

import android.os.Bundle;

import com.base.lib.util.EventUtils;
import com.base.lib.util.PreferencesTools;
import com.base.lib.widget.ToolBarFragment;
import com.base.lib.widget.irecyclerview.IRecyclerView;
import com.core.lib.http.model.request.LookMeUserListRequest;
import com.core.lib.http.repository.RecommendRepository;

import unnamed.BaseActivity;
import unnamed.SeeMePushEvent;
import unnamed.SeeMeReadEvent;
import unnamed.LookMeUserAdapter;
import unnamed.R;
import unnamed.VipDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Who saw my profile (the "who saw me" box of the message tab); VIPs only. */
public class SeeMeActivity extends BaseActivity {
    private LookMeUserAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        ToolBarFragment toolBar = (ToolBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_toolbar);
        toolBar.setTitle(R.string.str_see_me);
        toolBar.setLeftIcon(R.drawable.back_black, view -> finish());
        IRecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManagerType(IRecyclerView.LAYOUT_LINEAR);
        adapter = new LookMeUserAdapter(this, R.layout.item_msg_box);
        list.setIAdapter(adapter);
        // Posted before the VIP check, so opening the screen counts as read even when the list is
        // never shown.
        EventUtils.getInstance().postEvent("setSeeMeRead", new SeeMeReadEvent());
        // VIP status is the stored "userIsVip" flag, which is false when it was never written; a
        // non-VIP gets only the dialog and an empty list.
        if (PreferencesTools.getInstance().getBoolean("userIsVip", false)) {
            load();
        } else {
            VipDialog.newInstance(1).show(getSupportFragmentManager(), "vipDialog");
        }
    }

    private void load() {
        RecommendRepository.getInstance().lookMeUserList(new LookMeUserListRequest()).observe(this, result -> {
            // Only code 2 replaces the rows; any other result keeps what the adapter already shows
            // and gives no message.
            if (result.code == 2) {
                adapter.setData(result.data);
            }
        });
    }

    /** Someone else saw the profile: the list loads again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void seeMePush(SeeMePushEvent event) {
        // The same stored flag gates reloads, so a push never fills the list for a non-VIP.
        if (PreferencesTools.getInstance().getBoolean("userIsVip", false)) {
            load();
        }
    }
}

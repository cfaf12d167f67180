package com.core.lib.ui.activity;

import android.os.Bundle;

import com.base.lib.util.EventUtils;
import com.core.lib.http.model.DictPayService;
import com.core.lib.ui.fragment.ChatFragment;

import unnamed.R;
import unnamed.StampNumEvent;

/** Hosts the chat (ChatFragment) with the user "toUid" ("nickName", "icon"). */
public class ChatActivity extends PayActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        if (savedInstanceState == null) {
            ChatFragment chat = new ChatFragment();
            chat.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, chat).commitNow();
        }
    }

    /** Pays for a stamp pack as the diamond screen pays; my stamps are loaded again when that ends. */
    public void buyStamps(DictPayService stamps) {
        askPayType(stamps, (service, payType, dialog) -> {
            dialog.setOnDismissListener(d -> EventUtils.getInstance().postEvent("updateStampNum", new StampNumEvent()));
            payService(service, payType, dialog);
        });
    }
}

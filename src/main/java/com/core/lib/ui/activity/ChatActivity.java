package com.core.lib.ui.activity;

import android.os.Bundle;

import com.core.lib.ui.fragment.ChatFragment;

import unnamed.MyBaseActivity;
import unnamed.R;

/** Hosts the chat (ChatFragment) with the user "toUid" ("nickName", "icon"). */
public class ChatActivity extends MyBaseActivity {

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
}

package com.core.lib.ui.activity;

import android.os.Bundle;

import com.core.lib.ui.fragment.ChatFragment;

import unnamed.BaseFragment;
import unnamed.MyBaseActivity;
import unnamed.R;

/** Hosts the chat (ChatFragment) with the user "toUid" ("nickName", "icon"). */
public class ChatActivity extends MyBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, ChatFragment.newInstance(
                    getIntent().getStringExtra("toUid"), getIntent().getStringExtra("nickName"),
                    getIntent().getStringExtra("icon"))).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment chat = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.chat_container);
        if (chat == null || !chat.onBackPressed()) {
            super.onBackPressed();
        }
    }
}

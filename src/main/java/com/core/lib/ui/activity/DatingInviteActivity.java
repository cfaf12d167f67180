/*
 * Shows a dating-room invite read from the "dateInviteParams" extra and, when the user taps look,
 * enters the room through DatingPluginRouter. onCreate fills the labels and avatars once and wires
 * the two buttons. enterRoom picks the entry by room type. The screen finishes right after each
 * entry, except for a password room, which finishes only once the password dialog hands back a
 * password.
 */
package com.core.lib.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.util.ImgUtils;
import com.base.lib.util.StringUtils;
import com.core.lib.ui.dialog.DialogManager;

import unnamed.DatingInviteParams;
import unnamed.MyBaseActivity;
import unnamed.R;

/**
 * An invite into a dating room (extra "dateInviteParams"): shows the matchmaker, the topic and
 * the guest, and offers to enter the room or close.
 */
public class DatingInviteActivity extends MyBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dating_invite);
        DatingInviteParams params = (DatingInviteParams) getIntent().getSerializableExtra("dateInviteParams");
        // Without params nothing can be shown or entered, so the screen closes at once; the return
        // keeps the listeners below from capturing a null.
        if (params == null) {
            finish();
            return;
        }
        setText(R.id.tv_invite_topic, params.topic);
        setText(R.id.tv_invite_subtitle, params.subtitle);
        setText(R.id.tv_matchmaker_name, params.matchmakerNickname);
        setText(R.id.tv_guest_name, params.guestNickname);
        setText(R.id.tv_guest_desc, params.guestDesc);
        loadAvatar(R.id.iv_matchmaker_avatar, params.matchmakerAvatar);
        loadAvatar(R.id.iv_guest_avatar, params.guestAvatar);
        findViewById(R.id.btn_look).setOnClickListener(v -> enterRoom(params));
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text == null ? "" : text);
    }

    private void loadAvatar(int id, String url) {
        // An empty URL starts no image load and leaves the avatar view as the layout set it.
        if (!StringUtils.isEmpty(url)) {
            ImgUtils.loadCircle(this, url, (ImageView) findViewById(id));
        }
    }

    /** Type 3 asks for the password first, types 4 to 6 are multi-guest rooms, others common rooms. */
    private void enterRoom(DatingInviteParams params) {
        if (params.roomType == 3) {
            // Here finish runs inside the password callback, so this screen stays open while the
            // dialog is asking.
            DialogManager.showRoomPasswordDialog(this, params.matchmakerNickname, params.matchmakerAvatar, password -> {
                DatingPluginRouter.enterCommonRoom(params.roomId, params.roomType, params.roomName, params.userRole,
                        password, this, getSupportFragmentManager());
                finish();
            });
            return;
        }
        // Example: roomType 5 enters a multi-guest room, while 1, 2 or 7 all fall through to the
        // common-room entry.
        if (params.roomType >= 4 && params.roomType <= 6) {
            DatingPluginRouter.enterMultiRoom(params.roomId, params.roomType, params.roomName, params.userRole,
                    this, getSupportFragmentManager());
        } else {
            DatingPluginRouter.enterCommonRoom(params.roomId, params.roomType, params.roomName, params.userRole,
                    this, getSupportFragmentManager());
        }
        finish();
    }
}

/*
 * Shows a pushed invite taken from the "pushMsg" extra and lets the user enter the room it names.
 * onCreate fills the views, then hasLook decides whether the look button is shown and onLook
 * performs the entry. Both are protected and can be overridden, so a subclass keeps this layout
 * and changes only what look does.
 */
package com.core.lib.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.lib.util.ImgUtils;
import com.base.lib.util.StringUtils;
import com.core.lib.http.model.Push;

import java.util.HashMap;

import unnamed.MyBaseActivity;
import unnamed.R;

/**
 * A push shown as its own screen (extra "pushMsg"): the sender's avatar and name from its
 * ext, its text, a button to enter the room it names (roomId, ext "roomType", default 2) and a
 * close button.
 */
public class HomeInviteMsgActivity extends MyBaseActivity {
    protected Push push;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg);
        push = (Push) getIntent().getSerializableExtra("pushMsg");
        if (push == null) {
            finish();
            return;
        }
        // A push without ext gets an empty map, so the lookups below return null instead of
        // throwing.
        HashMap<String, String> ext = push.getExt() == null ? new HashMap<>() : push.getExt();
        ((TextView) findViewById(R.id.tv_push_name)).setText(ext.get("nickName"));
        ((TextView) findViewById(R.id.tv_push_text)).setText(push.getText());
        if (!StringUtils.isEmpty(ext.get("icon"))) {
            ImgUtils.loadCircle(this, ext.get("icon"), (ImageView) findViewById(R.id.iv_push_avatar));
        }
        findViewById(R.id.btn_look).setOnClickListener(v -> onLook());
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
        findViewById(R.id.btn_look).setVisibility(hasLook() ? View.VISIBLE : View.GONE);
    }

    protected boolean hasLook() {
        // A room id of 0 or less hides the look button, so onLook is reached only when there is a
        // room to enter.
        return push.getRoomId() > 0;
    }

    protected void onLook() {
        String type = push.getExt() == null ? null : push.getExt().get("roomType");
        // A missing or empty roomType enters as type 2; for example, "4" gives 4, and no value
        // gives 2.
        int roomType = StringUtils.isEmpty(type) ? 2 : Integer.parseInt(type);
        DatingPluginRouter.enterCommonRoom(push.getRoomId(), roomType, null, this, getSupportFragmentManager());
        finish();
    }
}

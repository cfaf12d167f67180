/*
 * Shows who liked the user, paged from the local message box table, and lets the user like each
 * one back. When the database exists, opening the screen clears the unread count of box 1; non-VIP
 * users then get the VIP dialog and no list. A PraiseClickEvent writes the row's user id into the
 * shared likeRequest and refreshes the like LiveData. A successful reply rewrites that user's box
 * with extendType 0.
 */
package com.core.lib.ui.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.paging.LivePagedListBuilder;

import com.base.lib.util.BaseTools;
import com.base.lib.util.PreferencesTools;
import com.base.lib.widget.ToolBarFragment;
import com.base.lib.widget.irecyclerview.IRecyclerView;
import com.core.lib.MyApplication;
import com.core.lib.db.RocketDatabase;
import com.core.lib.http.model.MsgBox;
import com.core.lib.http.model.request.LikeRequest;

import unnamed.BaseActivity;
import unnamed.ContactViewModel;
import unnamed.PraiseMeAdapter;
import unnamed.R;
import unnamed.PraiseClickEvent;
import unnamed.TaskExecutors;
import unnamed.VipDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Who liked me (the "like me" box of the message tab): the stored like rows (extendType 22); VIPs
 * only. A like back makes friends, and the row leaves the list for the message list.
 */
public class PraiseMeActivity extends BaseActivity {
    /**
     * One request is reused for every like; its user id is overwritten on each click.
     */
    private final LikeRequest likeRequest = new LikeRequest();
    /**
     * Stays null when the database is missing or the user is not a VIP, and then clickPraise does
     * nothing.
     */
    private ContactViewModel contactViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        ToolBarFragment toolBar = (ToolBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_toolbar);
        toolBar.setTitle(R.string.str_msg_like_me);
        toolBar.setLeftIcon(R.drawable.back_black, view -> finish());
        RocketDatabase database = MyApplication.getInstance().getDatabase();
        if (database == null) {
            return;
        }
        // Runs before the VIP check, so a non-VIP visit also resets the count.
        TaskExecutors.execute(() -> database.msgBoxDao().resetCountByUserId(1L));
        if (!PreferencesTools.getInstance().getBoolean("userIsVip", false)) {
            VipDialog.newInstance(0).show(getSupportFragmentManager(), "vipDialog");
            return;
        }
        IRecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManagerType(IRecyclerView.LAYOUT_LINEAR);
        PraiseMeAdapter adapter = new PraiseMeAdapter(this, R.layout.item_msg_box);
        list.setIAdapter(adapter);
        // Pages of 20 rows; the adapter is handed each new paged list the builder emits.
        new LivePagedListBuilder<>(database.msgBoxDao().getUnreadBoxesPaged(), 20).build()
                .observe(this, adapter::submitList);

        contactViewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
        contactViewModel.like(likeRequest).observe(this, result -> {
            // Status 3 means the like made the two users friends; any other status shows the plain
            // liked message.
            if (result.code == 2 && result.data != null) {
                BaseTools.showToast(result.data.getStatus() == 3 ? R.string.str_praise_friends : R.string.str_praise_liked);
                // Read on the main thread before the background task starts, because a later click
                // may change likeRequest in the meantime.
                long liked = likeRequest.getUserId();
                TaskExecutors.execute(() -> {
                    MsgBox box = database.msgBoxDao().getMsgBox(liked);
                    if (box != null) {
                        box.setExtendType(0);
                        database.msgBoxDao().insert(box);
                    }
                });
            } else if (result.code == 3) {
                BaseTools.showToast(result.exception.getMessage());
            }
        });
    }

    /** The praise button of a row: like that user back. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickPraise(PraiseClickEvent event) {
        if (contactViewModel != null) {
            // userId arrives as a string and must be a decimal number, or parseLong throws.
            likeRequest.setUserId(Long.parseLong(event.userId));
            contactViewModel.refresh();
        }
    }
}

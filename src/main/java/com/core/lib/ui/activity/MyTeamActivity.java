/*
 * Shows the user's child accounts in the shared mine list and reloads them whenever one is
 * cancelled. A CancelPermissionEvent carries the child's id to cancelHostStatus. Only a successful
 * reply triggers load again, which fetches the whole list anew instead of removing one row.
 */
package com.core.lib.ui.activity;

import android.os.Bundle;

import com.base.lib.http.Api.ApiObserver;
import com.core.lib.http.model.response.GetChildListResponse;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.util.Tools;

import java.util.ArrayList;

import unnamed.ChildPermissionAdapter;
import unnamed.CancelPermissionEvent;
import unnamed.MyBaseActivity;
import unnamed.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** My child accounts (ChildPermissionAdapter); a row's cancel takes the child's host status and reloads. */
public class MyTeamActivity extends MyBaseActivity {
    private ChildPermissionAdapter children;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        children = new ChildPermissionAdapter(this, R.layout.item_child_permission);
        // Sets the layout first, so that showRows in load finds the empty line.
        MyListActivity.showList(this, R.string.str_my_team, children);
        load();
    }

    private void load() {
        UserRepository.getInstance().getChildList(new ApiObserver<ArrayList<GetChildListResponse>>() {
            @Override
            public void onNext(ArrayList<GetChildListResponse> rows) {
                // A null list shows as empty through showRows.
                MyListActivity.showRows(MyTeamActivity.this, children, rows);
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                Tools.showToast(message);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelPermission(CancelPermissionEvent event) {
        // Errors only show a toast, so the list keeps showing the child.
        UserRepository.getInstance().cancelHostStatus(event.childId, new ApiObserver<String>() {
            @Override
            public void onNext(String result) {
                // The result string is not read; success alone triggers the reload.
                load();
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                Tools.showToast(message);
            }
        });
    }
}

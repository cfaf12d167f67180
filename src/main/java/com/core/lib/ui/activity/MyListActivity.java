/*
 * Lists either the user's blocked users or their withdrawal records, chosen by the "list" extra;
 * any value other than WITHDRAW_RECORD, or no value, gives the block list. showList and showRows
 * are shared helpers, and the diamond, team and profile screens reuse them. showList must run
 * first because it sets the layout whose empty line showRows later reads. Withdrawals come
 * straight from the trade API, and the block list comes through ContactViewModel's LiveData.
 */
package com.core.lib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.logger.ILogger;
import com.core.lib.http.model.WithdrawRecord;
import com.core.lib.http.model.request.BlockListRequest;
import com.core.lib.http.model.request.WithdrawRecordRequest;
import com.core.lib.http.repository.ApiCalls;
import com.core.lib.util.Tools;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.BaseRecyclerAdapter;
import unnamed.BlackListAdapter;
import unnamed.ContactViewModel;
import unnamed.MyBaseActivity;
import unnamed.R;
import unnamed.TradeApi;
import unnamed.WithdrawRecordBinder;

/** A list of mine by the extra "list": the users I blocked (BLACK_LIST) or my withdrawals (WITHDRAW_RECORD). */
public class MyListActivity extends MyBaseActivity {
    public static final String BLACK_LIST = "blackList";
    public static final String WITHDRAW_RECORD = "withdrawRecord";

    /** Lays out a mine screen titled title over adapter's list. */
    static RecyclerView showList(Activity activity, int title, RecyclerView.Adapter<?> adapter) {
        // Replaces the caller's whole content view, so it must be called before any findViewById
        // on that activity's own layout.
        activity.setContentView(R.layout.activity_mine_list);
        ((TextView) activity.findViewById(R.id.tv_mine_title)).setText(title);
        RecyclerView list = activity.findViewById(R.id.rv_mine_list);
        // Gives a vertical linear list; the returned RecyclerView lets callers adjust it further.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return list;
    }

    /** Shows rows in adapter, or the empty line when there are none. */
    static <T> void showRows(Activity activity, BaseRecyclerAdapter<T> adapter, List<T> rows) {
        // A null result is shown as an empty list, so the empty line appears instead of old rows.
        adapter.setData(rows != null ? rows : new ArrayList<>());
        // Reads tv_mine_empty from the activity, which exists only after showList has set
        // activity_mine_list.
        activity.findViewById(R.id.tv_mine_empty).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WITHDRAW_RECORD.equals(getIntent().getStringExtra("list"))) {
            WithdrawRecordBinder records = new WithdrawRecordBinder(this, R.layout.item_withdraw_record);
            showList(this, R.string.str_my_withdraw_record, records);
            ApiCalls.subscribe(ApiClient.getInstance(ILogger.DEBUG).create(TradeApi.class).getWithdrawRecord(new WithdrawRecordRequest()),
                    new ApiObserver<ArrayList<WithdrawRecord>>() {
                        @Override
                        public void onNext(ArrayList<WithdrawRecord> rows) {
                            showRows(MyListActivity.this, records, rows);
                        }

                        @Override
                        public void onErrorResolved(Throwable t, String message) {
                            Tools.showToast(message);
                        }
                    });
        } else {
            BlackListAdapter blocked = new BlackListAdapter(this, R.layout.item_black_list);
            showList(this, R.string.str_my_black_list, blocked);
            ContactViewModel viewModel = ViewModelProviders.of(this).get(ContactViewModel.class);
            // Code 2 carries the rows, and code 3 with an exception shows its message; any other
            // code is ignored.
            viewModel.getBlockList(new BlockListRequest()).observe(this, result -> {
                if (result.code == 2) {
                    showRows(this, blocked, result.data);
                } else if (result.code == 3 && result.exception != null) {
                    Tools.showToast(result.exception.getMessage());
                }
            });
            // Called after the observer is attached, with the same request object already handed
            // to getBlockList.
            viewModel.refresh();
        }
    }
}

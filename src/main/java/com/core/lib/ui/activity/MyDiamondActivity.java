/*
 * Shows diamond packs fetched from the trade API in the shared mine list layout, with the balance
 * line made visible above it. Tapping a pack marks it alone as selected and opens PayActivity's
 * pay-type dialog. The chosen type goes to payPack, which hooks a balance reload onto that
 * dialog's dismissal before handing off to payService. The balance text itself is written only
 * when a BalanceEvent arrives.
 */
package com.core.lib.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.logger.ILogger;
import com.base.lib.util.ResourceHelper;
import com.core.lib.http.model.DictPayService;
import com.core.lib.http.model.request.GetBeanServiceRequest;
import com.core.lib.http.model.response.GetBeanServiceResponse;
import com.core.lib.http.repository.ApiCalls;
import com.core.lib.util.Tools;

import unnamed.ApiClient;
import unnamed.DiamondAdapter;
import unnamed.BalanceEvent;
import unnamed.R;
import unnamed.TradeApi;
import unnamed.UserBalanceLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The diamond recharge screen: my balance (UserBalanceLoader) and the diamond packs; a tapped pack
 * is paid as MyBaseActivity.payService pays, and the balance is loaded again when that ends. Named
 * by the push code's foreground check.
 */
public class MyDiamondActivity extends PayActivity {
    private DiamondAdapter packs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packs = new DiamondAdapter(this);
        MyListActivity.showList(this, R.string.str_my_diamond, packs);
        // Made visible so that updateBalance has a place to write.
        findViewById(R.id.tv_mine_balance).setVisibility(View.VISIBLE);
        packs.itemClickListener = (parent, view, pack, position) -> onPackTapped((DictPayService) pack);
        ApiCalls.subscribe(ApiClient.getInstance(ILogger.DEBUG).create(TradeApi.class).getBeanService(new GetBeanServiceRequest()),
                new ApiObserver<GetBeanServiceResponse>() {
                    @Override
                    public void onNext(GetBeanServiceResponse response) {
                        // A null response or a null list leaves the adapter as it is, so the
                        // screen shows no packs instead of failing.
                        if (response != null && response.getServiceList() != null) {
                            packs.setData(response.getServiceList());
                        }
                    }

                    @Override
                    public void onErrorResolved(Throwable t, String message) {
                        Tools.showToast(message);
                    }
                });
        UserBalanceLoader.loadUserBalance();
    }

    private void onPackTapped(DictPayService pack) {
        // Selection is by reference: only the tapped pack object is selected, and every other row
        // is cleared.
        for (Object other : packs.getData()) {
            ((DictPayService) other).setSelected(other == pack);
        }
        packs.notifyDataSetChanged();
        askPayType(pack, this::payPack);
    }

    private void payPack(DictPayService pack, int payType, Dialog dialog) {
        // Set before payService, so the balance is loaded again whenever the pay dialog is later
        // dismissed. It replaces any dismiss listener the dialog already had.
        dialog.setOnDismissListener(d -> UserBalanceLoader.loadUserBalance());
        payService(pack, payType, dialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBalance(BalanceEvent event) {
        ((TextView) findViewById(R.id.tv_mine_balance)).setText(
                ResourceHelper.getString(this, R.string.str_my_balance_format, event.balance));
    }
}

/*
 * The constructor inflates the panel and wires the grid's selection to selectedGift and the name
 * label. It also wires the send button to sendListener. load fetches the gifts and starts a
 * balance load, whose answer arrives as a BalanceEvent. The view listens on the default EventBus
 * only while attached to a window, so a BalanceEvent posted while it is detached does not update
 * the label.
 */
package com.core.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.logger.ILogger;
import com.core.lib.http.model.Gift;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.response.GiftListResponse;
import com.core.lib.http.repository.ApiCalls;
import com.core.lib.util.Tools;

import unnamed.ApiClient;
import unnamed.GiftAdapter;
import unnamed.BalanceEvent;
import unnamed.R;
import unnamed.TradeApi;
import unnamed.UserBalanceLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The gift panel: lists the gifts (TradeApi "gift/list") in a grid of four, shows the diamond
 * balance (UserBalanceLoader, updateBalance) and hands the chosen gift to its send listener.
 */
public class DialogGiftContentView extends LinearLayout {
    public interface OnGiftSendListener {
        void onGiftSend(Gift gift);
    }

    private final GiftAdapter adapter = new GiftAdapter();
    private final TextView balanceView;
    private final TextView nameView;
    /**
     * Null until the grid reports a selection; the send button checks it first.
     */
    private Gift selectedGift;
    /**
     * Public and optional: with no listener set, a tap on send with a gift chosen does nothing.
     */
    public OnGiftSendListener sendListener;

    public DialogGiftContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_gift_panel, this, true);
        RecyclerView list = findViewById(R.id.rv_gift_list);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        list.setAdapter(adapter);
        balanceView = findViewById(R.id.tv_gift_balance);
        nameView = findViewById(R.id.tv_gift_name);
        adapter.selectionListener = gift -> {
            selectedGift = gift;
            // The label is the name, a space and the price, so a gift "Rose" at 10 shows "Rose
            // 10".
            nameView.setText(gift.getName() + " " + gift.getPrice());
        };
        findViewById(R.id.btn_gift_send).setOnClickListener(v -> {
            // Without a chosen gift, the user gets a prompt toast and the listener is not called.
            if (selectedGift == null) {
                Tools.showToast(R.string.str_gift_choose);
            } else if (sendListener != null) {
                sendListener.onGiftSend(selectedGift);
            }
        });
    }

    /** Loads the gifts and the balance. */
    public void load() {
        // Each load creates a new TradeApi from the DEBUG-level client. Its errors are toasted
        // without filtering.
        ApiCalls.subscribe(ApiClient.getInstance(ILogger.DEBUG).create(TradeApi.class).getGiftList(new BaseRequest()),
                new ApiObserver<GiftListResponse>() {
                    @Override
                    public void onNext(GiftListResponse response) {
                        // A null response or gift list keeps the gifts already shown.
                        if (response != null && response.getGiftList() != null) {
                            adapter.setGifts(response.getGiftList());
                        }
                    }

                    @Override
                    public void onErrorResolved(Throwable t, String message) {
                        Tools.showToast(message);
                    }
                });
        // The balance is not returned here; it comes back through updateBalance.
        UserBalanceLoader.loadUserBalance();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering mirrors the registration in onAttachedToWindow, so each attach is paired
        // with one detach.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBalance(BalanceEvent event) {
        // The balance is shown through the str_gift_balance_format string.
        balanceView.setText(getContext().getString(R.string.str_gift_balance_format, event.balance));
    }
}

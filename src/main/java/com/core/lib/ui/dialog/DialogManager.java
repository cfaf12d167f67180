/*
 * Static helpers only. The recharge path fetches plans over TradeApi, then builds a list dialog
 * whose buttons pass the selection to OnRechargeListener. The password path inflates a layout and
 * checks the input before calling OnConfirmClickListener. In both, the button handlers are
 * replaced after show, so a click does not close the dialog by itself.
 */
package com.core.lib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.logger.ILogger;
import com.base.lib.util.ImgUtils;
import com.base.lib.util.StringUtils;
import com.core.lib.http.model.DictPayService;
import com.core.lib.http.model.request.GetBeanServiceRequest;
import com.core.lib.http.model.response.GetBeanServiceResponse;
import com.core.lib.http.repository.ApiCalls;
import com.core.lib.util.Tools;

import java.util.List;

import unnamed.ApiClient;
import unnamed.DiamondAdapter;
import unnamed.OnConfirmClickListener;
import unnamed.OnRechargeListener;
import unnamed.R;
import unnamed.TradeApi;

/**
 * The dialogs several screens open: the diamond recharge and the room password.
 */
public final class DialogManager {

    /**
     * No instances; everything here is static.
     */
    private DialogManager() {
    }

    /**
     * Loads the diamond plans, lists them (DiamondAdapter, the recommended one picked) and lets the
     * user pick one and a way to pay (0 Alipay, 1 WeChat);
     * the listener gets the choice and the dialog, which stays open until the listener closes it.
     */
    public static void showRechargeDialog(Activity activity, OnRechargeListener listener) {
        // The request goes through ApiCalls.subscribe with a TradeApi built by ApiClient at
        // ILogger.DEBUG; a failure only shows a toast.
        ApiCalls.subscribe(ApiClient.getInstance(ILogger.DEBUG).create(TradeApi.class).getBeanService(new GetBeanServiceRequest()),
                new ApiObserver<GetBeanServiceResponse>() {
                    @Override
                    public void onNext(GetBeanServiceResponse response) {
                        // A null or empty plan list, or a finishing activity, ends here silently
                        // with no dialog.
                        if (response != null && response.getServiceList() != null && !response.getServiceList().isEmpty()
                                && !activity.isFinishing()) {
                            showRechargePlans(activity, response.getServiceList(), listener);
                        }
                    }

                    @Override
                    public void onErrorResolved(Throwable t, String message) {
                        Tools.showToast(message);
                    }
                });
    }

    private static void showRechargePlans(Activity activity, List<DictPayService> plans, OnRechargeListener listener) {
        // A one-element array lets the click lambdas change the selection while the variable stays
        // effectively final.
        int[] selected = {0};
        // The last recommended plan wins, and with none the first stays selected; for example,
        // flags 0,1,1 pick index 2.
        for (int i = 0; i < plans.size(); i++) {
            if (plans.get(i).getIsRecommend() == 1) {
                selected[0] = i;
            }
        }
        plans.get(selected[0]).setSelected(true);
        DiamondAdapter adapter = new DiamondAdapter(activity);
        adapter.setData(plans);
        // The old selection is cleared before the tapped one is set, and then the whole list
        // redraws.
        adapter.itemClickListener = (parent, view, item, position) -> {
            plans.get(selected[0]).setSelected(false);
            selected[0] = position;
            plans.get(position).setSelected(true);
            adapter.notifyDataSetChanged();
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The buttons get null listeners here and real ones after show, because getButton returns
        // null before show and the default handler would dismiss the dialog on any click.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.str_recharge_title)
                .setView(list)
                .setPositiveButton(R.string.str_pay_alipay, null)
                .setNegativeButton(R.string.str_pay_wx, null)
                .create();
        dialog.show();
        // Alipay passes 0 and WeChat passes 1; the listener must dismiss the dialog itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> listener.onRechargeDiamond(plans.get(selected[0]), 0, dialog));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onRechargeDiamond(plans.get(selected[0]), 1, dialog));
    }

    /**
     * Asks for the password of the room of host name (avatar icon); an entered password goes to
     * the listener, an empty one is refused.
     */
    public static void showRoomPasswordDialog(Activity activity, String name, String icon, OnConfirmClickListener listener) {
        // Inflated without a parent, since AlertDialog attaches the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_room_password_layout, null);
        ((TextView) view.findViewById(R.id.tv_room_host_name)).setText(name);
        ImageView avatar = view.findViewById(R.id.iv_room_host_img);
        // An empty icon keeps the image view's default from the layout.
        if (!StringUtils.isEmpty(icon)) {
            ImgUtils.loadCircle(activity, icon, avatar);
        }
        EditText input = view.findViewById(R.id.et_room_password);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.str_enter_room, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        // An empty trimmed password only shows a toast and the dialog stays open; otherwise the
        // dialog closes before the listener runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String password = input.getText().toString().trim();
            if (password.isEmpty()) {
                Tools.showToast(R.string.str_input_room_password);
                return;
            }
            dialog.dismiss();
            listener.onConfirmClick(password);
        });
    }
}

/*
 * Lists the VIP plans through the shared list screen from MyListActivity.showList, and loads them
 * from VipServiceViewModel and the phone-credit rows from UserRepository. A tapped plan goes
 * through the inherited askPayType, and payPlan then starts PaymentManager. On success
 * PaymentViewModel reloads the account, and onPayResult stores the VIP days and posts the stamp
 * and privilege events.
 */
package com.core.lib.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.base.lib.http.Api.ApiObserver;
import com.base.lib.util.BaseTools;
import com.base.lib.util.EventUtils;
import com.base.lib.widget.irecyclerview.IRecyclerView;
import com.core.lib.MyApplication;
import com.core.lib.http.model.DictPayService;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.UserVip;
import com.core.lib.http.model.request.GetVipServiceRequest;
import com.core.lib.http.model.response.GetUserAccountResponse;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.util.Tools;
import com.juzhionline.payment.PaymentManager;
import com.juzhionline.payment.callback.PaymentCallback;
import com.juzhionline.payment.constant.PayType;

import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.PaymentViewModel;
import unnamed.PhoneFeeDialog;
import unnamed.PresentPhoneAdapter;
import unnamed.R;
import unnamed.StampNumEvent;
import unnamed.VipPayBinder;
import unnamed.VipPrivilegeEvent;
import unnamed.VipServiceViewModel;

/**
 * The VIP purchase screen: the VIP plans; a tapped plan is paid as VipDialog pays, then the account
 * is reloaded and the privileges shown. Finished by class once the privileges are shown. Above the
 * plans, who got phone credit (active/getMobileCharge) and the link to its rules (PhoneFeeDialog).
 */
public class VipActivity extends PayActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VipPayBinder plans = new VipPayBinder(this, R.layout.item_vip_pay);
        MyListActivity.showList(this, R.string.str_my_vip, plans);
        // askPayType asks how to pay and calls payPlan with the plan, the chosen type and its
        // dialog.
        plans.itemClickListener = (parent, view, plan, position) -> askPayType((DictPayService) plan, this::payPlan);
        VipServiceViewModel viewModel = ViewModelProviders.of(this).get(VipServiceViewModel.class);
        // Service type 1 is requested, and the observer is attached before loadServices so the
        // first answer is caught. Code 2 with data fills the list, and code 3 toasts the error.
        viewModel.getServices(new GetVipServiceRequest(1)).observe(this, result -> {
            if (result.code == 2 && result.data != null) {
                plans.setData(result.data.getServiceList());
            } else if (result.code == 3 && result.exception != null) {
                Tools.showToast(result.exception.getMessage());
            }
        });
        viewModel.loadServices();

        View rule = findViewById(R.id.tv_phone_fee_rule);
        rule.setVisibility(View.VISIBLE);
        rule.setOnClickListener(v -> PhoneFeeDialog.newInstance(null).show(getSupportFragmentManager(), "phoneFee"));
        // The credit list stays hidden until rows arrive; a failed call only toasts and leaves it
        // hidden.
        IRecyclerView credits = findViewById(R.id.irv_present_phone);
        PresentPhoneAdapter phones = new PresentPhoneAdapter(this);
        credits.setIAdapter(phones);
        UserRepository.getInstance().getMobileCharge(new ApiObserver<ArrayList<UserVip>>() {
            @Override
            public void onNext(ArrayList<UserVip> rows) {
                phones.setData(rows);
                credits.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErrorResolved(Throwable t, String message) {
                Tools.showToast(message);
            }
        });
    }

    private void payPlan(DictPayService plan, int payType, Dialog dialog) {
        dialog.dismiss();
        // Type 0 pays by Alipay and any other value by WeChat, using the plan's service id.
        PaymentManager.pay(this, payType == 0 ? PayType.ALIPAY : PayType.WXPAY, plan.getServiceId(), new PaymentCallback() {
            @Override
            public void onPaymentSuccess() {
                // The ViewModel is scoped to the activity, so every success in this screen reuses
                // one PaymentViewModel; load runs before the observer is attached.
                PaymentViewModel paymentViewModel = ViewModelProviders.of(VipActivity.this).get(PaymentViewModel.class);
                paymentViewModel.load();
                paymentViewModel.getPayResult().observe(VipActivity.this, result -> onPayResult(result));
            }

            @Override
            public void onPaymentFailure(int code, String message) {
                BaseTools.showToast(message);
            }

            @Override
            public void onPaymentCancel() {
                BaseTools.showToast(R.string.pay_cancel);
            }
        });
    }

    /** As VipDialog: the reloaded VIP days are kept (a failed reload still reports the payment), my info is loaded again, then the privileges show. */
    private void onPayResult(ApiResult<GetUserAccountResponse> result) {
        // Code 1 returns with no toast or events, so nothing is reported until a later emission.
        if (result.code == 1) {
            return;
        }
        if (result.code == 2 && result.data != null) {
            int vipDays = result.data.getVipDays();
            UserDetail user = MyApplication.getInstance().getCurrentUser();
            // Only a positive day count or -1 is written to the current user: 30 is stored, while
            // 0 or -5 leaves the old value.
            if ((vipDays > 0 || vipDays == -1) && user != null) {
                user.setVipDays(vipDays);
                MyApplication.getInstance().setCurrentUser(user);
            }
        }
        BaseTools.showToast(R.string.pay_success);
        // StampNumEvent makes subscribers such as ChatFragment reload the account;
        // VipPrivilegeEvent asks for the privilege dialog.
        EventUtils.getInstance().postEvent("updateStampNum", new StampNumEvent());
        EventUtils.getInstance().postEvent("showVipPrivilegeDialog", new VipPrivilegeEvent());
    }
}

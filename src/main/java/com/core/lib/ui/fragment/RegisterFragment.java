/*
 * A button shows the loading dialog and starts WeChat login. The main-thread WxThirdLoginEvent
 * then stores the returned code in LoginRepository and refreshes LoginViewModel's third-party
 * login. A code 2 result fetches the user's info and replaces this activity with MainActivity. A
 * code 3 result closes the dialog and shows the error message.
 */
package com.core.lib.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.base.lib.util.StringUtils;
import com.core.lib.http.repository.LoginRepository;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.ui.activity.MainActivity;
import com.core.lib.util.Tools;

import unnamed.ApiResult;
import unnamed.BaseFragment;
import unnamed.LoadingDialog;
import unnamed.LoginViewModel;
import unnamed.R;
import unnamed.WxThirdLoginEvent;
import unnamed.WxApiHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The registration screen's WeChat sign-up: WeChat's answer registers the user (login/third makes
 * the account of a new WeChat user) and opens the main screen.
 */
public class RegisterFragment extends BaseFragment {
    private LoginViewModel thirdLoginViewModel;
    /** True after this screen asked WeChat, so only its own answer registers here. */
    private boolean weChatAsked;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rootView.findViewById(R.id.btn_wx_register).setOnClickListener(v -> {
            weChatAsked = true;
            // The dialog stays open until a code 3 result closes it or the activity finishes.
            LoadingDialog.getInstance().show(getParentFragmentManager());
            WxApiHelper.getInstance().loginWithWeChat();
        });
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxThirdLogin(WxThirdLoginEvent event) {
        if (!weChatAsked) {
            return;
        }
        // The flag is cleared before any work, so a second answer to the same request is ignored.
        weChatAsked = false;
        LoginRepository.getInstance().setWxCode(event.code);
        // The view model and its observer are made on the first answer only; later answers just
        // refresh, so each result reaches onRegisterResult once.
        if (thirdLoginViewModel == null) {
            thirdLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
            thirdLoginViewModel.getThirdLogin().observe(getViewLifecycleOwner(), this::onRegisterResult);
        }
        thirdLoginViewModel.refresh();
    }

    private void onRegisterResult(ApiResult<String> result) {
        // Results with codes other than 2 or 3 change nothing.
        if (result.code == 2) {
            UserRepository.getInstance().myinfo();
            startActivity(new Intent(getActivity(), MainActivity.class));
            // Finishing the activity keeps Back from returning to registration.
            requireActivity().finish();
        } else if (result.code == 3) {
            if (LoadingDialog.getInstance().isAdded()) {
                LoadingDialog.getInstance().dismiss();
            }
            // A missing exception or an empty message closes the dialog without a toast.
            if (result.exception != null && !StringUtils.isEmpty(result.exception.getMessage())) {
                Tools.showToast(result.exception.getMessage());
            }
        }
    }
}

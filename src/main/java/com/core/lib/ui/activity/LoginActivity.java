package com.core.lib.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import com.base.lib.logger.ILogger;
import com.base.lib.util.StringUtils;
import com.core.lib.http.model.request.MobileRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.repository.LoginRepository;
import com.core.lib.http.repository.UserRepository;
import com.core.lib.util.Tools;

import unnamed.ApiResult;
import unnamed.DebouncedClickListener;
import unnamed.LoadingDialog;
import unnamed.LoginViewModel;
import unnamed.MyBaseActivity;
import unnamed.R;
import unnamed.WxThirdLoginEvent;
import unnamed.WxApiHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login with a mobile number and the SMS code sent to it, or with WeChat; a login stores the token
 * and opens the main screen.
 */
public class LoginActivity extends MyBaseActivity {
    protected EditText mobileView;
    protected EditText codeView;
    protected LoginViewModel loginViewModel;
    private LoginViewModel thirdLoginViewModel;
    /** True after this screen asked WeChat, so only its own answer signs in here. */
    private boolean weChatAsked;
    private final MobileRequest loginRequest = new MobileRequest();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobileView = findViewById(R.id.et_mobile);
        codeView = findViewById(R.id.et_code);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        observeSubmitResult();
        findViewById(R.id.btn_send_code).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick() {
                requestSmsCode();
            }

            @Override
            protected void onRapidClick() {
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick() {
                submit();
            }

            @Override
            protected void onRapidClick() {
            }
        });
        findViewById(R.id.tv_to_register).setOnClickListener(v -> startActivity(new Intent(this, Register2Activity.class)));
        findViewById(R.id.btn_wx_login).setOnClickListener(v -> loginWithWeChat());
    }

    /** Asks WeChat for the user's sign-in; its answer comes back through wxThirdLogin. */
    private void loginWithWeChat() {
        weChatAsked = true;
        LoadingDialog.getInstance().show(getSupportFragmentManager());
        WxApiHelper.getInstance().loginWithWeChat();
    }

    /** Asks the server to send a code to the number entered; an empty number is refused. */
    protected void requestSmsCode() {
        String mobile = mobileView.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            Tools.showToast(R.string.str_input_number);
            return;
        }
        LoginViewModel.requestSmsCode(new SmsCodeRequest(mobile)).observe(this, result -> {
            if (result.code == 2 && result.data != null) {
                Tools.showToast(result.data.getReason() + (ILogger.DEBUG ? result.data.getCheckCode() : ""));
            } else if (result.code == 3) {
                showFailure(result);
            }
        });
    }

    protected void submit() {
        String mobile = mobileView.getText().toString().trim();
        String code = codeView.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            Tools.showToast(R.string.str_input_number);
        } else if (StringUtils.isEmpty(code)) {
            Tools.showToast(R.string.str_input_code);
        } else {
            loginRequest.setMobile(mobile);
            loginRequest.setCode(code);
            loginViewModel.refresh();
        }
    }

    /** The view model runs the request again, with the fields as they are then, on each refresh. */
    protected void observeSubmitResult() {
        loginViewModel.loginByMobile(loginRequest).observe(this, this::onLoginResult);
    }

    /** A login or registration that succeeded (the repository stored the token) opens the main screen. */
    protected void onLoginResult(ApiResult<String> result) {
        if (result.code == 2) {
            UserRepository.getInstance().myinfo();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (result.code == 3) {
            showFailure(result);
        }
    }

    protected static void showFailure(ApiResult<?> result) {
        if (result.exception != null && !StringUtils.isEmpty(result.exception.getMessage())) {
            Tools.showToast(result.exception.getMessage());
        }
    }

    /** WeChat's login answer (its code, from WXEntryActivity) signs the user in with it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxThirdLogin(WxThirdLoginEvent event) {
        if (!weChatAsked) {
            return;
        }
        weChatAsked = false;
        LoginRepository.getInstance().setWxCode(event.code);
        if (thirdLoginViewModel == null) {
            thirdLoginViewModel = ViewModelProviders.of(this).get("thirdLogin", LoginViewModel.class);
            thirdLoginViewModel.getThirdLogin().observe(this, result -> {
                if (result.code == 3 && LoadingDialog.getInstance().isAdded()) {
                    LoadingDialog.getInstance().dismiss();
                }
                onLoginResult(result);
            });
        }
        thirdLoginViewModel.refresh();
    }
}

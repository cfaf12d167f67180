/*
 * Sign-up built on the login screen: onCreate relabels the inherited title and submit button,
 * shows the nickname field, and hides the register link and the WeChat button. submit checks the
 * three fields, then fills the one RegisterRequest that observeSubmitResult already handed to
 * loginViewModel.register. refresh then starts the call, and the answer goes to the inherited
 * onLoginResult.
 */
package com.core.lib.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.lib.util.StringUtils;
import com.core.lib.http.model.request.RegisterRequest;
import com.core.lib.ui.fragment.RegisterFragment;
import com.core.lib.util.Tools;

import unnamed.R;

/**
 * Registration: mobile number, SMS code and nickname, or WeChat (RegisterFragment); a registration
 * stores the token and opens the main screen, as a login does.
 */
public class Register2Activity extends LoginActivity {
    private EditText nicknameView;
    /**
     * One instance for the activity's whole life: register receives it once, and each submit only
     * overwrites its fields before calling refresh.
     */
    private final RegisterRequest registerRequest = new RegisterRequest();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_login_title)).setText(R.string.str_register_title);
        ((TextView) findViewById(R.id.btn_submit)).setText(R.string.str_register);
        findViewById(R.id.tv_to_register).setVisibility(View.GONE);
        nicknameView = findViewById(R.id.et_nickname);
        nicknameView.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_wx_login).setVisibility(View.GONE);
        // After recreation the fragment manager restores RegisterFragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_register_third, new RegisterFragment()).commit();
        }
    }

    @Override
    protected void observeSubmitResult() {
        loginViewModel.register(registerRequest).observe(this, this::onLoginResult);
    }

    @Override
    protected void submit() {
        String mobile = mobileView.getText().toString().trim();
        String code = codeView.getText().toString().trim();
        String nickName = nicknameView.getText().toString().trim();
        // Checked in the order mobile, code, nickname; only the first empty one is toasted, and
        // nothing is sent.
        if (StringUtils.isEmpty(mobile)) {
            Tools.showToast(R.string.str_input_number);
        } else if (StringUtils.isEmpty(code)) {
            Tools.showToast(R.string.str_input_code);
        } else if (StringUtils.isEmpty(nickName)) {
            Tools.showToast(R.string.str_input_nickname);
        } else {
            registerRequest.setMobile(mobile);
            registerRequest.setCode(code);
            registerRequest.setNickName(nickName);
            loginViewModel.refresh();
        }
    }
}

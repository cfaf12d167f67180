/*
 * Binds a phone number in two steps: the user requests an SMS code, which starts a countdown on
 * the send button, then submits the number and code for verification. Code requests go through
 * LoginViewModel and verification through PaymentViewModel, both scoped to this dialog. The
 * countingDown flag is shared by the number watcher and the countdown tick so the send button
 * stays disabled while counting. On success the current user's mobile status becomes 1 and the
 * dialog closes. The countdown is stopped on dismiss and when the view is destroyed.
 */
package unnamed;

import androidx.lifecycle.ViewModelProviders;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.base.lib.logger.ILogger;
import com.core.lib.MyApplication;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.request.MobileAuthenticationRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.response.SmsCodeResponse;
import com.core.lib.ui.widget.ShowTiemTextView;
import com.core.lib.util.Tools;

public final class PhoneVerifyDialog extends BaseDialogFragment {

  private ShowTiemTextView obtainCodeButton;
  /**
   * Seconds handed to the button when a countdown starts.
   */
  private int countdownSeconds = 60;
  /**
   * True from a successful code request until the countdown reaches zero; it keeps edits to the
   * number from re-enabling the button early.
   */
  private boolean countingDown;

  public static PhoneVerifyDialog newInstance() {
    return new PhoneVerifyDialog();
  }

  @Override public final int getLayoutId() {
    return R.layout.dialog_phone_verify_layout;
  }

  @Override public final void initView() {
    obtainCodeButton = rootView.findViewById(R.id.sttv_mobile_button_obtain);
    EditText et_input_code = rootView.findViewById(R.id.et_input_code);
    View btn_verify = rootView.findViewById(R.id.btn_verify);
    EditText et_my_mobile = rootView.findViewById(R.id.et_my_mobile);
    rootView.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
    et_my_mobile.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != obtainCodeButton) {
          // Sending a code becomes possible once the number field holds at least 11 characters
          // and no countdown runs.
          obtainCodeButton.setEnabled(s.length() >= 11 && !countingDown);
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
    btn_verify.setOnClickListener(v -> onVerifyClick(et_my_mobile, et_input_code, v));
    obtainCodeButton.setOnClickListener(view -> onObtainCodeClick(et_my_mobile, et_input_code, view));
  }

  private void onCloseClick(View view) {
    dismiss();
  }

  /**
   * Both fields are trimmed; an empty number or code shows a toast and sends nothing.
   */
  private void onVerifyClick(EditText et_my_mobile, EditText et_input_code, View view) {
    String mobile = et_my_mobile.getText().toString().trim();
    String code = et_input_code.getText().toString().trim();
    if (TextUtils.isEmpty(mobile)) {
      Tools.showToast(R.string.str_input_number);
      return;
    }
    if (TextUtils.isEmpty(code)) {
      Tools.showToast(R.string.str_input_code);
      return;
    }

    PaymentViewModel viewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);
    viewModel.authenticateMobile(new MobileAuthenticationRequest(mobile, code)).observe(this, this::onVerifyResult);
    viewModel.refresh();
  }

  private void onVerifyResult(ApiResult result) {
    // Code 2 counts as success and 3 as failure. Any other code is ignored and the dialog
    // stays open.
    switch (result.code) {
      case 2: {
        UserDetail user = MyApplication.getInstance().getCurrentUser();
        if (user != null && user.getUserBase() != null) {
          // 更新绑定手机号类型
          user.getUserBase().setMobileAuthenticationStatus(1);
        }
        Tools.showToast(R.string.str_bind_success);
        dismiss();
      }
      break;
      case 3: {
        Exception exception = result.exception;
        if (exception != null) {
          Tools.showToast(exception.getMessage());
        }
        dismiss();
      }
    }
  }

  /**
   * This click checks only for an empty number; the 11-character rule is applied only through the
   * button's enabled state.
   */
  private void onObtainCodeClick(EditText et_my_mobile, EditText et_input_code, View view) {
    String mobile = et_my_mobile.getText().toString().trim();
    if (TextUtils.isEmpty(mobile)) {
      Tools.showToast(R.string.str_input_number);
      return;
    }
    // Focus moves to the code field before the request goes out.
    et_input_code.requestFocus();

    LoginViewModel loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    loginViewModel.requestSmsCode(new SmsCodeRequest(mobile)).observe(this, this::onSmsCodeResult);
    loginViewModel.refresh();
  }

  /**
   * Only code 2 starts the countdown; any other result leaves the button as it is.
   */
  private void onSmsCodeResult(ApiResult result) {
    if (result.code == 2) {
      SmsCodeResponse response = (SmsCodeResponse) result.data;
      // The check code is appended only when ILogger.DEBUG is true; otherwise an empty string is
      // added to the reason.
      Tools.showToast(response.getReason() + (ILogger.DEBUG ? response.getCheckCode() : ""));
      if (null != obtainCodeButton) {
        obtainCodeButton.setEnabled(false);
        obtainCodeButton.setTime(countdownSeconds);
        obtainCodeButton.suffix = "s";
        obtainCodeButton.setRemainingTimeListener(this::onCountdownTick);
        countingDown = true;
        obtainCodeButton.start();
      }
    }
  }

  /**
   * Acts only when the count reaches zero or below; it then re-enables the button whatever the
   * number length.
   */
  private void onCountdownTick(long count) {
    if (count <= 0) {
      countingDown = false;
      obtainCodeButton.stop();
      obtainCodeButton.setEnabled(true);
      obtainCodeButton.setText(R.string.str_send_code);
    }
  }

  @Override public final void dismiss() {
    if (null != obtainCodeButton) {
      obtainCodeButton.stop();
    }
    super.dismiss();
  }

  /**
   * Also stops the countdown when the view is destroyed without passing through dismiss.
   */
  @Override public final void onDestroyView() {
    if (null != obtainCodeButton) {
      obtainCodeButton.stop();
    }
    super.onDestroyView();
  }
}

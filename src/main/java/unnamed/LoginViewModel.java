/*
 * Exposes mobile login, nickname, third-party login, registration, WeChat user info, login check
 * and one-click login as LiveData driven by the inherited trigger. Most public methods switchMap
 * trigger onto a private static helper that calls the LoginRepository singleton. Each request is
 * therefore sent only after refresh(), and again on every later refresh while it is observed.
 * requestSmsCode is the exception: it is static and calls the repository at once, so an SMS code
 * is requested on every call regardless of trigger.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.core.lib.http.model.request.MobileRequest;
import com.core.lib.http.model.request.RegisterRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.request.WxuserinfoRequest;
import com.core.lib.http.model.response.CheckLoginResponse;
import com.core.lib.http.model.response.SmsCodeResponse;
import com.core.lib.http.model.response.WxuserinfoResponse;
import com.core.lib.http.repository.LoginRepository;

public class LoginViewModel extends RefreshViewModel {

    /**
     * 手机号登录
     *
     * @param request 手机号请求模型
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<String>> loginByMobile(final MobileRequest request) {
        // A login call repeats on each refresh(), so refreshing this ViewModel for any reason also
        // re-submits the mobile login while its LiveData is observed.
        return Transformations.switchMap(trigger, v -> loginByMobile(request, v));
    }

    private static LiveData<ApiResult<String>> loginByMobile(MobileRequest request, Boolean v) {
        return LoginRepository.getInstance().mobile(request);
    }

    /**
     * 昵称
     *
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<String>> getNickname() {
        // Takes no request. The helper receives only the ignored trigger value, so each refresh
        // asks the repository for a nickname again.
        return Transformations.switchMap(trigger, v -> getNickname(v));
    }

    private static LiveData<ApiResult<String>> getNickname(Boolean v) {
        return LoginRepository.getInstance().nickname();
    }

    /**
     * 请求验证码
     *
     * @param request 验证码请求模型
     * @return 验证码响应模型
     */
    public static LiveData<ApiResult<SmsCodeResponse>> requestSmsCode(final SmsCodeRequest request) {
        // Needs no ViewModel instance and no refresh(). Two calls make two repository calls and
        // return two separate LiveData results.
        return LoginRepository.getInstance().smsCode(request);
    }

    /**
     * 第三方登录
     *
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<String>> getThirdLogin() {
        return Transformations.switchMap(trigger, v -> getThirdLogin(v));
    }

    private static LiveData<ApiResult<String>> getThirdLogin(Boolean v) {
        return LoginRepository.getInstance().third();
    }

    /**
     * 注册
     *
     * @param request 注册请求模型
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<String>> register(final RegisterRequest request) {
        return Transformations.switchMap(trigger, v -> register(request, v));
    }

    private static LiveData<ApiResult<String>> register(RegisterRequest request, Boolean v) {
        return LoginRepository.getInstance().register(request);
    }

    /**
     * 微信用户信息
     *
     * @param request 微信用户信息请求模型
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<WxuserinfoResponse>> getWxUserInfo(final WxuserinfoRequest request) {
        return Transformations.switchMap(trigger, v -> getWxUserInfo(request, v));
    }

    private static LiveData<ApiResult<WxuserinfoResponse>> getWxUserInfo(WxuserinfoRequest request, Boolean v) {
        return LoginRepository.getInstance().wxuserinfo(request);
    }

    /**
     * 检查登录状态
     *
     * @return 检查登录响应模型
     */
    public final LiveData<ApiResult<CheckLoginResponse>> checkLogin() {
        // Login state is read through the shared trigger, so one refresh() updates it together
        // with every other observed call on this instance.
        return Transformations.switchMap(trigger, v -> checkLogin(v));
    }

    private static LiveData<ApiResult<CheckLoginResponse>> checkLogin(Boolean v) {
        return LoginRepository.getInstance().checkLogin();
    }

    /**
     * 一键登录
     *
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<String>> oneClickLogin() {
        return Transformations.switchMap(trigger, v -> oneClickLogin(v));
    }

    private static LiveData<ApiResult<String>> oneClickLogin(Boolean v) {
        return LoginRepository.getInstance().oneClickLogin();
    }
}

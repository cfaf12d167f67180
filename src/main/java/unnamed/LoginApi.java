package unnamed;

import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.CheckCheatByDidRequest;
import com.core.lib.http.model.request.MobileRequest;
import com.core.lib.http.model.request.OneClickLoginRequest;
import com.core.lib.http.model.request.RegisterRequest;
import com.core.lib.http.model.request.SmsCodeRequest;
import com.core.lib.http.model.request.ThirdRequest;
import com.core.lib.http.model.request.WxuserinfoRequest;
import com.core.lib.http.model.response.CheckLoginResponse;
import com.core.lib.http.model.response.SmsCodeResponse;
import com.core.lib.http.model.response.WxuserinfoResponse;

public interface LoginApi {
    @chr(a = "login/nickname")
    bty<ModelBridge<String>> updateNickname(@chd BaseRequest body);
    @chr(a = "login/checkCheatByDid")
    bty<ModelBridge<String>> checkCheatByDid(@chd CheckCheatByDidRequest body);
    @chr(a = "login/mobile")
    bty<ModelBridge<String>> loginByMobile(@chd MobileRequest body);
    @chr(a = "login/oneClickLogin")
    bty<ModelBridge<String>> oneClickLogin(@chd OneClickLoginRequest body);
    @chr(a = "login/register")
    bty<ModelBridge<String>> register(@chd RegisterRequest body);
    @chr(a = "login/smsCode")
    bty<ModelBridge<SmsCodeResponse>> getSmsCode(@chd SmsCodeRequest body);
    @chr(a = "login/third")
    bty<ModelBridge<String>> loginByThird(@chd ThirdRequest body);
    @chr(a = "login/wxuserinfo")
    bty<ModelBridge<WxuserinfoResponse>> getWxUserInfo(@chd WxuserinfoRequest body);
    @chr(a = "login/checkLogin")
    bty<ModelBridge<CheckLoginResponse>> checkLogin(@chd BaseRequest body);
}

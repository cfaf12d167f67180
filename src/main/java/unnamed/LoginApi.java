/*
 * Declares the login and registration endpoints as a Retrofit service, each POSTing its request
 * body and returning an Observable of the ModelBridge reply. Six calls yield only a String
 * payload. getSmsCode, getWxUserInfo and checkLogin decode dedicated response models instead.
 */
package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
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
    /**
     * updateNickname and checkLogin both send a plain BaseRequest, so the fields BaseRequest
     * carries are all the server receives for these two calls.
     */
    @POST("login/nickname")
    Observable<ModelBridge<String>> updateNickname(@Body BaseRequest body);
    @POST("login/checkCheatByDid")
    Observable<ModelBridge<String>> checkCheatByDid(@Body CheckCheatByDidRequest body);
    @POST("login/mobile")
    Observable<ModelBridge<String>> loginByMobile(@Body MobileRequest body);
    @POST("login/oneClickLogin")
    Observable<ModelBridge<String>> oneClickLogin(@Body OneClickLoginRequest body);
    @POST("login/register")
    Observable<ModelBridge<String>> register(@Body RegisterRequest body);
    @POST("login/smsCode")
    Observable<ModelBridge<SmsCodeResponse>> getSmsCode(@Body SmsCodeRequest body);
    @POST("login/third")
    Observable<ModelBridge<String>> loginByThird(@Body ThirdRequest body);
    @POST("login/wxuserinfo")
    Observable<ModelBridge<WxuserinfoResponse>> getWxUserInfo(@Body WxuserinfoRequest body);
    @POST("login/checkLogin")
    Observable<ModelBridge<CheckLoginResponse>> checkLogin(@Body BaseRequest body);
}

package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.UserVip;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.CancelHostStatusRequest;
import com.core.lib.http.model.request.ConfigRequest;
import com.core.lib.http.model.request.DecodeCodeRequest;
import com.core.lib.http.model.request.GetChildListRequest;
import com.core.lib.http.model.request.GetInviteListRequest;
import com.core.lib.http.model.request.GetMobileRequest;
import com.core.lib.http.model.request.GiveMobileRequest;
import com.core.lib.http.model.request.IdentityCheckRequest;
import com.core.lib.http.model.request.MobileAuthenticationRequest;
import com.core.lib.http.model.request.ModifyuserstatusRequest;
import com.core.lib.http.model.request.ReplacePortraitByAlbumRequest;
import com.core.lib.http.model.request.SetClientIdRequest;
import com.core.lib.http.model.request.UpdateMyInfoRequest;
import com.core.lib.http.model.request.UpdateOtherInfoRequest;
import com.core.lib.http.model.request.UploadLocationRequest;
import com.core.lib.http.model.request.WchatAuthenticationRequest;
import com.core.lib.http.model.response.ConfigResponse;
import com.core.lib.http.model.response.GetChildListResponse;
import com.core.lib.http.model.response.GetInviteListResponse;
import com.core.lib.http.model.response.GetUserAccountResponse;
import com.core.lib.http.model.response.GiveMobileReponse;
import com.core.lib.http.model.response.UploadPhotoResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户相关接口
 */
public interface UserApi {

    /**
     * 我的信息
     *
     * @param request 基类
     * @return 用户详情模型
     */
    @POST("user/myinfo")
    Observable<ModelBridge<UserDetail>> getMyInfo(@Body BaseRequest request);

    /**
     * 取消主播状态
     *
     * @param request 取消主播状态请求
     * @return 接口返回数据
     */
    @POST("user/cancelHostStatus")
    Observable<ModelBridge<String>> cancelHostStatus(@Body CancelHostStatusRequest request);

    /**
     * 用户配置
     *
     * @param request 配置请求
     * @return 配置响应
     */
    @POST("user/config")
    Observable<ModelBridge<ConfigResponse>> getConfig(@Body ConfigRequest request);

    /**
     * 激活码解码
     *
     * @param request 解码请求
     * @return 接口返回数据
     */
    @POST("active/decode")
    Observable<ModelBridge<String>> decodeActiveCode(@Body DecodeCodeRequest request);

    /**
     * 下级列表
     *
     * @param request 下级列表请求
     * @return 下级成员列表
     */
    @POST("user/getChildList")
    Observable<ModelBridge<ArrayList<GetChildListResponse>>> getChildList(@Body GetChildListRequest request);

    /**
     * 邀请列表
     *
     * @param request 邀请列表请求
     * @return 邀请的好友列表
     */
    @POST("user/getInviteList")
    Observable<ModelBridge<ArrayList<GetInviteListResponse>>> getInviteList(@Body GetInviteListRequest request);

    /**
     * 领取话费
     *
     * @param request 领取话费请求
     * @return 接口返回数据
     */
    @POST("active/getMobileCharge")
    Observable<ModelBridge<ArrayList<UserVip>>> getMobileCharge(@Body GetMobileRequest request);

    /**
     * 赠送话费
     *
     * @param request 赠送话费请求
     * @return 赠送话费返回模型
     */
    @POST("active/giveMobileCharge")
    Observable<ModelBridge<GiveMobileReponse>> giveMobileCharge(@Body GiveMobileRequest request);

    /**
     * 用户身份验证
     *
     * @param request 身份验证请求
     * @return 接口返回数据
     */
    @POST("user/identityCheck")
    Observable<ModelBridge<String>> identityCheck(@Body IdentityCheckRequest request);

    /**
     * 手机号认证
     *
     * @param request 手机号认证请求
     * @return 接口返回数据
     */
    @POST("user/mobileAuthentication")
    Observable<ModelBridge<String>> mobileAuthentication(@Body MobileAuthenticationRequest request);

    /**
     * 修改用户状态
     *
     * @param request 修改用户状态请求
     * @return 接口返回数据
     */
    @POST("user/modifyuserstatus")
    Observable<ModelBridge<String>> modifyUserStatus(@Body ModifyuserstatusRequest request);

    /**
     * 用相册照片替换头像
     *
     * @param request 替换头像请求模型
     * @return 接口返回数据
     */
    @POST("user/replacePortraitByAlbum")
    Observable<ModelBridge<String>> replacePortraitByAlbum(@Body ReplacePortraitByAlbumRequest request);

    /**
     * 设置推送客户端id
     *
     * @param request 设置客户端id请求
     * @return 接口返回数据
     */
    @POST("user/setClientId")
    Observable<ModelBridge<String>> setClientId(@Body SetClientIdRequest request);

    /**
     * 更新我的信息
     *
     * @param request 更新我的信息请求
     * @return 接口返回数据
     */
    @POST("user/updatemyinfo")
    Observable<ModelBridge<String>> updateMyInfo(@Body UpdateMyInfoRequest request);

    /**
     * 更新其他信息
     *
     * @param request 更新其他信息请求
     * @return 接口返回数据
     */
    @POST("user/updateOtherInfo")
    Observable<ModelBridge<String>> updateOtherInfo(@Body UpdateOtherInfoRequest request);

    /**
     * 微信认证
     * @param request 微信认证请求
     * @return 接口返回数据
     */
    @POST("user/wchatAuthentication")
    Observable<ModelBridge<String>> wchatAuthentication(@Body WchatAuthenticationRequest request);

    /**
     * 用户上传位置
     *
     * @param request 上传位置请求
     * @return 接口返回数据
     */
    @POST("user/uploadLocation")
    Observable<ModelBridge<String>> uploadLocation(@Body UploadLocationRequest request);

    /**
     * 上传照片
     *
     * @param photos 上传表单数据
     * @param part 上传的文件
     * @return 上传照片返回模型
     */
    @Multipart
    @POST("user/uploadPhoto")
    Observable<ModelBridge<UploadPhotoResponse>> uploadPhoto(@PartMap Map<String, RequestBody> photos, @Part MultipartBody.Part part);

    /**
     * 批量上传照片
     *
     * @param photos 上传表单数据
     * @param parts 上传的文件
     * @return 服务器返回地址列表
     */
    @Multipart
    @POST("user/batchUploadPhoto")
    Observable<ModelBridge<ArrayList<String>>> batchUploadPhoto(@PartMap Map<String, RequestBody> photos, @Part List<MultipartBody.Part> parts);

    /**
     * 用户账户
     *
     * @param request 基类
     * @return 用户账户响应模型
     */
    @POST("user/getUserAccount")
    Observable<ModelBridge<GetUserAccountResponse>> getUserAccount(@Body BaseRequest request);

}

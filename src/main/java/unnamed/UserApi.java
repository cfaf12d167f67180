package unnamed;

import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.UserDetail;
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
    @chr(a = "user/myinfo")
    bty<ModelBridge<UserDetail>> getMyInfo(@chd BaseRequest request);

    /**
     * 取消主播状态
     *
     * @param request 取消主播状态请求
     * @return 接口返回数据
     */
    @chr(a = "user/cancelHostStatus")
    bty<ModelBridge<String>> cancelHostStatus(@chd CancelHostStatusRequest request);

    /**
     * 用户配置
     *
     * @param request 配置请求
     * @return 配置响应
     */
    @chr(a = "user/config")
    bty<ModelBridge<ConfigResponse>> getConfig(@chd ConfigRequest request);

    /**
     * 激活码解码
     *
     * @param request 解码请求
     * @return 接口返回数据
     */
    @chr(a = "active/decode")
    bty<ModelBridge<String>> decodeActiveCode(@chd DecodeCodeRequest request);

    /**
     * 下级列表
     *
     * @param request 下级列表请求
     * @return 下级成员列表
     */
    @chr(a = "user/getChildList")
    bty<ModelBridge<ArrayList<GetChildListResponse>>> getChildList(@chd GetChildListRequest request);

    /**
     * 邀请列表
     *
     * @param request 邀请列表请求
     * @return 邀请的好友列表
     */
    @chr(a = "user/getInviteList")
    bty<ModelBridge<ArrayList<GetInviteListResponse>>> getInviteList(@chd GetInviteListRequest request);

    /**
     * 领取话费
     *
     * @param request 领取话费请求
     * @return 接口返回数据
     */
    @chr(a = "active/getMobileCharge")
    bty<ModelBridge<String>> getMobileCharge(@chd GetMobileRequest request);

    /**
     * 赠送话费
     *
     * @param request 赠送话费请求
     * @return 赠送话费返回模型
     */
    @chr(a = "active/giveMobileCharge")
    bty<ModelBridge<GiveMobileReponse>> giveMobileCharge(@chd GiveMobileRequest request);

    /**
     * 用户身份验证
     *
     * @param request 身份验证请求
     * @return 接口返回数据
     */
    @chr(a = "user/identityCheck")
    bty<ModelBridge<String>> identityCheck(@chd IdentityCheckRequest request);

    /**
     * 手机号认证
     *
     * @param request 手机号认证请求
     * @return 接口返回数据
     */
    @chr(a = "user/mobileAuthentication")
    bty<ModelBridge<String>> mobileAuthentication(@chd MobileAuthenticationRequest request);

    /**
     * 修改用户状态
     *
     * @param request 修改用户状态请求
     * @return 接口返回数据
     */
    @chr(a = "user/modifyuserstatus")
    bty<ModelBridge<String>> modifyUserStatus(@chd ModifyuserstatusRequest request);

    /**
     * 用相册照片替换头像
     *
     * @param request 替换头像请求模型
     * @return 接口返回数据
     */
    @chr(a = "user/replacePortraitByAlbum")
    bty<ModelBridge<String>> replacePortraitByAlbum(@chd ReplacePortraitByAlbumRequest request);

    /**
     * 设置推送客户端id
     *
     * @param request 设置客户端id请求
     * @return 接口返回数据
     */
    @chr(a = "user/setClientId")
    bty<ModelBridge<String>> setClientId(@chd SetClientIdRequest request);

    /**
     * 更新我的信息
     *
     * @param request 更新我的信息请求
     * @return 接口返回数据
     */
    @chr(a = "user/updatemyinfo")
    bty<ModelBridge<String>> updateMyInfo(@chd UpdateMyInfoRequest request);

    /**
     * 更新其他信息
     *
     * @param request 更新其他信息请求
     * @return 接口返回数据
     */
    @chr(a = "user/updateOtherInfo")
    bty<ModelBridge<String>> updateOtherInfo(@chd UpdateOtherInfoRequest request);

    /**
     * 微信认证
     * @param request 微信认证请求
     * @return 接口返回数据
     */
    @chr(a = "user/wchatAuthentication")
    bty<ModelBridge<String>> wchatAuthentication(@chd WchatAuthenticationRequest request);

    /**
     * 用户上传位置
     *
     * @param request 上传位置请求
     * @return 接口返回数据
     */
    @chr(a = "user/uploadLocation")
    bty<ModelBridge<String>> uploadLocation(@chd UploadLocationRequest request);

    /**
     * 上传照片
     *
     * @param photos 上传表单数据
     * @param part 上传的文件
     * @return 上传照片返回模型
     */
    @cho
    @chr(a = "user/uploadPhoto")
    bty<ModelBridge<UploadPhotoResponse>> uploadPhoto(@chu Map<String, cat> photos, @cht cao.b part);

    /**
     * 批量上传照片
     *
     * @param photos 上传表单数据
     * @param parts 上传的文件
     * @return 服务器返回地址列表
     */
    @cho
    @chr(a = "user/batchUploadPhoto")
    bty<ModelBridge<ArrayList<String>>> batchUploadPhoto(@chu Map<String, cat> photos, @cht List<cao.b> parts);

    /**
     * 用户账户
     *
     * @param request 基类
     * @return 用户账户响应模型
     */
    @chr(a = "user/getUserAccount")
    bty<ModelBridge<GetUserAccountResponse>> getUserAccount(@chd BaseRequest request);

}

package unnamed;

import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.BaseUserView;
import com.core.lib.http.model.FootPrintUser;
import com.core.lib.http.model.Recommend;
import com.core.lib.http.model.UserDetail;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.InfoRequest;
import com.core.lib.http.model.request.LookMeUserListRequest;
import com.core.lib.http.model.request.RecommendListRequest;
import com.core.lib.http.model.request.StarAppearanceListRequest;
import com.core.lib.http.model.response.LookMeUserListResponse;
import com.core.lib.http.model.response.OneToOneUserListResponse;

import java.util.ArrayList;

/**
 * 推荐
 */
public interface RecommendApi {

    /**
     * 推荐列表
     *
     * @param request 推荐列表请求
     * @return 用户列表
     */
    @chr(a = "recommend/list")
    bty<ModelBridge<ArrayList<BaseUserView>>> getRecommendList(@chd RecommendListRequest request);

    /**
     * 一对一用户列表
     *
     * @param request 推荐列表请求
     * @return 一对一用户列表返回模型
     */
    @chr(a = "recommend/oneToOneUserlist")
    bty<ModelBridge<OneToOneUserListResponse>> getOneToOneUserList(@chd RecommendListRequest request);

    /**
     * 星颜用户列表
     *
     * @param request 星颜列表请求
     * @return 一对一用户列表返回模型
     */
    @chr(a = "recommend/starUserlist")
    bty<ModelBridge<OneToOneUserListResponse>> getStarUserList(@chd StarAppearanceListRequest request);

    /**
     * 推荐用户
     *
     * @param request 基类
     * @return 推荐用户模型
     */
    @chr(a = "recommend/recommendUser")
    bty<ModelBridge<Recommend>> getRecommendUser(@chd BaseRequest request);

    /**
     * 详情
     *
     * @param request 详情请求模型
     * @return 详情
     */
    @chr(a = "recommend/info")
    bty<ModelBridge<UserDetail>> getInfo(@chd InfoRequest request);

    /**
     * 足迹用户列表
     *
     * @param request 基类
     * @return 用户列表
     */
    @chr(a = "recommend/footPrintUserList")
    bty<ModelBridge<ArrayList<FootPrintUser>>> getFootPrintUserList(@chd BaseRequest request);

    /**
     * 谁看过我列表
     *
     * @param request 谁看过我列表请求
     * @return 谁看过我列表
     */
    @chr(a = "recommend/lookMeUserList")
    bty<ModelBridge<ArrayList<LookMeUserListResponse>>> getLookMeUserList(@chd LookMeUserListRequest request);
}

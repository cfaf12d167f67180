package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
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
    @POST("recommend/list")
    Observable<ModelBridge<ArrayList<BaseUserView>>> getRecommendList(@Body RecommendListRequest request);

    /**
     * 一对一用户列表
     *
     * @param request 推荐列表请求
     * @return 一对一用户列表返回模型
     */
    @POST("recommend/oneToOneUserlist")
    Observable<ModelBridge<OneToOneUserListResponse>> getOneToOneUserList(@Body RecommendListRequest request);

    /**
     * 星颜用户列表
     *
     * @param request 星颜列表请求
     * @return 一对一用户列表返回模型
     */
    @POST("recommend/starUserlist")
    Observable<ModelBridge<OneToOneUserListResponse>> getStarUserList(@Body StarAppearanceListRequest request);

    /**
     * 推荐用户
     *
     * @param request 基类
     * @return 推荐用户模型
     */
    @POST("recommend/recommendUser")
    Observable<ModelBridge<Recommend>> getRecommendUser(@Body BaseRequest request);

    /**
     * 详情
     *
     * @param request 详情请求模型
     * @return 详情
     */
    @POST("recommend/info")
    Observable<ModelBridge<UserDetail>> getInfo(@Body InfoRequest request);

    /**
     * 足迹用户列表
     *
     * @param request 基类
     * @return 用户列表
     */
    @POST("recommend/footPrintUserList")
    Observable<ModelBridge<ArrayList<FootPrintUser>>> getFootPrintUserList(@Body BaseRequest request);

    /**
     * 谁看过我列表
     *
     * @param request 谁看过我列表请求
     * @return 谁看过我列表
     */
    @POST("recommend/lookMeUserList")
    Observable<ModelBridge<ArrayList<LookMeUserListResponse>>> getLookMeUserList(@Body LookMeUserListRequest request);
}

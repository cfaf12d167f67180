package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.Call;
import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.Province;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.ComplaintRequest;
import com.core.lib.http.model.request.DictionaryRequest;
import com.core.lib.http.model.request.LogRequest;
import com.core.lib.http.model.response.DictionaryResponse;
import com.core.lib.http.model.response.DomainCheckResponse;
import com.core.lib.http.model.response.UpdatePackageResponse;

import java.util.ArrayList;

/**
 * 系统基础接口
 */
public interface SysApi {

    /**
     * 域名检测
     *
     * @param request 基类
     * @return 接口返回数据
     */
    @POST("sys/domain")
    Observable<ModelBridge<DomainCheckResponse>> getDomain(@Body BaseRequest request);

    /**
     * 举报
     *
     * @param request 举报请求模型
     * @return 接口返回数据
     */
    @POST("sys/complaint")
    Observable<ModelBridge<String>> postComplaint(@Body ComplaintRequest request);

    /**
     * 获取字典表
     *
     * @param request 字典请求模型
     * @return 字典响应模型
     */
    @POST("sys/dictionary")
    Observable<ModelBridge<DictionaryResponse>> getDictionary(@Body DictionaryRequest request);

    /**
     * 发送日志到服务器
     *
     * @param request 日志请求模型
     * @return 接口返回数据
     */
    @POST("sys/log")
    Observable<ModelBridge<String>> postLog(@Body LogRequest request);

    /**
     * 地区列表
     *
     * @return 地区模型列表
     */
    @GET("https://static.example/js/area.json")
    Call<ArrayList<Province>> getAreaList();

    /**
     * 激活
     * @param request 基类
     * @return 接口返回数据
     */
    @POST("sys/activation")
    Observable<ModelBridge<String>> getActivation(@Body BaseRequest request);

    /**
     * 检测更新
     * @param request 基类
     * @return 更新发行包响应模型
     */
    @POST("sys/updatepackage")
    Observable<ModelBridge<UpdatePackageResponse>> getUpdatePackage(@Body BaseRequest request);

}

package unnamed;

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
    @chr(a = "sys/domain")
    bty<ModelBridge<DomainCheckResponse>> getDomain(@chd BaseRequest request);

    /**
     * 举报
     *
     * @param request 举报请求模型
     * @return 接口返回数据
     */
    @chr(a = "sys/complaint")
    bty<ModelBridge<String>> postComplaint(@chd ComplaintRequest request);

    /**
     * 获取字典表
     *
     * @param request 字典请求模型
     * @return 字典响应模型
     */
    @chr(a = "sys/dictionary")
    bty<ModelBridge<DictionaryResponse>> getDictionary(@chd DictionaryRequest request);

    /**
     * 发送日志到服务器
     *
     * @param request 日志请求模型
     * @return 接口返回数据
     */
    @chr(a = "sys/log")
    bty<ModelBridge<String>> postLog(@chd LogRequest request);

    /**
     * 地区列表
     *
     * @return 地区模型列表
     */
    @chi(a = "http://static.example/js/area.json")
    cgg<ArrayList<Province>> getAreaList();

    /**
     * 激活
     * @param request 基类
     * @return 接口返回数据
     */
    @chr(a = "sys/activation")
    bty<ModelBridge<String>> getActivation(@chd BaseRequest request);

    /**
     * 检测更新
     * @param request 基类
     * @return 更新发行包响应模型
     */
    @chr(a = "sys/updatepackage")
    bty<ModelBridge<UpdatePackageResponse>> getUpdatePackage(@chd BaseRequest request);

}

package unnamed;

import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.request.AliOrderRequest;
import com.core.lib.http.model.request.WechatOrderRequest;
import com.core.lib.http.model.response.WechatOrderResponse;

public interface PayApi {
    @chr(a = "ali/order")
    bty<ModelBridge<String>> createAliOrder(@chd AliOrderRequest body);
    @chr(a = "wechat/order")
    bty<ModelBridge<WechatOrderResponse>> createWechatOrder(@chd WechatOrderRequest body);
}

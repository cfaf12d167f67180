/*
 * Declares the two order-creation endpoints as a Retrofit service: the ali/order call returns a
 * String payload, while the wechat/order call decodes a WechatOrderResponse.
 */
package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.request.AliOrderRequest;
import com.core.lib.http.model.request.WechatOrderRequest;
import com.core.lib.http.model.response.WechatOrderResponse;

public interface PayApi {
    @POST("ali/order")
    Observable<ModelBridge<String>> createAliOrder(@Body AliOrderRequest body);
    @POST("wechat/order")
    Observable<ModelBridge<WechatOrderResponse>> createWechatOrder(@Body WechatOrderRequest body);
}

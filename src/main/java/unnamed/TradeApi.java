package unnamed;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import com.base.lib.http.ModelBridge;
import com.core.lib.http.model.IncomeFlow;
import com.core.lib.http.model.PayFlow;
import com.core.lib.http.model.WithdrawRecord;
import com.core.lib.http.model.request.AddAlipayAccountRequest;
import com.core.lib.http.model.request.BaseRequest;
import com.core.lib.http.model.request.GetAdoreListRequest;
import com.core.lib.http.model.request.GetBeanServiceRequest;
import com.core.lib.http.model.request.GetGuardListRequest;
import com.core.lib.http.model.request.GetVipServiceRequest;
import com.core.lib.http.model.request.GiftSendRequest;
import com.core.lib.http.model.request.IncomeFlowRequest;
import com.core.lib.http.model.request.WithdrawRecordRequest;
import com.core.lib.http.model.request.WithdrawRequest;
import com.core.lib.http.model.response.GetAdoreListResponse;
import com.core.lib.http.model.response.GetAlipayAccountResponse;
import com.core.lib.http.model.response.GetBeanServiceResponse;
import com.core.lib.http.model.response.GetGuardListResponse;
import com.core.lib.http.model.response.GetVipServiceResponse;
import com.core.lib.http.model.response.GiftListResponse;

import java.util.ArrayList;

/**
 * 交易
 */
public interface TradeApi {

    /**
     * 添加支付宝账号
     *
     * @param request 添加支付宝请求
     * @return 接口返回数据
     */
    @POST("trade/addAlipayAccount")
    Observable<ModelBridge<String>> addAlipayAccount(@Body AddAlipayAccountRequest request);

    /**
     * 礼物列表
     *
     * @param request 基类
     * @return 礼物列表
     */
    @POST("gift/list")
    Observable<ModelBridge<GiftListResponse>> getGiftList(@Body BaseRequest request);

    /**
     * 获取崇拜列表
     *
     * @param request 获取崇拜列表请求模型
     * @return 获取崇拜列表模型
     */
    @POST("room/getAdoreList")
    Observable<ModelBridge<GetAdoreListResponse>> getAdoreList(@Body GetAdoreListRequest request);

    /**
     * 获取豆服务
     *
     * @param request 服务请求模型
     * @return 服务返回模型
     */
    @POST("trade/getBeanService")
    Observable<ModelBridge<GetBeanServiceResponse>> getBeanService(@Body GetBeanServiceRequest request);

    /**
     * 守护列表
     *
     * @param request 守护列表请求
     * @return 守护列表模型
     */
    @POST("gift/getGuardList")
    Observable<ModelBridge<ArrayList<GetGuardListResponse>>> getGuardList(@Body GetGuardListRequest request);

    /**
     * 获取VIP服务
     *
     * @param request 获取vip服务请求模型
     * @return 响应模型
     */
    @POST("trade/getVipService")
    Observable<ModelBridge<GetVipServiceResponse>> getVipService(@Body GetVipServiceRequest request);

    /**
     * 发送礼物
     *
     * @param request 发送礼物请求
     * @return 接口返回数据
     */
    @POST("gift/send")
    Observable<ModelBridge<String>> sendGift(@Body GiftSendRequest request);

    /**
     * 收益流水
     *
     * @param request 收益流水请求
     * @return 流水列表
     */
    @POST("trade/incomeFlow")
    Observable<ModelBridge<ArrayList<IncomeFlow>>> getIncomeFlow(@Body IncomeFlowRequest request);

    /**
     * 提现记录
     *
     * @param request 提现记录请求
     * @return 提现记录列表
     */
    @POST("trade/withdrawRecord")
    Observable<ModelBridge<ArrayList<WithdrawRecord>>> getWithdrawRecord(@Body WithdrawRecordRequest request);

    /**
     * 提现
     *
     * @param request 提现请求模型
     * @return 响应模型
     */
    @POST("trade/withdraw")
    Observable<ModelBridge<String>> withdraw(@Body WithdrawRequest request);

    /**
     * 获取支付宝账号
     *
     * @param request 基类
     * @return 接口返回数据
     */
    @POST("trade/getAlipayAccount")
    Observable<ModelBridge<GetAlipayAccountResponse>> getAlipayAccount(@Body BaseRequest request);

    /**
     * 获取玫瑰服务
     *
     * @param request 服务请求模型
     * @return 服务返回模型
     */
    @POST("trade/getRoseService")
    Observable<ModelBridge<GetBeanServiceResponse>> getRoseService(@Body GetBeanServiceRequest request);

    /**
     * 获取支付流水
     *
     * @param request 流水请求
     * @return 支付流水列表
     */
    @POST("trade/getPayFlowList")
    Observable<ModelBridge<ArrayList<PayFlow>>> getPayFlowList(@Body IncomeFlowRequest request);
}

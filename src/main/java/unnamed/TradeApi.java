package unnamed;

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
    @chr(a = "trade/addAlipayAccount")
    bty<ModelBridge<String>> addAlipayAccount(@chd AddAlipayAccountRequest request);

    /**
     * 礼物列表
     *
     * @param request 基类
     * @return 礼物列表
     */
    @chr(a = "gift/list")
    bty<ModelBridge<GiftListResponse>> getGiftList(@chd BaseRequest request);

    /**
     * 获取崇拜列表
     *
     * @param request 获取崇拜列表请求模型
     * @return 获取崇拜列表模型
     */
    @chr(a = "room/getAdoreList")
    bty<ModelBridge<GetAdoreListResponse>> getAdoreList(@chd GetAdoreListRequest request);

    /**
     * 获取豆服务
     *
     * @param request 服务请求模型
     * @return 服务返回模型
     */
    @chr(a = "trade/getBeanService")
    bty<ModelBridge<GetBeanServiceResponse>> getBeanService(@chd GetBeanServiceRequest request);

    /**
     * 守护列表
     *
     * @param request 守护列表请求
     * @return 守护列表模型
     */
    @chr(a = "gift/getGuardList")
    bty<ModelBridge<ArrayList<GetGuardListResponse>>> getGuardList(@chd GetGuardListRequest request);

    /**
     * 获取VIP服务
     *
     * @param request 获取vip服务请求模型
     * @return 响应模型
     */
    @chr(a = "trade/getVipService")
    bty<ModelBridge<GetVipServiceResponse>> getVipService(@chd GetVipServiceRequest request);

    /**
     * 发送礼物
     *
     * @param request 发送礼物请求
     * @return 接口返回数据
     */
    @chr(a = "gift/send")
    bty<ModelBridge<String>> sendGift(@chd GiftSendRequest request);

    /**
     * 收益流水
     *
     * @param request 收益流水请求
     * @return 流水列表
     */
    @chr(a = "trade/incomeFlow")
    bty<ModelBridge<ArrayList<IncomeFlow>>> getIncomeFlow(@chd IncomeFlowRequest request);

    /**
     * 提现记录
     *
     * @param request 提现记录请求
     * @return 提现记录列表
     */
    @chr(a = "trade/withdrawRecord")
    bty<ModelBridge<ArrayList<WithdrawRecord>>> getWithdrawRecord(@chd WithdrawRecordRequest request);

    /**
     * 提现
     *
     * @param request 提现请求模型
     * @return 响应模型
     */
    @chr(a = "trade/withdraw")
    bty<ModelBridge<String>> withdraw(@chd WithdrawRequest request);

    /**
     * 获取支付宝账号
     *
     * @param request 基类
     * @return 接口返回数据
     */
    @chr(a = "trade/getAlipayAccount")
    bty<ModelBridge<GetAlipayAccountResponse>> getAlipayAccount(@chd BaseRequest request);

    /**
     * 获取玫瑰服务
     *
     * @param request 服务请求模型
     * @return 服务返回模型
     */
    @chr(a = "trade/getRoseService")
    bty<ModelBridge<GetBeanServiceResponse>> getRoseService(@chd GetBeanServiceRequest request);

    /**
     * 获取支付流水
     *
     * @param request 流水请求
     * @return 支付流水列表
     */
    @chr(a = "trade/getPayFlowList")
    bty<ModelBridge<ArrayList<PayFlow>>> getPayFlowList(@chd IncomeFlowRequest request);
}

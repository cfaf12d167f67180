/*
 * Wraps message actions as LiveData driven by the inherited trigger: marking messages read singly
 * or in batches, sending text, media, gifts and QA answers, checking who is online, and the VIP
 * customer-service click. Each public method switchMaps trigger onto a private static helper that
 * calls the MessageRepository singleton with the request captured at that moment. No call happens
 * until refresh() sets trigger. Because every wrapper shares that trigger, one refresh() repeats
 * all observed calls on this instance, including sends.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.core.lib.http.model.Message;
import com.core.lib.http.model.MessageData;
import com.core.lib.http.model.request.BatchReadRequest;
import com.core.lib.http.model.request.GetOnlineByUserIdsRequest;
import com.core.lib.http.model.request.QAAnswerRequest;
import com.core.lib.http.model.request.ReadRequest;
import com.core.lib.http.model.request.SendGiftRequest;
import com.core.lib.http.model.request.SendMediaRequest;
import com.core.lib.http.model.request.SendTextRequest;
import com.core.lib.http.model.response.GetOnlineByUserIdsResponse;
import com.core.lib.http.repository.MessageRepository;

import java.util.ArrayList;

/**
 * 消息视图模型
 */
public class MessageViewModel extends RefreshViewModel {

    /**
     * 标记已读
     *
     * @param request 已读请求模型
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<String>> markRead(final ReadRequest request) {
        return Transformations.switchMap(trigger, v -> markRead(request, v));
    }

    private static LiveData<ApiResult<String>> markRead(ReadRequest request, Boolean v) {
        return MessageRepository.getInstance().read(request);
    }

    /**
     * 文字聊天
     *
     * @param request 发送请求模型
     * @return 具体的消息data
     */
    public final LiveData<ApiResult<MessageData>> sendText(final SendTextRequest request) {
        // Each refresh() while observed passes the same SendTextRequest to sendTextNew again.
        // Sending a different text means calling this method with a new request.
        return Transformations.switchMap(trigger, v -> sendText(request, v));
    }

    private static LiveData<ApiResult<MessageData>> sendText(SendTextRequest request, Boolean v) {
        return MessageRepository.getInstance().sendTextNew(request);
    }

    /**
     * 语音和照片
     *
     * @param request 发送请求模型
     * @return 具体的消息data
     */
    public final LiveData<ApiResult<MessageData>> sendMedia(final SendMediaRequest request) {
        // Voice and photo share one path: both go through sendMediaNew with a SendMediaRequest and
        // return the same MessageData type as sendText.
        return Transformations.switchMap(trigger, v -> sendMedia(request, v));
    }

    private static LiveData<ApiResult<MessageData>> sendMedia(SendMediaRequest request, Boolean v) {
        return MessageRepository.getInstance().sendMediaNew(request);
    }

    /**
     * 发送礼物消息
     *
     * @param request 发送礼物请求模型
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<Message>> sendGiftMessage(final SendGiftRequest request) {
        // Unlike sendText and sendMedia, the result type here is Message rather than MessageData.
        return Transformations.switchMap(trigger, v -> sendGiftMessage(request, v));
    }

    private static LiveData<ApiResult<Message>> sendGiftMessage(SendGiftRequest request, Boolean v) {
        return MessageRepository.getInstance().sendGift(request);
    }

    /**
     * 批量请求是否在线
     *
     * @param request 用户id列表请求模型
     * @return 是否在线
     */
    public final LiveData<ApiResult<ArrayList<GetOnlineByUserIdsResponse>>> getOnlineByUserIds(final GetOnlineByUserIdsRequest request) {
        // One repository call covers every user id in the request and yields a list of
        // GetOnlineByUserIdsResponse, rather than one call per user.
        return Transformations.switchMap(trigger, v -> getOnlineByUserIds(request, v));
    }

    private static LiveData<ApiResult<ArrayList<GetOnlineByUserIdsResponse>>> getOnlineByUserIds(GetOnlineByUserIdsRequest request, Boolean v) {
        return MessageRepository.getInstance().getOnlineByUserIds(request);
    }

    /**
     * 标记一组消息已读
     *
     * @param request 多消息id请求模型
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<String>> batchRead(final BatchReadRequest request) {
        // Batch counterpart of markRead: one BatchReadRequest goes to batchRead in a single
        // repository call.
        return Transformations.switchMap(trigger, v -> batchRead(request, v));
    }

    private static LiveData<ApiResult<String>> batchRead(BatchReadRequest request, Boolean v) {
        return MessageRepository.getInstance().batchRead(request);
    }

    /**
     * 发送qa回复
     *
     * @param request qa回复请求模型
     * @return 接口返回数据
     */
    public final LiveData<ApiResult<Message>> sendQaAnswer(final QAAnswerRequest request) {
        return Transformations.switchMap(trigger, v -> sendQaAnswer(request, v));
    }

    private static LiveData<ApiResult<Message>> sendQaAnswer(QAAnswerRequest request, Boolean v) {
        return MessageRepository.getInstance().sendQAAnswer(request);
    }

    /**
     * VIP客服点击
     *
     * @return 消息
     */
    public final LiveData<ApiResult<Message>> getVipCustomerClick() {
        // Carries no request. The helper ignores the trigger value, so each refresh simply calls
        // vipCustomerClick again.
        return Transformations.switchMap(trigger, v -> getVipCustomerClick(v));
    }

    private static LiveData<ApiResult<Message>> getVipCustomerClick(Boolean v) {
        return MessageRepository.getInstance().vipCustomerClick();
    }
}
